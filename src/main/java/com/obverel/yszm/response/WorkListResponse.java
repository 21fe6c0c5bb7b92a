/*
 * One page of worker cards plus a flag for whether more pages follow; an instance whose flag was
 * never set reports that more pages follow.
 */
package com.obverel.yszm.response;

import java.util.List;

/**
 * 找工人：一页名片
 */
public class WorkListResponse {
    private List<UserPersonResponse> list;
    private boolean isLastPage;

    public List<UserPersonResponse> getList() {
        return list;
    }

    public void setList(List<UserPersonResponse> list) {
        this.list = list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}

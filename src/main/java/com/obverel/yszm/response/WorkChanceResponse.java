package com.obverel.yszm.response;

import java.util.List;

/**
 * One page of work chances from recruitmentInfor/findList: {"list":[…],"isLastPage":false}.
 */
public class WorkChanceResponse {
    private List<WorkChanceDetailResponse> list;
    private boolean isLastPage;

    public List<WorkChanceDetailResponse> getList() {
        return list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }
}

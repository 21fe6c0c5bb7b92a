package com.obverel.yszm.network;

import java.util.List;

/**
 * One page of a paged list: {"list":[…],"isLastPage":true}.
 */
public class HttpList<T> {
    private List<T> list;
    private boolean isLastPage;

    public List<T> getList() {
        return list;
    }

    public boolean isLastPage() {
        return isLastPage;
    }
}

package com.obverel.yszm.response;

import java.util.List;

/**
 * The current project's module menu: its businessNo and one entry per module.
 */
public class MenuListResponse {
    private String businessNo;
    private List<ListBean> list;

    public String getBusinessNo() {
        return businessNo;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One module: type 1–13 picks the screen, visible 1 lets the user open it, commissionCount is
     * the number shown on its badge.
     */
    public static class ListBean {
        private String menuName;
        private int type;
        private int visible;
        private int commissionCount;

        public String getMenuName() {
            return menuName;
        }

        public int getType() {
            return type;
        }

        public int getVisible() {
            return visible;
        }

        public int getCommissionCount() {
            return commissionCount;
        }
    }
}

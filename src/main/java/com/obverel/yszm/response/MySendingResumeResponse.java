/*
 * Holds one page of postings the user has sent a resume to. The rows are plain holders that are
 * not Parcelable, so they can only be passed around as object references.
 */
package com.obverel.yszm.response;

import java.util.List;

/**
 * One page of the postings the user sent a resume to: {"list":[…],"isLastPage":bool}.
 */
public class MySendingResumeResponse {
    /**
     * Null until filled, since it has no initializer.
     */
    private List<ListBean> list;
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    /**
     * One posting: it carries its id, employment type, required work type label, construction unit
     * name and a deliveryTime kept as a long.
     */
    public static class ListBean {
        /**
         * The posting's id.
         */
        private String id;
        /**
         * 1 点工, 2 包工.
         */
        private int employmentType;
        private String requiredWorkTypeLabel;
        private String constructionUnitName;
        private long deliveryTime;

        public String getId() {
            return id;
        }

        public int getEmploymentType() {
            return employmentType;
        }

        public String getRequiredWorkTypeLabel() {
            return requiredWorkTypeLabel;
        }

        public String getConstructionUnitName() {
            return constructionUnitName;
        }

        public long getDeliveryTime() {
            return deliveryTime;
        }
    }
}

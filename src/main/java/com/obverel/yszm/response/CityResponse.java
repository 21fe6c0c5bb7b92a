/*
 * Holds the area tree parsed from the API reply, using one DataBean type for both provinces and
 * cities.
 */
package com.obverel.yszm.response;

import java.util.List;

/**
 * The reply of app/system/area/allList: {"status":"200","message":"…","data":[province…]}, each
 * province {"code","name","children":[city…]} and each city {"code","name"}.
 */
public class CityResponse {
    private String status;
    private String message;
    /**
     * Top level of the tree: one entry per province.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;
        /**
         * Filled for a province with its cities; a city reuses this same class one level down.
         */
        private List<DataBean> children;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<DataBean> getChildren() {
            return children;
        }
    }
}

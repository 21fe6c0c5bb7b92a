package com.obverel.yszm.response;

/**
 * The app version parameter: {"status":"200","message":..,"data":{"paramValue":"1.0.0","isForce":"0","url":".."}}.
 */
public class VersionResponse {
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The newest version name.
         */
        private String paramValue;
        /**
         * "0" forces the update (取消 closes the screen), "1" lets it wait (取消 only closes the dialog).
         */
        private String isForce;
        /**
         * The download's path under Constants.VERSION_UPDATE.
         */
        private String url;

        public String getParamValue() {
            return paramValue;
        }

        public String getIsForce() {
            return isForce;
        }

        public String getUrl() {
            return url;
        }
    }
}

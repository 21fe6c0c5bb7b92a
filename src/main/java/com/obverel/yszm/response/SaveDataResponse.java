/*
 * Holds the reply to saving a card section: status and message, plus data with the new item's id
 * and the card's completeness. All fields have setters as well as getters.
 */
package com.obverel.yszm.response;

/**
 * 保存名片（基础信息、自我介绍、项目经验、职业技能）后的返回：保存项的id和名片完善度
 */
public class SaveDataResponse {
    /**
     * A string, not a number, so checks against it must compare text.
     */
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Null when the reply has no data, since the field has no initializer.
     */
    public static class DataBean {
        private String id;              //新增项的id
        private int perfectState;       //是否完善
        private int perfectionNum;      //完善度（百分比）

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPerfectState() {
            return perfectState;
        }

        public void setPerfectState(int perfectState) {
            this.perfectState = perfectState;
        }

        public int getPerfectionNum() {
            return perfectionNum;
        }

        public void setPerfectionNum(int perfectionNum) {
            this.perfectionNum = perfectionNum;
        }
    }
}

/*
 * Holds the head-image upload reply as status, message and a nested data object; the returned path
 * is read through getData().getFlag().
 */
package com.obverel.yszm.response;

/**
 * 上传头像的返回，data.flag为图片的相对路径
 */
public class UploadHeadImageBean {
    private String status;
    private String message;
    /**
     * Null until set, as an object field, so check it before reading flag.
     */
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

    public static class DataBean {
        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}

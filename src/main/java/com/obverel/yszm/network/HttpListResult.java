/*
 * Holds a list reply's status string, message and data list. setData lets a caller replace the
 * list after parsing.
 */
package com.obverel.yszm.network;

import java.util.List;

/**
 * The API's reply around a list: {"status":"200","message":"…","data":[…]}.
 */
public class HttpListResult<T> {
    private String status;
    private String message;
    private List<T> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}

/*
 * Holds a single-object reply's status string, message and data, read through getters only.
 */
package com.obverel.yszm.network;

/**
 * The API's reply around one object: {"status":"200","message":"…","data":{…}}.
 */
public class HttpResult<T> {
    private String status;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

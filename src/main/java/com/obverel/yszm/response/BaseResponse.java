package com.obverel.yszm.response;

/**
 * A reply that carries only its status and message.
 */
public class BaseResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

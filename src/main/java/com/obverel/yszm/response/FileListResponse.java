package com.obverel.yszm.response;

import java.util.List;

/**
 * The reply of fileCenter/findList, read bare: {status, message, data:[attachment…]}, the files
 * of a project's file center.
 */
public class FileListResponse {
    private String status;
    private String message;
    private List<AttachmentsResponse> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AttachmentsResponse> getData() {
        return data;
    }
}

package com.obverel.yszm.response;

/**
 * Declares no fields, so an instance of it holds no list or data.
 */
public class FileListResponse {

}

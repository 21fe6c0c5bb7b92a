package com.obverel.yszm.response;

/**
 * The reply of workBook/checkWorkTime: only its status and message.
 */
public class CommonResponse extends BaseResponse {


}

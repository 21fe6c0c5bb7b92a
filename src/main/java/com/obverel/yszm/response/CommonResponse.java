package com.obverel.yszm.response;

/**
 * Declares no fields or methods, so an instance carries no data at all.
 */
public class CommonResponse {


}

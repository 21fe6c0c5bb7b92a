/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.obverel.yszm.response;

public class ProjectListResponse {

}

package com.obverel.yszm.response;

/**
 * A project's base data (projectApproval/getById): the same fields as a row of the approval list.
 */
public class BaseDataResponse extends ApprovalListResponse.ListBean {
}

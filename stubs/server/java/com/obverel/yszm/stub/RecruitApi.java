/*
 * Part of the API stand-in (see ApiServer): the paths of area Recruit (招聘): postings, applications and the pickers they use.
 */
package com.obverel.yszm.stub;

public class RecruitApi {
    private final ApiServer server;

    RecruitApi(ApiServer server) {
        this.server = server;
    }
}

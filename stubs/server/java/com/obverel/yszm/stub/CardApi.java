/*
 * Part of the API stand-in (see ApiServer): the paths of area Recruit (招聘): the job-seeking card, its experiences, skills and head photo, and finding workers.
 */
package com.obverel.yszm.stub;

public class CardApi {
    private final ApiServer server;

    CardApi(ApiServer server) {
        this.server = server;
    }
}

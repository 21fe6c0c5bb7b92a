/*
 * Part of the API stand-in (see ApiServer): the paths of area Study (学习): question banks, answers, figures, collections and search.
 */
package com.obverel.yszm.stub;

public class StudyApi {
    private final ApiServer server;

    StudyApi(ApiServer server) {
        this.server = server;
    }
}

/*
 * Part of the API stand-in (see ApiServer): the paths of area Study (学习): mock exams, their results and history, and wrong questions.
 */
package com.obverel.yszm.stub;

public class ExamApi {
    private final ApiServer server;

    ExamApi(ApiServer server) {
        this.server = server;
    }
}

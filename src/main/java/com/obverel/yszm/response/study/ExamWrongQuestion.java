package com.obverel.yszm.response.study;

import java.io.Serializable;

/**
 * 考试错题: one wrong question of an exam (libraryExam/getExamError), with the option the user
 * chose.
 */
public class ExamWrongQuestion implements Serializable {

    private String errorOption;            //用户所选的答案
    private QuestionResponse questionInfo; //题目

    public String getErrorOption() {
        return errorOption;
    }

    public QuestionResponse getQuestionInfo() {
        return questionInfo;
    }
}

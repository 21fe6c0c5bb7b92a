package com.obverel.yszm.response.study;

import java.io.Serializable;

/**
 * 考试记录（一次考试的结果）: the data of libraryExam/saveExam and the items of libraryExam/list.
 * Passed on to the result screens as the "result" extra.
 */
public class ExamResultResponse implements Serializable {

    private String id;                 //考试记录ID
    private String libraryId;          //题库ID
    private String libraryName;        //题库名称
    private int examUseTime;           //考试用时（秒）
    private double score;              //得分
    private double fullMark;           //满分
    private int questionNum;           //题目总数
    private int correctQuestionNum;    //答对题数
    private int errorQuestionNum;      //答错题数
    private int doneQuestionNum;       //未答题数
    private String startTime;          //开始时间 yyyy-MM-dd HH:mm:ss
    private String endTime;            //交卷时间 yyyy-MM-dd HH:mm:ss

    public String getId() {
        return id;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public int getExamUseTime() {
        return examUseTime;
    }

    public double getScore() {
        return score;
    }

    public double getFullMark() {
        return fullMark;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getCorrectQuestionNum() {
        return correctQuestionNum;
    }

    public int getErrorQuestionNum() {
        return errorQuestionNum;
    }

    public int getDoneQuestionNum() {
        return doneQuestionNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

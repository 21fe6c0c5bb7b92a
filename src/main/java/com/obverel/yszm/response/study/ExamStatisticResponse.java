/*
 * Carries summary numbers for a user's practice: accuracy, number of questions, quiz time, correct
 * answers and today's study count, with accessors and no logic.
 */
package com.obverel.yszm.response.study;

public class ExamStatisticResponse
{

    /**
     * Accuracy arrives as text and is not worked out here from correctQuestionNum and
     * problemNumber, so the values can disagree.
     */
    private String accuracy;
    private int problemNumber;
    /**
     * Held as a long; this class fixes no unit for it.
     */
    private long quizTime;
    private int correctQuestionNum;
    private int toDayStudyNum;

    public String getAccuracy()
    {
        return accuracy;
    }

    public void setAccuracy(String accuracy)
    {
        this.accuracy = accuracy;
    }

    public int getProblemNumber()
    {
        return problemNumber;
    }

    public void setProblemNumber(int problemNumber)
    {
        this.problemNumber = problemNumber;
    }

    public long getQuizTime()
    {
        return quizTime;
    }

    public void setQuizTime(long quizTime)
    {
        this.quizTime = quizTime;
    }

    public int getCorrectQuestionNum()
    {
        return correctQuestionNum;
    }

    public void setCorrectQuestionNum(int correctQuestionNum)
    {
        this.correctQuestionNum = correctQuestionNum;
    }

    public int getToDayStudyNum()
    {
        return toDayStudyNum;
    }

    public void setToDayStudyNum(int toDayStudyNum)
    {
        this.toDayStudyNum = toDayStudyNum;
    }
}

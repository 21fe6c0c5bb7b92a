package com.obverel.yszm.response.study;

import java.util.List;

/**
 * The body of saveExamSet: one library's exam settings per question type, sent as JSON.
 */
public class ExamSetData
{
    private List<ExamSetResponse> list;
    private String libraryId;
    private String userId;
    private int examTimeLength;

    public void setList(List<ExamSetResponse> list)
    {
        this.list = list;
    }

    public void setLibraryId(String libraryId)
    {
        this.libraryId = libraryId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setExamTimeLength(int examTimeLength)
    {
        this.examTimeLength = examTimeLength;
    }
}

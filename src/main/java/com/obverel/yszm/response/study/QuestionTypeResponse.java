package com.obverel.yszm.response.study;

/**
 * One question type of a library with the user's progress: num questions done of itemNumber.
 */
public class QuestionTypeResponse
{
    private int typeId;
    private String libraryId;
    private int num;
    private int itemNumber;

    public QuestionTypeResponse(int typeId)
    {
        this.typeId = typeId;
    }

    public int getTypeId()
    {
        return typeId;
    }

    public String getLibraryId()
    {
        return libraryId;
    }

    public void setLibraryId(String libraryId)
    {
        this.libraryId = libraryId;
    }

    public int getNum()
    {
        return num;
    }

    public int getItemNumber()
    {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber)
    {
        this.itemNumber = itemNumber;
    }
}

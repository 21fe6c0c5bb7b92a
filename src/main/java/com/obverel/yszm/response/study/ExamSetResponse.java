/*
 * Describes one exam setting for a question library and question type, and doubles as the schema
 * holder for the local exam_set_list SQLite table, whose name, column names and CREATE TABLE
 * statement are kept as constants. The instance fields mirror those columns, with _id as the local
 * row key. It implements Serializable, so instances can go through Java serialization whole.
 */
package com.obverel.yszm.response.study;

import java.io.Serializable;

public class ExamSetResponse implements Serializable
{

    public static final String TABLE_NAME = "exam_set_list";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_LIBRARY_ID = "library_id";
    public static final String COLUMN_TYPE_ID = "type_id";
    public static final String COLUMN_NUM = "num";
    public static final String COLUMN_ITEM_NUMBER = "item_number";
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_EXAM_TIME_LENGTH = "exam_time_length";
    /**
     * library_id is TEXT to match the String libraryId and every other setting column is INTEGER;
     * the String id field has no column in this table.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_LIBRARY_ID + " TEXT,"
            + COLUMN_TYPE_ID + " INTEGER,"
            + COLUMN_NUM + " INTEGER,"
            + COLUMN_ITEM_NUMBER + " INTEGER,"
            + COLUMN_SCORE + " INTEGER,"
            + COLUMN_EXAM_TIME_LENGTH + " INTEGER)";
    /**
     * Local row key filled by AUTOINCREMENT; it is separate from the string id and stays 0 until
     * set.
     */
    private int _id;

    private String id;
    private String libraryId;
    private int typeId;
    private int num;
    private int score;
    private int examTimeLength;
    private int itemNumber;

    public ExamSetResponse()
    {

    }

    /**
     * Sets only the library and type; num, score, itemNumber and examTimeLength start at 0 and id
     * at null.
     */
    public ExamSetResponse(String libraryId, int typeId)
    {
        this.typeId = typeId;
        this.libraryId = libraryId;
    }

    public int get_id()
    {
        return _id;
    }

    public void set_id(int _id)
    {
        this._id = _id;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getLibraryId()
    {
        return libraryId;
    }

    public void setLibraryId(String libraryId)
    {
        this.libraryId = libraryId;
    }

    public int getTypeId()
    {
        return typeId;
    }

    public void setTypeId(int typeId)
    {
        this.typeId = typeId;
    }

    public int getNum()
    {
        return num;
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    public int getItemNumber()
    {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber)
    {
        this.itemNumber = itemNumber;
    }

    public int getScore()
    {
        return score;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public int getExamTimeLength()
    {
        return examTimeLength;
    }

    public void setExamTimeLength(int examTimeLength)
    {
        this.examTimeLength = examTimeLength;
    }

    /**
     * Leaves out _id and itemNumber, so two settings that differ only in those print the same.
     */
    @Override
    public String toString()
    {
        return "ExamSetResponse{" +
                "id='" + id + '\'' +
                ", libraryId='" + libraryId + '\'' +
                ", typeId=" + typeId +
                ", num=" + num +
                ", score=" + score +
                ", examTimeLength=" + examTimeLength +
                '}';
    }
}

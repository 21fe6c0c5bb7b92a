/*
 * Represents one answer option of a question and holds the SQL names and CREATE statements for the
 * local tables that store such options. An option row links to its question through question_id
 * and to its library through library_id, and the object can also carry the parent
 * QuestionResponse, which has no column. The class implements Serializable, so whole option lists
 * can move through Java serialization.
 */
package com.obverel.yszm.response.study;

import java.io.Serializable;

/**
 * Suppresses the IDE inspection that flags methods always returning the same value; it has no
 * effect at runtime.
 */
@SuppressWarnings("SameReturnValue")
public class QuestionAnswerItemResponse implements Serializable
{
    public static final String TABLE_NAME = "answers";

    /**
     * Second table name, used with the same column layout as answers.
     */
    public static final String TABLE_NAME_WRONG_QUESTIONS = "wrongAnswers";

    public static final String TABLE_NAME_TEST = "answersTest";

    public static final String COLUMN_ID = "_id";

    /**
     * The option's own string id goes in a column named id, distinct from the local _id key.
     */
    public static final String COLUMN_ANSWER_ID = "id";

    public static final String COLUMN_LIBRARY_ID = "library_id";

    public static final String COLUMN_ITEM_CODE = "item_code";

    public static final String COLUMN_ITEM_CONTENT = "item_content";


    public static final String COLUMN_IS_RIGHT = "is_right";

    public static final String COLUMN_QUESTION_ID = "question_id";

    public static final String COLUMN_SELECTED = "selected"; // 答案是否被选中 1:已被选中  0:未被选中


    /**
     * The two CREATE statements differ only in table name, so a column change must be made in both
     * or the two tables stop sharing one layout.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_ANSWER_ID + " TEXT,"
            + COLUMN_LIBRARY_ID + " TEXT,"
            + COLUMN_ITEM_CODE + " TEXT,"
            + COLUMN_ITEM_CONTENT + " TEXT,"
            + COLUMN_IS_RIGHT + " TEXT,"
            + COLUMN_QUESTION_ID + " TEXT,"
            + COLUMN_SELECTED + " INTEGER)";

    public static final String CREATE_TABLE_WRONG_QUESTIONS = "CREATE TABLE " + TABLE_NAME_WRONG_QUESTIONS + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_ANSWER_ID + " TEXT,"
            + COLUMN_LIBRARY_ID + " TEXT,"
            + COLUMN_ITEM_CODE + " TEXT,"
            + COLUMN_ITEM_CONTENT + " TEXT,"
            + COLUMN_IS_RIGHT + " TEXT,"
            + COLUMN_QUESTION_ID + " TEXT,"
            + COLUMN_SELECTED + " INTEGER)";

    private int _id;

    private String id;

    /**
     * Package-private rather than private, so other classes in this package can read and write it
     * without the accessors.
     */
    String libraryId;

    private String itemCode;

    private String itemContent;

    /**
     * Correctness is kept as text, matching the TEXT column, not as a boolean.
     */
    private String isRight;

    private String questionId;

    private int selected;

    /**
     * Serializing an option with this field set succeeds only if QuestionResponse is itself
     * Serializable, because Java serializes the whole object graph.
     */
    private QuestionResponse questionResponse;

    public QuestionAnswerItemResponse()
    {

    }

    /**
     * Builds an option from its text and correctness flag only; ids stay null, _id and selected
     * stay 0.
     */
    public QuestionAnswerItemResponse(String itemContent, String isRight)
    {
        this.itemContent = itemContent;
        this.isRight = isRight;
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

    public String getItemCode()
    {
        return itemCode;
    }

    public void setItemCode(String itemCode)
    {
        this.itemCode = itemCode;
    }

    public String getItemContent()
    {
        return itemContent;
    }

    public void setItemContent(String itemContent)
    {
        this.itemContent = itemContent;
    }

    public String getIsRight()
    {
        return isRight;
    }

    public void setIsRight(String isRight)
    {
        this.isRight = isRight;
    }

    public String getQuestionId()
    {
        return questionId;
    }

    public void setQuestionId(String questionId)
    {
        this.questionId = questionId;
    }

    public int getSelected()
    {
        return selected;
    }

    public void setSelected(int selected)
    {
        this.selected = selected;
    }

    public QuestionResponse getQuestionResponse()
    {
        return questionResponse;
    }

    public void setQuestionResponse(QuestionResponse questionResponse)
    {
        this.questionResponse = questionResponse;
    }

    /**
     * Also prints questionResponse by calling its toString.
     */
    @Override
    public String toString()
    {
        return "QuestionAnswerItemResponse{" +
                "id='" + id + '\'' +
                ", _id=" + _id +
                ", libraryId='" + libraryId + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", itemContent='" + itemContent + '\'' +
                ", isRight='" + isRight + '\'' +
                ", questionId='" + questionId + '\'' +
                ", selected=" + selected +
                ", questionResponse=" + questionResponse +
                '}';
    }
}

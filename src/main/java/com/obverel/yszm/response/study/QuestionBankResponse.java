/*
 * Describes one question library, both as a response object and as a row of the local
 * online_question_library SQLite table, whose name, column names and CREATE statement are kept as
 * constants here. Each column maps to a field of the same meaning, with _id as the local
 * autoincrement key and id as the library's own string id. collectCount is the one field with no
 * column. Unlike the answer class, this one does not implement Serializable and has no no-argument
 * constructor.
 */
package com.obverel.yszm.response.study;

/**
 * Silences the IDE's same-return-value inspection only; nothing changes at runtime.
 */
@SuppressWarnings("SameReturnValue")
public class QuestionBankResponse
{
    public static final String TABLE_NAME = "online_question_library";

    public static final String COLUMN_ID = "_id";

    /**
     * The library's own id is stored in a column literally named id, easy to confuse with the _id
     * row key.
     */
    public static final String COLUMN_LIBRARY_ID = "id";

    public static final String COLUMN_CATEGORIES_ID = "categories_id";

    public static final String COLUMN_LIBRARY_NAME = "library_name";

    public static final String COLUMN_LIBRARY_CODE = "library_code";

    public static final String COLUMN_LIBRARY_VERSION = "library_version";

    public static final String COLUMN_CREATE_TYPE = "create_type";

    public static final String COLUMN_SUBJECT_NUMBER = "subject_number";

    public static final String COLUMN_PUBLISH_TIME = "publish_time";

    public static final String COLUMN_LIBRARY_SOURCE = "library_source";

    public static final String COLUMN_TOTAL_USER_NUMBER = "total_user_number";

    public static final String COLUMN_TOTAL_FINISHING_NUMBER = "total_finishing_number";

    public static final String COLUMN_EMPOWER_INFO = "empower_info";

    public static final String COLUMN_CATEGORIES_NAME = "categories_name";

    /**
     * The library JSON is kept as one TEXT value; nothing in this class parses or checks it.
     */
    public static final String COLUMN_LIBRARY_JSON = "library_json";

    public static final String COLUMN_SELECTED = "selected"; // 该题库是否被使用 1:被使用  0:未被使用

    /**
     * Every column except _id and selected is TEXT, including subject_number, total_user_number
     * and total_finishing_number, matching their String fields; sorting or comparing those values
     * in SQL is therefore textual, so for example '10' sorts before '9'.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_LIBRARY_ID + " TEXT,"
            + COLUMN_CATEGORIES_ID + " TEXT,"
            + COLUMN_LIBRARY_NAME + " TEXT,"
            + COLUMN_LIBRARY_CODE + " TEXT,"
            + COLUMN_LIBRARY_VERSION + " TEXT,"
            + COLUMN_CREATE_TYPE + " TEXT,"
            + COLUMN_SUBJECT_NUMBER + " TEXT,"
            + COLUMN_PUBLISH_TIME + " TEXT,"
            + COLUMN_LIBRARY_SOURCE + " TEXT,"
            + COLUMN_TOTAL_USER_NUMBER + " TEXT,"
            + COLUMN_TOTAL_FINISHING_NUMBER + " TEXT,"
            + COLUMN_EMPOWER_INFO + " TEXT,"
            + COLUMN_CATEGORIES_NAME + " TEXT,"
            + COLUMN_LIBRARY_JSON + " TEXT,"
            + COLUMN_SELECTED + " INTEGER)";

    private String id;
    private String categoriesId;
    private String libraryName;

    /**
     * The only constructor, so every instance starts from a library name, which may be null; all
     * other strings start null and the numbers at 0, including selected and _id.
     */
    public QuestionBankResponse(String libraryName)
    {
        this.libraryName = libraryName;
    }

    private String libraryCode;
    private String libraryVersion;
    private String createType;
    private String subjectNumber;
    private String publishTime;
    private String librarySource;
    private String totalUserNumber;
    private String totalFinishingNumber;
    private String empowerInfo;
    private String categoriesName;
    private String libraryJson;
    private int selected;
    /**
     * Has no column in CREATE_TABLE, so the table schema gives it nowhere to be stored.
     */
    private long collectCount;

    /**
     * Local row key; 0 until set, and distinct from the string id.
     */
    private int _id;


    public int get_id()
    {
        return _id;
    }

    public void set_id(int _id)
    {
        this._id = _id;
    }

    /**
     * Returns the library's string id, the value in the column named id, not the row key.
     */
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getCategoriesId()
    {
        return categoriesId;
    }

    public void setCategoriesId(String categoriesId)
    {
        this.categoriesId = categoriesId;
    }

    public String getLibraryName()
    {
        return libraryName;
    }

    public void setLibraryName(String libraryName)
    {
        this.libraryName = libraryName;
    }

    public String getLibraryCode()
    {
        return libraryCode;
    }

    public void setLibraryCode(String libraryCode)
    {
        this.libraryCode = libraryCode;
    }

    public String getLibraryVersion()
    {
        return libraryVersion;
    }

    public void setLibraryVersion(String libraryVersion)
    {
        this.libraryVersion = libraryVersion;
    }

    public String getCreateType()
    {
        return createType;
    }

    public void setCreateType(String createType)
    {
        this.createType = createType;
    }

    public String getSubjectNumber()
    {
        return subjectNumber;
    }

    public void setSubjectNumber(String subjectNumber)
    {
        this.subjectNumber = subjectNumber;
    }

    public String getPublishTime()
    {
        return publishTime;
    }

    public void setPublishTime(String publishTime)
    {
        this.publishTime = publishTime;
    }

    public String getLibrarySource()
    {
        return librarySource;
    }

    public void setLibrarySource(String librarySource)
    {
        this.librarySource = librarySource;
    }

    public String getTotalUserNumber()
    {
        return totalUserNumber;
    }

    public void setTotalUserNumber(String totalUserNumber)
    {
        this.totalUserNumber = totalUserNumber;
    }

    public String getTotalFinishingNumber()
    {
        return totalFinishingNumber;
    }

    public void setTotalFinishingNumber(String totalFinishingNumber)
    {
        this.totalFinishingNumber = totalFinishingNumber;
    }

    public String getEmpowerInfo()
    {
        return empowerInfo;
    }

    public void setEmpowerInfo(String empowerInfo)
    {
        this.empowerInfo = empowerInfo;
    }

    public String getCategoriesName()
    {
        return categoriesName;
    }

    public void setCategoriesName(String categoriesName)
    {
        this.categoriesName = categoriesName;
    }

    public String getLibraryJson()
    {
        return libraryJson;
    }

    public void setLibraryJson(String libraryJson)
    {
        this.libraryJson = libraryJson;
    }

    /**
     * selected is a plain int and this class does not restrict it to 0 or 1.
     */
    public int getSelected()
    {
        return selected;
    }

    public void setSelected(int selected)
    {
        this.selected = selected;
    }

    /**
     * A long, unlike the other counters here, which are all Strings.
     */
    public long getCollectCount()
    {
        return collectCount;
    }

    public void setCollectCount(long collectCount)
    {
        this.collectCount = collectCount;
    }

    /**
     * Prints every field including _id, collectCount and the full libraryJson text, so the output
     * can be long for large libraries.
     */
    @Override
    public String toString()
    {
        return "QuestionBankResponse{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", categoriesId='" + categoriesId + '\'' +
                ", libraryName='" + libraryName + '\'' +
                ", libraryCode='" + libraryCode + '\'' +
                ", libraryVersion='" + libraryVersion + '\'' +
                ", createType='" + createType + '\'' +
                ", subjectNumber='" + subjectNumber + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", librarySource='" + librarySource + '\'' +
                ", totalUserNumber='" + totalUserNumber + '\'' +
                ", totalFinishingNumber='" + totalFinishingNumber + '\'' +
                ", empowerInfo='" + empowerInfo + '\'' +
                ", categoriesName='" + categoriesName + '\'' +
                ", libraryJson='" + libraryJson + '\'' +
                ", selected=" + selected +
                ", collectCount=" + collectCount +
                '}';
    }
}

/*
 * A serializable holder for one question: its text, answer key, options, place inside a parent
 * question, practice counters, and the answer the user submitted. The same class defines the
 * SQLite column names and two CREATE TABLE statements, "questions" and "wrong_questions", which
 * build identical schemas from those names. Most fields map to a column of the same meaning.
 * chapterId, chapterName, difficultyLevel, questionUrl, num, isChildQuestion and userIsRight have
 * no column, so neither table holds them. questionItems, a list in memory, maps to the TEXT column
 * question_items.
 */
package com.obverel.yszm.response.study;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题内容
 */
public class QuestionResponse implements Serializable{

    /**
     * Local row key matching COLUMN_ID, which both schemas declare INTEGER PRIMARY KEY
     * AUTOINCREMENT. It is separate from the string id below and stays 0 until set.
     */
    private int _id;
    private String id;                //题目ID（题目的唯一标识）

    /**
     * Typed Object rather than String, so any value the caller sets is kept as is. Neither table
     * has a column for the chapter fields.
     */
    private Object chapterId;         //所属章节ID
    private Object chapterName;       //所属章节名称

    private String libraryId;         //所属题库ID
    private String libraryName;       //所属题库名称

    private String typeId;            //题型

    /**
     * Not among the table columns, so this value lives only in memory.
     */
    private int difficultyLevel;      //难易程度  1：易、2：中、3：难；

    private String questionCode;      //题目编码
    private String questionContent;   //试题内容文本
    /**
     * Object-typed with no matching column, like the chapter fields.
     */
    private Object questionUrl;       //试题内容Url
    /**
     * Stored in the INTEGER column option_count.
     */
    private int optionCount;          //选项数
    private String analysisOfSubject; //题解

    private String rightAnswer;       //正确答案，单选题为选项号，如 1 ,2 ,3 ...多选题为选项号组合，如  1,2、1,2,3 ... 简答题、填空题、论述题、案例分析题为答案文本。
    private String optionType;        // 选项索引类型；1：数字，2：大写字母，3：小写字母；默认为1

    /**
     * Stored in the INTEGER column space_number. The total in num below has no column.
     */
    private int spaceNumber;          //子项编号，从0开始
    private Object num;               //子项总数

    private String parentId;          // 父试题ID，根题目是0
    /**
     * An int flag with no column. Only parentId and pId describe the parent link in storage.
     */
    private int isChildQuestion;      //是否是子题，1：是，0：不是

    private String questionContentJson;    //问约状态下的问题内容，其中子项中含空的试题内容，通过json数据存储起来
    private String pId;                   //自题根据自己的在根试题中的位置顺序号，如 1、2、3

    /**
     * Kept as a String and stored as TEXT, so any numeric use needs parsing by the reader.
     */
    private String weight;          //扣分权重

    private int right_count;        //答对次数
    private int wrong_count;        //答错次数
    private int isAnswer;           //是否已答，1：已答，0:未答

    private int module_type;    // 做题模块类型，1：顺序练习、2：专项练习、3：随机练习、4：自定义练习、5：倒计时练习、6：考试（正式保存记录）

    private String checkedAnswer;    //点击提交后，用户回答的答案内容，即已选项 eg:单选
    /**
     * Has no column. A stored row keeps checkedAnswer, but not this result.
     */
    private boolean userIsRight;     //点击提交后，正确答案和checkedAnswer匹配检查后的结果，判断用户答案是否正确

    private int answerWrongCount;    //回答错误次数，即为查看答案的次数
    private int examWrong;          //考试模式下，：点击提交后；0:答对 1：答错

    /**
     * Set to 0 explicitly, the same as the int default; stored in the INTEGER column is_collected.
     */
    private int isCollected = 0;               //是否被用户收藏
    /**
     * Starts as an empty list, so getQuestionItems returns non-null unless null is passed to the
     * setter. In the tables this is one TEXT column, not a list.
     */
    private List<QuestionAnswerItemResponse> questionItems = new ArrayList<>();  //句查选项集合


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getChapterId() {
        return chapterId;
    }

    public void setChapterId(Object chapterId) {
        this.chapterId = chapterId;
    }

    public Object getChapterName() {
        return chapterName;
    }

    public void setChapterName(Object chapterName) {
        this.chapterName = chapterName;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public Object getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(Object questionUrl) {
        this.questionUrl = questionUrl;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public String getAnalysisOfSubject() {
        return analysisOfSubject;
    }

    public void setAnalysisOfSubject(String analysisOfSubject) {
        this.analysisOfSubject = analysisOfSubject;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public int getSpaceNumber() {
        return spaceNumber;
    }

    public void setSpaceNumber(int spaceNumber) {
        this.spaceNumber = spaceNumber;
    }

    public Object getNum() {
        return num;
    }

    public void setNum(Object num) {
        this.num = num;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getIsChildQuestion() {
        return isChildQuestion;
    }

    public void setIsChildQuestion(int isChildQuestion) {
        this.isChildQuestion = isChildQuestion;
    }

    public String getQuestionContentJson() {
        return questionContentJson;
    }

    public void setQuestionContentJson(String questionContentJson) {
        this.questionContentJson = questionContentJson;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getRight_count() {
        return right_count;
    }

    public void setRight_count(int right_count) {
        this.right_count = right_count;
    }

    public int getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(int wrong_count) {
        this.wrong_count = wrong_count;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getModule_type() {
        return module_type;
    }

    public void setModule_type(int module_type) {
        this.module_type = module_type;
    }

    public String getCheckedAnswer() {
        return checkedAnswer;
    }

    public void setCheckedAnswer(String checkedAnswer) {
        this.checkedAnswer = checkedAnswer;
    }

    public boolean isUserIsRight() {
        return userIsRight;
    }

    public void setUserIsRight(boolean userIsRight) {
        this.userIsRight = userIsRight;
    }

    public int getAnswerWrongCount() {
        return answerWrongCount;
    }

    public void setAnswerWrongCount(int answerWrongCount) {
        this.answerWrongCount = answerWrongCount;
    }

    public int getExamWrong() {
        return examWrong;
    }

    public void setExamWrong(int examWrong) {
        this.examWrong = examWrong;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * Returns the held list itself, so a caller's additions or removals change this object's
     * options.
     */
    public List<QuestionAnswerItemResponse> getQuestionItems() {
        return questionItems;
    }

    /**
     * Stores the given reference, so later changes to the caller's list show here. Null replaces
     * the empty default.
     */
    public void setQuestionItems(List<QuestionAnswerItemResponse> questionItems) {
        this.questionItems = questionItems;
    }

    @Override
    public String toString() {
        // Lists every field, including the ones without a column. String fields are quoted, Object
        // and int fields are not, and questionItems prints through the list's own toString.
        return "QuestionResponse{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", chapterId=" + chapterId +
                ", chapterName=" + chapterName +
                ", libraryId='" + libraryId + '\'' +
                ", libraryName='" + libraryName + '\'' +
                ", typeId='" + typeId + '\'' +
                ", difficultyLevel=" + difficultyLevel +
                ", questionCode='" + questionCode + '\'' +
                ", questionContent='" + questionContent + '\'' +
                ", questionUrl=" + questionUrl +
                ", optionCount=" + optionCount +
                ", analysisOfSubject='" + analysisOfSubject + '\'' +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", optionType='" + optionType + '\'' +
                ", spaceNumber=" + spaceNumber +
                ", num=" + num +
                ", parentId='" + parentId + '\'' +
                ", isChildQuestion=" + isChildQuestion +
                ", questionContentJson='" + questionContentJson + '\'' +
                ", pId='" + pId + '\'' +
                ", weight='" + weight + '\'' +
                ", right_count=" + right_count +
                ", wrong_count=" + wrong_count +
                ", isAnswer=" + isAnswer +
                ", module_type=" + module_type +
                ", checkedAnswer='" + checkedAnswer + '\'' +
                ", userIsRight=" + userIsRight +
                ", answerWrongCount=" + answerWrongCount +
                ", examWrong=" + examWrong +
                ", isCollected=" + isCollected +
                ", questionItems=" + questionItems +
                '}';
    }

    //自增主键
    public static final String COLUMN_ID = "_id";

    //题目ID，题目的唯一标识
    public static final String COLUMN_QUESTION_ID = "id";

    //所属题库ID
    public static final String COLUMN_LIBRARY_ID = "library_id";
    //题库名称
    public static final String COLUMN_LIBRARY_NAME = "library_name";
    //题型
    public static final String COLUMN_TYPE_ID = "type_id";

    //题目编码
    public static final String COLUMN_QUESTION_CODE = "question_code";
    //试题内容文本
    public static final String COLUMN_QUESTION_CONTENT = "question_content";

    //选项数
    public static final String COLUMN_OPTION_COUNT = "option_count";
    //题解
    public static final String COLUMN_ANALYSIS_OF_SUBJECT = "analysis_of_subject";

    //正确答案，单选题为选项号，如 1 ,2 ,3 ...多选题为选项号组合，如  1,2、1,2,3 ... 简答题、填空题、论述题、案例分析题为答案文本。
    public static final String COLUMN_RIGHT_ANSWER = "right_answer";
    //选项索引类型；1：数字，2：大写字母，3：小写字母；默认为1
    public static final String COLUMN_OPTION_TYPE = "option_type";

    //子项编号，从0开始
    public static final String COLUMN_SPACE_NUMBER = "space_number";

    //父试题ID，根题目是0
    public static final String COLUMN_PARENT_ID = "parent_id";

    //问约状态下的问题内容，其中子项中含空的试题内容，通过json数据存储起来
    public static final String COLUMN_QUESTION_CONTENT_JSON = "question_content_json";
    //自题根据自己的在根试题中的位置顺序号，如 1、2、3
    public static final String COLUMN_P_ID = "p_id";
    //扣分权重
    public static final String COLUMN_WEIGHT = "weight";

    //答对次数
    public static final String COLUMN_RIGHT_COUNT = "right_count";
    //答错次数
    public static final String COLUMN_WRONG_COUNT = "wrong_count";
    //是否已答，1：已答，0:未答
    public static final String COLUMN_IS_ANSWER = "is_answer";

    //做题模块类型，1：顺序练习、2：专项练习、3：随机练习、4：自定义练习、5：倒计时练习、6：考试（正式保存记录）
    public static final String COLUMN_MODULE_TYPE = "module_type";
    //记录点击提交后，用户回答的答案内容，即已选项 eg:单选
    public static final String COLUMN_CHECKED_ANSWER = "checked_answer";
    //问约选项集合，数组序列化对象后的内容
    public static final String COLUMN_QUESTION_ITEMS = "question_items";

    //回答错误次数，即为查看答案的次数
    public static final String COLUMN_ANSWER_WRONG_COUNT = "answer_wrong_count";
    //考试模式下，点击提交后记录的题目结果；0:答对 1：答错
    public static final String COLUMN_EXAM_WRONG = "exam_wrong";

    //是否被用户收藏
    public static final String COLUMN_IS_COLLECTED = "is_collected";



    /**
     * Table for the wrong-answer book. Its schema repeats the column list of CREATE_TABLE, so
     * adding or renaming a column means editing both strings.
     */
    public static final String TABLE_NAME_WRONG_QUESTIONS = "wrong_questions";          //错题本对应的表名
    /**
     * Every part is a compile-time constant, so the SQL is a fixed string. It starts "CREATE TABLE
     * wrong_questions(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,library_id TEXT,…" and
     * declares 25 columns.
     */
    public static final String CREATE_TABLE_WRONG_QUESTIONS = "CREATE TABLE "
            + QuestionResponse.TABLE_NAME_WRONG_QUESTIONS
            + "(" + QuestionResponse.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"  //_id
            + "," + QuestionResponse.COLUMN_QUESTION_ID + " TEXT"

            + "," + QuestionResponse.COLUMN_LIBRARY_ID + " TEXT"
            + "," + QuestionResponse.COLUMN_LIBRARY_NAME + " TEXT"
            + "," + QuestionResponse.COLUMN_TYPE_ID + " TEXT"

            + "," + QuestionResponse.COLUMN_QUESTION_CODE + " TEXT"
            + "," + QuestionResponse.COLUMN_QUESTION_CONTENT + " TEXT"

            + "," + QuestionResponse.COLUMN_OPTION_COUNT + " INTEGER"
            + "," + QuestionResponse.COLUMN_ANALYSIS_OF_SUBJECT + " TEXT"

            + "," + QuestionResponse.COLUMN_RIGHT_ANSWER + " TEXT"
            + "," + QuestionResponse.COLUMN_OPTION_TYPE + " TEXT"

            + "," + QuestionResponse.COLUMN_SPACE_NUMBER + " INTEGER"

            + "," + QuestionResponse.COLUMN_PARENT_ID + " TEXT"

            + "," + QuestionResponse.COLUMN_QUESTION_CONTENT_JSON + " TEXT"
            + "," + QuestionResponse.COLUMN_P_ID + " TEXT"
            + "," + QuestionResponse.COLUMN_WEIGHT + " TEXT"

            + "," + QuestionResponse.COLUMN_RIGHT_COUNT + " INTEGER"
            + "," + QuestionResponse.COLUMN_WRONG_COUNT + " INTEGER"
            + "," + QuestionResponse.COLUMN_IS_ANSWER + " INTEGER"

            + "," + QuestionResponse.COLUMN_MODULE_TYPE + " INTEGER"
            + "," + QuestionResponse.COLUMN_CHECKED_ANSWER + " TEXT"
            + "," + QuestionResponse.COLUMN_QUESTION_ITEMS + " TEXT"

            + "," + QuestionResponse.COLUMN_ANSWER_WRONG_COUNT + " INTEGER"
            + "," + QuestionResponse.COLUMN_EXAM_WRONG + " INTEGER"

            + "," + QuestionResponse.COLUMN_IS_COLLECTED + " INTEGER"
            + ")";

    /**
     * Main question table; its schema matches the wrong_questions table column for column.
     */
    public static final String TABLE_NAME = "questions";          //对应的表名
    /**
     * Same 25 columns in the same order as CREATE_TABLE_WRONG_QUESTIONS, so rows map onto both
     * tables with one set of column constants.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "
            + QuestionResponse.TABLE_NAME
            + "(" + QuestionResponse.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"  //_id
            + "," + QuestionResponse.COLUMN_QUESTION_ID + " TEXT"

            + "," + QuestionResponse.COLUMN_LIBRARY_ID + " TEXT"
            + "," + QuestionResponse.COLUMN_LIBRARY_NAME + " TEXT"
            + "," + QuestionResponse.COLUMN_TYPE_ID + " TEXT"

            + "," + QuestionResponse.COLUMN_QUESTION_CODE + " TEXT"
            + "," + QuestionResponse.COLUMN_QUESTION_CONTENT + " TEXT"

            + "," + QuestionResponse.COLUMN_OPTION_COUNT + " INTEGER"
            + "," + QuestionResponse.COLUMN_ANALYSIS_OF_SUBJECT + " TEXT"

            + "," + QuestionResponse.COLUMN_RIGHT_ANSWER + " TEXT"
            + "," + QuestionResponse.COLUMN_OPTION_TYPE + " TEXT"

            + "," + QuestionResponse.COLUMN_SPACE_NUMBER + " INTEGER"

            + "," + QuestionResponse.COLUMN_PARENT_ID + " TEXT"

            + "," + QuestionResponse.COLUMN_QUESTION_CONTENT_JSON + " TEXT"
            + "," + QuestionResponse.COLUMN_P_ID + " TEXT"
            + "," + QuestionResponse.COLUMN_WEIGHT + " TEXT"

            + "," + QuestionResponse.COLUMN_RIGHT_COUNT + " INTEGER"
            + "," + QuestionResponse.COLUMN_WRONG_COUNT + " INTEGER"
            + "," + QuestionResponse.COLUMN_IS_ANSWER + " INTEGER"

            + "," + QuestionResponse.COLUMN_MODULE_TYPE + " INTEGER"
            + "," + QuestionResponse.COLUMN_CHECKED_ANSWER + " TEXT"
            + "," + QuestionResponse.COLUMN_QUESTION_ITEMS + " TEXT"

            + "," + QuestionResponse.COLUMN_ANSWER_WRONG_COUNT + " INTEGER"
            + "," + QuestionResponse.COLUMN_EXAM_WRONG + " INTEGER"

            + "," + QuestionResponse.COLUMN_IS_COLLECTED + " INTEGER"
            + ")";

}

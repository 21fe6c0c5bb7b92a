/*
 * Keeps a local SQLite store of quiz questions, their answer options and per-library exam
 * settings, and maps rows to and from QuestionResponse, QuestionAnswerItemResponse and
 * ExamSetResponse objects. Question and option tables are passed in by name, so the same methods
 * serve both the questions/answers pair and the wrong_questions/wrongAnswers pair, which share one
 * layout and join on the option's question_id equal to the question's text id. Writers upsert:
 * they probe for an existing row, by id or by library and type, then run an update or an insert.
 * Methods that open the database go through the overridden getters, which take an extra reference,
 * and most give it back with db.close() when done. The question-list readers return null when
 * anything in their try block throws, the counters fall back to 0 and insertExamSet to -1.
 */
package com.obverel.yszm.sqlit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obverel.yszm.response.study.ExamSetResponse;
import com.obverel.yszm.response.study.QuestionAnswerItemResponse;
import com.obverel.yszm.response.study.QuestionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目数据库
 */

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "qg_db";

    /**
     * Log tag passed to every Log.d call in this class, so all of its SQL text and caught
     * exceptions can be filtered together.
     */
    private static final String TAG = "fan";

    /**
     * Opens nothing yet; SQLiteOpenHelper creates or opens qg_db on the first get, running
     * onCreate for a new file or onUpgrade when the stored version is below DATABASE_VERSION.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each get takes a reference that the caller's db.close() gives back, so one thread's close
     * leaves the shared connection open for the others.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // The base helper opens or reuses its single cached connection, running onCreate or
        // onUpgrade first if needed; synchronized keeps the get and the reference bump together
        // under this helper's lock.
        SQLiteDatabase db = super.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    /**
     * Same reference pairing as getWritableDatabase; the base helper may hand back the writable
     * connection here, and a caller's db.close() still releases only the reference taken in this
     * call.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create question table
        db.execSQL("CREATE TABLE questions(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,library_id TEXT,library_name TEXT,type_id TEXT,question_code TEXT,question_content TEXT,option_count INTEGER,analysis_of_subject TEXT,right_answer TEXT,option_type TEXT,space_number INTEGER,parent_id TEXT,question_content_json TEXT,p_id TEXT,weight TEXT,right_count INTEGER,wrong_count INTEGER,is_answer INTEGER,module_type INTEGER,checked_answer TEXT,question_items TEXT,answer_wrong_count INTEGER,exam_wrong INTEGER,is_collected INTEGER)");
        // create wrong question table
        db.execSQL("CREATE TABLE wrong_questions(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,library_id TEXT,library_name TEXT,type_id TEXT,question_code TEXT,question_content TEXT,option_count INTEGER,analysis_of_subject TEXT,right_answer TEXT,option_type TEXT,space_number INTEGER,parent_id TEXT,question_content_json TEXT,p_id TEXT,weight TEXT,right_count INTEGER,wrong_count INTEGER,is_answer INTEGER,module_type INTEGER,checked_answer TEXT,question_items TEXT,answer_wrong_count INTEGER,exam_wrong INTEGER,is_collected INTEGER)");
        // create answer table
        db.execSQL("CREATE TABLE answers(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,library_id TEXT,item_code TEXT,item_content TEXT,is_right TEXT,question_id TEXT,selected INTEGER)");
        // create wrong answer table
        db.execSQL("CREATE TABLE wrongAnswers(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,library_id TEXT,item_code TEXT,item_content TEXT,is_right TEXT,question_id TEXT,selected INTEGER)");
        // create exam set list table
        db.execSQL("CREATE TABLE exam_set_list(_id INTEGER PRIMARY KEY AUTOINCREMENT,library_id TEXT,type_id INTEGER,num INTEGER,item_number INTEGER,score INTEGER,exam_time_length INTEGER)");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS questions");
        // Dropping all five tables and running onCreate again discards every stored question,
        // option and exam setting whenever the version rises, whatever oldVersion and newVersion
        // are.
        db.execSQL("DROP TABLE IF EXISTS wrong_questions");
        db.execSQL("DROP TABLE IF EXISTS answers");
        db.execSQL("DROP TABLE IF EXISTS wrongAnswers");
        db.execSQL("DROP TABLE IF EXISTS exam_set_list");

        // Create tables again
        onCreate(db);
    }

    /**
     * 下载练习题目到数据库
     */
    public long insertQuestions(QuestionResponse questionResponse, String tableName, String itemTable) {

        // Upserts one question into tableName and each of its options into itemTable. tableName
        // and itemTable are spliced into the SQL as names, so they must name tables with the
        // questions and answers layouts. The question row is matched on its text id and each
        // option on its own id, so calling this twice with the same object rewrites rows instead
        // of adding copies.
        SQLiteDatabase db = this.getWritableDatabase();

        String sqlString;
        sqlString = "SELECT * FROM " + tableName + " where id = ? ";
        // Only the presence of a row matters here; the cursor is closed without reading any
        // column.
        Cursor c = db.rawQuery(sqlString, new String[]{questionResponse.getId()});
        int length = 0;
        // A fresh cursor sits before its first row, and isAfterLast is true there only when the
        // result is empty, so length ends at 1 when at least one row has this id and at 0
        // otherwise; two rows sharing the id still give 1.
        if (!c.isAfterLast()) {
            length = length + 1;
        }
        c.close();

        // Assigned once in each branch: the incoming object's _id on update, the rowid from
        // db.insert on insert.
        final long id;

        // Filled only in the insert branch; the update branch binds its values straight into the
        // SQL.
        ContentValues values = new ContentValues();
        if (length > 0) {
            //如果表中存在数据 则更新
            String sql = "update " + tableName + " set " +
                    "id = ?," +
                    "library_id = ?," +
                    "library_name = ?," +
                    "type_id = ? ," +
                    "question_code = ?," +
                    "question_content = ?," +
                    "option_count = ?," +
                    "analysis_of_subject = ?," +
                    "right_answer = ?," +
                    "option_type = ?," +
                    "space_number = ?," +
                    "parent_id = ?," +
                    "question_content_json = ?," +
                    "p_id = ?," +
                    "weight = ?," +
                    "right_count = ?," +
                    "wrong_count = ?," +
                    "is_answer = ?," +
                    "checked_answer = ?," +
                    "module_type = ?," +
                    "answer_wrong_count = ?," +
                    "exam_wrong = ?," +
                    "is_collected = ? " +
                    "Where id = ?";
            // Twenty-three column values in the order of the SET list, then the id again for the
            // WHERE clause. Numbers are passed as strings, and the INTEGER affinity of columns
            // such as option_count turns a bound "4" back into the integer 4. Because the WHERE
            // matches on id, every row holding this id is rewritten, not just one.
            db.execSQL(sql, new String[]{
                    questionResponse.getId(),
                    questionResponse.getLibraryId(),
                    questionResponse.getLibraryName(),
                    questionResponse.getTypeId(),
                    questionResponse.getQuestionCode(),
                    questionResponse.getQuestionContent(),
                    String.valueOf(questionResponse.getOptionCount()),
                    questionResponse.getAnalysisOfSubject(),
                    questionResponse.getRightAnswer(),
                    questionResponse.getOptionType(),
                    String.valueOf(questionResponse.getSpaceNumber()),
                    questionResponse.getParentId(),
                    questionResponse.getQuestionContentJson(),
                    questionResponse.getpId(),
                    questionResponse.getWeight(),
                    questionResponse.getRight_count() + "",
                    questionResponse.getWrong_count() + "",
                    questionResponse.getIsAnswer() + "",
                    questionResponse.getCheckedAnswer(),
                    questionResponse.getModule_type() + "",
                    questionResponse.getAnswerWrongCount() + "",
                    questionResponse.getExamWrong() + "",
                    questionResponse.getIsCollected() + "",
                    questionResponse.getId()
            });

            // getQuestionItems must not return null, since size() is called on it with no check
            // and the exception would leave this method; an empty list leaves itemTable untouched.
            List<QuestionAnswerItemResponse> answerList = questionResponse.getQuestionItems();
            // 查询答案表中是否存在答案数据
            // 存在，更新数据库；不存在，插入数据库
            for (int i = 0; i < answerList.size(); i++) {
                QuestionAnswerItemResponse answerItem = answerList.get(i);
                String sqlString1 = "select * from " + itemTable + " where id = ?";
                // Same presence test as for the question: one row or more with this option id
                // selects the update below.
                Cursor cursor = db.rawQuery(sqlString1, new String[]{answerItem.getId()});
                int length1 = 0;
                if (!cursor.isAfterLast()) {
                    length1 = length1 + 1;
                }
                cursor.close();
                if (length1 > 0) {
                    // Rewrites the matched option in place; the selected column is not in the SET
                    // list, so whatever it held is kept.
                    String sqlString2 = "update " + itemTable + " set " +
                            "id = ?," +
                            "library_id = ?," +
                            "item_code = ?," +
                            "item_content = ?," +
                            "is_right = ?," +
                            "question_id = ? " +
                            "where id = ?";
                    db.execSQL(sqlString2, new String[]{
                            answerItem.getId(),
                            answerItem.getLibraryId(),
                            answerItem.getItemCode(),
                            answerItem.getItemContent(),
                            answerItem.getIsRight(),
                            answerItem.getQuestionId(),
                            answerItem.getId()
                    });
                } else {
                    // New option row; _id comes from AUTOINCREMENT and selected is not listed, so
                    // it starts as NULL.
                    String sqlString2 = "insert into " + itemTable + "(" +
                            "id ," +
                            "library_id , " +
                            "item_code, " +
                            "item_content, " +
                            "is_right, " +
                            "question_id) values (?,?,?,?,?,?)";

                    db.execSQL(sqlString2, new String[]{
                            answerItem.getId(),
                            answerItem.getLibraryId(),
                            answerItem.getItemCode(),
                            answerItem.getItemContent(),
                            answerItem.getIsRight(),
                            answerItem.getQuestionId()
                    });
                }
            }

            // Returns the _id carried by questionResponse, not a value read back from tableName;
            // it matches the stored row when the object was read from this table, because
            // getQuestions and the other readers copy _id from the row.
            id = questionResponse.get_id();
        } else {
            // 不存在，插入问题表
            values.put("id", questionResponse.getId());
            // Strings and ints go in as their Java types; question_items is never put, so a new
            // row holds NULL there while its options live in itemTable.
            values.put("library_id", questionResponse.getLibraryId());
            values.put("library_name", questionResponse.getLibraryName());
            values.put("type_id", questionResponse.getTypeId());
            values.put("question_code", questionResponse.getQuestionCode());
            values.put("question_content", questionResponse.getQuestionContent());
            values.put("option_count", questionResponse.getOptionCount());
            values.put("analysis_of_subject", questionResponse.getAnalysisOfSubject());
            values.put("right_answer", questionResponse.getRightAnswer());
            values.put("option_type", questionResponse.getOptionType());
            values.put("space_number", questionResponse.getSpaceNumber());
            values.put("parent_id", questionResponse.getParentId());
            values.put("question_content_json", questionResponse.getQuestionContentJson());
            values.put("p_id", questionResponse.getpId());
            values.put("weight", questionResponse.getWeight());
            // Counters and flags such as right_count, wrong_count and is_answer are stored exactly
            // as the caller set them, with no reset to 0.
            values.put("right_count", questionResponse.getRight_count());
            values.put("wrong_count", questionResponse.getWrong_count());
            values.put("is_answer", questionResponse.getIsAnswer());
            values.put("checked_answer", questionResponse.getCheckedAnswer());
            values.put("module_type", questionResponse.getModule_type());
            values.put("answer_wrong_count", questionResponse.getAnswerWrongCount());
            values.put("exam_wrong", questionResponse.getExamWrong());
            values.put("is_collected", questionResponse.getIsCollected());


            // 将问题对应的答案插入答案表
            // 查询答案表中是否存在答案数据
            // 存在，更新数据库；不存在，插入数据库
            List<QuestionAnswerItemResponse> answerList = questionResponse.getQuestionItems();
            // Options are written before the question row exists, using the same per-option id
            // probe as the update branch, so options already present from an earlier download are
            // rewritten rather than duplicated.
            for (int i = 0; i < answerList.size(); i++) {
                QuestionAnswerItemResponse answerItem = answerList.get(i);
                String sqlString1 = "select * from " + itemTable + " where id = ?";
                Cursor cursor = db.rawQuery(sqlString1, new String[]{answerItem.getId()});
                int length1 = 0;
                if (!cursor.isAfterLast()) {
                    length1 = length1 + 1;
                }
                cursor.close();
                if (length1 > 0) {
                    String sqlString2 = "update " + itemTable + " set " +
                            "id = ?," +
                            "library_id = ?," +
                            "item_code = ?," +
                            "item_content = ?," +
                            "is_right = ?," +
                            "question_id = ? " +
                            "where id = ?";
                    db.execSQL(sqlString2, new String[]{
                            answerItem.getId(),
                            answerItem.getLibraryId(),
                            answerItem.getItemCode(),
                            answerItem.getItemContent(),
                            answerItem.getIsRight(),
                            answerItem.getQuestionId(),
                            answerItem.getId()
                    });
                } else {
                    String sqlString2 = "insert into " + itemTable + "(" +
                            "id ," +
                            "library_id , " +
                            "item_code, " +
                            "item_content, " +
                            "is_right, " +
                            "question_id) values (?,?,?,?,?,?)";

                    db.execSQL(sqlString2, new String[]{
                            answerItem.getId(),
                            answerItem.getLibraryId(),
                            answerItem.getItemCode(),
                            answerItem.getItemContent(),
                            answerItem.getIsRight(),
                            answerItem.getQuestionId()
                    });
                }
            }

            // insert row
            id = db.insert(tableName, null, values);
        }

        // Gives back the reference that getWritableDatabase took; the shared connection stays open.
        db.close();

        // 返回把新插入的数据的id
        return id;
    }

    /**
     * 未实现，始终返回 0
     */
    public long insertWrongQuestions(QuestionResponse question) {
        return 0;
    }

    /**
     * 获取练习或者考试中选中的题目
     *
     * @return 题目列表数组
     */
    public List<QuestionResponse> getQuestions(String library_id, int type_id, int module_type, String question_table, String answer_table) {
        // Starts empty, so a query with no matching rows returns an empty list; the catch below
        // replaces it with null.
        List<QuestionResponse> questionList = new ArrayList<>();
        // Select All Query
        try {
            String selectQuery = "";
            if (3 == module_type) {
                // module_type 为 3 时查询条件是library_id
                selectQuery = "SELECT  * FROM " + question_table
                        + " where library_id = ?";
            } else {
                // 其他情况查询条件是library_id和type_id
                selectQuery = "SELECT  * FROM " + question_table
                        + " where library_id = ? and type_id = ?";
            }
            // Logs only the SQL text with its ? placeholders, not the bound library or type
            // values.
            Log.d(TAG, "selectQuery: " + selectQuery);
            // The writable getter serves these reads; its extra reference is given back by
            // db.close() after both cursors have been closed.
            SQLiteDatabase db = this.getWritableDatabase();
            // Arguments follow the chosen query: library "L1" with module_type 3 binds {"L1"},
            // while module_type 1 with type_id 2 binds {"L1", "2"}, and the text "2" matches
            // type_id stored as text.
            Cursor cursor = db.rawQuery(selectQuery, 3 == module_type ?
                    new String[]{library_id} : new String[]{library_id, type_id + ""});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                // Runs once per matching row; moveToFirst returns false for an empty result, which
                // skips the loop entirely.
                do {
                    QuestionResponse question = new QuestionResponse();
                    // _id is the AUTOINCREMENT key, the same value insertQuestions returns for a
                    // fresh insert, and it is copied so later calls can refer back to this row.
                    question.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    question.setId(cursor.getString(cursor.getColumnIndex("id")));
                    question.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                    question.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                    question.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                    question.setQuestionCode(cursor.getString(cursor.getColumnIndex("question_code")));
                    question.setQuestionContent(cursor.getString(cursor.getColumnIndex("question_content")));
                    // getInt reads a NULL cell as 0, so INTEGER columns never written, such as
                    // option_count on a bare row, come back as 0.
                    question.setOptionCount(cursor.getInt(cursor.getColumnIndex("option_count")));
                    question.setAnalysisOfSubject(cursor.getString(cursor.getColumnIndex("analysis_of_subject")));
                    question.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                    question.setOptionType(cursor.getString(cursor.getColumnIndex("option_type")));
                    question.setSpaceNumber(cursor.getInt(cursor.getColumnIndex("space_number")));
                    question.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                    question.setQuestionContentJson(cursor.getString(cursor.getColumnIndex("question_content_json")));
                    question.setpId(cursor.getString(cursor.getColumnIndex("p_id")));
                    question.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                    question.setRight_count(cursor.getInt(cursor.getColumnIndex("right_count")));
                    question.setWrong_count(cursor.getInt(cursor.getColumnIndex("wrong_count")));
                    question.setIsAnswer(cursor.getInt(cursor.getColumnIndex("is_answer")));
                    question.setCheckedAnswer(cursor.getString(cursor.getColumnIndex("checked_answer")));
                    question.setModule_type(cursor.getInt(cursor.getColumnIndex("module_type")));
                    question.setAnswerWrongCount(cursor.getInt(cursor.getColumnIndex("answer_wrong_count")));
                    question.setExamWrong(cursor.getInt(cursor.getColumnIndex("exam_wrong")));
                    question.setIsCollected(cursor.getInt(cursor.getColumnIndex("is_collected")));

                    // 读取当前问题的答案
                    String selectQueryItem =
                            "SELECT * FROM " + answer_table
                                    + " where question_id = ?";

                    // One extra query per question row: options join on question_id equal to the
                    // question's text id, not on _id, and run on the same connection while the
                    // outer cursor is still open.
                    Cursor cur = db.rawQuery(selectQueryItem,
                            new String[]{question.getId()});
                    List<QuestionAnswerItemResponse> answerList = new ArrayList<>();
                    // On a fresh cursor moveToNext lands on the first row, so this acts like
                    // moveToFirst; a question with no option rows gets an empty list, never null.
                    if (cur.moveToNext()) {
                        do {
                            QuestionAnswerItemResponse item = new QuestionAnswerItemResponse();
                            item.setId(cur.getString(cur.getColumnIndex("id")));
                            item.setLibraryId(cur.getString(cur.getColumnIndex("library_id")));
                            item.setItemCode(cur.getString(cur.getColumnIndex("item_code")));
                            item.setItemContent(cur.getString(cur.getColumnIndex("item_content")));
                            item.setIsRight(cur.getString(cur.getColumnIndex("is_right")));
                            item.setQuestionId(cur.getString(cur.getColumnIndex("question_id")));

                            answerList.add(item);
                        } while (cur.moveToNext());
                    }

                    cur.close();
                    // The list is attached even when empty, so callers can iterate
                    // getQuestionItems without a null check for questions returned here.
                    question.setQuestionItems(answerList);
                    // Adding question to list
                    questionList.add(question);
                } while (cursor.moveToNext());
            }

            // Both cursors are closed before db.close(), which returns the reference taken by
            // getWritableDatabase.
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "读题异常: " + e);
            // Callers receive null, not an empty list, when reading fails, and have to tell the
            // two apart.
            questionList = null;
        }
        return questionList;
    }

    /**
     * 获取考试中选中的题目
     *
     * @return 题目列表数组
     */
    public List<QuestionResponse> getExamQuestions(String library_id, String question_table, String answer_table, String type, int itemNumber) {
        List<QuestionResponse> questionList = new ArrayList<>();
        // Select All Query
        try {
            // type is appended as raw SQL right after the library_id test, so it must be empty or
            // a fragment that continues the WHERE clause, for example one starting with and. With
            // type " and type_id = 2" and itemNumber 20 the text ends "library_id = ?  and type_id
            // = 2 order by random() limit 20". random() shuffles the whole filtered set, so
            // repeated calls give different picks in different order, and with fewer matches than
            // itemNumber all of them come back.
            String selectQuery =
                    "SELECT * FROM " + question_table
                            + " where library_id = ? " + type
                            + " order by random() limit " + itemNumber;
            // The logged text includes the spliced type fragment and limit, which makes this line
            // the place to check the final query.
            Log.d(TAG, "selectQuery: " + selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            // Only one placeholder is bound, so the type fragment must carry literal values and no
            // ? of its own.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{library_id});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    QuestionResponse question = new QuestionResponse();
                    // Row mapping matches getQuestions column for column, so both readers give
                    // objects with identical fields.
                    question.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    question.setId(cursor.getString(cursor.getColumnIndex("id")));
                    question.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                    question.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                    question.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                    question.setQuestionCode(cursor.getString(cursor.getColumnIndex("question_code")));
                    question.setQuestionContent(cursor.getString(cursor.getColumnIndex("question_content")));
                    question.setOptionCount(cursor.getInt(cursor.getColumnIndex("option_count")));
                    question.setAnalysisOfSubject(cursor.getString(cursor.getColumnIndex("analysis_of_subject")));
                    question.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                    question.setOptionType(cursor.getString(cursor.getColumnIndex("option_type")));
                    question.setSpaceNumber(cursor.getInt(cursor.getColumnIndex("space_number")));
                    question.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                    question.setQuestionContentJson(cursor.getString(cursor.getColumnIndex("question_content_json")));
                    question.setpId(cursor.getString(cursor.getColumnIndex("p_id")));
                    question.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                    question.setRight_count(cursor.getInt(cursor.getColumnIndex("right_count")));
                    question.setWrong_count(cursor.getInt(cursor.getColumnIndex("wrong_count")));
                    question.setIsAnswer(cursor.getInt(cursor.getColumnIndex("is_answer")));
                    question.setCheckedAnswer(cursor.getString(cursor.getColumnIndex("checked_answer")));
                    question.setModule_type(cursor.getInt(cursor.getColumnIndex("module_type")));
                    question.setAnswerWrongCount(cursor.getInt(cursor.getColumnIndex("answer_wrong_count")));
                    question.setExamWrong(cursor.getInt(cursor.getColumnIndex("exam_wrong")));
                    question.setIsCollected(cursor.getInt(cursor.getColumnIndex("is_collected")));

                    // 读取当前问题的答案
                    String selectQueryItem =
                            "SELECT * FROM " + answer_table
                                    + " where question_id = ?";

                    // Options are fetched per question exactly as in getQuestions, joined on the
                    // question's text id.
                    Cursor cur = db.rawQuery(selectQueryItem,
                            new String[]{question.getId()});
                    List<QuestionAnswerItemResponse> answerList = new ArrayList<>();
                    if (cur.moveToNext()) {
                        do {
                            QuestionAnswerItemResponse item = new QuestionAnswerItemResponse();
                            item.setId(cur.getString(cur.getColumnIndex("id")));
                            item.setLibraryId(cur.getString(cur.getColumnIndex("library_id")));
                            item.setItemCode(cur.getString(cur.getColumnIndex("item_code")));
                            item.setItemContent(cur.getString(cur.getColumnIndex("item_content")));
                            item.setIsRight(cur.getString(cur.getColumnIndex("is_right")));
                            item.setQuestionId(cur.getString(cur.getColumnIndex("question_id")));

                            answerList.add(item);
                        } while (cur.moveToNext());
                    }

                    cur.close();
                    question.setQuestionItems(answerList);
                    // Adding question to list
                    questionList.add(question);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "异常: " + e);
            // As in the other readers, a failure anywhere above returns null, including a
            // malformed type fragment that SQLite rejects.
            questionList = null;
        }
        return questionList;
    }

    /**
     * Builds one exam paper from five type buckets: typeList entries 0 to 4 set the LIMIT for
     * type_id 2 to 6 in that order, by position only, without reading each entry's own typeId.
     * typeList needs at least five entries, or get() throws inside the try and null is returned.
     * Example: nums 10, 10, 5, 5, 2 ask for up to 32 questions from one library.
     */
    public List<QuestionResponse> getExamQuestionsByType(String library_id, String question_table,
                                                         String answer_table, List<ExamSetResponse> typeList) {
        List<QuestionResponse> questionList = new ArrayList<>();
        // Select All Query
        try {
            // Each subquery filters one type_id, so no row can appear in two of them and UNION
            // drops nothing. None has ORDER BY, so which rows fill each LIMIT is left to SQLite.
            // The literal type_id = 2 still matches text "2" because the TEXT column affinity is
            // applied to the number before comparing. A num of 0 yields no questions of that type,
            // and a negative num lifts the limit for it.
            String selectQuery = "SELECT * FROM " +
                    "( SELECT * FROM ( SELECT * FROM " + question_table + " WHERE library_id = ? AND type_id = 2 LIMIT " + String.valueOf(typeList.get(0).getNum()) +
                    ") UNION SELECT * FROM ( SELECT * FROM " + question_table + " WHERE library_id = ? AND type_id = 3 LIMIT " + String.valueOf(typeList.get(1).getNum()) +
                    ") UNION SELECT * FROM ( SELECT * FROM " + question_table + " WHERE library_id = ? AND type_id = 4 LIMIT " + String.valueOf(typeList.get(2).getNum()) +
                    ") UNION SELECT * FROM ( SELECT * FROM " + question_table + " WHERE library_id = ? AND type_id = 5 LIMIT " + String.valueOf(typeList.get(3).getNum()) +
                    ") UNION SELECT * FROM ( SELECT * FROM " + question_table + " WHERE library_id = ? AND type_id = 6 LIMIT " + String.valueOf(typeList.get(4).getNum()) +
                    "))";
            Log.d(TAG, "sql: " + selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            // Five placeholders, one per subquery, all bound to the same library_id.
            Cursor cursor = db.rawQuery(selectQuery,
                    new String[]{library_id, library_id, library_id, library_id, library_id});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    QuestionResponse question = new QuestionResponse();
                    // Same column mapping and per-question option query as getQuestions.
                    question.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    question.setId(cursor.getString(cursor.getColumnIndex("id")));
                    question.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                    question.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                    question.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                    question.setQuestionCode(cursor.getString(cursor.getColumnIndex("question_code")));
                    question.setQuestionContent(cursor.getString(cursor.getColumnIndex("question_content")));
                    question.setOptionCount(cursor.getInt(cursor.getColumnIndex("option_count")));
                    question.setAnalysisOfSubject(cursor.getString(cursor.getColumnIndex("analysis_of_subject")));
                    question.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                    question.setOptionType(cursor.getString(cursor.getColumnIndex("option_type")));
                    question.setSpaceNumber(cursor.getInt(cursor.getColumnIndex("space_number")));
                    question.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                    question.setQuestionContentJson(cursor.getString(cursor.getColumnIndex("question_content_json")));
                    question.setpId(cursor.getString(cursor.getColumnIndex("p_id")));
                    question.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                    question.setRight_count(cursor.getInt(cursor.getColumnIndex("right_count")));
                    question.setWrong_count(cursor.getInt(cursor.getColumnIndex("wrong_count")));
                    question.setIsAnswer(cursor.getInt(cursor.getColumnIndex("is_answer")));
                    question.setCheckedAnswer(cursor.getString(cursor.getColumnIndex("checked_answer")));
                    question.setModule_type(cursor.getInt(cursor.getColumnIndex("module_type")));
                    question.setAnswerWrongCount(cursor.getInt(cursor.getColumnIndex("answer_wrong_count")));
                    question.setExamWrong(cursor.getInt(cursor.getColumnIndex("exam_wrong")));
                    question.setIsCollected(cursor.getInt(cursor.getColumnIndex("is_collected")));

                    // 读取当前问题的答案
                    String selectQueryItem =
                            "SELECT * FROM " + answer_table
                                    + " where question_id = ?";

                    Cursor cur = db.rawQuery(selectQueryItem,
                            new String[]{question.getId()});
                    List<QuestionAnswerItemResponse> answerList = new ArrayList<>();
                    if (cur.moveToNext()) {
                        do {
                            QuestionAnswerItemResponse item = new QuestionAnswerItemResponse();
                            item.setId(cur.getString(cur.getColumnIndex("id")));
                            item.setLibraryId(cur.getString(cur.getColumnIndex("library_id")));
                            item.setItemCode(cur.getString(cur.getColumnIndex("item_code")));
                            item.setItemContent(cur.getString(cur.getColumnIndex("item_content")));
                            item.setIsRight(cur.getString(cur.getColumnIndex("is_right")));
                            item.setQuestionId(cur.getString(cur.getColumnIndex("question_id")));

                            answerList.add(item);
                        } while (cur.moveToNext());
                    }

                    cur.close();
                    question.setQuestionItems(answerList);
                    // Adding question to list
                    questionList.add(question);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "异常: " + e);
            // Null here can come from a short typeList as well as from a SQL error.
            questionList = null;
        }
        return questionList;
    }

    /**
     * 删除当前id对应的题目数据
     *
     * @param question 问题对象
     */
    public void deleteQuestion(QuestionResponse question) {
        // 查询问题id
        String id = question.getId();

        // Only wrong_questions is touched, and every row with this id is removed; option rows in
        // wrongAnswers are left in place. The question's id must be non-null, since a null bind
        // argument makes the call throw, and there is no catch here.
        SQLiteDatabase db = this.getWritableDatabase();

        // 删除数据库当前id对应的问题
        db.delete("wrong_questions", "id = ?",
                new String[]{id});

        db.close();
    }

    /**
     * Removes every row of the questions table for one library; the answers table is not touched,
     * and a failure is only logged, so the caller cannot tell it happened.
     */
    public void deleteQuestionByLibrary(String library_id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "delete from questions where library_id = ? ";
            db.execSQL(sql, new String[]{library_id});
            db.close();
        } catch (Exception e) {
            Log.d(TAG, "删除异常: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Same as deleteQuestionByLibrary but over wrong_questions, leaving wrongAnswers as it is.
     */
    public void deleteErrorQuestionByLibrary(String library_id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "delete from wrong_questions where library_id = ? ";
            db.execSQL(sql, new String[]{library_id});
            db.close();
        } catch (Exception e) {
            Log.d(TAG, "删除异常: " + e);
            e.printStackTrace();
        }
    }

    /**
     * 查找数据库中是否存在当前id对应的题目
     * 有就返回存在的问题信息
     *
     * @param question_table 问题表名称
     * @param answer_table   选项表名称
     * @param id             问题id
     * @return 问题信息对象
     */
    public QuestionResponse searchQuestion(String question_table, String answer_table, String id) {
        // Reads the first row with this id from question_table plus its options from answer_table.
        // Returns null when nothing matches and also when anything throws, and the exception is
        // swallowed without a log, so null alone does not show which case occurred.
        QuestionResponse question;
        try {
            String selectQuery = "SELECT  * FROM " + question_table + " where id = ?";


            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

            // looping through first row
            if (cursor.moveToFirst()) {
                // Only the first matching row is mapped; further rows with the same id are
                // ignored.
                question = new QuestionResponse();
                question.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                question.setId(cursor.getString(cursor.getColumnIndex("id")));
                question.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                question.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                question.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                question.setQuestionCode(cursor.getString(cursor.getColumnIndex("question_code")));
                question.setQuestionContent(cursor.getString(cursor.getColumnIndex("question_content")));
                question.setOptionCount(cursor.getInt(cursor.getColumnIndex("option_count")));
                question.setAnalysisOfSubject(cursor.getString(cursor.getColumnIndex("analysis_of_subject")));
                question.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                question.setOptionType(cursor.getString(cursor.getColumnIndex("option_type")));
                question.setSpaceNumber(cursor.getInt(cursor.getColumnIndex("space_number")));
                question.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                question.setQuestionContentJson(cursor.getString(cursor.getColumnIndex("question_content_json")));
                question.setpId(cursor.getString(cursor.getColumnIndex("p_id")));
                question.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                question.setRight_count(cursor.getInt(cursor.getColumnIndex("right_count")));
                question.setWrong_count(cursor.getInt(cursor.getColumnIndex("wrong_count")));
                question.setIsAnswer(cursor.getInt(cursor.getColumnIndex("is_answer")));
                question.setCheckedAnswer(cursor.getString(cursor.getColumnIndex("checked_answer")));
                question.setModule_type(cursor.getInt(cursor.getColumnIndex("module_type")));
                question.setAnswerWrongCount(cursor.getInt(cursor.getColumnIndex("answer_wrong_count")));
                question.setExamWrong(cursor.getInt(cursor.getColumnIndex("exam_wrong")));
                question.setIsCollected(cursor.getInt(cursor.getColumnIndex("is_collected")));

                // 读取当前问题的答案
                String selectQueryItem =
                        "SELECT * FROM " + answer_table
                                + " where question_id = ?";

                // Options are looked up by the id read back from the row, which equals the id
                // argument.
                Cursor cur = db.rawQuery(selectQueryItem,
                        new String[]{question.getId()});
                List<QuestionAnswerItemResponse> answerList = new ArrayList<>();
                if (cur.moveToNext()) {
                    do {
                        QuestionAnswerItemResponse item = new QuestionAnswerItemResponse();
                        item.setId(cur.getString(cur.getColumnIndex("id")));
                        item.setLibraryId(cur.getString(cur.getColumnIndex("library_id")));
                        item.setItemCode(cur.getString(cur.getColumnIndex("item_code")));
                        item.setItemContent(cur.getString(cur.getColumnIndex("item_content")));
                        item.setIsRight(cur.getString(cur.getColumnIndex("is_right")));
                        item.setQuestionId(cur.getString(cur.getColumnIndex("question_id")));
                        answerList.add(item);
                    } while (cur.moveToNext());
                }
                cur.close();
                question.setQuestionItems(answerList);
                // Both branches close the cursor and give back the connection reference before
                // returning.
                cursor.close();
                db.close();
            } else {
                question = null;
                cursor.close();
                db.close();
            }

        } catch (Exception e) {
            question = null;
        }

        return question;
    }

    /**
     * 清空所有表
     */
    public void clear() {
        // Drops the same five tables as onUpgrade and recreates them empty on the live connection,
        // removing all questions, options and exam settings; the database version is not changed.
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "clear() returned: 更新表了");
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS questions");
        db.execSQL("DROP TABLE IF EXISTS wrong_questions");
        db.execSQL("DROP TABLE IF EXISTS answers");
        db.execSQL("DROP TABLE IF EXISTS wrongAnswers");
        db.execSQL("DROP TABLE IF EXISTS exam_set_list");
        // Create tables again
        onCreate(db);
    }

    /**
     * count(*) always returns exactly one row, so moveToFirst succeeds and column 0 holds the
     * total, 0 when nothing matches. typeId 3 is bound as "3" and matches type_id stored as text
     * "3". An exception also yields 0, indistinguishable from an empty match.
     */
    public long searchQuestionCount(String question_table, String library_id, int typeId) {
        long count;
        try {
            String sqlString = "";
            sqlString = "select count(*) from " + question_table + " where " +
                    "library_id = ? and " +
                    "type_id = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sqlString, new String[]{library_id, String.valueOf(typeId)});
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d(TAG, "异常: " + e);
            e.printStackTrace();
            count = 0;
        }

        return count;
    }

    /**
     * Counts every row of the given table for one library regardless of type; the table name is
     * spliced in, so the caller chooses between questions and wrong_questions.
     */
    public long getWrongQuestionCount(String question_table, String library_id) {
        long count;
        try {
            String sqlString = "";
            sqlString = "select count(*) from " + question_table + " where " +
                    "library_id = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sqlString, new String[]{library_id});
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d(TAG, "异常: " + e);
            e.printStackTrace();
            count = 0;
        }

        return count;
    }

    /**
     * Substring search over question_content in the questions table, with options always read from
     * answers. Key "abc" binds "%abc%"; SQLite LIKE ignores ASCII case by default, % or _ inside
     * key act as wildcards, and a null key becomes the text "%null%".
     */
    public List<QuestionResponse> searchByKey(String key) {
        SQLiteDatabase db;
        List<QuestionResponse> result;
        try {
            result = new ArrayList<>();
            // The readable getter is used here, with the same extra reference that db.close()
            // gives back below.
            db = this.getReadableDatabase();
            String selectQuery = "SELECT * FROM questions WHERE question_content LIKE ?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + key + "%"});

            // looping through first row
            if (cursor.moveToFirst()) {
                do {
                    QuestionResponse question = new QuestionResponse();
                    question.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    question.setId(cursor.getString(cursor.getColumnIndex("id")));
                    question.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                    question.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                    question.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                    question.setQuestionCode(cursor.getString(cursor.getColumnIndex("question_code")));
                    question.setQuestionContent(cursor.getString(cursor.getColumnIndex("question_content")));
                    question.setOptionCount(cursor.getInt(cursor.getColumnIndex("option_count")));
                    question.setAnalysisOfSubject(cursor.getString(cursor.getColumnIndex("analysis_of_subject")));
                    question.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                    question.setOptionType(cursor.getString(cursor.getColumnIndex("option_type")));
                    question.setSpaceNumber(cursor.getInt(cursor.getColumnIndex("space_number")));
                    question.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                    question.setQuestionContentJson(cursor.getString(cursor.getColumnIndex("question_content_json")));
                    question.setpId(cursor.getString(cursor.getColumnIndex("p_id")));
                    question.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                    question.setRight_count(cursor.getInt(cursor.getColumnIndex("right_count")));
                    question.setWrong_count(cursor.getInt(cursor.getColumnIndex("wrong_count")));
                    question.setIsAnswer(cursor.getInt(cursor.getColumnIndex("is_answer")));
                    question.setCheckedAnswer(cursor.getString(cursor.getColumnIndex("checked_answer")));
                    question.setModule_type(cursor.getInt(cursor.getColumnIndex("module_type")));
                    question.setAnswerWrongCount(cursor.getInt(cursor.getColumnIndex("answer_wrong_count")));
                    question.setExamWrong(cursor.getInt(cursor.getColumnIndex("exam_wrong")));
                    question.setIsCollected(cursor.getInt(cursor.getColumnIndex("is_collected")));

                    // 读取当前问题的答案
                    String selectQueryItem =
                            "SELECT * FROM answers"
                                    + " where question_id = ?";

                    // Options come from the fixed answers table, matching the fixed questions
                    // table searched above.
                    Cursor cur = db.rawQuery(selectQueryItem,
                            new String[]{question.getId()});
                    List<QuestionAnswerItemResponse> answerList = new ArrayList<>();
                    if (cur.moveToNext()) {
                        do {
                            QuestionAnswerItemResponse item = new QuestionAnswerItemResponse();
                            item.setId(cur.getString(cur.getColumnIndex("id")));
                            item.setLibraryId(cur.getString(cur.getColumnIndex("library_id")));
                            item.setItemCode(cur.getString(cur.getColumnIndex("item_code")));
                            item.setItemContent(cur.getString(cur.getColumnIndex("item_content")));
                            item.setIsRight(cur.getString(cur.getColumnIndex("is_right")));
                            item.setQuestionId(cur.getString(cur.getColumnIndex("question_id")));

                            answerList.add(item);
                        } while (cur.moveToNext());
                    }

                    cur.close();
                    question.setQuestionItems(answerList);
                    // Adding question to list
                    result.add(question);
                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d(TAG, "异常: " + e);
            e.printStackTrace();
            // Like the other list readers, a failure returns null rather than the rows found so
            // far.
            result = null;
        }

        return result;
    }

    /**
     * 创建固定考试项目
     *
     * @return 插入的考试信息的_id
     */
    public long insertExamSet(String tableName, ExamSetResponse examSet) {
        // Upserts one exam-setting row keyed by library_id plus type_id, so through this method
        // each library holds at most one row per type. Returns the new rowid on insert, the
        // caller's _id on update, and -1 on any exception; db.insert also returns -1 when the
        // insert itself fails.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sqlString = "";
            sqlString = "SELECT * FROM " + tableName + " where " +
                    "library_id = ? and " +
                    "type_id = ?";
            // typeId is bound as text, e.g. "2", and the INTEGER affinity of type_id converts it
            // to 2 for the comparison.
            Cursor c = db.rawQuery(sqlString, new String[]{examSet.getLibraryId(), String.valueOf(examSet.getTypeId())});
            int length = 0;
            // Same presence test as in insertQuestions: isAfterLast on a fresh cursor is true only
            // for an empty result.
            if (!c.isAfterLast()) {
                length = length + 1;
            }
            c.close();
            final long id;

            ContentValues values = new ContentValues();
            if (length > 0) {
                //如果同库且同题型存在则更新
                String sql = "update " + tableName + " set " +
                        "library_id = ?, " +
                        "type_id = ? , " +
                        "num = ? , " +
                        "item_number = ?, " +
                        "score = ?, " +
                        "exam_time_length = ? " +
                        "Where " +
                        "library_id = ? and " +
                        "type_id = ?";
                // Six new values, then library_id and type_id again for the WHERE clause; every
                // row with that pair is rewritten.
                db.execSQL(sql, new String[]{
                        examSet.getLibraryId(),
                        String.valueOf(examSet.getTypeId()),
                        String.valueOf(examSet.getNum()),
                        String.valueOf(examSet.getItemNumber()),
                        String.valueOf(examSet.getScore()),
                        String.valueOf(examSet.getExamTimeLength()),
                        examSet.getLibraryId(),
                        String.valueOf(examSet.getTypeId())
                });

                // The caller's _id is returned unchanged, not read back from the table.
                id = examSet.get_id();

            } else {
                // 第一次插入数据
                values.put("library_id", examSet.getLibraryId());
                values.put("type_id", examSet.getTypeId());
                values.put("num", examSet.getNum());
                values.put("item_number", examSet.getItemNumber());
                values.put("score", examSet.getScore());
                values.put("exam_time_length", examSet.getExamTimeLength());

                // insert row
                id = db.insert(tableName, null, values);
            }

            db.close();

            // 返回把新插入的数据的id
            return id;

        } catch (Exception e) {
            Log.d(TAG, "异常: " + e);
            return -1;
        }
    }

    /**
     * Returns every exam-setting row for one library. There is no ORDER BY, so rows come back in
     * whatever order SQLite yields them, and _id is not copied into the objects. On an exception
     * the stack trace is printed and the rows gathered so far are returned, never null.
     */
    public List<ExamSetResponse> getExamSet(String table, String library_id) {
        List<ExamSetResponse> result = new ArrayList<>();
        try {
            String selectQuery =
                    "SELECT * FROM " + table
                            + " WHERE library_id = ?";
            Log.d(TAG, "selectQuery: " + selectQuery);
            // Readable getter, paired with db.close() below once the cursor is closed.
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{library_id});

            // looping through all rows
            if (cursor.moveToFirst()) {
                do {
                    ExamSetResponse examSetResponse = new ExamSetResponse();
                    examSetResponse.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                    examSetResponse.setTypeId(cursor.getInt(cursor.getColumnIndex("type_id")));
                    examSetResponse.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                    examSetResponse.setItemNumber(cursor.getInt(cursor.getColumnIndex("item_number")));
                    examSetResponse.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                    examSetResponse.setExamTimeLength(cursor.getInt(cursor.getColumnIndex("exam_time_length")));

                    result.add(examSetResponse);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Counts one library's rows with the given is_collected value; collected 1 is bound as "1" and
     * matches the stored integer 1 through column affinity. Failures log and return 0.
     */
    public long getCollectedCount(String table_name, String library_id, int collected) {
        long count;
        try {
            String sqlString = "";
            sqlString = "select count(*) from " + table_name + " where " +
                    "library_id = ? and " +
                    "is_collected = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sqlString, new String[]{library_id, String.valueOf(collected)});
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.d(TAG, "异常: " + e);
            e.printStackTrace();
            count = 0;
        }

        return count;
    }

    /**
     * 获取收藏列表
     *
     * @return 题目列表数组
     */
    public List<QuestionResponse> getCollectedQuestionList(String question_table, String answer_table,
                                                           String library_id, int is_collected) {
        // Same row mapping and per-question option query as getQuestions, limited to rows of one
        // library whose is_collected is 1; an empty result gives an empty list, a failure gives
        // null.
        List<QuestionResponse> questionList = new ArrayList<>();
        // Select All Query
        try {
            String selectQuery = "SELECT  * FROM " + question_table
                    + " where library_id = ? and "
                    + "is_collected= 1";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{library_id});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    QuestionResponse question = new QuestionResponse();
                    question.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    question.setId(cursor.getString(cursor.getColumnIndex("id")));
                    question.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                    question.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                    question.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                    question.setQuestionCode(cursor.getString(cursor.getColumnIndex("question_code")));
                    question.setQuestionContent(cursor.getString(cursor.getColumnIndex("question_content")));
                    question.setOptionCount(cursor.getInt(cursor.getColumnIndex("option_count")));
                    question.setAnalysisOfSubject(cursor.getString(cursor.getColumnIndex("analysis_of_subject")));
                    question.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                    question.setOptionType(cursor.getString(cursor.getColumnIndex("option_type")));
                    question.setSpaceNumber(cursor.getInt(cursor.getColumnIndex("space_number")));
                    question.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                    question.setQuestionContentJson(cursor.getString(cursor.getColumnIndex("question_content_json")));
                    question.setpId(cursor.getString(cursor.getColumnIndex("p_id")));
                    question.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                    question.setRight_count(cursor.getInt(cursor.getColumnIndex("right_count")));
                    question.setWrong_count(cursor.getInt(cursor.getColumnIndex("wrong_count")));
                    question.setIsAnswer(cursor.getInt(cursor.getColumnIndex("is_answer")));
                    question.setCheckedAnswer(cursor.getString(cursor.getColumnIndex("checked_answer")));
                    question.setModule_type(cursor.getInt(cursor.getColumnIndex("module_type")));
                    question.setAnswerWrongCount(cursor.getInt(cursor.getColumnIndex("answer_wrong_count")));
                    question.setExamWrong(cursor.getInt(cursor.getColumnIndex("exam_wrong")));
                    question.setIsCollected(cursor.getInt(cursor.getColumnIndex("is_collected")));

                    // 读取当前问题的答案
                    String selectQueryItem =
                            "SELECT * FROM " + answer_table
                                    + " where question_id = ?";

                    // Options are read per question from answer_table, joined on the question's
                    // text id.
                    Cursor cur = db.rawQuery(selectQueryItem,
                            new String[]{question.getId()});
                    List<QuestionAnswerItemResponse> answerList = new ArrayList<>();
                    if (cur.moveToNext()) {
                        do {
                            QuestionAnswerItemResponse item = new QuestionAnswerItemResponse();
                            item.setId(cur.getString(cur.getColumnIndex("id")));
                            item.setLibraryId(cur.getString(cur.getColumnIndex("library_id")));
                            item.setItemCode(cur.getString(cur.getColumnIndex("item_code")));
                            item.setItemContent(cur.getString(cur.getColumnIndex("item_content")));
                            item.setIsRight(cur.getString(cur.getColumnIndex("is_right")));
                            item.setQuestionId(cur.getString(cur.getColumnIndex("question_id")));

                            answerList.add(item);
                        } while (cur.moveToNext());
                    }

                    cur.close();
                    question.setQuestionItems(answerList);
                    // Adding question to list
                    questionList.add(question);
                } while (cursor.moveToNext());
            }

            cursor.close();
            // Closing here returns the reference taken by getWritableDatabase; the shared
            // connection stays open for other callers.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "读题异常: " + e);
            questionList = null;
        }
        return questionList;
    }
}

/*
 * Shows the practice and mock-exam setup screen for one question library, switching between two
 * panels with one pair of tabs. getData reads the library id, name and mode flag from the
 * launching intent, styles the tabs and asks the server for the library's question types. When
 * they arrive, setAdapter first builds the exam settings from the local database (saved rows, or
 * one default row per type) and then fills the practice list. Starting an exam saves the settings
 * locally, posts them to the server and opens the exam screen with them; tapping a type opens
 * practice for that type, and a matching result reloads the types.
 */
package com.obverel.yszm.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.ExamScoreAdapter;
import com.obverel.yszm.adapter.item.QuestionTypeAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.study.ExamSetData;
import com.obverel.yszm.response.study.ExamSetResponse;
import com.obverel.yszm.response.study.QuestionBankResponse;
import com.obverel.yszm.response.study.QuestionTypeResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.ActivityController;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.devider.CustomDecoration;
import com.obverel.yszm.view.devider.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 功能: 练习和考试的入口
 */

public class PracticeAndExamSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_question_practice, tv_mock_exam, tv_library_name;
    private TextView tv_count, tv_score, tv_score1;
    private RecycleViewForScrollView recyclerView_practice, recyclerView_exam;
    private View layout_score;
    private EditText et_time;

    private List<QuestionBankResponse> list_library;
    /**
     * Question types from the latest successful server reply, cleared and refilled each time;
     * practice list clicks read it by adapter position, and default exam rows are built from it.
     */
    private List<QuestionTypeResponse> list_practice;
    /**
     * Per-type exam settings; the same list object backs the exam adapter, is written to the
     * database, uploaded and handed to the exam screen.
     */
    private List<ExamSetResponse> list_exam;
    private DatabaseHelper db;

    /**
     * True selects the practice tab and list, false the exam tab and score panel; it is passed on
     * unchanged to the library chooser.
     */
    private boolean flag; //模考或者练习的标志位
    /**
     * Replaced in getData by the intent extra, which is null when the extra is absent; it keys the
     * type request, the local settings lookup and the exam intent.
     */
    private String library_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pracitce_exam);
        ActivityController.addStudyActivity(this);
    }

    @Override
    protected void findViewById() {
        // mTitle is not declared here, so it comes from BaseActivity.
        mTitle = (TextView) findViewById(R.id.mTitle);
        et_time = (EditText) findViewById(R.id.et_time);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_score1 = (TextView) findViewById(R.id.tv_score1);
        layout_score = findViewById(R.id.layout_score);
        tv_mock_exam = (TextView) findViewById(R.id.tv_mock_exam);
        tv_question_practice = (TextView) findViewById(R.id.tv_question_practice);

        tv_library_name = (TextView) findViewById(R.id.tv_library_name);

        // The practice list uses the recyclerView id and the exam settings list uses
        // recyclerView_type.
        recyclerView_practice = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView_exam = (RecycleViewForScrollView) findViewById(R.id.recyclerView_type);

        recyclerView_practice.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_exam.setLayoutManager(new LinearLayoutManager(this));

        recyclerView_practice.addItemDecoration(new CustomDecoration(this, 1, R.mipmap.ic_gray3, 0));
        recyclerView_exam.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, R.color.transparent));

        recyclerView_practice.setFocusable(false);

    }

    @Override
    protected void getData() {
        db = SQLitManager.getInstance(this);
        list_library = new ArrayList<>();
        list_practice = new ArrayList<>();
        list_exam = new ArrayList<>();
        Intent intent = getIntent();
        library_id = intent.getStringExtra(Constants.LIBRARY_ID);
        String library_name = intent.getStringExtra(Constants.LIBRARY_NAME);
        // A missing "flag" extra reads as false, so the screen then opens on the exam tab.
        flag = intent.getBooleanExtra("flag", false);
        tv_library_name.setText(TextUtils.isEmpty(library_name) ? "" : library_name);
        if (flag) {
            tv_question_practice.setBackgroundResource(R.drawable.shape_blue1);
            // A resource id of 0 removes the background, leaving only the selected tab
            // highlighted.
            tv_mock_exam.setBackgroundResource(0);
            tv_question_practice.setTextColor(getResources().getColor(R.color.white1));
            tv_mock_exam.setTextColor(getResources().getColor(R.color.black1));
            recyclerView_practice.setVisibility(View.VISIBLE);
            layout_score.setVisibility(View.GONE);
            mTitle.setText(R.string.study);
        } else {
            tv_question_practice.setBackgroundResource(0);
            tv_mock_exam.setBackgroundResource(R.drawable.shape_blue1);
            tv_question_practice.setTextColor(getResources().getColor(R.color.black1));
            tv_mock_exam.setTextColor(getResources().getColor(R.color.white));
            recyclerView_practice.setVisibility(View.GONE);
            layout_score.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.exam);
        }

        // The exam settings and both lists are built only once this request succeeds; until then
        // both panels stay empty.
        getQuestionTypeList(library_id);
    }

    /**
     * Sends the logged-in user id and the library id as query options, together with the map from
     * Util.getSessionMap3, and handles the reply on the subscriber below.
     */
    private void getQuestionTypeList(String library_id) {
        Map<String, Object> options = new HashMap<>();
        String user_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        options.put("userId", user_id);
        options.put("libraryId", library_id);
        Map<String, Object> map1 = Util.getSessionMap3(this);
        Subscriber<HttpListResult<QuestionTypeResponse>> subscriber = new Subscriber<HttpListResult<QuestionTypeResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError(): " + e);
                Util.toast(PracticeAndExamSetActivity.this, "题型加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpListResult<QuestionTypeResponse> listHttpResult) {
                Log.d("fan", "onNext(): " + listHttpResult);

                // Replies whose status is not the string "200" are dropped without a message,
                // leaving the earlier lists in place.
                if ("200".equals(listHttpResult.getStatus())) {
                    if (list_practice.size() != 0) list_practice.clear();
                    list_practice.addAll(listHttpResult.getData());
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getQuestionTypeList(subscriber, options, map1);
    }

    /**
     * Needs list_practice already filled, since default rows are made from it. With no saved rows
     * for this library, each type gets a row whose item number is that type's local question count
     * and whose score is 1; for example, types holding 30 and 12 local questions give rows of 30
     * and 12 items. Saved rows are used as they are.
     */
    private void getExamSet(String library_id) {
        List<ExamSetResponse> list = db.getExamSet("exam_set_list", library_id);
        for (int i = 0; i < list.size(); i++) {
        }
        if (list == null || list.size() == 0) {
            //本地没有考试设置时，按题型初始化默认设置
            list_exam.clear();
            for (int i = 0; i < list_practice.size(); i++) {
                ExamSetResponse examSetResponse = new ExamSetResponse(library_id, list_practice.get(i).getTypeId());
                int typeId = examSetResponse.getTypeId();
                long count = db.searchQuestionCount("questions", library_id, typeId);
                // The long count from the database is narrowed to int for the row.
                examSetResponse.setItemNumber((int) count);
                examSetResponse.setScore(1);
                list_exam.add(examSetResponse);
            }
        } else {
            list_exam.clear();
            list_exam.addAll(list);
            // saveExamSet writes the same time length to every row, so the first row's value
            // stands for the whole set.
            et_time.setText(list.get(0).getExamTimeLength() + "");
        }
        Log.d("fan", "list_exam: " + list_exam.size());
        setExamTypeAdapter();
    }

    /**
     * Attaches a fresh adapter over list_exam and shows the totals. Each row adds its getNum to
     * the question total, and its score only when that number is nonzero; for example rows (10
     * questions, score 2) and (0, score 5) give 10 questions and 2 points.
     */
    private void setExamTypeAdapter() {
        final ExamScoreAdapter adapter = new ExamScoreAdapter(this, list_exam);
        recyclerView_exam.setAdapter(adapter);
        int count = 0, score = 0;
        for (int i = 0; i < list_exam.size(); i++) {
            int number = list_exam.get(i).getNum();
            count += number;
            if (number != 0)
                score += list_exam.get(i).getScore();
        }
        tv_count.setText(String.valueOf(count) + "题");
        tv_score.setText(String.valueOf(score) + "分");
        // Both totals must be nonzero before the per-question value is computed. Otherwise
        // tv_score1 is cleared.
        tv_score1.setText(count != 0 && score != 0 ? Util.deciMal(score, count) + "分/题" : "");
        // Lets the adapter ask for the totals to be recomputed; the body repeats the sums above on
        // the current list_exam.
        adapter.setRefreshData(new ExamScoreAdapter.RefreshData() {
            @Override
            public void refreshData() {
                int count = 0, score = 0;
                for (int i = 0; i < list_exam.size(); i++) {
                    int number = list_exam.get(i).getNum();
                    count += number;
                    if (number != 0)
                        score += list_exam.get(i).getScore();
                }
                tv_count.setText(String.valueOf(count) + "题");
                tv_score.setText(String.valueOf(score) + "分");
                tv_score1.setText(count != 0 && score != 0 ? Util.deciMal(score, count) + "分/题" : "");
            }
        });
    }

    /**
     * Runs after every successful type reply, so both adapters are replaced each time; the exam
     * settings are built first because they read list_practice.
     */
    private void setAdapter() {
        getExamSet(library_id);
        QuestionTypeAdapter adapter = new QuestionTypeAdapter(this, list_practice, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // A position of -1 means the clicked view is not bound to an adapter item, so the
                // click is ignored.
                int i = recyclerView_practice.getChildAdapterPosition(view);
                if (-1 != i) {
                    //点击题型跳到练习页面
                    Intent intent = new Intent(PracticeAndExamSetActivity.this, StudyAnswerQuestionActivity.class);
                    intent.putExtra(Constants.MODULE_TYPE, 1);//标记这是从练习题目的入口进去的
                    QuestionTypeResponse resp = list_practice.get(i);
                    // The library id comes from the clicked type item, not from the library_id
                    // field.
                    String id = resp.getLibraryId();
                    int type_id = resp.getTypeId();
                    intent.putExtra(Constants.LIBRARY_ID, id);
                    intent.putExtra(Constants.TYPE_ID, type_id);
                    // Request code 200 is the one onActivityResult checks.
                    startActivityForResult(intent, 200);
                }
            }
        });
        recyclerView_practice.setAdapter(adapter);
    }

    @Override
    protected void setData() {
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_change_library).setOnClickListener(this);
        findViewById(R.id.tv_start_exam).setOnClickListener(this);
        tv_question_practice.setOnClickListener(this);
        tv_mock_exam.setOnClickListener(this);
        // The title bar's right-hand view doubles as a library chooser and shares the
        // change-library handling.
        TextView rightView = (TextView) findViewById(R.id.tv_right);
        rightView.setText(R.string.choose_library);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(this);
        rightView.setTextColor(getResources().getColor(R.color.black1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_library:
            case R.id.tv_right:
                //换题库按钮跳到选择题库页面
                Intent intent0 = new Intent(this, LibraryListActivity.class);
                // The chooser receives the current mode flag so it can reopen in the same mode.
                intent0.putExtra("flag", flag);
                startActivity(intent0);
                break;
            case R.id.tv_mock_exam:
                //切换到模拟考试设置
                tv_mock_exam.setBackgroundResource(R.drawable.shape_blue1);
                tv_question_practice.setTextColor(getResources().getColor(R.color.black1));
                tv_question_practice.setBackgroundResource(0);
                tv_mock_exam.setTextColor(getResources().getColor(R.color.white1));
                recyclerView_practice.setVisibility(View.GONE);
                layout_score.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_question_practice:
                //切换到题型练习列表
                tv_question_practice.setBackgroundResource(R.drawable.shape_blue1);
                tv_mock_exam.setBackgroundResource(0);
                tv_question_practice.setTextColor(getResources().getColor(R.color.white1));
                tv_mock_exam.setTextColor(getResources().getColor(R.color.black1));
                recyclerView_practice.setVisibility(View.VISIBLE);
                layout_score.setVisibility(View.GONE);
                // Hides the soft keyboard, which the time field in the panel now hidden may have
                // opened.
                Util.hideInputManager(this, tv_question_practice);
                break;
            case R.id.tv_start_exam:
                //跳转到模考题目
                int total_count = 0, total_score = 0;
                for (int i = 0; i < list_exam.size(); i++) {
                    ExamSetResponse resp = list_exam.get(i);
                    Log.d("fan", "ExamSet: " + resp.toString());
                    total_count += resp.getNum();
                    total_score += resp.getScore();
                }

                // Only the question total is checked; a total of 0 stops here with a toast and
                // nothing is saved.
                if (total_count == 0) {
                    Util.toast(this, "题目数量合计为不能为0");
                    return;
                }

                // An empty field means a time of 0. Digits beyond int range are refused with a
                // toast.
                String time = et_time.getText().toString().trim();
                int h = 0;
                if (!TextUtils.isEmpty(time)) {
                    try {
                        h = Integer.parseInt(time);
                    } catch (NumberFormatException e) {
                        Util.toast(this, "请输入有效的考试时长");
                        return;
                    }
                }

                //点击之后,ExamSet上传到服务器并且保存到本地, 在跳转页面
                saveExamSet(h);

                Intent intent = new Intent(this, ExamAnswerQuestionActivity.class);
                // The cast works because list_exam is the ArrayList made in getData; its rows must
                // also be Serializable for the extra to be written.
                intent.putExtra("list_type", (Serializable) list_exam);
                intent.putExtra("library_id", library_id);
                // Module type 3 marks the exam entry, where type clicks use 1 for practice.
                intent.putExtra(Constants.MODULE_TYPE, 3);
                startActivity(intent);
                break;
        }

    }

    /**
     * Stamps each row with the time from the field and inserts it into exam_set_list, then posts
     * the whole set as JSON. The upload's subscriber does nothing on any outcome, so the exam
     * starts whatever the server replies.
     */
    private void saveExamSet(int examTime) {
        String time = et_time.getText().toString().trim();
        int h = 0;
        // The caller has already parsed this text without error, so parseInt succeeds here; an
        // empty field gives 0.
        if (!TextUtils.isEmpty(time))
            h = Integer.parseInt(time);
        //点击之后,ExamSet插入到本地
        for (int i = 0; i < list_exam.size(); i++) {
            list_exam.get(i).setExamTimeLength(h);
            db.insertExamSet("exam_set_list", list_exam.get(i));
        }
        Subscriber subscriber;
        //点击之后,ExamSet上传到服务器
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);

        ExamSetData examSetData = new ExamSetData();
        examSetData.setList(list_exam);
        examSetData.setLibraryId(library_id);
        examSetData.setUserId(login_unicode_id);
        examSetData.setExamTimeLength(examTime);

        Map<String, Object> options = new HashMap<>();
        // The user id goes both in the query options and inside the JSON body.
        options.put("userId", login_unicode_id);
        Gson gson = new Gson();
        String json = gson.toJson(examSetData);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Map<String, Object> map = Util.getSessionMap3(this);
        subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        };
        HttpMethods.getInstance().saveExamSet(subscriber, options, requestBody, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result coded 200 from the practice screen started above reloads the types, using
        // the "id" extra of the returned intent.
        if (200 == requestCode && 200 == resultCode) {
            String id = data.getStringExtra("id");
            getQuestionTypeList(id);
        }
    }
}

/*
 * Shows the outcome of a finished exam and offers three ways back into ExamAnswerQuestionActivity.
 * getData copies the question list and score-setting list out of the launching Intent into fields,
 * then fills the text views from the result object, so the view fields must already be bound when
 * it runs. onClick forwards those same two lists: only the wrongly answered questions, the whole
 * paper for review, or the whole paper for a fresh attempt that also closes this screen.
 */
package com.obverel.yszm.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.response.study.ExamResultResponse;
import com.obverel.yszm.response.study.ExamSetResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExaminationResultsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_all_count;
    private TextView tv_right_count;
    private TextView tv_wrong_count;
    private TextView tv_null_count;
    private TextView tv_start_time1;
    private TextView tv_start_time;
    private TextView tv_end_time1;
    private TextView tv_end_time;
    private TextView tv_all_and_wrong;
    private TextView tv_test_time;
    private TextView tv_score;
    private TextView tv_total_score;
    /**
     * Own lists holding the launch extras, so the wrong-question filter and every outgoing Intent
     * work from the data received when the screen opened.
     */
    private List<QuestionResponse> questionList;
    private List<ExamSetResponse> examSetList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_results);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue11));
    }

    @Override
    protected void findViewById() {
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        tv_right_count = (TextView) findViewById(R.id.tv_right_count);
        tv_wrong_count = (TextView) findViewById(R.id.tv_wrong_count);
        tv_null_count = (TextView) findViewById(R.id.tv_null_count);
        tv_start_time1 = (TextView) findViewById(R.id.tv_start_time1);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time1 = (TextView) findViewById(R.id.tv_end_time1);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_all_and_wrong = (TextView) findViewById(R.id.tv_all_and_wrong);
        tv_test_time = (TextView) findViewById(R.id.tv_test_time);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_total_score = (TextView) findViewById(R.id.tv_total_score);
    }

    @Override
    protected void getData() {
        examSetList = new ArrayList<>();
        questionList = new ArrayList<>();
        Intent intent = getIntent();
        // The "result", "questionList" and "scoreSet1" extras must all be present: a null list
        // makes addAll throw a NullPointerException, and a null result fails on its first getter.
        ExamResultResponse resultResponse = (ExamResultResponse) intent.getSerializableExtra("result");
        List<QuestionResponse> questionList1 = (List<QuestionResponse>) intent.getSerializableExtra("questionList");
        questionList.addAll(questionList1);
        List<ExamSetResponse> scoreSet = (List<ExamSetResponse>) intent.getSerializableExtra("scoreSet1");
        examSetList.addAll(scoreSet);

        // The "" prefix turns each value into text before it reaches setText.
        tv_all_count.setText("" + resultResponse.getQuestionNum());
        tv_right_count.setText("" + resultResponse.getCorrectQuestionNum());
        tv_wrong_count.setText("" + resultResponse.getErrorQuestionNum());
        tv_null_count.setText("" + resultResponse.getDoneQuestionNum());
        tv_test_time.setText(Util.FormatSecondTime12(resultResponse.getExamUseTime()));
        // Start and end times are split on a space into a date part (index 0, the *1 views) and a
        // time part (index 1); "D T" puts "T" in tv_start_time and "D" in tv_start_time1, while a
        // value with no space throws ArrayIndexOutOfBoundsException at index 1.
        tv_start_time.setText(resultResponse.getStartTime().split(" ")[1]);
        tv_start_time1.setText(resultResponse.getStartTime().split(" ")[0]);
        tv_end_time.setText(resultResponse.getEndTime().split(" ")[1]);
        tv_end_time1.setText(resultResponse.getEndTime().split(" ")[0]);
        tv_total_score.setText("满分 " + resultResponse.getFullMark());
        tv_score.setText("" + resultResponse.getScore());
        // Summary line built from the total and wrong counts; 20 questions with 3 wrong gives 20
        // and 3 in the sentence.
        tv_all_and_wrong.setText("本次共答" + resultResponse.getQuestionNum() + "题，答错" + resultResponse.getErrorQuestionNum() + "题");
    }

    @Override
    protected void setData() {
        // mTitle is a field inherited from BaseActivity and is bound here instead of in
        // findViewById.
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.examination_results);
        mTitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_check_wrong).setOnClickListener(this);
        findViewById(R.id.tv_review_papers).setOnClickListener(this);
        findViewById(R.id.tv_re_answer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_wrong:
                // A question counts as wrong only when it has a non-empty checked answer and
                // isUserIsRight is false, so unanswered questions are left out; with 10 questions,
                // 6 right, 2 wrong and 2 blank, the list holds 2.
                List<QuestionResponse> list = new ArrayList<>();
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionResponse questionResponse = questionList.get(i);
                    boolean userIsRight = questionResponse.isUserIsRight();
                    String checkedAnswer = questionResponse.getCheckedAnswer();
                    if (!TextUtils.isEmpty(checkedAnswer) && !userIsRight) {
                        list.add(questionResponse);
                    }
                }
                // With no wrong answers a toast is shown and the screen stays open.
                if (list.size() == 0) {
                    Util.toast(this, "该考试没有错题");

                } else {
                    // Same extras as the review button (flag 2, module type 3), but carrying only
                    // the filtered questions.
                    Intent intent = new Intent(this, ExamAnswerQuestionActivity.class);
                    intent.putExtra("flag", 2);
                    intent.putExtra("questionList", (Serializable) list);
                    intent.putExtra(Constants.MODULE_TYPE, 3);
                    intent.putExtra("scoreSet1", (Serializable) examSetList);
                    startActivity(intent);
                }
                break;
            case R.id.tv_review_papers:
                Intent intent1 = new Intent(this, ExamAnswerQuestionActivity.class);
                intent1.putExtra("flag", 2);
                intent1.putExtra("questionList", (Serializable) questionList);
                intent1.putExtra(Constants.MODULE_TYPE, 3);
                intent1.putExtra("scoreSet1", (Serializable) examSetList);
                startActivity(intent1);
                break;
            // A new attempt uses flag 1 and module type 2 with the full question list; finish()
            // removes this results screen so Back does not return to it.
            case R.id.tv_re_answer:
                Intent intent2 = new Intent(this, ExamAnswerQuestionActivity.class);
                intent2.putExtra("flag", 1);
                intent2.putExtra("questionList", (Serializable) questionList);
                intent2.putExtra(Constants.MODULE_TYPE, 2);
                intent2.putExtra("scoreSet1", (Serializable) examSetList);
                startActivity(intent2);
                finish();
                break;
        }
    }
}

/*
 * Robolectric tests of mock exams, each starting from the StudySteps flow that logs a new user in
 * and downloads bank 301. They check the settings screen and what it stores locally and sends to
 * the server stub. They also check the answering screen's pager, index popup and back key. Exams
 * are handed in by hand or by the timer running out, and the grading is read in
 * ExamResultActivity, ExaminationResultsActivity and the saved exam record. A score set per
 * question type is split over that type's questions, and the handed-in totals show this.
 */
package com.obverel.yszm.exam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.study.ExamAnswerQuestionActivity;
import com.obverel.yszm.activity.study.ExamResultActivity;
import com.obverel.yszm.activity.study.ExaminationResultsActivity;
import com.obverel.yszm.activity.study.PracticeAndExamSetActivity;
import com.obverel.yszm.response.study.ExamSetResponse;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.view.datepicker.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mock exams from the 学习 tab: setting one up, taking it, handing it in, the results.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExamTest extends StudySteps {

    @Test
    public void setUpMockExam() {
        PracticeAndExamSetActivity set = examSetup();
        RecyclerView types = set.findViewById(R.id.recyclerView_type);
        // The settings list has five type rows, one per question type; with every count still
        // empty, starting is refused with a toast.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 5);
        set.findViewById(R.id.tv_start_exam).performClick();
        assertEquals("题目数量合计为不能为0", lastToast());

        View single = row(types, 0);
        // The single choice row shows how many questions of its type the bank holds, here 2.
        assertEquals("共2题", ((TextView) single.findViewById(R.id.tv_question_count)).getText().toString());
        type(single, R.id.et_question_count, "2");
        type(single, R.id.et_question_score, "10");
        View multiple = row(types, 1);
        type(multiple, R.id.et_question_count, "1");
        type(multiple, R.id.et_question_score, "5");
        // Totals add over the rows: 2 + 1 = 3 questions and 10 + 5 = 15 points.
        assertEquals("3题", text(set, R.id.tv_count));
        assertEquals("15分", text(set, R.id.tv_score));
        // Emptying a row's count drops the row from both totals, its score included, so 2
        // questions and 10 points remain.
        type(multiple, R.id.et_question_count, "");
        assertEquals("2题", text(set, R.id.tv_count));
        assertEquals("10分", text(set, R.id.tv_score));
        type(multiple, R.id.et_question_count, "1");
        ((EditText) set.findViewById(R.id.et_time)).setText("30");
        set.findViewById(R.id.tv_start_exam).performClick();

        ExamAnswerQuestionActivity exam = next(set, ExamAnswerQuestionActivity.class);
        assertNotNull(exam);
        // The settings are kept in SQLite under "exam_set_list" for bank "301", one entry per type
        // row and five in all, each carrying the time.
        List<ExamSetResponse> saved = SQLitManager.getInstance(set).getExamSet("exam_set_list", "301");
        assertEquals(5, saved.size());
        assertEquals(2, saved.get(0).getNum());
        assertEquals(10, saved.get(0).getScore());
        assertEquals(30, saved.get(0).getExamTimeLength());
        // The upload follows the start, so the test waits until the server stub holds it; list
        // index 1 is the multiple choice row, set to 1.
        waitFor(() -> server.exam.examSet(user.loginUnicodeId, "301") != null);
        JsonObject sent = server.exam.examSet(user.loginUnicodeId, "301");
        assertEquals(30, sent.get("examTimeLength").getAsInt());
        assertEquals(1, sent.getAsJsonArray("list").get(1).getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void takeExam() {
        ExamAnswerQuestionActivity exam = startExam();
        NoScrollViewPager pager = exam.findViewById(R.id.viewPager);
        // The pager holds the 2 + 1 questions of the default setup: the two single choice
        // questions first, then the multiple choice one, hence two equal type ids and a third that
        // differs.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2", question(page(pager, 0)).getTypeId());
        assertEquals("2", question(page(pager, 1)).getTypeId());
        assertEquals("3", question(page(pager, 2)).getTypeId());
        // The title counts down from the 30 minutes set, and the pattern allows for the first
        // seconds having passed.
        waitFor(() -> text(exam, R.id.mTitle).matches("(30:0|29:\\d+)"));

        exam.findViewById(R.id.tv_finish_count).performClick();
        // tv_finish_count opens a PopupWindow whose grid has one cell per question.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.gv_index);
        assertEquals(3, grid.getAdapter().getCount());
        pager.setCurrentItem(0);
        // Clicking the third cell moves the pager from 0 to 2, and tv_finish_count then reads
        // "3/3": with nothing answered, this is the page counted from 1 over the total.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_item).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", text(exam, R.id.tv_finish_count));

        // The back key does not leave at once; it asks "是否放弃答题？", and only confirming finishes the
        // exam.
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否放弃答题？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_count)).getText().toString());
        confirmDialog();
        assertEquals(true, exam.isFinishing());
    }

    @Test
    public void handIn() {
        ExamAnswerQuestionActivity exam = startExam();
        // Scores are set per type, so each single choice question is worth 10 / 2 = 5 and the
        // multiple choice one 5. The right first single choice and the right multiple choice give
        // 5 + 5 = 10 of 15.
        answerTwoOfThree(exam);
        handIn(exam);
        ExamResultActivity result = next(exam, ExamResultActivity.class);
        assertEquals("电力安全工作规程", text(result, R.id.tv_name));
        assertEquals("考试时长:1分钟", text(result, R.id.tv_time));
        assertEquals("10.0", text(result, R.id.tv_score));
        assertEquals("总分:15.0", text(result, R.id.tv_total_score));
        LineChart chart = result.findViewById(R.id.lineChart);
        ILineDataSet rights = chart.getData().getDataSetByIndex(0);
        float[] perType = new float[5];
        // The chart's first data set counts right answers per type, one entry for each of the five
        // types: one right single choice and one right multiple choice.
        for (int i = 0; i < 5; i++) {
            perType[i] = rights.getEntryForIndex(i).getY();
        }
        assertEquals("[1.0, 1.0, 0.0, 0.0, 0.0]", java.util.Arrays.toString(perType));
        // Drawing onto a 400 by 300 bitmap runs the chart's rendering, and the test passes only if
        // this does not throw.
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));

        // The record kept by the server stub must agree with the screen: 10 of 15, 2 right and 1
        // wrong.
        com.obverel.yszm.stub.ExamApi.Exam saved = server.exam.exams(user.loginUnicodeId).get(0);
        assertEquals(10.0, saved.score, 0);
        assertEquals(15.0, saved.fullMark, 0);
        assertEquals(2, saved.correctQuestionNum);
        assertEquals(1, saved.errorQuestionNum);
        assertEquals(3, saved.errorIds.split(",").length);
    }

    @Test
    public void timeRunsOut() {
        ExamAnswerQuestionActivity exam = startExam();
        NoScrollViewPager pager = exam.findViewById(R.id.viewPager);
        Fragment first = page(pager, 0);
        choose(first, wrong(question(first)));
        // Setting the activity's private field "time" to 1 brings the countdown to its end, so the
        // exam is handed in without tv_finish.
        ReflectionHelpers.setField(exam, "time", 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_count) != null);
        assertEquals("考试时间到，已自动交卷", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_count)).getText().toString());
        confirmDialog();
        ExaminationResultsActivity results = next(exam, ExaminationResultsActivity.class);
        // Of the 3 questions only the first was answered, and wrongly: 0 right, 1 wrong and 2
        // unanswered.
        assertEquals("3", text(results, R.id.tv_all_count));
        assertEquals("0", text(results, R.id.tv_right_count));
        assertEquals("1", text(results, R.id.tv_wrong_count));
        assertEquals("2", text(results, R.id.tv_null_count));
        assertEquals("满分 15.0", text(results, R.id.tv_total_score));

        // 查看错题: the wrong question alone, read only
        results.findViewById(R.id.tv_check_wrong).performClick();
        // The review shows only the one wrong question, with tv_finish hidden so the review cannot
        // be handed in.
        ExamAnswerQuestionActivity review = next(results, ExamAnswerQuestionActivity.class);
        NoScrollViewPager reviewPager = review.findViewById(R.id.viewPager);
        waitFor(() -> reviewPager.getAdapter() != null);
        assertEquals(1, reviewPager.getAdapter().getCount());
        assertEquals(question(first).getId(), question(page(reviewPager, 0)).getId());
        assertEquals(View.GONE, review.findViewById(R.id.tv_finish).getVisibility());

        // 重新答题: all the questions again, with the settings' time and scores
        results.findViewById(R.id.tv_re_answer).performClick();
        // "重新答题" restarts with all 3 questions, carries no answer over and counts down from 30
        // minutes again.
        ExamAnswerQuestionActivity again = next(results, ExamAnswerQuestionActivity.class);
        NoScrollViewPager againPager = again.findViewById(R.id.viewPager);
        waitFor(() -> againPager.getAdapter() != null);
        assertEquals(3, againPager.getAdapter().getCount());
        assertEquals("", question(page(againPager, 0)).getCheckedAnswer());
        waitFor(() -> text(again, R.id.mTitle).matches("(30:0|29:\\d+)"));
    }

    @Test
    public void caseBlanksWithSeveralGroupsAreGradedBlankByBlank() {
        // Row 4 with 2 questions at 10 points gives 5 per question. Both answered in full score
        // 10.0, and the chart's fifth entry counts 2 right.
        ExamAnswerQuestionActivity exam = startExam(examSetup(), 4, "2", "10");
        NoScrollViewPager pager = exam.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            Fragment page = page(pager, i);
            // q30109: 工作票<操作票&许可^监护, weights 0.25&0.25&0.5; q30110: 断电<停电^心肺复苏
            boolean permit = question(page).getRightAnswer().startsWith("工作票");
            RecyclerView blanks = page.getView().findViewById(R.id.recyclerView);
            type(row(blanks, 0), R.id.et_content, permit ? "办理工作票并经许可" : "先断电");
            type(row(blanks, 1), R.id.et_content, permit ? "工作负责人监护" : "做心肺复苏");
        }
        handIn(exam);
        ExamResultActivity result = next(exam, ExamResultActivity.class);
        assertEquals("10.0", text(result, R.id.tv_score));
        LineChart chart = result.findViewById(R.id.lineChart);
        assertEquals(2.0, chart.getData().getDataSetByIndex(0).getEntryForIndex(4).getY(), 0);
        assertEquals(2, server.exam.exams(user.loginUnicodeId).get(0).correctQuestionNum);
    }

    @Test
    public void partlyRightShortAnswerIsWrong() {
        // Row 3 with 1 question worth 10 points.
        ExamAnswerQuestionActivity exam = startExam(examSetup(), 3, "1", "10");
        NoScrollViewPager pager = exam.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        Fragment page = page(pager, 0);
        assertEquals("停电<断电&验电&接地", question(page).getRightAnswer()); // weights 0.4&0.3&0.3
        ((EditText) page.getView().findViewById(R.id.et_content)).setText("先停电，再验电");
        ReflectionHelpers.setField(exam, "time", 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_count) != null);
        confirmDialog();
        ExaminationResultsActivity results = next(exam, ExaminationResultsActivity.class);
        // The answer holds "停电" and "验电" but not "接地", so it earns weights 0.4 + 0.3 = 0.7 of 10
        // points, shown as 7.0.
        assertEquals("7.0", text(results, R.id.tv_score));
        // A part score still counts the question as wrong, so it is the one question in the wrong
        // review.
        assertEquals("0", text(results, R.id.tv_right_count));
        assertEquals("1", text(results, R.id.tv_wrong_count));
        results.findViewById(R.id.tv_check_wrong).performClick();
        ExamAnswerQuestionActivity review = next(results, ExamAnswerQuestionActivity.class);
        NoScrollViewPager reviewPager = review.findViewById(R.id.viewPager);
        waitFor(() -> reviewPager.getAdapter() != null);
        assertEquals(1, reviewPager.getAdapter().getCount());
    }
}

/*
 * Robolectric tests of the wrong-question screens. Each first produces wrong answers through the
 * StudySteps flows, either a wrongly practised question in bank 301 or a handed-in exam with one
 * wrong answer. They then check the per-bank and per-exam lists of WrongQuestionCategoryActivity1
 * and the practice and review screens these open. They also check MockExamActivity built directly,
 * and the WrongQuestionFragment and ExamWrongQuestionFragment lists hosted in a bare activity.
 * Results are compared on screen and against the server stub and local SQLite data.
 */
package com.obverel.yszm.exam;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.study.CheckExamWrongQuestionActivity;
import com.obverel.yszm.activity.study.ExamAnswerQuestionActivity;
import com.obverel.yszm.activity.study.MockExamActivity;
import com.obverel.yszm.activity.study.PracticeAndExamSetActivity;
import com.obverel.yszm.activity.study.WrongQuestionActivity;
import com.obverel.yszm.activity.study.WrongQuestionCategoryActivity1;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.fragment.study.ExamWrongQuestionFragment;
import com.obverel.yszm.fragment.study.WrongQuestionFragment;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.stub.ExamApi;
import com.obverel.yszm.view.datepicker.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wrong questions of the 学习 tab: per bank (练习错题), per exam (考试记录), and the two list
 * fragments.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WrongQuestionTest extends StudySteps {

    /**
     * Uses the studyTab field that studyTab() sets inside examSetup, so a test must first go
     * through examSetup or startExam; the book is expected to be started from main.
     */
    private WrongQuestionCategoryActivity1 wrongBook() {
        studyTab.findViewById(R.id.iv_wrong_book).performClick();
        return next(main, WrongQuestionCategoryActivity1.class);
    }

    /**
     * Reads a TextView inside a row view, while the StudySteps version reads from an activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each screen checked this way must hold exactly one question, the single wrong one, and that
     * question is returned.
     */
    private static QuestionResponse firstPage(android.app.Activity pagerActivity) {
        NoScrollViewPager pager = pagerActivity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        return question(page(pager, 0));
    }

    @Test
    public void wrongQuestionsPerBank() {
        // practiseWrong leaves one wrongly answered question in bank 301, so the bank row counts
        // 1.
        QuestionResponse wrong = practiseWrong(examSetup());
        WrongQuestionCategoryActivity1 book = wrongBook();
        RecyclerView banks = ((SuperRecyclerView) book.findViewById(R.id.recyclerView_practice)).getRecyclerView();
        View bank = row(banks, 0);
        assertEquals("电力安全工作规程", text(bank, R.id.tv_name));
        assertEquals("1", text(bank, R.id.tv_count));

        bank.performClick();
        // Clicking the bank first asks which mode to open, and the confirm button is labelled
        // "错题练习".
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("错题练习", ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString());
        confirmDialog();
        WrongQuestionActivity practise = next(book, WrongQuestionActivity.class);
        // Confirming opens practice on the same question with its answer cleared.
        QuestionResponse again = firstPage(practise);
        assertEquals(wrong.getId(), again.getId());
        assertEquals("", again.getCheckedAnswer());
        assertEquals("错题练习", text(practise, R.id.mTitle));

        row(banks, 0).performClick();
        // Cancelling the same dialog instead opens a review that keeps the wrong answer given in
        // practice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        WrongQuestionActivity review = next(book, WrongQuestionActivity.class);
        assertEquals(wrong.getCheckedAnswer(), firstPage(review).getCheckedAnswer());
        assertEquals("错题查看", text(review, R.id.mTitle));
    }

    @Test
    public void examHistory() {
        ExamAnswerQuestionActivity exam = startExam();
        // answerTwoOfThree returns the second single choice question, the one answered wrong.
        QuestionResponse wrong = answerTwoOfThree(exam);
        handIn(exam);
        ExamApi.Exam saved = server.exam.exams(user.loginUnicodeId).get(0);

        WrongQuestionCategoryActivity1 book = wrongBook();
        book.findViewById(R.id.tv_mock_exam).performClick();
        RecyclerView exams = ((SuperRecyclerView) book.findViewById(R.id.recyclerView_exam)).getRecyclerView();
        // The first exam row shows tv_test_time "1", 2 of 3 right, 10.0 of 15.0 points and the
        // hand-in time the server stored.
        View row = row(exams, 0);
        assertEquals("电力安全工作规程", text(row, R.id.tv_title));
        assertEquals("1", text(row, R.id.tv_test_time));
        assertEquals("2/3", text(row, R.id.tv_right_count));
        assertEquals("10.0/15.0", text(row, R.id.tv_score));
        assertEquals("交卷时间: " + saved.endTime, text(row, R.id.tv_time));

        // The row's "查看错题" shows the wrong question with the answer given in the exam.
        row.findViewById(R.id.tv_check_wrong).performClick();
        CheckExamWrongQuestionActivity check = next(book, CheckExamWrongQuestionActivity.class);
        QuestionResponse shown = firstPage(check);
        assertEquals(wrong.getId(), shown.getId());
        assertEquals(wrong.getCheckedAnswer(), shown.getCheckedAnswer());
        assertEquals("错题查看", text(check, R.id.mTitle));

        // The same records in MockExamActivity (which nothing in the app starts), under its two exams
        MockExamActivity mock = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        ListView records = mock.findViewById(R.id.list_view);
        // MockExamActivity loads its list only after a wait, which ends when the single record is
        // there.
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        View record = records.getAdapter().getView(0, null, records);
        assertEquals("电力安全工作规程", text(record, R.id.tv_title));
        assertEquals("10.0/15.0", text(record, R.id.tv_score));
        assertEquals(2, ((RecyclerView) mock.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    private static <T extends Fragment> View host(T fragment) {
        // A bare FragmentActivity hosts the fragment, and commitNow runs the transaction at once,
        // so getView already returns the view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void wrongQuestionFragments() {
        PracticeAndExamSetActivity set = examSetup();
        practiseWrong(set);
        // The exam reuses the same settings screen, so there is no second examSetup and no second
        // login.
        handIn(startExam(set));
        // The practice error reaches the server only after a wait, and the delete below is checked
        // against this same list.
        waitFor(() -> !server.study.practiceErrors(user.loginUnicodeId, "301").isEmpty());

        // 错题库: a downloaded bank opens its wrong questions, or clears them here and at the server
        View banks = host(WrongQuestionFragment.newInstance());
        View bank = row(((SuperRecyclerView) banks.findViewById(R.id.recyclerView)).getRecyclerView(), 0);
        assertEquals("电力安全工作规程", text(bank, R.id.tv_name));
        bank.findViewById(R.id.rl_error_library).performClick();
        // Clicking rl_error_library expands the row to show ll_three with its actions.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.ll_three).getVisibility());
        bank.findViewById(R.id.tv_check_wrong).performClick();
        // The started activity is read from the hosting activity, the fragment's context, and its
        // extras carry bank "301" and module type 3.
        Intent open = shadowOf((android.app.Activity) banks.getContext()).getNextStartedActivity();
        assertEquals(WrongQuestionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("301", open.getStringExtra(Constants.LIBRARY_ID));
        assertEquals(3, open.getIntExtra(Constants.MODULE_TYPE, 0));
        bank.findViewById(R.id.tv_delete).performClick();
        confirmDialog();
        // Deleting and confirming empties the local "wrong_questions" count for bank 301, and the
        // server list must then empty too.
        assertEquals(0, SQLitManager.getInstance(set).getWrongQuestionCount("wrong_questions", "301"));
        waitFor(() -> server.study.practiceErrors(user.loginUnicodeId, "301").isEmpty());

        // 考试错题: this user's exams; 查看错题 opens the exam screen in review mode
        View exams = host(ExamWrongQuestionFragment.newInstance());
        View exam = row(((SuperRecyclerView) exams.findViewById(R.id.recyclerView)).getRecyclerView(), 0);
        assertEquals("电力安全工作规程", text(exam, R.id.tv_title));
        // The exam row counts all 3 questions of the default setup.
        assertEquals("3", text(exam, R.id.tv_all_count));
        exam.findViewById(R.id.tv_check_wrong).performClick();
        open = shadowOf((android.app.Activity) exams.getContext()).getNextStartedActivity();
        assertEquals(ExamAnswerQuestionActivity.class.getName(), open.getComponent().getClassName());
        // Like the bank's check, the exam's check passes module type 3 to the screen it starts.
        assertEquals(3, open.getIntExtra(Constants.MODULE_TYPE, 0));
    }
}

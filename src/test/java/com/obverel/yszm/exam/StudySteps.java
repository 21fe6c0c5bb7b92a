package com.obverel.yszm.exam;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.AppTestBase;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.study.ExamAnswerQuestionActivity;
import com.obverel.yszm.activity.study.LibraryListActivity;
import com.obverel.yszm.activity.study.PracticeAndExamSetActivity;
import com.obverel.yszm.activity.study.StudyAnswerQuestionActivity;
import com.obverel.yszm.adapter.viewpager.StudyAnswerQuestionAdapter;
import com.obverel.yszm.fragment.StudyFragment;
import com.obverel.yszm.response.study.QuestionAnswerItemResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.view.datepicker.NoScrollViewPager;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps of the study tab that the exam tests share: log in, download a bank, set up and
 * start an exam, answer questions.
 */
public abstract class StudySteps extends AppTestBase {
    protected AccountApi.User user;
    protected MainActivity main;
    protected View studyTab;

    /** Logs a new user in and opens the 学习 tab. */
    protected View studyTab() {
        user = newUser();
        main = login(user);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitFor(() -> true);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StudyFragment) {
                return studyTab = fragment.getView();
            }
        }
        throw new AssertionError("no 学习 tab");
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row view at a position of a RecyclerView, once it is laid out. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> {
            idle(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle(20);
    }

    /** 学习 → 模拟考试 with no bank yet: downloads bank 301 and opens it (the exam settings). */
    protected PracticeAndExamSetActivity examSetup() {
        studyTab().findViewById(R.id.iv_mock_exam).performClick();
        LibraryListActivity libraries = next(main, LibraryListActivity.class);
        RecyclerView list = ((SuperRecyclerView) libraries.findViewById(R.id.recyclerView)).getRecyclerView();
        row(list, 0).performClick();
        confirmDialog();
        waitFor(() -> "数据更新完成".equals(lastToast()));
        row(list, 0).performClick();
        return next(libraries, PracticeAndExamSetActivity.class);
    }

    static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A page of a question pager (built when the pager shows it). */
    static Fragment page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        idle(20);
        Fragment fragment = ((StudyAnswerQuestionAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> fragment.getView() != null);
        return fragment;
    }

    static QuestionResponse question(Fragment page) {
        return (QuestionResponse) page.getArguments().getSerializable("questionResponse");
    }

    /** Picks the options of a choice question whose codes are in the given codes. */
    static void choose(Fragment page, String codes) {
        RecyclerView options = page.getView().findViewById(R.id.recyclerView_answer);
        List<QuestionAnswerItemResponse> items = question(page).getQuestionItems();
        for (int i = 0; i < items.size(); i++) {
            if (codes.contains(items.get(i).getItemCode())) {
                row(options, i).performClick();
            }
        }
    }

    /** A wrong option of a choice question. */
    static String wrong(QuestionResponse question) {
        for (QuestionAnswerItemResponse item : question.getQuestionItems()) {
            if (!question.getRightAnswer().contains(item.getItemCode())) {
                return item.getItemCode();
            }
        }
        throw new AssertionError();
    }

    /** Sets up 2 single choice questions worth 10 and 1 multiple choice worth 5, 30 minutes, and starts. */
    protected ExamAnswerQuestionActivity startExam() {
        return startExam(examSetup());
    }

    protected ExamAnswerQuestionActivity startExam(PracticeAndExamSetActivity set) {
        return startExam(set, 0, "2", "10", 1, "1", "5");
    }

    /** Sets, per type row (0 single choice ... 4 case), the number and the score, 30 minutes; starts. */
    protected ExamAnswerQuestionActivity startExam(PracticeAndExamSetActivity set, Object... rowNumberScore) {
        set.findViewById(R.id.tv_mock_exam).performClick();
        RecyclerView types = set.findViewById(R.id.recyclerView_type);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 5);
        for (int i = 0; i < rowNumberScore.length; i += 3) {
            type(row(types, (Integer) rowNumberScore[i]), R.id.et_question_count, (String) rowNumberScore[i + 1]);
            type(row(types, (Integer) rowNumberScore[i]), R.id.et_question_score, (String) rowNumberScore[i + 2]);
        }
        ((EditText) set.findViewById(R.id.et_time)).setText("30");
        set.findViewById(R.id.tv_start_exam).performClick();
        ExamAnswerQuestionActivity exam = next(set, ExamAnswerQuestionActivity.class);
        NoScrollViewPager pager = exam.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        return exam;
    }

    /** Answers the first single choice question and the multiple choice one right, the second single choice wrong. */
    protected QuestionResponse answerTwoOfThree(ExamAnswerQuestionActivity exam) {
        NoScrollViewPager pager = exam.findViewById(R.id.viewPager);
        for (int i = 0; i < 3; i++) {
            Fragment page = page(pager, i);
            QuestionResponse question = question(page);
            choose(page, i == 1 ? wrong(question) : question.getRightAnswer());
        }
        return question(page(pager, 1));
    }

    /** Hands the exam in (tv_finish, confirm) and waits for the result screen to be started. */
    protected void handIn(ExamAnswerQuestionActivity exam) {
        exam.findViewById(R.id.tv_finish).performClick();
        confirmDialog();
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
    }

    /** Practises the first single choice question of the bank wrong (practice tab, 确定); returns it. */
    protected QuestionResponse practiseWrong(PracticeAndExamSetActivity set) {
        set.findViewById(R.id.tv_question_practice).performClick();
        RecyclerView types = set.findViewById(R.id.recyclerView);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 5);
        row(types, 0).performClick();
        StudyAnswerQuestionActivity practice = next(set, StudyAnswerQuestionActivity.class);
        NoScrollViewPager pager = practice.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        Fragment page = page(pager, 0);
        choose(page, wrong(question(page)));
        page.getView().findViewById(R.id.tv_confirm).performClick();
        return question(page);
    }
}

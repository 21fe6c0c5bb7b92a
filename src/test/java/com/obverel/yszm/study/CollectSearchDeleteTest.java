/*
 * Covers three study flows built on the StudySteps helpers: collecting a question while practising
 * and then practising only the collected ones, keyword search over downloaded questions, and
 * deleting a downloaded bank. Each test starts from a new user and opens a bank first, so that
 * bank's questions are on the device before the flow begins. Checks combine screen text, the
 * SQLite store reached through SQLitManager, preference values read with Util.getString, and the
 * practice errors recorded on the server.
 */
package com.obverel.yszm.study;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.mine.study.DeleteLibraryActivity;
import com.obverel.yszm.activity.study.LibraryListActivity;
import com.obverel.yszm.activity.study.OnlineStudyActivity;
import com.obverel.yszm.activity.study.PracticeAndExamSetActivity;
import com.obverel.yszm.activity.study.QuestionCollectLibraryActivity;
import com.obverel.yszm.activity.study.SearchLibraryOrQuestionActivity;
import com.obverel.yszm.activity.study.StudyAnswerQuestionActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Collecting questions and practising them, searching the downloaded banks, deleting a bank. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CollectSearchDeleteTest extends StudySteps {

    /**
     * Collects the question shown in a practice session. The collection screen then lists one
     * collected question for the first bank and none for the second.
     */
    @Test
    public void collectsAQuestionAndPractisesTheCollectedOnes() {
        MainActivity main = login(newUser());
        PracticeAndExamSetActivity practice = openBank(main, 0);
        StudyAnswerQuestionActivity pager = practise(practice, 2);
        click(pager, R.id.iv_collect);
        // The pager is left through PracticeTest's shared helper before the study tab is used.
        PracticeTest.leave(pager, practice);

        click(studyTab(main).getView(), R.id.iv_collection);
        QuestionCollectLibraryActivity banks = next(main, QuestionCollectLibraryActivity.class);
        SuperRecyclerView rows = banks.findViewById(R.id.recyclerView);
        assertEquals("已收藏 1 题", text(row(rows, 0, 2), R.id.tv_count));
        assertEquals("已收藏 0 题", text(row(rows, 1, 2), R.id.tv_count));
        // A bank with nothing collected does not open; a toast is shown instead.
        rows.getRecyclerView().getChildAt(1).performClick();
        assertEquals("暂未在该题库收藏题目", lastToast());

        rows.getRecyclerView().getChildAt(0).performClick();
        StudyAnswerQuestionActivity collected = next(banks, StudyAnswerQuestionActivity.class);
        // Opening the first bank practises only its one collected question, so progress reads 1/1
        // and the page shows a confirm button.
        waitFor(() -> "1/1".equals(text(collected, R.id.tv_finish_count)));
        assertTrue(text(page(collected), R.id.tv_question).contains("验电时，必须用电压等级合适而且合格的验电器"));
        assertEquals(View.VISIBLE, page(collected).findViewById(R.id.tv_confirm).getVisibility());
    }

    /**
     * Searches with the keyword that is already in the search field. It checks that matches are
     * highlighted and that the keyword is saved to history.
     */
    @Test
    public void searchesTheDownloadedQuestionsAndShowsOneWithItsAnswer() {
        MainActivity main = login(newUser());
        openBank(main, 0);
        // The online-study screen is built directly with Robolectric from an intent on main.
        OnlineStudyActivity online = Robolectric.buildActivity(OnlineStudyActivity.class, new Intent(main, OnlineStudyActivity.class)).setup().get();
        RecycleViewForScrollView types = online.findViewById(R.id.recyclerView_type);
        waitFor(() -> types.getChildCount() > 0);
        ((android.widget.EditText) types.getChildAt(0).findViewById(R.id.et_question_count)).setText("2");
        click(online, R.id.iv_right);
        SearchLibraryOrQuestionActivity search = next(online, SearchLibraryOrQuestionActivity.class);
        assertEquals("什么", text(search, R.id.et_key));
        click(search, R.id.iv_right);
        RecycleViewForScrollView results = search.findViewById(R.id.recyclerView1);
        // Six downloaded questions match the keyword.
        assertEquals(6, results.getAdapter().getItemCount());
        Spanned first = (Spanned) ((android.widget.TextView) row(results, 0, 1).findViewById(R.id.tv_question)).getText();
        // The first ForegroundColorSpan on the first result is red and covers exactly the keyword
        // within the question text.
        ForegroundColorSpan red = first.getSpans(0, first.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("在电气设备上工作，保证安全的组织措施中，首先要办理的是什么？", first.toString());
        assertEquals("什么", first.subSequence(first.getSpanStart(red), first.getSpanEnd(red)).toString());
        // The keyword is stored in search history under HISTORY2, followed by a comma.
        assertEquals("什么,", Util.getString(search, Constants.HISTORY2));

        // Opening a result shows the question with its right answer B, and the ll_error block is
        // visible.
        results.getChildAt(0).performClick();
        StudyAnswerQuestionActivity shown = next(search, StudyAnswerQuestionActivity.class);
        View page = page(shown);
        assertTrue(text(page, R.id.tv_question).contains("首先要办理的是什么"));
        assertEquals("正确答案: B", text(page, R.id.tv_right_answer));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_error).getVisibility());
    }

    /**
     * Practises one question of bank 301 with a chosen answer, so it lands in the local
     * wrong_questions table and in the server's practice errors. It then deletes the bank from the
     * fifth tab and checks that both places are emptied.
     */
    @Test
    public void deletesADownloadedBankLocallyAndAtTheStandIn() {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        PracticeAndExamSetActivity practice = openBank(main, 0);
        StudyAnswerQuestionActivity pager = practise(practice, 0);
        choose(pager, 0);
        PracticeTest.leave(pager, practice);
        // Both stores must hold the one wrong answer before the delete, so the zero counts
        // afterwards show that the delete cleared them.
        waitFor(() -> server.study.practiceErrors(user.loginUnicodeId, "301").size() == 1
                && SQLitManager.getInstance(practice).getWrongQuestionCount("wrong_questions", "301") == 1);

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        waitFor(() -> true);
        // The delete screen lists the single downloaded bank, and clicking it asks for
        // confirmation in a dialog.
        click(main, R.id.rl_delete_library);
        DeleteLibraryActivity delete = next(main, DeleteLibraryActivity.class);
        SuperRecyclerView rows = delete.findViewById(R.id.superRecyclerView);
        View bank = row(rows, 0, 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        bank.performClick();
        dialog("是否清除该题库的缓存？").findViewById(R.id.tv_confirm).performClick();
        // Once the only bank is gone, the empty view appears.
        waitFor(() -> delete.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);

        DatabaseHelper db = SQLitManager.getInstance(delete);
        // Local state for bank 301 is cleared: its questions, its wrong answers, the version
        // stored under its id and the current-bank id.
        assertEquals(0, db.searchQuestionCount("questions", "301", 2));
        assertEquals(0, db.getWrongQuestionCount("wrong_questions", "301"));
        assertEquals("", Util.getString(delete, "301"));
        assertEquals("", Util.getString(delete, Constants.NOW_LIBRARY_ID));
        // The server's practice errors for the bank are cleared too, and the bank list shows it as
        // not downloaded again.
        waitFor(() -> server.study.practiceErrors(user.loginUnicodeId, "301").isEmpty());
        LibraryListActivity list = bankList(main);
        assertEquals("未下载", text(row((SuperRecyclerView) list.findViewById(R.id.recyclerView), 0, 2), R.id.tv_status));
    }
}

/*
 * Robolectric tests that drive the study flow through the shared StudySteps helpers. Each test
 * logs in a fresh user, downloads a bank from the server stub and opens it, then taps a question
 * type to get the answer pager. They check three things after answers: what the screens show, what
 * lands in the local SQLite tables through DatabaseHelper, and what the server stub records for
 * that user. A pager's result reaches the practice screen only through leave, so a test calls it
 * before reading updated counts there. The last test edits the server's bank file and puts it back
 * in a finally block.
 */
package com.obverel.yszm.study;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.study.LibraryListActivity;
import com.obverel.yszm.activity.study.PracticeAndExamSetActivity;
import com.obverel.yszm.activity.study.StudyAnswerQuestionActivity;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.ApiServer;
import com.obverel.yszm.stub.StudyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PracticeAndExamSetActivity's practice tab and the question pages of StudyAnswerQuestionActivity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PracticeTest extends StudySteps {

    /** Leaves the pager with the back key and hands its result to the practice screen. */
    static void leave(StudyAnswerQuestionActivity pager, PracticeAndExamSetActivity practice) {
        // The back key goes through the pager's own key handling, and the assertion checks that
        // this handling finished the activity.
        pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pager.isFinishing());
        // Robolectric does not deliver a finished activity's result on its own, so this hands the
        // pager's result code and result intent to the practice screen as the answer to the
        // pager's own start intent.
        shadowOf(practice).receiveResult(pager.getIntent(), shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
    }

    /**
     * Type rows are read through row(..., 5), which waits until all five type rows exist; row 0
     * starts at none done out of two questions.
     */
    @Test
    public void practisesATypeAndReopensAtThePageLastLeft() {
        AccountApi.User user = newUser();
        PracticeAndExamSetActivity practice = openBank(login(user), 0);
        RecyclerView types = practice.findViewById(R.id.recyclerView);
        assertEquals("单选题", text(row(types, 0, 5), R.id.tv_question_type));
        assertEquals("已做 0/2", text(row(types, 0, 5), R.id.tv_finish_count));
        assertEquals("案例题", text(row(types, 4, 5), R.id.tv_question_type));

        StudyAnswerQuestionActivity pager = practise(practice, 0);
        assertEquals("单选题", text(pager, R.id.mTitle));
        assertEquals("1/2", text(pager, R.id.tv_finish_count));
        // Tapping the page counter opens a popup whose grid has one cell per question, and the
        // test waits for both cells before tapping the second.
        click(pager, R.id.tv_finish_count);
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_index);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.tv_item).performClick();
        // Cell 1 moves the pager to index 1, so the counter reads 2/2.
        assertEquals("2/2", text(pager, R.id.tv_finish_count));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPager)).getCurrentItem());
        // The answer reaches the server stub asynchronously, hence the wait for exactly one
        // recorded answer.
        choose(pager, 2);
        waitFor(() -> server.study.answers(user.loginUnicodeId).size() == 1);
        leave(pager, practice);
        // After leave, the first type row must count one of its two questions as done.
        waitFor(() -> "已做 1/2".equals(text(types.getChildAt(0), R.id.tv_finish_count)));

        StudyAnswerQuestionActivity again = practise(practice, 0);
        // Reopening the same type must come back on index 1, the page left last, not on the first
        // page.
        waitFor(() -> "2/2".equals(text(again, R.id.tv_finish_count)));
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * Page 0 is answered right with option 1 (B) and page 1 wrong with option 0 (A, the key being
     * C); only the wrong one may enter wrong_questions.
     */
    @Test
    public void anAnswerShowsRightOrWrongAndAWrongOneIsKeptWithItsCount() {
        AccountApi.User user = newUser();
        PracticeAndExamSetActivity practice = openBank(login(user), 0);
        StudyAnswerQuestionActivity pager = practise(practice, 0);
        View right = choose(pager, 1);
        // The analysis panel is expected visible once a right answer is confirmed.
        assertEquals(View.VISIBLE, right.findViewById(R.id.ll_error).getVisibility());
        assertEquals("已选答案：B", text(right, R.id.tv_your_answer));
        assertEquals("正确答案：B", text(right, R.id.tv_right_answer));
        assertEquals("工作票制度是保证安全的首要组织措施。", text(right, R.id.tv_analysis));
        // A right choice is coloured blue11; the wrong choice below is checked for red.
        assertEquals(pager.getResources().getColor(R.color.blue11), ((TextView) right.findViewById(R.id.tv_your_answer)).getCurrentTextColor());

        ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(1);
        View wrong = choose(pager, 0);
        assertEquals("正确答案：C", text(wrong, R.id.tv_right_answer));
        assertEquals(pager.getResources().getColor(R.color.red), ((TextView) wrong.findViewById(R.id.tv_your_answer)).getCurrentTextColor());
        // searchQuestion on wrong_questions gives null for a question answered right, while the
        // wrong one carries an error count of 1 after one miss.
        DatabaseHelper db = SQLitManager.getInstance(pager);
        assertEquals(1, db.searchQuestion("wrong_questions", "wrongAnswers", "q30102").getAnswerWrongCount());
        assertNull(db.searchQuestion("wrong_questions", "wrongAnswers", "q30101"));

        waitFor(() -> server.study.answers(user.loginUnicodeId).size() == 2);
        List<StudyApi.Answer> sent = server.study.answers(user.loginUnicodeId);
        // Answers are recorded in the order sent, so index 0 is page 0's B and index 1 is page 1's
        // A.
        assertEquals("B", sent.get(0).userChoose);
        assertEquals("A", sent.get(1).userChoose);
    }

    /**
     * Type row 3 pages take free text in et_content; the row 4 case page lists two blanks, each
     * with its own text field.
     */
    @Test
    public void shortAnswerAlternativesAndCaseBlanksAreGradedAndSent() {
        AccountApi.User user = newUser();
        PracticeAndExamSetActivity practice = openBank(login(user), 0);
        StudyAnswerQuestionActivity shortAnswers = practise(practice, 3);
        View page = page(shortAnswers);
        ((EditText) page.findViewById(R.id.et_content)).setText("先断电，再验电，然后接地");
        // A free-text answer is graded on 确定 like a choice: it stays out of wrong_questions, and
        // its text is stored as the checked answer in the questions table.
        click(page, R.id.tv_confirm);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_error).getVisibility());
        DatabaseHelper db = SQLitManager.getInstance(practice);
        assertNull(db.searchQuestion("wrong_questions", "wrongAnswers", "q30107"));
        assertEquals("先断电，再验电，然后接地", db.searchQuestion("questions", "answers", "q30107").getCheckedAnswer());
        // Returns to the practice screen so the case type can be opened from it.
        leave(shortAnswers, practice);

        StudyAnswerQuestionActivity cases = practise(practice, 4);
        View casePage = page(cases);
        RecyclerView blanks = casePage.findViewById(R.id.recyclerView);
        ((EditText) row(blanks, 0, 2).findViewById(R.id.et_content)).setText("办理工作票并经许可");
        ((EditText) row(blanks, 1, 2).findViewById(R.id.et_content)).setText("工作负责人监护");
        // Both blanks hold the keywords of the key shown for blank 0, so q30109 must not be
        // recorded as wrong.
        click(casePage, R.id.tv_confirm);
        assertEquals("正确答案：工作票或操作票、许可", text(blanks.getChildAt(0), R.id.tv_right_answer));
        assertNull(db.searchQuestion("wrong_questions", "wrongAnswers", "q30109"));

        waitFor(() -> server.study.answers(user.loginUnicodeId).size() == 2);
        List<StudyApi.Answer> sent = server.study.answers(user.loginUnicodeId);
        assertTrue(sent.get(0).right);
        // The case answer is sent as the blank texts joined with ^, blank 0 first.
        assertEquals("办理工作票并经许可^工作负责人监护", sent.get(1).userChoose);
        assertTrue(sent.get(1).right);
    }

    @Test
    public void aCaseBlankNamingBothAlternativesOfAKeywordIsRight() {
        PracticeAndExamSetActivity practice = openBank(login(newUser()), 0);
        View casePage = page(practise(practice, 4));
        RecyclerView blanks = casePage.findViewById(R.id.recyclerView);
        // q30109's key: 工作票<操作票&许可^监护, weights 0.25&0.25&0.5.
        ((EditText) row(blanks, 0, 2).findViewById(R.id.et_content)).setText("办理工作票或操作票并经许可");
        ((EditText) row(blanks, 1, 2).findViewById(R.id.et_content)).setText("工作负责人监护");
        // Blank 0 names both alternatives, 工作票 and 操作票, and the question must still stay out of
        // wrong_questions.
        click(casePage, R.id.tv_confirm);
        assertNull(SQLitManager.getInstance(practice).searchQuestion("wrong_questions", "wrongAnswers", "q30109"));
    }

    @Test
    public void aTypeWithNoLocalQuestionsOpensEmptyWithoutTheCollectStar() {
        PracticeAndExamSetActivity practice = openBank(login(newUser()), 0);
        // Bank 301, at list position 0 with question ids q301xx, loses its local questions after
        // the practice screen has already listed its types.
        SQLitManager.getInstance(practice).deleteQuestionByLibrary("301");
        StudyAnswerQuestionActivity pager = practise(practice, 0);
        // The pager still opens, but with no pages.
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, pager.findViewById(R.id.iv_collect).getVisibility());
    }

    /** A type's questions load on their own thread while the practice screen counts in the same database. */
    @Test
    public void questionsLoadWhileTheScreenReadsTheSameDatabase() {
        PracticeAndExamSetActivity practice = openBank(login(newUser()), 0);
        DatabaseHelper db = SQLitManager.getInstance(practice);
        // lost counts getQuestions calls that returned null; the worker makes 50 of them.
        AtomicInteger lost = new AtomicInteger();
        Thread loader = new Thread(() -> {
            for (int i = 0; i < 50; i++) {
                if (db.getQuestions("301", 2, 2, "questions", "answers") == null) lost.incrementAndGet();
            }
        });
        loader.start();
        // The test thread keeps counting in the same DatabaseHelper until the worker ends, so both
        // kinds of query overlap; the counts it reads are ignored.
        while (loader.isAlive()) {
            db.searchQuestionCount("questions", "301", 2);
        }
        // Any null from the worker fails the test.
        assertEquals(0, lost.get());
    }

    @Test
    public void anUpdatedBankIsCountedAndPractisedWithItsNewQuestion() throws Exception {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        PracticeAndExamSetActivity practice = openBank(main, 1);
        // Bank 302, at list position 1, starts with one question in its first type.
        assertEquals("已做 0/1", text(row((RecyclerView) practice.findViewById(R.id.recyclerView), 0, 5), R.id.tv_finish_count));

        StudyApi.Library bank = server.study.library("302");
        byte[] file;
        // The bank's JSON comes from the ApiServer class resources under files/, and its bytes are
        // kept so they can be put back later.
        try (InputStream in = ApiServer.class.getResourceAsStream("files/" + bank.libraryJson)) {
            file = in.readAllBytes();
        }
        JsonObject json = new JsonParser().parse(new String(file, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray questions = json.getAsJsonArray("questionList");
        // Copies the first question with every 30201 and SF-001 in its text replaced, so for
        // example q30201 becomes q30206 in the copy.
        questions.add(new JsonParser().parse(questions.get(0).toString().replace("30201", "30206").replace("SF-001", "SF-006")));
        server.putFile(bank.libraryJson, json.toString().getBytes(StandardCharsets.UTF_8));
        // The download step below expects the update prompt, not the first-download one, for this
        // raised version.
        bank.libraryVersion = "1.1";
        try {
            click(practice, R.id.tv_change_library);
            LibraryListActivity list = next(practice, LibraryListActivity.class);
            // The first download ended with the same 数据更新完成 toast, so without this reset the wait
            // would match at once.
            ShadowToast.reset();
            download(list, 1, "确定更新该题库", "数据更新完成");
            ((com.malinskiy.superrecyclerview.SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView().getChildAt(1).performClick();
            PracticeAndExamSetActivity updated = next(list, PracticeAndExamSetActivity.class);
            RecyclerView types = updated.findViewById(R.id.recyclerView);
            // The reopened bank's count takes in the added question: 0 of 2.
            waitFor(() -> "已做 0/2".equals(text(row(types, 0, 5), R.id.tv_finish_count)));

            StudyAnswerQuestionActivity pager = practise(updated, 0);
            ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(1);
            // The added copy sits at page index 1, so the answer sent must carry q30206.
            choose(pager, 0);
            waitFor(() -> server.study.answers(user.loginUnicodeId).size() == 1);
            assertEquals("q30206", server.study.answers(user.loginUnicodeId).get(0).questionId);
        } finally {
            // Puts back version 1.0 and the original bytes even when an assertion above fails.
            bank.libraryVersion = "1.0";
            server.putFile(bank.libraryJson, file);
        }
    }
}

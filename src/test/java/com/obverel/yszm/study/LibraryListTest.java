/*
 * Exercises the bank list reached from 学习 → 在线学习 when no bank is current. Confirming a download
 * writes the bank's questions into SQLite and marks the row 已下载, and clicking a downloaded row
 * opens PracticeAndExamSetActivity with that bank as current. Later tests change the shared
 * server's library list and versions in place to reach the 待更新 and missing-file cases, and restore
 * them in finally blocks so other tests see the original data. The downloaded version is kept in
 * preferences under the bank id and checked against the server's on the next visit to the list.
 */
package com.obverel.yszm.study;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.study.LibraryListActivity;
import com.obverel.yszm.activity.study.PracticeAndExamSetActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.stub.StudyApi;
import com.obverel.yszm.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** 学习 → 在线学习 with no current bank: choose a bank, download it into SQLite, open it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LibraryListTest extends StudySteps {

    /**
     * Bank 302 is second in the list, so its row is at position 1.
     */
    @Test
    public void downloadsABankIntoSqliteAndOpensIt() {
        MainActivity main = login(newUser());
        LibraryListActivity list = bankList(main);
        SuperRecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals("电力安全工作规程", text(row(rows, 0, 2), R.id.tv_name));
        assertEquals("未下载", text(row(rows, 1, 2), R.id.tv_status));

        download(list, 1, "确定下载该题库", "数据更新完成");
        assertEquals("已下载", text(rows.getRecyclerView().getChildAt(1), R.id.tv_status));
        // Reading bank 302 back from the questions and answers tables yields one question with
        // three options.
        List<QuestionResponse> single = SQLitManager.getInstance(list).getQuestions("302", 2, 2, "questions", "answers");
        assertEquals(1, single.size());
        assertEquals("<p>“三防”指的是防汛、防台风和什么？</p>", single.get(0).getQuestionContent());
        assertEquals(3, single.get(0).getQuestionItems().size());

        // Clicking the downloaded row makes 302 the current bank and opens the practice setup
        // screen under that bank's name.
        rows.getRecyclerView().getChildAt(1).performClick();
        PracticeAndExamSetActivity practice = next(list, PracticeAndExamSetActivity.class);
        assertEquals("302", Util.getString(practice, Constants.NOW_LIBRARY_ID));
        assertEquals("三防十要", text(practice, R.id.tv_library_name));
        assertEquals("学习", text(practice, R.id.mTitle));
    }

    @Test
    public void anOutdatedBankIsUpdatedAndAMissingFileIsReported() {
        // Adds a third bank, 399, whose download ends with the 数据文件不存在 toast; its row stays 未下载.
        StudyApi.Library missing = new StudyApi.Library();
        missing.id = "399";
        missing.libraryName = "配电安规";
        missing.libraryVersion = "1.0";
        missing.libraryJson = "study/library399.json";
        // The server's library objects are changed in place, so the finally block restores version
        // 1.0 and removes 399 for later tests.
        StudyApi.Library bank = server.study.library("302");
        server.study.libraries.add(missing);
        try {
            MainActivity main = login(newUser());
            LibraryListActivity list = bankList(main);
            download(list, 1, "确定下载该题库", "数据更新完成");
            download(list, 2, "确定下载该题库", "数据文件不存在");
            SuperRecyclerView rows = list.findViewById(R.id.recyclerView);
            assertEquals("未下载", text(rows.getRecyclerView().getChildAt(2), R.id.tv_status));

            // Raising the server's version above the stored 1.0 turns the row to 待更新. Updating
            // then stores 1.1 under the bank id.
            bank.libraryVersion = "1.1";
            LibraryListActivity again = bankList(main);
            SuperRecyclerView rows2 = again.findViewById(R.id.recyclerView);
            assertEquals("待更新", text(row(rows2, 1, 3), R.id.tv_status));
            download(again, 1, "确定更新该题库", "数据更新完成");
            assertEquals("已下载", text(rows2.getRecyclerView().getChildAt(1), R.id.tv_status));
            assertEquals("1.1", Util.getString(again, "302"));
        } finally {
            bank.libraryVersion = "1.0";
            server.study.libraries.remove(missing);
        }
    }

    @Test
    public void aBankGoingFromVersionNineToTenIsOfferedAsAnUpdate() {
        // The versions go from 9 to 10. A plain string comparison would rank "10" below "9", yet
        // the test expects the bank to be offered as an update and "10" to be stored.
        StudyApi.Library bank = server.study.library("302");
        bank.libraryVersion = "9";
        try {
            MainActivity main = login(newUser());
            download(bankList(main), 1, "确定下载该题库", "数据更新完成");
            bank.libraryVersion = "10";
            LibraryListActivity again = bankList(main);
            assertEquals("待更新", text(row((SuperRecyclerView) again.findViewById(R.id.recyclerView), 1, 2), R.id.tv_status));
            // Clears the toasts left by the first download before the update's own toast is
            // checked.
            ShadowToast.reset();
            download(again, 1, "确定更新该题库", "数据更新完成");
            assertEquals("10", Util.getString(again, "302"));
        } finally {
            bank.libraryVersion = "1.0";
        }
    }
}

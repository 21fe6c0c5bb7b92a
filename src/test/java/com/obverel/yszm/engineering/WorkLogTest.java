/*
 * One test takes a log through LogListActivity and LogDetailActivity from start to end. It writes
 * today's and tomorrow's texts through TodayAndTomorrowActivity, attaches a template file and
 * saves. It then finds the new row, is refused a second log for the same day and edits the first
 * log. Last, it moves the end date back so the list comes up empty. The helpers write and row hide
 * the hand-back of results between activities and the polling of a list that fills only after a
 * wait.
 */
package com.obverel.yszm.engineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.engineering.LogDetailActivity;
import com.obverel.yszm.activity.engineering.LogListActivity;
import com.obverel.yszm.activity.engineering.TodayAndTomorrowActivity;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project's work log: written and edited in the log editor, listed between two dates. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WorkLogTest extends EngineeringSteps {

    /** Writes one of the log's texts in TodayAndTomorrowActivity, reached from the editor's row. */
    private static void write(LogDetailActivity editor, int row, String content) {
        // The row opens TodayAndTomorrowActivity for that one text.
        click(editor, row);
        TodayAndTomorrowActivity text = next(editor, TodayAndTomorrowActivity.class);
        ((EditText) text.findViewById(R.id.et_content)).setText(content);
        click(text, R.id.tv_save);
        // Saving must finish the text screen; the text reaches the editor only through its result.
        assertTrue(text.isFinishing());
        // The editor sees the text only once this delivers the result, because Robolectric does
        // not return it on its own.
        shadowOf(editor).receiveResult(text.getIntent(), shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
    }

    /** The list's row whose today's summary is this text, once the list shows it. */
    private static View row(SuperRecyclerView list, String today) {
        // A one-element array, because the lambda cannot assign a local; it carries the matching
        // row out of waitFor.
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView rows = list.getRecyclerView();
            // Only laid-out children are searched, and waitFor repeats the scan until one row's
            // tv_desc equals the text.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (today.equals(text(rows.getChildAt(i), R.id.tv_desc))) {
                    found[0] = rows.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void logIsWrittenListedAndEdited() {
        MainActivity main = openProjectTab();
        projectTab(main).findViewById(R.id.iv_log).performClick();
        LogListActivity logs = next(main, LogListActivity.class);
        SuperRecyclerView list = (SuperRecyclerView) logs.findViewById(R.id.recyclerView);
        // nanoTime makes the summary unique, so row() cannot match a log left by another test or
        // run.
        String today = "浇筑三号楼顶板 " + System.nanoTime();

        click(logs, R.id.tv_right);
        LogDetailActivity editor = next(logs, LogDetailActivity.class);
        write(editor, R.id.rl_today, today);
        write(editor, R.id.rl_tomorrow, "拆除二号楼模板");
        click(editor, R.id.tv_add_file);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog files = ShadowAlertDialog.getLatestAlertDialog();
        // The loop keeps the index of the last item named "施工日志模板.txt", and the index stays -1
        // when there is none.
        int template = -1;
        for (int i = 0; i < files.getListView().getAdapter().getCount(); i++) {
            template = "施工日志模板.txt".equals(files.getListView().getAdapter().getItem(i)) ? i : template;
        }
        shadowOf(files).clickOnItem(template);
        click(editor, R.id.tv_save);
        waitFor(editor::isFinishing);
        assertEquals("保存成功", lastToast());

        // The list is checked only after tv_confirm is clicked, and row() then waits for the new
        // log to appear.
        click(logs, R.id.tv_confirm);
        View row = row(list, today);
        // The title must equal what Util.getFormatTime8 returns at this moment, and tv_extra holds
        // tomorrow's text.
        assertEquals(Util.getFormatTime8(), text(row, R.id.tv_title));
        assertEquals("拆除二号楼模板", text(row, R.id.tv_extra));

        // The same day takes one log per user.
        click(logs, R.id.tv_right);
        LogDetailActivity second = next(logs, LogDetailActivity.class);
        write(second, R.id.rl_today, "重复");
        click(second, R.id.tv_save);
        // The refusal of a second log for the same day comes as a toast after the save request, so
        // the test waits for it.
        waitFor(() -> "该日期已填写日志".equals(lastToast()));

        row.performClick();
        LogDetailActivity opened = next(logs, LogDetailActivity.class);
        assertEquals(today, text(opened, R.id.tv_today));
        // The opened log lists the one file attached before.
        assertEquals(1, ((RecyclerView) opened.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        write(opened, R.id.rl_today, today + " 已完成");
        click(opened, R.id.tv_save);
        waitFor(opened::isFinishing);
        click(logs, R.id.tv_confirm);
        // Saving the edit replaces the summary, so the row is now found by its new text.
        row(list, today + " 已完成");

        // Up to yesterday: the log of today is left out.
        click(logs, R.id.tv_end_time);
        Dialog dates = ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        waitFor(() -> true);
        // A nonzero height shows the date dialog has been laid out before its date is set.
        assertTrue("the picker shows its days", dates.findViewById(R.id.datePicker).getHeight() > 0);
        ((DatePicker) dates.findViewById(R.id.datePicker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dates.findViewById(R.id.tv_confirm).performClick();
        click(logs, R.id.tv_confirm);
        // With the end date moved to yesterday and the only log dated today, the list ends at its
        // error view.
        waitFor(() -> logs.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
    }
}

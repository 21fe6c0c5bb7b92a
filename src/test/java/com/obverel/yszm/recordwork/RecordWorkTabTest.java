/*
 * Tests the month calendar on the record-work tab. Records are seeded straight onto the server for
 * this month and next, and a recorded day is recognised by its cell text turning white. Tapping a
 * marked day opens the day's turnover screen, and tapping an unmarked day opens the record form.
 * The tests also move between months by button and by fling, and switch identity, which changes
 * which records mark days. The helpers find a day's grid cell from
 * CalendarAdapter1.getStartPosition.
 */
package com.obverel.yszm.recordwork;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recordwork.ChooseIdentityActivity;
import com.obverel.yszm.activity.recordwork.RecordAWorkActivity;
import com.obverel.yszm.activity.recordwork.RecordWorkTurnoverActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.fragment.RecordWorkFragment;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.RecordWorkApi;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.datepicker.CalendarAdapter1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecordWorkTabTest extends RecordWorkTestBase {

    @Test
    public void monthCalendarMarksRecordedDaysAndOpensTheDayOrTheRecordForm() {
        AccountApi.User user = newUser();
        Calendar thisMonth = Calendar.getInstance();
        Calendar nextMonth = Calendar.getInstance();
        // Pinned to the 1st, then moved a month on; `day` later replaces the day of month.
        nextMonth.set(Calendar.DAY_OF_MONTH, 1);
        nextMonth.add(Calendar.MONTH, 1);
        // Workers type 1 records match the default identity, so these mark days without switching.
        record(user, 1, day(thisMonth, 3));
        record(user, 1, day(nextMonth, 5));

        MainActivity main = login(user);
        RecordWorkFragment tab = tab(main);
        // The month loads asynchronously; day 4 has no record and must stay unmarked.
        waitFor(() -> marked(tab, 3));
        assertFalse(marked(tab, 4));

        tap(tab, 3);
        // Returns the intent started by the tap and consumes it, so the next call sees the form's
        // intent.
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordWorkTurnoverActivity.class.getName(), day.getComponent().getClassName());
        // Date text is unpadded: month 3, day 4 gives the year followed by "-3-4".
        assertEquals(ymd(thisMonth, 3), day.getStringExtra("time"));
        assertEquals(2, day.getIntExtra("type", 0));
        tap(tab, 4);
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordAWorkActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(ymd(thisMonth, 4), form.getStringExtra("time"));

        click(tab, R.id.nextMonth);
        waitFor(() -> text(tab, R.id.currentMonth).startsWith(nextMonth.get(Calendar.YEAR) + "年" + (nextMonth.get(Calendar.MONTH) + 1) + "月"));
        waitFor(() -> marked(tab, 5));
        // The day 3 record belongs to the previous month, so in next month's grid day 3 is plain.
        assertFalse(marked(tab, 3));

        // A fling to the right goes back a month.
        fling(grid(tab), 100, 500);
        waitFor(() -> text(tab, R.id.currentMonth).startsWith(thisMonth.get(Calendar.YEAR) + "年" + (thisMonth.get(Calendar.MONTH) + 1) + "月"));
        waitFor(() -> marked(tab, 3));
    }

    @Test
    public void switchingIdentityStoresItAndReloadsTheTab() {
        AccountApi.User user = newUser();
        Calendar thisMonth = Calendar.getInstance();
        // Workers type 2 is not shown under the default worker identity, only after switching to
        // group leader.
        record(user, 2, day(thisMonth, 6));
        MainActivity main = login(user);
        RecordWorkFragment tab = tab(main);
        assertEquals("我是工人", text(tab, R.id.tv_worker_type));
        // Waiting for the grid first keeps the not-marked check from running before the calendar
        // exists.
        waitFor(() -> grid(tab) != null);
        assertFalse(marked(tab, 6));

        click(tab, R.id.tv_worker_type);
        ChooseIdentityActivity choose = next(main, ChooseIdentityActivity.class);
        click(choose, R.id.ll_monitor_type);
        returnResult(main, choose);

        assertEquals("我是班组长", text(tab, R.id.tv_worker_type));
        assertEquals(2, Util.getInt(main, Constants.IDENTITY_TYPE));
        waitFor(() -> marked(tab, 6));
    }

    /**
     * Writes a bare record onto the server for the given user; the nanoTime suffix keeps ids
     * unique.
     */
    private static void record(AccountApi.User user, int workersType, long workTime) {
        RecordWorkApi.WorkRecord record = new RecordWorkApi.WorkRecord();
        record.id = "r" + System.nanoTime();
        record.userId = user.loginUnicodeId;
        record.workerId = "none";
        record.employmentType = 1;
        record.workersType = workersType;
        record.workTime = workTime;
        server.recordWork.records.add(record);
    }

    /**
     * Works on a clone so the caller's Calendar is not changed, then normalises the time with
     * RecordWorkApi.day.
     */
    private static long day(Calendar month, int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return RecordWorkApi.day(c.getTimeInMillis());
    }

    private static String ymd(Calendar month, int day) {
        return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-" + day;
    }

    private static GridView grid(RecordWorkFragment tab) {
        // The flipper keeps one grid, the month shown.
        ViewFlipper flipper = (ViewFlipper) tab.getView().findViewById(R.id.flipper);
        assertEquals(1, flipper.getChildCount());
        return (GridView) flipper.getChildAt(0);
    }

    /**
     * Maps a day of month to a grid index: with a start position of 10, day 3 is 10 − 7 + 2 = 5.
     */
    private static int position(GridView grid, int day) {
        return ((CalendarAdapter1) grid.getAdapter()).getStartPosition() - 7 + day - 1;
    }

    private static View cell(GridView grid, int day) {
        return grid.getAdapter().getView(position(grid, day), null, grid);
    }

    /**
     * A day counts as marked when its cell text is white.
     */
    private static boolean marked(RecordWorkFragment tab, int day) {
        GridView grid = grid(tab);
        return ((TextView) cell(grid, day).findViewById(R.id.tv_text)).getCurrentTextColor() == Color.WHITE;
    }

    private static void tap(RecordWorkFragment tab, int day) {
        GridView grid = grid(tab);
        // The position doubles as the item id, so the grid's click listener gets the day's index
        // both ways.
        grid.performItemClick(cell(grid, day), position(grid, day), position(grid, day));
    }

    /**
     * Down, move and up 20 ms apart along y = 100; the short time makes the swipe fast enough to
     * read as a fling.
     */
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}

/*
 * A Robolectric test of the study tab's figures. Two answers are seeded in the server stub before
 * login, so the totals shown are 2. The online timer service, which Robolectric only records as
 * started, is created by hand and then reported to the stub. A second login must show the reported
 * minute.
 */
package com.obverel.yszm.study;

import android.content.Intent;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.fragment.StudyFragment;
import com.obverel.yszm.service.TimeService;
import com.obverel.yszm.stub.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 学习 tab: the user's figures from the stand-in, and the online timer while the tab shows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StudyFiguresTest extends StudySteps {

    @Test
    public void showsTheUsersFiguresAndCountsTheMinutesTheTabShows() {
        AccountApi.User user = newUser();
        server.study.answer(user.loginUnicodeId, "301", "q30101", "B");
        server.study.answer(user.loginUnicodeId, "302", "q30201", "C");
        MainActivity main = login(user);
        StudyFragment study = studyTab(main);
        waitFor(() -> "2".equals(text(study.getView(), R.id.tv_total_count)));
        assertEquals("2", text(study.getView(), R.id.tv_today_count));
        assertEquals("0分钟", text(study.getView(), R.id.tv_time));

        // Showing the tab must have started TimeService; Robolectric only records the start, so
        // the test creates it itself.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimeService.class.getName(), timer.getComponent().getClassName());
        Robolectric.buildService(TimeService.class, timer).create();
        waitFor(() -> server.study.onlineMinutes(user.loginUnicodeId) == 1);

        // A new login reads the figures again, and the minute recorded by the timer must now show
        // as 1分钟.
        StudyFragment later = studyTab(login(user));
        waitFor(() -> "1分钟".equals(text(later.getView(), R.id.tv_time)));
    }
}

/*
 * Drives two record-work screens by building them directly. The first test finds that the
 * batch-record button on the 记工 tab only shows a "敬请期待" toast, then builds BatchRecordWorkActivity
 * itself and works its two tabs. The second builds ChooseTeamActivity and creates a team through
 * CreateTeamActivity and ModifyNameActivity. Each child's result is handed back by hand with
 * returnResult, child before parent, so the typed name travels up the chain.
 */
package com.obverel.yszm.recordwork;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recordwork.BatchRecordWorkActivity;
import com.obverel.yszm.activity.recordwork.CheckWorkAttendanceTemplateActivity;
import com.obverel.yszm.activity.recordwork.ChooseTeamActivity;
import com.obverel.yszm.activity.recordwork.CreateTeamActivity;
import com.obverel.yszm.activity.recruit.ModifyNameActivity;
import com.obverel.yszm.fragment.recordwork.Fragment0;
import com.obverel.yszm.fragment.recordwork.Fragment1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UnreachedScreensTest extends RecordWorkTestBase {

    @Test
    public void batchRecordIsGatedOnTheTabAndWorksWhenStarted() {
        MainActivity main = login(newUser());
        // The tab's button starts no screen, which is why the batch screen is built on its own
        // below.
        click(tab(main), R.id.tv_batch_record_work1);
        assertEquals("敬请期待", lastToast());

        BatchRecordWorkActivity batch = Robolectric.buildActivity(BatchRecordWorkActivity.class).setup().get();
        assertEquals(2, ((TabLayout) batch.findViewById(R.id.tab_layout)).getTabCount());
        Fragment0 clock = fragment(batch, Fragment0.class);
        // The expected header is the month after today's. Calendar.MONTH counts from 0, hence the
        // +1 below, and a December today rolls into the next year and reads "年1月".
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        click(clock, R.id.nextMonth);
        // The header is trimmed before the compare, so spacing around its text does not matter.
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", text(clock, R.id.currentMonth).trim());
        // The salary row sits on the second tab, Fragment1, and is expected to start the
        // attendance-template screen.
        click(fragment(batch, Fragment1.class), R.id.rl_salary);
        next(batch, CheckWorkAttendanceTemplateActivity.class);
    }

    @Test
    public void aTeamCreatedWithItsTypedNameShowsInTheTeamList() {
        ChooseTeamActivity teams = Robolectric.buildActivity(ChooseTeamActivity.class).setup().get();
        click(teams, R.id.tv_create_team);
        CreateTeamActivity create = next(teams, CreateTeamActivity.class);
        click(create, R.id.rl_team_name);
        ModifyNameActivity name = next(create, ModifyNameActivity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("二班");
        click(name, R.id.tv_save);
        // The name must reach the create screen before bottom_save is tapped; otherwise the saved
        // team would not carry "二班".
        returnResult(create, name);
        click(create, R.id.bottom_save);
        // Only after the create screen's result comes back does the team list hold the new team.
        returnResult(teams, create);
        // SuperRecyclerView wraps the real RecyclerView, and row lays it out so that row 0 has a
        // view holder to read.
        RecyclerView list = ((SuperRecyclerView) teams.findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals("二班", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }
}

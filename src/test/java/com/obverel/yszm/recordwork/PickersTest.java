/*
 * Covers two pickers reached from the record form's hourly fragment. In the first flow a wage
 * template is set on the salary screen, stored on the server for the picked worker, and applied
 * again when that contact is picked in a fresh form. In the second, a project created by name
 * appears at the top of the project list. Both open the form through `openForm`.
 */
package com.obverel.yszm.recordwork;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recordwork.ProjectListActivity;
import com.obverel.yszm.activity.recordwork.RecordAWorkActivity;
import com.obverel.yszm.activity.recordwork.SalaryStandardActivity;
import com.obverel.yszm.activity.recruit.ModifyNameActivity;
import com.obverel.yszm.fragment.recordwork.Fragment3;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.RecordWorkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PickersTest extends RecordWorkTestBase {

    @Test
    public void wageTemplateIsSavedForTheWorkerAndComesBackWithTheContact() {
        AccountApi.User user = newUser();
        RecordWorkApi.Worker worker = worker(user, "孙七", "13700000021", 1);
        MainActivity main = login(user);
        RecordAWorkActivity form = openForm(main);
        Fragment3 clock = fragment(form, Fragment3.class);
        // The salary row needs a worker first; pressed before one is picked, it only shows the
        // "choose a worker" toast.
        click(clock, R.id.rl_salary);
        assertEquals("请选择要记账的工人", lastToast());
        click(clock, R.id.rl_worker);
        pickContact(form, 0);

        click(clock, R.id.rl_salary);
        SalaryStandardActivity wage = next(form, SalaryStandardActivity.class);
        assertEquals("孙七", text(wage, R.id.tv_worker));
        click(wage, R.id.rl_work_standard);
        // Standard hours 10 here and overtime 5 next; together with the 280 wage they make the
        // summary checked below.
        pickHours("10小时");
        click(wage, R.id.rl_add_work_time);
        pickHours("5小时");
        ((EditText) wage.findViewById(R.id.et_every_day_salary_standard)).setText("280");
        click(wage, R.id.tv_save);
        waitFor(wage::isFinishing);
        returnResult(form, wage);
        // The wage and both hour counts are shown with one decimal place.
        assertEquals("280.0元/个工\n10.0小时(上班)/5.0小时(加班)", text(clock, R.id.tv_salary_standard));
        assertEquals("280.0", text(clock, R.id.tv_clock_worker_salary));

        // The template just saved is the last one on the server, and it is tied to the picked
        // worker's id.
        RecordWorkApi.Template template = server.recordWork.templates.get(server.recordWork.templates.size() - 1);
        assertEquals(worker.id, template.workerId);
        assertEquals(280, template.dailyWage, 0);
        // Picked again, the contact brings its template along.
        form.finish();
        RecordAWorkActivity again = openForm(main);
        Fragment3 next = fragment(again, Fragment3.class);
        click(next, R.id.rl_worker);
        pickContact(again, 0);
        assertEquals("280.0", text(next, R.id.tv_clock_worker_salary));
        // The 10 standard hours count as one day's work.
        assertEquals("10.0小时(1个工)", text(next, R.id.tv_work_time));
    }

    @Test
    public void aProjectAddedByNameShowsInTheProjectList() {
        MainActivity main = login(newUser());
        RecordAWorkActivity form = openForm(main);
        click(fragment(form, Fragment3.class), R.id.rl_belong_project);
        ProjectListActivity projects = next(form, ProjectListActivity.class);
        RecyclerView list = ((SuperRecyclerView) projects.findViewById(R.id.recyclerView)).getRecyclerView();
        // The list loads asynchronously and starts with two projects before one is added.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ViewGroup bar = projects.findViewById(R.id.bottom_save);
        StringBuilder words = new StringBuilder();
        // Only visible children of the bottom bar add their text, so the assertion sees just the
        // label the user can see.
        for (int i = 0; i < bar.getChildCount(); i++) {
            words.append(bar.getChildAt(i).isShown() ? ((TextView) bar.getChildAt(i)).getText() : "");
        }
        assertEquals("+ 新建项目", words.toString());

        click(projects, R.id.bottom_save);
        ModifyNameActivity name = next(projects, ModifyNameActivity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("北区厂房");
        click(name, R.id.tv_save);
        returnResult(projects, name);
        // The new project makes a third row and is placed first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("北区厂房", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Enters the form through the tab's record button and returns the activity started from main.
     */
    private static RecordAWorkActivity openForm(MainActivity main) {
        click(tab(main), R.id.tv_record_a_work1);
        return next(main, RecordAWorkActivity.class);
    }
}

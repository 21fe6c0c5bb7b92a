/*
 * Tests the three record forms of the record activity: hourly work (Fragment3), contract days with
 * an attendance template (Fragment4) and contract items (Fragment5). Each test fills a form, saves
 * it and checks the record the shared `server` stub stored, including the computed amounts. The
 * last test checks that a fractional item price survives a redraw of the rows. `openForm` also
 * checks that the form opened from the tab carries today's date. `marked` scans the calendar for a
 * white day cell.
 */
package com.obverel.yszm.recordwork;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recordwork.CheckWorkAttendanceTemplateActivity;
import com.obverel.yszm.activity.recordwork.ChooseChildItemActivity;
import com.obverel.yszm.activity.recordwork.ProjectListActivity;
import com.obverel.yszm.activity.recordwork.RecordAWorkActivity;
import com.obverel.yszm.activity.recordwork.SimpleRemarkActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.fragment.recordwork.Fragment3;
import com.obverel.yszm.fragment.recordwork.Fragment4;
import com.obverel.yszm.fragment.recordwork.Fragment5;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.RecordWorkApi;
import com.obverel.yszm.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecordFormsTest extends RecordWorkTestBase {

    @Test
    public void clockWorkIsSavedWithTheSalaryOfItsHoursAndReloadsTheMonth() {
        AccountApi.User user = newUser();
        RecordWorkApi.Worker worker = worker(user, "张三", "13700000001", 1);
        worker(user, "赵四", "13700000002", 1);
        // Seeded straight onto the server for the first worker only (10 standard hours, 5
        // overtime, 300 a day), so the second worker has no template. The nanoTime suffix keeps
        // the id unique.
        RecordWorkApi.Template template = new RecordWorkApi.Template();
        template.id = "t" + System.nanoTime();
        template.userId = user.loginUnicodeId;
        template.workerId = worker.id;
        template.employmentType = 1;
        template.standardWork = 10;
        template.overStandardWork = 5;
        template.dailyWage = 300;
        server.recordWork.templates.add(template);
        MainActivity main = login(user);
        RecordAWorkActivity form = openForm(main);
        Fragment3 clock = fragment(form, Fragment3.class);

        // Saving with no worker picked is refused with an incomplete form toast.
        click(clock, R.id.tv_record_work_time);
        assertEquals("信息未填写完整", lastToast());

        click(clock, R.id.rl_worker);
        pickContact(form, 0);
        assertEquals("张三", text(clock, R.id.tv_choose_worker));
        // The picked worker's template wage shows at once, before any hours are chosen.
        assertEquals("300.0", text(clock, R.id.tv_clock_worker_salary));
        // A worker without a template of his own does not take the previous worker's.
        click(clock, R.id.rl_worker);
        pickContact(form, 1);
        assertEquals("赵四", text(clock, R.id.tv_choose_worker));
        // The second worker has no template, so opening the work time asks for one.
        click(clock, R.id.rl_work_time);
        assertEquals("请设置工资模板", lastToast());
        click(clock, R.id.rl_worker);
        // Picking the first worker again brings his template back, which the overtime pick below
        // needs.
        pickContact(form, 0);
        click(clock, R.id.rl_add_work_time);
        pickHours("2小时");
        // 10 hours are one day's 300, and 5 overtime hours another 300: 300 + 2 × 60.
        assertEquals("420.00", text(clock, R.id.tv_clock_worker_salary));

        click(clock, R.id.rl_belong_project);
        ProjectListActivity projects = next(form, ProjectListActivity.class);
        // Row 0 is the project whose name is asserted next and whose id is "1" in the saved
        // record.
        tapRow(((com.malinskiy.superrecyclerview.SuperRecyclerView) projects.findViewById(R.id.recyclerView)).getRecyclerView(), 0);
        returnResult(form, projects);
        assertEquals("滨江花园二期", text(clock, R.id.tv_belong_project));
        click(clock, R.id.rl_remark);
        SimpleRemarkActivity remark = next(form, SimpleRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.et_content)).setText("搬砖");
        click(remark, R.id.tv_save);
        returnResult(form, remark);

        // Saving is asynchronous; the toast marks that the record has reached the server.
        click(clock, R.id.tv_record_work_time);
        waitFor(() -> "保存成功".equals(lastToast()));
        // The newest record is the one just saved. Standard time comes from the template, overtime
        // from the 2 hour pick, and the 420 total from 300 + 2 × 60.
        RecordWorkApi.WorkRecord saved = server.recordWork.records.get(server.recordWork.records.size() - 1);
        assertEquals(worker.id, saved.workerId);
        assertEquals(1, saved.employmentType);
        assertEquals(10, saved.standardTime, 0);
        assertEquals(2, saved.overStandardTime, 0);
        assertEquals(420, saved.generalLedger, 0);
        assertEquals("1", saved.projectId);
        assertEquals("搬砖", saved.note);
        // The work time is today's formatted date passed through RecordWorkApi.day, the same
        // conversion the tab tests use for their seeded records.
        assertEquals(RecordWorkApi.day(Util.getFormatTime8()), saved.workTime);

        // The next entry, with the project label cleared, goes without the project.
        click(clock, R.id.rl_worker);
        pickContact(form, 0);
        click(clock, R.id.tv_record_work_time);
        // The toast text would be the same as for the first save, so the wait is for a new object
        // at the end of the records list.
        waitFor(() -> server.recordWork.records.get(server.recordWork.records.size() - 1) != saved);
        // Without a project the id is sent as an empty string, not left out or null.
        assertEquals("", server.recordWork.records.get(server.recordWork.records.size() - 1).projectId);

        // Leaving the form reloads the month, which now marks today.
        form.findViewById(R.id.iv_back).performClick();
        // Handing the form's result to main is what reloads the month; the wait covers the reload
        // and checks that the cell labelled with Util.getFormatTime9 for now is marked.
        returnResult(main, form);
        waitFor(() -> tab(main).getView().findViewById(R.id.flipper) != null
                && marked(tab(main).getView().findViewById(R.id.flipper), Util.getFormatTime9(System.currentTimeMillis())));
    }

    @Test
    public void contractWorkDaysAreSavedWithTheAttendanceTemplate() {
        AccountApi.User user = newUser();
        RecordWorkApi.Worker worker = worker(user, "王五", "13700000002", 1);
        MainActivity main = login(user);
        RecordAWorkActivity form = openForm(main);
        Fragment4 days = fragment(form, Fragment4.class);

        click(days, R.id.rl_worker);
        pickContact(form, 0);
        click(days, R.id.rl_work_time);
        // Like the hourly form, the days form asks for a template before work time can be set.
        assertEquals("请设置工资模板", lastToast());
        click(days, R.id.rl_salary);
        CheckWorkAttendanceTemplateActivity attendance = next(form, CheckWorkAttendanceTemplateActivity.class);
        click(attendance, R.id.rl_work_standard);
        pickHours("8小时");
        click(attendance, R.id.rl_add_work_standard);
        pickHours("4小时");
        click(attendance, R.id.tv_save);
        waitFor(attendance::isFinishing);
        returnResult(form, attendance);
        // This template has no wage line, only standard and overtime hours.
        assertEquals("8.0小时(上班)/4.0小时(加班)", text(days, R.id.tv_salary_standard));

        click(days, R.id.rl_add_work_time);
        // Overtime accepts half hours; the record below stores 1.5 exactly.
        pickHours("1.5小时");
        click(days, R.id.tv_record_work_time);
        waitFor(() -> "保存成功".equals(lastToast()));
        RecordWorkApi.WorkRecord saved = server.recordWork.records.get(server.recordWork.records.size() - 1);
        assertEquals(worker.id, saved.workerId);
        // Days work is stored with employment type 2, against 1 for the hourly form.
        assertEquals(2, saved.employmentType);
        assertEquals(8, saved.standardTime, 0);
        assertEquals(1.5, saved.overStandardTime, 0);
        // The record points at the attendance template by id; the template keeps the same
        // employment type and the 8 standard hours.
        RecordWorkApi.Template template = server.recordWork.template(saved.templateId);
        assertEquals(2, template.employmentType);
        assertEquals(8, template.standardWork, 0);
    }

    @Test
    public void contractAccountIsSavedWithItsItemRowsAs分包() {
        AccountApi.User user = newUser();
        RecordWorkApi.Worker worker = worker(user, "赵六", "13700000003", 2);
        // An item the user has used before: 25 per unit, shown as the first row of the item
        // library opened below.
        RecordWorkApi.ItemTemplate plaster = new RecordWorkApi.ItemTemplate();
        plaster.id = "i" + System.nanoTime();
        plaster.userId = user.loginUnicodeId;
        plaster.workersType = 2;
        plaster.subitemName = "抹灰";
        plaster.itemUnit = 1;
        plaster.itemUnitName = "平方米";
        plaster.recentlyPrice = 25;
        server.recordWork.itemTemplates.add(plaster);
        MainActivity main = login(user);
        // Identity 2 is stored before the form opens, so the form is built for that identity.
        Util.put(main, Constants.IDENTITY_TYPE, 2);
        RecordAWorkActivity form = openForm(main);
        Fragment5 contract = fragment(form, Fragment5.class);
        RecyclerView rows = (RecyclerView) contract.getView().findViewById(R.id.lv_child_item);

        // After this switch the label beside the picked person reads 工人.
        click(contract, R.id.tv_mama_4);
        assertEquals("工人", text(contract, R.id.tv_worker_left));
        click(contract, R.id.tv_record_work_time);
        assertEquals("信息未填写完整", lastToast());
        click(contract, R.id.rl_choose_monitor);
        pickContact(form, 0);
        assertEquals("赵六", text(contract, R.id.tv_choose_monitor));

        // Row 1: a typed name, a unit from the popup, price × count.
        row(rows, 0).findViewById(R.id.tv_sub_item_name).performClick();
        ChooseChildItemActivity typed = next(form, ChooseChildItemActivity.class);
        ((EditText) typed.findViewById(R.id.et_name)).setText("砌墙");
        click(typed, R.id.tv_confirm);
        returnResult(form, typed);
        ((EditText) row(rows, 0).findViewById(R.id.et_fill_price)).setText("30");
        ((EditText) row(rows, 0).findViewById(R.id.et_input_count)).setText("10");
        // Amount is price × count: 30 × 10 = 300.0.
        assertEquals("300.0", ((TextView) row(rows, 0).findViewById(R.id.tv_mama_worker_salary)).getText().toString());
        row(rows, 0).findViewById(R.id.tv_unit).performClick();
        // The unit popup loads its grid asynchronously; index 1 is the unit later saved as 立方米.
        waitFor(() -> ((GridView) popup().findViewById(R.id.grid_view)).getAdapter().getCount() > 1);
        GridView units = (GridView) popup().findViewById(R.id.grid_view);
        units.getAdapter().getView(1, null, units).findViewById(R.id.tv_name).performClick();

        // Row 2 from the item names the user used; row 3 added and deleted.
        click(contract, R.id.iv_add_child_item);
        row(rows, 1).findViewById(R.id.tv_sub_item_name).performClick();
        ChooseChildItemActivity library = next(form, ChooseChildItemActivity.class);
        // The library's first row is the seeded item; taking it fills the name and its recent
        // price of 25.
        tapRow((RecyclerView) library.findViewById(R.id.recyclerView), 0);
        returnResult(form, library);
        ((EditText) row(rows, 1).findViewById(R.id.et_input_count)).setText("4");
        click(contract, R.id.iv_add_child_item);
        // A third row is added and removed again, so only two rows are saved.
        row(rows, 2).findViewById(R.id.tv_delete).performClick();
        assertEquals(2, rows.getAdapter().getItemCount());

        click(contract, R.id.tv_record_work_time);
        waitFor(() -> "记录成功".equals(lastToast()));
        RecordWorkApi.ContractorRecord saved = server.recordWork.contractorRecords.get(server.recordWork.contractorRecords.size() - 1);
        assertEquals(worker.id, saved.workerId);
        assertEquals(2, saved.contractorType);
        // Total of both rows: 300 + 25 × 4 = 400.
        assertEquals(400, saved.generalLedger, 0);
        List<Map<String, Object>> items = saved.recordContractorItems;
        assertEquals("砌墙", items.get(0).get("subitemName"));
        assertEquals("立方米", items.get(0).get("itemUnitName"));
        assertEquals("抹灰", items.get(1).get("subitemName"));
        // Each item row carries its own amount, here 25 × 4 = 100.0.
        assertEquals(100.0, (Double) items.get(1).get("contractorWage"), 0);
    }

    @Test
    public void aRowRedrawnWithAFractionalPriceKeepsItWhenItsCountIsEdited() {
        MainActivity main = login(newUser());
        Util.put(main, Constants.IDENTITY_TYPE, 2);
        RecordAWorkActivity form = openForm(main);
        Fragment5 contract = fragment(form, Fragment5.class);
        RecyclerView rows = (RecyclerView) contract.getView().findViewById(R.id.lv_child_item);
        ((EditText) row(rows, 0).findViewById(R.id.et_fill_price)).setText("2.5");
        ((EditText) row(rows, 0).findViewById(R.id.et_input_count)).setText("10");
        // Adding a row redraws the existing rows, which is when a fractional price could be lost.
        click(contract, R.id.iv_add_child_item);
        assertEquals("2.5", ((TextView) row(rows, 0).findViewById(R.id.et_fill_price)).getText().toString());
        ((EditText) row(rows, 0).findViewById(R.id.et_input_count)).setText("4");
        // The amount is recomputed from the kept price: 2.5 × 4 = 10.0; with a whole-number price
        // it would differ.
        assertEquals("10.0", ((TextView) row(rows, 0).findViewById(R.id.tv_mama_worker_salary)).getText().toString());
    }

    /**
     * The tab's record button opens the form for today, passed as the "time" extra in
     * Util.getFormatTime8 form.
     */
    private static RecordAWorkActivity openForm(MainActivity main) {
        click(tab(main), R.id.tv_record_a_work1);
        RecordAWorkActivity form = next(main, RecordAWorkActivity.class);
        assertEquals(Util.getFormatTime8(), form.getIntent().getStringExtra("time"));
        return form;
    }

    /**
     * True when some cell in the flipper's first grid has the given label and white text; false
     * when none does.
     */
    private static boolean marked(android.view.View flipper, String day) {
        GridView grid = (GridView) ((android.widget.ViewFlipper) flipper).getChildAt(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_text);
            if (day.equals(cell.getText().toString()) && cell.getCurrentTextColor() == android.graphics.Color.WHITE) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Drives the record-work tab end to end under Robolectric. Each test seeds a fresh user, a
 * team-leader contact and work or settlement records through the inherited step helpers, logs in,
 * and walks the screens reached from MainActivity. Assertions read both on-screen text and the
 * shared server object's records and settlement sums, so each screen's figures are checked against
 * what was stored. Screens are chained: a row click or button launches the next activity, which
 * the test opens and acts on. It then passes the result back to the caller with answer, after
 * which the caller's list is asserted to have changed.
 */
package com.obverel.yszm.settlement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recordwork.BorrowActivity;
import com.obverel.yszm.activity.recordwork.BorrowSettlementActivity;
import com.obverel.yszm.activity.recordwork.ClockSalaryActivity;
import com.obverel.yszm.activity.recordwork.MamaSalaryActivity;
import com.obverel.yszm.activity.recordwork.RecordWorkTurnoverActivity;
import com.obverel.yszm.activity.recordwork.SalaryStandardActivity;
import com.obverel.yszm.activity.recordwork.SetSalaryActivity;
import com.obverel.yszm.activity.recordwork.SetSalaryListActivity;
import com.obverel.yszm.activity.recordwork.SettlementActivity;
import com.obverel.yszm.activity.recordwork.ToSettlementActivity;
import com.obverel.yszm.activity.recordwork.UnsettledSalaryActivity;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.SettlementApi;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.datepicker.CalendarAdapter;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 记工 tab: turnover, record details, advances and settlements, unsettled wages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettlementTest extends SettlementSteps {

    /**
     * One work record, an advance of 100 (type 1, whose row later opens BorrowActivity showing
     * 100.0) and a settlement of 50 (type 2) give the current month three turnover rows. The month
     * header must equal today formatted by Util.getFormatTime7.
     */
    @Test
    public void turnoverListsTheMonthOpensRowsByTypeAndDropsADeletedOne() {
        AccountApi.User user = user();
        String[] leader = contact(user, "张班长", "300");
        work(user, leader, "8", "300", "砌墙");
        settle(user, leader, 1, "100");
        settle(user, leader, 2, "50");
        MainActivity main = login(user);
        click(main, R.id.tv_record_work_turnover);
        RecordWorkTurnoverActivity turnover = next(main, RecordWorkTurnoverActivity.class);
        waitFor(() -> rows(turnover) == 3);
        assertEquals(Util.getFormatTime7(new Date()), text(turnover, R.id.tv_month));
        View work = rowWith(turnover, R.id.tv_type, "点工");
        assertEquals("张班长", text(work, R.id.tv_name));
        // The work row shows the 8 hours and the 300 wage that were passed to work().
        assertEquals("上班: 8.0小时", text(work, R.id.tv_work));
        assertEquals("300.0", text(work, R.id.tv_salary));

        // Stepping back a month shows the error view with an empty list. Stepping forward again
        // brings the same three rows back, so the list is rebuilt for each month shown.
        click(turnover, R.id.iv_last_month);
        waitFor(() -> turnover.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(turnover));
        click(turnover, R.id.iv_next_month);
        waitFor(() -> rows(turnover) == 3);

        // Each row type launches its own detail screen: the work row opens ClockSalaryActivity and
        // the settlement row opens SettlementActivity. getNextStartedActivity removes the pending
        // intent from Robolectric's queue, so each check sees only the launch caused by the click
        // just before it.
        rowWith(turnover, R.id.tv_type, "点工").performClick();
        assertEquals(ClockSalaryActivity.class.getName(), shadowOf(turnover).getNextStartedActivity().getComponent().getClassName());
        rowWith(turnover, R.id.tv_work, "结算").performClick();
        assertEquals(SettlementActivity.class.getName(), shadowOf(turnover).getNextStartedActivity().getComponent().getClassName());
        // The advance row is opened for real, deleted there and its result handed back. The list
        // then falls to two rows and no 借支 row remains.
        rowWith(turnover, R.id.tv_work, "借支").performClick();
        BorrowActivity borrow = open(turnover, BorrowActivity.class);
        waitFor(() -> text(borrow, R.id.tv_borrow_money).equals("100.0"));
        assertEquals("班组长：张班长", text(borrow, R.id.tv_left_name));
        delete(borrow);
        answer(turnover, borrow);
        assertEquals(2, rows(turnover));
        assertNull(rowWith(turnover, R.id.tv_work, "借支"));

        // The day view, from today's marked day on the tab's calendar.
        GridView grid = (GridView) ((ViewFlipper) main.findViewById(R.id.flipper)).getChildAt(0);
        // The tab's calendar grid is the flipper's first child, and its CalendarAdapter maps grid
        // positions to day-of-month strings.
        CalendarAdapter days = (CalendarAdapter) grid.getAdapter();
        // Today's day of month as a string, in the same form as the adapter's day text, e.g. "5"
        // on the fifth.
        String today = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days.getCount(); i++) {
            // Only a cell whose text matches today's number and whose position lies within the
            // adapter's start and end positions, each widened by seven cells, is clicked. A
            // matching number outside that range is skipped.
            if (today.equals(days.getDateByClickItem(i)) && days.getStartPosition() <= i + 7 && i <= days.getEndPosition() - 7) {
                grid.performItemClick(days.getView(i, null, grid), i, i);
            }
        }
        // The day view reuses RecordWorkTurnoverActivity with its month bar hidden. It lists
        // today's two remaining rows, because the advance deleted above is gone here too.
        RecordWorkTurnoverActivity day = next(main, RecordWorkTurnoverActivity.class);
        assertEquals(View.GONE, day.findViewById(R.id.rl_month).getVisibility());
        waitFor(() -> rows(day) == 2);
    }

    /**
     * Seeds a clock-in record, a subcontract record and a settlement with small-change, fine,
     * reward and subsidy parts. It then opens and deletes each one from the turnover list,
     * checking both the row count and the server.
     */
    @Test
    public void detailsShowTheStoredValuesAndDeleteAfterTheConfirm() {
        AccountApi.User user = user();
        String[] leader = contact(user, "李班长", "300");
        work(user, leader, "8", "300", "抹灰");
        // The subcontract record is posted directly with one sub-item of 10 units at 20 each, so
        // its wage is 10 × 20 = 200, which the detail row shows below.
        post(user, "recordwork/recordContractor/saveRecordContractor", "{\"workerId\":\"" + leader[0] + "\",\"contractorType\":2,"
                + "\"workersType\":1,\"workTime\":" + System.currentTimeMillis() + ",\"projectId\":\"\",\"note\":\"\",\"recordContractorItems\":"
                + "[{\"subitemName\":\"砌砖\",\"itemUnit\":1,\"itemUnitName\":\"平方米\",\"price\":20,\"itemNum\":10}]}");
        // A settlement of 200 paid, with small change 10, fine 20, reward 5 and subsidies 15
        // passed as key/value pairs after the amount.
        settle(user, leader, 2, "200", "malingAmount", "10", "fineAmount", "20", "rewardAmount", "5", "subsidiesAmount", "15");
        MainActivity main = login(user);
        click(main, R.id.tv_record_work_turnover);
        RecordWorkTurnoverActivity turnover = next(main, RecordWorkTurnoverActivity.class);
        waitFor(() -> rows(turnover) == 3);

        rowWith(turnover, R.id.tv_type, "点工").performClick();
        ClockSalaryActivity clock = open(turnover, ClockSalaryActivity.class);
        // The default wage standard is read back: 8 hours make one day, 4 overtime hours make one
        // day, and a day pays 300. No overtime was recorded.
        waitFor(() -> text(clock, R.id.tv_work_time).equals("上班时长：8.0小时"));
        assertEquals("加班时长：未加班", text(clock, R.id.tv_add_work_time));
        assertEquals("300.0", text(clock, R.id.tv_salary_standard));
        assertEquals("上班8.0小时算一个工\n加班4.0小时算一个工\n一个工 工资 ￥ 300.0", text(clock, R.id.tv_salary_standard1));
        assertEquals("工人：" + user.userName, text(clock, R.id.tv_right_name));
        assertEquals("抹灰", text(clock, R.id.tv_remark));
        delete(clock);
        answer(turnover, clock);
        assertEquals(2, rows(turnover));
        // Deleting from the detail screen also removes the record on the server, not only the row
        // in the list.
        assertTrue(server.recordWork.records.stream().noneMatch(r -> r.userId.equals(user.loginUnicodeId)));

        rowWith(turnover, R.id.tv_type, "分包").performClick();
        MamaSalaryActivity contract = open(turnover, MamaSalaryActivity.class);
        RecyclerView items = contract.findViewById(R.id.recyclerView);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        assertEquals("记工类型：分包", text(contract, R.id.tv_record_work_type));
        // The sub-item row is created and bound straight from the adapter, and its text is read
        // from the bound view.
        RecyclerView.ViewHolder item = items.getAdapter().createViewHolder(items, 0);
        items.getAdapter().bindViewHolder(item, 0);
        assertEquals("砌砖", text(item.itemView, R.id.tv_sub_item_name));
        assertEquals("工资：200.0", text(item.itemView, R.id.tv_mama_worker_salary));
        delete(contract);
        answer(turnover, contract);
        assertEquals(1, rows(turnover));

        // Only the settlement row is left, so it is at position 0.
        row(turnover, 0).performClick();
        SettlementActivity settlement = open(turnover, SettlementActivity.class);
        // The fine of 20 and the reward plus subsidies of 20 cancel out. Either way the total
        // ￥210.0 equals the 200 paid plus the 10 small change.
        waitFor(() -> text(settlement, R.id.tv_settlement_money).equals("￥210.0"));
        assertEquals("实付金额：200.0", text(settlement, R.id.tv_settlement));
        assertEquals("抹零金额：10.0", text(settlement, R.id.tv_not_count_the_small_change_amount));
        assertEquals("补贴金额：15.0", text(settlement, R.id.tv_subsidy_amount));
        delete(settlement);
        answer(turnover, settlement);
        assertEquals(0, rows(turnover));
        // The settlement is also gone from the server, which leaves the user nothing in turnover.
        assertTrue(server.settlement.settlements.stream().noneMatch(s -> s.userId.equals(user.loginUnicodeId)));
    }

    /**
     * Works one shared form in two modes: an advance by default and, after switching with
     * tv_settlement, a settlement. Both save through tv_record_work_time, which refuses the form
     * while no person is chosen.
     */
    @Test
    public void borrowAndSettlementFormsSaveAndRefuseAMissingPersonOrAmount() {
        AccountApi.User user = user();
        String[] leader = contact(user, "王班长", "300");
        work(user, leader, "8", "500", "");
        MainActivity main = login(user);
        click(main, R.id.tv_borrow_settlement);
        BorrowSettlementActivity form = next(main, BorrowSettlementActivity.class);

        click(form, R.id.tv_record_work_time);
        // Nothing is chosen or typed yet, so the save is refused with the incomplete-form toast.
        assertEquals("信息填写不完整", lastToast());
        click(form, R.id.rl_monitor);
        pickContact(form, "王班长");
        assertEquals("王班长", text(form, R.id.tv_choose_monitor));
        type(form, R.id.et_salary_standard, "100");
        click(form, R.id.tv_record_work_time);
        waitFor(() -> "记录成功".equals(lastToast()));
        // The saved advance is the user's only settlement on the server: type 1 for 100.
        SettlementApi.Settlement borrow = server.settlement.settlements.stream().filter(s -> s.userId.equals(user.loginUnicodeId)).findFirst().get();
        assertEquals(1, borrow.settlementType);
        assertEquals(100.0, borrow.settlementAmount, 0.001);
        // The saved form forgets its person: an amount alone is refused.
        type(form, R.id.et_salary_standard, "100");
        click(form, R.id.tv_record_work_time);
        assertEquals("信息填写不完整", lastToast());
        // The refused second advance left the server untouched: the 500 earned less the one 100
        // advance leaves 400 unsettled.
        assertEquals(400.0, server.settlement.noSettlementAmount(user.loginUnicodeId, leader[0]), 0.001);

        // Settlement mode adds the unsettled-amount field, which fills in once a person is picked.
        click(form, R.id.tv_settlement);
        waitFor(() -> form.findViewById(R.id.tv_no_settlement) != null);
        click(form, R.id.rl_monitor);
        pickContact(form, "王班长");
        assertEquals("400.0", text(form, R.id.tv_no_settlement));
        type(form, R.id.et_net_receipts_amount, "300");
        type(form, R.id.et_not_count_the_small_change_amount, "10");
        // Opens the subsidy, reward and fine section before its three fields are filled.
        click(form, R.id.rl_subsidy_reward_fine);
        type(form, R.id.et_fine_amount, "20");
        type(form, R.id.et_reward_amount, "5");
        type(form, R.id.et_subsidy_amount, "5");
        click(form, R.id.tv_record_work_time);
        waitFor(() -> "保存成功".equals(lastToast()));
        // After this settlement, the 400 that was owed drops to 80.
        assertEquals(80.0, server.settlement.noSettlementAmount(user.loginUnicodeId, leader[0]), 0.001);
    }

    /**
     * Work of 300 and 200 less an advance of 100 leaves 500 − 100 = 400 owed to one person. This
     * shows as the list total and in the single row.
     */
    @Test
    public void settlingWithOnePersonLowersWhatIsOwedDownToAFullSettlement() {
        AccountApi.User user = user();
        String[] leader = contact(user, "赵班长", "300");
        work(user, leader, "8", "300", "");
        work(user, leader, "8", "200", "");
        settle(user, leader, 1, "100");
        MainActivity main = login(user);
        click(main, R.id.tv_no_finish_salary);
        UnsettledSalaryActivity unsettled = next(main, UnsettledSalaryActivity.class);
        waitFor(() -> rows(unsettled) == 1);
        assertEquals("￥400.0", text(unsettled, R.id.tv_salary));
        assertEquals("赵班长", text(row(unsettled, 0), R.id.tv_name));
        // No record lacks a wage, so the unset-wage banner stays hidden.
        assertEquals(View.GONE, unsettled.findViewById(R.id.rl_no_set_salary).getVisibility());

        row(unsettled, 0).performClick();
        ToSettlementActivity settle = open(unsettled, ToSettlementActivity.class);
        assertEquals("400.0", text(settle, R.id.tv_not_settled_salary));
        // 500 exceeds the 400 owed, so it is refused with a toast and nothing is saved.
        type(settle, R.id.et_net_receipts_amount, "500");
        click(settle, R.id.tv_record_work_time);
        assertEquals("实收金额不能超过未结算工资", lastToast());
        // Paying 150 leaves 400 − 150 = 250. Paying that 250 then leaves 0.0, both on screen and
        // on the server.
        type(settle, R.id.et_net_receipts_amount, "150");
        click(settle, R.id.tv_record_work_time);
        waitFor(() -> text(settle, R.id.tv_not_settled_salary).equals("250.0"));
        type(settle, R.id.et_net_receipts_amount, "250");
        click(settle, R.id.tv_record_work_time);
        waitFor(() -> text(settle, R.id.tv_not_settled_salary).equals("0.0"));
        assertEquals(0.0, server.settlement.noSettlementAmount(user.loginUnicodeId, leader[0]), 0.001);

        // After leaving the fully settled screen, the person stays listed and the row shows ￥0.0
        // owed.
        settle.back(null);
        answer(unsettled, settle);
        assertEquals("￥0.0", text(row(unsettled, 0), R.id.tv_amount));
        assertEquals(View.GONE, unsettled.findViewById(R.id.rl_no_set_salary).getVisibility());
    }

    /**
     * 0.3 owed is paid as 0.1 received plus 0.2 small change. In double arithmetic 0.1 + 0.2 is
     * 0.30000000000000004, just above 0.3, yet the test expects it to settle in full rather than
     * be refused as too much.
     */
    @Test
    public void tenthsThatAddUpToWhatIsOwedSettleInFull() {
        AccountApi.User user = user();
        String[] leader = contact(user, "吴班长", "300");
        work(user, leader, "8", "0.3", "");
        UnsettledSalaryActivity unsettled = fromTab(user, R.id.tv_no_finish_salary, UnsettledSalaryActivity.class);
        waitFor(() -> rows(unsettled) == 1);
        row(unsettled, 0).performClick();
        ToSettlementActivity settle = open(unsettled, ToSettlementActivity.class);
        // A lone decimal point is rejected as an invalid amount.
        type(settle, R.id.et_net_receipts_amount, ".");
        click(settle, R.id.tv_record_work_time);
        assertEquals("请输入正确的金额", lastToast());
        type(settle, R.id.et_net_receipts_amount, "0.1");
        type(settle, R.id.et_not_count_the_small_change_amount, "0.2");
        click(settle, R.id.tv_record_work_time);
        waitFor(() -> text(settle, R.id.tv_not_settled_salary).equals("0.0"));
    }

    /**
     * The contact's wage is 0 and the first record's wage is empty, so only the second record's
     * 300 counts. The banner reports one record without a wage.
     */
    @Test
    public void aRecordWithoutSalaryGetsOneLeavesTheListAndCountsInTheTotal() {
        AccountApi.User user = user();
        String[] leader = contact(user, "钱班长", "0");
        work(user, leader, "8", "", "");
        work(user, leader, "8", "300", "");
        MainActivity main = login(user);
        click(main, R.id.tv_no_finish_salary);
        UnsettledSalaryActivity unsettled = next(main, UnsettledSalaryActivity.class);
        waitFor(() -> rows(unsettled) == 1);
        assertEquals("￥300.0", text(unsettled, R.id.tv_salary));
        assertEquals("您还有1笔工未设置金额", text(unsettled, R.id.tv_no_set_salary));

        // tv_check opens the list of records that lack a wage. Setting a wage on one and saving
        // removes it from that list.
        click(unsettled, R.id.tv_check);
        SetSalaryListActivity list = next(unsettled, SetSalaryListActivity.class);
        waitFor(() -> rows(list) == 1);
        row(list, 0).performClick();
        SetSalaryActivity set = open(list, SetSalaryActivity.class);
        waitFor(() -> text(set, R.id.tv_work_time).equals("8.0小时"));
        assertEquals("钱班长", text(set, R.id.tv_choose_worker));
        click(set, R.id.rl_salary);
        SalaryStandardActivity wage = open(set, SalaryStandardActivity.class);
        // A daily wage of 240 under the default standard, in which 8 hours make a day, so the
        // 8-hour record earns 240.00.
        type(wage, R.id.et_every_day_salary_standard, "240");
        click(wage, R.id.tv_save);
        answer(set, wage);
        assertEquals("240.00", text(set, R.id.tv_clock_worker_salary));
        click(set, R.id.tv_record_work_time);
        // Saving finishes the screen, and the test waits for that before handing its result back.
        waitFor(set::isFinishing);
        answer(list, set);
        assertEquals(0, rows(list));

        // Reopening the unsettled screen shows 300 + 240 = 540 and no banner, since both records
        // now have a wage.
        click(main, R.id.tv_no_finish_salary);
        UnsettledSalaryActivity again = next(main, UnsettledSalaryActivity.class);
        waitFor(() -> "￥540.0".equals(text(again, R.id.tv_salary)));
        assertEquals(View.GONE, again.findViewById(R.id.rl_no_set_salary).getVisibility());
    }

    /**
     * Changes the standard's hours per day through the wheel popup before entering the wage.
     */
    @Test
    public void aWageWithOtherHoursPaysTheRecordedHoursAtItsOwnRate() {
        AccountApi.User user = user();
        String[] leader = contact(user, "周班长", "0");
        work(user, leader, "8", "", "");
        UnsettledSalaryActivity unsettled = fromTab(user, R.id.tv_no_finish_salary, UnsettledSalaryActivity.class);
        waitFor(() -> unsettled.findViewById(R.id.rl_no_set_salary).getVisibility() == View.VISIBLE);
        click(unsettled, R.id.tv_check);
        SetSalaryListActivity list = next(unsettled, SetSalaryListActivity.class);
        waitFor(() -> rows(list) == 1);
        row(list, 0).performClick();
        SetSalaryActivity set = open(list, SetSalaryActivity.class);
        waitFor(() -> text(set, R.id.tv_work_time).equals("8.0小时"));
        click(set, R.id.rl_salary);
        SalaryStandardActivity wage = open(set, SalaryStandardActivity.class);
        click(wage, R.id.rl_work_standard);
        // The hours picker is a PopupWindow, reached through the application's shadow as the
        // latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView<?> wheel = popup.findViewById(R.id.wheel_view);
        // Selects the wheel entry displayed as 10小时 by finding its index among the displayed
        // values.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf("10小时"));
        popup.findViewById(R.id.tv_confirm).performClick();
        type(wage, R.id.et_every_day_salary_standard, "240");
        click(wage, R.id.tv_save);
        answer(set, wage);
        // 10 hours are a day's 240, so the record's 8 hours earn 192.
        assertEquals("192.00", text(set, R.id.tv_clock_worker_salary));
    }
}

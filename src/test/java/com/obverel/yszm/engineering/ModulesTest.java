/*
 * Walks each module of the 工程 menu using EngineeringSteps. openModule taps the menu cell with the
 * given label and returns the screen it started, rows waits for a SuperRecyclerView to fill, and
 * openRow taps a row by adapter position. One test pages through list screens and checks detail
 * fields, one checks single-record screens, and one checks the implementation tabs. The expected
 * values are what the server returns for the new user that openProjectTab logs in.
 */
package com.obverel.yszm.engineering;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.engineering.BaseDataActivity;
import com.obverel.yszm.activity.engineering.ContractDetailActivity;
import com.obverel.yszm.activity.engineering.ContractListActivity;
import com.obverel.yszm.activity.engineering.DesignDetailActivity;
import com.obverel.yszm.activity.engineering.DesignListActivity;
import com.obverel.yszm.activity.engineering.LabourServicesActivity;
import com.obverel.yszm.activity.engineering.LabourServicesListActivity;
import com.obverel.yszm.activity.engineering.MaterialAndEquipmentActivity;
import com.obverel.yszm.activity.engineering.MaterialAndEquipmentListActivity;
import com.obverel.yszm.activity.engineering.MoneyBackActivity;
import com.obverel.yszm.activity.engineering.MoneyBackListActivity;
import com.obverel.yszm.activity.engineering.ProjectApprovalActivity;
import com.obverel.yszm.activity.engineering.ProjectCostActivity;
import com.obverel.yszm.activity.engineering.ProjectCostListActivity;
import com.obverel.yszm.activity.engineering.ProjectImplementationActivity;
import com.obverel.yszm.activity.engineering.ProjectSummaryActivity;
import com.obverel.yszm.activity.engineering.ProjectSummaryListActivity;
import com.obverel.yszm.activity.engineering.ReportFormActivity;
import com.obverel.yszm.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

/** The modules of the 工程 menu, each from its menu entry to its list and detail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ModulesTest extends EngineeringSteps {

    /** Opens a module's list, waits for its rows and opens the detail of one. */
    private static <L extends android.app.Activity, D extends android.app.Activity> D detail(
            MainActivity main, String module, Class<L> list, int position, Class<D> detail) {
        // The list is found through its superRecyclerView id, which all these list screens share.
        L screen = openModule(main, module, list);
        return openRow(screen, rows((SuperRecyclerView) screen.findViewById(R.id.superRecyclerView)), position, detail);
    }

    @Test
    public void listsPageAndOpenTheirRecords() {
        MainActivity main = openProjectTab();

        ContractListActivity contracts = openModule(main, "合同管理", ContractListActivity.class);
        SuperRecyclerView list = (SuperRecyclerView) contracts.findViewById(R.id.superRecyclerView);
        RecyclerView rows = rows(list);
        // The first page holds 10 records.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end loads the next page, which adds the eleventh record.
        rows.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // findViewByPosition returns null for rows that are not laid out, so row 10 is scrolled
        // into view and polled before it is tapped.
        rows.scrollToPosition(10);
        waitFor(() -> rows.getLayoutManager().findViewByPosition(10) != null);
        ContractDetailActivity contract = openRow(contracts, rows, 10, ContractDetailActivity.class);
        assertEquals("消防工程分包合同", text(contract, R.id.tv_contract_name_value));
        assertEquals("2024-03-20", text(contract, R.id.tv_sign_time));
        assertEquals("华东钢铁贸易公司", text(contract, R.id.tv_second_party));

        DesignDetailActivity design = detail(main, "勘察设计", DesignListActivity.class, 0, DesignDetailActivity.class);
        assertEquals("浙江华景建筑设计院", text(design, R.id.tv_design_company));
        assertEquals("2024-02-20", text(design, R.id.tv_end_time1));

        MaterialAndEquipmentActivity material = detail(main, "材料设备", MaterialAndEquipmentListActivity.class, 0, MaterialAndEquipmentActivity.class);
        assertEquals("购买人", text(material, R.id.tv_use_name_left));
        assertEquals("800", text(material, R.id.tv_count));
        assertEquals("购买", text(material, R.id.tv_classification));

        LabourServicesActivity labour = detail(main, "劳务管理", LabourServicesListActivity.class, 0, LabourServicesActivity.class);
        assertEquals("2350000.00", text(labour, R.id.tv_all_cash_count));

        ProjectCostActivity cost = detail(main, "费用管理", ProjectCostListActivity.class, 0, ProjectCostActivity.class);
        assertEquals("措施费", text(cost, R.id.tv_cost_type));

        // The money-back record is taken from position 1, not 0.
        MoneyBackActivity moneyBack = detail(main, "回款管理", MoneyBackListActivity.class, 1, MoneyBackActivity.class);
        assertEquals("50%", text(moneyBack, R.id.tv_back_percent));
        assertEquals("2024-12-20", text(moneyBack, R.id.tv_time));

        ProjectSummaryActivity summary = detail(main, "项目总结", ProjectSummaryListActivity.class, 0, ProjectSummaryActivity.class);
        assertEquals("2024-12-31", text(summary, R.id.tv_time));
    }

    @Test
    public void projectRecordsShowTheirFields() {
        MainActivity main = openProjectTab();

        ProjectApprovalActivity approval = openModule(main, "基本资料", ProjectApprovalActivity.class);
        // Single-record screens fill after their request returns, so each is polled until a field
        // is non-empty.
        waitFor(() -> !text(approval, R.id.tv_project).isEmpty());
        assertEquals("滨江花园二期", text(approval, R.id.tv_project));
        assertEquals("60%", text(approval, R.id.tv_ratio));
        assertEquals("2024-03-01", text(approval, R.id.tv_start_time));
        // The actual end time is expected empty.
        assertEquals("", text(approval, R.id.tv_actual_end_time));

        ReportFormActivity report = openModule(main, "工程报表", ReportFormActivity.class);
        waitFor(() -> !text(report, R.id.tv_project_name).isEmpty());
        assertEquals("11135000.00", text(report, R.id.tv_cost_value));
        assertEquals("2740000.00", text(report, R.id.tv_back_value));
        assertEquals("25%", text(report, R.id.tv_back_percent));
        assertEquals("主体结构", text(report, R.id.tv_project_phase));

        // getById answers in the usual wrapper, which BaseDataActivity reads.
        BaseDataActivity base = openModule(main, "基础数据", BaseDataActivity.class);
        waitFor(() -> !text(base, R.id.tv_customer_name).isEmpty());
        assertEquals("滨江置业有限公司", text(base, R.id.tv_customer_name));
        assertEquals("60%", text(base, R.id.tv_project_percent));
        assertEquals("2025-06-30", text(base, R.id.tv_project_end_time1));
    }

    @Test
    public void implementationHasATabPerStageClassification() {
        MainActivity main = openProjectTab();
        ProjectImplementationActivity implementation = openModule(main, "项目实施", ProjectImplementationActivity.class);
        TabLayout tabs = (TabLayout) implementation.findViewById(R.id.tabLayout);
        // The tabs appear after the classifications load, five of them.
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("土建施工", text(tabs.getTabAt(0).getCustomView(), R.id.textView));
        ViewPager pager = (ViewPager) implementation.findViewById(R.id.viewPager);
        // The pager's child 0 is the first page, whose stage list is read.
        View first = pager.getChildAt(0);
        SuperRecyclerView stages = (SuperRecyclerView) first.findViewById(R.id.recyclerView);
        RecyclerView rows = rows(stages);
        // The first classification has three stages.
        assertEquals(3, stages.getAdapter().getItemCount());
        assertEquals("基础施工", text(rows.getLayoutManager().findViewByPosition(0), R.id.tv_title));
        assertEquals("已完成", text(rows.getLayoutManager().findViewByPosition(0), R.id.tv_value));

        // Moving to the last tab, the test polls all attached pages, since their child order is
        // not fixed. It passes when any page shows its tv_error view.
        pager.setCurrentItem(4);
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return false;
        });
    }
}

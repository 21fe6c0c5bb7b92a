/*
 * Runs the jobs of the 招聘 tab end to end, each from a fresh user logged in through the app. Card
 * completeness is set up first where a test needs it: namedCard gives 40 %, and introduce adds the
 * introduction through the card screens. Lists are waited on until they reach their expected row
 * counts, then checked against the server's fixed postings. Results of child screens are passed
 * back to their parents by hand with returnTo, which lets the list marks and the filter labels
 * update.
 */
package com.obverel.yszm.recruit;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.mine.MySendingResumeListActivity;
import com.obverel.yszm.activity.recruit.FindJobActivity;
import com.obverel.yszm.activity.recruit.MyIdActivity;
import com.obverel.yszm.activity.recruit.WorkChanceDetail1Activity;
import com.obverel.yszm.activity.recruit.WorkChanceDetailActivity;
import com.obverel.yszm.activity.recruit.WorkClassListActivity;
import com.obverel.yszm.activity.recruit.WorkClockMamaActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.waterfall.LabelListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the 招聘 tab, each from LoginActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecruitTest extends RecruitSteps {

    @Test
    public void newestPostingsOpenByTypeAndMarkWhatWasApplied() throws Exception {
        AccountApi.User user = newUser();
        // 40 % from the named card plus the introduction below makes the 60 % that applying
        // requires.
        namedCard(user);
        MainActivity main = login(user);
        introduce(main);
        RecyclerView list = list(recruitTab(main).getView());
        // The newest postings arrive in this fixed order, and row 0 is the one applied to below.
        assertEquals("郑州城建集团,洛阳市第二建筑公司,中原装饰工程有限公司,京城机电安装公司,鹏城建设工程公司", companies(list));

        // Row 2 is a contract posting, so it opens WorkChanceDetail1Activity; the screen is closed
        // at once, only its type is checked.
        row(list, 2).performClick();
        next(main, WorkChanceDetail1Activity.class).finish();
        row(list, 0).performClick();
        WorkChanceDetailActivity posting = next(main, WorkChanceDetailActivity.class);
        waitFor(() -> text(posting, R.id.tv_salary).length() > 0);
        click(posting, R.id.tv_send_resume1);
        waitFor(() -> "投递成功".equals(lastToast()));
        // The back arrow finishes the posting screen, and its result handed to main is what lets
        // the list mark the row as applied.
        backArrow(posting);
        returnTo(main, posting);
        // Only the row applied to shows the applied mark.
        assertTrue(shown(row(list, 0), R.id.iv_is_send));
        assertFalse(shown(row(list, 1), R.id.iv_is_send));
    }

    @Test
    public void findWorkPagesAndFilters() {
        MainActivity main = login(newUser());
        recruitTab(main);
        click(main, R.id.tv_find_job);
        FindJobActivity find = next(main, FindJobActivity.class);
        RecyclerView list = list(find);
        // The first page holds 10 rows. Laying out row 9, the last, reaches the end of the list
        // and loads the next page, which brings the count to 12.
        waitFor(() -> count(list) == 10);
        row(list, 9);
        waitFor(() -> count(list) == 12);

        // Province 15, city 2 is 洛阳市, which narrows the list to 2 rows.
        city(find, R.id.ll_city, 15, 2);
        assertEquals("洛阳市", text(find, R.id.tv_city));
        waitFor(() -> count(list) == 2);
        // Row 5 of the work classes is 水暖工; together with the city, only 洛阳市政工程公司 is left.
        pick(find, R.id.ll_work_class, WorkClassListActivity.class, 5);
        assertEquals("水暖工", text(find, R.id.tv_work_class));
        waitFor(() -> count(list) == 1);
        assertEquals("洛阳市政工程公司", text(row(list, 0), R.id.tv_company_name));
        // Adding the 点工 filter leaves no match, so the error view is shown in place of the rows.
        pick(find, R.id.ll_mama_clock, WorkClockMamaActivity.class, 1);
        assertEquals("点工", text(find, R.id.tv_mama_clock));
        waitFor(() -> shown(find.getWindow().getDecorView(), R.id.tv_error));

        // This user has saved no card, so the finish-your-card banner is shown, and it opens
        // MyIdActivity.
        assertTrue(shown(find.getWindow().getDecorView(), R.id.rl_finish_info));
        click(find, R.id.tv_to_finish);
        next(find, MyIdActivity.class);
    }

    @Test
    public void findWorkSearchesByKeywordAndKeepsItsHistory() {
        MainActivity main = login(newUser());
        recruitTab(main);
        click(main, R.id.tv_find_job);
        FindJobActivity find = next(main, FindJobActivity.class);
        RecyclerView list = list(find);
        waitFor(() -> count(list) == 10);

        // The key field is tapped before typing, as a user would do.
        click(find, R.id.et_key);
        ((EditText) find.findViewById(R.id.et_key)).setText("地铁");
        click(find, R.id.iv_search);
        waitFor(() -> count(list) == 1);
        assertEquals("中原装饰工程有限公司", text(row(list, 0), R.id.tv_company_name));
        // Tapping the field again brings up the search history, which now holds the one keyword
        // searched.
        click(find, R.id.et_key);
        LabelListView history = (LabelListView) find.findViewById(R.id.lv_water_fall);
        assertTrue(shown(find.getWindow().getDecorView(), R.id.ll_search_history));
        assertEquals(1, history.getChildCount());
        assertEquals("地铁", ((TextView) history.getChildAt(0)).getText().toString());
        // Clearing empties both the label view and the stored HISTORY1 string.
        click(find, R.id.tv_clean);
        assertEquals(0, history.getChildCount());
        assertEquals("", Util.getString(find, Constants.HISTORY1));
    }

    @Test
    public void postingShowsItsFieldsAndAppliesOnceWithACompleteCard() throws Exception {
        AccountApi.User user = newUser();
        namedCard(user);
        MainActivity main = login(user);
        RecyclerView list = list(recruitTab(main).getView());
        row(list, 0).performClick();
        WorkChanceDetailActivity posting = next(main, WorkChanceDetailActivity.class);
        waitFor(() -> text(posting, R.id.tv_salary).length() > 0);
        // The fields below are joined in this order and compared against posting row 0.
        assertEquals("金水河畔住宅小区三期|郑州城建集团|项目地址：郑州市 金水区花园路88号|300—400元/天|6人|联系人：王工|包吃住|点工",
                text(posting, R.id.tv_project_name) + "|" + text(posting, R.id.tv_company_name) + "|"
                        + text(posting, R.id.tv_project_location) + "|" + text(posting, R.id.tv_salary) + "|"
                        + text(posting, R.id.tv_person_count) + "|" + text(posting, R.id.tv_publisher) + "|"
                        + text(posting, R.id.tv_treatment) + "|" + text(posting, R.id.tv_employment_type));
        // The posting shows two labels.
        assertEquals(2, ((LabelListView) posting.findViewById(R.id.lv_water_fall)).getChildCount());
        // The view count is kept so that reopening can be checked to add exactly one.
        int seen = Integer.parseInt(text(posting, R.id.tv_scan_count));
        // With only the 40 % card, both calling and applying are refused with the same toast.
        click(posting, R.id.tv_call_phone);
        assertEquals("名片完善度不足，去完善名片", lastToast());
        click(posting, R.id.tv_send_resume1);
        assertEquals("名片完善度不足，去完善名片", lastToast());
        posting.finish();

        introduce(main);
        row(list, 0).performClick();
        WorkChanceDetailActivity again = next(main, WorkChanceDetailActivity.class);
        waitFor(() -> text(again, R.id.tv_scan_count).length() > 0);
        // Opening the posting a second time raises its view count by one.
        assertEquals(seen + 1, Integer.parseInt(text(again, R.id.tv_scan_count)));
        click(again, R.id.tv_call_phone);
        // Calling starts a tel: intent carrying the publisher's number.
        assertEquals("tel:13800000001", shadowOf(again).getNextStartedActivity().getData().toString());
        click(again, R.id.tv_send_resume1);
        waitFor(() -> "投递成功".equals(lastToast()));
        // There is no wait before this check, so the refusal of a second tap comes at once from
        // the screen and not from a server reply.
        click(again, R.id.tv_send_resume1);
        assertEquals("该职位已投递过", lastToast());

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        // Tab 4 was selected just above, so this row belongs to that tab.
        click(main, R.id.rl_sending_resume);
        MySendingResumeListActivity sent = next(main, MySendingResumeListActivity.class);
        // The sent list holds just the one application.
        waitFor(() -> count(list(sent)) == 1);
        row(list(sent), 0).performClick();
        WorkChanceDetailActivity fromSent = next(sent, WorkChanceDetailActivity.class);
        // A posting opened from the sent list hides its apply button.
        assertFalse(shown(fromSent.getWindow().getDecorView(), R.id.tv_send_resume1));
    }
}

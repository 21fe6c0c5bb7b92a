/*
 * Checks rules the recruit screens rest on, opening each screen directly rather than through the
 * tabs. One test opens posting screens by id and joins the texts of chosen views to compare how
 * counts, wages and contract figures are shown. Another applies to one posting from two open
 * screens and expects the second to be refused. A third builds the province picker and
 * RecruitWorkerActivity directly and drives their pickers.
 */
package com.obverel.yszm.recruit;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.recruit.ChooseCityActivity2;
import com.obverel.yszm.activity.recruit.RecruitWorkerActivity;
import com.obverel.yszm.activity.recruit.SearchWorkerActivity;
import com.obverel.yszm.activity.recruit.WorkChanceDetail1Activity;
import com.obverel.yszm.activity.recruit.WorkChanceDetailActivity;
import com.obverel.yszm.activity.recruit.WorkClassListActivity;
import com.obverel.yszm.stub.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

/** The rules the recruit jobs rest on: how a posting lays out its figures, a second application, the screens only the host starts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecruitRulesTest extends RecruitSteps {

    /** A posting screen as the lists open it. */
    static <T extends Activity> T open(Class<T> type, String id) {
        // The posting id goes in the "id" extra, the same way the lists open a posting.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("id", id);
        T posting = Robolectric.buildActivity(type, intent).setup().get();
        // A non-empty salary view is the sign that the posting has loaded.
        waitFor(() -> text(posting, R.id.tv_salary).length() > 0);
        return posting;
    }

    /**
     * Joins the texts with "|" and no leading bar, so an empty view still keeps its place. For
     * example, the views 面议, blank and 面议 give "面议||面议".
     */
    static String figures(Activity posting, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(shown.length() == 0 ? "" : "|").append(text(posting, id));
        }
        return shown.toString();
    }

    @Test
    public void postingFiguresShowNegotiableAndUnspecifiedAsTheCodeSays() {
        // rp02 gives no head count and shows 若干, while rp04 gives no wage and shows 面议.
        assertEquals("若干|280元/天", figures(open(WorkChanceDetailActivity.class, "rp02"), R.id.tv_person_count, R.id.tv_salary));
        assertEquals("10人|面议", figures(open(WorkChanceDetailActivity.class, "rp04"), R.id.tv_person_count, R.id.tv_salary));
        // The contract layout pairs each figure with its unit: unit price, project scale and
        // total.
        int[] contract = {R.id.tv_price, R.id.tv_unit, R.id.tv_project_scale, R.id.tv_unit1, R.id.tv_total_price, R.id.tv_total_unit};
        // The total is the unit price times the scale, 18 × 5000.0 = 90000, and is shown without a
        // decimal point.
        assertEquals("18|元/平方米|5000.0|平方米|90000|元", figures(open(WorkChanceDetail1Activity.class, "rp03"), contract));
        // A negotiable contract shows 面议 in place of each figure and leaves every unit blank.
        assertEquals("面议||面议||面议|", figures(open(WorkChanceDetail1Activity.class, "rp05"), contract));
    }

    @Test
    public void theServerRefusesASecondApplicationToOnePosting() throws Exception {
        AccountApi.User user = newUser();
        // An application needs the complete card; a named card alone is turned away with a toast.
        completeCard(user);
        login(user);
        // Both screens are open before either one applies, so the second still offers the button
        // and the refusal has to come from the server.
        WorkChanceDetailActivity first = open(WorkChanceDetailActivity.class, "rp06");
        WorkChanceDetailActivity second = open(WorkChanceDetailActivity.class, "rp06");
        click(first, R.id.tv_send_resume1);
        waitFor(() -> "投递成功".equals(lastToast()));
        click(second, R.id.tv_send_resume1);
        waitFor(() -> "该职位已投递过".equals(lastToast()));
    }

    @Test
    public void screensTheHostStartsDoWhatTheirCodeDoes() {
        ChooseCityActivity2 provinces = Robolectric.buildActivity(ChooseCityActivity2.class).setup().get();
        // The province list holds 34 rows.
        assertEquals(34, ((ListView) provinces.findViewById(R.id.lv_province)).getAdapter().getCount());

        RecruitWorkerActivity recruit = Robolectric.buildActivity(RecruitWorkerActivity.class).setup().get();
        // Row 1 of the work-class list is 木工, and position 0,0 of the city picker is 北京市.
        pick(recruit, R.id.rl_choose_work_class, WorkClassListActivity.class, 1);
        city(recruit, R.id.rl_choose_project_location, 0, 0);
        assertEquals("木工|北京市", figures(recruit, R.id.tv_choose_work_class, R.id.tv_choose_project_location));
        click(recruit, R.id.tv_recruit_class);
        // The extra is read with a default of 0, so a missing "type" extra fails the check instead
        // of passing.
        assertEquals(2, next(recruit, SearchWorkerActivity.class).getIntent().getIntExtra("type", 0));
    }
}

/*
 * Tests the card rules through the UI. A save on the information form merges into a card already
 * on the server, and a second edit keeps the codes chosen in the first. The form refuses an
 * incomplete leader section and team sizes that are empty, zero or too large. Re-showing the
 * search history does not repeat a label, and the history can be cleared. Viewing another user's
 * empty card shows a placeholder and counts the view. A card saved before login sets the stored
 * completion values and the 我的 tab.
 */
package com.obverel.yszm.card;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recruit.ModifyNameActivity;
import com.obverel.yszm.activity.recruit.MyIdActivity;
import com.obverel.yszm.activity.recruit.MyInformationActivity;
import com.obverel.yszm.activity.recruit.SearchWorkerActivity;
import com.obverel.yszm.activity.recruit.UserJobIdActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.fragment.MineFragment;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules the card jobs rest on: merged saves, codes kept between edits, the form's checks, search history. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CardRulesTest extends CardSteps {

    @Test
    public void savesMergeAndASecondEditInTheSameVisitKeepsTheCodes() throws Exception {
        AccountApi.User user = newUser();
        // A card holding only a note exists before the form is ever opened; the assertions at the
        // end show the form's saves keep that note.
        post(user, "savePersonalCard", "{'createBy':'" + user.loginUnicodeId + "','note':'勤快肯干'}");
        MyIdActivity card = openCard(login(user));
        click(card, R.id.tv_add_name);
        MyInformationActivity form = next(card, MyInformationActivity.class);
        fillBase(form);
        choose(form, R.id.rl_project_class, 0);
        choose(form, R.id.rl_work_class1, 0);
        choose(form, R.id.rl_proficiency, 0);
        click(form, R.id.tv_right);
        returnTo(card, form);

        click(card, R.id.tv_modify_base_message);
        MyInformationActivity again = next(card, MyInformationActivity.class);
        // In the second visit row 2 is added to the row 0 chosen before, so both names show and
        // the codes are stored as 1,3.
        choose(again, R.id.rl_work_class1, 2);
        assertEquals("木工 | 钢筋工", text(again, R.id.tv_work_class));
        click(again, R.id.tv_right);
        returnTo(card, again);

        JsonObject stored = server.card.cardOf(user);
        assertEquals("勤快肯干", stored.get("note").getAsString());
        // 4 and 110100 come from fillBase's nation row 3 and its first province and city.
        assertEquals(4, stored.get("national").getAsInt());
        assertEquals("110100", stored.get("birthPlace").getAsString());
        assertEquals("1,3", stored.get("workType").getAsString());
        assertEquals("工种：木工 | 钢筋工", text(card, R.id.tv_work_class));
    }

    @Test
    public void theFormChecksTheLeaderSectionAndTheTeamSize() {
        AccountApi.User user = newUser();
        MyIdActivity card = openCard(login(user));
        click(card, R.id.tv_add_name);
        MyInformationActivity form = next(card, MyInformationActivity.class);
        fillBase(form);
        // Picking row 1 here calls for the leader fields, which are still empty, so the save is
        // refused.
        choose(form, R.id.rl_project_class2, 1);
        click(form, R.id.tv_right);
        assertEquals("我是班组长资料不全", lastToast());

        click(form, R.id.rl_proficiency2);
        ModifyNameActivity size = next(form, ModifyNameActivity.class);
        click(size, R.id.tv_save);
        assertEquals("不能为空", lastToast());
        type(size, R.id.et_name, "0");
        click(size, R.id.tv_save);
        assertEquals("队伍人数需要大于0", lastToast());
        assertFalse(size.isFinishing());
        // 30000000000 is above Integer.MAX_VALUE. It is refused with the same message as 0, and
        // the screen stays open.
        type(size, R.id.et_name, "30000000000");
        click(size, R.id.tv_save);
        assertEquals("队伍人数需要大于0", lastToast());
        assertFalse(size.isFinishing());
        type(size, R.id.et_name, "15");
        click(size, R.id.tv_save);
        returnTo(form, size);
        choose(form, R.id.rl_work_class2, 0);
        click(form, R.id.tv_right);
        returnTo(card, form);
        assertEquals("队伍人数：15", text(card, R.id.tv_team_count));
        // A filled leader section with team size 15 is stored with workersType 2, while
        // saveWorkerCard stores 1.
        assertEquals(2, server.card.cardOf(user).get("workersType").getAsInt());
    }

    @Test
    public void searchHistoryIsShownOnceAndCleared() {
        MainActivity main = login(newUser());
        click(main, R.id.tv_recruit);
        SearchWorkerActivity search = next(main, SearchWorkerActivity.class);
        ViewGroup labels = (ViewGroup) search.findViewById(R.id.lv_water_fall);
        click(search, R.id.et_key);
        type(search, R.id.et_key, "钢筋");
        click(search, R.id.iv_right);
        // Focusing the field twice more re-shows the history; the label for 钢筋 must still appear
        // only once.
        click(search, R.id.et_key);
        click(search, R.id.et_key);
        assertEquals(1, labels.getChildCount());
        click(search, R.id.tv_clean);
        assertEquals(0, labels.getChildCount());
    }

    @Test
    public void aWorkerCardWithoutIntroductionShowsThePlaceholderAndCountsTheView() throws Exception {
        AccountApi.User other = newUser();
        // An empty note is the case that brings up the placeholder.
        saveWorkerCard(other, "赵六", "");
        login(newUser());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserJobIdActivity.class)
                .putExtra("id", server.card.cardOf(other).get("id").getAsString());
        UserJobIdActivity worker = Robolectric.buildActivity(UserJobIdActivity.class, intent).setup().get();
        waitFor(() -> text(worker, R.id.tv_username).length() > 0);
        assertEquals("#这家伙啥也没写#", text(worker, R.id.tv_introduce_myself_content));
        assertEquals("未开工正在找工作", text(worker, R.id.tv_status));
        // The single visit by another user is recorded on the card as browseNum 1.
        assertEquals(1, server.card.cardOf(other).get("browseNum").getAsInt());
    }

    @Test
    public void loginAndPersonalDataCarryTheCard() throws Exception {
        AccountApi.User user = newUser();
        saveWorkerCard(user, "孙八", "踏实");
        MainActivity main = login(user);
        // Logging in with a full worker card stores completion 60 and state 2, as read back
        // through Util.getInt.
        assertEquals(60, Util.getInt(main, Constants.PERFECTION_NUM));
        assertEquals(2, Util.getInt(main, Constants.PERFECT_STATE));
        View mine = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                mine = fragment.getView();
            }
        }
        // The loop keeps the last MineFragment found. page copies the result because a lambda can
        // only read an effectively final local, and mine is reassigned.
        View page = mine;
        waitFor(() -> "孙八".equals(text(page, R.id.tv_name)));
        assertEquals("未开工正在找工作", text(page, R.id.tv_find_job_status));
    }
}

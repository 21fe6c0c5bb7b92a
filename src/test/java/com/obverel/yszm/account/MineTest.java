/*
 * Drives the 我的 tab for a logged-in new user. The tests read the profile fields the tab loads, log
 * out, and open each row's screen: company list, password, the personal page with its nickname,
 * phone and gender editors, the about page and the sent-resume list. They assert both what the
 * screens show and what the test server's user record holds afterwards. post sends the requests
 * other screens would make straight over HTTP, so a test can set up server state before logging
 * in. Child screens report back through results that the tests hand to the parent themselves,
 * using the intent captured when the child started.
 */
package com.obverel.yszm.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.LoginActivity;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.mine.AboutUsActivity;
import com.obverel.yszm.activity.mine.CompanyListActivity;
import com.obverel.yszm.activity.mine.ModifyNickNameActivity;
import com.obverel.yszm.activity.mine.ModifyPasswordActivity;
import com.obverel.yszm.activity.mine.ModifyPhoneNumberActivity;
import com.obverel.yszm.activity.mine.MySendingResumeListActivity;
import com.obverel.yszm.activity.mine.PersonMainActivity;
import com.obverel.yszm.activity.recruit.WorkChanceDetail1Activity;
import com.obverel.yszm.activity.recruit.WorkChanceDetailActivity;
import com.obverel.yszm.fragment.MineFragment;
import com.obverel.yszm.stub.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineTest extends AccountSteps {

    /**
     * Searches the fragments the activity's fragment manager holds for the 我的 fragment and returns
     * its root view. A missing tab throws AssertionError, so the test fails at once rather than
     * later with a null view.
     */
    private static View mine(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    /**
     * Reads a TextView's text under root; the cast fails if the id names another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a row of 我的 and returns the screen it opened, with the intent that opened it. */
    private static <T extends android.app.Activity> T open(MainActivity main, int row, Class<T> type, Intent[] started) {
        // peekNextStartedActivity leaves the intent in Robolectric's queue, so next can still take
        // it. started[0] keeps the intent so the caller can later pass it to receiveResult, which
        // needs the request intent.
        mine(main).findViewById(row).performClick();
        started[0] = shadowOf(main).peekNextStartedActivity();
        return next(main, type);
    }

    /** Sends a request to the stand-in as the logged-in user, the way another screen would. */
    private static void post(AccountApi.User user, String path, String body) throws Exception {
        HttpURLConnection send = (HttpURLConnection) new URL(server.base() + "qugong-app/app/" + path).openConnection();
        send.setRequestMethod("POST");
        // A user with no sessionId, for example after logging out, sends the request without the
        // header.
        if (user.sessionId != null) {
            send.setRequestProperty("sessionId", user.sessionId);
        }
        if (body != null) {
            send.setDoOutput(true);
            send.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            send.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // getResponseCode completes the exchange and waits for the reply; any status but 200 fails
        // the test.
        assertEquals(200, send.getResponseCode());
        send.disconnect();
    }

    @Test
    public void mineTabShowsNameCompanyAndCardStatus() throws Exception {
        AccountApi.User user = newUser();
        // Saved before login so the tab finds a card on its first load; cardStatus 2 is what the
        // tab later shows as 已开工正在找工作.
        post(user, "card/personalCard/savePersonalCard",
                "{\"createBy\":\"" + user.loginUnicodeId + "\",\"realName\":\"张三\",\"cardStatus\":2}");
        MainActivity main = login(user);
        View mine = mine(main);
        // The company name arrives asynchronously, so the other fields are asserted only after it
        // appears.
        waitFor(() -> "云上建设有限公司".equals(text(mine, R.id.tv_company_name)));
        assertEquals("张三", text(mine, R.id.tv_name));
        assertEquals("已开工正在找工作", text(mine, R.id.tv_find_job_status));
    }

    @Test
    public void logOutReturnsToLoginWithTheNameFilled() {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        mine(main).findViewById(R.id.tv_login_out).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(user.loginName, text(login, R.id.et_username));
        assertEquals("", text(login, R.id.et_password));
        // Logging out clears the session on the user record the test holds, which is the one the
        // server updates.
        assertNull(user.sessionId);
    }

    @Test
    public void changesTheCompany() {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        View mine = mine(main);
        // Waits until the tab has loaded the current company, so the list opened next has one to
        // mark.
        waitFor(() -> !text(mine, R.id.tv_company_name).isEmpty());
        Intent[] started = new Intent[1];
        CompanyListActivity list = open(main, R.id.rl_company_name, CompanyListActivity.class, started);
        RecyclerView rows = ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        TextView current = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        TextView other = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        assertEquals("云上建设有限公司", current.getText().toString());
        assertEquals(list.getResources().getColor(R.color.blue4), current.getCurrentTextColor());
        assertEquals(list.getResources().getColor(R.color.black1), other.getCurrentTextColor());

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(list::isFinishing);
        // Tapping row 1 switches the user's company on the server to c2 before the list finishes.
        assertEquals("c2", user.companyId);
        // Robolectric does not route a finished child's result to its parent, so the test delivers
        // it with the intent open captured. Only after that does the tab show the new company's
        // name.
        shadowOf(main).receiveResult(started[0], shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("助码劳务有限公司", text(mine, R.id.tv_company_name));
    }

    @Test
    public void changesThePassword() {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        ModifyPasswordActivity modify = open(main, R.id.rl_modify_password, ModifyPasswordActivity.class, new Intent[1]);
        type(modify, R.id.et_old_password, "nope");
        type(modify, R.id.et_new_password, "fresh77");
        type(modify, R.id.et_confirm_new_password, "fresh77");
        click(modify, R.id.bottom_save);
        // A wrong old password is refused by toast, and the same screen is used for the retry.
        waitFor(() -> "原密码错误".equals(lastToast()));
        // pass123 is the password the new user was created with, as the failed login further down
        // also relies on.
        type(modify, R.id.et_old_password, "pass123");
        click(modify, R.id.bottom_save);
        waitFor(() -> shadowOf(modify).peekNextStartedActivity() != null);
        LoginActivity login = next(modify, LoginActivity.class);
        assertEquals("", text(login, R.id.et_password));

        type(login, R.id.et_username, user.loginName);
        type(login, R.id.et_password, "pass123");
        click(login, R.id.tv_login);
        // After the change the old password no longer works, and the new one opens MainActivity.
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        type(login, R.id.et_password, "fresh77");
        click(login, R.id.tv_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNotNull(next(login, MainActivity.class));
    }

    @Test
    public void personalPageChangesNicknameAndPhone() {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        PersonMainActivity person = open(main, R.id.tv_person_main, PersonMainActivity.class, new Intent[1]);
        assertEquals(user.userName, text(person, R.id.tv_name));
        assertEquals(user.phonenumber, text(person, R.id.tv_phone_number));
        assertEquals("男", text(person, R.id.tv_gender));

        click(person, R.id.rl_name);
        // The intent is peeked before next takes the child, so it can be passed to receiveResult
        // once the child finishes.
        Intent started = shadowOf(person).peekNextStartedActivity();
        ModifyNickNameActivity nick = next(person, ModifyNickNameActivity.class);
        type(nick, R.id.et_new_nickname, "老张");
        click(nick, R.id.tv_confirm);
        waitFor(nick::isFinishing);
        shadowOf(person).receiveResult(started, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("老张", text(person, R.id.tv_name));
        assertEquals("老张", user.nickName);

        click(person, R.id.rl_phone_number);
        started = shadowOf(person).peekNextStartedActivity();
        ModifyPhoneNumberActivity phone = next(person, ModifyPhoneNumberActivity.class);
        type(phone, R.id.et_phone_number, "13512345678");
        click(phone, R.id.tv_confirm);
        waitFor(phone::isFinishing);
        shadowOf(person).receiveResult(started, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13512345678", text(person, R.id.tv_phone_number));
        assertEquals("13512345678", user.phonenumber);
    }

    @Test
    public void genderPopupOpensOnTheGenderShown() {
        PersonMainActivity person = open(login(newUser()), R.id.tv_person_main, PersonMainActivity.class, new Intent[1]);
        click(person, R.id.rl_gender);
        // The gender picker is a PopupWindow, reached through the application shadow's latest
        // popup rather than through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_woman).performClick();
        waitFor(() -> "女".equals(text(person, R.id.tv_gender)));
        click(person, R.id.rl_gender);
        TextView woman = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_woman);
        // The 女 option is expected in black1 when the popup reopens after 女 was chosen.
        assertEquals(person.getColor(R.color.black1), woman.getCurrentTextColor());
    }

    @Test
    public void aboutUsChecksForUpdates() {
        MainActivity main = login(newUser());
        AboutUsActivity about = open(main, R.id.rl_about_us, AboutUsActivity.class, new Intent[1]);
        assertEquals("当前版本：1.0.0", text(about, R.id.tv_version_code));
        click(about, R.id.tv_check_version);
        waitFor(() -> "已是最新版本".equals(lastToast()));
        assertNull(updateDialog());
        // Raising the server's reported version above the app's 1.0.0 makes the next check show an
        // update dialog.
        server.account.versionName = "1.0.1";
        try {
            click(about, R.id.tv_check_version);
            waitFor(() -> updateDialog() != null);
        } finally {
            // server is static and shared across tests, so the version is put back even if the
            // wait fails.
            server.account.versionName = "1.0.0";
        }
    }

    @Test
    public void listsTheSentResumesPagedAndOpensOne() throws Exception {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        List<String> ids = new ArrayList<>();
        // Collects the seeded posting ids in seed order; the subList below needs at least 11 of
        // them.
        for (JsonElement posting : server.seed("recruit").getAsJsonArray("postings")) {
            ids.add(posting.getAsJsonObject().get("id").getAsString());
        }
        // Delivers a resume to 11 postings, one more than the list first shows, so a second page
        // must be fetched.
        for (String id : ids.subList(0, 11)) {
            post(user, "recruitment/recruitmentInfor/deliveryRecruitmentInfor?inforId=" + id, null);
        }
        MySendingResumeListActivity list = open(main, R.id.rl_sending_resume, MySendingResumeListActivity.class, new Intent[1]);
        RecyclerView rows = ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        // The first page holds 10 rows. Scrolling to the last of them triggers the next page,
        // which brings the count to 11.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);

        rows.scrollToPosition(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Row 0 opens the 11th posting delivered, so the list puts the latest delivery first.
        // Either of the two detail screens may open.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().equals(WorkChanceDetailActivity.class.getName())
                || opened.getComponent().getClassName().equals(WorkChanceDetail1Activity.class.getName()));
        assertEquals(ids.get(10), opened.getStringExtra("id"));
    }
}

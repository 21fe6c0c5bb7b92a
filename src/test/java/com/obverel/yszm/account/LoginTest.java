/*
 * Drives the login screen and its register and password-reset screens against the shared server
 * the way a user would: open LoginActivity, answer the privacy dialog, type into fields, tap, then
 * idle the main looper until a toast, a started activity or a stored setting shows the result.
 * Intents are peeked before next() takes them so results can be sent back with receiveResult, and
 * tests that change the shared server restore it.
 */
package com.obverel.yszm.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.FindPwdActivity;
import com.obverel.yszm.activity.main.LoginActivity;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.mine.RegisterActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen: privacy consent, version check, log in, register, forgot password. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest extends AccountSteps {

    private LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idles the main looper once so work the activity posts at start-up, such as showing the
        // privacy dialog, has run before the test looks.
        waitFor(() -> true);
        return login;
    }

    private void agree() {
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The text_view check tells the privacy dialog from the update dialog, which uses the same
        // confirm id; nothing is clicked when consent was already stored.
        if (privacy != null && privacy.isShowing() && privacy.findViewById(R.id.text_view) != null) {
            privacy.findViewById(R.id.tv_confirm).performClick();
        }
    }

    @Test
    public void showsTheLoginFields() {
        LoginActivity login = open();
        assertTrue(login.findViewById(R.id.et_username) instanceof EditText);
        assertTrue(login.findViewById(R.id.et_password) instanceof EditText);
        assertTrue(login.findViewById(R.id.tv_login).isShown());
    }

    @Test
    public void privacyStatementOnFirstStartOnly() {
        LoginActivity login = open();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_confirm).performClick();
        assertFalse(privacy.isShowing());
        assertEquals(1, Util.getInt(login, Constants.AGREE_PRIVACY));

        // Clears the dialog record so that a null from getLatestDialog proves the second start
        // showed none.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());

        // Withdrawing consent in the settings brings the dialog back; declining it calls
        // System.exit, which exits() turns into a true result instead of ending the run.
        Util.put(login, Constants.AGREE_PRIVACY, 0);
        LoginActivity again = open();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(exits(() -> asked.findViewById(R.id.tv_cancel).performClick()));
        assertTrue(again.isFinishing());
        assertEquals(0, Util.getInt(again, Constants.AGREE_PRIVACY));
    }

    @Test
    public void logsInAndStoresTheLoginData() {
        AccountApi.User user = newUser();
        MainActivity main = login(user);
        assertEquals(user.userId, Util.getString(main, Constants.USER_ID));
        assertEquals(user.sessionId, Util.getString(main, Constants.SESSION_ID));
        assertEquals(user.loginUnicodeId, Util.getString(main, Constants.LOGIN_UNICODE_ID));
        assertEquals(user.loginName, Util.getString(main, Constants.LOGIN_NAME));
        // Both password settings are expected to be stored empty after a login.
        assertEquals("", Util.getString(main, Constants.LOGIN_PWD));
        assertEquals("", Util.getString(main, Constants.PASSWORD));
        assertEquals(user.userName, Util.getString(main, Constants.USER_NAME));
        assertEquals(user.companyId, Util.getString(main, Constants.COMPANY_ID));
    }

    @Test
    public void refusesEmptyFieldsAndWrongPasswordsAndShowsNoUpdateWhenCurrent() {
        AccountApi.User user = newUser();
        LoginActivity login = open();
        agree();
        type(login, R.id.et_username, user.loginName);
        // With only the name typed, the check fails before any request, so the toast is there
        // without waiting.
        click(login, R.id.tv_login);
        assertEquals("用户名或密码为空", lastToast());

        type(login, R.id.et_password, "wrong");
        click(login, R.id.tv_login);
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The server's versionName is left at 1.0.0 here, and with that no update dialog appears.
        assertNull(updateDialog());
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        // The server is static and shared by every test in the run, so the finally block puts the
        // version back for the tests that follow.
        server.account.versionName = "1.0.1";
        try {
            LoginActivity login = open();
            waitFor(() -> updateDialog() != null);
            updateDialog().findViewById(R.id.tv_confirm).performClick();
            Intent view = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Confirming the update opens the server base plus versionUrl through an ACTION_VIEW
            // intent.
            assertEquals(server.base() + server.account.versionUrl, view.getDataString());
        } finally {
            server.account.versionName = "1.0.0";
        }
    }

    @Test
    public void registersThenLogsIn() {
        // Numbers come from the clock, e.g. micros ending in 12345678 give 13712345678, so runs
        // rarely reuse one; the prefixes 137, 136 and newUser's 139 keep the tests apart.
        String phone = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        LoginActivity login = open();
        agree();
        click(login, R.id.tv_register);
        // Peeked, not taken, so next() can still consume it and receiveResult can later deliver
        // the register screen's result against this intent.
        Intent started = shadowOf(login).peekNextStartedActivity();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_number, phone);
        click(register, R.id.tv_get_verification_code);
        waitFor(() -> "发送成功".equals(lastToast()));
        // The countdown text shows that the code request started the CountDownTimerUtils timer.
        assertTrue(text(register, R.id.tv_get_verification_code).endsWith("秒后重新获取"));
        type(register, R.id.et_verification_code, server.account.code(phone));
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_password_again, "secret1");
        click(register, R.id.tv_confirm);
        waitFor(register::isFinishing);
        assertEquals(200, shadowOf(register).getResultCode());

        // Result code 200 with the result intent fills the user name field with the new phone
        // number.
        shadowOf(login).receiveResult(started, 200, shadowOf(register).getResultIntent());
        assertEquals(phone, text(login, R.id.et_username));
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNotNull(next(login, MainActivity.class));
    }

    @Test
    public void registerTakesOnlyTheCodeSent() {
        String phone = "136" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_number, phone);
        click(register, R.id.tv_get_verification_code);
        waitFor(() -> server.account.code(phone) != null);
        // Picks whichever of two six-digit codes differs from the one actually sent, so the entry
        // is surely wrong.
        String wrong = server.account.code(phone).equals("000000") ? "111111" : "000000";
        type(register, R.id.et_verification_code, wrong);
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_password_again, "secret1");
        click(register, R.id.tv_confirm);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(register.isFinishing());
        // No account under that phone shows the wrong code stopped registration at the server.
        assertNull(server.account.byLoginName(phone));
    }

    @Test
    public void findsThePasswordWithACode() {
        AccountApi.User user = newUser();
        LoginActivity login = open();
        agree();
        click(login, R.id.tv_forget_password);
        Intent started = shadowOf(login).peekNextStartedActivity();
        FindPwdActivity find = next(login, FindPwdActivity.class);
        click(find, R.id.tv_get_verification_code);
        // An empty phone number is refused before any request, and the countdown must not start.
        assertEquals("手机号不能为空", lastToast());
        waitFor(() -> true);
        assertFalse(text(find, R.id.tv_get_verification_code).endsWith("秒后重新获取"));

        type(find, R.id.et_number, user.loginName);
        click(find, R.id.tv_get_verification_code);
        waitFor(() -> "发送成功".equals(lastToast()));
        assertTrue(text(find, R.id.tv_get_verification_code).endsWith("秒后重新获取"));
        type(find, R.id.et_verification_code, server.account.code(user.loginName));
        type(find, R.id.et_new_pwd, "newpass9");
        type(find, R.id.et_new_pwd_again, "newpass9");
        click(find, R.id.tv_confirm);
        waitFor(find::isFinishing);
        // 201 is the reset screen's success code, sent back to LoginActivity just as
        // registration's 200 is.
        assertEquals(201, shadowOf(find).getResultCode());

        shadowOf(login).receiveResult(started, 201, shadowOf(find).getResultIntent());
        assertEquals(user.loginName, text(login, R.id.et_username));
        // pass123 is the password newUser gives every user; after the reset it must fail and the
        // new one must log in.
        type(login, R.id.et_password, "pass123");
        click(login, R.id.tv_login);
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        type(login, R.id.et_password, "newpass9");
        click(login, R.id.tv_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNotNull(next(login, MainActivity.class));
    }
}

package com.obverel.yszm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.soloader.SoLoader;
import com.obverel.yszm.activity.main.LoginActivity;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.ApiServer;
import com.obverel.yszm.util.Util;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host set-up for the app's tests: Fresco's SoLoader in test mode, the API stand-in on a free
 * loopback port with the app pointed at it, and the steps a user takes from LoginActivity.
 * Test classes carry {@code @LazyApplication(LazyApplication.LazyLoad.ON)} so that this runs
 * before the application is created.
 */
public abstract class AppTestBase {
    protected static ApiServer server;

    @Before
    public void startHost() throws IOException {
        SoLoader.setInTestMode();
        if (server == null) {
            server = new ApiServer(0);
        }
        System.setProperty(Util.SERVER_PROPERTY, server.base());
        forgetLastTap();
    }

    /**
     * Lets the replies still under way when a test ends reach the main looper within that test,
     * not in the next test's set-up.
     */
    @After
    public void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * ButtonUtils drops a tap that comes within a second of the one before, on the wall clock and
     * across tests; a user's next deliberate tap (login, a second save) comes later than that.
     */
    protected static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = com.obverel.yszm.util.ButtonUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the last toast shown. */
    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A user's tap: it comes later than the double-tap guard's second after the one before. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        forgetLastTap();
        view.performClick();
    }

    /** A registered user of the stand-in, new for each call. */
    protected static AccountApi.User newUser() {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        return server.account.addUser(phone, "pass123", "用户" + phone.substring(7));
    }

    /** Opens LoginActivity, agrees to the privacy statement if asked, and logs the user in. */
    protected static MainActivity login(AccountApi.User user) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        waitFor(() -> true);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        ((android.widget.EditText) login.findViewById(R.id.et_username)).setText(user.loginName);
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText(user.password);
        click(login, R.id.tv_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }
}

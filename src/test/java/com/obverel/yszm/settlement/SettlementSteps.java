package com.obverel.yszm.settlement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.AppTestBase;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recordwork.ContactListActivity;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.ApiServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the settlement tests. Records are made as test set-up through the stand-in's recording
 * paths, under a set-up session of the user, before the user logs in through the app.
 */
abstract class SettlementSteps extends AppTestBase {

    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** A new user with a set-up session for the recording paths (login gives the app its own). */
    static AccountApi.User user() {
        AccountApi.User user = newUser();
        user.sessionId = "setup-" + user.userId;
        return user;
    }

    /** POSTs to an API path as the user; key/value pairs go in the query, a JSON body after them if odd. */
    static JsonObject post(AccountApi.User user, String path, String... args) {
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i + 1 < args.length; i += 2) {
                query.append(query.length() == 0 ? "?" : "&").append(args[i]).append('=').append(URLEncoder.encode(args[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "qugong-app/app/" + path + query).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("sessionId", user.sessionId);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write((args.length % 2 == 1 ? args[args.length - 1] : "").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                JsonObject reply = ApiServer.GSON.fromJson(s.useDelimiter("\\A").next(), JsonObject.class);
                assertEquals(path + ": " + reply, "200", reply.get("status").getAsString());
                return reply;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A contact (a team leader of a worker user) with a wage template: 8 h a 工, 4 h overtime, the daily wage. */
    static String[] contact(AccountApi.User user, String name, String dailyWage) {
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        String id = post(user, "worker/recordWorker/saveRecordWorker", "workerName", name, "workerPhone", phone, "workerType", "1")
                .getAsJsonObject("data").get("id").getAsString();
        String template = post(user, "recordwork/recordTemplate/saveRecordTemplate", "workerId", id, "employmentType", "1",
                "standardWork", "8", "overStandardWork", "4", "dailyWage", dailyWage).getAsJsonObject("data").get("id").getAsString();
        return new String[]{id, template};
    }

    /** A 点工 record of today; salary "" leaves it without an amount. */
    static void work(AccountApi.User user, String[] contact, String hours, String salary, String note) {
        post(user, "recordwork/recordWork/saveRecordWork", "employmentType", "1", "workersType", "1", "workTime", TODAY,
                "standardTime", hours, "overStandardTime", "0", "generalLedger", salary, "templateId", contact[1],
                "note", note, "projectId", "", "workerId", contact[0], "id", "");
    }

    /** An advance (type 1) or a settlement (type 2) of today. */
    static void settle(AccountApi.User user, String[] contact, int type, String amount, String... more) {
        String[] args = {"workerId", contact[0], "workersType", "1", "settlementTime", TODAY, "settlementType", "" + type,
                "settlementAmount", amount, "note", "", "projectId", ""};
        String[] all = new String[args.length + more.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        post(user, "settlement/recordSettlement/saveSettlement", all);
    }

    /** Logs in and taps a view of the 记工 tab; the screen it starts. */
    static <T extends Activity> T fromTab(AccountApi.User user, int id, Class<T> type) {
        MainActivity main = login(user);
        waitFor(() -> true);
        click(main, id);
        return next(main, type);
    }

    static RecyclerView list(Activity activity) {
        return ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    static int rows(Activity activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The row view at a position, laid out so that the app's own position lookup finds it. */
    static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row that has a view with this text, or null. */
    static View rowWith(Activity activity, int viewId, String text) {
        for (int i = 0; i < rows(activity); i++) {
            View row = row(activity, i);
            if (text.equals(((TextView) row.findViewById(viewId)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the delete icon of a detail screen and confirms. */
    static void delete(Activity detail) {
        click(detail, R.id.iv_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(detail::isFinishing);
    }

    private static final Map<Activity, Intent> requests = new HashMap<>();

    /** Starts the screen the given one started for a result. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent request = shadowOf(from).peekNextStartedActivity();
        T started = next(from, type);
        requests.put(started, request);
        return started;
    }

    /** Hands the result of a screen that finished back to the one that opened it. */
    static void answer(Activity from, Activity started) {
        shadowOf(from).receiveResult(requests.remove(started), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        waitFor(() -> true);
    }

    /** Picks a contact by name in the contact list that a form opened, and returns it to the form. */
    static void pickContact(Activity form, String name) {
        ContactListActivity contacts = open(form, ContactListActivity.class);
        ListView list = contacts.findViewById(R.id.sortListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.tv_name).equals(name)) {
                position = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        answer(form, contacts);
    }
}

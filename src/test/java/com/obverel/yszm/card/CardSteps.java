/*
 * Plays the user's part on the card screens for the card tests: reading and typing into views,
 * opening the card from the recruit tab, and filling the information form row by row. Each editor
 * screen is opened by a tap, taken with next, driven and saved. returnTo then waits for the editor
 * to finish and feeds its result back to the parent. post and saveWorkerCard write cards on the
 * test server directly, so a test can start from an existing card.
 */
package com.obverel.yszm.card;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.AppTestBase;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.AllTypeClassListActivity;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recruit.ChooseCityActivity1;
import com.obverel.yszm.activity.recruit.ChooseNationActivity;
import com.obverel.yszm.activity.recruit.ModifyNameActivity;
import com.obverel.yszm.activity.recruit.MyIdActivity;
import com.obverel.yszm.activity.recruit.MyInformationActivity;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The steps a user takes on the card screens, shared by the card tests. */
public abstract class CardSteps extends AppTestBase {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the child to finish and hands its result back to the parent, as the system does. */
    static void returnTo(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        // The child's own intent stands as the request intent the parent started it with, which
        // receiveResult needs to pair the result with its request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** 招聘 → tv_my_id, once the card has loaded. */
    static MyIdActivity openCard(MainActivity main) {
        click(main, R.id.tv_my_id);
        MyIdActivity card = next(main, MyIdActivity.class);
        // The progress text is filled once the card has loaded, so an empty value means the screen
        // is not ready yet.
        waitFor(() -> text(card, R.id.tv_information_finish_progress).length() > 0);
        return card;
    }

    /** The laid-out row at this position. */
    static View row(RecyclerView list, int position) {
        // Forcing a measure and layout at exactly 480 by 4000 pixels makes the list bind a holder
        // for each row that fits. For a row outside that area, findViewHolderForAdapterPosition
        // returns null and reading itemView throws.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(Activity activity) {
        return ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens a ModifyNameActivity row, types the value and saves. */
    static void modify(Activity parent, int rowId, String value) {
        click(parent, rowId);
        ModifyNameActivity modify = next(parent, ModifyNameActivity.class);
        type(modify, R.id.et_name, value);
        click(modify, R.id.tv_save);
        returnTo(parent, modify);
    }

    /** Opens a dictionary list (AllTypeClassListActivity), taps the rows and saves. */
    static void choose(Activity parent, int rowId, int... rows) {
        click(parent, rowId);
        AllTypeClassListActivity dict = next(parent, AllTypeClassListActivity.class);
        // Waits for the dictionary to load before tapping. Each index in rows is tapped in order;
        // with none given, the list is saved as it stands.
        waitFor(() -> count(list(dict)) > 0);
        for (int row : rows) {
            row(list(dict), row).performClick();
        }
        click(dict, R.id.tv_right);
        returnTo(parent, dict);
    }

    /** Opens the city picker and picks a province's city. */
    static void city(Activity parent, int rowId, int province, int city) {
        click(parent, rowId);
        ChooseCityActivity1 picker = next(parent, ChooseCityActivity1.class);
        ListView provinces = (ListView) picker.findViewById(R.id.lv_province);
        // Waits until the province list is long enough to hold the wanted index. The city list is
        // used right after the tap, so it must be filled by then.
        waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > province);
        provinces.performItemClick(null, province, 0);
        ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, city, 0);
        returnTo(parent, picker);
    }

    /** Picks this date (month from 1) in the date picker the tap opened. */
    static void date(int year, int month, int day) {
        // The picker is a dialog found as the latest one shown, so call this right after the tap
        // that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_pv)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.month_pv)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.day_pv)).setValue(day);
        dialog.findViewById(R.id.tv_select).performClick();
    }

    /**
     * Fills in the base part of MyInformationActivity: 王五, 女, 回族, 1990-05-20, 8 years, a phone,
     * home 北京市, expected 上海市, status 已开工正在找工作.
     */
    static void fillBase(MyInformationActivity form) {
        modify(form, R.id.rl_name, "王五");
        click(form, R.id.rl_gender);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_woman).performClick();
        waitFor(() -> "女".equals(text(form, R.id.tv_gender)));
        click(form, R.id.rl_nation);
        ChooseNationActivity nations = next(form, ChooseNationActivity.class);
        // Row 3 of the nation list is stored as national 4, as CardRulesTest checks.
        row(list(nations), 3).performClick();
        returnTo(form, nations);
        click(form, R.id.rl_birthday);
        date(1990, 5, 20);
        modify(form, R.id.rl_work_age, "8");
        modify(form, R.id.rl_phone_number, "13900001111");
        // Province 0, city 0 is stored as 110100; province 2, city 0 is the expected work place.
        city(form, R.id.rl_home, 0, 0);
        city(form, R.id.rl_exception_work_location, 2, 0);
        choose(form, R.id.rl_my_work_status, 1);
    }

    /** Posts to the stand-in as the app does (a JSON body, the user's ids), for cards made before a test. */
    static JsonObject post(AccountApi.User user, String path, String json) throws Exception {
        // Targets the card API path and names the user by a userId query parameter rather than a
        // session header.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "qugong-app/app/card/personalCard/" + path
                + "?userId=" + user.loginUnicodeId).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            // Callers write the JSON with single quotes to avoid escaping. Every one becomes a
            // double quote, so no value may itself contain one.
            out.write(json.replace("'", "\"").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 4096 bytes is appended as it is read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        JsonObject reply = ApiServer.GSON.fromJson(body.toString("UTF-8"), JsonObject.class);
        // The reply's status must be 200; getAsString accepts it whether it was sent as a number
        // or a string.
        assertEquals("200", reply.get("status").getAsString());
        return reply;
    }

    /** A worker's filled card, as MyInformationActivity saves it. */
    static void saveWorkerCard(AccountApi.User user, String name, String note) throws Exception {
        // name and note are spliced into the JSON as they are, so they must not contain quotes of
        // either kind. cardStatus 1 is the status shown as 未开工正在找工作.
        post(user, "savePersonalCard", "{'createBy':'" + user.loginUnicodeId + "','realName':'" + name + "','gender':'男',"
                + "'national':1,'nationalLabel':'汉族','birthday':'631152000000','workingAge':5,'phone':'13800000000',"
                + "'birthPlace':'110100','birthPlaceLabel':'北京市','expectedWorkPlace':'310100','expectedWorkPlaceLabel':'上海市',"
                + "'cardStatus':1,'cardStatusLabel':'未开工正在找工作','workersType':1,"
                + "'projectCategory':'1','projectCategoryLabel':'房屋建筑','workType':'1,2','workTypeLabel':'木工 | 瓦工',"
                + "'proficiency':3,'proficiencyLabel':'技工','teamNum':0,'note':'" + note + "'}");
    }
}

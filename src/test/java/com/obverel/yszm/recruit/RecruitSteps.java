package com.obverel.yszm.recruit;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.AppTestBase;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recruit.ChooseCityActivity1;
import com.obverel.yszm.activity.recruit.IntroduceMyselfActivity;
import com.obverel.yszm.activity.recruit.MyIdActivity;
import com.obverel.yszm.fragment.RecruitFragment;
import com.obverel.yszm.stub.AccountApi;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The steps a user takes on the recruit screens, shared by the recruit tests. */
public abstract class RecruitSteps extends AppTestBase {

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The 招聘 tab, selected, once its newest postings have loaded. */
    static RecruitFragment recruitTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecruitFragment) {
                RecyclerView list = list(fragment.getView());
                waitFor(() -> count(list) > 0);
                return (RecruitFragment) fragment;
            }
        }
        throw new AssertionError("no 招聘 tab");
    }

    static RecyclerView list(View root) {
        return ((SuperRecyclerView) root.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The laid-out row at this position. */
    static View row(RecyclerView list, int position) {
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(8000, EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The company names of the rows, in order. */
    static String companies(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            names.append(i == 0 ? "" : ",").append(text(row(list, i), R.id.tv_company_name));
        }
        return names.toString();
    }

    /** Taps the title bar's back arrow. */
    static void backArrow(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.mTitle).getParent()).getChildAt(0).performClick();
    }

    /** Waits for the child to finish and hands its result back to the parent, as the system does. */
    static void returnTo(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the city picker from this view and picks a province's city (positions in the list). */
    static void city(Activity parent, int viewId, int province, int city) {
        click(parent, viewId);
        ChooseCityActivity1 picker = next(parent, ChooseCityActivity1.class);
        ListView provinces = (ListView) picker.findViewById(R.id.lv_province);
        waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > province);
        provinces.performItemClick(null, province, 0);
        ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, city, 0);
        returnTo(parent, picker);
    }

    /** Opens a list picker from this view, waits for its rows and taps one. */
    static void pick(Activity parent, int viewId, Class<? extends Activity> type, int position) {
        click(parent, viewId);
        Activity picker = next(parent, type);
        waitFor(() -> count(list(picker)) > position);
        row(list(picker), position).performClick();
        returnTo(parent, picker);
    }

    /** The user's card with a name (40 %), saved as the card screens save it. */
    static void namedCard(AccountApi.User user) throws Exception {
        saveCard(user, "");
    }

    /** The user's card with a name and an introduction (60 %, complete enough to apply). */
    static void completeCard(AccountApi.User user) throws Exception {
        saveCard(user, "十年木工，会看图纸");
    }

    private static void saveCard(AccountApi.User user, String note) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.base()
                + "qugong-app/app/card/personalCard/savePersonalCard?userId=" + user.loginUnicodeId).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"createBy\":\"" + user.loginUnicodeId + "\",\"realName\":\"张建国\",\"note\":\"" + note + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }

    /** 招聘 → 我的找活名片 → 自我介绍: writes an introduction, which brings a named card to 60 %. */
    static void introduce(MainActivity main) {
        click(main, R.id.tv_my_id);
        MyIdActivity card = next(main, MyIdActivity.class);
        waitFor(() -> text(card, R.id.tv_information_finish_progress).length() > 0);
        click(card, R.id.tv_introduce_myself);
        IntroduceMyselfActivity intro = next(card, IntroduceMyselfActivity.class);
        ((EditText) intro.findViewById(R.id.et_content)).setText("十年木工，会看图纸");
        click(intro, R.id.tv_save);
        returnTo(card, intro);
        card.finish();
    }
}

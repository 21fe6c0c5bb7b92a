package com.obverel.yszm.recordwork;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obverel.yszm.AppTestBase;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.recordwork.ContactListActivity;
import com.wx.wheelview.widget.WheelView;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.fragment.RecordWorkFragment;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.RecordWorkApi;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the record-work tab shared by its tests. */
abstract class RecordWorkTestBase extends AppTestBase {

    /** The 记工 tab of a logged-in MainActivity. */
    static RecordWorkFragment tab(MainActivity main) {
        waitFor(() -> fragment(main, RecordWorkFragment.class) != null);
        return fragment(main, RecordWorkFragment.class);
    }

    static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    static void click(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the result the finished child set back to the activity that started it. */
    static void returnResult(Activity host, Activity child) {
        assertTrue("child did not finish", child.isFinishing());
        shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    /** Taps a row of a RecyclerView once it has its rows. */
    static void tapRow(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The row view of a RecyclerView at a position, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of a ListView once it has its rows. */
    static void tapRow(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The popup window shown last. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        return window.getContentView();
    }

    /** Picks a contact in the ContactListActivity the form started, as the form's result. */
    static void pickContact(Activity form, int position) {
        ContactListActivity contacts = next(form, ContactListActivity.class);
        tapRow((ListView) contacts.findViewById(R.id.sortListView), position);
        returnResult(form, contacts);
    }

    /** Turns the hours wheel of the shown popup to an item and confirms. */
    static void pickHours(String item) {
        View popup = popup();
        WheelView<?> wheel = (WheelView<?>) popup.findViewById(R.id.wheel_view);
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(item);
        assertTrue(item + " not on the wheel", index >= 0);
        wheel.setValue(index);
        popup.findViewById(R.id.tv_confirm).performClick();
    }

    /** A contact of the user, as a contact screen would have stored it. */
    static RecordWorkApi.Worker worker(AccountApi.User user, String name, String phone, int workerType) {
        RecordWorkApi.Worker worker = new RecordWorkApi.Worker();
        worker.id = "w" + System.nanoTime();
        worker.userId = user.loginUnicodeId;
        worker.workerName = name;
        worker.workerPhone = phone;
        worker.workerType = workerType;
        server.recordWork.workers.add(worker);
        return worker;
    }
}

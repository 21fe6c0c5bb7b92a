package com.obverel.yszm.recordwork;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obverel.yszm.AppTestBase;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.fragment.RecordWorkFragment;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.RecordWorkApi;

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

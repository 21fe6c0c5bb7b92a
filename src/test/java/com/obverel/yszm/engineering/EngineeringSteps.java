package com.obverel.yszm.engineering;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.AppTestBase;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.fragment.ProjectFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The steps a user takes in the 工程 tab. */
public abstract class EngineeringSteps extends AppTestBase {

    /** Logs a new user in and waits for the 工程 tab's menu. */
    protected static MainActivity openProjectTab() {
        MainActivity main = login(newUser());
        waitFor(() -> menu(main).getAdapter() != null && menu(main).getChildCount() > 0);
        return main;
    }

    protected static View projectTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProjectFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no 工程 tab");
    }

    protected static RecyclerView menu(MainActivity main) {
        return (RecyclerView) projectTab(main).findViewById(R.id.recyclerView);
    }

    /** The menu cell showing this module name. */
    protected static View menuEntry(MainActivity main, String name) {
        RecyclerView menu = menu(main);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View cell = menu.getChildAt(i);
            if (name.equals(text(cell, R.id.tv_project))) {
                return cell;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** Taps a module of the menu and returns the screen it opened. */
    protected static <T extends Activity> T openModule(MainActivity main, String name, Class<T> type) {
        menuEntry(main, name).performClick();
        return next(main, type);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits for a list screen's rows and returns its list. */
    protected static RecyclerView rows(SuperRecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getRecyclerView().getChildCount() > 0);
        return list.getRecyclerView();
    }

    /** Taps the row at this position of a list and returns the screen it opened. */
    protected static <T extends Activity> T openRow(Activity from, RecyclerView rows, int position, Class<T> type) {
        View row = rows.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        row.performClick();
        return next(from, type);
    }

    /** Mounts external storage and grants the app its storage permissions. */
    protected static void allowStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}

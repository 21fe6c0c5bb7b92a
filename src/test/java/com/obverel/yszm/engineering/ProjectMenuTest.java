/*
 * Robolectric tests of the project tab's module menu, built on the shared steps of
 * EngineeringSteps. One test checks the entries and their badges for the project that opens first.
 * The other switches project through ProjectListActivity and checks that the menu, its badges and
 * the module permissions follow the new project.
 */
package com.obverel.yszm.engineering;

import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.engineering.DesignListActivity;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recordwork.ProjectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProjectMenuTest extends EngineeringSteps {

    /** The picker's row of this project. */
    private static View project(RecyclerView rows, String name) {
        // Only rows the RecyclerView has laid out are its children, so a project scrolled out of
        // view is reported as missing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.tv_name))) {
                return rows.getChildAt(i);
            }
        }
        // Failing here names the project, instead of a NullPointerException later at findViewById.
        throw new AssertionError("no project " + name);
    }

    @Test
    public void menuShowsTheProjectsModules() {
        MainActivity main = openProjectTab();
        RecyclerView menu = menu(main);
        // The first project shows 13 entries, and "合同管理" carries 11 unfinished items.
        assertEquals(13, menu.getAdapter().getItemCount());
        assertEquals("11", text(menuEntry(main, "合同管理"), R.id.tv_unfinished));
        // "招投标" opens no screen: the click only shows the "敬请期待" toast.
        menuEntry(main, "招投标").performClick();
        assertEquals("敬请期待", lastToast());
    }

    @Test
    public void switchingProjectReloadsTheMenu() {
        MainActivity main = openProjectTab();
        projectTab(main).findViewById(R.id.tv_change_project).performClick();
        ProjectListActivity picker = next(main, ProjectListActivity.class);
        RecyclerView rows = rows((SuperRecyclerView) picker.findViewById(R.id.recyclerView));
        // The picker marks the current project with iv_select, visible on one row and gone on the
        // other.
        assertEquals(View.VISIBLE, project(rows, "滨江花园二期").findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, project(rows, "城西配电改造工程").findViewById(R.id.iv_select).getVisibility());

        project(rows, "城西配电改造工程").performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so this delivers
        // the picker's result code and intent to main.
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        new Instrumentation().callActivityOnPause(main);
        // Pausing and resuming main runs its resume path with the new project, and the wait holds
        // until the "合同管理" badge reads "1", the second project's count.
        new Instrumentation().callActivityOnResume(main);
        waitFor(() -> menu(main).getChildCount() > 0 && "1".equals(text(menuEntry(main, "合同管理"), R.id.tv_unfinished)));

        menuEntry(main, "费用管理").performClick();
        // For this project "费用管理" is refused with a toast, while "勘察设计" opens and ends at its
        // error view.
        assertEquals("没有查看权限", lastToast());
        DesignListActivity designs = openModule(main, "勘察设计", DesignListActivity.class);
        waitFor(() -> designs.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
    }
}

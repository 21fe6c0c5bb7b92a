package com.obverel.yszm.engineering;

import android.support.v7.widget.RecyclerView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProjectMenuTest extends EngineeringSteps {

    @Test
    public void menuShowsTheProjectsModules() {
        MainActivity main = openProjectTab();
        RecyclerView menu = menu(main);
        assertEquals(13, menu.getAdapter().getItemCount());
        assertEquals("11", text(menuEntry(main, "合同管理"), R.id.tv_unfinished));
        menuEntry(main, "招投标").performClick();
        assertEquals("敬请期待", lastToast());
    }
}

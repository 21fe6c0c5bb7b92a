/*
 * Logs in a new user and walks the main screen. It checks the tab count and the starting page,
 * then selects each tab in turn to confirm the pager follows and shows a live fragment of the
 * expected class. Finally it sends the back key twice: the first press only warns by toast, and
 * the second finishes the activity.
 */
package com.obverel.yszm.account;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.fragment.MineFragment;
import com.obverel.yszm.fragment.ProjectFragment;
import com.obverel.yszm.fragment.RecordWorkFragment;
import com.obverel.yszm.fragment.RecruitFragment;
import com.obverel.yszm.fragment.StudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: five tabs, 工程 first, back twice leaves. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainTest extends AccountSteps {

    @Test
    public void fiveTabsEachShowItsFragmentAndBackTwiceLeaves() {
        MainActivity main = login(newUser());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(5, tabs.getTabCount());
        // The pager starts on index 1, which the shown array below maps to ProjectFragment, not on
        // the first tab.
        assertEquals(1, pager.getCurrentItem());
        Class<?>[] shown = {RecordWorkFragment.class, ProjectFragment.class, RecruitFragment.class,
                StudyFragment.class, MineFragment.class};
        for (int i = 0; i < shown.length; i++) {
            tabs.getTabAt(i).select();
            waitFor(() -> true);
            assertEquals(i, pager.getCurrentItem());
            // Asking the adapter for position i gives back the fragment it holds there; the next
            // assert checks that it is attached and already has a view.
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertTrue(shown[i].isInstance(fragment));
            assertTrue(fragment.isAdded() && fragment.getView() != null);
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        assertTrue(exits(() -> main.dispatchKeyEvent(back)));
        assertTrue(main.isFinishing());
    }
}

/*
 * Supplies the fragments for the main pager. type 1 gives three pages (record work, project,
 * recruit); any other type reports five. getItem creates each fragment the first time it is asked
 * for and keeps it in a field, so later calls return the same instance. getTabView builds an
 * icon-only tab view for a position.
 */
package com.obverel.yszm.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obverel.yszm.R;
import com.obverel.yszm.fragment.MineFragment;
import com.obverel.yszm.fragment.ProjectFragment;
import com.obverel.yszm.fragment.RecordWorkFragment;
import com.obverel.yszm.fragment.RecruitFragment;
import com.obverel.yszm.fragment.StudyFragment;

/**
 * MAIN适配器
 */
public class MainAdapter extends FragmentStatePagerAdapter {

    private RecordWorkFragment recordWorkFragment;
    private ProjectFragment projectFragment;
    private RecruitFragment recruitFragment;
    private StudyFragment studyFragment;
    private MineFragment mineFragment;
    private Context context;
    private int type;
    /**
     * Indexed by tab position, in the same order as the fragments getItem returns.
     */
    private int[] imageResId = {
            R.drawable.selector_record_work,
            R.drawable.selector_project,
            R.drawable.selector_recruit,
            R.drawable.selector_study,
            R.drawable.selector_mine
    };
    private String[] tabTitles = {"记工", "工程", "招聘", "学习", "我的"};
    /**
     * Passed only to RecordWorkFragment when it is created.
     */
    private Handler handler;

    public MainAdapter(FragmentManager fm, Context context, int type, Handler handler) {
        super(fm);
        this.context = context;
        this.type = type;
        this.handler = handler;
    }

    @Override
    public Fragment getItem(int position) {
        // For type 1 the record-work fragment also gets refreshData(type) once, right after it is
        // created; the type 2 branch skips this call.
        if (1 == type) {
            switch (position) {
                case 0:
                    if (recordWorkFragment == null) {
                        recordWorkFragment = RecordWorkFragment.newInstance(handler, type);
                        recordWorkFragment.refreshData(type);
                    }
                    return recordWorkFragment;
                case 1:
                    if (projectFragment == null) {
                        projectFragment = ProjectFragment.newInstance();
                    }
                    return projectFragment;
                case 2:
                    if (recruitFragment == null) {
                        recruitFragment = RecruitFragment.newInstance();
                    }
                    return recruitFragment;
            }
        } else if (2 == type) {
            switch (position) {
                case 0:
                    if (recordWorkFragment == null) {
                        recordWorkFragment = RecordWorkFragment.newInstance(handler, type);
                    }
                    return recordWorkFragment;
                case 1:
                    if (projectFragment == null) {
                        projectFragment = ProjectFragment.newInstance();
                    }
                    return projectFragment;
                case 2:
                    if (recruitFragment == null) {
                        recruitFragment = RecruitFragment.newInstance();
                    }
                    return recruitFragment;
                case 3:
                    if (studyFragment == null) {
                        studyFragment = StudyFragment.newInstance();
                    }
                    return studyFragment;
                case 4:
                    if (mineFragment == null) {
                        mineFragment = MineFragment.newInstance();
                    }
                    return mineFragment;
            }
        }
        // Reached for positions outside a branch's switch and for any type other than 1 or 2.
        return null;
    }

    @Override
    public int getCount() {
        // Only type 1 shrinks the count to 3; type 2 and every other value keep 5.
        int count = 5;
        if (1 == type) {
            count = 3;
        } else if (2 == type) {

        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No text titles are supplied; getTabView provides the icon view for each tab.
        return null;
    }

    public View getTabView(int position) {
        // Inflated with a null parent. Positions above 4 throw ArrayIndexOutOfBoundsException when
        // imageResId is read.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab3, null);
        ImageView img = (ImageView) v.findViewById(R.id.imgView);
        img.setImageResource(imageResId[position]);
        return v;
    }
}

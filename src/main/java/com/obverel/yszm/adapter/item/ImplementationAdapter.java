/*
 * Supplies the project construction stage pages for a tabbed pager: one fragment per stage, built
 * from businessNo and the stage at the same index in list. getItem creates each page's fragment
 * the first time it is asked for and keeps it in a field, so later calls for that index return the
 * same instance. Page titles and custom tab views take the stage names from list. The pager always
 * has five pages, so list needs at least five entries.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.fragment.engineering.ImplementationFragment0;
import com.obverel.yszm.fragment.engineering.ImplementationFragment1;
import com.obverel.yszm.fragment.engineering.ImplementationFragment2;
import com.obverel.yszm.fragment.engineering.ImplementationFragment3;
import com.obverel.yszm.fragment.engineering.ImplementationFragment4;
import com.obverel.yszm.response.ProjectTypeResponse;

import java.util.List;

/**
 * 项目建设
 */
public class ImplementationAdapter extends FragmentPagerAdapter {
    private String[] tabTitles;
    private Context context;
    private int[] imageResId;
    /**
     * Stage entries by page index. getItem, getPageTitle and getTabView read indexes 0 to 4.
     */
    private List<ProjectTypeResponse> list;
    /**
     * Passed to every page fragment along with the stage id.
     */
    private String businessNo;

    /**
     * Page fragments cached by getItem, one field per index.
     */
    private ImplementationFragment0 fragment0;
    private ImplementationFragment1 fragment1;
    private ImplementationFragment2 fragment2;
    private ImplementationFragment3 fragment3;
    private ImplementationFragment4 fragment4;


    public ImplementationAdapter(FragmentManager fm, Context context, List<ProjectTypeResponse> list, String businessNo) {
        super(fm);
        this.context = context;
        this.list = list;
        this.businessNo = businessNo;
        tabTitles = new String[]{"土建施工", "电气施工", "资料提交", "供电手续"};
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for a position outside 0 to 4.
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (this.fragment0 == null) {
                    // Built only on the first request. Asking for page 0 again returns this same
                    // fragment, made with list.get(0)'s id.
                    this.fragment0 = ImplementationFragment0.newInstance(businessNo, list.get(0).getId());
                    fragment = this.fragment0;
                } else {
                    fragment = this.fragment0;
                }

                break;

            case 1:
                if (fragment1 != null) {
                    fragment = fragment1;
                } else {
                    fragment1 = ImplementationFragment1.newInstance(businessNo, list.get(1).getId());
                    fragment = fragment1;
                }
                break;
            case 2:
                if (fragment2 != null) {
                    fragment = fragment2;
                } else {
                    fragment2 = ImplementationFragment2.newInstance(businessNo, list.get(2).getId());
                    fragment = fragment2;
                }
                break;
            case 3:
                if (fragment3 != null) {
                    fragment = fragment3;
                } else {
                    fragment3 = ImplementationFragment3.newInstance(businessNo, list.get(3).getId());
                    fragment = fragment3;
                }
                break;
            case 4:
                if (fragment4 != null) {
                    fragment = fragment4;
                } else {
                    fragment4 = ImplementationFragment4.newInstance(businessNo, list.get(4).getId());
                    fragment = fragment4;
                }
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at five pages. getItem and getPageTitle read list.get(4) for the last page, so a
        // shorter list throws IndexOutOfBoundsException there.
        return 5;
    }

    // 返回该fragment对应的小标题
    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the stage entry at the same index as the page.
        return list.get(position).getStageClassifName();
    }

    public View getTabView(int position) {
        // Builds a tab that shows the stage name as text with its icon hidden. It is inflated with
        // no parent, so the caller attaches it.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab2, null);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        tv.setText(list.get(position).getStageClassifName());
        ImageView img = (ImageView) v.findViewById(R.id.imgView);//图标
        img.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        return v;
    }

}

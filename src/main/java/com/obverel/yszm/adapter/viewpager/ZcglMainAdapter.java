/*
 * Provides a three-page state pager of fragments, plus one custom tab view per page. getItem
 * creates each page's fragment on first request and caches it in a field. getTabView builds a tab
 * from two arrays indexed by the same position. The count, the switch cases, tabTitles and
 * imageResId must therefore all stay at three entries and in the same order.
 */
package com.obverel.yszm.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.fragment.engineering.Fragment00;
import com.obverel.yszm.fragment.engineering.Fragment01;
import com.obverel.yszm.fragment.engineering.Fragment02;

public class ZcglMainAdapter extends FragmentStatePagerAdapter {

    private Fragment00 fragment_log_list;
    private Fragment01 fragment_project;
    private Fragment02 fragment_my;
    private Context context;
    private String[] tabTitles;
    private int[] imageResId;

    public ZcglMainAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.context = mContext;
        // tabTitles and imageResId are parallel arrays. Index 1 pairs the title "项目" with
        // selector_project, and position 1 of getItem also maps to Fragment01.
        tabTitles = new String[]{"日志", "项目", "我的"};
        imageResId = new int[]{R.drawable.selector_record_work, R.drawable.selector_project, R.drawable.selector_recruit};
    }

    @Override
    public int getCount() {
        // Positions 0–2 are the only ones getItem maps to a fragment.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (fragment_log_list == null) {
                    fragment_log_list = Fragment00.newInstance();
                }
                fragment = fragment_log_list;
                break;
            case 1:
                if (fragment_project == null) {
                    fragment_project = Fragment01.newInstance();
                }
                fragment = fragment_project;
                break;
            case 2:
                if (fragment_my == null) {
                    fragment_my = Fragment02.newInstance();
                }
                fragment = fragment_my;
                break;
        }
        return fragment;
    }

    /**
     * Any position outside 0–2 throws ArrayIndexOutOfBoundsException on tabTitles before the image
     * is set.
     */
    public View getTabView(int position) {
        // The view is inflated with no parent, so the layout's root layout parameters are not
        // applied until the caller attaches the view to a tab.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        tv.setText(tabTitles[position]);
        // Text visibility is forced on whatever the custom_tab layout declares.
        tv.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) v.findViewById(R.id.imgView);
        img.setImageResource(imageResId[position]);
        return v;
    }
}

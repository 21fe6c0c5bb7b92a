/*
 * Works like the batch pager but with Fragment3, Fragment4 and Fragment5, each created with the
 * time string passed to the constructor. Because type is set to 3 and never reassigned, the
 * three-page branches build the titles, icons and fragments. Fragments are cached on first
 * request, so they keep the time given at construction.
 */
package com.obverel.yszm.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.fragment.recordwork.Fragment3;
import com.obverel.yszm.fragment.recordwork.Fragment4;
import com.obverel.yszm.fragment.recordwork.Fragment5;

public class RecordAWorkAdapter1 extends FragmentPagerAdapter {

    /**
     * Serves as both the page count and the branch selector. It must match the lengths of the
     * title and icon arrays.
     */
    private int type = 3;

    /**
     * Field names count from 0 while the types count from 3: fragment0 holds the Fragment3 page,
     * and so on.
     */
    private Fragment3 fragment0;
    private Fragment4 fragment1;
    private Fragment5 fragment2;

    private Context context;
    /**
     * Passed unchanged to each fragment's newInstance and read nowhere else.
     */
    private String time;

    private String[] tabTitles;

    private int[] imageResId;

    public RecordAWorkAdapter1(FragmentManager fm, Context context, String time) {
        super(fm);
        this.context = context;
        this.time = time;
        if (2 == type) {
            tabTitles = new String[]{"点工记账", "包工记工天"};
            imageResId = new int[]{R.drawable.selector_clock_worker_account, R.drawable.selector_mama_worker_day};
        } else if (3 == type) {
            tabTitles = new String[]{"点工记账", "包工记工天", "包工记账"};
            imageResId = new int[]{R.drawable.selector_clock_worker_account, R.drawable.selector_mama_worker_day, R.drawable.selector_mama_worker_account};
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (2 == type) {
            switch (position) {
                case 0:
                    if (fragment0 == null) {
                        // Only the first request passes time; later calls return the cached
                        // instance.
                        fragment0 = Fragment3.newInstance(time);
                    }
                    return fragment0;
                case 1:
                    if (fragment1 == null) {
                        fragment1 = Fragment4.newInstance(time);
                    }
                    return fragment1;
            }
        } else if (3 == type) {
            switch (position) {
                case 0:
                    if (fragment0 == null) {
                        fragment0 = Fragment3.newInstance(time);
                    }
                    return fragment0;
                case 1:
                    if (fragment1 == null) {
                        fragment1 = Fragment4.newInstance(time);
                    }
                    return fragment1;
                case 2:
                    if (fragment2 == null) {
                        fragment2 = Fragment5.newInstance(time);
                    }
                    return fragment2;
            }
        }
        // Reached for any position that is outside the active branch.
        return null;
    }

    @Override
    public int getCount() {
        // Returning type keeps the page count equal to the array lengths.
        return  type;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }


    public View getTabView(int position) {
        // Position must be below the array length, or the lookups throw.
        View v = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        tv.setText(tabTitles[position]);
        tv.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) v.findViewById(R.id.imgView);
        img.setVisibility(View.VISIBLE);
        img.setImageResource(imageResId[position]);
        return v;
    }

}

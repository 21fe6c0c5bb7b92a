/*
 * Pages the batch work-recording screen. The type field decides the page count, tab titles and tab
 * icons. Because type is set to 2 and never reassigned, only the two-page branches run: Fragment0
 * and Fragment1, with two titles and two icons. Each fragment is created on first request and
 * cached in a field. getTabView builds a custom tab from the same title and icon arrays.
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
import com.obverel.yszm.fragment.recordwork.Fragment0;
import com.obverel.yszm.fragment.recordwork.Fragment1;
import com.obverel.yszm.fragment.recordwork.Fragment2;

/**
 * 批量记工 适配器
 */
public class BatchRecordWorkAdapter extends FragmentPagerAdapter {

    /**
     * Serves as both the page count and the branch selector. It must match the lengths of
     * tabTitles and imageResId, or title and icon lookups go out of range.
     */
    private int type = 2;

    private Fragment0 fragment0;
    private Fragment1 fragment1;
    private Fragment2 fragment2;
    private Context context;

    private String[] tabTitles;

    private int[] imageResId;

    public BatchRecordWorkAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // If type were neither 2 nor 3, both arrays would stay null and every title or icon lookup
        // would throw.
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
                    // Created once and then reused, so each position gets the same instance for as
                    // long as this adapter lives.
                    if (fragment0 == null) {
                        fragment0 = Fragment0.newInstance();
                    }
                    return fragment0;
                case 1:
                    if (fragment1 == null) {
                        fragment1 = Fragment1.newInstance();
                    }
                    return fragment1;
            }
        } else if (3 == type) {
            switch (position) {
                case 0:
                    if (fragment0 == null) {
                        fragment0 = Fragment0.newInstance();
                    }
                    return fragment0;
                case 1:
                    if (fragment1 == null) {
                        fragment1 = Fragment1.newInstance();
                    }
                    return fragment1;
                case 2:
                    if (fragment2 == null) {
                        fragment2 = Fragment2.newInstance();
                    }
                    return fragment2;
            }
        }
        // Reached for positions outside the active branch, for example position 2 while type is 2.
        return null;
    }

    @Override
    public int getCount() {
        // Returning type keeps the count equal to the arrays built in the constructor.
        return type;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }


    public View getTabView(int position) {
        // Position must be below the array length, or the title and icon lookups throw.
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

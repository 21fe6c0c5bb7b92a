/*
 * Provides a fixed three-page pager. Each fragment is created on first request and cached in a
 * field. Tab titles and icons come from parallel arrays indexed by position, and getTabView builds
 * a custom tab from the same arrays. PAGE_COUNT, tabTitles and imageResId must therefore stay the
 * same length.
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
import com.obverel.yszm.fragment.recordwork.ClockWorkerAccountFragment;
import com.obverel.yszm.fragment.recordwork.MamaWorkerAccountFragment;
import com.obverel.yszm.fragment.recordwork.MamaWorkerDayFragment;

public class RecordAWorkAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the length of tabTitles and imageResId.
     */
    private int PAGE_COUNT = 3;

    private ClockWorkerAccountFragment clockWorkerAccountFragment;
    private MamaWorkerDayFragment mamaWorkerDayFragment;
    private MamaWorkerAccountFragment mamaWorkerAccountFragment;
    private Context context;

    private String[] tabTitles;

    private int[] imageResId;

    public RecordAWorkAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Java allows a trailing comma in an array initialiser and it adds no element, so this
        // array holds three titles.
        tabTitles = new String[]{ "点工记账", "包工记工天","包工记账",};
        imageResId = new int[]{R.drawable.selector_clock_worker_account, R.drawable.selector_mama_worker_day,R.drawable.selector_mama_worker_account};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Created lazily and cached, so each position always returns the same instance.
                if (clockWorkerAccountFragment == null) {
                    clockWorkerAccountFragment = ClockWorkerAccountFragment.newInstance();
                }
                return clockWorkerAccountFragment;
            case 1:
                if (mamaWorkerDayFragment == null) {
                    mamaWorkerDayFragment = MamaWorkerDayFragment.newInstance();
                }
                return mamaWorkerDayFragment;
            case 2:
                if (mamaWorkerAccountFragment == null) {
                    mamaWorkerAccountFragment = MamaWorkerAccountFragment.newInstance();
                }
                return mamaWorkerAccountFragment;

        }
        // Returned for any position other than 0, 1 or 2.
        return null;
    }

    @Override
    public int getCount() {
        return this.PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }


    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        ImageView imageView=(ImageView)v.findViewById(R.id.imgView);
        // The icon is made visible here, while the title keeps whatever visibility item_tab gives
        // it.
        imageView.setVisibility(View.VISIBLE);
        tv.setText(tabTitles[position]);

        imageView.setImageResource(imageResId[position]);
        return v;
    }


}

/*
 * Shows the fragments of BatchRecordWorkAdapter as swipeable tabs, each drawn with a custom view
 * from the adapter; this screen loads no data and handles no clicks.
 */
package com.obverel.yszm.activity.recordwork;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.viewpager.BatchRecordWorkAdapter;

/**
 * 批量记工: the batch forms of BatchRecordWorkAdapter as tabs. The fragments cast their host to
 * BaseActivity, hence the base class.
 */
public class BatchRecordWorkActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_a_work);
    }

    @Override
    protected void findViewById() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.recordwork_batch_record_work);
        BatchRecordWorkAdapter adapter = new BatchRecordWorkAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be set
        // after it, one per tab index; a null tab is skipped.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }
    }

    @Override
    protected void setOnClickListener() {

    }
}

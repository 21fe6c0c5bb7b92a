package com.obverel.yszm.activity.recordwork;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.viewpager.RecordAWorkAdapter1;
import com.obverel.yszm.util.Util;

/**
 * 记一笔: the three record forms (点工记账, 包工记工天, 包工记账) as tabs, each starting on the day
 * given in "time" (today when none). The forms start their pickers themselves and get their
 * results through the fragment manager. Leaving returns 301, so the month calendar reloads its
 * marks for whatever was saved here.
 */
public class RecordAWorkActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String time;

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
        time = getIntent().getStringExtra("time");
        if (TextUtils.isEmpty(time)) {
            time = Util.getFormatTime8();
        }
        setResult(301);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.recordwork_record_a_work);
        RecordAWorkAdapter1 adapter = new RecordAWorkAdapter1(getSupportFragmentManager(), this, time);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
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

/*
 * Shows a fixed base-information screen: it sets the layout, paints the status bar and the header
 * in the same gray, and sets a black title from a string resource. It loads no data and registers
 * no click handlers.
 */
package com.obverel.yszm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;

public class BaseInformationActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_information);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gray3));
    }

    @Override
    protected void findViewById() {
        // Uses the same gray as the status bar set in onCreate, so the header and bar blend.
        findViewById(R.id.rl_header).setBackgroundResource(R.color.gray3);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
        mTitle.setText(R.string.base_information);
    }

    @Override
    protected void setOnClickListener() {
    }
}

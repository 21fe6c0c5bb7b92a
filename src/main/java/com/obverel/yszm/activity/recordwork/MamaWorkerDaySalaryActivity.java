/*
 * Sets the choose-team layout and leaves every lifecycle hook empty, so the screen only displays
 * that layout.
 */
package com.obverel.yszm.activity.recordwork;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;

public class MamaWorkerDaySalaryActivity extends BaseActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_team);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setData() {

	}

	@Override
	protected void setOnClickListener() {

	}
}

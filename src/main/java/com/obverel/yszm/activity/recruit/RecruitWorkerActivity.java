/*
 * Entry screen for recruiting, with a transparent status bar and a white title. Two rows open
 * picker screens with request code 200 and show the picked work class or city when the result
 * comes back. Three buttons open SearchWorkerActivity with a "type" extra. The search button also
 * passes work_class and location extras as fixed integers.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.util.Util;

public class RecruitWorkerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled in by onActivityResult with the chosen value; bound in findViewById.
	 */
	private TextView tv_choose_work_class;
	private TextView tv_choose_project_location;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recurit_worker);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent));
	}

	@Override
	protected void findViewById() {
		// Reads the status bar height in pixels and logs it next to its dp conversion; neither
		// value is used for layout.
		int statusHeight = Util.getStatusHeight(this);
		int height = Util.px2dip(this, statusHeight);
		Log.d("fan", "statusHeight: " + statusHeight + "\nheight:" + height);
		tv_choose_work_class = (TextView) findViewById(R.id.tv_choose_work_class);
		tv_choose_project_location = (TextView) findViewById(R.id.tv_choose_project_location);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setData() {
		TextView mTitle = (TextView) findViewById(R.id.mTitle);
		mTitle.setText(R.string.recruit_worker);
		mTitle.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void setOnClickListener() {
		findViewById(R.id.rl_choose_project_location).setOnClickListener(this);
		findViewById(R.id.rl_choose_work_class).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.tv_recruit_class).setOnClickListener(this);
		findViewById(R.id.tv_recruit_worker).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			// Both pickers use request code 200, so onActivityResult tells them apart by result
			// code instead.
			case R.id.rl_choose_project_location:
				intent = new Intent(this, ChooseCityActivity1.class);
				startActivityForResult(intent, 200);
				break;
			case R.id.rl_choose_work_class:
				intent = new Intent(this, WorkClassListActivity.class);
				startActivityForResult(intent, 200);
				break;
			case R.id.tv_recruit_class:
				intent = new Intent(this, SearchWorkerActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
				break;
			case R.id.tv_recruit_worker:
				intent = new Intent(this, SearchWorkerActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.tv_search:
				intent = new Intent(this, SearchWorkerActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("work_class", 2);
				intent.putExtra("location", 3);
				startActivity(intent);
				break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode){
            // 220 carries a "work_class" string and 201 carries a "city" string. A cancelled
            // picker returns RESULT_CANCELED, which matches neither branch, so data is never read
            // in that case.
            if (220 == resultCode){
				String work_class = data.getStringExtra("work_class");
				tv_choose_work_class.setText(work_class);
			}
			else if (201 == resultCode){
				String city = data.getStringExtra("city");
				tv_choose_project_location.setText(city);
			}
		}
    }
}

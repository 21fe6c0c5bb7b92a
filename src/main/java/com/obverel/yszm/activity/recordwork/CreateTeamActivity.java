/*
 * Collects a team name and a city through child screens and returns the entered name to the
 * caller. Saving finishes with result 200, carrying the trimmed name as team_name and a fixed
 * team_id string. The project, name and city rows each start a child screen with request code 200,
 * and onActivityResult uses the result code to tell a name (6) from a city (201).
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.activity.recruit.ChooseCityActivity1;
import com.obverel.yszm.activity.recruit.ModifyNameActivity;

/**
 * 创建班组
 */
public class CreateTeamActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private TextView tv_name;
	private TextView tv_city;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_team);
		context = this;
	}

	@Override
	protected void findViewById() {
		tv_name = (TextView) findViewById(R.id.tv_team_name);
		tv_city = (TextView) findViewById(R.id.tv_city);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setData() {
		TextView mTitle = (TextView) findViewById(R.id.mTitle);
		mTitle.setText(R.string.create_team);
		TextView tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setText(R.string.confirm_create);
	}

	@Override
	protected void setOnClickListener() {
		findViewById(R.id.bottom_save).setOnClickListener(this);
		findViewById(R.id.rl_project).setOnClickListener(this);
		findViewById(R.id.rl_team_name).setOnClickListener(this);
		findViewById(R.id.rl_city).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bottom_save:
				Intent intent = new Intent();
				// The trimmed text of the name field; it can be empty if no name was chosen.
				intent.putExtra("team_name",tv_name.getText().toString().trim());
				intent.putExtra("team_id","咖咖施工队");
				setResult(200,intent);
				finish();
				break;
			case R.id.rl_project:
				intent = new Intent(context, ProjectListActivity.class);
				startActivityForResult(intent,200);
				break;
			case R.id.rl_team_name:	//班组名称
				intent = new Intent(context, ModifyNameActivity.class);
				intent.putExtra("title","班组名称");
				// The current name is passed as content so the edit screen starts from it.
				// onActivityResult reads the new one under result code 6.
				intent.putExtra("type",6);
				String name = tv_name.getText().toString().trim();
				if(TextUtils.isEmpty(name)){
					name = "";
				}
				intent.putExtra("content",name);
				startActivityForResult(intent,200);
				break;
			case R.id.rl_city:
				intent = new Intent(context, ChooseCityActivity1.class);
				startActivityForResult(intent,200);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three child screens share request code 200, so only the result code separates them.
		// Any code other than 6 or 201 leaves the fields unchanged.
		if (200 == requestCode) {
			if (6 == resultCode) {
				String name = data.getStringExtra("name");
				tv_name.setText(name);
			}else if(201 == resultCode){
				String city = data.getStringExtra("city");
				data.getStringExtra("code");
				tv_city.setText(city);
			}
		}
	}
}

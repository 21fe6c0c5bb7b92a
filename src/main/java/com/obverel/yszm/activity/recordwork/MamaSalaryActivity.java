/*
 * Shows one work-turnover record, looked up by the "id" intent extra, and lets the user delete it.
 * getSalaryDetail fills the header fields and then the list of contractor items from one response.
 * The stored identity type decides which of the two names is labelled team leader and which
 * worker. The delete icon opens a confirm dialog, and on confirm the delete request runs. Success
 * returns result 201 with the id and closes the screen, while a failure shows a message and stays.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.RecordContractorAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.RecordMamaWorkTurnoverDetailResponse;
import com.obverel.yszm.response.bean.RecordContractorItemBean;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class MamaSalaryActivity extends BaseActivity implements View.OnClickListener {
	private RecycleViewForScrollView recyclerView;
	/**
	 * Created empty in getData and filled once from a successful response before the adapter is
	 * attached.
	 */
	private List<RecordContractorItemBean> list;
	private TextView tv_left_name;
	private TextView tv_time;
	private TextView tv_right_name;
	private TextView tv_record_work_type;
	private TextView tv_belong_project;
	private TextView tv_remark;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mama_salary);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue8));
	}

	@Override
	protected void findViewById() {
		recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		tv_left_name = (TextView) findViewById(R.id.tv_left_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_right_name = (TextView) findViewById(R.id.tv_right_name);
		tv_record_work_type = (TextView) findViewById(R.id.tv_record_work_type);
		tv_belong_project = (TextView) findViewById(R.id.tv_belong_project);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
	}

	@Override
	protected void getData() {
		list = new ArrayList<>();
		String user_id = Util.getString(this, Constants.USER_ID);
		String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
		String id = getIntent().getStringExtra("id");
		// Passed into the request so onNext can choose the name labels.
		int identity_type = Util.getInt(this, Constants.IDENTITY_TYPE);
		getSalaryDetail(id, user_id, loginUnicodeId, identity_type);
	}

	private void getSalaryDetail(String id, String user_id, String loginUnicodeId, int identity_type) {
		Map<String, Object> options = new HashMap<>();
		options.put("userId", loginUnicodeId);
		options.put("id", id);
		// Session map built with getSessionMap1 from the context and user id only; the delete
		// request builds it the same way.
		Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
		Subscriber<HttpResult<RecordMamaWorkTurnoverDetailResponse>> subscriber =
				new Subscriber<HttpResult<RecordMamaWorkTurnoverDetailResponse>>() {

					@Override
					public void onCompleted() {

					}

					// A failed request leaves every field blank and shows a message.
					@Override
					public void onError(Throwable e) {
						Util.toast(MamaSalaryActivity.this, "网络异常，请稍后重试");
					}

					@Override
					public void onNext(HttpResult<RecordMamaWorkTurnoverDetailResponse> result) {
						// A non-"200" status is ignored here: no fields are filled and no message
						// appears.
						if ("200".equals(result.getStatus())) {
							RecordMamaWorkTurnoverDetailResponse data = result.getData();
							tv_time.setText(Util.getFormatTime1(data.getWorkTime()));
							// With identity type 2 the creator is shown as team leader and the
							// selected person as worker; any other type swaps them.
							if (2 == identity_type) {
								tv_left_name.setText("班组长：" + data.getCreateName());
								tv_right_name.setText("工人：" + data.getSelectName());
							}else{
								tv_left_name.setText("班组长：" + data.getSelectName());
								tv_right_name.setText("工人：" + data.getCreateName());
							}
							tv_belong_project.setText(data.getProjectName());
							// contractorType 2 shows "分包"; every other value shows "承包".
							tv_record_work_type.setText(2 == data.getContractorType() ? "记工类型：分包" : "记工类型：承包");
							tv_remark.setText(data.getNote());
							// Items are appended to the existing list, and then setAdapter builds
							// a new adapter over it.
							list.addAll(data.getRecordContractorItems());
							setAdapter();
						}
					}
				};
		HttpMethods.getInstance().getSalaryDetail1(subscriber, options, sessionMap);
	}

	private void setAdapter() {
		RecordContractorAdapter adapter = new RecordContractorAdapter(this, list);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setData() {
		TextView mTitle = (TextView) findViewById(R.id.mTitle);
		mTitle.setText(R.string.mama_worker_account);
		mTitle.setTextColor(getResources().getColor(R.color.white));
		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.mipmap.ic_delete_collection);
		// The delete icon's click listener is attached here, so onClick receives iv_right.
		iv_right.setOnClickListener(this);
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_right:
				showDeleteDialog();
				break;
		}
	}

	private void showDeleteDialog() {
		// Reads the same "id" extra that the detail request used.
		String id = getIntent().getStringExtra("id");
		BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_delete) {
			@Override
			public void findViewById() {

			}
		};
		baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
			@Override
			public void onConfirmClick() {
				// The dialog closes as soon as the request is started; the outcome arrives later
				// in the subscriber.
				deleteBorrowSettlement(id);
				baseDialog.dismiss();
			}
		});
		baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
			@Override
			public void onCancelClick() {
				baseDialog.dismiss();
			}
		});
		baseDialog.show();
	}

	private void deleteBorrowSettlement(String id) {
		String user_id = Util.getString(this, Constants.USER_ID);
		String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
		Map<String, Object> options = new HashMap<>();
		options.put("userId", loginUnicodeId);
		options.put("id", id);
		Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
		Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Util.toast(MamaSalaryActivity.this, "网络异常，删除失败");
			}

			@Override
			public void onNext(BaseResponse response) {
				// On success the caller gets result 201 with the removed record's id. Otherwise
				// the server's message is shown and the screen stays open.
				if ("200".equals(response.getStatus())) {
					Intent intent = new Intent();
					intent.putExtra("id",id);
					setResult(201,intent);
					finish();
				}else{
					Util.toast(MamaSalaryActivity.this,response.getMessage());
				}
			}
		};
		HttpMethods.getInstance().deleteMamaSalary(subscriber,options,sessionMap);
	}
}

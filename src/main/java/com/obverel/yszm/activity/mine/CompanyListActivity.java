/*
 * Lists the companies the signed-in user belongs to and switches the session to the one tapped.
 * getData resets list and fetches it using the stored login unicode id and a session map built
 * from the user id. The reply is appended to list, which both drives the empty-state view and
 * backs the adapter. A tap maps the clicked row to its index in that same list and calls
 * changeCompany. On success, changeCompany rewrites the stored login data and returns the chosen
 * company to the caller with result code 200.
 */
package com.obverel.yszm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.CompanyAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.CompanyResponse;
import com.obverel.yszm.response.LoginResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CompanyListActivity extends BaseActivity {
	private SuperRecyclerView recyclerView;
	private TextView tv_error;
	/**
	 * Shared by the fetch callback, the adapter and changeCompany; row positions index directly
	 * into it.
	 */
	private List<CompanyResponse> list;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recycle_view);
	}

	@Override protected void findViewById() {
		tv_error = (TextView) findViewById(R.id.tv_error);
		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
	}

	@Override protected void getData() {
		// A fresh list is created before the fetch so the addAll in onNext does not stack onto
		// earlier results.
		list = new ArrayList<>();
		getCompanyList();
	}

	/***
	 * 获取所在公司列表
	 */
	private void getCompanyList() {
		String user_id = Util.getString(this, Constants.USER_ID);
		String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
		Map<String, Object> options = new HashMap<>();
		options.put("loginUnicodeId", login_unicode_id);
		Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);

		Subscriber<HttpListResult<CompanyResponse>> subscriber = new Subscriber<HttpListResult<CompanyResponse>>() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				tv_error.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}

			@Override public void onNext(HttpListResult<CompanyResponse> result) {
				if ("200".equals(result.getStatus())) {
					list.addAll(result.getData());
					// A successful reply with no entries shows tv_error in place of the list; the
					// adapter is still attached either way.
					if (list.size() == 0) {
						tv_error.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					} else {
						tv_error.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
					}
					setAdapter();
				} else {
					Util.toast(CompanyListActivity.this, result.getMessage());
				}
			}
		};
		HttpMethods.getInstance().getCompanyList(subscriber, options, sessionMap);
	}

	private void setAdapter() {
		// companyId comes from the Intent that opened this screen and is handed to the adapter
		// alongside the list.
		String companyId = getIntent().getStringExtra("companyId");
		CompanyAdapter adapter = new CompanyAdapter(this, companyId, list, new MyItemClickListener() {
			@Override public void onItemClick(View view) {
				// The clicked row view is turned back into its adapter position, which matches its
				// index in list because the adapter was built from that list.
				int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
				changeCompany(position);
			}
		});
		recyclerView.setAdapter(adapter);
	}

	private void changeCompany(int position) {
		final CompanyResponse companyResponse = list.get(position);
		// The stored password is read before the request because the success path calls Util.clear
		// before writing values back. This captured copy is what gets restored under LOGIN_PWD,
		// while the password field from the reply goes to PASSWORD1.
		final String password = Util.getString(this, Constants.LOGIN_PWD);
		final String user_id = Util.getString(this, Constants.USER_ID);
		final String login_name = Util.getString(this, Constants.LOGIN_NAME);
		final String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
		Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
		Map<String, Object> options = new HashMap<>();
		options.put("loginName", login_name);
		options.put("userId", user_id);
		options.put("companyId", companyResponse.getCompanyId());

		Subscriber<HttpResult<LoginResponse>> subscriber = new Subscriber<HttpResult<LoginResponse>>() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				Util.toast(CompanyListActivity.this, "切换公司失败");
			}

			@Override public void onNext(HttpResult<LoginResponse> response) {
				if ("200".equals(response.getStatus())) {
					// Util.clear runs before any put, so the values written below are not removed
					// by it.
					Util.clear(CompanyListActivity.this);
					LoginResponse data = response.getData();
					Util.put(CompanyListActivity.this, Constants.USER_ID, data.getUserId());
					Util.put(CompanyListActivity.this, Constants.SESSION_ID, data.getSessionId());
					Util.put(CompanyListActivity.this, Constants.PHONE_NUMBER, data.getPhonenumber());
					Util.put(CompanyListActivity.this, Constants.GENDER, data.getSex());
					Util.put(CompanyListActivity.this, Constants.USER_NAME, data.getUserName());
					Util.put(CompanyListActivity.this, Constants.LOGIN_NAME, data.getLoginName());
					Util.put(CompanyListActivity.this, Constants.LOGIN_PWD, password);
					Util.put(CompanyListActivity.this, Constants.PASSWORD1, data.getPassword());

					Util.put(CompanyListActivity.this, Constants.LOGIN_UNICODE_ID, data.getLoginUnicodeId());
					Util.put(CompanyListActivity.this, Constants.COMPANY_NAME, data.getCompanyName());
					Util.put(CompanyListActivity.this, Constants.COMPANY_ID, data.getCompanyId());
					Util.put(CompanyListActivity.this, Constants.NICKNAME, data.getNickName());
					int perfectState = data.getPerfectInfo().getPerfectState();
					int perfectionNum = data.getPerfectInfo().getPerfectionNum();
					Util.put(CompanyListActivity.this, Constants.PERFECT_STATE, perfectState);
					Util.put(CompanyListActivity.this, Constants.PERFECTION_NUM, perfectionNum);
					Util.put(CompanyListActivity.this, Constants.IDENTITY_TYPE,1); //所在公司列表的都是员工身份
					Intent intent = new Intent();
					intent.putExtra("company_name", companyResponse.getCompanyName());
					intent.putExtra("company_id", companyResponse.getCompanyId());
					// Result code 200 with company_name and company_id extras tells the caller
					// which company is now active.
					setResult(200, intent);
					finish();
				} else {
					Util.toast(CompanyListActivity.this, response.getMessage());
				}
			}
		};
		HttpMethods.getInstance().changeCompany(subscriber, options, sessionMap);
	}

	@Override protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText("公司列表");
	}

	@Override protected void setOnClickListener() {

	}
}

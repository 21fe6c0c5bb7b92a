/*
 * Project experience screen whose header shows a red "add" action that opens
 * AddProjectExperienceActivity. The action's listener is attached in findViewById, which is why
 * setOnClickListener is empty, and setData sets the title text and colour. submitAllInformation
 * builds a person record from fixed values, with one work-experience entry and one skill. It turns
 * the record into JSON with Gson and posts it through HttpMethods, together with user and session
 * ids read from local storage. Its subscriber does nothing with any outcome.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.PersonIdCardResponse;
import com.obverel.yszm.response.VocationalSkillResponse;
import com.obverel.yszm.response.WorkExperienceResponse;
import com.obverel.yszm.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 项目经历
 */
public class ProjectExperienceActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_experience);
	}

	@Override
	protected void findViewById() {
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setTextColor(getResources().getColor(R.color.red1));
		tv_right.setText(R.string.add);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	/**
	 * 提交个人信息
	 */
	private void submitAllInformation() {
		// All three ids are read from values stored under Constants keys. The login id becomes
		// createBy on the JSON body, while the user id goes into both sendMap and tokenMap.
		String user_id = Util.getString(this, Constants.USER_ID);
		String session_id = Util.getString(this, Constants.SESSION_ID);
		String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);

		//构建个人信息数据
		PersonIdCardResponse personHttpResult = new PersonIdCardResponse();
		personHttpResult.setCreateBy(login_unicode_id);
		personHttpResult.setWorkersType(1);
		personHttpResult.setNote("1.工作认真负责；2.能及时和上级沟通；3.遇到问题能及时反馈；4.把控细节的问题相当严格。"
						+ "1.工作认真负责；2.能及时和上级沟通；3.遇到问题能及时反馈；4.把控细节的问题相当严格。");
		WorkExperienceResponse workExperienceResponse = new WorkExperienceResponse();
		workExperienceResponse.setProjectName("知音站城市广场");
		workExperienceResponse.setPlace("420100");
		workExperienceResponse.setEndTime(1510444800000L);
		workExperienceResponse.setNote("我只是一个小杂役，啥都干，啥都不干");
		workExperienceResponse.setId("671c241470bb409aa35263d85c6bbf36");
		List<WorkExperienceResponse> workExperienceResponseList = new ArrayList<>();
		workExperienceResponseList.add(workExperienceResponse);
		VocationalSkillResponse vocationalSkillResponse = new VocationalSkillResponse();
		vocationalSkillResponse.setCertificateName("大学英语四级");
		List<VocationalSkillResponse> skillResponses = new ArrayList<>();
		skillResponses.add(vocationalSkillResponse);
		// The record holds lists even for single entries, so each list here is created with one
		// element.
		personHttpResult.setPersonalSkillsList(skillResponses);
		personHttpResult.setPersonalProjectExperiences(workExperienceResponseList);
		//把对象转为json字符串，再通过RequestBody.create解析为可传输格式
		Gson gson = new Gson();
		String json = gson.toJson(personHttpResult);
		// The JSON string is wrapped in an OkHttp body with an application/json UTF-8 media type.
		RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

		Map<String, Object> sendMap = new HashMap<>();
		// Token entries are built by hand from the stored user and session ids, under the keys
		// app_user_id and app_session_id.
		Map<String, Object> tokenMap = new HashMap<>();
		sendMap.put("userId", user_id);
		sendMap.put("createBy", user_id);
		tokenMap.put("app_user_id", user_id);
		tokenMap.put("app_session_id", session_id);
		// All three callbacks are empty, so success, failure and the server's response are all
		// discarded.
		Subscriber<HttpResult<PersonIdCardResponse>> subscriber = new Subscriber<HttpResult<PersonIdCardResponse>> () {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(HttpResult<PersonIdCardResponse> userHttpResult) {
			}
		};
		HttpMethods.getInstance().submitAllInformation(subscriber, sendMap, params, tokenMap);
	}

	@Override
	protected void setData() {
		TextView mTitle = (TextView) findViewById(R.id.mTitle);
		mTitle.setTextColor(getResources().getColor(R.color.black1));
    	mTitle.setText(R.string.project_experience);
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	public void onClick(View view) {
		// tv_right is the only view registered with this listener, so it is the only id handled.
		switch (view.getId()) {
			case R.id.tv_right:
				Intent intent = new Intent(this, AddProjectExperienceActivity.class);
				startActivity(intent);
				break;
		}
	}
}

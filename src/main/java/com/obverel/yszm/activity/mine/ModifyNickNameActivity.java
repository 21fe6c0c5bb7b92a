/*
 * Lets the user change their displayed name. The old value arrives as the nickname Intent extra;
 * the new one is typed in and sent to the server with the stored login unicode id and a session
 * map. On a "200" reply the new name is saved locally and returned to the caller before the screen
 * closes.
 */
package com.obverel.yszm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_old_nickname;
	private EditText et_new_nickname;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
	}

	@Override protected void findViewById() {
		et_new_nickname = (EditText) findViewById(R.id.et_new_nickname);
		tv_old_nickname = (TextView) findViewById(R.id.tv_old_nickname);
	}

	@Override protected void getData() {
		String nickname = getIntent().getStringExtra("nickname");
		// An empty or missing extra shows a prompt to fill in a name instead of the old-name
		// label.
		tv_old_nickname.setText(TextUtils.isEmpty(nickname) ? "还未填写姓名，可直接在下方填写" : "原来姓名：" + nickname);
	}

	@Override protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText(R.string.modify_name);
	}

	@Override protected void setOnClickListener() {
		findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_confirm:
			final String nickname = et_new_nickname.getText().toString().trim();
			// The keyboard is hidden before the request; the trimmed text is sent as entered.
			Util.hideInputManager(this, view);

			nicknameGenderPhone(nickname);
			break;
		}
	}

	/**
	 * 编辑昵称
	 *
	 * @param nickname
	 */
	private void nicknameGenderPhone(final String nickname) {
		String user_id = Util.getString(this, Constants.USER_ID);
		String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
		Map<String, Object> options = new HashMap<>();
		Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
		options.put("loginUnicodeId", login_unicode_id);
		options.put("nick", nickname);

		Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				Util.toast(ModifyNickNameActivity.this, "修改失败，请稍后重试");
			}

			@Override public void onNext(BaseResponse response) {
				if ("200".equals(response.getStatus())) {
					Intent intent = new Intent();
					intent.putExtra("nickname", nickname);
					// The name is saved under Constants.USER_NAME, not NICKNAME; result code 201
					// with the nickname extra hands the new value back to the opener.
					Util.put(ModifyNickNameActivity.this, Constants.USER_NAME, nickname);
					setResult(201, intent);
					finish();
				} else {
					// Other statuses toast the server message and keep the screen open for another
					// try.
					Util.toast(ModifyNickNameActivity.this, response.getMessage());
				}
			}
		};

		HttpMethods.getInstance().nicknameGenderPhone(subscriber, options, sessionMap);
	}
}

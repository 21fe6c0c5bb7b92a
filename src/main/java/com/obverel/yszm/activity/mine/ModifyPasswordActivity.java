/*
 * Changes the account password. onClick checks the three fields in order: first that none is empty
 * after trimming, then that the new password equals its confirmation. Only then does it call
 * modifyPassword, which posts the user id with the old and new passwords. A "200" reply drops the
 * stored password and opens the login screen, passing the stored login name.
 */
package com.obverel.yszm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.activity.main.LoginActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_old_password;
	private EditText et_new_password;
	private EditText et_confirm_new_password;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
	}

	@Override protected void findViewById() {
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_confirm_new_password = (EditText) findViewById(R.id.et_confirm_new_password);
	}

	@Override protected void getData() {

	}

	@Override protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText(R.string.modify_password);
	}

	@Override protected void setOnClickListener() {
		findViewById(R.id.bottom_save).setOnClickListener(this);
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom_save:
			final String old_password = et_old_password.getText().toString().trim();
			final String new_password = et_new_password.getText().toString().trim();
			final String confirm_new_password = et_confirm_new_password.getText().toString().trim();
			// Emptiness is checked before matching, so any blank field gives the incomplete-info
			// toast. Example: old "a", new "b", confirm "c" passes the first check and fails the
			// second, showing the mismatch toast.
			if (!TextUtils.isEmpty(old_password) &&
					!TextUtils.isEmpty(new_password) &&
					!TextUtils.isEmpty(confirm_new_password)
					) {
				if (new_password.equals(confirm_new_password)) {
					modifyPassword(old_password, new_password);
				} else {
					Util.toast(this, "两次新密码不一致");
				}
			} else {
				Util.toast(this, "信息未填写完整");
			}
			break;
		}
	}

	/**
	 * 修改密码
	 *
	 * @param old_password
	 * @param new_password
	 */
	private void modifyPassword(final String old_password, final String new_password) {
		String user_id = Util.getString(this, Constants.USER_ID);
		Map<String, Object> options = new HashMap<>();
		Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);

		options.put("userId", user_id);
		// The server key for the new password is "password"; the old one goes under "oldPassword".
		options.put("password", new_password);
		options.put("oldPassword", old_password);

		Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				Toast.makeText(ModifyPasswordActivity.this, "修改失败，请检查网络", Toast.LENGTH_SHORT).show();

			}

			@Override public void onNext(BaseResponse response) {
				if ("200".equals(response.getStatus())) {
					// LOGIN_PWD is removed so the old password does not stay stored; LOGIN_NAME is
					// still read below for the login screen.
					Util.remove(ModifyPasswordActivity.this, Constants.LOGIN_PWD);
					Toast.makeText(ModifyPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					// LoginActivity receives type 1 and the stored login name; this screen calls
					// startActivity without finish, so it stays on the back stack.
					Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("login_name", Util.getString(ModifyPasswordActivity.this, Constants.LOGIN_NAME));
					startActivity(intent);
				} else {
					// Failures here use Toast directly rather than Util.toast, and leave the form
					// as filled in.
					Toast.makeText(ModifyPasswordActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		HttpMethods.getInstance().modifyPwd(subscriber, options, sessionMap);
	}
}

/*
 * Lets the user replace their phone number. The screen shows the number passed in the phone extra,
 * and the confirm button sends the trimmed new number to the server together with the stored login
 * unicode id. On a 200 status the new number is saved to local storage under the phone-number key.
 * It is also returned to the caller with result code 200 under the same phone extra, and then the
 * screen closes.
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

public class ModifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone_number;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_number);
    }

    @Override
    protected void findViewById() {
        final TextView tv_old_phone_number = (TextView) findViewById(R.id.tv_old_phone_number);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        final String phone = getIntent().getStringExtra("phone");

        // An empty or missing extra selects the prompt for adding a first number; otherwise the
        // current number is shown after a label.
        tv_old_phone_number.setText(TextUtils.isEmpty(phone) ? "当前暂无手机号，可直接新增" : "当前手机号：" + phone);


    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.modify_phone_number);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:

                // Trimmed before sending, so surrounding spaces never reach the server; an empty
                // field is still sent as an empty string.
                final String new_phone = et_phone_number.getText().toString().trim();
                Util.hideInputManager(this, v);
                nicknameGenderPhone(new_phone);

                break;
        }
    }

    private void nicknameGenderPhone(final String new_phone) {


        final String user_id = Util.getString(this, Constants.USER_ID);
        final String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);

        final Map<String, Object> options = new HashMap<>();
        // The session map is built from the stored user id, while the request body identifies the
        // user by the login unicode id.
        final Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);

        options.put("loginUnicodeId", login_unicode_id);
        options.put("phone", new_phone);

        final Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(ModifyPhoneNumberActivity.this, "网络异常，请稍后重试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {

                // Only a 200 status closes the screen; any other status leaves it open with no
                // message, and a network failure only shows a toast.
                if ("200".equals(baseResponse.getStatus())) {
                    final Intent intent = new Intent();
                    intent.putExtra("phone", new_phone);
                    Util.put(ModifyPhoneNumberActivity.this, Constants.PHONE_NUMBER, new_phone);
                    // Result code 200 is the value the calling screen matches before it reads the
                    // phone extra from this intent.
                    setResult(200, intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().nicknameGenderPhone(subscriber, options, sessionMap);
    }
}

/*
 * Registers a user in two network steps started from onClick. 获取验证码 sends the trimmed phone with
 * the code "REGISTER" and starts a countdown on the button itself. 确认 checks the four fields, and
 * then register sends phone, code and password. Both requests show server messages as toasts, and
 * only register shows a progress dialog, which closes when the request completes or fails.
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
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.timer.CountDownTimerUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 注册: the phone gets a verification code, then phone, code and password register the user.
 * On success the phone goes back to LoginActivity as result 200 ("phone").
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_number;
    private EditText et_verification_code;
    private EditText et_password;
    private EditText et_password_again;
    private TextView tv_get_verification_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void findViewById() {
        et_number = (EditText) findViewById(R.id.et_number);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        tv_get_verification_code = (TextView) findViewById(R.id.tv_get_verification_code);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.register);
    }

    @Override
    protected void setOnClickListener() {
        tv_get_verification_code.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // All four inputs are trimmed, so whitespace-only input counts as empty and
                // passwords are compared without surrounding spaces.
                String phone = et_number.getText().toString().trim();
                String verification_code = et_verification_code.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                String password_again = et_password_again.getText().toString().trim();
                // Missing fields are reported first, then a mismatch; register runs only when both
                // checks pass.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verification_code) && !TextUtils.isEmpty(password) &&
                        !TextUtils.isEmpty(password_again)) {
                    if (password.equals(password_again)) {
                        register(phone, verification_code, password);
                    } else {
                        Util.toast(this, "两次密码不一致");
                    }
                } else {
                    Util.toast(this, "信息填写不全");
                }
                break;
            case R.id.tv_get_verification_code:
                String phone1 = et_number.getText().toString().trim();
                if (!TextUtils.isEmpty(phone1)) {
                    // The background is cleared and a 60-second countdown ticking each second
                    // starts before the request answers, so it runs whether or not sending
                    // succeeds.
                    tv_get_verification_code.setBackgroundResource(0);
                    new CountDownTimerUtils(this, tv_get_verification_code, 60000, 1000).start();
                    getVerificationCode(phone1);
                } else {
                    Util.toast(this, "手机号不能为空");
                }
                break;
        }
    }

    private void getVerificationCode(String phone) {
        Map<String, Object> options = new HashMap<>();
        options.put("phone", phone);
        // The fixed "REGISTER" goes with the phone; the code the user later types is sent by
        // register as validationCode.
        options.put("code", "REGISTER");
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onError(RegisterActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    Util.toast(RegisterActivity.this, "发送成功");
                } else {
                    Util.toast(RegisterActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getVerificationCode(subscriber, options);
    }

    /**
     * phone is final because the subscriber hands it back to the caller.
     */
    private void register(final String phone, String verification_code, String password) {
        Map<String, Object> options = new HashMap<>();
        options.put("phone", phone);
        options.put("validationCode", verification_code);
        options.put("password", password);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(RegisterActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onError(RegisterActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    Util.toast(RegisterActivity.this, "注册成功");
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    // Result 200 carries the phone back to the caller. Any other status keeps the
                    // screen open with the server's message.
                    setResult(200, intent);
                    finish();
                } else {
                    Util.toast(RegisterActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().register(subscriber, options);
    }
}

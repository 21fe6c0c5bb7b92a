/*
 * Resets a forgotten password by phone in two server steps. The get-code button requests a
 * verification code for the number and starts a countdown on itself, and the confirm button checks
 * the form and then sends the phone, code and new password. Both buttons route through the single
 * onClick: the code button is wired in findViewById and confirm is wired in setOnClickListener. On
 * a "200" reset reply the screen finishes with result code 201 and the number in the "phone"
 * extra, which LoginActivity puts into its username field.
 */
package com.obverel.yszm.activity.main;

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

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_number;
    private EditText et_verification_code;
    private EditText et_new_pwd;
    private EditText et_new_pwd_again;
    /**
     * Doubles as the countdown display after a code request, besides being the button that
     * triggers it.
     */
    private TextView tv_get_verification_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
    }

    @Override
    protected void findViewById() {
        et_number = (EditText) findViewById(R.id.et_number);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
        tv_get_verification_code = (TextView) findViewById(R.id.tv_get_verification_code);
        tv_get_verification_code.setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.find_password);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                String new_pwd = et_new_pwd.getText().toString().trim();
                String phone = et_number.getText().toString().trim();
                String new_pwd_again = et_new_pwd_again.getText().toString().trim();
                String verification_code = et_verification_code.getText().toString().trim();
                // All four trimmed fields must be non-empty and the two password entries must
                // match before any request is sent; otherwise a toast reports which check failed
                // and nothing is sent.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(new_pwd) && !TextUtils.isEmpty(new_pwd_again) &&
                        !TextUtils.isEmpty(verification_code)) {
                    if (new_pwd.equals(new_pwd_again)) {
                        findPwd(phone, verification_code, new_pwd);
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
                    // Passing 0 removes the button's background resource before the countdown
                    // starts.
                    tv_get_verification_code.setBackgroundResource(0);
                    // 60000 ms in 1000 ms ticks gives 60 one-second steps. The countdown starts
                    // before the request is sent and runs whether or not sending succeeds.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(this, tv_get_verification_code, 60000, 1000);
                    mCountDownTimerUtils.start();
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
        options.put("code", "PASSWORD_RETRIEVAL");
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(FindPwdActivity.this, "发送失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                // A non-"200" reply shows the server's message instead of the success toast; a
                // transport error gets its own failure toast.
                if ("200".equals(response.getStatus())) {
                    Util.toast(FindPwdActivity.this, "发送成功");
                } else {
                    Util.toast(FindPwdActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getVerificationCode(subscriber, options);
    }

    private void findPwd(String phone, String verification_code, String password) {
        Map<String, Object> options = new HashMap<>();
        options.put("phone", phone);
        // This request sends the code under "validationCode", while getVerificationCode uses
        // "code" for the purpose value.
        options.put("validationCode", verification_code);
        options.put("password", password);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(FindPwdActivity.this, "请求失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                // Only a "200" reply closes the screen. The phone number from the method argument
                // goes back with result 201, one of the two result codes LoginActivity's
                // onActivityResult handles for request code 200.
                if ("200".equals(response.getStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    setResult(201, intent);
                    finish();
                } else {
                    Util.toast(FindPwdActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().findPwd(subscriber, options);
    }

}

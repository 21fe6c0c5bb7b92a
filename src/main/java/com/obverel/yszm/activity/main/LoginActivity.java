/*
 * Runs the login screen. getData prefills the username and password from stored values or from a
 * logout intent, ensures a known identity type is stored, checks the server for a newer app
 * version and, until the user has agreed, shows the privacy statement. A "200" login reply writes
 * the user's session and profile fields through Util.put and then opens MainActivity. The
 * forgot-password and register links open child screens with request code 200, and
 * onActivityResult copies the phone number they return into the username field. Both dialogs are
 * BaseDialog subclasses whose confirm and cancel listeners decide whether this screen, or the
 * whole process, ends.
 */
package com.obverel.yszm.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.activity.mine.RegisterActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.LoginResponse;
import com.obverel.yszm.response.VersionResponse;
import com.obverel.yszm.util.ButtonUtils;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_username;
    private EditText et_password;
    private long firstTime = 0L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);

    }

    @Override
    protected void getData() {
        String login_name = Util.getString(this, Constants.LOGIN_NAME);
        String login_pwd = Util.getString(this, Constants.LOGIN_PWD);
        // A stored login name fills the field with the cursor placed after its last character; an
        // empty one leaves the field as the layout has it.
        if (!TextUtils.isEmpty(login_name)) {
            et_username.setText(login_name);
            et_username.setSelection(login_name.length());
        }
        if (!TextUtils.isEmpty(login_pwd)) {
            et_password.setText(login_pwd);
        }
        //身份类型
        int identity_type = Util.getInt(this, Constants.IDENTITY_TYPE);
        // Any stored identity type other than 1 or 2 is overwritten with 1, so later reads see one
        // of those two values.
        if ((1 == identity_type) || (2 == identity_type)) {

        } else {
            Util.put(this, Constants.IDENTITY_TYPE, 1);
        }
        // A login_out extra of 1 overrides the stored prefill with the login_name and pwd extras,
        // because these lines run after the stored values are set.
        int login_out = getIntent().getIntExtra("login_out", 0);
        if (1 == login_out) {
            String login_name1 = getIntent().getStringExtra("login_name");
            et_username.setText(login_name1);
            et_username.setSelection(login_name1.length());
            et_password.setText(getIntent().getStringExtra("pwd"));
        }
        // The update check runs each time getData runs, before the privacy check; the privacy
        // dialog appears only while AGREE_PRIVACY isn't 1.
        checkUpdate();
        //隐私声明
        int agree = Util.getInt(this, Constants.AGREE_PRIVACY);
        if (1 != agree) {
            getPrivacyStatement();
        }
    }

    private void getPrivacyStatement() {
        BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_privacy_statement) {
            @Override
            public void findViewById() {
                TextView text_view = (TextView) findViewById(R.id.text_view);
                text_view.setText(Constants.PRIVACY_CONTENT);
                text_view.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // Storing 1 is what stops getData from showing this dialog again.
                Util.put(LoginActivity.this, Constants.AGREE_PRIVACY, 1);
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
                // Declining finishes the activity and then ends the whole process with exit code
                // 0, so nothing of the app keeps running.
                finish();
                System.exit(0);
            }
        });
        baseDialog.show();
    }

    private void checkUpdate() {
        Map<String, Object> options = new HashMap<>();
        options.put("paramKey", "android_version");
        String version = Util.getVersion(this);
        options.put("nowVersion", version);
        Subscriber<VersionResponse> subscriber = new Subscriber<VersionResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(VersionResponse response) {
                if ("200".equals(response.getStatus())) {
                    // The update dialog opens only when Util.compareVersion returns a positive
                    // value for the server's paramValue against the installed version, and only
                    // when isForce is "0" or "1". Any other isForce value, a non-"200" status or
                    // an error shows nothing. Both accepted values open the same dialog and differ
                    // only in what cancel does.
                    int i = Util.compareVersion(response.getData().getParamValue(), version);
                    if (i > 0) {
                        String isForce = response.getData().getIsForce();
                        String url = response.getData().getUrl();
                        if ("0".equals(isForce)) {
                            showDownloadDialog(isForce, url);
                        } else if ("1".equals(isForce)) {
                            showDownloadDialog(isForce, url);
                        }
                    }
                }

            }
        };
        HttpMethods.getInstance().checkUpdate(subscriber, options);
    }

    private void showDownloadDialog(String isForce, String url) {
        BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_version1) {
            @Override
            public void findViewById() {

            }
        };
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                // Cancelling with isForce "0" finishes this screen; with "1" the dialog just
                // closes and the login screen stays open.
                if ("0".equals(isForce)) {
                    finish();
                }
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The address is VERSION_UPDATE joined with the reply's url and passed through
                // Util.server. It opens in whatever app handles ACTION_VIEW for that Uri, and this
                // screen then finishes.
                Uri uri = Uri.parse(Util.server(Constants.VERSION_UPDATE + url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }
        });
        baseDialog.show();
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_login).setOnClickListener(this);
        TextView tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        TextView tv_register = (TextView) findViewById(R.id.tv_register);
        // Both links are underlined through Util.setUnderLine and share onClick with the login
        // button.
        Util.setUnderLine(tv_forget_password);
        Util.setUnderLine(tv_register);
        tv_forget_password.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                Intent intent1 = new Intent(this, FindPwdActivity.class);
                startActivityForResult(intent1, 200);
                break;
            case R.id.tv_login:
                String username = et_username.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // When Util.isLogin() is true, the typed credentials are checked and sent. When it
                // is false, no request is made and skipLogin opens MainActivity directly.
                if (Util.isLogin()) {
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                        // A tap that ButtonUtils.isFastDoubleClick flags is ignored, so a quick
                        // second tap doesn't send a second login request.
                        if (!ButtonUtils.isFastDoubleClick()) {
                            login(username, password);
                        }
                    } else {
                        Util.toast(this, "用户名或密码为空");
                    }
                } else {
                    skipLogin();
                }

                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 200);
                break;
        }
    }

    /**
     * Opens MainActivity with fixed userName and password extras instead of the typed ones.
     * Nothing is stored, and this screen is not finished.
     */
    private void skipLogin() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userName", "demo_user");
        intent.putExtra("password", "PASSWORD_PLACEHOLDER");
        startActivity(intent);
    }

    private void login(String username, String password) {
        Map<String, Object> options = new HashMap<>();
        options.put("userName", username);
        options.put("password", password);
        Subscriber<HttpResult<LoginResponse>> subscriber = new Subscriber<HttpResult<LoginResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens before the request starts and is closed in both
                // onCompleted and onError, so either ending hides it.
                showDialog(LoginActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onError(LoginActivity.this, e);
                Log.d("fan", "e: " + e);
            }

            @Override
            public void onNext(HttpResult<LoginResponse> result) {
                if ("200".equals(result.getStatus())) {
                    LoginResponse data = result.getData();
                    //用户ID
                    Util.put(LoginActivity.this, Constants.USER_ID, data.getUserId());
                    //sessionId
                    Util.put(LoginActivity.this, Constants.SESSION_ID, data.getSessionId());
                    //手机号
                    Util.put(LoginActivity.this, Constants.PHONE_NUMBER, data.getPhonenumber());
                    //性别
                    Util.put(LoginActivity.this, Constants.GENDER, data.getSex());
                    //用户名
                    Util.put(LoginActivity.this, Constants.USER_NAME, data.getUserName());
                    //登录名
                    Util.put(LoginActivity.this, Constants.LOGIN_NAME, data.getLoginName());
                    //密码
                    Util.remove(LoginActivity.this, Constants.PASSWORD);
                    //登录密码
                    Util.remove(LoginActivity.this, Constants.LOGIN_PWD);
                    // The stored PASSWORD and LOGIN_PWD entries are removed and only the password
                    // from the reply is kept, under PASSWORD1. With LOGIN_PWD gone, getData's
                    // password prefill finds nothing there until it is written again.
                    Util.put(LoginActivity.this, Constants.PASSWORD1, data.getPassword());
                    //登录唯一码
                    Util.put(LoginActivity.this, Constants.LOGIN_UNICODE_ID, data.getLoginUnicodeId());
                    //公司名称
                    Util.put(LoginActivity.this, Constants.COMPANY_NAME, data.getCompanyName());
                    //公司ID
                    Util.put(LoginActivity.this, Constants.COMPANY_ID, data.getCompanyId());
                    Util.put(LoginActivity.this, Constants.NICKNAME, data.getNickName());
                    //完善状态
                    int perfectState = data.getPerfectInfo().getPerfectState();
                    //完善个数
                    int perfectionNum = data.getPerfectInfo().getPerfectionNum();
                    // Both values come as ints from the reply's nested perfect-info object.
                    Util.put(LoginActivity.this, Constants.PERFECT_STATE, perfectState);
                    Util.put(LoginActivity.this, Constants.PERFECTION_NUM, perfectionNum);
                    // MainActivity gets the username and password as typed, not the values stored
                    // above, and this screen is not finished.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("userName", username);
                    intent.putExtra("password", password);
                    startActivity(intent);
                } else {
                    // Any non-"200" status shows the server message and leaves the form as typed.
                    Util.toast(LoginActivity.this, result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().login(subscriber, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 covers both FindPwdActivity and RegisterActivity. Result 201 is what
        // FindPwdActivity sends after a reset, and result 200 is handled the same way: the
        // returned phone fills the username and the password is cleared. Any other result code,
        // such as a cancelled child, changes nothing, and data is not read in that case.
        if (200 == requestCode) {
            switch (resultCode) {
                case 200:
                    String phone = data.getStringExtra("phone");
                    et_username.setText(phone);
                    et_password.setText("");
                    break;
                case 201:
                    String phone1 = data.getStringExtra("phone");
                    et_username.setText(phone1);
                    et_password.setText("");
                    break;
            }
        }
    }

}

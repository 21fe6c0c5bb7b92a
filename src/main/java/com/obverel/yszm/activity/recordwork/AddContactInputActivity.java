/*
 * Lets the user enter a contact's name and phone number, either blank or prefilled for editing,
 * and saves it through the network layer. getData reads the launch extras. When type is 1 it fills
 * the fields and keeps the record id. onClick validates the input and calls saveContact, which
 * builds the request from stored session values and the held id. A successful save returns the
 * server's SortModel to the caller with result code 200 and closes the screen. Any other status,
 * or a failure, only shows a toast.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.contacts.SortModel;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class AddContactInputActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_phone;
    /**
     * Empty for a new contact. getData replaces it with the passed id when editing, and
     * saveContact sends it as the request's id.
     */
    private String id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_input);
    }

    @Override
    protected void findViewById() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        if (1 == type) {
            String name = intent.getStringExtra("name");
            String phone = intent.getStringExtra("phone");
            String id = intent.getStringExtra("id");
            this.id = id;
            et_name.setText(name);
            et_phone.setText(phone);
            // Places the cursor after the prefilled text in each field.
            et_name.setSelection(name.length());
            et_phone.setSelection(phone.length());
        }

    }

    @Override
    protected void setData() {
        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setText(R.string.add_contact);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                // Both values are trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                    Util.toast(this, "姓名或手机号为空");
                } else {
                    int length = phone.length();
                    // Only the character count is checked. Any 11-character entry passes, while a
                    // 10-character one gets the format-error toast.
                    if (11 == length) {
                        saveContact(name, phone);
                    } else {
                        Util.toast(this, "手机号格式错误");
                    }
                }
                break;
        }
    }

    private void saveContact(String name, String phone) {
        String user_id = Util.getString(this, Constants.USER_ID);
        int identity_type = Util.getInt(this, Constants.IDENTITY_TYPE);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        int contractType = getIntent().getIntExtra("contractType", 0);
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("workerName", name);
        options.put("workerPhone", phone);
        options.put("userId", loginUnicodeId);
        // Worked case: contractType 1 with identity_type 2 sends workerType 1. Any other pair,
        // such as contractType 0 with identity_type 2, sends the identity_type itself, here 2.
        if (1 == contractType && 2 == identity_type) {
            options.put("workerType", 1);
        } else {
            options.put("workerType", identity_type);
        }
        options.put("id", TextUtils.isEmpty(id) ? "" : id);
        Map<String, Object> headerMap = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        Subscriber<HttpResult<SortModel>> subscriber = new Subscriber<HttpResult<SortModel>>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(AddContactInputActivity.this, "保存失败，请重试");
            }

            @Override
            public void onNext(HttpResult<SortModel> result) {
                // Success is signalled by the status string, so a delivered response can still
                // carry an error message, which is shown instead.
                if ("200".equals(result.getStatus())) {
                    SortModel data = result.getData();
                    Intent intent = new Intent();
                    intent.putExtra("content", data);
                    setResult(200,intent);
                    finish();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0); //强制隐藏键盘
                } else {
                    Util.toast(AddContactInputActivity.this, result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().saveContact(subscriber, options, headerMap);
    }
}

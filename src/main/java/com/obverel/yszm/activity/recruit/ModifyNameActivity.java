/*
 * Single-field edit screen that reads a title, a numeric type and the current value from its
 * launch Intent. It sets up one EditText for that type and returns the trimmed entry to the
 * caller. getData reads the extras and sets the hint, input type and any length limit. The save
 * button's listener checks the text and finishes with the type used as the result code, so the
 * caller can tell which field came back. The type is kept in a field because the click handler
 * needs it after getData has run.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.util.Util;

/**
 * 个人信息修改，(类型：1：修改用户姓名，2:修改用户工龄，3:修改用户联系电话，5:修改班组人数，6修改班组名称，7修改项目名称)
 */
public class ModifyNameActivity extends BaseActivity {

    /**
     * The only input on the screen; it must be bound in findViewById before getData configures it.
     */
    private EditText et_name;
    /**
     * Copied from the "type" extra in getData, 0 when the extra is absent, and reused later as the
     * result code passed to setResult.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        et_name = (EditText) findViewById(R.id.et_name);


    }

    @Override
    protected void getData() {
        String title = getIntent().getStringExtra("title");
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(title);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
        type = getIntent().getIntExtra("type", 0);
        String content = getIntent().getStringExtra("content");
        // Types 1, 2, 3, 5, 6 and 7 each show a hint when there is no value or prefill the
        // existing one. Any other type, including 0 and 4, leaves the field with its layout
        // defaults and no input restriction.
        switch (type) {
            case 1:
                if (TextUtils.isEmpty(content)) {
                    et_name.setHint("请输入姓名");
                }
                else {
                    et_name.setText(content);
                    et_name.setSelection(content.length()); //将光标移至文字末尾
                }

                break;
            case 2:
                et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Limits the work-age entry to two digits, so the largest value that can be typed
                // is 99.
                et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                if (TextUtils.isEmpty(content)) {
                    et_name.setHint("请输入工龄");
                }
                else {
                    et_name.setText(content);
                    et_name.setSelection(content.length());
                }
                break;
            case 3:
                et_name.setInputType(InputType.TYPE_CLASS_PHONE);
                if (TextUtils.isEmpty(content)) {
                    et_name.setHint("请输入手机号");
                }
                else {
                    et_name.setText(content);
                    et_name.setSelection(content.length());
                }

                break;
            case 5:
                et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (TextUtils.isEmpty(content)) {
                    et_name.setHint("请输入队伍人数");
                }
                else {
                    et_name.setText(content);
                    et_name.setSelection(content.length());
                }
                break;
            case 6:
                if (TextUtils.isEmpty(content)) {
                    et_name.setHint("请输入班组名称");
                }
                else {
                    et_name.setText(content);
                    et_name.setSelection(content.length());
                }
                break;
            case 7:
                if (TextUtils.isEmpty(content)) {
                    et_name.setHint("请输入项目名称");
                }
                else {
                    et_name.setText(content);
                    et_name.setSelection(content.length());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of trimming, input made only of spaces counts as empty and is rejected
                // by the check below.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Util.toast(ModifyNameActivity.this, "不能为空");
                }
                else {
                    Intent intent = new Intent();
                    // Only type 5 gets extra validation; every other type returns whatever
                    // non-empty text was entered.
                    switch (type) {
                        case 5:
                            int i;
                            try {
                                i = Integer.parseInt(name);
                            }
                            catch (NumberFormatException e) {
                                i = 0;
                            }
                            // Only positive counts are accepted. The original string is returned,
                            // so input "03" passes as 3 but is sent back as "03".
                            if (i > 0) {
                                intent.putExtra("name", name);
                                setResult(type, intent);
                                finish();
                            }
                            else {
                                Util.toast(ModifyNameActivity.this, "队伍人数需要大于0");
                            }
                            break;
                        default:
                            intent.putExtra("name", name);
                            // The result code is the type itself, for example 7 for a project
                            // name, rather than RESULT_OK.
                            setResult(type, intent);
                            finish();
                            break;
                    }
                    //关闭软键盘
                    Util.hideInputManager(ModifyNameActivity.this, et_name);
                }
            }
        });
    }
}

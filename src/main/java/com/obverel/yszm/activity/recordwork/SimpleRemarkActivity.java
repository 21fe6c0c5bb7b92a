/*
 * Edits a free-text remark. The text arrives as the "content" extra and goes into the input with
 * the cursor at its end. Save returns the trimmed text under "content" with result code 200, hides
 * the soft keyboard and finishes.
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

public class SimpleRemarkActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_remark);
    }

    @Override
    protected void findViewById() {
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void getData() {
        String content = getIntent().getStringExtra("content");
        // An empty or missing extra leaves the input blank; otherwise setSelection puts the cursor
        // after the last character so typing appends.
        if (!TextUtils.isEmpty(content)) {
            et_content.setText(content);
            et_content.setSelection(content.length());
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.remark2);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Surrounding whitespace is trimmed, so input of only spaces comes back as "".
                String content = et_content.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("content", TextUtils.isEmpty(content) ? "" : content);
                // The caller matches result code 200, and it is set on every save, even when the
                // text is empty.
                setResult(200, intent);
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token from the clicked view closes the keyboard before finish, so it
                // does not stay open over the previous screen.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
                break;
        }
    }
}

/*
 * Edits one text entry, a summary or a plan chosen by the integer "type" extra, and hands it back
 * to the caller. The "content" extra prefills the box, and the save button returns the type and
 * the content with result code 200.
 */
package com.obverel.yszm.activity.engineering;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;

public class TodayAndTomorrowActivity extends BaseActivity {
    private EditText et_content;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_tomorrow);
    }

    @Override
    protected void findViewById() {
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void getData() {
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            et_content.setText(content);
        }
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        // Only types 1 and 2 get a title; the default 0, used when the extra is absent, or any
        // other value leaves the layout's title unchanged.
        int anInt = getIntent().getIntExtra("type", 0);
        switch (anInt) {
            case 1:
                mTitle.setText("今日总结");
                break;
            case 2:
                mTitle.setText("明日计划");
                break;
        }
    }

    @Override
    protected void setOnClickListener() {
        // Read once here and captured by the click listener. It must be 1 or 2 for save to do
        // anything, since any other value falls through the switch and the screen stays open.
        int type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("type", type);
                String content = et_content.getText().toString();
                // Blank text is sent back as an empty string, so the caller always finds a
                // non-null "content" extra.
                if (!TextUtils.isEmpty(content)) {
                    intent.putExtra("content", content);
                } else {
                    intent.putExtra("content", "");
                }

                switch (type) {
                    case 1:
                        setResult(200, intent);
                        finish();
                        break;
                    case 2:
                        setResult(200, intent);
                        finish();
                        break;
                }
            }
        });
    }
}

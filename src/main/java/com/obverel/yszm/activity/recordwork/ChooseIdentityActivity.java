/*
 * Lets the user choose between worker (1) and team leader (2), showing a check image on the
 * current choice, saving the choice under Constants.IDENTITY_TYPE and returning it to the caller.
 * The identity passed in through the "identity_type" extra decides which check image shows first.
 * Each way out (tapping an option, the title back button or the hardware back key) finishes with
 * result code 300 and puts the current identity_type in the "identity_type" extra.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.util.Util;

/**
 * 选择身份
 */
public class ChooseIdentityActivity extends BaseActivity implements View.OnClickListener {
    /** 选择：(1：工人，2：班组长) */
    private int identity_type;
    /**
     * Check marks for the two options; getData and onClick always show exactly one of them and
     * hide the other with INVISIBLE.
     */
    private ImageView tv_monitor_type;
    private ImageView tv_worker_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_identity);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent));
    }

    @Override
    protected void findViewById() {
        tv_monitor_type = (ImageView) findViewById(R.id.tv_monitor_type);
        tv_worker_type = (ImageView) findViewById(R.id.tv_worker_type);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.ic_gray_back);

    }

    @Override
    protected void getData() {
        // A missing extra gives 0, which shows the worker mark but leaves identity_type at 0, so
        // pressing back straight away returns 0 rather than 1.
        identity_type = getIntent().getIntExtra("identity_type", 0);
        Log.d("demo", "identity_type: " + identity_type);
        //根据传入的身份信息来显示
        if (2 == identity_type) {
            tv_worker_type.setVisibility(View.INVISIBLE);
            tv_monitor_type.setVisibility(View.VISIBLE);
        } else {
            tv_worker_type.setVisibility(View.VISIBLE);
            tv_monitor_type.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setData() {
        findViewById(R.id.mTitle).setVisibility(View.GONE);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.ll_monitor_type).setOnClickListener(this);
        findViewById(R.id.ll_worker_type).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        switch (v.getId()) {
            case R.id.ll_monitor_type:// 班组长
                tv_monitor_type.setVisibility(View.VISIBLE);
                tv_worker_type.setVisibility(View.INVISIBLE);
                // Updates the field as well as the stored preference, so the result extra and
                // later readers of Constants.IDENTITY_TYPE agree on 2.
                identity_type = 2;
                //存储(1：工人，2：班组长)
                Util.put(this, Constants.IDENTITY_TYPE, 2);
                Intent data1 = new Intent();
                data1.putExtra("identity_type", identity_type);
                setResult(300, data1);
                finish();
                break;
            case R.id.ll_worker_type:// 我是工人
                tv_monitor_type.setVisibility(View.INVISIBLE);
                tv_worker_type.setVisibility(View.VISIBLE);
                identity_type = 1;
                //存储(1：工人，2：班组长)
                Util.put(this, Constants.IDENTITY_TYPE, 1);
                data.putExtra("identity_type", identity_type);
                setResult(300, data);
                finish();
                break;
        }
    }

    @Override
    public void back(View view) {
        // Returns whatever identity_type holds without writing the preference, so backing out
        // keeps the caller's value, or 0 as above.
        Intent data = new Intent();
        data.putExtra("identity_type", identity_type);
        setResult(300, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key sets the result and finishes; the event still goes
        // on to the superclass, whose return value is passed back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent data = new Intent();
            data.putExtra("identity_type", identity_type);
            setResult(300, data);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

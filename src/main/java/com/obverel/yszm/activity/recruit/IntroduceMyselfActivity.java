/*
 * Edits the user's self-introduction, preloading any text passed in the content extra. Saving
 * sends the trimmed text to the server as the note field of a JSON body. On a 200 status, the
 * returned completion state and count are stored in preferences and handed back to the caller with
 * result code 200, then the screen closes. On failure the screen stays open and shows a toast.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.PersonIdCardResponse;
import com.obverel.yszm.response.SaveDataResponse;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * @className IntroduceMyselfActivity
 * @description 设置自我简介
 */

public class IntroduceMyselfActivity extends BaseActivity {
    private EditText et_content;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_myself);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.gray3));
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.rl_header).setBackgroundColor(getResources().getColor(R.color.gray3));
        et_content= (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void getData() {
        String content=getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            et_content.setText(content);
            // Places the cursor after the preloaded text so typing continues at the end.
            et_content.setSelection(content.length());
        }
    }

    @Override
    protected void setData() {
        TextView mTitle= (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.introduce_myself);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=et_content.getText().toString().trim();
                // Text that is empty after trimming is rejected with a toast, and no request is
                // made.
                if (!TextUtils.isEmpty(content)){
                    submitIntroduceMyself(content);
                } else
                    Util.toast(IntroduceMyselfActivity.this,"未输入有效内容");
            }
        });
    }

    private void submitIntroduceMyself(final String content) {
        String user_id=Util.getString(this,Constants.USER_ID);
        String session_id=Util.getString(this,Constants.SESSION_ID);
        String loginUnicodeId=Util.getString(this,Constants.LOGIN_UNICODE_ID);
        // The introduction is sent as a PersonIdCardResponse with just the creator id and note
        // set. Gson serialises it into a UTF-8 JSON request body.
        PersonIdCardResponse requestBody=new PersonIdCardResponse();
        requestBody.setCreateBy(loginUnicodeId+"");
        requestBody.setNote(content);
        Gson gson=new Gson();
        String jsonStr=gson.toJson(requestBody);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr);
        // No query options are sent; the user, session and login ids travel in the session map.
        Map<String,Object> options=new HashMap<>();
        Map<String,Object> sessionMap= Util.getSessionMap(user_id,session_id,loginUnicodeId);
        Subscriber<SaveDataResponse> subscriber=new Subscriber<SaveDataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(IntroduceMyselfActivity.this,"保存失败，请检查网络");
            }

            @Override
            public void onNext(SaveDataResponse response) {
                if ("200".equals(response.getStatus())){
                    Intent intent=new Intent();
                    int perfectionNum=response.getData().getPerfectionNum();
                    int perfection_state=response.getData().getPerfectState();
                    // Both values are saved so screens that read PERFECT_STATE and PERFECTION_NUM
                    // see the new completion level. For example, FindJobActivity hides its
                    // completion prompt when the state is 2.
                    Util.put(IntroduceMyselfActivity.this,Constants.PERFECT_STATE,perfection_state);
                    Util.put(IntroduceMyselfActivity.this,Constants.PERFECTION_NUM,perfectionNum);
                    intent.putExtra("content",content);
                    intent.putExtra("perfectionNum",perfectionNum);
                    // The caller reads content and perfectionNum under result code 200; the screen
                    // closes only on success.
                    setResult(200,intent);
                    finish();
                }else
                    Util.toast(IntroduceMyselfActivity.this,response.getMessage());
            }
        };
        HttpMethods.getInstance().submitAllInformation(subscriber,options,body,sessionMap);
    }
}

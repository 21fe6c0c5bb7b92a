/*
 * Form for adding or editing one vocational skill. getData switches to edit mode when the type
 * extra is 1, prefilling the name and keeping the existing id. Saving requires a non-blank name,
 * which is wrapped in a one-element skill list inside a person record and posted as JSON. On a
 * "200" reply it stores the profile completeness values and returns result 201 with the name and
 * id. Edit mode posts through submitAllInformation, and adding posts through addVocationalSkill.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.PersonIdCardResponse;
import com.obverel.yszm.response.SaveDataResponse;
import com.obverel.yszm.response.VocationalSkillResponse;
import com.obverel.yszm.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

public class AddVocationalSkillsActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private int type;
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vocational_skill);
    }

    @Override
    protected void findViewById() {
        et_name = ((EditText) findViewById(R.id.et_name));
    }

    @Override
    protected void getData() {
        String content = getIntent().getStringExtra("content");
        type = getIntent().getIntExtra("type", 0);

        // Edit mode requires the content extra, because its length is read directly to put the
        // cursor at the end. The id is read only in this branch, so an add never sends one.
        if (1 == type) {
            et_name.setText(content);
            et_name.setSelection(content.length());
            id = getIntent().getStringExtra("id");
        }
    }

    @Override
    protected void setData() {
        TextView mTitle = ((TextView) findViewById(R.id.mTitle));
        mTitle.setText(R.string.add_vocational_skills);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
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
                // The name is trimmed first, so input of only spaces counts as empty and is
                // refused with a toast.
                if (!TextUtils.isEmpty(name)) {
                    submitVocationalSkill(name);
                } else {
                    Util.toast(this, "职业技能不能为空");
                }
                break;
        }
    }

    private void submitVocationalSkill(final String name) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        PersonIdCardResponse personBaseInfoBean = new PersonIdCardResponse();
        VocationalSkillResponse vocationskillbean = new VocationalSkillResponse();
        List<VocationalSkillResponse> list = new ArrayList<>();
        personBaseInfoBean.setCreateBy("" + loginUnicodeId);
        // The skill carries an id only in edit mode, which separates an update of an existing
        // skill from a new one in the posted body.
        if (!TextUtils.isEmpty(id)) {
            vocationskillbean.setId(id);
        }
        vocationskillbean.setCertificateName(name);
        list.add(vocationskillbean);
        personBaseInfoBean.setPersonalSkillsList(list);
        Gson g = new Gson();
        String json = g.toJson(personBaseInfoBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // parameters is left empty; the skill travels in the JSON body, and the session values
        // travel in the headers.
        Map<String, Object> parameters = new HashMap<>();
        Map<String, Object> headers = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        Subscriber<SaveDataResponse> saveVocationalSkillSubscriber = new Subscriber<SaveDataResponse>() {

            @Override
            public void onCompleted() {

            }

            // Network or parsing failures only show a toast; the form stays open for another
            // attempt.
            @Override
            public void onError(Throwable e) {
                Util.toast(AddVocationalSkillsActivity.this, "保存失败，请稍后重试");
            }

            @Override
            public void onNext(SaveDataResponse response) {
                if ("200".equals(response.getStatus())) {
                    String id = response.getData().getId();
                    // The completeness state and count from the reply are saved to local storage
                    // before the result is set and the screen closes.
                    Util.put(AddVocationalSkillsActivity.this, Constants.PERFECT_STATE, response.getData().getPerfectState());
                    Util.put(AddVocationalSkillsActivity.this, Constants.PERFECTION_NUM, response.getData().getPerfectionNum());
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    // The id returned to the caller is the original one in edit mode and the
                    // server-assigned one for a new skill.
                    if (1 == type) {
                        intent.putExtra("id", AddVocationalSkillsActivity.this.id);
                    } else {
                        intent.putExtra("id", id);
                    }
                    setResult(201, intent);
                    finish();
                } else {
                    Util.toast(AddVocationalSkillsActivity.this, response.getMessage());
                }
            }
        };
        // The endpoint is chosen by the same type flag as the prefill, so an edited skill always
        // goes through submitAllInformation.
        if (1 == type) {
            HttpMethods.getInstance().submitAllInformation(saveVocationalSkillSubscriber, parameters, requestBody, headers);
        } else {
            HttpMethods.getInstance().addVocationalSkill(saveVocationalSkillSubscriber, parameters, requestBody, headers);
        }
    }
}

/*
 * Lists a user's vocational skills, lets them add, edit or delete entries, and returns the edited
 * list to the screen that opened it. The starting list comes from the "list" extra when "type" is
 * 2. Tapping an item that has a server id opens a dialog: its confirm button opens
 * AddVocationalSkillsActivity to edit the item, and its cancel button deletes the item on the
 * server. The title-bar add button opens the same screen in add mode with position set to -1, and
 * onActivityResult uses position to either insert the new entry at the top or replace the edited
 * one. Leaving through the back button or the back key calls sendBackData, which sets result 203
 * with the joined names and the list.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.VocationalSkillAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.VocationalSkillResponse;
import com.obverel.yszm.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 职业技能
 */

public class VocationalSkillsActivity extends BaseActivity implements View.OnClickListener {

    private SuperRecyclerView recyclerView;
    private VocationalSkillAdapter adapter;
    /**
     * The single backing list shared with the adapter; it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<VocationalSkillResponse> list;
    /**
     * -1 means the editor was opened to add a new entry; any other value is the index of the entry
     * being edited, read in onActivityResult.
     */
    public int position; //点击要修改的item position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // A missing "type" extra defaults to 0 and is treated as having no skills.
        int type = getIntent().getIntExtra("type", 0);
        //2表示有职业技能数据
        if (2 == type) {
            // This local list hides the field; its entries are copied into the field so the
            // adapter works on this activity's own list.
            ArrayList<VocationalSkillResponse> list = getIntent().getParcelableArrayListExtra("list");
            this.list.addAll(list);
            Log.d("fan", "list.size():" + this.list.size());
            for (int i = 0; i < this.list.size(); i++) {
                VocationalSkillResponse vocationalSkillResponse = this.list.get(i);
                String certificateName = vocationalSkillResponse.getCertificateName();
            }
        } else {
            // With no starting data the list stays hidden until onActivityResult adds an entry and
            // shows it.
            recyclerView.setVisibility(View.GONE);
        }
        // The adapter is built in both branches so a later addition always has an adapter to
        // notify.
        setVocationalSkillAdapter();
    }

    private void setVocationalSkillAdapter() {
        adapter = new VocationalSkillAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(final int position) {
                VocationalSkillResponse vocationalSkillResponse = list.get(position);
                final String id = vocationalSkillResponse.getId();
                final String certificateName = vocationalSkillResponse.getCertificateName();
                // An empty id means there is no server record to edit or delete, so only a notice
                // is shown.
                if (!TextUtils.isEmpty(id)) {
                    //修改或者删除职业技能
                    modifyOrDeleteItem(position, id, certificateName);
                } else {
                    Util.toast(VocationalSkillsActivity.this, "刚刚新增的职业技能暂不能直接修改");
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void modifyOrDeleteItem(final int position, final String id, final String certificateName) {
        // The dialog uses dialog_delete_modify, and its findViewById hook is left empty.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_delete_modify) {
            @Override
            public void findViewById() {

            }
        };
        // Confirm means edit: it passes the id and current name, records the index for
        // onActivityResult, and uses request code 200.
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(VocationalSkillsActivity.this, AddVocationalSkillsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", id);
                intent.putExtra("content", certificateName);
                VocationalSkillsActivity.this.position = position;
                startActivityForResult(intent, 200);
                baseDialog.dismiss();
            }
        });
        // The dialog's cancel button is the delete action, not a plain dismissal.
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                // 删除资格证书
                deleteCurrentItem(position, id);
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
        // Touching outside the dialog closes it without editing or deleting anything.
        baseDialog.setCanceledOnTouchOutside(true);
    }

    private void deleteCurrentItem(final int position, String id) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("skillsId", id);
        options.put("userId", loginUnicodeId);
        // Unlike the profile screen, the session map here is built from all three stored values.
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        // The item is captured before the request so that the response removes that exact object
        // even if indexes shift before it arrives.
        final VocationalSkillResponse deletedItem = list.get(position);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged; the list and the screen stay unchanged.
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    list.remove(deletedItem);
                    adapter.notifyDataSetChanged();
                } else {
                    Util.toast(VocationalSkillsActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().deleteCurrentItem(subscriber, options, sessionMap);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
        mTitle.setText(R.string.vocational_skills);

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.blue4));
        tv_right.setText(R.string.add);
        tv_right.setVisibility(View.VISIBLE);
        // This activity is the click handler; onClick dispatches on the view id.
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                //新增职业技能
                position = -1;
                Intent intent = new Intent(this, AddVocationalSkillsActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    public void back(View v) {
        // The result must be set before the default back handling finishes the activity.
        sendBackData();
        super.back(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks for ACTION_DOWN so the result is set once for each back press, before the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendBackData();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendBackData() {
        Intent intent = new Intent();
        // Only non-empty names are joined, so ["A", "", "B"] gives "A | B | ", which is trimmed to
        // "A | B"; if every name is empty, the builder stays empty and the length check skips the
        // trim.
        if (list.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String certificateName = list.get(i).getCertificateName();
                if (!TextUtils.isEmpty(certificateName))
                    stringBuilder.append(certificateName).append(" | ");
            }
            // 去掉末尾的分隔符
            if (stringBuilder.length() >= 3)
                stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length());
            intent.putExtra("vocational_skills", stringBuilder.toString());
            // The list is returned as an extra, in the same form getData reads its "list" input.
            intent.putExtra("list", list);
        } else {
            intent.putExtra("vocational_skills", "");
            intent.putExtra("list", new ArrayList<VocationalSkillResponse>());
        }
        // The result code 203 is set on every exit, whether or not anything changed.
        setResult(203, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adding and editing both use request 200 and are told apart only by position; only result
        // code 201 is treated as a change.
        if (200 == requestCode && 201 == resultCode) {
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            if (-1 == position) {
                VocationalSkillResponse vocationalSkillResponse = new VocationalSkillResponse();
                vocationalSkillResponse.setCertificateName(name);
                vocationalSkillResponse.setId(id);
                // New entries go to index 0, so they appear first.
                list.add(0, vocationalSkillResponse);
            } else {
                VocationalSkillResponse vocationalSkillResponse = list.get(position);
                vocationalSkillResponse.setCertificateName(name);
                vocationalSkillResponse.setId(id);
                // Here the existing object is updated in place; set stores the same reference
                // again at the same index.
                list.set(position, vocationalSkillResponse);
            }
            adapter.notifyDataSetChanged();
            // The list may have been hidden in getData when it started empty, so it is shown once
            // there is an entry.
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}

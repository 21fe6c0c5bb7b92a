/*
 * Lets the user pick a subitem for a record row, either from a server-provided list of templates
 * or by typing a new name. getData keeps the caller's row position and requests the templates for
 * the stored user and identity type. On a "200" status the templates fill the list and setAdapter
 * shows them. Tapping a template returns its id, unit, unit name, subitem name and latest price
 * with result code 203. Confirming a typed name returns that name with code 202. Both results echo
 * the original position and close the screen.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.RecordItemTemplateAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.bean.RecordItemTemplateBean;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ChooseChildItemActivity extends BaseActivity {


    private EditText et_name;
    /**
     * Row position passed in by the caller, defaulting to 0. It is returned unchanged in both
     * results.
     */
    private int position;
    private RecyclerView recyclerView;
    /**
     * Created empty in getData and filled by the template request. The click handler indexes into
     * it by adapter position.
     */
    private List<RecordItemTemplateBean> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_child_item);
    }

    @Override
    protected void findViewById() {
        et_name = (EditText) findViewById(R.id.et_name);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void getData() {
        position = getIntent().getIntExtra("position", 0);
        list = new ArrayList<>();
        String user_id = Util.getString(this, Constants.USER_ID);
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        int identity_type = Util.getInt(this, Constants.IDENTITY_TYPE);
        getRecordItemTemplate(user_id, identity_type, login_unicode_id);
    }

    private void getRecordItemTemplate(String user_id, int identity_type, String login_unicode_id) {
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> headerMap = Util.getSessionMap1(this, user_id);
        options.put("userId", login_unicode_id);
        options.put("workersType", identity_type);
        Subscriber<HttpListResult<RecordItemTemplateBean>> subscriber = new Subscriber<HttpListResult<RecordItemTemplateBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpListResult<RecordItemTemplateBean> response) {
                // A status other than "200", or a network error, leaves the list empty and no
                // adapter is set.
                if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData());
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getRecordItemTemplate(subscriber, options, headerMap);
    }

    /**
     * The adapter is built only after data arrives, over the same list object that the click
     * handler reads.
     */
    private void setAdapter() {
        RecordItemTemplateAdapter adapter = new RecordItemTemplateAdapter(this, list, new MyItemClickListener() {

            @Override
            public void onItemClick(View view) {
                // The tapped view's adapter position picks the bean. This local position shadows
                // the field, so the field is read through the outer-class reference below.
                int position = recyclerView.getChildAdapterPosition(view);
                RecordItemTemplateBean recordItemTemplateBean = list.get(position);
                int itemUnit = recordItemTemplateBean.getItemUnit();
                String itemUnitName = recordItemTemplateBean.getItemUnitName();
                String subitemName = recordItemTemplateBean.getSubitemName();
                double recentlyPrice = recordItemTemplateBean.getRecentlyPrice();
                String id = recordItemTemplateBean.getId();
                Intent intent = new Intent();
                intent.putExtra("position", ChooseChildItemActivity.this.position);
                intent.putExtra("recentlyPrice", recentlyPrice);
                intent.putExtra("itemUnit", itemUnit);
                intent.putExtra("id", id);
                intent.putExtra("itemUnitName", itemUnitName);
                intent.putExtra("subitemName", subitemName);
                // Code 203 marks a chosen template, distinct from the 202 used for a typed name.
                setResult(203, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {

        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setText(R.string.input_child_name1);

    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = et_name.getText().toString().trim();
                // A blank or space-only entry does nothing: no result is set and the screen stays
                // open.
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent();
                    intent.putExtra("content", content);
                    intent.putExtra("position", position);
                    setResult(202, intent);
                    finish();
                    // The keyboard is hidden using the tapped button's window token, after finish
                    // has already been called.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });
    }
}

/*
 * Lists the current user's work records that have no wage set and lets each one be edited. getData
 * creates the list and requests it with the login id and identity type; a successful response
 * appends to the list and builds the adapter. Tapping a row opens SetSalaryActivity with that
 * row's id under request code 200. A 202 result carrying the id removes the matching row and
 * refreshes the adapter.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.ClockWorkerAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.RecordWorkTurnoverResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Description : 未设置工资列表
 */

public class SetSalaryListActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    /**
     * Shared by the adapter and the result handler, so rows removed here disappear once
     * notifyDataSetChanged runs.
     */
    private List<RecordWorkTurnoverResponse> list;
    private ClockWorkerAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_salary_list);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        list=new ArrayList<>();
        getNoSetSalaryList();
    }

    private void getNoSetSalaryList() {
        String userId = Util.getString(this, Constants.USER_ID);
        String loginId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        int identity = Util.getInt(this, Constants.IDENTITY_TYPE);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("userId", loginId);
        // The stored identity type is sent as workersType; this is the same value
        // SetSalaryActivity uses to pick its label.
        jsonMap.put("workersType", identity);
        Map<String, Object> headerMap = Util.getSessionMap1(this, userId);
        Subscriber<HttpListResult<RecordWorkTurnoverResponse>> subscriber = new Subscriber<HttpListResult<RecordWorkTurnoverResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(SetSalaryListActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Log.d("fan", "onError() returned: " + e);
                Util.toast(SetSalaryListActivity.this, "加载失败");
            }

            @Override
            public void onNext(HttpListResult<RecordWorkTurnoverResponse> result) {
                // Any other status leaves the list empty with no adapter and no message.
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData());
                    // A new adapter is built over the same list for each successful response.
                    setAdapter();
                }
            }
        };

        HttpMethods.getInstance().getNoSetSalaryList(subscriber, jsonMap, headerMap);
    }

    private void setAdapter() {
        adapter = new ClockWorkerAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The clicked view is mapped to its adapter position, which indexes list directly
                // because the adapter is built on it.
                int childLayoutPosition = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                Intent intent=new Intent(SetSalaryListActivity.this,SetSalaryActivity.class);
                intent.putExtra("id",list.get(childLayoutPosition).getId());
                startActivityForResult(intent,200);

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) this.findViewById(R.id.mTitle);
        mTitle.setText(R.string.set_salary);
        TextView tv_desc= (TextView) this.findViewById(R.id.tv_desc);
        tv_desc.setVisibility(View.GONE);
    }


    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200==requestCode){
            if (202 == resultCode){
                String id = data.getStringExtra("id");
                Log.d("fan", "id: "+id);
                // Entries whose id equals the id returned under "id" are removed from the list.
                for (int i=0;i<list.size();i++){
                    if (id.equals(list.get(i).getId())){
                        list.remove(i);
                    }

                }
                adapter.notifyDataSetChanged();

            }

        }
    }
}

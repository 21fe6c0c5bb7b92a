/*
 * Lists work types so the user can pick one, then returns the choice to the caller. getData seeds
 * the list with a local "全部" entry. getWorkClass then requests the zytc_required_work_type
 * dictionary and appends the server rows after that entry. A tap returns result code 220 with the
 * row's dictLabel and dictValue, then finishes. The adapter is only built once a reply or error
 * arrives, so the list stays empty until then.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.WorkClassAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.AllTypeClassResponse;
import com.obverel.yszm.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 描述：工种类型
 */
public class WorkClassListActivity extends BaseActivity {
    private WorkClassAdapter adapter;
    private List<AllTypeClassResponse> list;
    private SuperRecyclerView recyclerView;
    private int pageNo = 1;
    private boolean lastPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_class);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.rl_header).setBackgroundResource(R.color.white);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void getData() {
        // The seeded entry has only a label set and always sits at index 0, ahead of every server
        // row.
        list = new ArrayList<>();
        AllTypeClassResponse response = new AllTypeClassResponse();
        response.setDictLabel("全部");
        list.add(response);
        getWorkClass();
    }

    /**
     * 获取工种列表
     */
    private void getWorkClass() {
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> options = new HashMap<>();
        // The session map comes from getSessionMap1 with only user_id, and the options carry just
        // the dictionary type.
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        options.put("dictType", "zytc_required_work_type");
        Subscriber<HttpListResult<AllTypeClassResponse>> subscriber = new Subscriber<HttpListResult<AllTypeClassResponse>>() {
            @Override
            public void onCompleted() {
                // Stops the pull-to-refresh spinner and both progress indicators when the stream
                // ends. onError repeats this because RxJava does not call onCompleted after an
                // error.
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog()) Log.d("fan", "onError() returned: " + e);
                // Creates the adapter if no reply built one, so a failure still shows the seeded
                // row.
                if (adapter == null) {
                    setAdapter();
                }
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onNext(HttpListResult<AllTypeClassResponse> response) {
                if ("200".equals(response.getStatus())) {
                    // Rows are appended after the seeded entry; list is not cleared, so each
                    // successful reply adds its rows again.
                    list.addAll(response.getData());
                    // A new adapter is set on every 200 reply, while other statuses create one
                    // only if none exists yet.
                    setAdapter();
                } else {
                    if (adapter == null) {
                        setAdapter();
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                recyclerView.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getWorkClass(subscriber, options, sessionMap);
    }

    /**
     * 设置Adapter
     */
    private void setAdapter() {
        adapter = new WorkClassAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter is backed by this same list, so the adapter position indexes list
                // directly; position 0 is the seeded entry.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                AllTypeClassResponse allTypeClassResponse = list.get(position);
                String work_class = allTypeClassResponse.getDictLabel();
                String work_class_type = allTypeClassResponse.getDictValue();
                Intent intent = new Intent();
                intent.putExtra("work_class", work_class);
                intent.putExtra("work_class_type", work_class_type);
                // The opener reads work_class and work_class_type back from result code 220.
                setResult(220, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
        mTitle.setText(R.string.all_work_class);
    }

    @Override
    protected void setOnClickListener() {

    }
}

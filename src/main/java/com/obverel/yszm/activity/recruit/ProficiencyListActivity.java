/*
 * Loads the list of proficiency options from the server and lets the user pick one, returning its
 * label to the caller. getData creates the backing list and starts the request. The subscriber
 * appends the received items, attaches a WorkClassAdapter over that same list, and stops the
 * SuperRecyclerView's refresh and progress indicators when the request ends or fails. Tapping a
 * row maps the tapped view back to its list position and finishes with that entry's label.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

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
 * 用户技能列表
 */
public class ProficiencyListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    private WorkClassAdapter adapter;
    /**
     * Shared by the subscriber, which fills it, and the click listener, which indexes into it by
     * adapter position.
     */
    private List<AllTypeClassResponse> list;
	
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
        // Must exist before the request starts so that onNext can append to it.
        list = new ArrayList<>();
        getAllTypeClass();
	}

    /**
     * 从后台获取专业技能类型
     */
    private void getAllTypeClass() {
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> sendMap = new HashMap<>();
        Map<String, Object> tokenMap = Util.getSessionMap1(this, user_id);
        // The dictionary type value selects which category of options the server returns.
        sendMap.put("dictType", "zytc_proficiency");
        Subscriber<HttpListResult<AllTypeClassResponse>> subscriber = new Subscriber<HttpListResult<AllTypeClassResponse>>() {
            @Override
            public void onCompleted() {
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog())
                    Log.d("fan", "onError() returned: " + e);
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onNext(HttpListResult<AllTypeClassResponse> response) {
                // Status is compared as the string "200". On success a new adapter is built over
                // the filled list. On any other status an adapter is built over the empty list
                // only when nothing has loaded yet, so notifyDataSetChanged below has an adapter
                // to call on.
                if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData());
                    setAdapter();
                }
                else if (list.size() == 0) {
                    setAdapter();
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getWorkClass(subscriber, sendMap, tokenMap);
    }
    private void setAdapter() {
        adapter = new WorkClassAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Turns the clicked row view into its adapter position. That position matches the
                // index in list because the adapter is built over that same list.
                int p = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                String work_class = list.get(p).getDictLabel();
                Intent intent = new Intent();
                intent.putExtra("work_class", work_class);
                // Result code 220 with a "work_class" extra is the pair that
                // RecruitWorkerActivity.onActivityResult reads to fill its work class field.
                setResult(220, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

	@Override
	protected void setData() {

	}

	@Override
	protected void setOnClickListener() {

	}
}

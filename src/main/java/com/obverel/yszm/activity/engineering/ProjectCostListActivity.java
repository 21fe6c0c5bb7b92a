/*
 * Shows cost records for the business number passed in the intent, ten per page, in one growing
 * list, and opens ProjectCostActivity for a tapped record. The load-more listener and the request
 * subscriber share pageNo, lastPage, list and adapter. pageNo moves forward only after a page with
 * status "200", and lastPage comes from that page. The first such page creates the adapter, and
 * later pages only refresh it. getData needs recyclerView, which findViewById sets.
 */
package com.obverel.yszm.activity.engineering;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.CostAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.CostListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ProjectCostListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    /**
     * Page to ask for next. It is raised only in onNext after a "200" reply, so a failed request
     * asks for the same page again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * Taken from the server's isIsLastPage after each good page. While it is true, onMoreAsked
     * only hides the progress view and sends nothing.
     */
    private boolean lastPage;//是否已是最后一页
    /**
     * Pages are added here and never removed. The adapter and the click handler share this one
     * list, so an adapter position is also an index into it.
     */
    private List<CostListResponse.ListBean> list;
    /**
     * Stays null until the first reply that calls setAdapter.
     */
    private CostAdapter adapter;
    private TextView tv_error;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recycle_view);
    }

    @Override
    protected void findViewById() {
        tv_error = (TextView) findViewById(R.id.tv_error);
        recyclerView = (SuperRecyclerView) findViewById(R.id.superRecyclerView);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void getData() {

        // Read once and captured by the listener, so every page uses the same filter. A null or
        // empty value is sent as "".
        final String businessNo = getIntent().getStringExtra("businessNo");

        // Must exist before the first request, because onNext appends to it.
        list = new ArrayList<>();
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    getCostList(businessNo);
                    Log.d("fan", "可以加载更多");
                } else {
                    recyclerView.hideMoreProgress();
                    Log.d("fan", "不可以加载更多");
                }
                // Both spinners are cleared on each scroll request, whichever branch ran.
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        }, 1);
        // Loads page 1. Later pages come only from onMoreAsked.
        getCostList(businessNo);

    }

    private void getCostList(String businessNo) {

        String user_id = Util.getString(this, Constants.USER_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        // Page size goes as the string "10" and pageNo as an int. After two good pages pageNo is
        // 3, so the request asks for records 21 to 30.
        options.put("pageSize", "10");
        options.put("pageNo", pageNo);
        options.put("userId", user_id);
        options.put("businessNo", TextUtils.isEmpty(businessNo) ? "" : businessNo);
        options.put("projectName", "");

        Subscriber<HttpResult<CostListResponse>> subscriber = new Subscriber<HttpResult<CostListResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog())
                    Log.d("fan", "onError() returned: " + e);
                // A failed first page shows the error text. A later failure keeps the rows already
                // shown and leaves pageNo as it was.
                if (1 == pageNo)
                    tv_error.setVisibility(View.VISIBLE);
                else
                    adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();

            }

            @Override
            public void onNext(HttpResult<CostListResponse> response) {
                if ("200".equals(response.getStatus())) {
                    // The page is added before setAdapter, so a new adapter starts with the first
                    // page's rows.
                    list.addAll(response.getData().getList());
                    if (pageNo == 1) {
                        setAdapter();
                        // An empty first page shows the error text over the empty list.
                        if (list.size() == 0) {
                            tv_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    pageNo++;
                    lastPage = response.getData().isIsLastPage();
                } else {
                    // Any earlier good page already created the adapter. The adapter is built here
                    // only when nothing has loaded, so the notify call below has an adapter.
                    if (list.size() == 0) setAdapter();
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();
            }
        };

        HttpMethods.getInstance().getCostList(subscriber, options, sessionMap);
    }

    private void setAdapter() {

        adapter = new CostAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // getChildAdapterPosition returns -1 when the view is no longer bound to a row, so
                // such taps are ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {

                    Intent intent = new Intent(ProjectCostListActivity.this, ProjectCostActivity
                            .class);
                    intent.putExtra("cost", list.get(position));
                    // The cast needs getAttachments to return an ArrayList of Parcelable items, or
                    // it throws ClassCastException.
                    intent.putParcelableArrayListExtra("attachments", (ArrayList<? extends
                            Parcelable>) list.get(position).getAttachments());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void setOnClickListener() {

    }


    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.cost_list);
    }
}

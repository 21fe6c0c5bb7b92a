/*
 * Loads the payment-received records for a business number page by page and opens
 * MoneyBackActivity for a tapped row. getData creates the shared list, registers the load-more
 * listener and requests the first page. Each getMoneyBackList response appends to list, builds the
 * adapter on page 1, advances pageNo and stores lastPage, which the load-more listener checks
 * before asking again. getData relies on findViewById having assigned recyclerView and tv_error
 * first.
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
import com.obverel.yszm.adapter.item.MoneyBackListAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.MoneyBackListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 回款列表页面
 */

public class MoneyBackListActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    private List<MoneyBackListResponse.ListBean> list;
    private MoneyBackListAdapter adapter;
    /**
     * The next page to request. It is incremented only after a page with status "200" has been
     * appended.
     */
    private int pageNo = 1;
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
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void getData() {
        final String businessNo = getIntent().getStringExtra("businessNo");
        list = new ArrayList<>();
        // Fires as the user scrolls near the end (threshold 1). Another page is requested only
        // while the last successful response did not mark the final page.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    getMoneyBackList(businessNo);
                    Log.d("yszm", "可以加载更多");
                } else {
                    recyclerView.hideMoreProgress();
                    Log.d("yszm", "不可以加载更多");
                }
                // The pull-to-refresh and full-screen progress indicators are cleared on every
                // trigger, whether or not another page is fetched.
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        }, 1);
        getMoneyBackList(businessNo);
    }

    private boolean lastPage;

    private void getMoneyBackList(String businessNo) {
        final String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        options.put("pageSize", "10");
        options.put("pageNo", pageNo);
        options.put("userId", user_id);
        // A missing business number is sent as an empty string rather than omitted.
        options.put("businessNo", TextUtils.isEmpty(businessNo) ? "" : businessNo);
        Subscriber<HttpResult<MoneyBackListResponse>> subscriber = new Subscriber<HttpResult<MoneyBackListResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                if (Util.showLog())
                    Log.d("yszm", "onError() returned: " + e);
                // A failure on the first page shows the error text. Later failures only refresh
                // the list and stop the load-more spinner, keeping the rows already shown.
                if (1 == pageNo) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    adapter.notifyDataSetChanged();
                    recyclerView.hideMoreProgress();
                }

            }

            @Override
            public void onNext(HttpResult<MoneyBackListResponse> moneyBackListResponseHttpResult) {
                if ("200".equals(moneyBackListResponseHttpResult.getStatus())) {
                    list.addAll(moneyBackListResponseHttpResult.getData().getList());
                    // Example: the first reply holds 10 rows and isLastPage is false, so the
                    // adapter is created, pageNo becomes 2, and the next scroll to the end
                    // requests page 2. A reply with isLastPage true stops further requests.
                    if (pageNo == 1) {
                        setAdapter();
                        // An empty first page shows the error text in place of rows.
                        if (list.size() == 0) {
                            tv_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    pageNo++;
                    lastPage = moneyBackListResponseHttpResult.getData().isIsLastPage();
                } else {
                    // For a non-200 status, the adapter is still created when nothing has loaded
                    // yet, so the notifyDataSetChanged below has an adapter to call.
                    if (list.size() == 0) {
                        setAdapter();
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getMoneyBackList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        adapter = new MoneyBackListAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                // getChildAdapterPosition returns -1 for a view no longer bound to a row, and such
                // clicks are ignored.
                if (-1 != position) {
                    Intent intent = new Intent(MoneyBackListActivity.this, MoneyBackActivity.class);
                    // The record and its attachments go as the "listBean" and "attachments"
                    // extras, which MoneyBackActivity reads in its findViewById.
                    intent.putExtra("listBean", (Parcelable) list.get(position));
                    intent.putParcelableArrayListExtra("attachments", list.get(position).getAttachments());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mtitle = (TextView) findViewById(R.id.mTitle);
        mtitle.setText("回款列表");
    }

    @Override
    protected void setOnClickListener() {

    }
}

/*
 * Lists the design records for one business number in pages of ten and opens DesignDetailActivity
 * for a tapped row. getData registers a load-more listener and fetches the first page. Each
 * getDesignList call sends pageNo with the user id and a session header map through HttpMethods. A
 * 200 response is appended to the shared list; the adapter is built on page one and refreshed on
 * later pages. pageNo then advances, and whether that was the last page is stored; the load-more
 * listener checks this before asking for more.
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
import com.obverel.yszm.adapter.item.DesignAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.DesignListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 设计列表
 */
public class DesignListActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    private TextView tv_error;
    /**
     * Holds every page loaded so far; the adapter shows this same list, and the click handler
     * reads from it by position.
     */
    private List<DesignListResponse.ListBean> list;
    private DesignAdapter adapter;
    /**
     * The next page to request. It starts at 1 and rises only after a 200 response, so a page that
     * failed is asked for again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * Taken from the latest response; once it is true, load-more only hides its progress
     * indicator.
     */
    private boolean lastPage;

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

        // onMoreAsked fetches the next page unless the last one has already arrived, and in both
        // cases clears the refresh and progress indicators.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    getDesignList(businessNo);
                    Log.d("fan", "可以加载更多");
                } else {
                    recyclerView.hideMoreProgress();
                    Log.d("fan", "不可以加载更多");
                }
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        }, 1);
        getDesignList(businessNo);
    }

    private void getDesignList(String businessNo) {
        String userId = Util.getString(this, Constants.USER_ID);
        Util.getString(DesignListActivity.this, Constants.SESSION_ID);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> headerMap = Util.getSessionMap1(DesignListActivity.this, userId);
        map.put("pageSize", "10");
        // pageSize is sent as the string "10" while pageNo is the int field; an absent businessNo
        // is sent as an empty string.
        map.put("pageNo", pageNo);
        map.put("userId", userId);
        map.put("businessNo", TextUtils.isEmpty(businessNo) ? "" : businessNo);
        map.put("projectName", "");
        Subscriber<HttpResult<DesignListResponse>> subscriber = new Subscriber<HttpResult<DesignListResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog()) Log.d("fan", "onError() returned: " + e);
                // The error text appears only when the first page fails, so a later failure keeps
                // the rows already loaded; adapter can still be null if nothing has loaded yet.
                if (1 == pageNo) {
                    tv_error.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onNext(HttpResult<DesignListResponse> designListResponseHttpResult) {
                if ("200".equals(designListResponseHttpResult.getStatus())) {
                    // Example: page 1 returns 10 rows with isLastPage false, so list holds 10
                    // rows, the adapter is created, pageNo becomes 2 and the next scroll requests
                    // page 2.
                    list.addAll(designListResponseHttpResult.getData().getList());
                    if (pageNo == 1) {
                        setAdapter();
                        if (list.size() == 0) {
                            tv_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    pageNo += 1;
                    lastPage = designListResponseHttpResult.getData().isIsLastPage();
                } else {
                    // On a non-200 status with nothing loaded, an empty adapter is still attached,
                    // so adapter is not null for the refresh below.
                    if (list.size() == 0) {
                        setAdapter();
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();
            }
        };

        HttpMethods.getInstance().getDesignList(subscriber, map, headerMap);
    }

    /**
     * Builds a new adapter over list; getDesignList calls this for the first page and for an empty
     * list after a non-200 response.
     */
    private void setAdapter() {
        adapter = new DesignAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int pos = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                // getChildAdapterPosition gives -1 when the view has no adapter position, so such
                // taps are ignored.
                if (-1 != pos) {
                    Intent intent = new Intent(DesignListActivity.this, DesignDetailActivity.class);
                    // Puts the two keys that DesignDetailActivity reads: the record itself and its
                    // attachment list.
                    intent.putExtra("design", (Parcelable) list.get(pos));
                    intent.putParcelableArrayListExtra("attachments", list.get(pos).getAttachments());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the title bar text from the design list string resource.
     */
    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.design_list);
    }

    @Override
    protected void setOnClickListener() {

    }
}

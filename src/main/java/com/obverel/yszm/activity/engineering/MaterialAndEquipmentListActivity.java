/*
 * Shows a paged list of material and equipment records for the businessNo in the intent and opens
 * the detail screen for a tapped record. getData sets up the load-more listener and requests the
 * first page. Both the scroll callback and the response subscriber share the list, pageNo and
 * lastPage fields. The first successful page creates the adapter, and later pages are appended to
 * the same list and only notified. A tap passes the record and its attachments as intent extras.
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
import com.obverel.yszm.adapter.item.MaterialAndEquipmentAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.MaterialAndEquipmentListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 材料设备列表
 */
public class MaterialAndEquipmentListActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    private MaterialAndEquipmentAdapter adapter;
    /**
     * A single list that grows page by page; the adapter holds this same instance, so addAll
     * followed by a notify refreshes the view.
     */
    private List<MaterialAndEquipmentListResponse.ListBean> list;
    /**
     * The next page to request; it starts at 1 and advances only after a response with status 200.
     */
    private int pageNo = 1;
    /**
     * Copied from the server's last-page flag after each successful page; once true, scrolling no
     * longer triggers requests.
     */
    private boolean lastPage;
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

        // Created before the first request so the subscriber has a list to append to.
        list = new ArrayList<>();
        // The trailing 1 is the threshold given to SuperRecyclerView for how close to the end of
        // the list load-more fires.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
//获取网络
                if (!lastPage) {
                    getMaterialAndEquipmentList(businessNo);
                    Log.d("fan", "可以加载更多");
                } else {
                    recyclerView.hideMoreProgress();
                    Log.d("fan", "不可以加载更多");
                }
                // Refresh and progress indicators are cleared whether or not another page was
                // requested.
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        }, 1);


        getMaterialAndEquipmentList(businessNo);
    }


    private void getMaterialAndEquipmentList(String businessNo) {
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> options = new HashMap<>();
        // The session values are passed to HttpMethods beside the query options rather than inside
        // them.
        Map<String, Object> sessionMap = Util.getSessionMap1(this,user_id);
        // Ten records per page, sent as a string, while pageNo is sent as a number.
        options.put("pageSize", "10");
        options.put("pageNo", pageNo);
        options.put("userId", user_id);
        options.put("businessNo", TextUtils.isEmpty(businessNo) ? "" : businessNo);

        Subscriber<HttpResult<MaterialAndEquipmentListResponse>> subscriber = new Subscriber<HttpResult<MaterialAndEquipmentListResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog())
                    Log.d("fan", "onError() returned: " + e);

                // A failure on page 1 has no list to fall back on, so the error text is shown; on
                // later pages the rows already loaded stay visible.
                if (1 == pageNo) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    adapter.notifyDataSetChanged();
                }
                recyclerView.hideMoreProgress();


            }

            @Override
            public void onNext(HttpResult<MaterialAndEquipmentListResponse> httpResult) {
                // The status is compared as the string "200"; any other status neither appends
                // rows nor advances pageNo.
                if ("200".equals(httpResult.getStatus())) {

                    list.addAll(httpResult.getData().getList());

                    // For example, page 1 returning 0 items builds the adapter over an empty list,
                    // shows tv_error and moves pageNo to 2.
                    if (pageNo == 1) {
                        setAdapter();
                        if (list.size() == 0) {
                            tv_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    pageNo++;
                    lastPage = httpResult.getData().isIsLastPage();

                }else if (list.size() == 0) {

                    // When an unsuccessful answer arrives before anything has loaded, an adapter
                    // is still built over the empty list.
                    setAdapter();
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getMaterialAndEquipmentList(subscriber, options, sessionMap);

    }

    private void setAdapter() {
        adapter = new MaterialAndEquipmentAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // A view that is not bound reports position -1, and taps on it are ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                if (-1 != position) {
                    Intent intent = new Intent(MaterialAndEquipmentListActivity.this, MaterialAndEquipmentActivity.class);
                    // These extra keys must match the ones MaterialAndEquipmentActivity.getData
                    // reads.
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
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("材料设备列表");
    }


    @Override
    protected void setOnClickListener() {

    }

}

/*
 * Shows a paged list of labour records for the business number passed in the starting intent, and
 * opens a detail screen for a tapped row. getData installs a load-more listener and requests the
 * first page. Each getLabourServicesList call sends the current pageNo; its subscriber appends the
 * results to the shared list, advances pageNo and records whether the server reported the last
 * page. The adapter is created when the first page answers and is only notified after that. The
 * load-more listener reads lastPage to decide whether to send another request.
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
import com.obverel.yszm.adapter.item.LabourServicesAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.LabourServicesListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class LabourServicesListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    private LabourServicesAdapter adapter;
    /**
     * Next page to request, starting at 1. It advances only after a response with status "200", so
     * a failed page is asked for again on the next load-more.
     */
    private int pageNo = 1;
    /**
     * Set from the server's last-page flag after each successful page; while it is false,
     * load-more sends another request.
     */
    private boolean lastPage;
    /**
     * Rows from every page received so far, in arrival order. The adapter is built over this same
     * list object, so appending and then notifying is enough to show new rows.
     */
    private List<LabourServicesListResponse.ListBean> list;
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
        //添加分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void getData() {
        // Needs recyclerView from findViewById. A missing extra gives null, which the request
        // sends as an empty businessNo.
        String businessNo = getIntent().getStringExtra("businessNo");

        list = new ArrayList<>();
        //设置加载更多事件监听
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore,
                                    int currentItemPos) {
                if (!lastPage) {
                    getLabourServicesList(businessNo);
                    Log.d("fan", "可以加载更多");
                } else {
                    recyclerView.hideMoreProgress();
                    Log.d("fan", "不可以加载更多");
                }
                // The swipe-refresh spinner and the full-view progress are cleared on every
                // load-more, whether or not a request was sent.
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        }, 1);

        getLabourServicesList(businessNo);
    }

    private void getLabourServicesList(String businessNo) {
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        // pageSize is sent as a string and pageNo as an int.
        options.put("pageSize", "10");
        options.put("pageNo", pageNo);
        options.put("userId", user_id);
        options.put("businessNo", TextUtils.isEmpty(businessNo) ? "" : businessNo);

        Subscriber<HttpResult<LabourServicesListResponse>> subscriber = new Subscriber<HttpResult<LabourServicesListResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // A blocking dialog stays up from subscription until onCompleted or onError ends
                // the stream.
                showDialog(LabourServicesListActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                if (Util.showLog()) {
                    Log.d("fan", "onError() returned: " + e);
                }
                // A failure on the first page shows the error text; on later pages the rows
                // already loaded stay and the adapter is refreshed.
                if (1 == pageNo) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    adapter.notifyDataSetChanged();
                }
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onNext(HttpResult<LabourServicesListResponse> response) {
                if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData().getList());
                    // The adapter is only created on the first page. With pageNo 1 and an empty
                    // list, the error text is shown; a second page of ten rows just notifies the
                    // existing adapter and moves pageNo to 3.
                    if (pageNo == 1) {
                        setAdapter();
                        if(list.size() == 0){
                            tv_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    pageNo++;
                    lastPage = response.getData().isIsLastPage();
                } else {
                    // On a non-200 status nothing is appended, but an empty list still gets an
                    // adapter so the notify below has one to act on.
                    if (list.size() == 0) {
                        setAdapter();
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();

            }


        };
        HttpMethods.getInstance().getLabourServicesList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        adapter = new LabourServicesAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // getChildAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the view has
                // no current adapter position, so such taps are ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    Intent intent = new Intent(LabourServicesListActivity.this, LabourServicesActivity.class);
                    // The row itself goes as a Parcelable, and its attachments go as a separate
                    // list extra under "attachments".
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
        TextView tv_title = (TextView) findViewById(R.id.mTitle);
        tv_title.setText("劳务列表");
    }

    @Override
    protected void setOnClickListener() {

    }

}

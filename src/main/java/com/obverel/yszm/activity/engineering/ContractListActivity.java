/*
 * Lists a business's contracts page by page. getData sends the request for page 1, and
 * SuperRecyclerView's more-listener asks for later pages until a reply reports the last one. Each
 * successful page is appended to the shared list, pageNo advances and lastPage is updated. The
 * adapter is created on the first page and only refreshed after that. Tapping a row opens
 * ContractDetailActivity with that contract and its attachments. tv_error replaces the list when
 * the first page fails or a successful reply leaves the list empty.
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
import com.obverel.yszm.adapter.item.ContractAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.ContractListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 合同列表界面
 */
public class ContractListActivity extends BaseActivity {

    /**
     * Next page to request. It starts at 1 and grows only after a "200" reply, so a page that
     * failed is requested again with the same number.
     */
    private int pageNo = 1;
    /**
     * Updated from each successful reply; while it is true the more-listener stops requesting
     * pages.
     */
    private boolean lastPage;
    private ContractAdapter adapter;
    /**
     * Grows across pages and is the same list the adapter displays, so appending and calling
     * notifyDataSetChanged shows the new rows.
     */
    private List<ContractListResponse.ListBean> list;
    private SuperRecyclerView recyclerView;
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
        // The list is created before the first request so the callbacks can append to it.
        list = new ArrayList<>();
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Pages are requested only while the last reply did not report the final page.
                if(!lastPage) {
                    getContractList(businessNo);
                    Log.d(TAG, "可以加载更多");
                }else {
                    recyclerView.hideMoreProgress();
                    Log.d(TAG, "不可以加载更多");
                }
                // 告诉控件我们已经请求结束了，隐藏刷新动画
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        }, 1);
        // First page request; later pages come only from the more-listener.
        getContractList(businessNo);
    }

    /**
     * 获取合同列表
     * @param businessNo
     */
    private void getContractList(String businessNo) {
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(ContractListActivity.this,user_id);
        // Ten contracts per page; pageSize is sent as a string while pageNo is sent as an int.
        options.put("pageSize","10");
        options.put("pageNo",pageNo);
        options.put("userId",user_id);
        // A null businessNo is sent as an empty string, and projectName is always sent empty.
        options.put("businessNo", TextUtils.isEmpty(businessNo) ? "":businessNo);
        options.put("projectName","");

        Subscriber<HttpResult<ContractListResponse>> subscriber =
                new Subscriber<HttpResult<ContractListResponse>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        if(Util.showLog()) {
                            Log.d(TAG, "onError() returned: " + e);
                        }
                        // A failure on page 1 swaps in the error view; on later pages the rows
                        // already shown stay visible.
                        if(1 == pageNo) {
                            tv_error.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.hideMoreProgress();
                    }

                    @Override
                    public void onNext(HttpResult<ContractListResponse> response) {
                        if ("200".equals(response.getStatus())) {
                            // New rows are appended, so two pages of 10 give 20 items and pageNo
                            // then becomes 3.
                            list.addAll(response.getData().getList());
                            // The first page creates and attaches the adapter; later pages only
                            // refresh it.
                            if (1 == pageNo) {
                                setAdapter();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            if(0 == list.size()){
                                tv_error.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }else {
                                tv_error.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // Advanced only on success, after the page's rows have been added.
                            pageNo ++;
                            lastPage = response.getData().isIsLastPage();
                        }else {
                            // A non-200 reply with nothing loaded still attaches an adapter, so
                            // the notify call below has one to use.
                            if(0 == list.size()){
                                setAdapter();
                            }
                        }
                        // Runs on every reply, so on the first page the new adapter is notified
                        // once more.
                        adapter.notifyDataSetChanged();
                        recyclerView.hideMoreProgress();
                    }
                };
        HttpMethods.getInstance().getContractList(subscriber,options,sessionMap);
    }

    private void setAdapter() {
        adapter = new ContractAdapter(this, list,new MyItemClickListener() {

            @Override
            public void onItemClick(View v) {
                // The position comes from the tapped view; -1 (RecyclerView.NO_POSITION) means the
                // view is no longer bound, so the tap is ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                if(-1 != position) {
                    Intent intent = new Intent(ContractListActivity.this ,
                            ContractDetailActivity.class);
                    // The cast requires ListBean to be Parcelable; ContractDetailActivity reads
                    // both values back under the same "contract" and "attachments" keys.
                    intent.putExtra("contract",(Parcelable) list.get(position));
                    intent.putParcelableArrayListExtra("attachments",
                            list.get(position).getAttachments());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the screen title.
     */
    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.contract_list);
    }

    @Override
    protected void setOnClickListener() {

    }
}

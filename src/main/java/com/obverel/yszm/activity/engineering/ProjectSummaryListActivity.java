/*
 * Shows project summaries for the business number in the intent, ten per page, in one growing
 * list. A tap opens ProjectSummaryActivity with the "listBean" and "attachments" extras it reads.
 * pageNo and lastPage are shared by the load-more listener and the subscriber, and the first good
 * page creates the adapter. Unlike the cost list, this screen switches between the list and the
 * error text. Any reply other than "200" hides the list even when earlier pages were shown.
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
import com.obverel.yszm.adapter.item.ProjectSummaryListAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.ProjectSummaryListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ProjectSummaryListActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    /**
     * Raised only after a "200" reply, so a failed page is asked for again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * Set from the last good reply. While it is true, scrolling to the end sends no request.
     */
    private boolean lastPage;//是否已是最后一页
    /**
     * Pages are only added. A tapped row's position indexes this list to pick the record to open.
     */
    private List<ProjectSummaryListResponse.ListBean> list;
    private ProjectSummaryListAdapter adapter;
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

        // Captured by the listener so every page asks for the same business. Null or empty becomes
        // "".
        final String businessNo = getIntent().getStringExtra("businessNo");

        list = new ArrayList<>();
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    getProjectSummaryList(businessNo);
                    Log.d("fan", "可以加载更多");
                } else {
                    recyclerView.hideMoreProgress();
                    Log.d("fan", "不可以加载更多");
                }
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        }, 1);
        // First request for page 1. Later pages come from onMoreAsked.
        getProjectSummaryList(businessNo);

    }

    private void getProjectSummaryList(String businessNo) {


        String user_id = Util.getString(this, Constants.USER_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        options.put("pageSize", "10");
        // pageNo goes as an int and pageSize as the string "10". With pageNo 2 the server is asked
        // for records 11 to 20.
        options.put("pageNo", pageNo);
        options.put("userId", user_id);
        options.put("businessNo", TextUtils.isEmpty(businessNo) ? "" : businessNo);

        Subscriber<HttpResult<ProjectSummaryListResponse>> subscriber = new Subscriber<HttpResult<ProjectSummaryListResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog())
                    Log.d("fan", "onError() returned: " + e);

                // Only a failed first page swaps the list for the error text. Later failures keep
                // the loaded rows.
                if(1 == pageNo){
                    tv_error.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.notifyDataSetChanged();
                }
                recyclerView.hideMoreProgress();

            }

            @Override
            public void onNext(HttpResult<ProjectSummaryListResponse> response) {
                if ("200".equals(response.getStatus())) {
                    // Added before setAdapter, so page 1 is in the adapter as soon as it is made.
                    list.addAll(response.getData().getList());
                    if (pageNo == 1) {
                        setAdapter();
                        // A good first page also undoes any error state from an earlier failed
                        // try.
                        if (list.size() == 0){
                            tv_error.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            tv_error.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    pageNo++;
                    lastPage = response.getData().isIsLastPage();
                } else {
                    // Hides the list even if earlier pages loaded. An adapter is made only when
                    // none exists yet, so the notify below never meets null.
                    recyclerView.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    if (list.size() == 0) setAdapter();
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();
            }
        };

        HttpMethods.getInstance().getProjectSummaryList(subscriber, options, sessionMap);
    }

    private void setAdapter() {

        adapter = new ProjectSummaryListAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Returns -1 when the tapped view is no longer bound to a row, and the tap is then
                // ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {

                    Intent intent = new Intent(ProjectSummaryListActivity.this, ProjectSummaryActivity
                            .class);
                    intent.putExtra("listBean", list.get(position));
                    // The cast needs getAttachments to return an ArrayList of Parcelable items.
                    // ProjectSummaryActivity reads it back with getParcelableArrayListExtra.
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
        ((TextView)findViewById(R.id.mTitle)).setText("项目总结");
    }
}

/*
 * Shows a paged list of postings the user has sent a resume to, and opens the matching detail
 * screen when a row is tapped. Pages of ten are fetched one at a time. Each successful response is
 * appended to one shared list and advances the page counter, and the server's last-page flag
 * decides whether scrolling to the end asks for more. The first page creates the adapter over that
 * list, and later pages only notify it, so the adapter and the activity work on the same list
 * object. findViewById must run before getData, because the load-more listener and the first
 * request both use the recycler view.
 */
package com.obverel.yszm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.activity.recruit.WorkChanceDetail1Activity;
import com.obverel.yszm.activity.recruit.WorkChanceDetailActivity;
import com.obverel.yszm.adapter.item.MySendingResumeAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.MySendingResumeResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class MySendingResumeListActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    private TextView tv_error;

    private List<MySendingResumeResponse.ListBean> list;
    private MySendingResumeAdapter adapter;
    /**
     * Next page to request, starting at 1. It only advances after a page with status 200 arrives,
     * so a failed request is retried with the same number.
     */
    private int pageNo = 1;
    /**
     * Set from each successful response; once it is true, further load-more calls hide the
     * progress instead of sending a request.
     */
    private boolean lastPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
    }

    @Override
    protected void findViewById() {
        tv_error = (TextView) findViewById(R.id.tv_error);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

    } @Override
    protected void getData() {
        // Created before the first request so that onNext always has a list to append to.
        list = new ArrayList<>();
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getMySendingResumeList();
                } else {
                    recyclerView.hideMoreProgress();
                }
                // Refresh and progress indicators are cleared on every load-more call, whether or
                // not a request was sent.
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        }, 1);

        getMySendingResumeList();

    }

    private void getMySendingResumeList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        final Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        final Map<String, Object> options = new HashMap<>();
        // The userId parameter carries the stored login unicode id; the stored user id only feeds
        // the session map.
        options.put("userId", login_unicode_id);
        // Example: after two successful pages pageNo is 3, so the next request asks for page 3
        // with a page size of 10.
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);
        final Subscriber<HttpResult<MySendingResumeResponse>> subscriber = new Subscriber<HttpResult<MySendingResumeResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // A blocking dialog is shown when the subscription starts and is closed on
                // completion or on error.
                showDialog(MySendingResumeListActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Log.d("devlog", "onError() returned: " + e);
                // Load-more progress is reset here so that scrolling to the end again retries the
                // same page.
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                Util.toast(MySendingResumeListActivity.this, "请求失败");
            }

            @Override
            public void onNext(HttpResult<MySendingResumeResponse> mySendingResumeResponse) {
                if ("200".equals(mySendingResumeResponse.getStatus())) {
                    list.addAll(mySendingResumeResponse.getData().getList());
                    // pageNo still holds the number of the page just received, because it is only
                    // incremented further down.
                    if (pageNo == 1) {
                        setAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Checks the accumulated list rather than this page alone, so the empty
                    // message appears only when nothing has been loaded at all.
                    if (list.size() == 0) {
                        tv_error.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tv_error.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    lastPage = mySendingResumeResponse.getData().isIsLastPage();
                    pageNo++;
                } else {
                    // A non-200 status leaves pageNo and lastPage unchanged and shows the server's
                    // message.
                    Util.toast(MySendingResumeListActivity.this, mySendingResumeResponse.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getMySendingResumeList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        adapter = new MySendingResumeAdapter(MySendingResumeListActivity.this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The tapped view's adapter position indexes into the same list the adapter
                // displays.
                final int adapterPosition = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                final MySendingResumeResponse.ListBean listBean = list.get(adapterPosition);
                final String id = listBean.getId();
                final int employmentType = listBean.getEmploymentType();
                final String requiredWorkTypeLabel = listBean.getRequiredWorkTypeLabel();
                // Employment type 1 opens one detail screen and type 2 the other, each receiving
                // the posting id, the work-type label and a no_send_type flag of 1; any other type
                // only shows a toast.
                if (1 == employmentType) {
                    final Intent intent = new Intent(MySendingResumeListActivity.this, WorkChanceDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("no_send_type", 1);
                    intent.putExtra("requiredWorkTypeLabel", requiredWorkTypeLabel);
                    startActivity(intent);
                } else if (2 == employmentType) {
                    final Intent intent = new Intent(MySendingResumeListActivity.this, WorkChanceDetail1Activity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("no_send_type", 1);
                    intent.putExtra("requiredWorkTypeLabel", requiredWorkTypeLabel);
                    startActivity(intent);
                } else {
                    Util.toast(MySendingResumeListActivity.this, "未知招聘类型");
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.sending_resume);
    }

    @Override
    protected void setOnClickListener() {
    }
}

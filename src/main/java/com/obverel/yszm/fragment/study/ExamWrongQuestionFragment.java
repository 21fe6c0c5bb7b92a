/*
 * Shows the current user's exam records in pages of 10, fetched with getExamHistoryList. Page 1
 * loads when the view is first created, and later pages load when the SuperRecyclerView asks for
 * more. pageNo and lastPage are shared by the more-listener and the response subscriber. Each
 * "200" response appends to list, records lastPage and advances pageNo. The adapter is built on
 * page 1 and later pages only notify it. An empty or failed first page swaps the list for the
 * no-data image. Tapping an item opens ExamAnswerQuestionActivity with module type 3.
 */
package com.obverel.yszm.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.study.ExamAnswerQuestionActivity;
import com.obverel.yszm.adapter.item.ExamWrongQuestionFragmentAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpList;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.study.ExamResultResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

@SuppressWarnings("all")
//查看错题Fragment
public class ExamWrongQuestionFragment extends BaseFragment {

    /**
     * Cached after the first inflate. A later onCreateView returns the same view without fetching
     * again, so the loaded pages and pageNo survive.
     */
    private View view;
    private SuperRecyclerView recyclerView;
    private ExamWrongQuestionFragmentAdapter adapter;
    private ImageView iv_no_data;
    private List<ExamResultResponse> list;
    /**
     * The next page to request. It starts at 1 and grows only after a "200" response.
     */
    private int pageNo = 1;
    /**
     * Set from each successful page. Once it is true, later requests for more only hide the
     * progress indicators.
     */
    private boolean lastPage;
    private LinearLayout ll_bg;


    public static ExamWrongQuestionFragment newInstance() {
        Bundle bundle = new Bundle();
        ExamWrongQuestionFragment fragment = new ExamWrongQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
            findViews(view);
            getData();
        }
        return view;
    }

    private void findViews(View view) {
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        ll_bg.setBackgroundResource(R.color.transparent);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 50, R.color.transparent));
    }

    private void getData() {
        list = new ArrayList<>();

        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!lastPage) {
                    // The request runs asynchronously, so the refresh and more-progress indicators
                    // are hidden right after it starts, not when it completes.
                    getExamHistoryList();
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                } else {
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                    recyclerView.hideProgress();
                }
            }
        }, 1);

        getExamHistoryList();
    }

    private void getExamHistoryList() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        Map<String, Object> map = Util.getSessionMap3(getActivity());

        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 10);

        Subscriber<HttpResult<HttpList<ExamResultResponse>>> subscriber = new Subscriber<HttpResult<HttpList<ExamResultResponse>>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only a failure on the first page hides the list. Later failures keep the items
                // already loaded and just end the loading-more state.
                if (1 == pageNo) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                recyclerView.setLoadingMore(false);
            }

            @Override
            public void onNext(HttpResult<HttpList<ExamResultResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    // Items are appended before the page check so the page-1 adapter sees them.
                    // For example, page 1 with 10 items builds the adapter and pageNo becomes 2.
                    // Page 2 with 4 more items makes list 14 long and notifies the adapter.
                    list.addAll(result.getData().getList());
                    if (pageNo == 1) {
                        setAdapter();
                        if (list.size() == 0) {
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else {
                    // A non-"200" status with nothing loaded still attaches an adapter over the
                    // empty list, and pageNo stays unchanged.
                    if (list.size() == 0) {
                        setAdapter();
                    }
                }
            }
        };
        HttpMethods.getInstance().getExamHistoryList(subscriber, options, map);
    }


    /**
     * The adapter holds the same list object, which is why notifyDataSetChanged is enough to show
     * appended pages.
     */
    private void setAdapter() {
        adapter = new ExamWrongQuestionFragmentAdapter(getActivity(), list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                // A position of -1 means the tapped row has no adapter position, so the tap is
                // ignored.
                if (-1 != position) {
                    Log.d("fan", "onItemClick() returned: " + "查看错题点击事件");
                    Intent intent = new Intent(getActivity(), ExamAnswerQuestionActivity.class);
                    intent.putExtra(Constants.MODULE_TYPE, 3);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}

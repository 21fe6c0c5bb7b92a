/*
 * Shows a list of exams to start and a paged history of exam results inside one scroll view.
 * getData fills the exam name list, sends the exam list request, loads the first history page and
 * binds the exam adapter. Reaching the bottom of the scroll view asks for the next history page
 * after a short delay. Each successful response appends to the shared result list, binds or
 * refreshes the adapter and advances pageNo. When a request ends, the loading state is cleared,
 * and further loading stops once the server reports the last page.
 */
package com.obverel.yszm.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.ExamAnswerQuestionHistoryAdapter;
import com.obverel.yszm.adapter.item.UnStartExamAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpList;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.study.ExamResultResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.ImbeddedListView;
import com.obverel.yszm.view.PageListScrollView;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.devider.CustomDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Registered as its own scroll-to-bottom listener in findViewById, so scrolling down drives
 * paging.
 */
public class MockExamActivity extends BaseActivity implements PageListScrollView.OnScrollToBottomListener {
    private PageListScrollView scrollView;
    private ImbeddedListView list_view;
    private RecycleViewForScrollView recyclerView;
    private boolean isTest;

    private boolean isFresh;
    /**
     * One list shared by every history page; the adapter keeps this instance, so new pages must be
     * appended to it rather than replacing it.
     */
    private List<ExamResultResponse> list;
    private List<String> list_unstart;
    private ExamAnswerQuestionHistoryAdapter adapter;
    /**
     * Next page to request; it only advances after a response with status "200", so a failed
     * request asks for the same page again next time.
     */
    private int pageNo=1;
    /**
     * Copied from the most recent successful response and read by initLoadMoreTagOp once the
     * request ends.
     */
    private boolean isLastPage;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.blue11));
    }

    @Override
    protected void findViewById() {
        scrollView = (PageListScrollView) findViewById(R.id.pageScrollView);
        list_view = (ImbeddedListView) findViewById(R.id.list_view);
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MockExamActivity.this));
        recyclerView.addItemDecoration(new CustomDecoration(MockExamActivity.this,
                1, R.mipmap.gray_line, 0));
        // 监听滚动到底部
        scrollView.setOnScrollToBottomListener(MockExamActivity.this);
    }

    /**
     * Gates paging; once set to false it is never set back to true in this class, so no more pages
     * load until the activity is recreated.
     */
    private boolean judgeCanLoadMore = true;

    @Override
    protected void getData() {
        // 获取考试列表和考试记录
        list = new ArrayList<>();
        // Both lists must exist before any request goes out, because the history callback appends
        // to list.
        list_unstart = new ArrayList<>();
        // 写假数据模拟
        list_unstart.add("三防十要");
        list_unstart.add("配电安规");

        String user_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String,Object> sessionMap = Util.getSessionMap3(this);
        getExamList(user_id, sessionMap);
        // 获取考试记录列表
        getRecordList(user_id,sessionMap);
        // 设置考试的就绪状态显示
        setExamAdapter();

    }
    // 设置考试分类
    private void setExamAdapter() {
        UnStartExamAdapter adapter = new UnStartExamAdapter(this, list_unstart, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                // A position of -1 is ignored; otherwise even positions open the start dialog and
                // odd ones show a toast, e.g. position 0 opens the dialog and position 1 shows the
                // toast.
                if(-1!=position){
                    if(position%2==0){
                        showTipDialog();
                    }else{
                        Util.toast(MockExamActivity.this, "考试未开始");
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showTipDialog() {
        BaseDialog baseDialog = new BaseDialog(MockExamActivity.this, R.layout.dialog_question_type) {
            @Override
            public void findViewById() {
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // Closes the dialog before opening the answer screen, so it is not left showing
                // behind it.
                baseDialog.dismiss();
                Intent intent1 = new Intent(MockExamActivity.this, ExamAnswerQuestionActivity.class);
                startActivity(intent1);
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    private void getExamList(String user_id,Map<String,Object> sessionMap) {
        Map<String,Object> options = new HashMap<>();
        options.put("userId",user_id);
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object data) {
            }
        };
        HttpMethods.getInstance().getExamList(subscriber,options,sessionMap);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.exam);

    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // The isLoading check keeps a second request for the same pageNo from starting while one
        // is still in flight.
        if (judgeCanLoadMore && isBottom && !list_view.isLoading()) {
            list_view.startLoading();
            // A Handler created here posts the request back on the calling thread 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String user_id = Util.getString(MockExamActivity.this, Constants.LOGIN_UNICODE_ID);
                    Map<String,Object> sessionMap = Util.getSessionMap3(MockExamActivity.this);

                    // The loading state is cleared when the response comes back, not when the
                    // request is issued.
                    getRecordList(user_id,sessionMap);
                }
            }, 100);
        }
    }

    /**
     * 已到最后一页时停止加载更多
     */
    private void initLoadMoreTagOp() {
        // Only the last page changes state here; otherwise paging stays enabled for the next
        // scroll.
        if (isLastPage) {
            judgeCanLoadMore = false;
            list_view.loadComplete();
        }
    }


    // 记录考试的列表
    private void getRecordList(String user_id, Map<String, Object> sessionMap){
        Map<String, Object> options = new HashMap<>();
       options.put("userId",user_id);
        // Pages hold 10 records, requested with the current pageNo.
        options.put("pageNo",pageNo);
        options.put("pageSize",10);
        Subscriber<HttpResult<HttpList<ExamResultResponse>>> subscriber = new Subscriber<HttpResult<HttpList<ExamResultResponse>>>() {
            @Override
            public void onCompleted() {
                // onCompleted and onError both clear the loading footer and check for the last
                // page, so the list is never left loading whichever way the request ends.
                list_view.loadComplete();
                initLoadMoreTagOp();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError: " + e);
                list_view.loadComplete();
                initLoadMoreTagOp();
            }

            @Override
            public void onNext(HttpResult<HttpList<ExamResultResponse>> result) {
                // With any other status nothing is added and pageNo stays the same, but
                // onCompleted still clears the loading state.
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData().getList());
                    // 默认初始化adapter
                    if(1 == pageNo){
                        setAdapter();
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    pageNo++;
                    isLastPage = result.getData().isLastPage();
                }
            }
        };
        HttpMethods.getInstance().getExamHistoryList(subscriber, options, sessionMap);
    }


    private void setAdapter(){
        // Bound to the same list instance that onNext appends to, which is why
        // notifyDataSetChanged is enough for later pages.
        adapter = new ExamAnswerQuestionHistoryAdapter(MockExamActivity.this,list);
        list_view.setAdapter(adapter);
    }
}

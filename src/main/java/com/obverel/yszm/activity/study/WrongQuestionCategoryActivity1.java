/*
 * Shows two switchable lists: question banks with wrong answers to practise, and a paged history
 * of mock exams. getData creates both backing lists, requests the question banks once, registers a
 * load-more listener on the exam list and then requests the first exam page. A bank is kept only
 * when a non-empty value is stored locally under its id. Tapping a bank opens a two-button dialog
 * that starts WrongQuestionActivity in one of two module modes. Exam paging depends on pageNo and
 * lastPage, and only a response with status "200" advances them.
 */
package com.obverel.yszm.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.WrongQuestionExamAdapter;
import com.obverel.yszm.adapter.item.WrongQuestionPracticeAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpList;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.study.ExamResultResponse;
import com.obverel.yszm.response.study.QuestionBankResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class WrongQuestionCategoryActivity1 extends BaseActivity implements View.OnClickListener {
    private ImageView iv_no_data;
    private TextView tv_question_practice, tv_mock_exam;
    private SuperRecyclerView recyclerView_practice, recyclerView_exam;
    /**
     * Holds only the banks that passed the local-value filter in getQuestionBankList; dialog
     * positions index into this list.
     */
    private List<QuestionBankResponse> list_practice;
    /**
     * Accumulates every exam page received; the exam adapter is built on this same list, so
     * appending here and notifying refreshes it.
     */
    private List<ExamResultResponse> list_exam;
    /**
     * Kept as a field so later pages can call notifyDataSetChanged; it is created on the first
     * successful page, or on a non-200 reply while nothing is loaded.
     */
    private WrongQuestionExamAdapter adapter;
    /**
     * Page to request next: starts at 1 and is incremented only after a "200" response, so after
     * an error the same page is requested again.
     */
    private int pageNo = 1;
    /**
     * Copied from each successful response; it stays false until then, so load-more can request
     * pages before the first reply arrives.
     */
    private boolean lastPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question_category1);
    }

    @Override
    protected void findViewById() {
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        tv_question_practice = (TextView) findViewById(R.id.tv_question_practice);
        tv_mock_exam = (TextView) findViewById(R.id.tv_mock_exam);
        recyclerView_practice = (SuperRecyclerView) findViewById(R.id.recyclerView_practice);
        recyclerView_exam = (SuperRecyclerView) findViewById(R.id.recyclerView_exam);
        recyclerView_practice.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_practice.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView_exam.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_exam.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void getData() {
        list_practice = new ArrayList<>();
        list_exam = new ArrayList<>();
        getQuestionBankList();
        // The load-more callback hides the refresh and more-progress indicators at once in both
        // branches, without waiting for the request it may have started.
        recyclerView_exam.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage) {
                    getExamHistoryList();
                    recyclerView_exam.getSwipeToRefresh().setRefreshing(false);
                    recyclerView_exam.hideMoreProgress();
                } else {
                    recyclerView_exam.getSwipeToRefresh().setRefreshing(false);
                    recyclerView_exam.hideMoreProgress();
                    recyclerView_exam.hideProgress();
                }

            }
        }, 1);

        getExamHistoryList();
    }

    /**
     * Each call builds a new adapter over the shared list_exam and replaces the one on the exam
     * list.
     */
    private void setExamAdapter() {
        adapter = new WrongQuestionExamAdapter(this, list_exam, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }
        });
        recyclerView_exam.setAdapter(adapter);
    }

    /**
     * The adapter here is local and never stored, so each call replaces the practice list's
     * adapter with a fresh one.
     */
    private void setPracticeAdapter() {
        final DatabaseHelper db = SQLitManager.getInstance(this);
        WrongQuestionPracticeAdapter adapter = new WrongQuestionPracticeAdapter(this, list_practice, db, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Maps the tapped row back to its adapter position; RecyclerView reports -1 when
                // the view is no longer bound, and that tap is ignored.
                int position = recyclerView_practice.getRecyclerView().getChildAdapterPosition(view);
                if (-1 == position) return;
                showChooseDialog(position);
            }
        });
        recyclerView_practice.setAdapter(adapter);
    }

    /**
     * 弹框显示
     */
    private void showChooseDialog(
            final int position) {
        // Reuses the dialog_delete layout, putting the bank name in its count text and relabelling
        // the buttons as practice and view; both buttons pass TYPE_ID 0 and differ only in
        // MODULE_TYPE, 1 for confirm and 3 for cancel.
        final BaseDialog baseDialog = new BaseDialog(WrongQuestionCategoryActivity1.this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {
                TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
                QuestionBankResponse response = list_practice.get(position);
                tv_item_count.setText(response.getLibraryName());
                TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
                TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
                tv_confirm.setText("错题练习");
                tv_cancel.setText("错题查看");
            }
        };
        //确认按钮
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(WrongQuestionCategoryActivity1.this, WrongQuestionActivity.class);
                intent.putExtra(Constants.LIBRARY_ID, list_practice.get(position).getId());
                intent.putExtra(Constants.TYPE_ID, 0);
                intent.putExtra(Constants.MODULE_TYPE, 1);
                startActivity(intent);
                baseDialog.dismiss();
            }
        });
        //取消按钮
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                Intent intent = new Intent(WrongQuestionCategoryActivity1.this, WrongQuestionActivity.class);
                intent.putExtra(Constants.LIBRARY_ID, list_practice.get(position).getId());
                intent.putExtra(Constants.TYPE_ID, 0);
                intent.putExtra(Constants.MODULE_TYPE, 3);
                startActivity(intent);
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
        // Tapping outside dismisses the dialog without starting either screen.
        baseDialog.setCanceledOnTouchOutside(true);
    }

    private void getExamHistoryList() {
        // Requests page pageNo, 10 items per page, for the logged-in user id.
        String user_id = Util.getString(WrongQuestionCategoryActivity1.this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> sessionMap = Util.getSessionMap3(WrongQuestionCategoryActivity1.this);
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
                // Hiding the list only applies when the first page fails; loaded pages stay
                // visible, and the loading-more state is cleared either way.
                if (1 == pageNo) {
                    recyclerView_exam.setVisibility(View.GONE);
                }
                recyclerView_exam.setLoadingMore(false);
            }

            @Override
            public void onNext(HttpResult<HttpList<ExamResultResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    // Items are appended before the page check. For example, a first reply with 10
                    // items and isLastPage false builds the adapter and moves pageNo to 2, so the
                    // next load-more requests page 2 and only notifies.
                    list_exam.addAll(result.getData().getList());
                    if (pageNo == 1) {
                        setExamAdapter();
                        if (list_exam.size() == 0) {
                            // An empty first page hides the exam list, but choosing the exam tab
                            // later makes it visible again through setTwoVisible.
                            recyclerView_exam.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = result.getData().isLastPage();
                    pageNo++;
                } else {
                    // A non-200 reply leaves pageNo and lastPage unchanged and only makes sure an
                    // adapter is attached when nothing has been loaded.
                    if (list_exam.size() == 0) {
                        setExamAdapter();
                    }
                }
            }
        };
        HttpMethods.getInstance().getExamHistoryList(subscriber, options, sessionMap);
    }

    /**
     * 题库列表
     */
    public void getQuestionBankList() {
        // Fetches every bank for the user in one request; there is no paging here.
        String user_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Map<String, Object> sessionMap = Util.getSessionMap3(this);
        Subscriber<HttpListResult<QuestionBankResponse>> subscriber = new Subscriber<HttpListResult<QuestionBankResponse>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request with nothing loaded attaches an empty adapter and hides the list.
                if (list_practice.size() == 0) {
                    setPracticeAdapter();
                    recyclerView_practice.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> result) {
                if ("200".equals(result.getStatus())) {
                    List<QuestionBankResponse> data = result.getData();
                    if (data == null || data.size() == 0) {
                        setPracticeAdapter();
                    } else {
                        // A bank is kept only if Util.getString returns a non-empty value under
                        // the bank's id. For example, if three banks come back and only two have a
                        // stored value, the list shows two.
                        for (int i = 0; i < data.size(); i++) {
                            String id = data.get(i).getId();
                            String version = Util.getString(WrongQuestionCategoryActivity1.this, id);
                            if (!TextUtils.isEmpty(version)) {
                                list_practice.add(data.get(i));
                            }
                        }
                        // list_practice is never cleared here, so each successful call appends to
                        // whatever it already holds.
                        setPracticeAdapter();
                    }
                    // Visibility is set from the filtered count whichever tab is selected; a
                    // non-200 status changes nothing.
                    if (list_practice.size() == 0) {
                        recyclerView_practice.setVisibility(View.GONE);
                    } else {
                        recyclerView_practice.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        HttpMethods.getInstance().getQuestionBankList(subscriber, options, sessionMap);
    }

    @Override
    protected void setOnClickListener() {
        tv_question_practice.setOnClickListener(this);
        tv_mock_exam.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tapped tab gets the shape_blue1 background and white1 text; the other has its
        // background removed (resource 0) and gets black1 text.
        switch (view.getId()) {
            case R.id.tv_question_practice:
                tv_question_practice.setBackgroundResource(R.drawable.shape_blue1);
                tv_mock_exam.setBackgroundResource(0);
                tv_question_practice.setTextColor(getResources().getColor(R.color.white1));
                tv_mock_exam.setTextColor(getResources().getColor(R.color.black1));
                setTwoVisible(true);
                break;
            case R.id.tv_mock_exam:
                tv_mock_exam.setBackgroundResource(R.drawable.shape_blue1);
                tv_question_practice.setTextColor(getResources().getColor(R.color.black1));
                tv_question_practice.setBackgroundResource(0);
                tv_mock_exam.setTextColor(getResources().getColor(R.color.white1));
                setTwoVisible(false);
                break;
            default:
                break;
        }
    }

    /**
     * true shows the practice list and hides the exam list, false does the reverse, so exactly one
     * of them is visible.
     */
    private void setTwoVisible(boolean isVisibility) {
        recyclerView_practice.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        recyclerView_exam.setVisibility(!isVisibility ? View.VISIBLE : View.GONE);
    }
}

/*
 * Lists the user's question libraries with each one's count of locally collected questions, and
 * opens collected-question practice for a tapped library. getData starts the server request; a
 * successful reply is appended to the list, then setAdapter counts collected rows per library in
 * the local questions table and attaches the adapter. Tapping a library counts again and opens
 * practice only when that count is above zero.
 */
package com.obverel.yszm.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.CollectListAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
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

/**
 * 功能：题库列表
 */

public class QuestionCollectLibraryActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    /**
     * Filled only from successful server replies; items also carry the collected count set in
     * setAdapter.
     */
    private List<QuestionBankResponse> list;
    private DatabaseHelper db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        db = SQLitManager.getInstance(this);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        getLibraryList();
    }

    //获取题库列表
    private void getLibraryList() {
        // Only the logged-in user id is sent as a query option, with the session map passed
        // separately.
        String user_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Map<String, Object> map1 = Util.getSessionMap3(this);
        Subscriber<HttpListResult<QuestionBankResponse>> subscriber = new Subscriber<HttpListResult<QuestionBankResponse>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the list simply stays empty.
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> listHttpResult) {
                if ("200".equals(listHttpResult.getStatus())) {
                    // Items are appended rather than replacing earlier ones, so the list holds
                    // every item from each successful reply.
                    list.addAll(listHttpResult.getData());
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getQuestionBankList(subscriber, options, map1);
    }
    /**
     * For each library, counts rows of the questions table with collected value 1 and stores the
     * count on the item for the adapter.
     */
    private void setAdapter() {
        for (int i = 0; i < list.size(); i++) {
            int collected = 1;
            String libraryId = list.get(i).getId();
            long collectedCount = db.getCollectedCount("questions", libraryId, collected);
            list.get(i).setCollectCount(collectedCount);
        }
        CollectListAdapter adapter = new CollectListAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // SuperRecyclerView wraps a RecyclerView, so the position is looked up on the
                // inner view; -1 means the view has no adapter item.
                int i = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != i) {
                    int collect = 1;
                    String libraryId = list.get(i).getId();
                    // Counted again at tap time, so the check follows the database rather than the
                    // count shown in the row.
                    long collectedCount = db.getCollectedCount("questions", libraryId, collect);
                    Log.d("fan", "collectedCount: " + collectedCount);
                    if (collectedCount > 0) {
                        //点击题库进入收藏的练习界面
                        Intent intent = new Intent(QuestionCollectLibraryActivity.this, StudyAnswerQuestionActivity.class);
                        intent.putExtra(Constants.LIBRARY_ID, libraryId);
                        intent.putExtra(Constants.MODULE_TYPE, 5);
                        intent.putExtra("isSearch", 58);
                        startActivity(intent);
                    } else {
                        Util.toast(QuestionCollectLibraryActivity.this, "暂未在该题库收藏题目");
                    }

                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.collect);
    }

    @Override
    protected void setOnClickListener() {

    }
}

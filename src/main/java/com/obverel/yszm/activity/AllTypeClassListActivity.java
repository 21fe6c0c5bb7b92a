/*
 * Loads the dictionary entries for the type given in the launching intent, lets the user mark some
 * of them, and returns the marked labels and values to the caller. The intent's type_proficiency
 * picks the mode. Modes 1 and 2 allow one entry, preselected from the 1-based proficiency or
 * work_status extra. Any other value allows several entries, preselected from a comma-separated
 * list of 1-based positions and capped by max_count. The shared list holds each entry's selected
 * flag: setAdapter seeds it after loading, the row click handler toggles it, and the save button
 * reads it.
 */
package com.obverel.yszm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.WorkClassAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.AllTypeClassResponse;
import com.obverel.yszm.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class AllTypeClassListActivity extends BaseActivity {
    /**
     * Filled only by the network callback; its indexes are 0-based while every preselection extra
     * is 1-based.
     */
    private List<AllTypeClassResponse> list;
    private SuperRecyclerView recyclerView;
    private WorkClassAdapter adapter;
    private int type_proficiency;//1: single choice (proficiency); 2: single choice (work_status); otherwise: multiple choice up to max_count

    private TextView tv_last_count;
    /**
     * Read from the intent only in multiple-choice mode and defaults to 0, in which case no entry
     * can be newly selected.
     */
    private int max_count;
    /**
     * Number of selected entries in multiple-choice mode, kept in step with the flags by the click
     * handler and used for the remaining-count text.
     */
    private int count = 0;
    /**
     * 1-based position of the preselected entry in mode 1; 0 means none.
     */
    private int proficiency;
    /**
     * 1-based position of the preselected entry in mode 2; 0 means none.
     */
    private int work_status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        tv_last_count = (TextView) findViewById(R.id.tv_last_count);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        type_proficiency = intent.getIntExtra("type_proficiency", 0);
        if (1 == type_proficiency) {
            proficiency = intent.getIntExtra("proficiency", 0);
            tv_last_count.setVisibility(View.GONE);
        } else if (2 == type_proficiency) {
            work_status = getIntent().getIntExtra("work_status", 0);
            tv_last_count.setVisibility(View.GONE);
        } else {
            tv_last_count.setVisibility(View.VISIBLE);
        }
        getAllTypeClass(type);
    }

    /**
     * Sends the dictType with a session map for the stored user id; the returned entries are
     * appended to list, not swapped in.
     */
    private void getAllTypeClass(String type) {
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        options.put("dictType", type);
        Subscriber<HttpListResult<AllTypeClassResponse>> subscriber = new Subscriber<HttpListResult<AllTypeClassResponse>>() {
            @Override
            public void onCompleted() {
                // Both the normal end and onError clear all three loading indicators of the
                // SuperRecyclerView.
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog()) Log.d("fan", "onError() returned: " + e);
                Util.toast(AllTypeClassListActivity.this, "未知错误");
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onNext(HttpListResult<AllTypeClassResponse> response) {
                // Only status "200" counts as success; any other status shows the server message,
                // and an empty list still gets an adapter built for it.
                if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData());
                    setAdapter();
                } else {
                    Util.toast(AllTypeClassListActivity.this, response.getMessage());
                    if (list.size() == 0)
                        setAdapter();
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getWorkClass(subscriber, options, sessionMap);
    }

    /**
     * Marks the preselected entries, then builds the adapter and its click handler. For example,
     * in multiple-choice mode with selected "2,5" and max_count 3, indexes 1 and 4 are marked,
     * count becomes 2 and the text reports 1 remaining.
     */
    private void setAdapter() {
        if (1 == type_proficiency) {
            if (proficiency != 0) {
                // For example, proficiency 3 marks list index 2; the value must lie in
                // 1..list.size() or get throws.
                list.get(proficiency - 1).setSelected(1);
            }
        } else if (2 == type_proficiency) {
            if (work_status != 0)
                list.get(work_status - 1).setSelected(1);
        } else {
            Intent intent = getIntent();
            String selected = intent.getStringExtra("selected");
            max_count = intent.getIntExtra("max_count", 0);
            Log.d("fan", "max_count: " + max_count);
            if (!TextUtils.isEmpty(selected)) {
                String[] split = selected.split(",");
                for (int i = 0; i < split.length; i++) {
                    int position = Integer.parseInt(split[i]);
                    list.get(position - 1).setSelected(1);
                }
                // count equals the number of tokens in the extra.
                count = split.length;
            }
            tv_last_count.setText("你最多可选择" + max_count + "个(还剩" + (max_count - count) + "个)");
        }

        adapter = new WorkClassAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Maps the clicked row view back to its index in list.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                AllTypeClassResponse allTypeClassResponse = list.get(position);
                int selected = allTypeClassResponse.getSelected();//selected 0:not selected, 1:selected
                if (1 == type_proficiency || 2 == type_proficiency) {
                    // Selecting clears every other flag, so at most one entry stays set; clicking
                    // the set entry clears it and leaves none.
                    if (selected == 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i != position) {
                                list.get(i).setSelected(0);
                            } else {
                                list.get(position).setSelected(1);
                            }
                        }
                    } else {//remove selected
                        list.get(position).setSelected(0);
                    }
                } else {
                    Log.d("fan", "count: " + count);
                    // Below the cap, either toggle is allowed. For example, with max_count 3 and
                    // count 2, selecting brings count to 3 and the text shows 0 left; after that,
                    // only deselecting changes anything.
                    if (count < max_count) {
                        if (1 == selected) {//remove selected
                            allTypeClassResponse.setSelected(0);
                            count--;
                        } else {//set selected
                            allTypeClassResponse.setSelected(1);
                            count++;
                        }
                        tv_last_count.setText("你最多可选择" + max_count + "个(还剩" + (max_count - count) + "个)");
                    } else {//count >= max_count, only deselecting is allowed
                        // When count is above max_count, as after a preselection with more tokens
                        // than the cap, the click changes no flag and only refreshes the text and
                        // shows the limit message.
                        if (count != max_count) {
                            tv_last_count.setText("你最多可选择" + max_count + "个(还剩" + (max_count - count) + "个)");
                            Util.toast(AllTypeClassListActivity.this, "最多添加" + max_count + "个");
                            return;
                        }
                        if (1 == selected) {//remove selected
                            allTypeClassResponse.setSelected(0);
                            count--;
                        } else {
                            Util.toast(AllTypeClassListActivity.this, "最多添加" + max_count + "个");
                        }
                        tv_last_count.setText("你最多可选择" + max_count + "个(还剩" + (max_count - count) + "个)");
                    }
                }
                // All rows are redrawn because a single-choice click can change several flags.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        // The screen title comes from the intent's title extra.
        String title = getIntent().getStringExtra("title");
        mTitle.setText(title);
    }

    @Override
    protected void setOnClickListener() {
        // Turns the header's right-hand text into the save button.
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.save);
        tv_right.setTextColor(getResources().getColor(R.color.blue4));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringBuilder = new StringBuilder();//selected labels, joined by " | "
                StringBuilder intBuilder = new StringBuilder();//selected values, joined by ","
                // Collects labels and values of the selected entries in list order.
                for (int i = 0; i < list.size(); i++) {
                    int selected = list.get(i).getSelected();
                    if (1 == selected) {
                        String dictLabel = list.get(i).getDictLabel();
                        String dictValue = list.get(i).getDictValue();
                        stringBuilder.append(dictLabel).append(" | ");
                        intBuilder.append(dictValue).append(",");
                    }
                }
                Intent intent = new Intent();
                // With nothing selected, a message is shown and the screen stays open. Otherwise
                // the trailing " | " (3 characters) and "," are cut, and both strings are returned
                // under work_class and count with result code 220; for example, entries labelled A
                // and C with values 1 and 3 give "A | C" and "1,3".
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    Util.toast(AllTypeClassListActivity.this, "未选择任何一项");
                } else {
                    stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length());
                    intBuilder.delete(intBuilder.length() - 1, intBuilder.length());
                    intent.putExtra("work_class", stringBuilder.toString());
                    intent.putExtra("count", intBuilder.toString());
                    setResult(220, intent);
                    finish();
                }
            }
        });
    }
}

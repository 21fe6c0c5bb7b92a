/*
 * Lets the user pick a project: it asks the server for the projects of the stored user id, lists
 * them, and on a tap hands the chosen project's id, name and business number back to the caller
 * with result code 300 before closing. The list list1 is shared by the network callback, the
 * adapter, the tap handler and the result handler, so a row position always indexes into it. The
 * bottom button opens ModifyNameActivity for a new name, and a returned name is put at the top of
 * the list as a project with only its name set. The empty-state panel, the bottom button and the
 * list panel are switched together whenever the list's size may have changed.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.activity.recruit.ModifyNameActivity;
import com.obverel.yszm.adapter.item.ProjectItemAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.ProjectItemResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * @Description 项目列表 
 */
public class ProjectListActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private List<String> list;
    private LinearLayout ll_no_team;
    private View bottom_save;
    /**
     * Projects backing the adapter: filled from the server response, prepended to by
     * onActivityResult, and indexed by adapter position in the tap handler.
     */
    private List<ProjectItemResponse> list1;
    private SuperRecyclerView recyclerView;
    private ProjectItemAdapter adapter;
    private LinearLayout ll_team;
    private EditText et_search;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_team);

        context = this;
    }

    @Override
    protected void findViewById() {
        ll_no_team = (LinearLayout) findViewById(R.id.ll_no_team);
        bottom_save = findViewById(R.id.bottom_save);
        ll_team = (LinearLayout) findViewById(R.id.ll_team);
        et_search = (EditText) findViewById(R.id.et_search);
        // The search box is hidden and made unfocusable, so it neither shows nor takes input focus
        // on this screen.
        et_search.setVisibility(View.GONE);
        et_search.setFocusable(false);
        ((ImageView) findViewById(R.id.iv_flag)).setImageResource(R.mipmap.ic_no_project_can_choose);

        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        // Both lists are created fresh on each call, so a repeated call does not append server
        // results to an old set.
        list = new ArrayList<>();
        list1 = new ArrayList<>();

        // list was just created, so this always takes the empty branch: the empty-state panel
        // shows and the list and bottom button stay hidden until the response arrives.
        if (list.size() == 0) {
            ll_no_team.setVisibility(View.VISIBLE);
            bottom_save.setVisibility(View.GONE);
            ll_team.setVisibility(View.GONE);
        } else {
            ll_no_team.setVisibility(View.GONE);
            bottom_save.setVisibility(View.VISIBLE);
            ll_team.setVisibility(View.VISIBLE);
        }

        getProjectList();
    }

    /**
     * 获取项目列表
     */
    private void getProjectList() {
        // The stored user id is both the userId request parameter and the argument used to build
        // the session map passed with the request.
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);

        Map<String, Object> map = Util.getSessionMap1(this, user_id);

        Subscriber<HttpListResult<ProjectItemResponse>> subscriber = new Subscriber<HttpListResult<ProjectItemResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed by onCompleted or onError.
                showDialog(ProjectListActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                closeDialog();
            }

            @Override
            public void onNext(HttpListResult<ProjectItemResponse> httpListResult) {
                // Only a status string of "200" is acted on; any other status leaves the list and
                // the panels as they were.
                if ("200".equals(httpListResult.getStatus())) {
                    list1.addAll(httpListResult.getData());
                    // A new adapter is built over list1 on each successful response.
                    setAdapter();

                    if (list1.size() == 0) {
                        ll_no_team.setVisibility(View.VISIBLE);
                        bottom_save.setVisibility(View.GONE);
                        ll_team.setVisibility(View.GONE);
                    } else {
                        ll_no_team.setVisibility(View.GONE);
                        bottom_save.setVisibility(View.VISIBLE);
                        ll_team.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        HttpMethods.getInstance().getProjectList(subscriber, options, map);
    }

    private void setAdapter() {
        // The businessNo extra from the calling screen is handed to the adapter along with the
        // list.
        String businessNo = getIntent().getStringExtra("businessNo");
        adapter = new ProjectItemAdapter(this, businessNo, list1, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The tapped view's adapter position is the index into list1, since the adapter
                // was built on that list.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                ProjectItemResponse projectItemResponse = list1.get(position);
                Intent intent = new Intent();
                intent.putExtra("project_id", projectItemResponse.getId());
                intent.putExtra("project_name", projectItemResponse.getProjectName());
                intent.putExtra("businessNo", projectItemResponse.getBusinessNo());
                // The caller receives result code 300 with the project_id, project_name and
                // businessNo extras.
                setResult(300, intent);
                finish();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.choose_project);

        TextView tv_create_team = (TextView) findViewById(R.id.tv_create_team);
        tv_create_team.setText(R.string.create_project);
        // The create-project label gets its text but stays hidden, and the save label below is
        // hidden as well.
        tv_create_team.setVisibility(View.GONE);

        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setVisibility(View.GONE);

    }

    @Override
    protected void setOnClickListener() {
        // Only the bottom bar is given this activity as its click listener.
        bottom_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // name stays empty here, so both cases open the name editor with empty content.
        String name = "";
        switch (v.getId()) {
            case R.id.tv_create_team://创建项目
                Intent intent = new Intent(context, ModifyNameActivity.class);
                intent.putExtra("title", "项目名称");
                intent.putExtra("type", 7);
                intent.putExtra("content", TextUtils.isEmpty(name) ? "" : name);
                // Request code 200 with type 7 pairs with onActivityResult, which reacts to this
                // request only when the result code is 7.
                startActivityForResult(intent, 200);
                break;

            case R.id.bottom_save://保存
                Intent intent1 = new Intent(context, ModifyNameActivity.class);
                intent1.putExtra("title", "项目名称");
                intent1.putExtra("type", 7);
                intent1.putExtra("content", TextUtils.isEmpty(name) ? "" : name);
                startActivityForResult(intent1, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode) {
            // Result code 7 for request 200 carries the new project name in the name extra.
            if (7 == resultCode) {
                String name = data.getStringExtra("name");
                Log.d("fan", "name: " + name);

                // The new project gets only its name set and is inserted at index 0, so it becomes
                // the first row after the refresh.
                ProjectItemResponse project = new ProjectItemResponse();
                project.setProjectName(name);
                list1.add(0, project);
                adapter.notifyDataSetChanged();

                // The list now has at least one entry, so the panels are switched to the list
                // state.
                ll_no_team.setVisibility(View.GONE);
                bottom_save.setVisibility(View.VISIBLE);
                ll_team.setVisibility(View.VISIBLE);
            }
        }
    }

}

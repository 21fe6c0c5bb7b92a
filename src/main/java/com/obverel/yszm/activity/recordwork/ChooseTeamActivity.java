/*
 * Shows the user's team names, with an empty-state panel when there are none. getData starts from
 * a new empty list and builds a TeamAdapter over that same list instance. Either create button
 * opens CreateTeamActivity with request code 200. A result of 200 puts the returned "team_name" at
 * the front of the list, refreshes the adapter and leaves the empty state. Tapping a row toasts
 * that row's name. The list is shared by the adapter, the row click handler and onActivityResult.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.TeamAdapter;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班组
 */
public class ChooseTeamActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    private LinearLayout ll_no_team;
    private LinearLayout ll_team;
    private View bottom_save;
    private SuperRecyclerView recyclerView;
    private TeamAdapter adapter;
    /**
     * Backing data held by the adapter; new names go in at index 0, so the newest team shows
     * first.
     */
    private List<String> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_team);
    }

    @Override
    protected void findViewById() {
        ll_no_team = (LinearLayout) findViewById(R.id.ll_no_team);
        bottom_save = findViewById(R.id.bottom_save);
        ll_team = (LinearLayout) findViewById(R.id.ll_team);
        et_search = (EditText) findViewById(R.id.et_search);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        // A new list is empty here, so the first branch runs: the no-team panel shows and the list
        // panel and bottom bar are hidden.
        list = new ArrayList<>();
        if (list.size() == 0) {
            ll_no_team.setVisibility(View.VISIBLE);
            bottom_save.setVisibility(View.GONE);
            ll_team.setVisibility(View.GONE);
        } else {
            ll_no_team.setVisibility(View.GONE);
            bottom_save.setVisibility(View.VISIBLE);
            ll_team.setVisibility(View.VISIBLE);
        }
        // The adapter must be built over the same list object that onActivityResult later adds to,
        // or notifyDataSetChanged would not show new teams.
        setAdapter();
    }

    private void setAdapter() {
        adapter = new TeamAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Maps the tapped row view back to its adapter position and reads the name at that
                // index; e.g. the second row gives index 1.
                int itemPosition = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                Util.toast(ChooseTeamActivity.this, list.get(itemPosition));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.choose_team);
        ((TextView)findViewById(R.id.tv_save)).setText("+ 新建班组");
    }

    @Override
    protected void setOnClickListener() {
        bottom_save.setOnClickListener(this);
        findViewById(R.id.tv_create_team).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bottom bar and the empty-state link both open CreateTeamActivity with request
            // code 200, which onActivityResult checks for.
            case R.id.bottom_save:// 新建班组
                Util.toast(this, "点击新建班组");
                Intent intent = new Intent(this, CreateTeamActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_create_team:// 新建班组
                Util.toast(this, "创建新的班组");
                Intent intent1 = new Intent(this, CreateTeamActivity.class);
                startActivityForResult(intent1, 200);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200; a cancelled or other result leaves the list unchanged. When the
        // result is 200, data is read with no null check.
        if(requestCode == 200 && resultCode == 200){
            String name = data.getStringExtra("team_name");
            data.getStringExtra("team_id");
            // Inserts at the front; with ["A"] a new team "B" gives ["B", "A"], so "B" becomes the
            // first row.
            list.add(0,name);
            adapter.notifyDataSetChanged();
            // At least one entry now exists, so the screen switches from the empty state to the
            // list and bottom bar.
            ll_no_team.setVisibility(View.GONE);
            bottom_save.setVisibility(View.VISIBLE);
            ll_team.setVisibility(View.VISIBLE);
        }
    }
}

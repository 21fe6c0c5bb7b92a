/*
 * Shows each row of Constants.NATIONS in a vertical list with dividers. Tapping a row hands that
 * row's name and code back to the calling screen as the result and closes this one. The adapter is
 * built once in getData. Its click handler turns the tapped view back into a row index to pick the
 * entry.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.NationAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;

/**
 * @className ChooseNationActivity
 * @description 选择民族
 */

public class ChooseNationActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void getData() {
        setAdapter();
    }

    private void setAdapter() {
        NationAdapter adapter=new NationAdapter(this, Constants.NATIONS, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter position of the tapped row is also the index into NATIONS. So row 0
                // returns NATIONS[0][0] as nation and NATIONS[0][1] as code.
                int position=recyclerView.getRecyclerView().getChildAdapterPosition(view);
                Intent intent=new Intent();
                intent.putExtra("nation",Constants.NATIONS[position][0]);
                intent.putExtra("code",Constants.NATIONS[position][1]);
                // The caller must check for result code 4 to read the nation and code extras.
                setResult(4,intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle= (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.choose_nation);
    }

    @Override
    protected void setOnClickListener() {

    }
}

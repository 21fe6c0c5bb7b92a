/*
 * Offers a fixed three-row choice and returns the picked row to the caller. The "type" extra
 * selects the pair: 2 gives 点工 and 包工, 1 gives 工人 and 班组, each listed after "全部". The dict types
 * are "", "1" and "2". No request is made: getData builds the list and adapter in one pass, and a
 * tap returns result code 230 and finishes.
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
import com.obverel.yszm.adapter.WorkClassAdapter;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.AllTypeClassResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：点工或者包工
 */
public class WorkClockMamaActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void getData() {
        // Any value other than 1 or 2, including the default 0 when the extra is missing, leaves
        // all three entries unlabelled and the title unchanged, yet three rows are still added.
        int type = getIntent().getIntExtra("type", 0);
        List<AllTypeClassResponse> list = new ArrayList<>();
        AllTypeClassResponse allTypeClassResponse0 = new AllTypeClassResponse();
        AllTypeClassResponse allTypeClassResponse1 = new AllTypeClassResponse();
        AllTypeClassResponse allTypeClassResponse2 = new AllTypeClassResponse();
        if (2 == type) {
            ((TextView) findViewById(R.id.mTitle)).setText("选择包工或点工");
            allTypeClassResponse0.setDictLabel("全部");
            // An empty dict type marks the all choice, so the caller receives "" instead of "1" or
            // "2".
            allTypeClassResponse0.setDictType("");
            allTypeClassResponse1.setDictLabel("点工");
            allTypeClassResponse1.setDictType("1");
            allTypeClassResponse2.setDictLabel("包工");
            allTypeClassResponse2.setDictType("2");
        } else if (1 == type) {
            ((TextView) findViewById(R.id.mTitle)).setText("选择工人或班组");
            allTypeClassResponse0.setDictLabel("全部");
            allTypeClassResponse0.setDictType("");
            allTypeClassResponse1.setDictLabel("工人");
            allTypeClassResponse1.setDictType("1");
            allTypeClassResponse2.setDictLabel("班组");
            allTypeClassResponse2.setDictType("2");
        }
        list.add(allTypeClassResponse0);
        list.add(allTypeClassResponse1);
        list.add(allTypeClassResponse2);

        // Declared final so the anonymous click listener below can use it.
        final SuperRecyclerView recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        WorkClassAdapter adapter = new WorkClassAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Adapter position maps straight to the list index: 0 is "全部", and 1 and 2 are the
                // two options.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                AllTypeClassResponse allTypeClassResponse = list.get(position);
                String work_class = allTypeClassResponse.getDictLabel();
                String clock_mama_type = allTypeClassResponse.getDictType();
                Intent intent = new Intent();
                intent.putExtra("clock_mama", work_class);
                intent.putExtra("clock_mama_type", clock_mama_type);
                // The caller reads clock_mama (the label) and clock_mama_type (the dict type) from
                // result code 230. Only dict types are set in this class, so getDictType carries
                // the code.
                setResult(230, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }

}

/*
 * Shows the province names from the province string-array resource in a single-choice list.
 * getData builds the list and attaches it to the province ListView.
 */
package com.obverel.yszm.activity.recruit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity2 extends BaseActivity {


    private List<String> list;
    private String[] provinces;
    private String[] cities;
    private ListView lv_province;
    private ListView lv_city;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
    }

    @Override
    protected void findViewById() {
        lv_province = (ListView) findViewById(R.id.lv_province);
        lv_city = (ListView) findViewById(R.id.lv_city);
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // The province names are read from the resource array and handed to SingleChoiceAdapter as
        // an array, so the list order follows the resource order.
        provinces = getResources().getStringArray(R.array.province);
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(this, provinces);
        lv_province.setAdapter(adapter);
    }

    @Override
    protected void setData() {
    }

    @Override
    protected void setOnClickListener() {
    }
}

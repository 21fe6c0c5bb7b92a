/*
 * Links two lists. getProvinceCity fills the province list once the request answers, a province
 * tap fills the city list with that province's children, and a city tap returns its name and code.
 * provinces and cities hold the data behind each list, so an item's position indexes straight into
 * them.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.SingleChoiceAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.CityResponse;
import com.obverel.yszm.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 选择城市：省份列表在左，点选省份后右边列出其城市，点选城市返回
 * setResult(201, {city: 城市名, code: 城市编码})。省市来自 app/system/area/allList。
 */
public class ChooseCityActivity1 extends BaseActivity {

    private ListView lv_province;
    private ListView lv_city;
    /**
     * Replaced by the response; positions in lv_province index into it.
     */
    private List<CityResponse.DataBean> provinces = new ArrayList<>();
    /**
     * Always the data behind lv_city's current adapter, so the city click reads the matching
     * entry. It starts empty.
     */
    private List<CityResponse.DataBean> cities = new ArrayList<>();
    /**
     * Set only when provinces arrive. Province taps cannot come earlier because lv_province has no
     * adapter before that.
     */
    private SingleChoiceAdapter provinceAdapter;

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
        getProvinceCity();
    }

    /**
     * 获取省市列表
     */
    private void getProvinceCity() {
        String user_id = Util.getString(this, Constants.USER_ID);
        // The request has no parameters; only the session map goes with it.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        Subscriber<CityResponse> subscriber = new Subscriber<CityResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(ChooseCityActivity1.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                // A failure only closes the dialog and, when Util.showLog allows, logs the error.
                // Both lists stay empty.
                if (Util.showLog()) Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(CityResponse response) {
                // A "200" with null data is treated like a failure and shows the message.
                if ("200".equals(response.getStatus()) && response.getData() != null) {
                    provinces = response.getData();
                    // Names are copied in order, so row i shows provinces[i].
                    String[] names = new String[provinces.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = provinces.get(i).getName();
                    }
                    provinceAdapter = new SingleChoiceAdapter(ChooseCityActivity1.this, names);
                    lv_province.setAdapter(provinceAdapter);
                } else {
                    Util.toast(ChooseCityActivity1.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getProvinceCity(subscriber, options, sessionMap);
    }

    /**
     * 显示所选省份的城市
     */
    private void showCities(int position) {
        provinceAdapter.setSelectedPosition(position);
        List<CityResponse.DataBean> children = provinces.get(position).getChildren();
        // A province without children gives an empty city list instead of failing.
        cities = children == null ? new ArrayList<CityResponse.DataBean>() : children;
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        // A new adapter on each tap replaces the previous province's cities.
        lv_city.setAdapter(new SingleChoiceAdapter(this, names));
    }

    @Override
    protected void setData() {
    }

    @Override
    protected void setOnClickListener() {
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityResponse.DataBean city = cities.get(position);
                Intent intent = new Intent();
                intent.putExtra("city", city.getName());
                intent.putExtra("code", city.getCode());
                // Result 201 carries the city's name as "city" and its code as "code".
                setResult(201, intent);
                finish();
            }
        });
    }
}

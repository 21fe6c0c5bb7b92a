/*
 * Maps each receivable record onto the four slots of EngineeringRecordAdapter's record row.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;

import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.MoneyBackListResponse;

import java.util.List;

/**
 * 回款列表: way, amount, ratio and date of each receivable.
 */
public class MoneyBackListAdapter extends EngineeringRecordAdapter<MoneyBackListResponse.ListBean> {

    public MoneyBackListAdapter(Context context, List<MoneyBackListResponse.ListBean> list, MyItemClickListener listener) {
        super(context, list, listener);
    }

    /**
     * Way label is the title, amount the value, ratio the description and the receivable date the
     * extra, left blank when the time is 0.
     */
    @Override
    protected String[] texts(MoneyBackListResponse.ListBean item) {
        return new String[]{item.getReceivableWayLabel(), item.getReceivableAmount(),
                item.getReceivableRatio(), date(item.getReceivableTime())};
    }
}

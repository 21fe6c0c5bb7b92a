/*
 * Fills the shared record row with cost fields through EngineeringRecordAdapter.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;

import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.CostListResponse;

import java.util.List;

/**
 * 费用列表: name, amount and type of each cost.
 */
public class CostAdapter extends EngineeringRecordAdapter<CostListResponse.ListBean> {

    public CostAdapter(Context context, List<CostListResponse.ListBean> list, MyItemClickListener listener) {
        super(context, list, listener);
    }

    /**
     * The extra slot is an empty string rather than left out, because the base class sets one view
     * per array element. With only three elements, a recycled row would keep a previous record's
     * extra text.
     */
    @Override
    protected String[] texts(CostListResponse.ListBean item) {
        return new String[]{item.getCostName(), item.getCostAmount(),
                item.getCostTypeLable(), ""};
    }
}

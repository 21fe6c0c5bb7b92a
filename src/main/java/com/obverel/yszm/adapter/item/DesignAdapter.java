/*
 * Fills the shared record row with survey and design fields through EngineeringRecordAdapter.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;

import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.DesignListResponse;

import java.util.List;

/**
 * 勘察设计列表: design unit, department and period of each record.
 */
public class DesignAdapter extends EngineeringRecordAdapter<DesignListResponse.ListBean> {

    public DesignAdapter(Context context, List<DesignListResponse.ListBean> list, MyItemClickListener listener) {
        super(context, list, listener);
    }

    /**
     * The value slot is blank and the extra slot is the start-to-end span. With both times 0, the
     * span still shows " ~ ".
     */
    @Override
    protected String[] texts(DesignListResponse.ListBean item) {
        return new String[]{item.getDesignUnits(), "",
                item.getDeptName(), span(item.getStartTime(), item.getEndTime())};
    }
}

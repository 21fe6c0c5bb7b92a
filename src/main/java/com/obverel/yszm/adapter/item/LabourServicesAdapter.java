/*
 * Maps each labour service record onto the four slots of EngineeringRecordAdapter's record row.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;

import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.LabourServicesListResponse;

import java.util.List;

/**
 * 劳务列表: project, labour amount, payment and period of each service.
 */
public class LabourServicesAdapter extends EngineeringRecordAdapter<LabourServicesListResponse.ListBean> {

    public LabourServicesAdapter(Context context, List<LabourServicesListResponse.ListBean> list, MyItemClickListener listener) {
        super(context, list, listener);
    }

    /**
     * Project name is the title, labour amount the value, payment method the description and
     * start-to-end span the extra. An end time of 0 leaves the text ending in " ~ ".
     */
    @Override
    protected String[] texts(LabourServicesListResponse.ListBean item) {
        return new String[]{item.getProjectName(), item.getLaborAmount(),
                item.getMethodOfPayment(), span(item.getStartTime(), item.getEndTime())};
    }
}

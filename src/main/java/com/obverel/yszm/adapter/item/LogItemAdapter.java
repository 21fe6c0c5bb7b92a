/*
 * Maps each work log onto the four slots of EngineeringRecordAdapter's record row.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;

import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.LogListResponse;

import java.util.List;

/**
 * 日志列表: date, writer and today's summary of each log.
 */
public class LogItemAdapter extends EngineeringRecordAdapter<LogListResponse.ListBean> {

    public LogItemAdapter(Context context, List<LogListResponse.ListBean> list, MyItemClickListener listener) {
        super(context, list, listener);
    }

    /**
     * The formatted work date is the title, blank when the time is 0, and tomorrow's plan fills
     * the extra line.
     */
    @Override
    protected String[] texts(LogListResponse.ListBean item) {
        return new String[]{date(item.getWorkTime()), item.getUserName(),
                item.getTodaySummary(), item.getTomorrowPlan()};
    }
}

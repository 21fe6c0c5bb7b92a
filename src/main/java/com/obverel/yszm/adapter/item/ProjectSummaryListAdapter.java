/*
 * Maps each project summary onto the four slots of EngineeringRecordAdapter's record row.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;

import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.ProjectSummaryListResponse;

import java.util.List;

/**
 * 项目总结列表: project, settlement amount, actual cost and date of each summary.
 */
public class ProjectSummaryListAdapter extends EngineeringRecordAdapter<ProjectSummaryListResponse.ListBean> {

    public ProjectSummaryListAdapter(Context context, List<ProjectSummaryListResponse.ListBean> list, MyItemClickListener listener) {
        super(context, list, listener);
    }

    /**
     * Project name is the title, actual settlement amount the value, actual cost the description
     * and summary date the extra, blank when the time is 0.
     */
    @Override
    protected String[] texts(ProjectSummaryListResponse.ListBean item) {
        return new String[]{item.getProjectName(), item.getActualSettlementAmount(),
                item.getActualCost(), date(item.getSummaryTime())};
    }
}

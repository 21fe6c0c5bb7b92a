/*
 * Maps each implementation stage onto the four slots of EngineeringRecordAdapter's record row.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;

import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.ProjectImplementationListResponse;

import java.util.List;

/**
 * 项目实施: the stages of one stage classification, with status, person in charge and planned period.
 */
public class ImplementationItemAdapter extends EngineeringRecordAdapter<ProjectImplementationListResponse.ImplementationStagesBean> {

    public ImplementationItemAdapter(Context context, List<ProjectImplementationListResponse.ImplementationStagesBean> list, MyItemClickListener listener) {
        super(context, list, listener);
    }

    /**
     * Stage name is the title, status label the value, person in charge the description and
     * planned start-to-end span the extra. Unset times of 0 show blank on either side of " ~ ".
     */
    @Override
    protected String[] texts(ProjectImplementationListResponse.ImplementationStagesBean item) {
        return new String[]{item.getStageName(), item.getStageStatusLabel(),
                item.getPrincipal(), span(item.getPlanStartTime(), item.getPlanEndTime())};
    }
}

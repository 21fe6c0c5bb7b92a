/*
 * Lists work-experience entries, each with a project name, a start-to-end date range followed by
 * the place, and a note. Each row has two click targets bound with its position: the row body
 * calls listener and the edit label calls listener1. The edit label is shown only when the adapter
 * was built with type 1.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.response.WorkExperienceResponse;
import com.obverel.yszm.util.Util;

import java.util.List;

public class ProjectExperienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WorkExperienceResponse> list;
    private Context context;
    /**
     * Mode flag: 1 shows the edit label on every row, and any other value hides it.
     */
    private int type;
    /**
     * Fired by a tap on ll_item, the row body, with the bound position.
     */
    private MyItemClickPositionListener listener;
    /**
     * Fired by a tap on tv_edit. It can only be tapped when type is 1, because otherwise the label
     * is GONE.
     */
    private MyItemClickPositionListener listener1;

    public ProjectExperienceAdapter(Context context,int type,List<WorkExperienceResponse> list,MyItemClickPositionListener listener,MyItemClickPositionListener listener1){
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;
        this.listener1 = listener1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_project_name;
        private final TextView tv_time_city;
        private final TextView tv_desc;
        private final TextView tv_edit;
        private final LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_project_name = itemView.findViewById(R.id.tv_project_name);
            tv_time_city = itemView.findViewById(R.id.tv_time_city);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            ll_item = itemView.findViewById(R.id.ll_item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the next line sets match-parent width (-1) and
        // wrap-content height (-2).
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_experience,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
        // No click listener is attached here. Both are set in onBindViewHolder, where the position
        // is known.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder){
            WorkExperienceResponse workExperienceResponse = list.get(position);
            String projectName = workExperienceResponse.getProjectName();
            // Both times are formatted by Util.getFormatTime1. The row text is the start time,
            // "至", the end time, two spaces, then the place name.
            long endTime = workExperienceResponse.getEndTime();
            long startTime = workExperienceResponse.getStartTime();
            String place = workExperienceResponse.getPlaceName();
            workExperienceResponse.getCode();
            String note = workExperienceResponse.getNote();
            ((ViewHolder) holder).tv_project_name.setText(projectName);
            ((ViewHolder) holder).tv_time_city.setText(Util.getFormatTime1(startTime)+"至"+Util.getFormatTime1(endTime)+"  "+place);
            ((ViewHolder) holder).tv_desc.setText(note);
            ((ViewHolder) holder).tv_edit.setVisibility(1 == type?View.VISIBLE:View.GONE);
            ((ViewHolder) holder).tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured as it was at bind time. Both listeners are replaced on
                    // every bind, so a reused view reports the position it was most recently bound
                    // to.
                    listener1.onItemClick(position);
                }
            });
            ((ViewHolder) holder).ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null?0:list.size();
    }
}

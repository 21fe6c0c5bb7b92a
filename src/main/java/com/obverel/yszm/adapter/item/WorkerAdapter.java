/*
 * Binds worker profile rows with name, avatar, work type, expected place, and a type badge whose
 * color and secondary line depend on the worker type. Type 1 shows a proficiency line and takes
 * its chips from the work type label. Any other type shows a team size and takes its chips from
 * the leader's work type label. The chosen label string is split on '|' into GameLabel chips, and
 * tapping a row hands its view to the caller.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obverel.yszm.R;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.label.GameLabel;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.UserPersonResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.waterfall.LabelListView;

import java.util.ArrayList;
import java.util.List;

public class WorkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserPersonResponse> list;
    private MyItemClickListener listener;

    public WorkerAdapter(Context context, List<UserPersonResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflated view has no layout parameters, so width and height are set
        // on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_worker, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attached once per created row, this listener gets the row view rather than a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            UserPersonResponse resumeBean = list.get(position);
            // The worker type decides the badge color, the tv_work_age text and which label string
            // feeds the chips below.
            int findWorkType = resumeBean.getWorkersType();
            ((ViewHolder) holder).tv_name.setText(resumeBean.getRealName());
            ((ViewHolder) holder).iv_head.setImageURI(Util.server("http://files.example/"+resumeBean.getProfilePhoto()));
            ((ViewHolder) holder).tv_work_class1.setText(TextUtils.isEmpty(resumeBean.getWorkTypeLabel())?"":resumeBean.getWorkTypeLabel());
            ((ViewHolder) holder).tv_city.setText(resumeBean.getExpectedWorkPlaceLabel());

            ((ViewHolder) holder).tv_worker_type.setText(resumeBean.getWorkersTypeLabel());
            String labelStr;
            // Type 1 gets the green badge, the proficiency label and chips from getWorkTypeLabel,
            // the same string shown in tv_work_class1. Every other value gets the yellow badge,
            // the team count with a person suffix and chips from getLeaderWorkTypeLabel.
            if (1 == findWorkType) {
                ((ViewHolder) holder).tv_worker_type.setBackgroundResource(R.drawable.shape_green1);
                ((ViewHolder) holder).tv_work_age.setText("技能等级：" + resumeBean.getProficiencyLabel());
                labelStr = resumeBean.getWorkTypeLabel();
            } else {
                ((ViewHolder) holder).tv_worker_type.setBackgroundResource(R.drawable.shape_yellow5);
                ((ViewHolder) holder).tv_work_age.setText("队伍人数：" + resumeBean.getTeamNum() + "人");
                labelStr = resumeBean.getLeaderWorkTypeLabel();
            }
            // An empty or null label string hides the chip row, so a recycled holder never shows
            // another worker's chips.
            if (!TextUtils.isEmpty(labelStr)) {
                ArrayList<GameLabel> adList = new ArrayList<>();
                // The bar is escaped because split takes a regex. "a|b" yields two chips, each
                // styled black on white with a gray outline.
                String[] split = labelStr.split("\\|");
                for (int i = 0; i < split.length; i++) {
                    GameLabel label = new GameLabel();
                    label.name = split[i];
                    label.textColor = Constants.BLACK1;
                    label.backgroundColor = Constants.WHITE;
                    label.strokeColor = Constants.GRAY_LINE;
                    adList.add(label);
                }
                ((ViewHolder) holder).lv_water_fall.setSize(36);
                ((ViewHolder) holder).lv_water_fall.setData(adList);
                ((ViewHolder) holder).lv_water_fall.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).lv_water_fall.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * tv_worker_type is bound to the view with id tv_work_class2, not to an id of the same name.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_work_age;
        private final TextView tv_name;
        private final TextView tv_work_class1;
        private final TextView tv_city;
        private final SimpleDraweeView iv_head;
        private final TextView tv_worker_type;
        private final LabelListView lv_water_fall;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_work_age = itemView.findViewById(R.id.tv_work_age);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_work_class1 = itemView.findViewById(R.id.tv_work_class1);
            tv_city = itemView.findViewById(R.id.tv_city);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_worker_type = itemView.findViewById(R.id.tv_work_class2);
            lv_water_fall = itemView.findViewById(R.id.lv_water_fall);
        }
    }
}

/*
 * Shows a menu of project sections, each row with a name, an unfinished-count badge and a section
 * icon chosen by the item's type. The badge appears only for a positive count. Icons are set only
 * when the list holds more than one item; with a single item the icon view is left as it is. Row
 * taps go to MyItemClickListener as the row view.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.MenuListResponse;

import java.util.List;

public class ProjectItemAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. getItemCount treats null as empty, and onBindViewHolder reads entries by
     * position.
     */
    private List<MenuListResponse.ListBean> list;
    private Context context;
    private MyItemClickListener listener;

    public ProjectItemAdapter1(Context context,List<MenuListResponse.ListBean> list,MyItemClickListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_project;
        private final TextView tv_unfinished;
        private final ImageView iv_project;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_project = itemView.findViewById(R.id.tv_project);
            tv_unfinished = itemView.findViewById(R.id.tv_unfinished);
            iv_project = itemView.findViewById(R.id.iv_project);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the next line sets match-parent width (-1) and
        // wrap-content height (-2).
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_content,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the view captured from onCreateViewHolder, which is the same row view
                // that was clicked.
                listener.onItemClick(view);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
            ((ViewHolder) holder).tv_project.setText(list.get(position).getMenuName());
            // A count above zero is shown as text, so 3 shows "3". A count of zero or less hides
            // the badge.
            int commissionCount = list.get(position).getCommissionCount();
            if (commissionCount > 0){
                ((ViewHolder) holder).tv_unfinished.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_unfinished.setText(String.valueOf(commissionCount));
            }else {
                ((ViewHolder) holder).tv_unfinished.setVisibility(View.GONE);
            }
            int type = list.get(position).getType();
            // With one item or none this block is skipped, and iv_project keeps whatever image it
            // already had.
            if (list.size() > 1){
                // Types 2 and 5 share zcgl_design, and types 3 and 6 share zcgl_project_doing. A
                // type outside 1 to 12 sets no image.
                switch (type){
                    case 1:
                        // 基础信息
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.ic_base_information);
                        break;
                    case 2:
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_design);
                        break;
                    case 3:
                        // 施工中
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_project_doing);
                        break;
                    case 4:
                        // 合同信息
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_contract_name);
                        break;
                    case 5:
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_design);
                        break;
                    case 6:
                        // 施工中
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_project_doing);
                        break;
                    case 7:
                        // 材料设备
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_material_equipment);
                        break;
                    case 8:
                        // 基础数据
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_base_data);
                        break;
                    case 9:
                        // 费用管理
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_cost);
                        break;
                    case 10:
                        // 回款信息
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_bakc_money);
                        break;
                    case 11:
                        // 项目汇总
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_project_summary);
                        break;
                    case 12:
                        ((ViewHolder) holder).iv_project.setImageResource(R.mipmap.zcgl_report_form);
                        break;
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null?0:list.size();
    }
}

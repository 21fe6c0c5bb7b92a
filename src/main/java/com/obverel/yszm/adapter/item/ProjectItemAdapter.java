/*
 * Lists projects by name and shows a select icon on the project whose business number matches the
 * one given to the constructor. Taps are forwarded as the row view to the MyItemClickListener. The
 * marked project is fixed by the constructor argument and is not changed here.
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
import com.obverel.yszm.response.ProjectItemResponse;

import java.util.List;

public class ProjectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<ProjectItemResponse> list;
    private Context context;
    private MyItemClickListener listener;
    /**
     * Business number of the project to mark. If it is null, no row matches, because equals on a
     * non-null string returns false for null.
     */
    private String businessNo;

    public ProjectItemAdapter(Context context,String businessNo,List<ProjectItemResponse> list,MyItemClickListener listener){
        this.context = context;
        this.list = list;
        this.businessNo = businessNo;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_name;
        private final ImageView iv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the next line sets match-parent width (-1) and
        // wrap-content height (-2).
        View view = LayoutInflater.from(context).inflate(R.layout.item_work_class,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
        // Set once per created view, so the listener gets the row view and no position.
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
        if (holder instanceof ViewHolder){
            ProjectItemResponse projectItemResponse = list.get(position);
            ((ViewHolder) holder).tv_name.setText(projectItemResponse.getProjectName());
            // equals is called on the item's value, so each item's business number must be
            // non-null. Both branches set the visibility, so a reused row never keeps an earlier
            // checkmark.
            if (projectItemResponse.getBusinessNo().equals(businessNo)){
                ((ViewHolder) holder).iv_select.setVisibility(View.VISIBLE);
            }else {
                ((ViewHolder) holder).iv_select.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null?0:list.size();
    }
}

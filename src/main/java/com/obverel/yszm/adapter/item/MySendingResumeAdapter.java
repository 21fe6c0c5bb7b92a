/*
 * Lists the resumes the user has sent, one row per entry, showing the construction unit name, an
 * employment-type badge and the formatted delivery time. Rows are inflated at full width, and taps
 * pass only the row view to the MyItemClickListener.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.MySendingResumeResponse;
import com.obverel.yszm.util.Util;

import java.util.List;

public class MySendingResumeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference. getItemCount treats null as empty, while onBindViewHolder reads entries
     * by position.
     */
    private List<MySendingResumeResponse.ListBean> list;
    private MyItemClickListener listener;

    public MySendingResumeAdapter(Context context , List<MySendingResumeResponse.ListBean> list , MyItemClickListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_company_name;
        private final TextView tv_type;
        private final TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_company_name = itemView.findViewById(R.id.tv_company_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the XML root's params are lost. The next line sets width to
        // match-parent (-1) and height to wrap-content (-2).
        View view = LayoutInflater.from(context).inflate(R.layout.item_sending_resume,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
        // Registered once per created row, so the listener gets the row view and no position.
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
            // A null or empty unit name is written as an empty string, so a reused row does not
            // keep the previous company text.
            MySendingResumeResponse.ListBean response = list.get(position);
            ((ViewHolder) holder).tv_company_name.setText(TextUtils.isEmpty(response.getConstructionUnitName())?"":response.getConstructionUnitName());
            // Only 1 and 2 get a badge: 1 uses shape_green1 with "点工", and 2 uses shape_yellow5
            // with "包工". Any other value sets neither text nor background.
            int employmentType = response.getEmploymentType();
            if (1 == employmentType){
                // 点工
                ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_green1);
                ((ViewHolder) holder).tv_type.setText("点工");
            }else if (2 == employmentType){
                // 包工
                ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_yellow5);
                ((ViewHolder) holder).tv_type.setText("包工");
            }
            ((ViewHolder) holder).tv_time.setText(Util.getFormatTime1(response.getDeliveryTime()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null?0:list.size();
    }
}

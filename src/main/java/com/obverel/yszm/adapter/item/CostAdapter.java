package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.CostListResponse;

import java.util.List;

/**
 * 费用列表: name, amount and type of each cost.
 */
public class CostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CostListResponse.ListBean> list;
    private Context context;
    private MyItemClickListener listener;

    public CostAdapter(Context context, List<CostListResponse.ListBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_value;
        private final TextView tv_desc;
        private final TextView tv_extra;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_extra = itemView.findViewById(R.id.tv_extra);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_engineering_record, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The row view itself goes to the listener, which maps it back with getChildAdapterPosition.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(view);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            CostListResponse.ListBean item = list.get(position);
            viewHolder.tv_title.setText(item.getCostName());
            viewHolder.tv_value.setText(item.getCostAmount());
            viewHolder.tv_desc.setText(item.getCostTypeLable());
            viewHolder.tv_extra.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}

/*
 * Shows each person who still has unsettled wages as a RecyclerView row with their name and their
 * amount after a ￥ sign, and passes row taps to the listener given to the constructor. The
 * constructor keeps a reference to the list, so a caller that changes the list must also notify
 * the adapter. onCreateViewHolder builds a row, and onBindViewHolder fills in its text and
 * attaches its click handler.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.response.bean.NoSettlementUserBean;

import java.util.List;

/**
 * 未结工资：每人的名字和未结金额
 */
public class UnsettledSalaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to get a LayoutInflater when a new row is built.
     */
    private Context context;
    /**
     * May be null, in which case getItemCount reports no rows and nothing is bound.
     */
    private List<NoSettlementUserBean> list;
    private MyItemClickPositionListener listener;

    public UnsettledSalaryAdapter(Context context, List<NoSettlementUserBean> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the layout root's own size settings, so the next line
        // gives the row full width and a height that fits its content.
        View view = LayoutInflater.from(context).inflate(R.layout.item_unsettled_salary, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only one view type is ever created, so holders from onCreateViewHolder always pass this
        // check.
        if (holder instanceof ViewHolder) {
            // The amount is joined to the ￥ sign as text, so a value of 120.5 shows as ￥120.5.
            NoSettlementUserBean bean = list.get(position);
            ((ViewHolder) holder).tv_name.setText(bean.getNoSettlementName());
            ((ViewHolder) holder).tv_amount.setText("￥" + bean.getNoSettlementAmount());
            // Each bind sets a new click listener, which replaces the one left on a recycled row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the row is tapped rather than when it was bound,
                    // so a row that has moved since binding reports its current index.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Finds both text views once per row, so binding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_amount;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_amount = itemView.findViewById(R.id.tv_amount);
        }
    }
}

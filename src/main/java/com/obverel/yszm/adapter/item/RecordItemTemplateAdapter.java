/*
 * Shows the user's item templates in a RecyclerView, one item_record_item_template row each with
 * the name and a price-per-unit line. Every row click goes to the MyItemClickListener with the row
 * view. The list is read on each bind, so its order decides both what is shown and the position
 * the listener gets.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.bean.RecordItemTemplateBean;

import java.util.List;

/**
 * The user's item names (子目) with their unit and last price. A tap passes the row view to the
 * listener, which finds the position with getChildAdapterPosition.
 */
public class RecordItemTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<RecordItemTemplateBean> list;
    private final MyItemClickListener listener;

    public RecordItemTemplateAdapter(Context context, List<RecordItemTemplateBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_price;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout's own root size. Unlike
        // the adapters that pass a null root, no layout params are set here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_item_template, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A recent price of 30 with unit "吨" reads "30元/吨". A null unit name leaves "30元/" rather
        // than the word null.
        RecordItemTemplateBean bean = list.get(position);
        ((ViewHolder) holder).tv_name.setText(bean.getSubitemName());
        ((ViewHolder) holder).tv_price.setText(bean.getRecentlyPrice() + "元/" + (bean.getItemUnitName() == null ? "" : bean.getItemUnitName()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }
}

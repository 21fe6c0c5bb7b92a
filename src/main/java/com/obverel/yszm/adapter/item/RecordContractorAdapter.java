/*
 * Shows the sub-items of a contracted work record in a RecyclerView, one item_record_contractor
 * row each, numbered from 1. Rows take no clicks, so the adapter needs only the context and the
 * list, which it reads on each bind.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.response.bean.RecordContractorItemBean;

import java.util.List;

/**
 * 包工详情的清单子项：名称、单价 × 数量、工资
 */
public class RecordContractorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecordContractorItemBean> list;

    public RecordContractorAdapter(Context context, List<RecordContractorItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root drops the row's own layout size, hence the match-parent width and
        // wrap-content height set on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_contractor, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Row numbers are position plus one, so the first row reads "# 1". A price of 12, item
            // number of 3 and unit "m" give "单价：12  数量：3m". A null unit name appends nothing,
            // instead of the text "null" that string concatenation would add.
            RecordContractorItemBean bean = list.get(position);
            ((ViewHolder) holder).tv_number.setText("# " + (position + 1));
            ((ViewHolder) holder).tv_sub_item_name.setText(bean.getSubitemName());
            ((ViewHolder) holder).tv_price_count.setText("单价：" + bean.getPrice() + "  数量：" + bean.getItemNum()
                    + (bean.getItemUnitName() == null ? "" : bean.getItemUnitName()));
            ((ViewHolder) holder).tv_mama_worker_salary.setText("工资：" + bean.getContractorWage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_number;
        private final TextView tv_sub_item_name;
        private final TextView tv_price_count;
        private final TextView tv_mama_worker_salary;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_sub_item_name = itemView.findViewById(R.id.tv_sub_item_name);
            tv_price_count = itemView.findViewById(R.id.tv_price_count);
            tv_mama_worker_salary = itemView.findViewById(R.id.tv_mama_worker_salary);
        }
    }
}

/*
 * Feeds a ListView-style widget from a list of CommonUnitBean, showing each entry's dict label and
 * reporting taps on that label by position. CommonViewHolder receives the recycled view, the
 * parent and the item_unit layout, and getView returns the row view it holds.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.response.bean.CommonUnitBean;
import com.obverel.yszm.view.CommonViewHolder;

import java.util.List;

public class UnitAdapter extends BaseAdapter {
    private Context context;
    private List<CommonUnitBean> unit;
    private MyItemClickPositionListener listener;

    public UnitAdapter(Context context, List<CommonUnitBean> data, MyItemClickPositionListener listener) {
        this.context = context;
        this.unit = data;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Both branches of the conditional return unit.size(), so the count is just the list size
        // and the list must not be null.
        return unit.size() == 0 ? 0 : unit.size();
    }

    @Override
    public Object getItem(int i) {
        return unit.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CommonViewHolder holder = CommonViewHolder.createCVH(view, viewGroup, R.layout.item_unit);
        TextView tv_name = holder.getTv(R.id.tv_name);
        tv_name.setText(unit.get(i).getDictLabel());
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name text is clickable, and the final index i is captured so the
                // listener reports this row's position.
                listener.onItemClick(i);
            }
        });
        return holder.convertView;
    }
}

/*
 * Backs a ListView of strings with a single highlighted row, kept as one index. Callers set or
 * clear the index with setSelectedPosition, which redraws the list so getView recolours every row.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obverel.yszm.R;

/**
 * A ListView adapter over plain strings where one row at most is chosen; the chosen row is drawn
 * in blue on white, the others in black on grey.
 */
public class SingleChoiceAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    /**
     * Starts at -1, which matches no position, so no row is highlighted until one is set.
     */
    private int selectedPosition = -1;

    public SingleChoiceAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置选中行，-1 为不选
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is rebound rather than inflated again. Both text color and background are
        // set on every call, so a row once highlighted loses it when reused for another position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_choice, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(items[position]);
        boolean selected = position == selectedPosition;
        tv_name.setTextColor(context.getResources().getColor(selected ? R.color.blue4 : R.color.black1));
        convertView.setBackgroundResource(selected ? R.color.white : R.color.white1);
        return convertView;
    }
}

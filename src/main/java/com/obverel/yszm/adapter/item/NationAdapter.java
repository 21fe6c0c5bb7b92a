/*
 * Lists nations in a RecyclerView from a two-dimensional string array, showing only the name of
 * each entry in an item_nation row. Clicks hand the row view to the MyItemClickListener. The
 * listener works out the position and can read the matching code from the same array.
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

/**
 * 选择民族适配器，每项为 {名称, 代码}
 */
public class NationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Each inner array must hold the name at index 0. Rows follow the outer array's order, so a
     * position indexes straight into it.
     */
    private String[][] nations;
    private MyItemClickListener listener;

    public NationAdapter(Context context, String[][] nations, MyItemClickListener listener) {
        this.context = context;
        this.nations = nations;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the layout's root size is lost, which is why match-parent width and
        // wrap-content height are set next.
        View view = LayoutInflater.from(context).inflate(R.layout.item_nation, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The clicked row itself is passed; the caller gets its position from the RecyclerView.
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
            ((ViewHolder) holder).tv_name.setText(nations[position][0]);
        }
    }

    @Override
    public int getItemCount() {
        return nations == null ? 0 : nations.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}

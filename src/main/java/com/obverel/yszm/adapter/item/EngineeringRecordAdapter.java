package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.util.Util;

import java.util.List;

/**
 * A list of a project's records in the row item_engineering_record: each subclass says what a
 * record shows as its title, value, description and extra line.
 */
public abstract class EngineeringRecordAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> list;
    private Context context;
    private MyItemClickListener listener;

    protected EngineeringRecordAdapter(Context context, List<T> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /** The row's title, value, description and extra line. */
    protected abstract String[] texts(T item);

    /** A time as "yyyy-MM-dd"; 0 is unset and shown blank. */
    protected static String date(long time) {
        return 0 == time ? "" : Util.getFormatTime1(time);
    }

    /** A time span as "yyyy-MM-dd ~ yyyy-MM-dd". */
    protected static String span(long start, long end) {
        return date(start) + " ~ " + date(end);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView[] texts;

        public ViewHolder(View itemView) {
            super(itemView);
            texts = new TextView[]{itemView.findViewById(R.id.tv_title), itemView.findViewById(R.id.tv_value),
                    itemView.findViewById(R.id.tv_desc), itemView.findViewById(R.id.tv_extra)};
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
        String[] values = texts(list.get(position));
        for (int i = 0; i < values.length; i++) {
            ((ViewHolder) holder).texts[i].setText(values[i]);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}

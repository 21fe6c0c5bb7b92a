/*
 * Lists work-type categories by their dictionary label. Categories whose selected flag equals 1
 * are marked with a visible tick icon and blue4 text. Row taps go to MyItemClickListener as the
 * tapped view, so the caller has to resolve the position itself.
 */
package com.obverel.yszm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.AllTypeClassResponse;

import java.util.List;

/**
 * 工种分类
 */
public class WorkClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AllTypeClassResponse> list;
    private MyItemClickListener listener;

    public WorkClassAdapter(Context context, List<AllTypeClassResponse> list, MyItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_work_class, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attached once per created holder on the whole row; it passes the view rather than a
        // position, so the caller maps the view to a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            AllTypeClassResponse allTypeClassResponse = list.get(position);
            String s = allTypeClassResponse.getDictLabel();
            ((ViewHolder) holder).tv_name.setText(s);
            // Only a value of 1 counts as selected. Both the icon and the colour are set on every
            // bind, because recycled rows keep their previous state otherwise.
            int selected = allTypeClassResponse.getSelected();
            ((ViewHolder) holder).iv_select.setVisibility(1 == selected ? View.VISIBLE : View.GONE);
            if (1 == selected) {
                ((ViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.blue4));
            } else {
                ((ViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.black1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private ImageView iv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}

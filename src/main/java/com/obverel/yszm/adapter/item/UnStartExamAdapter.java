/*
 * Shows one exam button per list entry, alternates its look by row position, and reports taps on
 * that button to the caller as a position. The list supplies the row count, while the button text
 * and background come from string and drawable resources chosen in onBindViewHolder.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickPositionListener;

import java.util.List;

public class UnStartExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> list;
    private Context context;
    private MyItemClickPositionListener listener;

    public UnStartExamAdapter(Context context, List<String>DataBean, MyItemClickPositionListener listener) {
        this.list = DataBean;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflated view has no layout parameters, so full width and content
        // height are set here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_unstart_exam, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Parity picks the state: even positions such as 0 and 2 get join_exam1 on
            // shape_blue1, and odd ones such as 1 and 3 get unstart_exam on shape_gray4. Both
            // branches set text and background, so a recycled holder never keeps the other state.
            if (position % 2 == 0) {
                ((ViewHolder) holder).tv_start_exam.setText(R.string.join_exam1);
                ((ViewHolder) holder).tv_start_exam.setBackgroundResource(R.drawable.shape_blue1);
            } else {
                ((ViewHolder) holder).tv_start_exam.setText(R.string.unstart_exam);
                ((ViewHolder) holder).tv_start_exam.setBackgroundResource(R.drawable.shape_gray4);
            }
            ((ViewHolder) holder).tv_start_exam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time. The listener is replaced on
                    // every bind, so a recycled holder reports the position it was last bound to.
                    listener.onItemClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_start_exam;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_start_exam = itemView.findViewById(R.id.tv_start_exam);
        }
    }
}

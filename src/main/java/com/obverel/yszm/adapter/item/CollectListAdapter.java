/*
 * Shows a RecyclerView of question banks, one item_collect_library row per QuestionBankResponse,
 * with the bank name and a count line built from its collected number. The adapter reads the list
 * it was given on each bind and count. Every row click is forwarded to the MyItemClickListener
 * with the row view, and the listener must work out the position itself.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.study.QuestionBankResponse;

import java.util.List;

/**
 * Lists question banks, each with the number of its questions the user collected.
 */
public class CollectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<QuestionBankResponse> list;
    private Context context;
    private MyItemClickListener listener;

    public CollectListAdapter(Context context, List<QuestionBankResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final TextView tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's own root size, so the next line sets width
        // to match the parent (-1) and height to wrap content (-2).
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_library, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // For a bank with a collect count of 5, the count view reads "已收藏 5 题".
            QuestionBankResponse bankResponse = list.get(position);
            ((ViewHolder) holder).tv_name.setText(bankResponse.getLibraryName());
            ((ViewHolder) holder).tv_count.setText("已收藏 " + bankResponse.getCollectCount() + " 题");
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is then never asked to read it.
        return list == null ? 0 : list.size();
    }
}

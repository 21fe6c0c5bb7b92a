/*
 * Lists question banks by name, with a checkmark on each bank whose selected flag is 1. Rows
 * forward taps as the clicked view to the MyItemClickListener. The adapter never changes the flag
 * itself, so a new selection shows only after the caller updates the items and notifies.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.study.QuestionBankResponse;

import java.util.List;

public class QuestionBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. getItemCount treats null as empty.
     */
    private List<QuestionBankResponse> list;
    private Context context;
    private MyItemClickListener listener;

    public QuestionBankAdapter(Context context,List<QuestionBankResponse> list, MyItemClickListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_item;
        private ImageView iv_selected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item = itemView.findViewById(R.id.tv_item);
            iv_selected = itemView.findViewById(R.id.iv_selected);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the next line sets match-parent width (-1) and
        // wrap-content height (-2).
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_bank,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
        // The listener is set on the row root, so v is the row view. No position is passed.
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
        if (holder instanceof ViewHolder){
            QuestionBankResponse response = list.get(position);
            String type = response.getLibraryName();
            ((ViewHolder) holder).tv_item.setText(type);
            // Only the value 1 shows the checkmark; 0 or any other value hides it. Both cases set
            // the visibility, so a reused row is reset.
            int selected = response.getSelected();
            ((ViewHolder) holder).iv_selected.setVisibility(1 == selected?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null?0:list.size();
    }
}

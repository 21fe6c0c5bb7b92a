/*
 * Lists search results as RecyclerView rows, each showing one question's text styled by
 * FindKeyUtil against the search key given at construction. Each row gets its click listener once,
 * when it is created, and that listener hands the tapped row's view to the caller. Binding only
 * replaces the question text, so the key and list stay as passed in for the adapter's life.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.util.FindKeyUtil;

import java.util.List;

public class SearchKeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuestionResponse> list;
    private String key;
    private MyItemClickListener listener;

    public SearchKeyAdapter(Context context, List<QuestionResponse> list, String key, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's own root parameters, so the next line sets
        // full width and content height explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_question, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attached once per created view rather than on every bind, this listener receives the row
        // view itself, not a position.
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
            // Red, the question content and the stored key go to FindKeyUtil.findSearch, and its
            // spannable result replaces whatever a recycled holder showed before.
            SpannableString spannableString = FindKeyUtil.findSearch(Color.RED, list.get(position).getQuestionContent(), key);
            ((ViewHolder) holder).tv_question.setText(spannableString);
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_question;
        private TextView tv_answer_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_answer_item = itemView.findViewById(R.id.tv_answer_item);
        }
    }
}

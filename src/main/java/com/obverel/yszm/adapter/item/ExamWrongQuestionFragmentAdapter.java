/*
 * Shows one card per finished exam with its library name, question count, correct count, time
 * used, score and start time. Only the check-wrong text reacts to clicks, and it reports the row's
 * position to the listener.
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
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.response.study.ExamResultResponse;

import java.util.List;

/**
 * 考试错题
 */
public class ExamWrongQuestionFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Results in display order. Positions passed to the listener index into this list.
     */
    private List<ExamResultResponse> list;
    /**
     * Receives the index of the card whose check-wrong text was tapped.
     */
    private MyItemClickPositionListener listener;

    public ExamWrongQuestionFragmentAdapter(Context context, List<ExamResultResponse> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the next line sets full width and content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_wrong_question_fragment, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // The time shown below is examUseTime divided by 60 and truncated, and any value under
            // 60 shows 1. For example, 45 gives 1, 150 gives 2 and 179 gives 2.
            ExamResultResponse examResultResponse = list.get(position);
            String libraryName = examResultResponse.getLibraryName();

            ((ViewHolder) holder).tv_title.setText(libraryName);
            ((ViewHolder) holder).tv_all_count.setText(examResultResponse.getQuestionNum() + "");
            ((ViewHolder) holder).tv_right_count.setText(examResultResponse.getCorrectQuestionNum() + "");
            ((ViewHolder) holder).tv_test_time.setText(examResultResponse.getExamUseTime() < 60 ? "1" : examResultResponse.getExamUseTime() / 60 + "");
            ((ViewHolder) holder).tv_score.setText(examResultResponse.getScore() + "");
            ((ViewHolder) holder).tv_time.setText(examResultResponse.getStartTime());
            ((ViewHolder) holder).tv_check_wrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position this row was bound with. The click is set on every bind,
                    // so a reused holder reports its current row.
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the card's seven text views after one lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_all_count;
        private final TextView tv_right_count;
        private final TextView tv_test_time;
        private final TextView tv_score;
        private final TextView tv_time;
        private final TextView tv_check_wrong;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_all_count = itemView.findViewById(R.id.tv_all_count);
            tv_right_count = itemView.findViewById(R.id.tv_right_count);
            tv_test_time = itemView.findViewById(R.id.tv_test_time);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_check_wrong = itemView.findViewById(R.id.tv_check_wrong);
        }
    }
}

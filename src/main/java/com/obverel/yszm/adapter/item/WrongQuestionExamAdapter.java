/*
 * Lists finished exam results, each row showing the library name, time used, correct count, score
 * and submission time. Tapping the row hands its view to the caller. The check-wrong text in the
 * row opens CheckExamWrongQuestionActivity directly and passes the result id and library id as
 * extras.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.study.CheckExamWrongQuestionActivity;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.study.ExamResultResponse;

import java.util.List;

public class WrongQuestionExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ExamResultResponse> list;
    private MyItemClickListener listener;

    public WrongQuestionExamAdapter(Context context, List<ExamResultResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflated view has no layout parameters, so full width and content
        // height are set here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wrong_question_exam, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Row taps go to the listener with the view, and the check-wrong text gets its own
        // listener in onBindViewHolder.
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
            // The time used is divided by 60 with integer division when it is above 60, and shown
            // as 1 otherwise, so 150 shows 2 and both 60 and 45 show 1. The counts and scores are
            // shown as "correct/total" and "score/full mark".
            ExamResultResponse examResultResponse = list.get(position);
            ((ViewHolder) holder).tv_title.setText(examResultResponse.getLibraryName());
            ((ViewHolder) holder).tv_test_time.setText(examResultResponse.getExamUseTime()>60?String.valueOf(examResultResponse.getExamUseTime()/60):String.valueOf(1));
            ((ViewHolder) holder).tv_right_count.setText(examResultResponse.getCorrectQuestionNum()+"/"+examResultResponse.getQuestionNum());
            ((ViewHolder) holder).tv_score.setText(examResultResponse.getScore()+"/"+examResultResponse.getFullMark());
            ((ViewHolder) holder).tv_time.setText("交卷时间: "+examResultResponse.getEndTime());
            ((ViewHolder) holder).tv_check_wrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result item is captured at bind time, so the activity opens for this
                    // row's result, with its values sent under the keys "id" and "libraryId".
                    Intent intent = new Intent(context, CheckExamWrongQuestionActivity.class);
                    intent.putExtra("id", examResultResponse.getId());
                    intent.putExtra("libraryId", examResultResponse.getLibraryId());
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    /**
     * Holds the six row views, each looked up once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_test_time;
        private TextView tv_right_count;
        private TextView tv_score;
        private TextView tv_time;
        private TextView tv_check_wrong;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_test_time = itemView.findViewById(R.id.tv_test_time);
            tv_right_count = itemView.findViewById(R.id.tv_right_count);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_check_wrong = itemView.findViewById(R.id.tv_check_wrong);
        }
    }
}

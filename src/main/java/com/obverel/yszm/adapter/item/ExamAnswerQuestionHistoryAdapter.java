/*
 * Backs a ListView with one item_exam_history row per ExamResultResponse, showing bank name,
 * minutes used, correct over total questions, score over full mark and end time.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obverel.yszm.R;
import com.obverel.yszm.response.study.ExamResultResponse;
import com.obverel.yszm.view.CommonViewHolder;

import java.util.List;

/**
 * 考试记录列表：题库、考试时长、答对/总题数、得分/满分、交卷时间
 */
public class ExamAnswerQuestionHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<ExamResultResponse> list;

    public ExamAnswerQuestionHistoryAdapter(Context context, List<ExamResultResponse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_exam_history);
        ExamResultResponse result = list.get(position);
        // The use time is divided by 60 and raised to at least 1, so any result under one minute
        // reads 1 rather than 0.
        holder.getTv(R.id.tv_title).setText(result.getLibraryName());
        // 用时不足一分钟按1分钟显示
        holder.getTv(R.id.tv_test_time).setText(String.valueOf(Math.max(1, result.getExamUseTime() / 60)));
        // Shown as correct over total: 8 of 10 gives "8/10". The score line below follows the same
        // form.
        holder.getTv(R.id.tv_right_count).setText(result.getCorrectQuestionNum() + "/" + result.getQuestionNum());
        holder.getTv(R.id.tv_score).setText(result.getScore() + "/" + result.getFullMark());
        holder.getTv(R.id.tv_time).setText(result.getEndTime());
        return holder.convertView;
    }
}

/*
 * Lets the user set, for each question type in an exam setup, how many questions to use and the
 * score, and writes each edit straight back into the shared ExamSetResponse list. Each bind fills
 * a row from its entry, then attaches two text watchers. The watchers parse their field, store num
 * or score, redraw the per-question text and call the optional RefreshData so the owner can
 * recompute totals. Rows are made non-recyclable because the watchers keep both the bind position
 * and the holder.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.response.study.ExamSetResponse;
import com.obverel.yszm.util.QuestionTypeUtil;
import com.obverel.yszm.util.Util;

import java.util.List;

/**
 * 考试配置设置分数
 */
public class ExamScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller. The watchers change its entries in place, so the caller reads the
     * edited counts and scores from this same list.
     */
    private List<ExamSetResponse> list;
    private Context context;
    /**
     * Optional. It may stay null, and both watchers check for that before calling it.
     */
    private RefreshData refreshData;

    public ExamScoreAdapter(Context context, List<ExamSetResponse> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's full-width, content-height params are set on the
        // next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_score, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder is marked non-recyclable first because each bind adds watchers tied to this
        // position. If the holder were reused for another row, those watchers would write into the
        // wrong entry.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setIsRecyclable(false);
            ExamSetResponse examSetResponse = list.get(position);

            ((ViewHolder) holder).tv_type.setText(QuestionTypeUtil.setTypeName1(examSetResponse.getTypeId()));
            ((ViewHolder) holder).tv_question_count.setText("共" + examSetResponse.getItemNumber() + "题");

            // A count of 0 shows an empty field, and a score of 0 shows "1". These setText calls
            // run before this bind's watchers are attached, so they do not write anything back
            // into the entry.
            int num = examSetResponse.getNum();
            int score = examSetResponse.getScore();

            ((ViewHolder) holder).et_question_count.setText(num == 0 ? "" : num + "");
            ((ViewHolder) holder).et_question_score.setText(score == 0 ? "1" : score + "");

            // The per-question text is drawn only when count and score are both non-zero.
            // Otherwise it stays blank.
            if (examSetResponse.getNum() != 0 && examSetResponse.getScore() != 0) {
                ((ViewHolder) holder).tv_price.setText(Util.deciMal(score, num) + "分/题");
            }

            ((ViewHolder) holder).et_question_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The per-question text is cleared first, so it stays blank unless both values
                    // are non-zero after this edit.
                    String result = editable.toString().trim();
                    ((ViewHolder) holder).tv_price.setText("");
                    if (!TextUtils.isEmpty(result)) {
                        // The input must be digits that fit in an int, or parseInt throws
                        // NumberFormatException. Clearing the field stores 0.
                        int num = Integer.parseInt(result);
                        // Stores the new count in the entry at the bound position, then reads the
                        // score back from that same entry. The text therefore reflects the latest
                        // value of both fields.
                        list.get(position).setNum(num);
                        int score = list.get(position).getScore();
                        if (num != 0 && score != 0) {
                            ((ViewHolder) holder).tv_price.setText(Util.deciMal(score, num) + "分/题");
                        }
                    } else {
                        // An empty field stores 0, which also keeps the per-question text blank.
                        list.get(position).setNum(0);
                    }
                    // OnlineStudyActivity shows no totals and sets no refreshData.
                    if (refreshData != null) refreshData.refreshData();
                }
            });

            ((ViewHolder) holder).et_question_score.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String result = editable.toString().trim();
                    ((ViewHolder) holder).tv_price.setText("");
                    if (!TextUtils.isEmpty(result)) {
                        // Same rules as the count field: integer input only, and empty stores 0.
                        int score = Integer.parseInt(result);
                        // Mirrors the count watcher: the score is stored first, then the count is
                        // read from the same entry.
                        list.get(position).setScore(score);
                        int num = list.get(position).getNum();
                        if (num != 0 && score != 0) {
                            ((ViewHolder) holder).tv_price.setText(Util.deciMal(score, num) + "分/题");
                        }
                    } else {
                        // An empty score field stores 0, even though binding shows "1" for a
                        // stored 0.
                        list.get(position).setScore(0);
                    }
                    if (refreshData != null) refreshData.refreshData();
                }
            });
        }
    }

    /**
     * Set by the owner to be told after every edit. Setting it after rows are bound still works,
     * because the watchers read this field when they fire.
     */
    public void setRefreshData(RefreshData refreshData) {
        this.refreshData = refreshData;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds a row's two input fields and its three labels.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private EditText et_question_score, et_question_count;
        private TextView tv_type;
        private TextView tv_question_count;
        private TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            et_question_score = itemView.findViewById(R.id.et_question_score);
            et_question_count = itemView.findViewById(R.id.et_question_count);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_question_count = itemView.findViewById(R.id.tv_question_count);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Called after each edit of a question count or a score.
     */
    public interface RefreshData {
        void refreshData();
    }
}

/*
 * Lists one blank per entry of the right-answer array, each with a 1-based number, an EditText for
 * the user's answer and an optional line showing the right answer. Typed text is written into the
 * shared inputAnswerArray at the row's position. After every change, all slots are joined with
 * "^", using "??" for empty ones, and saved as the checked answer on the QuestionResponse.
 * Visibility of the right-answer lines follows showAnswer, which showRightAnswer changes for all
 * rows at once.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.study.QuestionResponse;

public class CaseQuestionAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows come from this array; inputAnswerArray needs at least as many slots, since both are
     * indexed by the same position.
     */
    private String[] rightArray;
    /**
     * Held by reference and written in place, so the caller's array holds the user's edits.
     */
    private String[] inputAnswerArray;
    private MyItemClickListener listener;
    /**
     * Decides whether tv_right_answer is visible in each bound row.
     */
    private boolean showAnswer = false;
    private QuestionResponse questionResponse;

    public CaseQuestionAnswerAdapter(Context context, boolean showAnswer, String[] rightAnswerArray, String[] inputAnswerArray, QuestionResponse questionResponse, MyItemClickListener listener) {
        this.context = context;
        this.rightArray = rightAnswerArray;
        this.inputAnswerArray = inputAnswerArray;
        this.listener = listener;
        this.questionResponse = questionResponse;
        this.showAnswer = showAnswer;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_case_answer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The right answer is shown with each "<" turned into "或" and each "&" into "、";
        // replaceAll takes regular expressions, but neither character is special there.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tv_right_answer.setText("正确答案：" + rightArray[position].replaceAll("<", "或").replaceAll("&", "、"));
            ((ViewHolder) holder).tv_position.setText("" + (position + 1));
            // A reused EditText still carries its last row's watcher in its tag. Removing it first
            // stops the setText below from rewriting that old slot and keeps one watcher per
            // field.
            if (((ViewHolder) holder).et_content.getTag() instanceof TextWatcher) {
                ((ViewHolder) holder).et_content.removeTextChangedListener((TextWatcher) ((ViewHolder) holder).et_content.getTag());
            }
            // "??" is the placeholder written for blank slots, so it shows as an empty field, as
            // do null and empty entries.
            if (null != inputAnswerArray[position] && !TextUtils.isEmpty(inputAnswerArray[position])) {
                if ("??".equals(inputAnswerArray[position])) {
                    ((ViewHolder) holder).et_content.setText("");
                } else {
                    ((ViewHolder) holder).et_content.setText("" + inputAnswerArray[position]);
                }
            } else {
                ((ViewHolder) holder).et_content.setText("");
            }
            // Created after the field is filled, so filling does not fire it; it captures this
            // bind's position and is swapped out on the next bind.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String name = s.toString().trim();
                    // The trimmed text goes into this row's slot before the whole answer is
                    // rebuilt.
                    inputAnswerArray[position] = name;
                    StringBuilder stringBuilder = new StringBuilder("");
                    // Every slot is appended followed by "^", with null or empty slots written as
                    // "??". E.g. slots {"a", "", "b"} give "a^??^b^", which is cut to "a^??^b"
                    // below.
                    for (int i = 0; i < inputAnswerArray.length; i++) {
                        if (null != inputAnswerArray[i] && !TextUtils.isEmpty(inputAnswerArray[i])) {
                            stringBuilder.append(inputAnswerArray[i]).append("^");
                        } else {
                            stringBuilder.append("??").append("^");
                        }
                    }
                    // Drops the trailing "^".
                    String substring = stringBuilder.substring(0, stringBuilder.length() - 1);
                    // The question's checked answer is rebuilt from all slots on every text
                    // change.
                    questionResponse.setCheckedAnswer(substring);
                }
            };

            ((ViewHolder) holder).et_content.addTextChangedListener(textWatcher);
            ((ViewHolder) holder).et_content.setTag(textWatcher);
            ((ViewHolder) holder).tv_right_answer.setVisibility(showAnswer ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per right answer; a null array gives no rows.
        return rightArray == null ? 0 : rightArray.length;
    }

    /**
     * Rebinds every row so the right answers show or hide together.
     */
    public void showRightAnswer(boolean show) {
        this.showAnswer = show;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_position;
        private EditText et_content;
        private TextView tv_right_answer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_position = itemView.findViewById(R.id.tv_position);
            et_content = itemView.findViewById(R.id.et_content);
            tv_right_answer = itemView.findViewById(R.id.tv_right_answer);
        }
    }
}

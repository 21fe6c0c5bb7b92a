/*
 * Shows the answer options of one question as rows, each with an index label taken from
 * Constants.ANSWER_INDEX by position, plus the option text. Each bind first colours the index
 * circle from the item's selected flag. Once isChosen is set, it recolours the circle to mark
 * right and wrong options. When Util.showAnswer() is true, it also colours the right option's text
 * green. Clicks go to the listener with the row view only. The caller switches the marking on or
 * off through isChosen(boolean), which rebinds every row.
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
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.study.QuestionAnswerItemResponse;
import com.obverel.yszm.util.Util;

import java.util.List;

public class AnswerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuestionAnswerItemResponse> list;
    private MyItemClickListener listener;
    /**
     * When true, each bind marks the right option and any wrongly selected one; set by the
     * constructor and by isChosen(boolean).
     */
    private boolean isChosen;
    /**
     * Question type code; value 3 takes its own branch in onBindViewHolder.
     */
    private int question_type;

    public AnswerItemAdapter(Context context, List<QuestionAnswerItemResponse> list, int question_type, boolean isChoosen, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.isChosen = isChoosen;
        this.listener = listener;
        this.question_type = question_type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params from the XML, so full width
        // and wrap-content height are set on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener receives only the clicked row view, not a position, so it must work out
        // which option was tapped from the view itself.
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
            // ANSWER_INDEX is read by position, so the list must not hold more options than that
            // array has labels, or binding throws.
            QuestionAnswerItemResponse itemsListBean = list.get(position);
            String content = itemsListBean.getItemContent(); //选项内容
            int selected = itemsListBean.getSelected(); //是否被选中
            String isRight = itemsListBean.getIsRight();// 判断是否正确
            ((ViewHolder) holder).tv_content.setText(content);
            ((ViewHolder) holder).tv_index.setText(Constants.ANSWER_INDEX[position]);
            // Base look from selection alone: selected equal to 1 gives white text on a blue
            // circle, any other value black text on a black circle.
            if (1 == selected) {
                ((ViewHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.white));
                ((ViewHolder) holder).tv_index.setBackgroundResource(R.drawable.shape_circle_blue2);
            } else {
                ((ViewHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.black1));
                ((ViewHolder) holder).tv_index.setBackgroundResource(R.drawable.shape_circle_black);
            }
            if (3 == question_type) {
                // After answers are revealed the circle is redone: a right option ("1") is blue, a
                // selected wrong one red, an unselected wrong one black. E.g. selected 1 with
                // isRight "0" ends as white text on a red circle.
                if (isChosen) {
                    if (selected == 1) {
                        ((ViewHolder) holder).tv_index.setBackgroundResource("1".equals(isRight) ? R.drawable.shape_circle_blue2 : R.drawable.shape_red_circle);
                    } else {
                        ((ViewHolder) holder).tv_index.setBackgroundResource("1".equals(isRight) ? R.drawable.shape_circle_blue2 : R.drawable.shape_circle_black);
                    }
                }
            } else {
                // Same marking as for type 3: right options blue, selected wrong ones red, the
                // rest black.
                if (isChosen) {
                    if (selected == 1) {
                        ((ViewHolder) holder).tv_index.setBackgroundResource("1".equals(isRight) ? R.drawable.shape_circle_blue2 : R.drawable.shape_red_circle);
                    } else {
                        ((ViewHolder) holder).tv_index.setBackgroundResource("1".equals(isRight) ? R.drawable.shape_circle_blue2 : R.drawable.shape_circle_black);
                    }
                }
            }
            // Only when answers are shown is the option text recoloured: green for the right
            // option, black otherwise.
            if (Util.showAnswer()) {
                if ("1".equals(isRight)) {
                    ((ViewHolder) holder).tv_content.setTextColor(context.getResources().getColor(R.color.green2));
                } else {
                    ((ViewHolder) holder).tv_content.setTextColor(context.getResources().getColor(R.color.black1));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == list ? 0 : list.size();
    }

    /**
     * Stores the flag and rebinds every row, so the right/wrong marking appears or clears at once.
     */
    public void isChosen(boolean isChoosen) {
        this.isChosen = isChoosen;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_index;
        private final TextView tv_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

}

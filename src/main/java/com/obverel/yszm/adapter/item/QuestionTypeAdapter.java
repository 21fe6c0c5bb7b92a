/*
 * Lists question types, each row showing a type name, a progress text and an icon chosen by the
 * type id. The name comes from QuestionTypeUtil.setTypeName1, and the progress comes from the
 * item's getNum and getItemNumber values. Taps pass the row view to MyItemClickListener.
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
import com.obverel.yszm.response.study.QuestionTypeResponse;
import com.obverel.yszm.util.QuestionTypeUtil;

import java.util.List;

public class QuestionTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. getItemCount treats null as empty.
     */
    private List<QuestionTypeResponse> list;
    private Context context;
    private MyItemClickListener listener;

    public QuestionTypeAdapter(Context context,List<QuestionTypeResponse> list,MyItemClickListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_question_type;
        private TextView tv_finish_count;//已做题数
        private ImageView iv_question_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_question_type = itemView.findViewById(R.id.tv_question_type);
            tv_finish_count = itemView.findViewById(R.id.tv_finish_count);
            iv_question_type = itemView.findViewById(R.id.iv_question_type);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the next line sets match-parent width (-1) and
        // wrap-content height (-2).
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_type,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
        // Set once per created row, so the listener gets the row view and no position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
            QuestionTypeResponse response = list.get(position);
            int typeId = response.getTypeId();
            // The same typeId picks both this label and the icon below. The progress text is "已做
            // ", then num, a slash and itemNumber, so num 3 with itemNumber 20 gives "已做 3/20".
            String typeName = QuestionTypeUtil.setTypeName1(typeId);
            ((ViewHolder) holder).tv_question_type.setText(typeName);
            ((ViewHolder) holder).tv_finish_count.setText("已做 "+response.getNum()+"/"+response.getItemNumber());
            // Icons exist only for ids 2 to 6. Any other id, such as 1, leaves iv_question_type
            // with the image it already had.
            switch (typeId){
                case 2:
                    // 单选
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_single_choice_question);
                    break;
                case 3:
                    // 多选
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_multiple_choice_question);
                    break;
                case 4:
                    // 判断题
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_judgement_question);
                    break;
                case 5:
                    // 简答题
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_short_answer_question);
                    break;
                case 6:
                    // 案例题
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_case_question);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null?0:list.size();
    }
}

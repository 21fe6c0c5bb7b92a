/*
 * Binds a list of question banks to rows that show each bank's name, its wrong-question count read
 * from the local database, and a coloured left bar. The count is fetched from DatabaseHelper each
 * time a row is bound, using the bank's id as the key. Row taps go to the supplied
 * MyItemClickListener.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.study.QuestionBankResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;

import java.util.List;

public class WrongQuestionPracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuestionBankResponse> list;
    private MyItemClickListener listener;
    /**
     * Supplied by the caller and queried on every bind; the adapter neither opens nor closes it.
     */
    private DatabaseHelper db;

    public WrongQuestionPracticeAdapter(Context context, List<QuestionBankResponse> list, DatabaseHelper db, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.db = db;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own params, so full-width,
        // wrap-height params are set explicitly on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wrong_question_practice, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row view is passed, not its adapter position, so the listener has to
                // work out which bank was tapped from the view itself.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            QuestionBankResponse entity = list.get(position);
            String name = entity.getLibraryName();
            ((ViewHolder) holder).tv_name.setText(name);
            // Reads the count from the wrong_questions table for this bank's id; the long becomes
            // text through string concatenation.
            long count=db.getWrongQuestionCount("wrong_questions",entity.getId());
            ((ViewHolder) holder).tv_count.setText(count+"");
            // Cycles six bar images by position. For example, position 7 gives 7 % 6 = 1 and bar1.
            // Positions are never negative, so every index hits a case.
            int index=position%6;
            switch (index){
                case 0:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar0);
                    break;
                case 1:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar1);
                    break;
                case 2:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar2);
                    break;
                case 3:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar3);
                    break;
                case 4:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar4);
                    break;
                 case 5:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar5);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_count;
        private ImageView iv_left;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
        }
    }
}

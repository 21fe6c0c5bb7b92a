/*
 * Lists the user's qualification certificates by name in a RecyclerView and reports the index of a
 * tapped row to the listener given to the constructor. Every row comes from one layout, and each
 * bind sets the certificate name and attaches a click handler.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.response.VocationalSkillResponse;

import java.util.List;

/**
 * 职业技能（资格证书）适配器，点击某项回调其位置
 */
public class VocationalSkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Needed only to inflate new rows.
     */
    private Context context;
    /**
     * A null list counts as empty.
     */
    private List<VocationalSkillResponse> list;
    private MyItemClickPositionListener listener;

    public VocationalSkillAdapter(Context context, List<VocationalSkillResponse> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is no parent at inflation time, so the row's width and height are set by hand on
        // the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vocational_skill, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    /**
     * The position parameter is final so that the click handler below can capture it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tv_name.setText(list.get(position).getCertificateName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the index this row had when it was bound.
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the name view found once per row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}

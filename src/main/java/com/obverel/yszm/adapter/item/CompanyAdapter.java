/*
 * Lists companies to choose from and draws the currently chosen one in a different text colour.
 * The chosen id is fixed when the adapter is built, and each bind compares it with the row's
 * company id. A click on any row goes to the listener as the row's view.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.CompanyResponse;

import java.util.List;

/**
 * 选择公司适配器
 */
public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CompanyResponse> list;
    /**
     * Id of the company to highlight. If it is null, no row matches, because equals is called on
     * the row's id instead.
     */
    private String companyId;
    private MyItemClickListener listener;

    public CompanyAdapter(Context context, String companyId, List<CompanyResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.companyId = companyId;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so full-width, content-height params are set by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.item_work_class, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the clicked view rather than a position.
                listener.onItemClick(view);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            CompanyResponse companyResponse = list.get(position);
            ((ViewHolder) holder).tv_name.setText(companyResponse.getCompanyName());

            // The row's own id must not be null, since equals is called on it. Both branches set a
            // colour so a recycled row does not keep an old highlight.
            String companyId = companyResponse.getCompanyId();
            if (companyId.equals(this.companyId)) {
                ((ViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.blue4));
            } else {
                ((ViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.black1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give list.size(), so the list must not be null.
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * Holds the row's name view and its select icon view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_select;
        private final TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}

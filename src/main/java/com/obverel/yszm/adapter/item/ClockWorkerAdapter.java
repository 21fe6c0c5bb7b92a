/*
 * Builds the rows of a work-record list, one per RecordWorkTurnoverResponse, with a date header
 * shown only where a row's work time differs from the row above it. onCreateViewHolder inflates
 * each row and sends a click anywhere on it to the shared listener. onBindViewHolder fills in the
 * name, project, amount, a work summary and a coloured type badge from the record at that
 * position. The list is read in order, so rows that share a work time have to be next to each
 * other for them to share one header.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.RecordWorkTurnoverResponse;
import com.obverel.yszm.util.Util;

import java.util.List;

/**
 * 劳务计工
 */
public class ClockWorkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;
    /**
     * Rows in display order, held by reference. onBindViewHolder also reads the entry before the
     * current one, so this order decides where date headers appear.
     */
    private List<RecordWorkTurnoverResponse> list;
    /**
     * Receives the clicked row's view, not a position, so the receiver has to find out which row
     * was clicked.
     */
    private MyItemClickListener listener;

    public ClockWorkerAdapter(Context context, List<RecordWorkTurnoverResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the layout's own root params, which is why the next line
        // sets full width and content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_clock_worker, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
            RecordWorkTurnoverResponse recordWorkTurnoverResponse = list.get(position);

            // The first row always shows its date because there is no row above it to compare
            // with.
            if (position == 0) {
                long s = recordWorkTurnoverResponse.getWorkTime();
                ((ViewHolder) holder).tv_time.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_time.setText(Util.getFormatTime1(s));
            } else {
                //与上一条相比时间是否相等
                long s = recordWorkTurnoverResponse.getWorkTime();
                // The header is compared with exact long equality. For example, work times 100,
                // 100, 200 show headers on rows 0 and 2 only.
                long s1 = list.get(position - 1).getWorkTime();

                // Visibility is set in both branches because a recycled holder keeps whatever
                // visibility its last row left. The header text is set even when the header is
                // hidden.
                if (s1 == s) {
                    ((ViewHolder) holder).tv_time.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).tv_time.setVisibility(View.VISIBLE);
                }

                ((ViewHolder) holder).tv_time.setText(Util.getFormatTime1(s));
            }

            ((ViewHolder) holder).tv_name.setText(recordWorkTurnoverResponse.getSelectName());
            ((ViewHolder) holder).tv_monitor.setText(2 == recordWorkTurnoverResponse.getWorkersType() ? "班组长" : "工人");
            ((ViewHolder) holder).tv_monitor.setVisibility(View.GONE);
            ((ViewHolder) holder).tv_salary.setText(0.0 == recordWorkTurnoverResponse.getGeneralLedger() ? "" : "" + recordWorkTurnoverResponse.getGeneralLedger());
            ((ViewHolder) holder).tv_project_name.setText(recordWorkTurnoverResponse.getProjectName());

            // These two codes drive both the work summary and the badge. contractorType matters
            // only when employmentType is 3.
            int employmentType = recordWorkTurnoverResponse.getEmploymentType();
            int contractorType = recordWorkTurnoverResponse.getContractorType();

            ((ViewHolder) holder).tv_type.setText(recordWorkTurnoverResponse.getEmploymentTypeName());

            // Types 3, 4 and 5 replace the hours line with a single label and hide the overtime
            // line. Any other type shows worked and overtime hours, and the exact string "0.0"
            // turns into the not-worked or no-overtime text.
            if (3 == employmentType) {
                if (2 == contractorType) {
                    ((ViewHolder) holder).tv_work.setText("包工(分包)");
                } else {
                    ((ViewHolder) holder).tv_work.setText("包工(承包)");
                }
                ((ViewHolder) holder).tv_add_work.setVisibility(View.GONE);
            } else if (4 == employmentType) {
                ((ViewHolder) holder).tv_work.setText("借支");
                ((ViewHolder) holder).tv_add_work.setVisibility(View.GONE);
            } else if (5 == employmentType) {
                ((ViewHolder) holder).tv_work.setText("结算");
                ((ViewHolder) holder).tv_add_work.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).tv_work.setText("上班: " + ("0.0".equals(recordWorkTurnoverResponse.getStandardTime()) ? "未上班" : recordWorkTurnoverResponse.getStandardTime() + "小时"));
                ((ViewHolder) holder).tv_add_work.setText("加班: " + ("0.0".equals(recordWorkTurnoverResponse.getOverStandardTime()) ? "未加班" : recordWorkTurnoverResponse.getOverStandardTime() + "小时"));
                ((ViewHolder) holder).tv_add_work.setVisibility(View.VISIBLE);
            }

            // The badge colour follows the same codes. For type 3 the badge text from
            // getEmploymentTypeName is replaced with the contract kind, which is 分包 when
            // contractorType is 2 and 承包 otherwise. Codes outside 1 to 5 leave the background as
            // it was.
            switch (employmentType) {
                case 1:
                    ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_yellow5);
                    break;
                case 2:
                    ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_blue);
                    break;
                case 3:
                    if (2 == contractorType) {
                        ((ViewHolder) holder).tv_type.setText("分包");
                        ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_blue);
                    } else {
                        ((ViewHolder) holder).tv_type.setText("承包");
                        ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_green1);
                    }
                    break;
                case 4:
                    ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_blue);
                    ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_green3);
                    break;
                case 5:
                    ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_blue);
                    ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.shape_green4);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the row's text views after a single lookup, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_time;
        private final TextView tv_name;
        private final TextView tv_type;
        private final TextView tv_monitor;
        private final TextView tv_work;
        private final TextView tv_salary;
        private final TextView tv_add_work;
        private final TextView tv_project_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_monitor = itemView.findViewById(R.id.tv_monitor);
            tv_work = itemView.findViewById(R.id.tv_work);
            tv_salary = itemView.findViewById(R.id.tv_salary);
            tv_add_work = itemView.findViewById(R.id.tv_add_work);
            tv_project_name = itemView.findViewById(R.id.tv_project_name);
        }
    }
}

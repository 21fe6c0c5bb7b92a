/*
 * Binds job-posting rows with company, description, city, required work types, refresh time and a
 * sent marker, plus two figure lines whose meaning depends on the employment type. Type 1 fills
 * the person-count view with the vacancy count and the salary view with a wage range, and any
 * other type reuses those same views for a unit price and a project scale. Util.setStringColor
 * highlights each figure in yellow4 over the character range just after its three-character
 * prefix. Required work types arrive as one '|'-separated string that becomes both plain text and
 * a row of GameLabel chips.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.label.GameLabel;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.WorkChanceDetailResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.waterfall.LabelListView;

import java.util.ArrayList;
import java.util.List;

public class WorkChanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WorkChanceDetailResponse> list;
    private MyItemClickListener listener;

    public WorkChanceAdapter(Context context, List<WorkChanceDetailResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflated view has no layout parameters, so width and height are set
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_work_chance, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The whole row is clickable and hands its view, not a position, to the caller.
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
            WorkChanceDetailResponse dateBean = list.get(position);
            String projectName = dateBean.getProjectName();
            String constructionUnitName = dateBean.getConstructionUnitName();
            String projectDesc = dateBean.getProjectDesc();
            ((ViewHolder) holder).tv_company_name.setText(constructionUnitName);
            ((ViewHolder) holder).tv_desc.setText(projectDesc);
            ((ViewHolder) holder).tv_city.setText(TextUtils.isEmpty(dateBean.getProjectLocationName()) ? "" : dateBean.getProjectLocationName());
            String jobRequired = dateBean.getRequiredWorkTypeLabel();
            ((ViewHolder) holder).tv_work_class.setText(TextUtils.isEmpty(jobRequired) ? "" : jobRequired);
            ((ViewHolder) holder).tv_time.setText(0 == dateBean.getRefreshTime() ? "" : Util.getFormatTime1(dateBean.getRefreshTime()));
            WorkChanceDetailResponse.RecruitmentDetailsBean recruitmentDetails = dateBean.getRecruitmentDetails();
            int employmentType = recruitmentDetails.getEmploymentType();
            // Employment type 1 gets the green badge and the vacancy and wage figures. Every other
            // value, including 0, takes the yellow badge and the price and scale branch.
            if (1 == employmentType) {
                ((ViewHolder) holder).tv_employment_type.setBackgroundResource(R.drawable.shape_green1);
                int noOfVacancy = recruitmentDetails.getNoOfVacancy();
                // Zero vacancies shows a fixed text highlighted over characters 3 to 5, its
                // two-character tail.
                if (noOfVacancy == 0) {
                    ((ViewHolder) holder).tv_person_count.setText("人数：若干");
                    Util.setStringColor("人数：若干", context.getResources().getColor(R.color.yellow4), 3, 5, ((ViewHolder) holder).tv_person_count);
                } else {
                    // Only the digits are colored: for 12 vacancies the three-character prefix
                    // puts the range at 3 to 5, and the trailing unit stays uncolored.
                    String person = "人数：" + noOfVacancy + "人";
                    Util.setStringColor(person, context.getResources().getColor(R.color.yellow4), 3, (3 + String.valueOf(noOfVacancy).length()), ((ViewHolder) holder).tv_person_count);
                }
                int minimumWage = recruitmentDetails.getMinimumWage();
                int highestSalary = recruitmentDetails.getHighestSalary();
                String paidWayPer = recruitmentDetails.getPaidWayPer();
                // A zero bound counts as unset, and the four branches cover every zero and
                // non-zero pair, so tv_salary is rewritten on every bind. When both bounds are
                // zero it shows a fixed text.
                if (minimumWage == 0 && highestSalary == 0) {
                    Util.setStringColor("薪资：面议", context.getResources().getColor(R.color.yellow4), 3, 5, ((ViewHolder) holder).tv_salary);
                } else if (minimumWage != 0 && highestSalary == 0) {
                    String person = "薪资：" + minimumWage + paidWayPer;
                    Util.setStringColor(person, context.getResources().getColor(R.color.yellow4), 3, 3 + String.valueOf(minimumWage).length(), ((ViewHolder) holder).tv_salary);
                } else if (minimumWage == 0 && highestSalary != 0) {
                    String person = "薪资：" + highestSalary + paidWayPer;
                    Util.setStringColor(person, context.getResources().getColor(R.color.yellow4), 3, 3 + String.valueOf(highestSalary).length(), ((ViewHolder) holder).tv_salary);
                } else if (minimumWage != 0 && highestSalary != 0) {
                    String person = "薪资：" + minimumWage + "—" + highestSalary + paidWayPer;
                    // With both bounds set, for example 3000 and 5000, the range ends at 3 plus
                    // the length of "3000—5000" (9), which is 12. That colors both numbers and the
                    // dash but not paidWayPer.
                    Util.setStringColor(person, context.getResources().getColor(R.color.yellow4), 3, String.valueOf(minimumWage + "—" + highestSalary).length() + 3, ((ViewHolder) holder).tv_salary);
                }
            } else {
                ((ViewHolder) holder).tv_employment_type.setBackgroundResource(R.drawable.shape_yellow5);
                // Postings that are not type 1 reuse tv_person_count for the unit price and
                // tv_salary for the scale, with the price unit label after each number.
                String pricePerLabel = recruitmentDetails.getPricePerLabel();
                int price = recruitmentDetails.getPrice();
                // A price of 0 counts as unset and shows a fixed text highlighted at characters 3
                // to 5.
                if (price != 0) {
                    String person = "单价：" + price + pricePerLabel;
                    Util.setStringColor(person, context.getResources().getColor(R.color.yellow4), 3, 3 + String.valueOf(price).length(), ((ViewHolder) holder).tv_person_count);
                } else {
                    Util.setStringColor("单价：面议", context.getResources().getColor(R.color.yellow4), 3, 5, ((ViewHolder) holder).tv_person_count);
                }

                double projectScale = recruitmentDetails.getProjectScale();
                if (0.0 != projectScale) {
                    // The scale's unit is split("/")[1], the segment after the first '/' in
                    // pricePerLabel, so a label "x/y" gives "y". The double prints in Java form,
                    // so 120 shows as "120.0" and the color range covers all five characters, 3 to
                    // 8.
                    String person = "规模：" + projectScale + pricePerLabel.split("/")[1];
                    Util.setStringColor(person, context.getResources().getColor(R.color.yellow4), 3, 3 + String.valueOf(projectScale).length(), ((ViewHolder) holder).tv_salary);
                } else {
                    Util.setStringColor("规模：面议", context.getResources().getColor(R.color.yellow4), 3, 5, ((ViewHolder) holder).tv_salary);
                }
            }
            ((ViewHolder) holder).tv_employment_type.setText(recruitmentDetails.getEmploymentTypeLabel());
            // The chips are rebuilt on every bind, and an empty string hides the chip row so a
            // recycled holder shows no stale labels.
            if (!TextUtils.isEmpty(jobRequired)) {
                ArrayList<GameLabel> adList = new ArrayList<>();
                // The bar is escaped because split takes a regex. "a|b|c" yields three chips, each
                // with black text on white and a gray outline.
                String[] split = jobRequired.split("\\|");
                for (int i = 0; i < split.length; i++) {
                    GameLabel label = new GameLabel();
                    label.name = split[i];
                    label.textColor = Constants.BLACK1;
                    label.backgroundColor = Constants.WHITE;
                    label.strokeColor = Constants.GRAY_LINE;
                    adList.add(label);
                }
                ((ViewHolder) holder).lv_water_fall.setSize(36);
                ((ViewHolder) holder).lv_water_fall.setData(adList);
                ((ViewHolder) holder).lv_water_fall.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).lv_water_fall.setVisibility(View.GONE);
            }
            // Any positive delivery status shows the sent marker, and zero or a negative value
            // hides it.
            int deliveryStatus = dateBean.getDeliveryStatus();
            ((ViewHolder) holder).iv_is_send.setVisibility(deliveryStatus > 0 ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Looks up every child view once when the row is created, so onBindViewHolder can set them
     * directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_company_name;
        private final TextView tv_person_count;
        private final TextView tv_salary;
        private final TextView tv_desc;
        private final ImageView iv_real_name;
        private final TextView tv_work_class;
        private final TextView tv_time;
        private final TextView tv_employment_type;
        private final LabelListView lv_water_fall;
        private final TextView tv_city;
        private final ImageView iv_is_send;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_company_name = itemView.findViewById(R.id.tv_company_name);
            tv_person_count = itemView.findViewById(R.id.tv_person_count);
            tv_salary = itemView.findViewById(R.id.tv_salary);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_real_name = itemView.findViewById(R.id.iv_real_name);
            tv_work_class = itemView.findViewById(R.id.tv_work_class);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_employment_type = itemView.findViewById(R.id.tv_employment_type);
            lv_water_fall = itemView.findViewById(R.id.lv_water_fall);
            tv_city = itemView.findViewById(R.id.tv_city);
            iv_is_send = itemView.findViewById(R.id.iv_is_send);
        }
    }
}

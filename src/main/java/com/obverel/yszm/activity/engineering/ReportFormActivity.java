/*
 * Shows one report for one business record. getData binds the report text views and asks the
 * server, through HttpMethods, for the report tied to the businessNo extra, and the subscriber
 * fills the views from the reply. The tip view and the scroll view act as two exclusive states:
 * the report is shown only after a status "200" reply, and the tip is shown on any other status or
 * on a request error. The callbacks use views looked up in findViewById and getData, so both must
 * have run before a reply arrives.
 */
package com.obverel.yszm.activity.engineering;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.ReportFormListResponse;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ReportFormActivity extends BaseActivity {

    /**
     * Shown in place of scrollView when the report can't be shown; each callback sets these two to
     * opposite visibility.
     */
    private TextView tv_tip;
    private ScrollView scrollView;
    private TextView tv_project_name;
    private TextView tv_department_name;
    private TextView tv_progress;
    private TextView tv_cost_value;
    private TextView tv_back_value;
    private TextView tv_back_percent;
    private TextView tv_project_progress;
    private TextView tv_other_pay;
    private TextView tv_project_phase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_form);
    }

    @Override
    protected void findViewById() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    protected void getData() {
        // The report views are bound here, before the request starts, so they are ready when
        // onNext writes to them.
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_department_name = (TextView) findViewById(R.id.tv_department_name);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_cost_value = (TextView) findViewById(R.id.tv_cost_value);
        tv_back_value = (TextView) findViewById(R.id.tv_back_value);
        tv_back_percent = (TextView) findViewById(R.id.tv_back_percent);
        tv_project_progress = (TextView) findViewById(R.id.tv_project_progress);
        tv_other_pay = (TextView) findViewById(R.id.tv_other_pay);
        tv_project_phase = (TextView) findViewById(R.id.tv_project_phase);
        getReportFormList();
    }

    private void getReportFormList() {
        // The options send the paging values as strings ("10" and "1") along with the stored user
        // id, and the separate body map comes from Util.getSessionMap1 for that same user id.
        String user_id = Util.getString(this, Constants.USER_ID);
        String businessNo=getIntent().getStringExtra("businessNo");
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> body = Util.getSessionMap1(this, user_id);
        options.put("pageSize", "10");
        options.put("pageNo", "1");
        options.put("userId", user_id);
        // A missing or empty businessNo extra is sent as an empty string instead of null, so the
        // key is always present in the options.
        options.put("businessNo", TextUtils.isEmpty(businessNo)?"":businessNo);
        Subscriber<HttpResult<ReportFormListResponse>> subscriber = new Subscriber<HttpResult<ReportFormListResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog())
                    Log.d("fan", "onError() returned: " + e);
                // A failed request shows the tip and hides the report, which is the same outcome
                // as a non-"200" status.
                tv_tip.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(HttpResult<ReportFormListResponse> response) {
                if ("200".equals(response.getStatus())) {
                    tv_tip.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    ReportFormListResponse data = response.getData();
                    // Each field falls back to an empty string when the server value is null or
                    // empty, so the layout's default text is always replaced; for example, a null
                    // phase label sets tv_project_phase to "".
                    tv_project_name.setText(TextUtils.isEmpty(data.getProjectName()) ? "" : data.getProjectName());
                    tv_department_name.setText(TextUtils.isEmpty(data.getDepartmentName()) ? "" : data.getDepartmentName());
                    tv_cost_value.setText(TextUtils.isEmpty(data.getContractAmount()) ? "" : data.getContractAmount());
                    tv_back_value.setText(TextUtils.isEmpty(data.getReceivableAmount()) ? "" : data.getReceivableAmount());
                    tv_back_percent.setText(TextUtils.isEmpty(data.getReceivableRatio()) ? "" : data.getReceivableRatio());
                    tv_project_progress.setText(TextUtils.isEmpty(data.getProjectCompletionRatio()) ? "" : data.getProjectCompletionRatio());
                    tv_other_pay.setText(TextUtils.isEmpty(data.getToPayAmount()) ? "" : data.getToPayAmount());
                    tv_project_phase.setText(TextUtils.isEmpty(data.getPhaseNameLabel()) ? "" : data.getPhaseNameLabel());
                } else {
                    tv_tip.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        };
        // This call only starts the request; the views change later, inside the subscriber.
        HttpMethods.getInstance().getReportFormList(subscriber, options, body);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.report_form);
    }

    @Override
    protected void setOnClickListener() {

    }
}

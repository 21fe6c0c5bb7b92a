/*
 * Shows the basic record of one engineering project. The business number from the launching intent
 * and the stored user id go to HttpMethods.getBaseData, and a reply with status "200" fills the
 * labels bound in findViewById. The request starts inside setContentView, because BaseActivity
 * calls getData there, but the labels are written only when the reply reaches the Subscriber. A
 * failure only raises a toast.
 */
package com.obverel.yszm.activity.engineering;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.BaseDataResponse;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 工程基础资料
 *
 */

public class BaseDataActivity extends BaseActivity{

    /**
     * Labels are bound once in findViewById and written only from the request's onNext callback.
     */
    private TextView tv_department_name;
    private TextView tv_customer_name;
    private TextView tv_location_name;
    private TextView tv_project_number;
    private TextView tv_project_progress;
    private TextView tv_project_cash;
    private TextView tv_project_start_time;
    private TextView tv_project_end_time1;
    private TextView tv_project_end_time2;
    private TextView tv_project_status;
    private TextView tv_project_classification;
    private TextView tv_project_charge;
    private TextView tv_project_percent;
    private TextView tv_project_cost;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call runs BaseActivity's hook sequence, so the request below is already sent before
        // onCreate returns.
        setContentView(R.layout.activity_base_data);
    }

    @Override
    protected void findViewById() {
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_department_name = (TextView) findViewById(R.id.tv_department_name);
        tv_location_name = (TextView) findViewById(R.id.tv_location_name);
        tv_project_number = (TextView) findViewById(R.id.tv_project_number);
        tv_project_progress = (TextView) findViewById(R.id.tv_project_progress);
        tv_project_cash = (TextView) findViewById(R.id.tv_project_cash);
        tv_project_start_time = (TextView) findViewById(R.id.tv_project_start_time);
        tv_project_end_time1 = (TextView) findViewById(R.id.tv_project_end_time1);
        tv_project_end_time2 = (TextView) findViewById(R.id.tv_project_end_time2);
        tv_project_status = (TextView) findViewById(R.id.tv_project_status);
        tv_project_classification = (TextView) findViewById(R.id.tv_project_classification);
        tv_project_charge = (TextView) findViewById(R.id.tv_project_charge);
        tv_project_percent = (TextView) findViewById(R.id.tv_project_percent);
        tv_project_cost = (TextView) findViewById(R.id.tv_project_cost);
    }

    @Override
    protected void getData() {
        // businessNo is null if the launching intent carried no such extra; it is forwarded
        // unchanged.
        String businessNo = getIntent().getStringExtra("businessNo");
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String user_id = Util.getString(this, Constants.USER_ID);
        // The ids are read through Util under the Constants keys before the request is built.
        getBaseData(businessNo,user_id,session_id);
    }

    /**
     * 获取基础数据
     * @param businessNo
     * @param user_id
     * @param session_id
     */
    private void getBaseData(String businessNo, String user_id, String session_id) {
        // The body carries only businessNo and userId; the session map built from the user id goes
        // to HttpMethods as a separate argument.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this,user_id);
        options.put("businessNo",businessNo);
        options.put("userId",user_id);
        Subscriber<HttpResult<BaseDataResponse>> subscriber = new Subscriber<HttpResult<BaseDataResponse>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // Any transport or parsing failure only shows a toast; the labels keep whatever
                // the layout defines.
                Util.toast(BaseDataActivity.this, "获取基础数据失败");
            }

            @Override
            public void onNext(HttpResult<BaseDataResponse> response) {
                // Status is compared as the string "200"; any other status is ignored without a
                // message, so the screen stays unfilled.
                if ("200".equals(response.getStatus())) {
                    BaseDataResponse data = response.getData();
                    tv_department_name.setText(data.getDepartmentName());
                    tv_customer_name.setText(data.getCustomer());
                    tv_location_name.setText(data.getPlace());
                    tv_project_number.setText(data.getProjectNo());
                    // Progress and status both display the same project status label.
                    tv_project_progress.setText(data.getProjectStatusLabel());
                    tv_project_status.setText(data.getProjectStatusLabel());
                    tv_project_cash.setText(data.getProjectAmount());
                    // All three dates pass through Util.getFormatTime1 before display.
                    tv_project_start_time.setText(Util.getFormatTime1(data.getProjectStartTime()));
                    tv_project_end_time1.setText(Util.getFormatTime1(data.getProjectExpectedEndTime()));
                    tv_project_end_time2.setText(Util.getFormatTime1(data.getProjectActualEndTime()));
                    tv_project_classification.setText(data.getProjectClassificationLabel());
                    tv_project_charge.setText(data.getProjectLeader());
                    // The completion ratio is shown with a percent sign appended, so a ratio of 75
                    // displays as "75%".
                    tv_project_percent.setText(data.getProjectCompletionRatio()+"%");
                }
            }
        };
        // HttpMethods issues the request with this subscriber; results arrive later through the
        // callbacks above.
        HttpMethods.getInstance().getBaseData(subscriber,options,sessionMap);
    }

    /**
     * Sets the screen title; by this point getData has only started the request.
     */
    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.base_data);
    }

    @Override
    protected void setOnClickListener() {

    }
}

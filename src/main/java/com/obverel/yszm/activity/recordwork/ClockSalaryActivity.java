/*
 * Shows the salary details of one work record and lets the user delete it. getData reads the
 * record "id" and "employmentType" from the intent and the stored identity type. getSalaryDetail
 * then sends workId and userId with a session map and, on a "200" status, fills the views in
 * onNext. The identity type decides which name is labelled team leader and which worker, and
 * employmentType 2 hides the salary-standard views. The delete icon in the title bar opens a
 * confirmation dialog. Confirming calls deleteClockSalary, and a "200" reply returns the id with
 * result code 201 and finishes.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.RecordWorkTurnoverDetailResponse;
import com.obverel.yszm.response.bean.RecordWorkDetailsBean;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 记工资详情
 */
public class ClockSalaryActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_salary_standard1;
    private TextView tv_belong_project;
    private TextView tv_clock_worker_salary;
    private TextView tv_salary_standard;
    private View v_line;
    private TextView tv_time;
    private TextView tv_left_name;
    private TextView tv_right_name;
    private TextView tv_add_work_time;
    private TextView tv_work_time;
    private TextView tv_remark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_salary);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.blue8));
    }

    @Override
    protected void findViewById() {
        tv_salary_standard1 = (TextView) findViewById(R.id.tv_salary_standard1);
        tv_belong_project = (TextView) findViewById(R.id.tv_belong_project);
        tv_clock_worker_salary = (TextView) findViewById(R.id.tv_clock_worker_salary);
        tv_salary_standard = (TextView) findViewById(R.id.tv_salary_standard);
        v_line = findViewById(R.id.v_line);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_left_name = (TextView) findViewById(R.id.tv_left_name);
        tv_right_name = (TextView) findViewById(R.id.tv_right_name);
        tv_add_work_time = (TextView) findViewById(R.id.tv_add_work_time);
        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    protected void getData() {
        // Identity saved by ChooseIdentityActivity under the same key: 2 means team leader, and
        // any other value is treated as worker below.
        int identity_type = Util.getInt(this,Constants.IDENTITY_TYPE);
        String id = getIntent().getStringExtra("id");
        // Defaults to 0 when absent, which takes the branch that shows the salary-standard views.
        int employmentType = getIntent().getIntExtra("employmentType", 0);
        getSalaryDetail(id,employmentType,identity_type);
    }

    private void getSalaryDetail(String id,final int employmentType, final int identity_type) {
        // The request body's userId is the stored login unicode id, while the session map is built
        // from the separate USER_ID value.
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("workId", id);
        stringMap.put("userId", login_unicode_id);

        Subscriber<HttpResult<RecordWorkTurnoverDetailResponse>> subscriber = new Subscriber<HttpResult<RecordWorkTurnoverDetailResponse>>() {

            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so on a failed request the views keep their layout defaults and
            // no message appears.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<RecordWorkTurnoverDetailResponse> response) {
                String status = response.getStatus();
                // The status is compared as a string; any status other than "200" leaves every
                // view untouched.
                if("200".equals(status)){
                    RecordWorkTurnoverDetailResponse data = response.getData();
                    tv_time.setText(Util.getFormatTime1(data.getWorkTime()));
                    // When the stored identity is 2, the record's create name goes on the
                    // team-leader side and the select name on the worker side; otherwise the two
                    // are swapped.
                    if (2 == identity_type) {//班组长
                        tv_left_name.setText("班组长：" + data.getCreateName());
                        tv_right_name.setText("工人：" + data.getSelectName());

                    } else {//工人
                        tv_left_name.setText("班组长：" + data.getSelectName());
                        tv_right_name.setText("工人：" + data.getCreateName());
                    }

                    if(2 == employmentType){
                        tv_clock_worker_salary.setVisibility(View.GONE);
                        tv_salary_standard.setVisibility(View.GONE);
                        v_line.setVisibility(View.GONE);
                    }else {
                        tv_clock_worker_salary.setVisibility(View.VISIBLE);
                        tv_salary_standard.setVisibility(View.VISIBLE);
                        v_line.setVisibility(View.VISIBLE);
                        // A general ledger of exactly 0.0 means no wage standard is set; e.g.
                        // 150.0 is shown as "150.0" through string concatenation.
                        tv_salary_standard.setText(0.0==data.getGeneralLedger()?"未设置工资标准":data.getGeneralLedger()+"");
                    }
                    // A duration of 0.0 is shown as none; e.g. a standard time of 8.0 gives a work
                    // duration of "8.0" followed by the hours unit.
                    tv_work_time.setText("上班时长：" + (0.0==data.getStandardTime()?"未上班":(data.getStandardTime()+"小时")));
                    tv_add_work_time.setText("加班时长：" + (0.0==data.getOverStandardTime()?"未加班":(data.getOverStandardTime()+"小时")));
                    // A null or empty project name is shown as an empty string.
                    tv_belong_project.setText(TextUtils.isEmpty(data.getProjectName())?"":data.getProjectName());
                    tv_remark.setText(data.getNote());

                    // details is used without a null check. A daily wage of 0.0 drops the wage
                    // line; e.g. 8 standard, 6 overtime and 200.0 wage gives three lines ending in
                    // "￥ 200.0".
                    RecordWorkDetailsBean details = data.getRecordWorkDetails();
                    double dailyWage = details.getDailyWage();
                    if(0.0 == dailyWage){
                        tv_salary_standard1.setText("上班" + details.getStandardWork() +
                                "小时算一个工\n加班" + details.getOverStandardWork() + "小时算一个工");
                    }else {
                        tv_salary_standard1.setText("上班" + details.getStandardWork() +
                                "小时算一个工\n加班" + details.getOverStandardWork() + "小时算一个工\n一个工 工资 ￥ " + dailyWage);
                    }

                }
            }
        };
        // Sends the request as soon as getData runs; the subscriber updates the views when the
        // reply arrives.
        HttpMethods.getInstance().getSalaryDetail(subscriber,stringMap,sessionMap);
    }

    @Override
    protected void setData() {
        TextView title = (TextView) findViewById(R.id.mTitle);
        title.setText(R.string.clock_worker);
        title.setTextColor(getResources().getColor(R.color.white));
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        // The delete icon and its click handler are set up here, because setOnClickListener
        // registers nothing.
        iv_right.setImageResource(R.mipmap.ic_delete_collection);
        iv_right.setOnClickListener(this);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Description:删除记录的确认对话框
     */
    private void showDeleteDialog() {
        // Reads the same "id" extra that getData used, so the delete targets the record on screen.
        final String id = getIntent().getStringExtra("id");
        final BaseDialog confirmDialog = new BaseDialog(this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {
            }
        };
        confirmDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The dialog is dismissed right after the request starts; the request goes on and
                // finishes the activity only if it succeeds.
                deleteBorrowSettlement(id);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void deleteBorrowSettlement(final String id) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        // Same body shape as the detail request: the login unicode id as userId and the record id
        // as workId.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("userId", login_unicode_id);
        stringMap.put("workId", id);
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network failure only shows a toast; the activity stays open so the user can
                // retry.
                Util.toast(ClockSalaryActivity.this, "删除失败，请稍后重试");
            }

            @Override
            public void onNext(BaseResponse response) {
                String status = response.getStatus();
                if ("200".equals(status)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    // Gives the caller the deleted record's id under result code 201 before
                    // closing.
                    setResult(201, intent);
                    finish();
                } else {
                    // For any non-"200" status the server's message is toasted and the activity
                    // stays open.
                    Util.toast(ClockSalaryActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().deleteClockSalary(subscriber, stringMap, sessionMap);
    }
}

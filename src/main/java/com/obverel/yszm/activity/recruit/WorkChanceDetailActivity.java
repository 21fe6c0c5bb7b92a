/*
 * Shows one recruitment posting and lets the user call its contact or apply to it. getData splits
 * a pipe-separated work-type extra into label chips. It then calls getWorkChanceDetail with the
 * "id" extra, and the reply fills the views bound in findViewById, so those views must be bound
 * before getData runs. The server's delivery status and a successful sendResume both set flag to
 * 1, which blocks a second application. Leaving through back() or the back key returns result code
 * 301 with flag and id, so the caller can update its entry.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.label.GameLabel;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.WorkChanceDetailResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.waterfall.LabelListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 描述：工作机会详情
 */
public class WorkChanceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to R.id.tv_send_resume1, which is also the id onClick switches on for the apply
     * action; it is hidden when the no_send_type extra is 1.
     */
    private TextView tv_send_resume;
    /**
     * Contact number from the detail response. It stays null until a 200 reply arrives, and the
     * call button does nothing while it is empty.
     */
    private String phone_number;
    /**
     * Posting id from the intent; it is sent as inforId in both requests and handed back to the
     * caller in setBack.
     */
    private String id;
    /**
     * 0 means not yet applied and 1 means applied, either as reported by deliveryStatus or after a
     * successful sendResume. The apply click checks it and setBack returns it.
     */
    private int flag = 0;
    private TextView tv_project_location;
    private TextView tv_project_name;
    private TextView tv_company_name;
    private TextView tv_person_count;
    private TextView tv_salary;
    /**
     * Filled only by setTypeLabel, which appends to it without clearing it first.
     */
    private ArrayList<GameLabel> labelList = new ArrayList<>();
    private LabelListView lv_water_fall;
    private TextView tv_desc;
    private TextView tv_publisher;
    private TextView tv_employment_type;
    private TextView tv_scan_count;
    private TextView tv_time;
    private TextView tv_treatment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_chance_detail);
    }

    @Override
    protected void findViewById() {
        tv_send_resume = (TextView) findViewById(R.id.tv_send_resume1);
        tv_project_location = (TextView) findViewById(R.id.tv_project_location);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_person_count = (TextView) findViewById(R.id.tv_person_count);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_scan_count = (TextView) findViewById(R.id.tv_scan_count);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_publisher = (TextView) findViewById(R.id.tv_publisher);
        tv_employment_type = (TextView) findViewById(R.id.tv_employment_type);
        lv_water_fall = (LabelListView) findViewById(R.id.lv_water_fall);
        tv_treatment = (TextView) findViewById(R.id.tv_treatment);
        // Defaults to 0 when the extra is absent, so the apply button stays visible unless the
        // caller passes exactly 1.
        int no_send_type = getIntent().getIntExtra("no_send_type", 0);
        if (1 == no_send_type) {
            tv_send_resume.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getData() {
        Log.d("fan", "格式化时间: " + Util.getFormatTime1(1L));
        Log.d("fan", "格式化时间: " + Util.getFormatTime4("1970-01-01", "yyyy-MM-dd"));
        //需要工种
        String requiredWorkTypeLabel = getIntent().getStringExtra("requiredWorkTypeLabel");
        ArrayList<GameLabel> labelList = new ArrayList<>();
        if (!TextUtils.isEmpty(requiredWorkTypeLabel)) {
            // The pipe is escaped because split takes a regex, and a bare pipe would split between
            // every character. For example, "A|B" yields two chips, "A" and "B".
            String[] split = requiredWorkTypeLabel.split("\\|");
            for (int i = 0; i < split.length; i++) {
                GameLabel label = new GameLabel();
                label.name = split[i];
                // Outlined white chips. The label view is only configured when the extra is
                // non-empty, so an absent extra leaves it as laid out.
                label.textColor = Constants.BLACK1;
                label.backgroundColor = Constants.WHITE;
                label.strokeColor = Constants.GRAY_LINE; //灰色1 戳
                labelList.add(label);
            }
            lv_water_fall.setSize(36);
            lv_water_fall.setData(labelList);
        }
        //信息ID
        id = getIntent().getStringExtra("id");
        // The reply is applied later in the subscriber's onNext, so the views keep their layout
        // defaults until the request returns.
        getWorkChanceDetail(id);
    }

    /**
     * 获取招聘详情
     */
    private void getWorkChanceDetail(String id) {
        // The request body and the session map draw on the same three stored values; userId in
        // options is the login unicode id, not user_id.
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String user_id = Util.getString(this, Constants.USER_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", loginUnicodeId);
        options.put("inforId", id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        // onStart shows a progress dialog, and both onCompleted and onError close it.
        Subscriber<HttpResult<WorkChanceDetailResponse>> subscriber = new Subscriber<HttpResult<WorkChanceDetailResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(WorkChanceDetailActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                if (Util.showLog()) Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpResult<WorkChanceDetailResponse> response) {
                // Only a status of exactly "200" updates the views. Any other status leaves them
                // as they were and shows no message.
                if ("200".equals(response.getStatus())) {
                    WorkChanceDetailResponse listBean = response.getData();
                    WorkChanceDetailResponse.RecruitmentDetailsBean recruitmentDetails = listBean.getRecruitmentDetails();
                    //当前信息联系电话
                    phone_number = listBean.getContactNumber();
                    //项目地址
                    String text = "项目地址：" + listBean.getProjectLocationName() + " " + listBean.getDetailedAddress();
                    Util.setStringColor(text, getResources().getColor(R.color.gray12), 0, 4, tv_project_location);
                    //所属公司
                    tv_company_name.setText(listBean.getConstructionUnitName());
                    //项目名称
                    tv_project_name.setText(listBean.getProjectName());
                    //标签
                    String treatmentLabel = listBean.getTreatmentLabel();
                    if (!TextUtils.isEmpty(treatmentLabel)) {
                        tv_treatment.setText(treatmentLabel);
                        tv_treatment.setVisibility(View.VISIBLE);
                    } else {
                        tv_treatment.setVisibility(View.GONE);
                    }
                    //招聘人数
                    int noOfVacancy = recruitmentDetails.getNoOfVacancy();
                    // A count of 0 is shown as an unspecified number; 5 becomes "5人".
                    tv_person_count.setText(noOfVacancy == 0 ? "若干" : noOfVacancy + "人");

                    //最低工资
                    int minimumWage = recruitmentDetails.getMinimumWage();
                    //最高工资
                    int highestSalary = recruitmentDetails.getHighestSalary();
                    //投递状态0：未投递1：已投递
                    int deliveryStatus = listBean.getDeliveryStatus();
                    // Any non-zero status counts as already applied, so the button turns gray and
                    // flag becomes 1.
                    if (deliveryStatus == 0) {//未投递
                        tv_send_resume.setBackgroundResource(R.drawable.shape_yellow4);
                    } else {//已经投递
                        flag = 1;
                        tv_send_resume.setBackgroundResource(R.drawable.shape_gray4);
                    }
                    String paidWayPer = recruitmentDetails.getPaidWayPer();
                    // Zero means "not given". Both zero shows the negotiable text, one zero shows
                    // only the other figure, and two non-zero values show a range; for example 200
                    // and 300 give "200—300" followed by paidWayPer. The four branches cover every
                    // combination, so tv_salary is always set.
                    if (minimumWage == 0 && highestSalary == 0) {
                        tv_salary.setText("面议");
                    } else if (minimumWage != 0 && highestSalary == 0) {
                        tv_salary.setText("" + minimumWage + paidWayPer);
                    } else if (minimumWage == 0 && highestSalary != 0) {
                        tv_salary.setText("" + highestSalary + paidWayPer);
                    } else if (minimumWage != 0 && highestSalary != 0) {
                        tv_salary.setText("" + minimumWage + "—" + highestSalary + paidWayPer);
                    }

                    //描述
                    tv_desc.setText(listBean.getProjectDesc());
                    //发布人
                    tv_publisher.setText("联系人：" + listBean.getLinkman());
                    //浏览数
                    tv_scan_count.setText("" + listBean.getBrowseNum());
                    //刷新日期
                    long refreshTime = listBean.getRefreshTime();
                    long nowTime = System.currentTimeMillis();
                    //纠正某些信息返回时间为0
                    if (0 == refreshTime) {
                        tv_time.setText("");
                    } else {
                        tv_time.setText(Util.formatTime(refreshTime, nowTime));
                    }
                    //就业类型标签
                    String employmentTypeLabel = recruitmentDetails.getEmploymentTypeLabel();
                    tv_employment_type.setText(employmentTypeLabel);
                }
            }
        };
        HttpMethods.getInstance().getWorkChanceDetail(subscriber, options, sessionMap);
    }

    /**
     * 设置标签
     */
    private void setTypeLabel(String requiredWorkType) {
        // Appends yellow chips to the labelList field without clearing it, so each call adds its
        // labels on top of any already shown.
        if (!TextUtils.isEmpty(requiredWorkType)) {
            String[] split = requiredWorkType.split("\\|");
            for (int i = 0; i < split.length; i++) {
                GameLabel label = new GameLabel();
                label.name = split[i];
                Log.d("fan", " 点工split[i]: " + split[i]);
                label.textColor = Constants.BLACK1;
                label.backgroundColor = Constants.YELLOW5;
                label.strokeColor = Constants.YELLOW5;
                labelList.add(label);
            }
            lv_water_fall.setSize(36);
            lv_water_fall.setData(labelList);
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.recruit_detail);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_call_phone).setOnClickListener(this);
        tv_send_resume.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The completeness score is re-read from storage on each click, and both actions require
        // it to reach Constants.PERFECTION_NUM_DEFAULT; below that, only a toast is shown.
        int perfection_num = Util.getInt(this, Constants.PERFECTION_NUM);
        switch (view.getId()) {
            case R.id.tv_call_phone://呼叫电话
                if (Constants.PERFECTION_NUM_DEFAULT <= perfection_num) {
                    if (!TextUtils.isEmpty(phone_number)) {
                        Util.callPhone(phone_number, this);
                    }
                } else {
                    Util.toast(this, "名片完善度不足，去完善名片");
                }
                break;
            case R.id.tv_send_resume1://直接投递
                Log.d("fan", "onClick() returned: " + "直接点击投递:" + flag);
                if (Constants.PERFECTION_NUM_DEFAULT <= perfection_num) {
                    // Blocks a repeat application whether flag came from the loaded details or
                    // from an earlier success on this screen.
                    if (1 == flag) {
                        Util.toast(this, "该职位已投递过");
                    } else {
                        sendResume(perfection_num);
                    }
                } else {
                    Util.toast(this, "名片完善度不足，去完善名片");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 投递简历
     */
    private void sendResume(int perfection_num) {
        // Builds the same options and session map as getWorkChanceDetail, but shows no progress
        // dialog while the request runs.
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", loginUnicodeId);
        options.put("inforId", id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog()) Log.d("fan", "onError() returned: " + e);
                Util.toast(WorkChanceDetailActivity.this, "投递失败，请重试");
            }

            @Override
            public void onNext(BaseResponse response) {
                // On success the button turns gray and flag is set, matching what a non-zero
                // deliveryStatus does on load; any other status shows the server's message.
                if ("200".equals(response.getStatus())) {
                    Util.toast(WorkChanceDetailActivity.this, "投递成功");
                    tv_send_resume.setBackgroundResource(R.drawable.shape_gray4);
                    flag = 1;
                } else {
                    Util.toast(WorkChanceDetailActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().sendResume(subscriber, options, sessionMap);
    }

    @Override
    public void back(View view) {
        // setBack records the result and finishes before the base class handles the view.
        setBack();
        super.back(view);
    }

    /**
     * 返回
     */
    private void setBack() {
        // Code 301 with flag and id lets the opener tell which posting was viewed and whether it
        // is now applied to.
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.putExtra("id", id);
        setResult(301, intent);
        finish();
    }

    /**
     * The back key is consumed here so that leaving always goes through setBack() and returns code
     * 301 with flag and id. Without this, the default back handling would finish with no result
     * data.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            setBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

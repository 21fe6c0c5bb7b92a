/*
 * Shows one recruitment posting and lets the user call its contact or send a resume for it.
 * getData turns the "requiredWorkTypeLabel" intent extra into labels and passes the "id" extra to
 * a detail request. The detail request's Subscriber fills the text views and records the contact
 * number and delivery state. The fields phone_number and flag hold that shared state, so calling
 * and sending only work after a successful load. findViewById must run before getData and
 * setOnClickListener, since both use the views it assigns. On back, flag and id are returned to
 * the launching screen.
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

/***
 招聘（找活）详情
 */
public class WorkChanceDetail1Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Hidden when the caller passes no_send_type 1. Its background is yellow while the resume is
     * unsent and gray once it has been sent.
     */
    private TextView tv_send_resume;
    /**
     * Assigned only by a successful detail response, so it stays null before that and the call
     * button does nothing.
     */
    private String phone_number;
    private TextView tv_company_name;
    private TextView tv_project_location;
    private TextView tv_project_name;
    private TextView tv_person_count;
    private TextView tv_salary;
    private TextView tv_time;
    private TextView tv_scan_count;
    private TextView tv_desc;
    private TextView tv_publisher;
    private TextView tv_employment_type;
    private TextView tv_title_name;
    private TextView tv_construction_company_name;
    private TextView tv_project_scale;
    private TextView tv_price;
    private TextView tv_unit;
    private TextView tv_total_price;
    private TextView tv_total_unit;
    private TextView tv_unit1;
    private LabelListView lv_water_fall;
    /**
     * Holds the posting id from getData so that setBack can return it to the caller.
     */
    private String id;
    private TextView tv_treatment;
    /**
     * 0 means no resume has been sent. It becomes 1 when the server reports a nonzero
     * deliveryStatus or when sendResume succeeds, and nothing sets it back to 0. It blocks repeat
     * sends and is returned as the "flag" extra.
     */
    private int flag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_chance_detail1);
    }

    @Override
    protected void findViewById() {
        tv_send_resume = (TextView) findViewById(R.id.tv_send_resume);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_project_location = (TextView) findViewById(R.id.tv_project_location);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_person_count = (TextView) findViewById(R.id.tv_person_count);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_scan_count = (TextView) findViewById(R.id.tv_scan_count);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_publisher = (TextView) findViewById(R.id.tv_publisher);
        tv_employment_type = (TextView) findViewById(R.id.tv_employment_type);

        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_construction_company_name = (TextView) findViewById(R.id.tv_construction_company_name);
        tv_project_scale = (TextView) findViewById(R.id.tv_project_scale);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_total_unit = (TextView) findViewById(R.id.tv_total_unit);
        tv_unit1 = (TextView) findViewById(R.id.tv_unit1);
        lv_water_fall = (LabelListView) findViewById(R.id.lv_water_fall);
        tv_treatment = (TextView) findViewById(R.id.tv_treatment);
        // When the extra is absent it defaults to 0, so the send button stays visible unless the
        // caller passes exactly 1.
        int no_send_type = getIntent().getIntExtra("no_send_type", 0);
        if (1 == no_send_type) {
            tv_send_resume.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getData() {
        //设置职位类别
        String requiredWorkTypeLabel = getIntent().getStringExtra("requiredWorkTypeLabel");
        ArrayList<GameLabel> labelList = new ArrayList<>();
        if (!TextUtils.isEmpty(requiredWorkTypeLabel)) {
            // split takes a regex, so the pipe must be escaped. For example "A|B" gives two
            // labels, "A" and "B". A null or empty extra skips this block and leaves the label
            // view untouched.
            String[] split = requiredWorkTypeLabel.split("\\|");
            for (int i = 0; i < split.length; i++) {
                GameLabel gameLabel = new GameLabel();
                gameLabel.name = split[i];
                gameLabel.textColor = Constants.BLACK1;
                gameLabel.backgroundColor = Constants.WHITE;
                gameLabel.strokeColor = Constants.GRAY_LINE;
                labelList.add(gameLabel);
            }
            lv_water_fall.setSize(36);
            lv_water_fall.setData(labelList);
        }

        // The same id is stored for setBack and sent as inforId. It is null if the caller put no
        // "id" extra.
        String id = getIntent().getStringExtra("id");
        this.id = id;
        getWorkChanceDetail(id);
    }

    /**
     * Sends userId as the login unicode id rather than user_id. The session map is built from all
     * three stored values.
     */
    private void getWorkChanceDetail(String id) {
        String session_id = Util.getString(WorkChanceDetail1Activity.this, Constants.SESSION_ID);
        String user_id = Util.getString(WorkChanceDetail1Activity.this, Constants.USER_ID);
        String loginUnicodeId = Util.getString(WorkChanceDetail1Activity.this, Constants.LOGIN_UNICODE_ID);

        Map<String, Object> map = new HashMap<>();
        map.put("userId", loginUnicodeId);
        map.put("inforId", id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        Subscriber<HttpResult<WorkChanceDetailResponse>> subscriber = new Subscriber<HttpResult<WorkChanceDetailResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // A loading dialog is shown when the request starts and is closed in both
                // onCompleted and onError.
                showDialog(WorkChanceDetail1Activity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                if (Util.showLog()) {
                    Log.d("fan", "onError() returned: " + e);
                }
            }

            @Override
            public void onNext(HttpResult<WorkChanceDetailResponse> workChanceDetailResponseHttpResult) {
                String status = workChanceDetailResponseHttpResult.getStatus();

                // Only status "200" updates the screen. Any other status is ignored without a
                // message, and the views keep their layout defaults.
                if ("200".equals(status)) {
                    WorkChanceDetailResponse listBean = workChanceDetailResponseHttpResult.getData();
                    WorkChanceDetailResponse.RecruitmentDetailsBean recruitmentDetails = listBean.getRecruitmentDetails();
                    phone_number = listBean.getContactNumber();
                    tv_project_name.setText(TextUtils.isEmpty(listBean.getProjectName()) ? "" : listBean.getProjectName());
                    // The title and the construction company view both show the construction unit
                    // name.
                    tv_title_name.setText(TextUtils.isEmpty(listBean.getConstructionUnitName()) ? "" : listBean.getConstructionUnitName());
                    tv_construction_company_name.setText(TextUtils.isEmpty(listBean.getConstructionUnitName()) ? "" : listBean.getConstructionUnitName());

                    String project_location = "项目地址：" + listBean.getProjectLocationName() + " " + listBean.getDetailedAddress();
                    // Util.setStringColor is given indices 0 and 4 and the gray12 color. These
                    // mark the span of the address label prefix to recolor within the combined
                    // string.
                    Util.setStringColor(project_location, getResources().getColor(R.color.gray12), 0, 4, tv_project_location);

                    String treatmentLabel = listBean.getTreatmentLabel();
                    if (!TextUtils.isEmpty(treatmentLabel)) {
                        tv_treatment.setText(treatmentLabel);
                        tv_treatment.setVisibility(View.VISIBLE);
                    } else {
                        tv_treatment.setVisibility(View.GONE);
                    }

                    int noOfVacancy = recruitmentDetails.getNoOfVacancy();
                    // A vacancy count of 0 shows "若干", an unspecified number. Any other count
                    // shows the number with "人", for example 5 becomes "5人".
                    tv_person_count.setText(0 == noOfVacancy ? "若干" : noOfVacancy + "人");
                    int minimumWage = recruitmentDetails.getMinimumWage();
                    int highestSalary = recruitmentDetails.getHighestSalary();

                    int deliveryTime = listBean.getDeliveryStatus();
                    // A deliveryStatus of 0 means the resume has not been sent. Any other value
                    // sets flag to 1 and grays the button.
                    if (0 == (deliveryTime)) {
                        tv_send_resume.setBackgroundResource(R.drawable.shape_yellow4);
                    } else {
                        flag = 1;
                        tv_send_resume.setBackgroundResource(R.drawable.shape_gray4);
                    }

                    String paidWayPer = recruitmentDetails.getPaidWayPer();
                    // These four branches cover every zero and nonzero combination, so one always
                    // applies. Take paidWayPer "/天": 0 and 0 shows "面议" (negotiable), 200 and 0
                    // shows "200/天", and 200 and 300 shows "200—300/天".
                    if (0 == minimumWage && 0 == highestSalary) {
                        tv_salary.setText("面议");
                    } else if (0 != minimumWage && 0 == highestSalary) {
                        tv_salary.setText(minimumWage + paidWayPer);
                    } else if (0 == minimumWage && 0 != highestSalary) {
                        tv_salary.setText(highestSalary + paidWayPer);
                    } else if (0 != minimumWage && 0 != highestSalary) {
                        tv_salary.setText(minimumWage + "—" + highestSalary + paidWayPer);
                    }

                    tv_desc.setText(listBean.getProjectDesc());
                    tv_publisher.setText("联系人：" + listBean.getLinkman());
                    tv_scan_count.setText(listBean.getBrowseNum() + "");

                    // A zero unit price, project scale or total price each shows "面议" in place of
                    // the number.
                    tv_price.setText(0 == (recruitmentDetails.getPrice()) ? "面议" : recruitmentDetails.getPrice() + "");
                    tv_project_scale.setText(0 == (recruitmentDetails.getProjectScale()) ? "面议" : recruitmentDetails.getProjectScale() + "");
                    tv_total_price.setText(0 == (recruitmentDetails.getTotalPrice()) ? "面议" : recruitmentDetails.getTotalPrice() + "");//总报价

                    String pricePerLabel = recruitmentDetails.getPricePerLabel();
                    // One price label supplies all three units. With "元/平方米", the unit-price view
                    // gets the whole label, the scale view gets "平方米" (part 1), and the total view
                    // gets "元" (part 0). Each unit view is blank when its matching number is 0.
                    String[] split1 = pricePerLabel.split("/");
                    tv_unit.setText(0 == (recruitmentDetails.getPrice()) ? "" : recruitmentDetails.getPricePerLabel());
                    tv_unit1.setText(0 == (recruitmentDetails.getProjectScale()) ? "" : split1[1]);
                    tv_total_unit.setText(0 == (recruitmentDetails.getTotalPrice()) ? "" : split1[0]);

                    long refreshTime = listBean.getRefreshTime();
                    long nowTime = System.currentTimeMillis();
                    // A refreshTime of 0 means there is no refresh time, so the view stays blank.
                    // Otherwise Util.formatTime formats it against the current time.
                    if (0L == refreshTime) {
                        tv_time.setText("");
                    } else {
                        tv_time.setText(Util.formatTime(refreshTime, nowTime));//刷新时间
                    }

                    String employmentTypeLabel = recruitmentDetails.getEmploymentTypeLabel();
                    tv_employment_type.setText(employmentTypeLabel);

                }
            }
        };
        // The request starts here. Every view update happens later, inside onNext.
        HttpMethods.getInstance().getWorkChanceDetail(subscriber, map, sessionMap);
    }

    @Override
    protected void setData() {
        // Sets the shared title bar text from a string resource.
        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setText(R.string.recruit_detail);
    }

    @Override
    protected void setOnClickListener() {
        // Both buttons go through onClick. The call button is looked up here because it is not
        // kept in a field.
        findViewById(R.id.tv_call_phone).setOnClickListener(this);
        tv_send_resume.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The profile-completion count is read again on each tap. Any value below
        // PERFECTION_NUM_DEFAULT blocks both actions with a toast asking the user to complete
        // their card.
        int perfection_num = Util.getInt(this, Constants.PERFECTION_NUM);
        Log.d("fan", "perfection_num: " + perfection_num + "\n" + "PERFECTION_NUM_DEFAULT:" + Constants.PERFECTION_NUM_DEFAULT);
        switch (v.getId()) {
            case R.id.tv_call_phone:
                if (Constants.PERFECTION_NUM_DEFAULT > perfection_num) {
                    Util.toast(WorkChanceDetail1Activity.this, "名片完善度不足，去完善名片");
                    break;
                }
                if (!TextUtils.isEmpty(phone_number)) {
                    Util.callPhone(phone_number, WorkChanceDetail1Activity.this);
                }
                break;
            case R.id.tv_send_resume:
                if (Constants.PERFECTION_NUM_DEFAULT > perfection_num) {
                    Util.toast(WorkChanceDetail1Activity.this, "名片完善度不足，去完善名片");
                    break;
                }
                // After a send has been recorded, further taps only show the "already sent" toast.
                // The return here has the same effect as break.
                if (1 == flag) {
                    Util.toast(WorkChanceDetail1Activity.this, "该职位已投递过");
                    return;
                }
                sendResume();
                break;
        }
    }

    /**
     * Reads the id from the intent again rather than from the field, and sends the same userId,
     * inforId and session parameters as the detail request.
     */
    private void sendResume() {
        String id = getIntent().getStringExtra("id");
        String user_id = Util.getString(WorkChanceDetail1Activity.this, Constants.USER_ID);
        String session_id = Util.getString(WorkChanceDetail1Activity.this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(WorkChanceDetail1Activity.this, Constants.LOGIN_UNICODE_ID);

        Map<String, Object> map = new HashMap<>();
        map.put("userId", loginUnicodeId);
        map.put("inforId", id);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            // This request shows no loading dialog, so there is nothing to close on completion.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog()) {
                    Log.d("fan", "onError() returned: " + e);
                }
                // A network failure leaves flag unchanged, so the user can tap again to retry.
                Util.toast(WorkChanceDetail1Activity.this, "投递失败，请检查网络后重试");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                String status = baseResponse.getStatus();

                // On success the button is grayed and flag is set to 1, which blocks repeat taps
                // and is returned to the caller. Any other status shows the server's message and
                // leaves flag as it was.
                if ("200".equals(status)) {
                    Util.toast(WorkChanceDetail1Activity.this, "投递成功");
                    tv_send_resume.setBackgroundResource(R.drawable.shape_gray4);
                    flag = 1;
                } else {
                    Util.toast(WorkChanceDetail1Activity.this, baseResponse.getMessage());
                }
            }
        };
        HttpMethods.getInstance().sendResume(subscriber, map, sessionMap);

    }

    @Override
    public void back(View view) {
        setBack();
        super.back(view);
    }

    /**
     * Returns flag and id under result code 301, so the launching screen can tell whether a resume
     * was sent for this posting. Every exit path here goes through this method.
     */
    private  void setBack() {
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.putExtra("id", id);
        setResult(301,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool;
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != 0) {
            bool = super.onKeyDown(keyCode, event);
        } else {
            setBack();
            bool = true;
        }
        return bool;
    }
}

/*
 * Edits the wage and hours of one existing work record. getData loads the record named by the "id"
 * extra, and a successful load fills the form and copies the template hours into work_time and
 * add_work_time. Each row then opens a child screen or the hours popup. Every child screen is
 * started with request code 200, and onActivityResult tells them apart by result code (200 remark,
 * 202 template, 203 wage standard, 300 project), updating both the views and detailResponse. The
 * views also hold state: recordWorkTime reads the hour and wage texts back into numbers before
 * posting detailResponse as JSON. A successful save returns result 202 with the record id and
 * finishes.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.RecordWorkTurnoverDetailResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.contacts.RecordTemplate;
import com.obverel.yszm.view.popupwindow.BottomChooseTimePopupWindow;
import com.obverel.yszm.view.timepicker.CustomDatePicker;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

public class SetSalaryActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_remark;
    private TextView tv_salary_standard;
    private TextView tv_choose_worker;
    private TextView tv_date;
    private TextView tv_work_time;
    private TextView tv_add_work_time;
    private TextView tv_clock_worker_salary;
    private TextView tv_belong_project;
    private String worker_id="";//工人（班组成员）id
    private String template_id="";//设置的模板id
    private String project_id="";//选择项目的id
    /**
     * Worker name from the loaded record, passed on to the wage standard screen.
     */
    private String name;
    private String time;
    private String date;
    private int employment_type=0;
    /**
     * Record id from the launching intent; it is sent back on save so the caller can find the row.
     */
    private String work_id="";
    private int identity_type=0;
    private CustomDatePicker datePicker;
    /**
     * Copy of the record's template id and hours that is sent to SalaryStandardActivity; a 202
     * result writes only its daily wage back here.
     */
    private RecordTemplate recordTemplate;
    /**
     * The record as loaded, edited in place and serialized whole as the save body; it is an empty
     * object until the load succeeds.
     */
    private RecordWorkTurnoverDetailResponse detailResponse;
    /**
     * Standard and overtime hours of the template, used as divisors for hourly rates; zero until
     * the load or a 203 result sets them.
     */
    private double work_time=0;
    private double add_work_time=0;
    /**
     * Daily wage for one 工, set by a 202 or 203 result; it stays zero before either, and the hours
     * popup receives that zero.
     */
    private double total_salary=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_salary);

    }

    @Override
    protected void findViewById() {
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_salary_standard = (TextView) findViewById(R.id.tv_salary_standard);
        tv_choose_worker = (TextView) findViewById(R.id.tv_choose_worker);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        tv_add_work_time = (TextView) findViewById(R.id.tv_add_work_time);
        tv_clock_worker_salary = (TextView) findViewById(R.id.tv_clock_worker_salary);
        tv_belong_project = (TextView) findViewById(R.id.tv_belong_project);

    }

    @Override
    protected void getData() {
        int identity = Util.getInt(this, Constants.IDENTITY_TYPE);
        TextView tv_worker_left = (TextView) findViewById(R.id.tv_worker_left);
        // Identity type 2 labels the row as worker; any other value labels it as monitor.
        tv_worker_left.setText(2==identity ? R.string.worker1 : R.string.monitor1);
        identity_type=identity;
        recordTemplate=new RecordTemplate();
        detailResponse=new RecordWorkTurnoverDetailResponse();
        // The id is also kept in work_id, because the save result sends it back to the caller.
        String id=getIntent().getStringExtra("id");
        work_id=id;
        getSalaryDetail(id);
    }

    /**
     * The header map is keyed by USER_ID, while the body's userId is LOGIN_UNICODE_ID. A progress
     * dialog stays up from onStart until completion or error.
     */
    private void getSalaryDetail(String id) {
        String userId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        String id1 = Util.getString(this, Constants.USER_ID);
        Map<String, Object> headerMap = Util.getSessionMap1(this, id1);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("workId", id);
        jsonMap.put("userId", userId);
        Subscriber<HttpResult<RecordWorkTurnoverDetailResponse>> subscriber = new Subscriber<HttpResult<RecordWorkTurnoverDetailResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(SetSalaryActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Errors close the dialog and show a message; the form stays empty.
                closeDialog();
                Util.toast(SetSalaryActivity.this, "加载失败");
            }

            @Override
            public void onNext(HttpResult<RecordWorkTurnoverDetailResponse> result) {
                // Status is compared as a string. Any other status only shows the server message
                // and leaves the form as it was.
                if ("200".equals(result.getStatus())) {
                    RecordWorkTurnoverDetailResponse responses = result.getData();
                    detailResponse=responses;
                    worker_id=responses.getWorkerId();
                    name=responses.getSelectName();
                    project_id=responses.getProjectId();
                    // These template hours are the divisors for the hourly rates in the hours
                    // popup, until a 203 result replaces them.
                    work_time=responses.getRecordWorkDetails().getStandardWork();
                    add_work_time=responses.getRecordWorkDetails().getOverStandardWork();
                    template_id=responses.getRecordWorkDetails().getId();
                    tv_choose_worker.setText(responses.getSelectName());
                    tv_date.setText(Util.getFormatTime1(responses.getWorkTime()));
                    tv_salary_standard.setText(new StringBuilder()
                            .append(responses.getRecordWorkDetails().getStandardWork()).append("小时").append("(上班)").append("/")
                            .append(responses.getRecordWorkDetails().getOverStandardWork()).append("小时").append("(加班)"));

                    // Zero hours are shown as empty text, and recordWorkTime turns empty text back
                    // into 0, so a zero value survives the round trip.
                    tv_work_time.setText(0.0==responses.getStandardTime() ? "" : responses.getStandardTime()+"小时");
                    tv_add_work_time.setText(0.0==responses.getOverStandardTime()?"":responses.getOverStandardTime()+"小时");
                    tv_belong_project.setText(TextUtils.isEmpty(responses.getProjectName())?"":responses.getProjectName());
                    tv_remark.setText(TextUtils.isEmpty(responses.getNote())?"":responses.getNote());
                    // recordTemplate mirrors the loaded template, so SalaryStandardActivity starts
                    // from the same id and hours.
                    recordTemplate.setId(responses.getRecordWorkDetails().getId());
                    recordTemplate.setStandardWork(responses.getRecordWorkDetails().getStandardWork());
                    recordTemplate.setOverStandardWork(responses.getRecordWorkDetails().getOverStandardWork());

                } else {
                    Util.toast(SetSalaryActivity.this, result.getMessage());
                }
            }
        };

        HttpMethods.getInstance().getSalaryDetail(subscriber, jsonMap, headerMap);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("修改点工");
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_remark).setOnClickListener(this);
        findViewById(R.id.rl_salary).setOnClickListener(this);
        findViewById(R.id.rl_worker).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);
        findViewById(R.id.rl_work_time).setOnClickListener(this);
        findViewById(R.id.rl_add_work_time).setOnClickListener(this);
        findViewById(R.id.rl_belong_project).setOnClickListener(this);
        findViewById(R.id.tv_record_work_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_remark://备注
                Intent intent = new Intent(SetSalaryActivity.this, SimpleRemarkActivity.class);
                String remark = tv_remark.getText().toString().trim();
                intent.putExtra("content", remark);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_salary://点工
                // worker_id is set only by a successful load, so before that this row just shows a
                // prompt.
                if (!TextUtils.isEmpty(worker_id)){
                    intent = new Intent(SetSalaryActivity.this, SalaryStandardActivity.class);
                    intent.putExtra("name",name);
                    intent.putExtra("type",1);
                    intent.putExtra("recordTemplate",recordTemplate);
                    intent.putExtra("worker_id",worker_id);
                    startActivityForResult(intent, 200);
                }else {
                    Util.toast(this,"请选择要记账的工人");
                }

                break;
            case R.id.rl_work_time://上班小时
                // The standard text is filled by the load or by a 202/203 result; when it is empty
                // there is no template and the popup is not opened.
                String salary_standard = tv_salary_standard.getText().toString().trim();
                if (!TextUtils.isEmpty(salary_standard)){
                    // Type 1 edits regular hours and type 2 edits overtime; the popup gets
                    // tv_clock_worker_salary as well as both hour views.
                    showTimeDialog(tv_clock_worker_salary,1);
                }else {
                    Util.toast(this,"请设置工资模板");
                }

                break;
            case R.id.rl_add_work_time://加班小时
                salary_standard = tv_salary_standard.getText().toString().trim();
                if (!TextUtils.isEmpty(salary_standard)){
                    showTimeDialog(tv_clock_worker_salary,2);
                }else {
                    Util.toast(this,"请设置工资模板");
                }

                break;
            case R.id.rl_belong_project://所属项目
                intent = new Intent(SetSalaryActivity.this, ProjectListActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_record_work_time://记工按钮
                Log.d("fan", "onClick() returned: ");
                String content = tv_remark.getText().toString().trim();
                String worker_salary = tv_clock_worker_salary.getText().toString().trim();
                // Saving needs a template id, a worker id and a non-empty wage text. The hour
                // fields may be empty and then count as 0.
                if (!TextUtils.isEmpty(template_id)&&!TextUtils.isEmpty(worker_id) && !TextUtils.isEmpty(worker_salary) ){
                    recordWorkTime(content,worker_salary);
                }else {
                    Util.toast(this,"信息未填写完整");
                }
                break;
            default:
                break;
        }
    }
    /**
     * 记工
     */
    private void recordWorkTime(String content, String worker_salary) {
        // Copies the hour, wage and note texts into detailResponse and posts it as JSON. jsonMap
        // stays empty, and the header map is built from USER_ID.
        String userId = Util.getString(this, Constants.USER_ID);
        Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> jsonMap = new HashMap<>();
        Map<String, Object> headerMap = Util.getSessionMap1(this, userId);
        String work_standard = tv_work_time.getText().toString().trim();
        String add_work_standard = tv_add_work_time.getText().toString().trim();
        if (!TextUtils.isEmpty(work_standard)){
            // Only the number before "小" is kept, so "6.5小时" gives 6.5, and "8.0小时(1个工)" written
            // by a 202 result gives 8.0.
            detailResponse.setStandardTime(Double.parseDouble(work_standard.split("小")[0]));
        }else {
            detailResponse.setStandardTime(0);
        }
        if (!TextUtils.isEmpty(add_work_standard)){
            detailResponse.setOverStandardTime(Double.parseDouble(add_work_standard.split("小")[0]));
        }else {
            detailResponse.setOverStandardTime(0);
        }

        if (!TextUtils.isEmpty(worker_salary)){
            // The wage text is whatever the hours popup or a result last wrote, such as "250.00",
            // and it is stored as the general ledger total.
            detailResponse.setGeneralLedger(Double.parseDouble(worker_salary));
        }else {
            detailResponse.setGeneralLedger(0);
        }
        detailResponse.setNote(TextUtils.isEmpty(content) ? "" : content);
        Gson gson = new Gson();
        String json_recordTemplate = gson.toJson(detailResponse);
        // The body is the whole detailResponse, so loaded fields not edited here are sent back as
        // they were.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json_recordTemplate);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {

            // No dialog is shown for the save, so there is nothing to close here.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.toast(SetSalaryActivity.this, "保存失败");
            }

            @Override
            public void onNext(BaseResponse result) {
                if ("200".equals(result.getStatus())) {
                    Util.toast(SetSalaryActivity.this, "保存成功");
                    Intent intent=new Intent();
                    intent.putExtra("id",work_id);
                    // Result 202 with "id" is what SetSalaryListActivity matches to remove the
                    // saved row.
                    setResult(202,intent);
                    finish();
                } else {
                    Util.toast(SetSalaryActivity.this, result.getMessage());
                }
            }
        };

        HttpMethods.getInstance().modifyRecordWorkTime(subscriber, body, jsonMap, headerMap);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen here is started with request code 200, so the result code alone
        // decides which branch applies.
        if (200 == requestCode) {
            // Result 200 carries the remark under "content". A null remark shows as empty text but
            // is stored unchanged in detailResponse.
            if (200 == resultCode) {
                String remark = data.getStringExtra("content");
                tv_remark.setText(TextUtils.isEmpty(remark) ? "" : remark);
                detailResponse.setNote(remark);
            } else if (202 == resultCode) {
                // This local shadows the field; of the returned template, only the daily wage is
                // written back to the field.
                RecordTemplate recordTemplate = data.getParcelableExtra("recordTemplate");
                Log.d("fan", "recordTemplate没状态: " + recordTemplate);
                double dailyWage = recordTemplate.getDailyWage();
                Log.d("fan", "dailyWage: " + dailyWage);
                double standardWork = recordTemplate.getStandardWork();
                double overStandardWork = recordTemplate.getOverStandardWork();
                // Regular hours are reset to the template's standard hours as one 工, and
                // recordWorkTime later reads that leading number as the hours worked.
                tv_work_time.setText(standardWork+"小时(1个工)");
                template_id=recordTemplate.getId();
                total_salary=dailyWage;
                this.recordTemplate.setDailyWage(dailyWage);
                // A zero daily wage clears the wage text, so the save check fails until a wage is
                // set. Otherwise the daily wage itself becomes the wage to save.
                if (0.0 == dailyWage){
                    tv_salary_standard.setText( new StringBuilder().append(standardWork)
                            .append("小时").append("(上班)").append("/").append(overStandardWork)
                            .append("小时").append("(加班)"));
                    tv_clock_worker_salary.setText("");
                }else {
                    tv_salary_standard.setText( new StringBuilder().append(dailyWage).append("元/个工")
                            .append("\n").append(standardWork).append("小时").append("(上班)").append("/").append(overStandardWork)
                            .append("小时").append("(加班)"));
                    tv_clock_worker_salary.setText(dailyWage+"");

                }

            }else if (203== resultCode){
                // Result 203 returns hours and wage as strings. Each is parsed with
                // Double.parseDouble and stored in the record's template details.
                String work_standard = data.getStringExtra("work_standard");
                String add_work_standard = data.getStringExtra("add_work_standard");
                String salary = data.getStringExtra("salary");
                tv_salary_standard.setText( new StringBuilder().append(salary).append("元/个工")
                        .append("\n").append(work_standard).append("小时").append("(上班)").append("/").append(add_work_standard)
                        .append("小时").append("(加班)"));
                total_salary=Double.parseDouble(salary);
                tv_clock_worker_salary.setText(salary);
                detailResponse.getRecordWorkDetails().setStandardWork(Double.parseDouble(work_standard));
                detailResponse.getRecordWorkDetails().setOverStandardWork(Double.parseDouble(add_work_standard));
                detailResponse.getRecordWorkDetails().setDailyWage(Double.parseDouble(salary));
                double total_work_salary=0;
                double total_add_salary=0;
                String work_hour = tv_work_time.getText().toString().trim();
                String add_work_hour = tv_add_work_time.getText().toString().trim();
                // The hourly rate uses work_time and add_work_time updated to the hours just
                // returned. For example, a wage of 200 over 8 hours is 25 per hour, so
                // 6 hours worked gives 150.
                work_time=Double.parseDouble(work_standard);
                add_work_time=Double.parseDouble(add_work_standard);
                // A zero divisor gives a rate of 0 instead of dividing by zero. Overtime divides
                // the same daily wage by the overtime hours: 200 over 4 hours is 50 per hour, so 2
                // hours adds 100, and with 150 for regular hours the field shows "250.00".
                double per_work_salary = 0 == work_time ? 0 : total_salary / work_time;
                double per_add_salary=0 == add_work_time ? 0 : total_salary / add_work_time;
                // Empty hour text leaves that part of the total at 0.
                if (!TextUtils.isEmpty(work_hour)){
                    String[] split = work_hour.split("小");
                    total_work_salary=per_work_salary*(Double.parseDouble(split[0]));
                    Log.d("fan", "total_work: " + total_work_salary+"\nsplit[0]:"+split[0]
                        +"\naverage:"+per_work_salary+"\nwork_time:"+work_time+"\ntotal_salary:"+total_salary);
                }
                if (!TextUtils.isEmpty(add_work_hour)){
                    String[] split = add_work_hour.split("小");
                    total_add_salary=per_add_salary*(Double.parseDouble(split[0]));
                    Log.d("fan", "total_add_work: " + total_add_salary+"\nsplit1[0]:"+split[0]+"\naverage1:"+per_add_salary
                            +"\nadd_work_time:"+add_work_time+"\ntotal_salary:"+total_salary);
                }
                // "#.00" keeps two decimals and drops a leading zero, so 0.5 shows as ".50", and
                // two empty hour fields give ".00".
                DecimalFormat df = new DecimalFormat("#.00");
                Log.d("fan", "加起来: " + (total_work_salary+total_add_salary));
                tv_clock_worker_salary.setText(""+df.format(total_work_salary+total_add_salary));

            }else if (300==resultCode){
                // Result 300 returns the chosen project's id and name. The id goes into
                // detailResponse so the save carries it.
                String id = data.getStringExtra("project_id");
                String project_name = data.getStringExtra("project_name");
                project_id=id;
                tv_belong_project.setText(project_name);
                detailResponse.setProjectId(id);

            }
        }
    }

    /**
     * Opens the bottom hours popup for the given type and dims the window to alpha 0.7 until
     * dismissal restores it to 1.
     */
    private void showTimeDialog(TextView tv_clock_worker_salary,int type){
        // work_time, add_work_time and total_salary are doubles passed by value, so the popup
        // works with their values at this moment; a later result does not reach an open popup.
        BottomChooseTimePopupWindow window = new BottomChooseTimePopupWindow(SetSalaryActivity.this,2 ,type,tv_work_time,tv_add_work_time,tv_clock_worker_salary,work_time,add_work_time,total_salary);
        window.setOutsideTouchable(true);
        window.showAtLocation(tv_work_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // The listener reuses the same params object, so dismissing restores full opacity on the
        // same window attributes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }
}

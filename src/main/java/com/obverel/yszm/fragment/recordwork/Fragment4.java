/*
 * Shows a form for recording one worker's hours against an attendance template and submits it to
 * the server. Each picker screen is opened with request code 200, and onActivityResult tells them
 * apart by result code (200 remark, 201 worker, 202 template, 300 project). The chosen values are
 * stored in fields and text views, and the hours are later read back from the text views. Tapping
 * the record button parses the hour texts and calls HttpMethods.recordWorkTime. A response with
 * status "200" clears the form except the date.
 */
package com.obverel.yszm.fragment.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.recordwork.CheckWorkAttendanceTemplateActivity;
import com.obverel.yszm.activity.recordwork.ContactListActivity;
import com.obverel.yszm.activity.recordwork.ProjectListActivity;
import com.obverel.yszm.activity.recordwork.SimpleRemarkActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.contacts.RecordTemplate;
import com.obverel.yszm.view.popupwindow.BottomChooseTimePopupWindow;
import com.obverel.yszm.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;

public class Fragment4 extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_remark,tv_choose_worker,tv_date,tv_work_time,tv_add_work_time,tv_salary_standard,tv_clock_worker_salary,tv_belong_project;
    private CustomDatePicker datePicker;
    /**
     * The ids default to "" rather than null, so the TextUtils.isEmpty checks in onClick decide
     * whether the time dialogs and the submit are allowed.
     */
    private String time,date,worker_id = "",template_id = "",project_id="",name;
    /**
     * These doubles are passed by value into BottomChooseTimePopupWindow, so nothing the popup
     * does writes back to them; only onActivityResult and the post-save reset change them.
     */
    private double work_time = 0,add_work_time = 0,total_salary = 0;
    private RecordTemplate recordTemplate;
    private int identity_type = 0;

    /**
     * initPicker reads the "time" argument without a null check, so the fragment relies on being
     * built through this method.
     */
    public static Fragment4 newInstance(String time) {
        Bundle args = new Bundle();
        args.putString("time",time);
        Fragment4 fragment = new Fragment4();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a second onCreateView returns the same
        // hierarchy with its entered values, and findViews and getData run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_3, container, false);
            // findViews must run first, because getData calls initPicker, which writes to tv_date.
            findViews(view);
            getData();
        }
        return view;
    }

    private void getData() {
        int identity_type = Util.getInt(getActivity(), Constants.IDENTITY_TYPE);
        TextView tv_worker_left = (TextView) view.findViewById(R.id.tv_worker_left);
        tv_worker_left.setText(2 == identity_type ? R.string.worker1 : R.string.monitor1);
        this.identity_type = identity_type;
        initPicker();
    }

    private void initPicker() {
        Bundle arguments = getArguments();
        String time1 = arguments.getString("time");
        // The date row starts with the caller's time string, which is also what recordWorkTime
        // sends if the user never opens the picker.
        tv_date.setText(time1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // date is the part of the current time before the space, in yyyy-MM-dd form. It is
        // assigned only here, so the picker always opens on today rather than on the last choice.
        time = format.format(new Date());
        date = time.split(" ")[0];
        datePicker = new CustomDatePicker(getActivity(), "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Only the date part before the space is kept, matching the format of the initial
                // value.
                tv_date.setText(time.split(" ")[0]);
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59");

        datePicker.showSpecificTime(false,2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    private void findViews(View view) {
        // The salary row is hidden, but tv_clock_worker_salary is still looked up because
        // showTimeDialog hands it to the popup and the reset clears it.
        view.findViewById(R.id.rl_clock_worker_salary).setVisibility(View.GONE);
        TextView tv_salary_standard_left = (TextView) view.findViewById(R.id.tv_salary_standard_left);
        tv_salary_standard = (TextView) view.findViewById(R.id.tv_salary_standard);
        // The layout's salary-standard row is relabelled so it shows the attendance template
        // instead.
        tv_salary_standard_left.setText(R.string.check_work_attendance_template);
        tv_salary_standard.setHint(R.string.set_work_attendance_template);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_choose_worker = (TextView) view.findViewById(R.id.tv_choose_worker);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_work_time = (TextView) view.findViewById(R.id.tv_work_time);
        tv_add_work_time = (TextView) view.findViewById(R.id.tv_add_work_time);
        tv_clock_worker_salary = (TextView) view.findViewById(R.id.tv_clock_worker_salary);
        tv_belong_project = (TextView) view.findViewById(R.id.tv_belong_project);
        setOnClickListener(view);
    }

    private void setOnClickListener(View view) {
        view.findViewById(R.id.rl_remark).setOnClickListener(this);
        view.findViewById(R.id.rl_salary).setOnClickListener(this);
        view.findViewById(R.id.rl_worker).setOnClickListener(this);
        view.findViewById(R.id.rl_date).setOnClickListener(this);
        view.findViewById(R.id.rl_work_time).setOnClickListener(this);
        view.findViewById(R.id.rl_add_work_time).setOnClickListener(this);
        view.findViewById(R.id.rl_belong_project).setOnClickListener(this);
        view.findViewById(R.id.tv_record_work_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // All child screens share request code 200, so onActivityResult relies on each screen's
        // result code to know which field to fill.
        switch (v.getId()) {
            case R.id.rl_remark://填写备注
                intent = new Intent(getActivity(), SimpleRemarkActivity.class);
                String content = tv_remark.getText().toString().trim();
                intent.putExtra("content",content);
                startActivityForResult(intent,200);
                break;
            case R.id.rl_salary://查看考勤模板
                // Viewing the template requires a chosen worker, because case 201 sets
                // recordTemplate and name at the same moment it sets worker_id.
                if (!TextUtils.isEmpty(worker_id)) {
                    intent = new Intent(getActivity(), CheckWorkAttendanceTemplateActivity.class);
                    intent.putExtra("name",name);
                    intent.putExtra("recordTemplate",recordTemplate);
                    intent.putExtra("worker_id",worker_id);
                    startActivityForResult(intent,200);
                } else {
                    Util.toast(getActivity(),"请选择要记账的工人");
                }
                break;
            case R.id.rl_worker://选择工人
                intent = new Intent(getActivity(), ContactListActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("workerType", identity_type);
                intent.putExtra("contractType",0);
                // employmentType 2 matches the value sent in the save request, so the contact list
                // and the record use the same employment type.
                intent.putExtra("employmentType",2);
                startActivityForResult(intent,200);
                break;
            case R.id.rl_date://选择日期
                datePicker.show(date);
                break;
            case R.id.rl_work_time://上班时间
                // A template id is required here because case 201 or 202 fills work_time and
                // add_work_time from the template, and these give the popup its starting values.
                if(!TextUtils.isEmpty(template_id))
                    showTimeDialog(1);
                else
                    Util.toast(getActivity(),"请设置工资模板");
                break;
            case R.id.rl_add_work_time://加班时间
                if(!TextUtils.isEmpty(template_id))
                    showTimeDialog(2);
                else
                    Util.toast(getActivity(),"请设置工资模板");
                break;
            case R.id.rl_belong_project://所属工程
                intent = new Intent(getActivity(), ProjectListActivity.class);
                startActivityForResult(intent,200);
                break;
            case R.id.tv_record_work_time://记录工时
                String remark = tv_remark.getText().toString().trim();
                if (!TextUtils.isEmpty(template_id) && !TextUtils.isEmpty(worker_id)) {
                    String s_work_time = tv_work_time.getText().toString().trim();
                    String s_add_work_time = tv_add_work_time.getText().toString().trim();
                    String[] s1;
                    String[] s2;
                    // Hour texts look like "8.0小时(1个工)", so splitting on "小" gives "8.0" as the
                    // first element. An empty field falls back to "0小时", which yields "0". Any
                    // text whose first part is not a number makes Double.parseDouble throw.
                    if(!TextUtils.isEmpty(s_work_time)) {
                        s1 = s_work_time.split("小");
                    } else {
                        s1 = "0小时".split("小");
                    }
                    if(!TextUtils.isEmpty(s_add_work_time)) {
                        s2 = s_add_work_time.split("小");
                    } else {
                        s2 = "0小时".split("小");
                    }
                    // Rejects the record only when both values parse to zero; for example, "0"
                    // regular hours with "2.0" overtime is accepted.
                    if (0 == Double.parseDouble(s1[0]) && 0 == Double.parseDouble(s2[0])) {
                        Util.toast(getActivity(), "上班和加班时间不能同时为0");
                        return;
                    }
                    // The numeric prefixes are sent as strings, not the work_time and
                    // add_work_time fields.
                    recordWorkTime(remark,s1[0],s2[0]);
                } else {
                    Util.toast(getActivity(),"信息未填写完整");
                }
                break;
        }
    }

    private void recordWorkTime(String remark, String s1, String s2) {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        // The identity type is read again from Util here, not taken from the field set in getData.
        int identity_type = Util.getInt(getActivity(), Constants.IDENTITY_TYPE);
        String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
        String record_time = tv_date.getText().toString().trim();
        HashMap<String, Object> options = new HashMap<>();
        Subscriber<HttpResult<BaseResponse>> subscriber = new Subscriber<HttpResult<BaseResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The fragment may be detached by the time the request fails, so the toast is
                // skipped when there is no activity.
                if (getActivity() != null) Util.toast(getActivity(),"保存失败");
            }

            @Override
            public void onNext(HttpResult<BaseResponse> result) {
                // Only status "200" clears the form; any other status leaves every field as
                // entered and shows nothing.
                if ("200".equals(result.getStatus())) {
                    // tv_date is not cleared, so several workers can be recorded for the same day
                    // in a row. The emptied ids mean the next record needs a worker with a
                    // template again.
                    tv_choose_worker.setText("");
                    tv_salary_standard.setText("");
                    tv_work_time.setText("");
                    tv_add_work_time.setText("");
                    tv_clock_worker_salary.setText("");
                    tv_belong_project.setText("");
                    tv_remark.setText("");
                    project_id = "";
                    worker_id = "";
                    name = "";
                    template_id = "";
                    recordTemplate = null;
                    work_time = 0;
                    add_work_time = 0;
                    total_salary = 0;
                    Util.toast(getActivity(),"保存成功");
                }
            }
        };
        // The session map is keyed by USER_ID, while the userId option in the body uses
        // LOGIN_UNICODE_ID.
        Map<String, Object> sessionMap = Util.getSessionMap1(getActivity(), user_id);
        options.put("userId", login_unicode_id);
        options.put("employmentType", 2);
        options.put("workersType", identity_type);
        options.put("workTime", record_time);
        options.put("standardTime", s1);
        // The overtime string is sent under both overStandardTime and overStandardWork.
        options.put("overStandardTime", s2);
        options.put("overStandardWork", s2);
        options.put("templateId", template_id);
        options.put("note", TextUtils.isEmpty(remark) ? "" : remark);
        options.put("projectId", project_id);
        options.put("workerId", worker_id);
        options.put("generalLedger", total_salary);
        options.put("id", "");
        HttpMethods.getInstance().recordWorkTime(subscriber, null, options, sessionMap);
    }

    private void showTimeDialog(int i) {
        // i is 1 for regular hours and 2 for overtime, as passed from onClick. The popup receives
        // the text views themselves, so its choices reach the submit through their text.
        BottomChooseTimePopupWindow popupWindow = new BottomChooseTimePopupWindow(getActivity(), 3, i, tv_work_time, tv_add_work_time, tv_clock_worker_salary, work_time, add_work_time, total_salary);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tv_work_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The window is dimmed to 0.7 while the popup is open. The same params object is captured
        // so that onDismiss can set alpha back to 1.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 200 are handled; any other request code leaves the form
        // unchanged.
        if (200 == requestCode) {
            switch (resultCode) {
                case 200://写备注
                    String content = data.getStringExtra("content");
                    tv_remark.setText(TextUtils.isEmpty(content) ? "" : content);
                    break;
                case 201://选择工人
                    String name = data.getStringExtra("name");
                    data.getStringExtra("phone");
                    String id = data.getStringExtra("id");
                    RecordTemplate recordTemplate1 = data.getParcelableExtra("recordTemplate");
                    Log.d("fan", "recordTemplate1: "+recordTemplate1);
                    // The worker's id, name and template are stored whether or not the template
                    // has an id. The id only decides whether the hour defaults are filled or
                    // cleared.
                    String template_id = recordTemplate1.getId();
                    recordTemplate = recordTemplate1;
                    this.name = name;
                    worker_id = id;
                    tv_choose_worker.setText(name);
                    if (!TextUtils.isEmpty(template_id)) {
                        this.template_id = template_id;
                        Double standardWork = recordTemplate1.getStandardWork();
                        Double overStandardWork = recordTemplate1.getOverStandardWork();
                        work_time = standardWork;
                        add_work_time = overStandardWork;
                        // With standardWork 8.0 and overStandardWork 2.0, this shows
                        // "8.0小时(上班)/2.0小时(加班)", and tv_work_time becomes "8.0小时(1个工)", which the
                        // submit parses back to "8.0".
                        tv_salary_standard.setText(standardWork + "小时(上班)/" + overStandardWork + "小时(加班)");
                        tv_work_time.setText(standardWork + "小时(1个工)");
                    } else {
                        // Without a template id, the template state is reset, so the time dialogs
                        // and the submit stay blocked until a template is set.
                        this.template_id = "";
                        work_time = 0;
                        add_work_time = 0;
                        tv_salary_standard.setText("");
                        tv_clock_worker_salary.setText("");
                        tv_work_time.setText("");
                        tv_add_work_time.setText("");
                    }
                    break;
                case 202://查看考勤模板后返回
                    // Unlike case 201, the new template's id is used without an emptiness check,
                    // and the overtime text is left as it was.
                    recordTemplate = data.getParcelableExtra("recordTemplate");
                    this.template_id = recordTemplate.getId();
                    Double standardWork = recordTemplate.getStandardWork();
                    Double overStandardWork = recordTemplate.getOverStandardWork();
                    work_time = standardWork;
                    add_work_time = overStandardWork;
                    tv_salary_standard.setText(standardWork + "小时(上班)/" + overStandardWork + "小时(加班)");
                    tv_work_time.setText(standardWork + "小时(1个工)");
                    break;
                case 300://所属工程
                    String project_name = data.getStringExtra("project_name");
                    String project_id = data.getStringExtra("project_id");
                    // Only the project id is stored; the name is just shown. Before a project is
                    // chosen, project_id stays "" and is sent as such.
                    this.project_id = project_id;
                    tv_belong_project.setText(project_name);
                    break;
            }
        }
    }

}

/*
 * Collects one day-based work record and posts it to the server. The record holds a worker, a wage
 * template, a project, a date, standard and overtime hours, a salary and a remark. onCreateView
 * builds the form once. Row clicks either start a child activity with request code 200 or open an
 * hours popup. onActivityResult tells the replies apart by result code and fills the shared fields
 * worker_id, template_id, project_id and recordTemplate, plus the hour and salary numbers. Saving
 * needs both a worker and a template; after a successful save every per-record field and view is
 * cleared except the role and the date.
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
import com.obverel.yszm.activity.recordwork.ContactListActivity;
import com.obverel.yszm.activity.recordwork.ProjectListActivity;
import com.obverel.yszm.activity.recordwork.SalaryStandardActivity;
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

/**
 * 按天记工，记录上班和加班时间
 */

public class Fragment3 extends Fragment implements View.OnClickListener {

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and wired only the first
     * time and the same view is returned later.
     */
    private View view;
    private TextView tv_date, tv_clock_worker_salary;
    private CustomDatePicker datePicker;
    /**
     * time is the current moment formatted as "yyyy-MM-dd HH:mm" at init, and date is its day
     * part; date is only used as the picker's starting selection and is not updated when a date is
     * picked.
     */
    private String time, date;
    private TextView tv_work_time, tv_add_work_time;
    /**
     * An empty string means "not chosen yet"; onClick tests these with TextUtils.isEmpty before
     * opening popups or saving.
     */
    private String worker_id = "", template_id = "", project_id = "";
    /**
     * identity_type is the stored role read in getData and sent as workersType; employment_type is
     * copied from a template or reset to 0.
     */
    private int employment_type = 0, identity_type = 0;
    private String name;
    /**
     * These three are filled from the chosen template and handed to the hours popup as its
     * starting values.
     */
    private double work_time = 0, add_work_time = 0, total_salary = 0;//当前出勤的标准时间、加班时间和工资
    private TextView tv_choose_worker, tv_salary_standard, tv_remark;
    /**
     * Last template received, forwarded to SalaryStandardActivity so it can show the current
     * settings.
     */
    private RecordTemplate recordTemplate;
    private TextView tv_belong_project;

    /**
     * Stores the date text under "time"; initPicker reads that argument to fill the date row, so
     * the fragment is built through this factory.
     */
    public static Fragment3 newInstance(String time) {
        Bundle args = new Bundle();
        args.putString("time", time);
        Fragment3 fragment = new Fragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_3, container, false);
            findViews(view);
            // Must follow findViews, because initPicker writes into tv_date.
            getData();
        }

        return view;
    }

    /**
     * 获取记录所需的数据
     **/
    private void getData() {
        // The local shadows the field; the field is assigned just below, after the label is
        // chosen.
        int identity_type = Util.getInt(getActivity(), Constants.IDENTITY_TYPE);

        TextView tv_worker_left = (TextView) view.findViewById(R.id.tv_worker_left);
        // Role 2 shows the worker label; any other value shows the monitor label.
        tv_worker_left.setText(2 == identity_type ? R.string.worker1 : R.string.monitor1);
        this.identity_type = identity_type;
        initPicker();
    }

    /**
     * 初始化时间选择器
     */
    private void initPicker() {
        // The shown date comes from the argument, while the picker below starts at today's date.
        String time = getArguments().getString("time");
        tv_date.setText(time);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date datetime = new Date();
        this.time = sdf.format(datetime);
        date = this.time.split(" ")[0];

        // The handler keeps only the day part of the picked text, so the row shows "yyyy-MM-dd"
        // even though the picker returns a time as well.
        datePicker = new CustomDatePicker(getActivity(), "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_date.setText(time.split(" ")[0]);
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59");
        datePicker.showSpecificTime(false, 2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    /**
     * 绑定id
     */
    private void findViews(View view) {
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_salary_standard = (TextView) view.findViewById(R.id.tv_salary_standard);
        tv_choose_worker = (TextView) view.findViewById(R.id.tv_choose_worker);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_work_time = (TextView) view.findViewById(R.id.tv_work_time);
        tv_add_work_time = (TextView) view.findViewById(R.id.tv_add_work_time);
        tv_clock_worker_salary = (TextView) view.findViewById(R.id.tv_clock_worker_salary);
        tv_belong_project = (TextView) view.findViewById(R.id.tv_belong_project);

        setOnClickListener(view);
    }

    /**
     * 绑定点击事件
     */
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
    public void onClick(View view) {
        // All child activities share request code 200; onActivityResult separates them by result
        // code (200 remark, 201 worker, 202 template, 300 project).
        switch (view.getId()) {
            case R.id.rl_add_work_time://加班时间
                // Hour popups need a template, because their starting hours and salary come from
                // it.
                if (!TextUtils.isEmpty(template_id)) {
                    // Type 1 edits standard hours and type 2 edits overtime, with the same salary
                    // view passed to both.
                    showTimeDialog(tv_clock_worker_salary, 2);
                } else {
                    Util.toast(getActivity(), "请设置工资模板");
                }
                break;
            case R.id.rl_belong_project:
                Intent intent1 = new Intent(getActivity(), ProjectListActivity.class);
                startActivityForResult(intent1, 200);
                break;
            case R.id.rl_date://日期
                // Opens at the date captured in initPicker, not at whatever date the row currently
                // shows.
                datePicker.show(date);
                break;
            case R.id.rl_remark://备注
                Intent intent = new Intent(getActivity(), SimpleRemarkActivity.class);
                // The current remark is passed so the editor starts with the existing text.
                intent.putExtra("content", tv_remark.getText().toString().trim());
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_salary:
                // A template belongs to a worker, so a worker must be chosen before the wage
                // screen can open.
                if (!TextUtils.isEmpty(worker_id)) {
                    intent = new Intent(getActivity(), SalaryStandardActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("recordTemplate", recordTemplate);
                    intent.putExtra("worker_id", worker_id);
                    startActivityForResult(intent, 200);
                } else {
                    Util.toast(getActivity(), "请选择要记账的工人");
                }
                break;
            case R.id.rl_work_time://上班时间
                if (!TextUtils.isEmpty(template_id)) {
                    showTimeDialog(tv_clock_worker_salary, 1);
                } else {
                    Util.toast(getActivity(), "请设置工资模板");
                }
                break;
            case R.id.rl_worker://选择工人
                intent = new Intent(getActivity(), ContactListActivity.class);
                intent.putExtra("type", 1);
                // Passes the stored role along, so the contact list is opened for the current
                // identity.
                intent.putExtra("workerType", identity_type);
                intent.putExtra("contractType", 0);
                intent.putExtra("employmentType", 1);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_record_work_time://记工
                Log.d("fan", "onClick() returned: ");
                String note = tv_remark.getText().toString().trim();
                // Both a template and a worker are required; project and remark may stay empty.
                if (!TextUtils.isEmpty(template_id) && !TextUtils.isEmpty(worker_id)) {
                    String work_time = tv_work_time.getText().toString().trim();
                    String add_work_time = tv_add_work_time.getText().toString().trim();
                    String clock_worker_salary = tv_clock_worker_salary.getText().toString().trim();

                    String[] workTimes;
                    if (!TextUtils.isEmpty(work_time)) {
                        // Hour texts look like "8.0小时(1个工)"; splitting on "小" gives ["8.0",
                        // "时(1个工)"], so element 0 is the number that is sent.
                        workTimes = work_time.split("小");
                    } else {
                        // An empty hours field counts as zero: "0小时" splits to "0".
                        workTimes = "0小时".split("小");
                    }
                    String[] addTimes;
                    if (!TextUtils.isEmpty(add_work_time)) {
                        addTimes = add_work_time.split("小");
                    } else {
                        addTimes = "0小时".split("小");
                    }
                    // At least one of the two hour values must be non-zero; for example "0" and
                    // "0.0" both parse to 0 and are rejected.
                    if (0 == Double.parseDouble(workTimes[0]) && 0 == Double.parseDouble(addTimes[0])) {
                        Util.toast(getActivity(), "上班和加班时间不能同时为0");
                        return;
                    }
                    // Salary is sent as the displayed text, which is empty when the template's
                    // daily wage is zero.
                    recordWorkTime(note, workTimes[0], addTimes[0], clock_worker_salary);
                } else {
                    Util.toast(getActivity(), "信息未填写完整");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 记工接口
     */
    private void recordWorkTime(String note, String work_time, String add_work_time, String salary) {
        // user_id only feeds the session map, while login_unicode_id is what goes out as userId.
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
        // Record date is whatever the date row shows: the argument text or the last picked day.
        String record_time = tv_date.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(getActivity(), user_id);
        params.put("userId", login_unicode_id);
        params.put("employmentType", 1);//雇佣方式
        params.put("workersType", identity_type);//角色
        // The server receives the date under workTime, while the hours go under standardTime and
        // overStandardTime.
        params.put("workTime", record_time);
        params.put("standardTime", work_time);
        params.put("overStandardTime", add_work_time);
        params.put("generalLedger", salary);
        params.put("templateId", template_id);
        // note is always a string, never null.
        params.put("note", TextUtils.isEmpty(note) ? "" : note);
        params.put("projectId", project_id);
        params.put("workerId", worker_id);//工人ID
        // Record id is always sent as an empty string.
        params.put("id", "");//记工ID

        Subscriber<HttpResult<BaseResponse>> subscriber = new Subscriber<HttpResult<BaseResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The fragment may be detached when the reply arrives, so the toast is skipped if
                // there is no activity.
                if (getActivity() != null) Util.toast(getActivity(), "保存失败");
            }

            @Override
            public void onNext(HttpResult<BaseResponse> response) {
                // Only status "200" counts as success; any other status leaves the form as it is
                // and shows no message.
                if ("200".equals(response.getStatus())) {
                    // The form is reset for the next entry; tv_date is not cleared, so consecutive
                    // records keep the same day.
                    tv_choose_worker.setText("");
                    tv_salary_standard.setText("");
                    tv_work_time.setText("");
                    tv_add_work_time.setText("");
                    tv_clock_worker_salary.setText("");
                    tv_belong_project.setText("");
                    tv_remark.setText("");
                    // identity_type is not reset here. The next record keeps the same role.
                    project_id = "";
                    worker_id = "";
                    name = "";
                    template_id = "";
                    employment_type = 0;
                    recordTemplate = null;
                    // Qualified with Fragment3.this because the method parameters work_time and
                    // add_work_time shadow these fields.
                    Fragment3.this.work_time = 0;
                    Fragment3.this.add_work_time = 0;
                    total_salary = 0;

                    Util.toast(getActivity(), "保存成功");
                }
            }
        };
        HttpMethods.getInstance().recordWorkTime(subscriber, null, params, sessionMap);
    }

    /**
     * 底侧滑出选择时间的弹出框
     */
    private void showTimeDialog(final TextView tv_clock_worker_salary, final int type) {
        // The popup gets both hour views, the salary view and the template's hours and daily wage
        // as its starting point.
        BottomChooseTimePopupWindow bottomChooseTimePopupWindow = new BottomChooseTimePopupWindow(getActivity(), 2, type, tv_work_time, tv_add_work_time, tv_clock_worker_salary, work_time, add_work_time, total_salary);
        bottomChooseTimePopupWindow.setOutsideTouchable(true);//点击弹窗外部时弹窗消失
        bottomChooseTimePopupWindow.showAtLocation(tv_work_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //设置弹出框出现时activity的透明度
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        bottomChooseTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//弹出框消失时activity的透明度变为1
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every reply to request code 200 lands here and is routed by resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode) {
            // Result 200 carries the edited remark; a null or empty remark clears the row.
            if (200 == resultCode) {//备注
                String remark = data.getStringExtra("content");
                tv_remark.setText(TextUtils.isEmpty(remark) ? "" : remark);
            } else if (201 == resultCode) {//选择工人
                String name = data.getStringExtra("name");
                data.getStringExtra("phone");
                String worker_id = data.getStringExtra("id");
                RecordTemplate recordTemplate = data.getParcelableExtra("recordTemplate");
                // Worker and name are stored even when the template id is empty, so a worker can
                // be chosen before a template exists.
                String template_id = recordTemplate.getId();

                this.recordTemplate = recordTemplate;
                this.name = name;
                this.worker_id = worker_id;
                tv_choose_worker.setText(name);

                // With a template, its numbers become the defaults. For example, wage 300,
                // standard 8.0 and overtime 2.0 give the label "300.0元/个工\n8.0小时(上班)/2.0小时(加班)",
                // the salary "300.0" and the hours "8.0小时(1个工)".
                if (!TextUtils.isEmpty(template_id)) {
                    this.template_id = template_id;
                    employment_type = recordTemplate.getEmploymentType();
                    Double dailyWage = recordTemplate.getDailyWage();
                    Double standardWork = recordTemplate.getStandardWork();
                    Double overStandardWork = recordTemplate.getOverStandardWork();
                    work_time = standardWork;
                    add_work_time = overStandardWork;
                    total_salary = dailyWage;

                    // Unboxes the wage and compares it with zero; a zero wage hides the money part
                    // of the label and blanks the salary.
                    if (0 == dailyWage) {//没有工资，改变显示文字
                        tv_salary_standard.setText(standardWork + "小时(上班)/" + overStandardWork + "小时(加班)");
                        tv_clock_worker_salary.setText("");
                    } else {
                        tv_salary_standard.setText(dailyWage + "元/个工\n" + standardWork + "小时(上班)/" + overStandardWork + "小时(加班)");
                        tv_clock_worker_salary.setText(dailyWage + "");
                    }

                    tv_work_time.setText(standardWork + "小时(1个工)");
                } else {
                    this.template_id = "";
                    employment_type = 0;
                    work_time = 0;
                    add_work_time = 0;
                    total_salary = 0;
                    tv_salary_standard.setText("");
                    tv_clock_worker_salary.setText("");
                    tv_work_time.setText("");
                    tv_add_work_time.setText("");
                }
            } else if (202 == resultCode) {//设置工资模板
                RecordTemplate recordTemplate = data.getParcelableExtra("recordTemplate");
                this.recordTemplate = recordTemplate;

                Double dailyWage = recordTemplate.getDailyWage();
                Double standardWork = recordTemplate.getStandardWork();
                Double overStandardWork = recordTemplate.getOverStandardWork();
                work_time = standardWork;
                add_work_time = overStandardWork;
                total_salary = dailyWage;

                if (0 == dailyWage) {//没有工资，改变显示文字
                    tv_salary_standard.setText(standardWork + "小时(上班)/" + overStandardWork + "小时(加班)");
                    tv_clock_worker_salary.setText("");
                } else {
                    tv_salary_standard.setText(dailyWage + "元/个工\n" + standardWork + "小时(上班)/" + overStandardWork + "小时(加班)");
                    tv_clock_worker_salary.setText(dailyWage + "");
                }

                tv_work_time.setText(standardWork + "小时(1个工)");
                template_id = recordTemplate.getId();
                total_salary = dailyWage;
                tv_add_work_time.setText("");
            } else if (300 == resultCode) {//项目选择
                String project_id = data.getStringExtra("project_id");
                String project_name = data.getStringExtra("project_name");
                this.project_id = project_id;
                tv_belong_project.setText(project_name);
            }
        }
    }
}

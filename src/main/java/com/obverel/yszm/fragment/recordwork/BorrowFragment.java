/*
 * Builds and submits a settlement record made of a worker or team leader, an optional project, a
 * date, an amount and a note. The worker, project and remark are picked in other activities; their
 * results come back through onActivityResult, which fills the labels and stores the chosen ids in
 * worker_id and project_id. The save button reads those ids and the on-screen texts and hands them
 * to saveBorrow, which sends one request and clears the form on success. identity_type is read
 * from stored preferences in setViews. It sets the labels and is sent both to the contact picker
 * and with the saved record.
 */
package com.obverel.yszm.fragment.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.recordwork.ContactListActivity;
import com.obverel.yszm.activity.recordwork.ProjectListActivity;
import com.obverel.yszm.activity.recordwork.SimpleRemarkActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;

public class BorrowFragment extends Fragment implements View.OnClickListener {
    private TextView tv_belong_project, tv_choose_monitor, tv_date, tv_remark;
    private EditText et_salary_standard;
    private CustomDatePicker datePicker;
    /**
     * time is the moment initPicker ran, as "yyyy-MM-dd HH:mm". date is its date part and is the
     * position the picker opens at.
     */
    private String time;
    private String date;
    /**
     * Both ids stay empty until a picker returns one. An empty worker_id blocks saving, but an
     * empty project_id is sent as it is.
     */
    private String project_id = "";
    private String worker_id = "";
    /**
     * A value of 2 selects the worker strings and any other value selects the monitor strings. The
     * default 1 holds only until setViews reads the stored value.
     */
    private int identity_type = 1;
    /**
     * Takes no parameters and puts nothing in the arguments bundle.
     */
    public static BorrowFragment newInstance() {
        Bundle args = new Bundle();
        BorrowFragment fragment = new BorrowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_borrow, container, false);
        setViews(view);
        return view;
    }

    private void setViews(View view) {
        tv_belong_project = view.findViewById(R.id.tv_belong_project);
        tv_choose_monitor = view.findViewById(R.id.tv_choose_monitor);
        tv_date = view.findViewById(R.id.tv_date);
        tv_remark = view.findViewById(R.id.tv_remark);
        et_salary_standard = view.findViewById(R.id.et_salary_standard);

        // This value also goes into the contact-picker intent and the save request, so it must be
        // read before any click can happen.
        identity_type = Util.getInt(getActivity(), Constants.IDENTITY_TYPE);
        TextView tv_monitor_left = view.findViewById(R.id.tv_monitor_left);
        tv_monitor_left.setText(2 == identity_type ? R.string.worker1 : R.string.monitor1);
        tv_choose_monitor.setHint(2 == identity_type ? R.string.worker3 : R.string.monitor3);


        long l = System.currentTimeMillis();
        // initPicker runs next and sets this same text again using Util.getFormatTime8, so that
        // text is what the user sees.
        tv_date.setText(Util.getFormatTime1(l));   // 默认当天日期

        initPicker();
        onClickListener(view);
    }

    private void initPicker() {
        tv_date.setText(Util.getFormatTime8());   // 默认当天日期

        // 时间选择
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        //选择日期的时候  格式应该是2017-05-17 13:29     所以.split(" ")[0] 只取2017-05-17
        datePicker = new CustomDatePicker(getActivity(), "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Only the date part is shown. The field date is not updated, so the picker always
                // reopens at the day initPicker captured.
                tv_date.setText(time.split(" ")[0]);
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59");


        datePicker.showSpecificTime(false, 2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    private void onClickListener(View view) {
        // The four rows and the save button all route to onClick below, where the view id selects
        // the action.
        view.findViewById(R.id.rl_monitor).setOnClickListener(this);
        view.findViewById(R.id.rl_date).setOnClickListener(this);
        view.findViewById(R.id.rl_belong_project).setOnClickListener(this);
        view.findViewById(R.id.rl_remark).setOnClickListener(this);
        TextView tv_record_work_time = view.findViewById(R.id.tv_record_work_time);
        // The shared button is relabelled as save. Its id is still tv_record_work_time, which
        // onClick matches.
        tv_record_work_time.setText(R.string.save);
        tv_record_work_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // All three pickers use request code 200. onActivityResult tells them apart by result
            // code instead.
            case R.id.rl_monitor:
                intent = new Intent(getActivity(), ContactListActivity.class);
                // These extras filter the contact list. settlementType 1 matches the value
                // saveBorrow sends.
                intent.putExtra("type", 1);
                intent.putExtra("workerType", identity_type);  // 工人 , 班组长
                intent.putExtra("contractType", 0);
                intent.putExtra("employmentType", 0);
                intent.putExtra("settlementType", 1);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_belong_project:
                intent = new Intent(getActivity(), ProjectListActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_date:
                datePicker.show(date);
                break;
            case R.id.rl_remark:
                intent = new Intent(getActivity(), SimpleRemarkActivity.class);
                // The current remark is passed so the editor opens prefilled with it.
                String trim = tv_remark.getText().toString().trim();
                intent.putExtra("content", trim);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_record_work_time:
                String cash_count = et_salary_standard.getText().toString().trim();
                // This local shadows the field date and holds whatever the picker last put into
                // tv_date.
                String date = tv_date.getText().toString().trim();
                String remark = tv_remark.getText().toString().trim();
                // Only the worker and the amount are required. The project and the remark may be
                // empty.
                if (TextUtils.isEmpty(worker_id) || TextUtils.isEmpty(cash_count)) {
                    Util.toast(getActivity(), "信息填写不完整");
                    return;
                }
                saveBorrow(worker_id, project_id, date, cash_count, remark);
                break;
        }
    }

    private void saveBorrow(String worker_id, String project_id, String date, String cash_count, String remark) {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);

        // Keys are the server's parameter names. userId is filled from LOGIN_UNICODE_ID, while
        // USER_ID is used only to build the session map.
        Map<String, Object> options = new HashMap<String, Object>();
        Map<String, Object> sessionMap = Util.getSessionMap1(getActivity(), user_id);

        options.put("userId", login_unicode_id);
        options.put("workerId", worker_id);
        options.put("workersType", identity_type);
        options.put("settlementTime", date);
        options.put("settlementAmount", cash_count);
        options.put("projectId", project_id);
        options.put("note", remark);
        options.put("settlementType", 1);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The fragment may be detached by the time the callback arrives, so the toast is
                // shown only when an activity is attached.
                if (getActivity() != null) Util.toast(getActivity(), "记录失败");
            }

            @Override
            public void onNext(BaseResponse result) {
                // The status is compared as the string "200". Any other status shows the server's
                // message and leaves the form as it is.
                if ("200".equals(result.getStatus())) {
                    // Clears the inputs and both ids so the next record starts blank. tv_date is
                    // kept, so several records can be saved for the same day.
                    tv_belong_project.setText("");
                    tv_choose_monitor.setText("");
                    et_salary_standard.setText("");
                    tv_remark.setText("");
                    BorrowFragment.this.worker_id = "";
                    BorrowFragment.this.project_id = "";
                    Util.toast(getActivity(), "记录成功");
                } else {
                    Util.toast(getActivity(), result.getMessage());
                }
            }
        };

        HttpMethods.getInstance().saveBorrow(subscriber, options, sessionMap);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because every picker shares request code 200, the result code picks the branch. Other
        // result codes, such as a cancel, match no case and change nothing.
        if (200 == requestCode) {
            switch (resultCode) {
                case 200:   // 备注
                    String content = data.getStringExtra("content");
                    // A null or empty content leaves the remark blank.
                    tv_remark.setText(TextUtils.isEmpty(content) ? "" : content);
                    break;
                case 201:   // 选择工人或班组长
                    String name = data.getStringExtra("name");
                    String id = data.getStringExtra("id");
                    tv_choose_monitor.setText(name);
                    // The id is kept for saving. The save button checks that it is not empty.
                    worker_id = id;
                    break;
                case 300:   // 选择项目
                    String project_id = data.getStringExtra("project_id");
                    String project_name = data.getStringExtra("project_name");
                    tv_belong_project.setText(project_name);
                    // this. is needed because the local project_id shadows the field.
                    this.project_id = project_id;
                    break;
            }
        }
    }
}

/*
 * Edits a worker's attendance template: how many hours count as one standard work unit and how
 * many count as one overtime unit. getData fills in the worker name, and also the two current
 * standards when the passed RecordTemplate already has an id. Tapping either row opens
 * BottomChooseTimePopupWindow bound to that row's text view. Saving requires both texts, splits
 * off the hour number and sends it with the worker id, the template id and employmentType 2. On a
 * "200" status the server's RecordTemplate is returned with result code 202 and the screen closes.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Context;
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

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.contacts.RecordTemplate;
import com.obverel.yszm.view.popupwindow.BottomChooseTimePopupWindow;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class CheckWorkAttendanceTemplateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_worker;
    private TextView tv_add_work_standard;
    private TextView tv_work_standard;
    private Context context;
    /**
     * Worker id from the launch intent, sent as workerId when saving.
     */
    private String worker_id = "";
    private RecordTemplate recordTemplate;
    /**
     * Stays empty unless getData finds an existing template id. It is sent as is, so a first-time
     * save sends an empty id.
     */
    private String id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_work_attendance_template);
        context = this;
    }

    @Override
    protected void findViewById() {
        tv_worker = (TextView) findViewById(R.id.tv_choose_worker);
        tv_add_work_standard = (TextView) findViewById(R.id.tv_choose_add_work_standard);
        tv_work_standard = (TextView) findViewById(R.id.tv_choose_work_standard);
        TextView tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_remark.setText("包工记工天无需设置工资金额\n如果有需要设置工资金额,请记[点工]设置");
    }

    @Override
    protected void getData() {
        String worker_id = getIntent().getStringExtra("worker_id");
        String name = getIntent().getStringExtra("name");
        // The recordTemplate extra must be present, since its id is read right after.
        recordTemplate = getIntent().getParcelableExtra("recordTemplate");
        this.worker_id = worker_id;
        tv_worker.setText(name);
        String id = recordTemplate.getId();
        // Only an existing template prefills the standards. Each is shown as the number followed
        // by the hours suffix that saveSalaryStandard later splits on.
        if (!TextUtils.isEmpty(id)) {
            this.id = id;
            tv_work_standard.setText(recordTemplate.getStandardWork() + "小时算一个工");
            tv_add_work_standard.setText(recordTemplate.getOverStandardWork() + "小时算一个工");
        }
    }

    @Override
    protected void setData() {
        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setText(R.string.check_work_attendance_template);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.rl_add_work_standard).setOnClickListener(this);
        findViewById(R.id.rl_work_standard).setOnClickListener(this);
        findViewById(R.id.rl_choose_worker).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add_work_standard:
                // The popup writes the chosen value into the text view passed here. The second
                // view argument is null for both rows.
                showTimeDialog(tv_add_work_standard, null);
                break;
            case R.id.rl_work_standard:
                showTimeDialog(tv_work_standard, null);
                break;
            case R.id.tv_save:
                String worker_name = tv_worker.getText().toString().trim();
                String work_standard = tv_work_standard.getText().toString().trim();
                String add_work_standard = tv_add_work_standard.getText().toString().trim();
                // The worker name is read but not checked. Only the two standards must be
                // non-empty.
                if (TextUtils.isEmpty(work_standard) || TextUtils.isEmpty(add_work_standard)) {
                    Util.toast(context, "数据未填写完整");
                } else {
                    saveSalaryStandard(worker_name, work_standard, add_work_standard);
                }
                break;
        }
    }

    private void saveSalaryStandard(String worker_name, String work_standard, String add_work_standard) {
        String user_id = Util.getString(context, Constants.USER_ID);
        String login_unicode_id = Util.getString(context, Constants.LOGIN_UNICODE_ID);
        // Worked example: "8小时算一个工" split on 小 gives "8" and "时算一个工", so index 0, "8", is sent.
        // Text that lacks the character is sent whole.
        String[] split = work_standard.split("小");
        String[] split1 = add_work_standard.split("小");
        Map<String, Object> options = new HashMap<>();
        options.put("userId", login_unicode_id);
        options.put("employmentType", 2);
        options.put("workerId", worker_id);
        options.put("standardWork", split[0]);
        options.put("overStandardWork", split1[0]);
        options.put("id", id);
        Map<String, Object> headerMap = Util.getSessionMap1(context, user_id);
        Subscriber<HttpResult<RecordTemplate>> subscriber = new Subscriber<HttpResult<RecordTemplate>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                Util.toast(context, "保存失败,请检查网络");
            }

            @Override
            public void onNext(HttpResult<RecordTemplate> result) {
                // Only a "200" status closes the screen. Any other status keeps it open with no
                // message.
                if ("200".equals(result.getStatus())) {
                    RecordTemplate data = result.getData();
                    Intent intent = new Intent();
                    intent.putExtra("recordTemplate", data);
                    setResult(202, intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().saveSalaryStandard(subscriber, options, headerMap);
    }

    private void showTimeDialog(TextView rl_time, TextView tv_clock_worker_salary) {
        BottomChooseTimePopupWindow popupWindow = new BottomChooseTimePopupWindow(this, 1, 0, rl_time, null, tv_clock_worker_salary, 0, 0, 0);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置窗口弹出的位置
        popupWindow.showAtLocation(tv_work_standard, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The activity window is dimmed to alpha 0.7 while the popup shows. The dismiss listener
        // below restores alpha 1, and without it the screen would stay dimmed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        final WindowManager.LayoutParams finalParams = params;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finalParams.alpha = 1f;
                getWindow().setAttributes(finalParams);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 200 with result code 201. The extras are read and the template
        // is logged, but nothing on screen changes.
        if (200 == requestCode) {
            switch (resultCode) {
                case 201:
                    String name = data.getStringExtra("name");
                    String phone = data.getStringExtra("phone");
                    String id = data.getStringExtra("id");
                    RecordTemplate recordTemplate = data.getParcelableExtra("recordTemplate");
                    Log.d("fan", "recordTemplate1: " + recordTemplate);
                    break;
            }
        }
    }

}

/*
 * Lets the user set a worker's pay standard: how many hours count as one regular work unit, how
 * many count as one overtime unit, and an optional daily wage. getData fills the fields from the
 * intent extras and the passed RecordTemplate, so it relies on findViewById having bound the views
 * first. The hour pickers write text such as "8小时算一个工" into the two TextViews, and saving takes
 * the number before "小" from each. When type is 1, the values go straight back to the caller with
 * result code 203; otherwise they are posted to the server and the returned RecordTemplate is sent
 * back with result code 202.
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
import android.widget.EditText;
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

public class SalaryStandardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_worker, tv_add_work_standard, tv_work_standard;
    private EditText et_every_day_salary_standard;
    private Context context;
    private RecordTemplate recordTemplate;
    private String worker_id = "";
    /**
     * Template id used in the save request; it stays empty unless the incoming template carries a
     * non-empty id.
     */
    private String id = "";
    /**
     * Set from the "type" extra, defaulting to 0; only 1 selects the local-return path in onClick.
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_standard);
        context = this;
    }

    @Override
    protected void findViewById() {
        tv_worker = findViewById(R.id.tv_worker);
        tv_add_work_standard = findViewById(R.id.tv_add_work_standard);
        tv_work_standard = findViewById(R.id.tv_work_standard);
        et_every_day_salary_standard = findViewById(R.id.et_every_day_salary_standard);
    }

    @Override
    protected void getData() {
        // This local variable shadows the field and is copied into it below.
        String worker_id = getIntent().getStringExtra("worker_id");
        String name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
        // The caller must supply this extra, because getId is called on it straight away; only its
        // id decides whether the fields are prefilled.
        recordTemplate = getIntent().getParcelableExtra("recordTemplate");

        this.worker_id = worker_id;
        tv_worker.setText(name);

        String id = recordTemplate.getId();
        if (!TextUtils.isEmpty(id)) {
            this.id = id;
            tv_work_standard.setText(recordTemplate.getStandardWork() + "小时算一个工");
            tv_add_work_standard.setText(recordTemplate.getOverStandardWork() + "小时算一个工");
            // A wage of exactly 0.0 is shown as an empty field rather than "0.0"; 250.0 would be
            // shown as "250.0".
            et_every_day_salary_standard.setText(0.0 == recordTemplate.getDailyWage() ? "" : recordTemplate.getDailyWage() + "");
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.salary_standard);
        ((TextView) findViewById(R.id.tv_remark)).setText("只需要首次记工时设置工资标准,之后记工会自动显示。如有变动,请重新编辑");
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_work_standard).setOnClickListener(this);
        findViewById(R.id.rl_add_work_time).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_work_standard:
                showTimeDialog(tv_work_standard, null);
                break;
            case R.id.rl_add_work_time:
                showTimeDialog(tv_add_work_standard, null);
                break;
            case R.id.tv_save:
                String worker_name = tv_worker.getText().toString().trim();
                String work_standard = tv_work_standard.getText().toString().trim();
                String add_work_standard = tv_add_work_standard.getText().toString().trim();
                String every_day_salary_standard = et_every_day_salary_standard.getText().toString().trim();

                // Only the two hour fields are required at this point; the daily wage is checked
                // only on the type 1 path.
                if (TextUtils.isEmpty(work_standard) || TextUtils.isEmpty(add_work_standard)) {
                    Util.toast(context, "数据未填写完整");
                } else {
                    if (1 == type) {
                        // A lone "." can be typed into the wage field but is not a number, so it
                        // is rejected the same way as an empty field.
                        if (!TextUtils.isEmpty(every_day_salary_standard) && !".".equals(every_day_salary_standard)) {
                            Intent intent = new Intent();
                            // split("小")[0] keeps the leading hour count, so "8小时算一个工" becomes
                            // "8"; text without "小" is passed through whole.
                            intent.putExtra("work_standard", work_standard.split("小")[0]);
                            intent.putExtra("add_work_standard", add_work_standard.split("小")[0]);
                            intent.putExtra("salary", every_day_salary_standard);
                            // Result code 203 tells the caller the values came back without a
                            // server save.
                            setResult(203, intent);
                            SalaryStandardActivity.this.finish();
                            Util.hideInputManager(SalaryStandardActivity.this, et_every_day_salary_standard);
                        } else {
                            Util.toast(context, "此处必须设置工资标准");
                        }
                    } else {
                        saveSalaryStandard(worker_name, work_standard, add_work_standard, every_day_salary_standard);
                    }
                }
                break;
        }
    }

    /**
     * 保存工资标准
     */
    private void saveSalaryStandard(String worker_name, String work_standard, String add_work_standard, String every_day_salary_standard) {
        String user_id = Util.getString(context, Constants.USER_ID);
        String login_unicode_id = Util.getString(context, Constants.LOGIN_UNICODE_ID);
        // The same split as the type 1 path: element 0 is the hour count taken from the picker's
        // display text.
        String[] split = work_standard.split("小");
        String[] split1 = add_work_standard.split("小");

        Map<String, Object> option = new HashMap<>();
        // The request's userId is the login unicode id, while the plain user id only builds the
        // session map below.
        option.put("userId", login_unicode_id);
        option.put("employmentType", 1);
        option.put("workerId", worker_id);
        option.put("standardWork", split[0]);
        option.put("overStandardWork", split1[0]);
        // An empty wage is sent as "0", which getData turns back into an empty field when the
        // screen is next opened.
        option.put("dailyWage", TextUtils.isEmpty(every_day_salary_standard) ? "0" : every_day_salary_standard);
        option.put("id", id);
        Map<String, Object> map = Util.getSessionMap1(context, user_id);
        Subscriber<HttpResult<RecordTemplate>> subscriber = new Subscriber<HttpResult<RecordTemplate>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and shown to the user; the screen stays open to allow a retry.
                Log.d("fan", "onError() returned: " + e);
                // The screen stays open on failure, so the user can press save again.
                Util.toast(SalaryStandardActivity.this, "保存失败，请检查网络后重试");
            }

            @Override
            public void onNext(HttpResult<RecordTemplate> data) {
                // Only status "200" counts as success; any other status shows the server's message
                // and keeps the screen open.
                if ("200".equals(data.getStatus())) {
                    RecordTemplate recordTemplate = data.getData();
                    Intent intent = new Intent();
                    intent.putExtra("recordTemplate", recordTemplate);
                    // Result code 202 carries the template returned by the server, not the values
                    // typed in.
                    setResult(202, intent);
                    SalaryStandardActivity.this.finish();
                    Util.hideInputManager(SalaryStandardActivity.this, et_every_day_salary_standard);
                } else {
                    Util.toast(SalaryStandardActivity.this, data.getMessage());
                }

            }
        };
        HttpMethods.getInstance().saveSalaryStandard(subscriber, option, map);
    }

    /**
     * 选择工时
     */
    private void showTimeDialog(TextView tv_all_month, TextView tv_clock_worker_salary) {
        // The picker writes the chosen hours into the TextView passed as the first argument, which
        // is how each row fills its own field.
        BottomChooseTimePopupWindow window = new BottomChooseTimePopupWindow(this, 1, 0, tv_all_month, null, tv_clock_worker_salary, 0d, 0d, 0d);
        window.setOutsideTouchable(true);
        // The popup always opens at the bottom centre of the screen; tv_work_standard only serves
        // as the anchor view for either row.
        window.showAtLocation(tv_work_standard, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.7 while the popup is open; the dismiss listener restores
        // it to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        // 点击Pop以外区域时Pop会消失，监听pop消失事件以恢复背景透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}

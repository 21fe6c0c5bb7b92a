/*
 * Records a settlement payment against a person's unsettled salary. The intent supplies the
 * person's id, name and unsettled amount. The user enters the net amount, rounding-off, fine,
 * subsidy, reward, date and remark. On save the net payment is net + fine + rounding-off − subsidy
 * − reward, and it must lie between 0 and the unsettled amount before saveBorrow posts it. A
 * successful post clears the inputs and lowers the local amount. back returns the current amount
 * and id with result code 201. The remark is edited in SimpleRemarkActivity under request code
 * 200.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.timepicker.CustomDatePicker;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;

public class ToSettlementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This flag holds the state of the subsidy/reward/fine row. While true, the next tap shows the
     * section; each tap flips it, so the first tap shows the section and the second hides it.
     */
    private boolean isReward = true;
    private LinearLayout ll_reward_fine;
    private TextView tv_choose_monitor;
    private TextView tv_date;
    private TextView tv_remark;
    private EditText et_subsidy_amount;
    private EditText et_reward_amount;
    private EditText et_fine_amount;
    private EditText et_net_receipts_amount;
    private EditText et_not_count_the_small_change_amount;
    private TextView tv_not_settled_salary;
    private CustomDatePicker datePicker;
    /**
     * time is the "yyyy-MM-dd HH:mm" moment when initPicker ran, and date is its day part. date is
     * the picker's starting selection and is never updated after a pick, so the picker always
     * opens on that first day.
     */
    private String time;
    private String date;
    /**
     * The unsettled salary from the intent. It is lowered after each successful save, used as the
     * upper bound for pay, and returned by back. A negative value makes saving refuse.
     */
    private double amount;
    private String worker_id;
    private String project_id = "";
    private TextView tv_belong_project;
    /**
     * Defaults to 1 but is replaced from storage in findViewById. It selects the label texts and
     * is sent as "workersType".
     */
    private int identity_type = 1;//1=班组长 2.工人

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_setttlement);
    }

    @Override
    protected void findViewById() {
        // The identity is read before the labels are set because their text depends on it: 2 shows
        // the worker strings, any other value shows the team-leader strings.
        identity_type = Util.getInt(this,Constants.IDENTITY_TYPE);
        ll_reward_fine = (LinearLayout) findViewById(R.id.ll_reward_fine);
        tv_choose_monitor = (TextView) findViewById(R.id.tv_choose_monitor);
        TextView tv_monitor_left = (TextView) findViewById(R.id.tv_monitor_left);
        tv_monitor_left.setText(2==identity_type? R.string.worker1 : R.string.monitor1);
        tv_choose_monitor.setHint(2==identity_type?R.string.worker3:R.string.monitor3);
        tv_date = (TextView) findViewById(R.id.tv_date);
        long now = System.currentTimeMillis();
        tv_date.setText(Util.getFormatTime1(now));
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        et_subsidy_amount = (EditText) findViewById(R.id.et_subsidy_amount);
        et_reward_amount = (EditText) findViewById(R.id.et_reward_amount);
        et_fine_amount = (EditText) findViewById(R.id.et_fine_amount);
        et_net_receipts_amount = (EditText) findViewById(R.id.et_net_receipts_amount);
        et_not_count_the_small_change_amount = (EditText) findViewById(R.id.et_not_count_the_small_change_amount);
        tv_not_settled_salary = (TextView) findViewById(R.id.tv_not_settled_salary);
        initPicker();
    }

    private void initPicker() {
        // This overwrites the text set in findViewById, so this format is what the user first sees
        // and what is submitted if no date is picked.
        tv_date.setText(Util.getFormatTime8());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        // A fixed pattern and locale guarantee one space between date and time, so split(" ")[0]
        // yields "yyyy-MM-dd".
        date = time.split(" ")[0];

        //选择时间控件
        datePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns date and time, but only the date part is kept. tv_date's text
                // is what save sends as "settlementTime".
                tv_date.setText(time.split(" ")[0]);
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59");
        datePicker.showSpecificTime(false, 2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        // A missing "amount" defaults to 0, and then any positive pay fails the pay <= amount
        // check.
        double amount = intent.getDoubleExtra("amount", 0);
        String name = intent.getStringExtra("name");
        worker_id = id;
        this.amount = amount;
        tv_choose_monitor.setText(name);
        // The amount is shown through Java's double-to-string conversion, so 1500 appears as
        // "1500.0".
        tv_not_settled_salary.setText(amount + "");
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText("结算");
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_subsidy_reward_fine).setOnClickListener(this);
        findViewById(R.id.rl_remark).setOnClickListener(this);
        findViewById(R.id.rl_monitor).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);
        findViewById(R.id.rl_belong_project).setOnClickListener(this);
        TextView tv_record_work_time = (TextView) findViewById(R.id.tv_record_work_time);
        tv_record_work_time.setText(R.string.save);
        tv_record_work_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_date:
                // This uses the field date, the day initPicker captured.
                datePicker.show(date);
                break;
            case R.id.rl_remark:
                Intent intent = new Intent(this, SimpleRemarkActivity.class);
                String trim = tv_remark.getText().toString().trim();
                intent.putExtra("content", trim);
                // The current remark is passed in so the editor opens pre-filled; request code 200
                // is matched in onActivityResult.
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_subsidy_reward_fine:
                ll_reward_fine.setVisibility(isReward ? View.VISIBLE : View.GONE);
                isReward = !isReward;
                break;
            case R.id.tv_record_work_time:
                // A negative unsettled amount stops any save, and the toast shows before any field
                // is read.
                if(amount<0){
                    Util.toast(this,"当有预支工资的情况,不必继续结算");
                    return;
                };
                String net_receipts_amount = et_net_receipts_amount.getText().toString().trim();
                String not_count_the_small_change_amount = et_not_count_the_small_change_amount.getText().toString().trim();
                String fine_amount = et_fine_amount.getText().toString().trim();
                String reward_amount = et_reward_amount.getText().toString().trim();
                String subsidy_amount = et_subsidy_amount.getText().toString().trim();
                String remark = tv_remark.getText().toString().trim();
                // This local date shadows the field: it is the displayed text, which is the value
                // that gets submitted.
                String date = tv_date.getText().toString().trim();
                // An empty worker id and an empty net amount both get this one message.
                if (TextUtils.isEmpty(worker_id) || TextUtils.isEmpty(net_receipts_amount)) {
                    Util.toast(this, "实收金额不能为0");
                } else {
                    try {
                    double net_receipts = Double.parseDouble(net_receipts_amount);
                    // Blank optional fields count as 0. Non-numeric text in any field throws
                    // NumberFormatException, which the catch below turns into one toast.
                    double fine = Double.parseDouble(TextUtils.isEmpty(fine_amount) ? 0 + "" : fine_amount);
                    double not_count = Double.parseDouble(TextUtils.isEmpty(not_count_the_small_change_amount) ? 0 + "" : not_count_the_small_change_amount);
                    double subsidy = Double.parseDouble(TextUtils.isEmpty(subsidy_amount) ? 0 + "" : subsidy_amount);
                    double reward = Double.parseDouble(TextUtils.isEmpty(reward_amount) ? 0 + "" : reward_amount);
                    // Example: net 500, fine 50, rounding-off 10, subsidy 100, reward 20 gives pay
                    // 440. Pay must be at least 0 and at most amount, so pay 440 against amount
                    // 440 settles in full.
                    double pay = BigDecimal.valueOf(net_receipts).add(BigDecimal.valueOf(fine)).add(BigDecimal.valueOf(not_count))
                            .subtract(BigDecimal.valueOf(subsidy)).subtract(BigDecimal.valueOf(reward)).doubleValue();
                    // Negative pay (net 50 with subsidy 100 gives -50) gets the same message as an
                    // empty net amount. Pay above the unsettled amount (440 against 400) is
                    // rejected separately.
                    if (pay >= 0) {
                        if (pay <= amount) {
                            saveBorrow(net_receipts, not_count, fine, remark, reward, subsidy, worker_id, date);
                        } else {
                            Util.toast(this, "实收金额不能超过未结算工资");
                        }
                    } else {
                        Util.toast(this, "实收金额不能为0");
                    }
                    } catch (NumberFormatException e) {
                        Util.toast(this, "请输入正确的金额");
                    }
                }
                break;
        }
    }

    private void saveBorrow(double net_receipts_amount, double not_count_the_small_change_amount,
                            double fine_amount, String remark, double reward_amount, double subsidy_amount,
                            String worker_id, String date) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", login_unicode_id);
        // The identity type and the constant settlement type 2 are sent with every save from this
        // screen.
        options.put("workersType", identity_type);
        options.put("settlementTime", date);
        options.put("settlementType", 2);
        options.put("workerId", worker_id);
        options.put("note", TextUtils.isEmpty(remark) ? "" : remark);
        // A net amount of exactly 0 (typed as "0") is sent as an empty string; any other value is
        // sent as the double.
        options.put("settlementAmount",0==net_receipts_amount?"":net_receipts_amount);
        options.put("malingAmount", not_count_the_small_change_amount);
        options.put("fineAmount", fine_amount);
        options.put("rewardAmount", reward_amount);
        options.put("subsidiesAmount", subsidy_amount);
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens when the request starts and is closed on either
                // completion or error. An error gives no toast, so the user only sees the dialog
                // disappear.
                showDialog(ToSettlementActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
            }

            @Override
            public void onNext(BaseResponse result) {
                if ("200".equals(result.getStatus())) {
                    et_fine_amount.setText("");
                    et_net_receipts_amount.setText("");
                    et_not_count_the_small_change_amount.setText("");
                    et_reward_amount.setText("");
                    et_subsidy_amount.setText("");
                    tv_remark.setText("");
                    // The same pay formula as the validation is subtracted from the local amount
                    // with BigDecimal, so decimals do not drift. Example: amount 1000, pay 440
                    // leaves 560.
                    double curr_amount = BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(net_receipts_amount)
                            .add(BigDecimal.valueOf(fine_amount)).add(BigDecimal.valueOf(not_count_the_small_change_amount))
                            .subtract(BigDecimal.valueOf(subsidy_amount)).subtract(BigDecimal.valueOf(reward_amount))).doubleValue();
                    tv_not_settled_salary.setText(curr_amount + "");
                    // Later saves are checked against this reduced amount, and back returns it to
                    // the caller.
                    amount = curr_amount;
                    Util.toast(ToSettlementActivity.this, "保存成功");
                } else {
                    Util.toast(ToSettlementActivity.this, result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().saveBorrow(subscriber, options, sessionMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with result 200 updates the remark, so leaving the editor any other way
        // keeps the old text. SimpleRemarkActivity always attaches an intent with that result, so
        // data is present here.
        if (200 == requestCode) {
            switch (resultCode) {
                case 200:
                    String content = data.getStringExtra("content");
                    tv_remark.setText(content);
                    break;
            }
        }
    }

    @Override
    public void back(View view) {
        // The caller receives result code 201 with the current unsettled amount and the person's
        // id, including any reductions from saves made on this screen.
        Intent intent = new Intent();
        intent.putExtra("amount", amount);
        intent.putExtra("id", worker_id);
        setResult(201, intent);
        super.back(view);
    }
}

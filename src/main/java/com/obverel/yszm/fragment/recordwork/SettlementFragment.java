/*
 * Records one settlement for a chosen worker and posts it to the server. The worker, project and
 * remark are picked in other activities that are all launched with request code 200.
 * onActivityResult tells their results apart by result code and keeps the chosen ids in fields. A
 * tap on the save row reads every input and calls saveBorrow only when a worker and a net amount
 * are present. saveBorrow builds the request, and on a "200" status it clears the form and both
 * ids, so the next save needs a new worker pick. The settlement date comes from a CustomDatePicker
 * that writes into tv_date.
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
import android.widget.LinearLayout;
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

/**
 * A single onClick switch serves every clickable row, because setViews registers this fragment as
 * the listener on each one.
 */
public class SettlementFragment extends Fragment implements View.OnClickListener {
    private TextView tv_date, tv_remark, tv_choose_monitor, tv_belong_project, tv_no_settlement;
    private CustomDatePicker datePicker;
    /**
     * Holds the visibility that the next tap on the subsidy row will apply. It starts true, so the
     * first tap shows ll_reward_fine and taps after that alternate between hiding and showing it.
     */
    private boolean isReward = true;
    private LinearLayout ll_reward_fine;//补贴奖罚
    private EditText et_subsidy_amount,//交通补贴金额
            et_reward_amount,//奖励金额
            et_fine_amount,//罚款金额
            et_net_receipts_amount,//实收工资
            et_not_count_the_small_change_amount;//不计零钱数
    /**
     * Set in onActivityResult and cleared after a save. Saving is refused while worker_id is empty,
     * but project_id may still be "" when sent.
     */
    private String  project_id = "", worker_id = "";
    /**
     * Both are set once in initPicker from the current time. date is the "yyyy-MM-dd" half of time
     * and is the initial selection passed to datePicker.show. The save reads tv_date, not these
     * fields.
     */
    private String date, time;
    /**
     * Read from stored settings in setViews. The value 2 switches the row labels to the worker
     * strings. The value is also sent as the workerType extra and as workersType in the request.
     */
    private int identity_type = 1;

    /**
     * The arguments bundle is empty, so this fragment depends on no arguments.
     */
    public static SettlementFragment newInstance() {
        Bundle args = new Bundle();
        SettlementFragment fragment = new SettlementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settlement, container, false);
        setViews(view);
        return view;
    }

    private void setViews(View view) {
        // Must be read before the label and hint below, because both choose their text from it.
        identity_type = Util.getInt(getActivity(), Constants.IDENTITY_TYPE);
        ll_reward_fine = (LinearLayout) view.findViewById(R.id.ll_reward_fine);
        tv_choose_monitor = (TextView) view.findViewById(R.id.tv_choose_monitor);
        TextView tv_monitor_left = (TextView) view.findViewById(R.id.tv_monitor_left);
        // With identity_type 2 the label is worker1 and the hint is worker3. Any other value,
        // including 1, uses the monitor1 and monitor3 strings.
        tv_monitor_left.setText(2 == identity_type ? R.string.worker1 : R.string.monitor1);
        tv_choose_monitor.setHint(2 == identity_type ? R.string.worker3 : R.string.monitor3);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        long l = System.currentTimeMillis();
        // initPicker overwrites this text with Util.getFormatTime8(), so that value is what the
        // user first sees.
        tv_date.setText(Util.getFormatTime1(l));
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_no_settlement = (TextView) view.findViewById(R.id.tv_no_settlement);

        tv_belong_project = (TextView) view.findViewById(R.id.tv_belong_project);

        et_subsidy_amount = (EditText) view.findViewById(R.id.et_subsidy_amount);
        et_reward_amount = (EditText) view.findViewById(R.id.et_reward_amount);
        et_fine_amount = (EditText) view.findViewById(R.id.et_fine_amount);
        et_net_receipts_amount = (EditText) view.findViewById(R.id.et_net_receipts_amount);
        et_not_count_the_small_change_amount = (EditText) view.findViewById(R.id.et_not_count_the_small_change_amount);

        // Each row sends its clicks to onClick, which routes them by view id.
        view.findViewById(R.id.rl_subsidy_reward_fine).setOnClickListener(this);
        view.findViewById(R.id.rl_remark).setOnClickListener(this);
        view.findViewById(R.id.rl_monitor).setOnClickListener(this);
        view.findViewById(R.id.rl_date).setOnClickListener(this);
        view.findViewById(R.id.rl_belong_project).setOnClickListener(this);

        TextView tv_record_work_time = (TextView) view.findViewById(R.id.tv_record_work_time);
        tv_record_work_time.setText(R.string.save);
        tv_record_work_time.setOnClickListener(this);

        // Must run after tv_date is looked up, because initPicker writes to it.
        initPicker();

    }

    private void initPicker() {
        tv_date.setText(Util.getFormatTime8());
        // Formats the current time as "yyyy-MM-dd HH:mm". Splitting on the space keeps only the
        // date half for the picker's starting selection.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];

        // The handler keeps only the part of the picked string before the space and drops the hour
        // and minute. The picker is bounded by the two range strings below.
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


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
//            补贴奖罚
            case R.id.rl_subsidy_reward_fine:
                // Visibility is applied from the current flag before the flag is flipped, so the
                // flag always describes the next tap.
                ll_reward_fine.setVisibility(isReward ? View.VISIBLE : View.GONE);
                isReward = !isReward;
                break;

//            备注
            case R.id.rl_remark:
                // The current remark is passed so the editor opens prefilled. onActivityResult
                // reads the edited text under result code 200, key "content".
                String trim = tv_remark.getText().toString().trim();
                Intent intent1 = new Intent(getActivity(), SimpleRemarkActivity.class);
                intent1.putExtra("content", trim);
                startActivityForResult(intent1, 200);
                break;

//            监工
            case R.id.rl_monitor:
                // onActivityResult reads a worker choice under result code 201, with the keys
                // "name", "id" and "noSettlementAmount". settlementType 2 here matches the
                // settlementType that saveBorrow sends.
                Intent intent2 = new Intent(getActivity(), ContactListActivity.class);
                intent2.putExtra("type", 1);
                intent2.putExtra("workerType", identity_type);
                intent2.putExtra("contractType", 0);
                intent2.putExtra("employmentType", 0);
                intent2.putExtra("settlementType", 2);
                startActivityForResult(intent2, 200);
                break;

//            日期
            case R.id.rl_date:
                // Opens at the date captured in initPicker, not at the date currently shown in
                // tv_date.
                datePicker.show(date);
                break;

//            所属项目
            case R.id.rl_belong_project:
                // onActivityResult reads the project choice under result code 300, with the keys
                // "project_name" and "project_id".
                Intent intent4 = new Intent(getActivity(), ProjectListActivity.class);
                startActivityForResult(intent4, 200);
                break;

            case R.id.tv_record_work_time:
                String net_receipts_amount = et_net_receipts_amount.getText().toString().trim();
                String not_count_the_small_change_amount = et_not_count_the_small_change_amount.getText().toString().trim();
                String fine_amount = et_fine_amount.getText().toString().trim();
                String reward_amount = et_reward_amount.getText().toString().trim();
                String subsidy_amount = et_subsidy_amount.getText().toString().trim();
                String remark = tv_remark.getText().toString().trim();
                // This local shadows the date field, so the request carries whatever tv_date
                // shows, including a date picked in the picker.
                String date = tv_date.getText().toString().trim();

                // A worker id and a net amount are both required. If either is empty the tap does
                // nothing and shows no message. The project and the other amounts may be empty.
                if (!TextUtils.isEmpty(worker_id) && !TextUtils.isEmpty(net_receipts_amount))
                    saveBorrow(net_receipts_amount, not_count_the_small_change_amount, fine_amount, remark, reward_amount, subsidy_amount, worker_id, project_id, date);
                break;

        }
    }

    /**
     * Sends the stored user id (USER_ID) only through the session map, and sends the login id as
     * "userId". Empty optional values are sent as "". Inputs arrive trimmed and non-null, so every
     * value is passed through as typed.
     */
    private void saveBorrow(String net_receipts_amount, String not_count_the_small_change_amount, String fine_amount, String remark, String reward_amount, String subsidy_amount, String worker_id, String project_id, String date) {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", login_unicode_id);
        options.put("workersType", identity_type);
        options.put("settlementTime", date);
        options.put("settlementAmount", TextUtils.isEmpty(net_receipts_amount) ? "" : net_receipts_amount);
        options.put("projectId", project_id);
        options.put("settlementType", 2);
        options.put("workerId", worker_id);
        options.put("note", TextUtils.isEmpty(remark) ? "" : remark);
        options.put("malingAmount", TextUtils.isEmpty(not_count_the_small_change_amount) ? "" : not_count_the_small_change_amount);
        options.put("fineAmount", TextUtils.isEmpty(fine_amount) ? "" : fine_amount);
        options.put("rewardAmount", TextUtils.isEmpty(reward_amount) ? "" : reward_amount);
        options.put("subsidiesAmount", TextUtils.isEmpty(subsidy_amount) ? "" : subsidy_amount);

        // Session values go in a separate map from the request fields. HttpMethods.saveBorrow
        // receives both maps.
        Map<String, Object> map = Util.getSessionMap1(getActivity(), user_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Checks getActivity for null, because the fragment may already be detached when
                // the error arrives.
                if (getActivity() != null) Util.toast(getActivity(), "保存失败");
            }

            @Override
            public void onNext(BaseResponse result) {
                // On success every input and both ids are cleared. Clearing worker_id makes the
                // next save wait for a fresh worker pick. The date and the subsidy panel's
                // visibility are left unchanged.
                if ("200".equals(result.getStatus())) {
                    tv_choose_monitor.setText("");
                    et_fine_amount.setText("");
                    et_net_receipts_amount.setText("");
                    et_not_count_the_small_change_amount.setText("");
                    et_reward_amount.setText("");
                    et_subsidy_amount.setText("");
                    tv_belong_project.setText("");
                    tv_remark.setText("");
                    tv_no_settlement.setText("");
                    SettlementFragment.this.worker_id = "";
                    SettlementFragment.this.project_id = "";
                    Util.toast(getActivity(), "保存成功");
                } else
                    Util.toast(getActivity(), result.getMessage());
            }
        };
        HttpMethods.getInstance().saveBorrow(subscriber, options, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three child screens share request code 200, so the result code is the only thing
        // that tells their results apart.
        if (200 == requestCode) {
            switch (resultCode) {
                case 200:
                    String content = data.getStringExtra("content");
                    tv_remark.setText(content);
                    break;

                case 201:
                    String name = data.getStringExtra("name");
                    String id = data.getStringExtra("id");
                    // Defaults to 0 when the extra is missing. The double is shown through string
                    // concatenation, so a value of 1500 displays as "1500.0".
                    double noSettlementAmount = data.getDoubleExtra("noSettlementAmount", 0);
                    tv_no_settlement.setText(noSettlementAmount + "");
                    tv_choose_monitor.setText(name);
                    worker_id = id;
                    break;

                case 300:
                    String project_name = data.getStringExtra("project_name");
                    String project_id = data.getStringExtra("project_id");

                    // The this prefix is needed because a local variable with the same name hides
                    // the field here.
                    this.project_id = project_id;
                    tv_belong_project.setText(project_name);
                    break;

            }
        }
    }
}

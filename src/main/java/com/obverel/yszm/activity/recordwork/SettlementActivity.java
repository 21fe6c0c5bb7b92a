/*
 * Shows one settlement record fetched from the server and lets the user delete it. getData takes
 * the settlement "id" from the launching intent and the stored identity type, then requests the
 * detail. The subscriber's onNext fills the bound TextViews. The right-hand header icon opens a
 * confirm dialog. Confirming sends a delete request for the same id, and a "200" status returns
 * result code 201 with that id and closes the screen.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.BorrowDetailResponse;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 结算
 */

public class SettlementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are bound in findViewById and written only by the detail response's onNext, so
     * they keep their layout contents until a "200" response arrives.
     */
    private TextView tv_time;
    private TextView tv_settlement_money;
    private TextView tv_left_name;
    private TextView tv_right_name;
    private TextView tv_belong_project;
    private TextView tv_remark;
    private TextView tv_settlement;
    private TextView tv_subsidy_amount;
    private TextView tv_reward_amount;
    private TextView tv_fine_amount;
    private TextView tv_not_count_the_small_change_amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue8));
    }

    @Override
    protected void findViewById() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_settlement_money = (TextView) findViewById(R.id.tv_settlement_money);
        tv_left_name = (TextView) findViewById(R.id.tv_left_name);
        tv_right_name = (TextView) findViewById(R.id.tv_right_name);
        tv_belong_project = (TextView) findViewById(R.id.tv_belong_project);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_settlement = (TextView) findViewById(R.id.tv_settlement);
        tv_subsidy_amount = (TextView) findViewById(R.id.tv_subsidy_amount);
        tv_reward_amount = (TextView) findViewById(R.id.tv_reward_amount);
        tv_fine_amount = (TextView) findViewById(R.id.tv_fine_amount);
        tv_not_count_the_small_change_amount = (TextView) findViewById(R.id.tv_not_count_the_small_change_amount);
    }

    @Override
    protected void getData() {
        // The same "id" extra is read again in showDeleteDialog, so the detail and the delete
        // always target the same settlement; employmentType falls back to 0 when the extra is
        // missing.
        String id = getIntent().getStringExtra("id");
        int employmentType = getIntent().getIntExtra("employmentType", 0);
        // The stored identity type decides later which returned name is labelled team leader and
        // which is labelled worker.
        int identity_type = Util.getInt(this, Constants.IDENTITY_TYPE);
        getBorrowSettlementDetail(id, employmentType, identity_type);
    }

    private void getBorrowSettlementDetail(String id, int employmentType, int identity_type) {
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        String user_id = Util.getString(this, Constants.USER_ID);
        // The session map comes from the stored user id and travels as its own argument, while the
        // request options carry the login unicode id under "userId".
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        Map<String, Object> options = new HashMap<>();
        options.put("settlementId", id);
        options.put("userId", login_unicode_id);
        Subscriber<HttpResult<BorrowDetailResponse>> subscriber = new Subscriber<HttpResult<BorrowDetailResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows a toast; the screen keeps whatever the layout
                // showed.
                Util.toast(SettlementActivity.this, "加载失败，请稍后重试");
            }

            @Override
            public void onNext(HttpResult<BorrowDetailResponse> result) {
                // The status is compared as a string, and any status other than "200" leaves the
                // views unchanged with no message.
                if ("200".equals(result.getStatus())) {
                    BorrowDetailResponse data = result.getData();
                    tv_time.setText(Util.getFormatTime1(data.getSettlementTime()));
                    // For identity 2 the creator is shown as team leader and the selected person
                    // as worker; any other identity swaps them. Example: identity 1, createName A,
                    // selectName B shows team leader B and worker A.
                    if(2==identity_type){
                        tv_left_name.setText("班组长：" + data.getCreateName());
                        tv_right_name.setText("工人：" + data.getSelectName());
                    }else{
                        tv_left_name.setText("班组长：" + data.getSelectName());
                        tv_right_name.setText("工人：" + data.getCreateName());
                    }
                    // Math.abs drops the sign, so an actual amount of -300 is displayed as ￥300.
                    tv_settlement_money.setText("￥" + Math.abs(data.getActualSettlementAmount()));
                    // A null or empty project name or note is shown as an empty string.
                    tv_belong_project.setText(TextUtils.isEmpty(data.getProjectName()) ? "" : data.getProjectName());
                    tv_remark.setText(TextUtils.isEmpty(data.getNote()) ? "" : data.getNote());
                    tv_settlement.setText("实付金额：" + data.getSettlementAmount());
                    tv_subsidy_amount.setText("补贴金额：" + data.getSubsidiesAmount());
                    tv_reward_amount.setText("奖励金额：" + data.getRewardAmount());
                    tv_fine_amount.setText("罚款金额：" + data.getFineAmount());
                    tv_not_count_the_small_change_amount.setText("抹零金额：" + data.getMalingAmount());
                }
            }
        };
        HttpMethods.getInstance().getBorrowSettlementDetail(subscriber, options, sessionMap);
    }

    @Override
    protected void setData() {
        // The title and right icon belong to the shared header. The icon is shown, given the
        // delete image and wired to this activity here, which is why setOnClickListener is empty.
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setTextColor(getResources().getColor(R.color.white));
        mTitle.setText("结算");
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.ic_delete_collection);
        iv_right.setOnClickListener(this);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onClick(View view) {
        // Only the header's right icon is handled; it opens the delete confirmation.
        switch (view.getId()) {
            case R.id.iv_right:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        final String id = getIntent().getStringExtra("id");
        // The dialog inflates dialog_delete and needs no extra views bound, so its findViewById
        // override does nothing.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {

            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The delete request is started before the dialog closes, and dismissal does not
                // wait for the server's answer.
                deleteBorrowSettlement(id);
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    private void deleteBorrowSettlement(final String id) {
        // The request is built the same way as the detail request: login unicode id as "userId"
        // plus the settlement id, with the session map from the stored user id.
        String user_id = Util.getString(this, Constants.USER_ID);
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", login_unicode_id);
        options.put("settlementId", id);
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network or parse error the activity stays open and only shows a toast.
                Util.toast(SettlementActivity.this, "删除失败，请稍后重试");
            }

            @Override
            public void onNext(BaseResponse response) {
                // On "200" the caller receives result code 201 with the deleted id so it can
                // update its data; any other status shows the server's message and the screen
                // stays open.
                if ("200".equals(response.getStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    setResult(201, intent);
                    finish();
                } else {
                    Util.toast(SettlementActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().deleteBorrowSettlement(subscriber, options, sessionMap);
    }
}

/*
 * Shows the details of one borrowing settlement record and lets the user delete it. getData takes
 * the settlement id from the launch intent and the stored identity type, and
 * getBorrowSettlementDetail fetches the record. It fills the text views only when the status is
 * "200". The delete icon in the title bar opens a confirmation dialog whose confirm button calls
 * deleteBorrowSettlement. On success the screen returns result code 201 with the deleted id and
 * finishes. The settlement id is read from the intent separately in the load path and the delete
 * path.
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

public class BorrowActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_time;
    private TextView tv_borrow_money;
    private TextView tv_left_name;
    private TextView tv_right_name;
    private TextView tv_belong_project;
    private TextView tv_remark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue8));
    }

    @Override
    protected void findViewById() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_borrow_money = (TextView) findViewById(R.id.tv_borrow_money);
        tv_left_name = (TextView) findViewById(R.id.tv_left_name);
        tv_right_name = (TextView) findViewById(R.id.tv_right_name);
        tv_belong_project = (TextView) findViewById(R.id.tv_belong_project);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    protected void getData() {
        // The same id extra is sent as settlementId both for loading here and for deleting through
        // showDeleteDialog.
        final String id = getIntent().getStringExtra("id");
        final int employmentType = getIntent().getIntExtra("employmentType", 0);
        final int identity_type = Util.getInt(this, Constants.IDENTITY_TYPE);
        getBorrowSettlementDetail(id, employmentType, identity_type);
    }

    private void getBorrowSettlementDetail(final String id, int employmentType, final int identity_type) {
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> headerMap = Util.getSessionMap1(this, user_id);
        Map<String, Object> options = new HashMap<>();
        options.put("settlementId", id);
        options.put("userId", login_unicode_id);

        Subscriber<HttpResult<BorrowDetailResponse>> subscriber = new Subscriber<HttpResult<BorrowDetailResponse>>() {

            @Override
            public void onCompleted() {

            }

            // Network errors are ignored here, so the views keep whatever the layout shows.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<BorrowDetailResponse> result) {
                // A status other than "200" likewise leaves the views untouched.
                if ("200".equals(result.getStatus())) {
                    BorrowDetailResponse data = result.getData();
                    tv_time.setText(Util.getFormatTime1(data.getSettlementTime()));
                    // Which name fills which label depends on the viewer's role. With
                    // identity_type 2 the creator is shown as team leader and the selected person
                    // as worker. For any other value, such as 1, the two names swap places.
                    if (2 == identity_type) {
                        tv_left_name.setText("班组长：" + data.getCreateName());
                        tv_right_name.setText("工人：" + data.getSelectName());
                    } else {
                        tv_left_name.setText("班组长：" + data.getSelectName());
                        tv_right_name.setText("工人：" + data.getCreateName());
                    }

                    // Concatenating with an empty string turns the numeric amount into its text
                    // form.
                    tv_borrow_money.setText(data.getSettlementAmount() + "");
                    // A null or empty project name or note is written as an empty string.
                    tv_belong_project.setText(TextUtils.isEmpty(data.getProjectName()) ? "" : data.getProjectName());
                    tv_remark.setText(TextUtils.isEmpty(data.getNote()) ? "" : data.getNote());
                }
            }
        };
        HttpMethods.getInstance().getBorrowSettlementDetail(subscriber, options, headerMap);
    }

    @Override
    protected void setData() {
        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText("借支");

        // The delete icon is shown and given its listener here in setData, so setOnClickListener
        // has nothing to register.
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
        switch (view.getId()) {
            case R.id.iv_right:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        final String id = getIntent().getStringExtra("id");
        // BaseDialog is subclassed anonymously with an empty findViewById. The confirm and cancel
        // handlers are supplied through its setters below.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {

            }
        };

        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The dialog is dismissed as soon as the request is started, without waiting for
                // the server's answer.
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
        String user_id = Util.getString(this, Constants.USER_ID);
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", login_unicode_id);
        options.put("settlementId", id);
        Map<String, Object> headerMap = Util.getSessionMap1(this, user_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.toast(BorrowActivity.this, "删除失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    // Result code 201 carries the deleted settlement id back to the caller. A
                    // non-200 status keeps the screen open and toasts the server message.
                    setResult(201, intent);
                    finish();
                } else {
                    Util.toast(BorrowActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().deleteBorrowSettlement(subscriber, options, headerMap);
    }
}

/*
 * Shows the current user's unsettled wages. Each time the screen resumes it clears the shared list
 * and requests the unsettled-wage data using the stored login id and identity type. From the reply
 * it fills the list, the total and the unset-amount banner, then builds the adapter over that
 * list. Tapping a row with a positive unsettled amount opens ToSettlementActivity with request
 * code 200, and a 201 result writes the returned amount back into the matching rows. The list
 * field is created in getData and then used by onResume, the response callback, the click handler
 * and onActivityResult, so getData must run before onResume.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.UnsettledSalaryAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.UnsettledSalaryResponse;
import com.obverel.yszm.response.bean.NoSettlementUserBean;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class UnsettledSalaryActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_desc;
    private SuperRecyclerView recyclerView;
    private List<NoSettlementUserBean> list;
    private UnsettledSalaryAdapter adapter;
    private TextView tv_salary;
    private TextView tv_no_set_salary;
    private RelativeLayout rl_no_set_salary;
    /**
     * Count of work records with no amount set, kept from the last successful response so
     * onActivityResult can recompute the banner visibility without a new request.
     */
    private int unsetAmountcount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsettled_salary);
    }

    @Override
    protected void findViewById() {
        rl_no_set_salary = (RelativeLayout) findViewById(R.id.rl_no_set_salary);
        recyclerView = ((SuperRecyclerView) findViewById(R.id.recyclerView));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        tv_desc = ((TextView) findViewById(R.id.tv_desc));
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_no_set_salary = (TextView) findViewById(R.id.tv_no_set_salary);
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // Identity type 1 selects the team-leader wording for the description; any other value,
        // including a missing one, gets the worker wording.
        int type = Util.getInt(UnsettledSalaryActivity.this, Constants.IDENTITY_TYPE);
        if (1 == type) {
            tv_desc.setText("班组长未结工资(点击班组长名字可查看对应班组长记工统计详情)");
        } else {
            tv_desc.setText("工人未结工资(点击工人名字可查看对应工人记工统计详情)");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the reload matters because onNext appends with addAll; without it, each
        // return to this screen would duplicate every row.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        UnsettledSalaryList();
    }

    private void UnsettledSalaryList() {
        int identity_type = Util.getInt(this, Constants.IDENTITY_TYPE);
        String user_id = Util.getString(this, Constants.USER_ID);
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> parameters = new HashMap<>();
        // The userId request parameter is the login unicode id, while the session headers are
        // built from the separately stored user id.
        parameters.put("userId", login_unicode_id);
        parameters.put("workersType", identity_type);
        Map<String, Object> headers = Util.getSessionMap1(this, user_id);
        Subscriber<HttpResult<UnsettledSalaryResponse>> subscriber = new Subscriber<HttpResult<UnsettledSalaryResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed by both onCompleted and onError, so it
                // is dismissed whether the request succeeds or fails.
                showDialog(UnsettledSalaryActivity.this);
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
            public void onNext(HttpResult<UnsettledSalaryResponse> response) {
                // Only status "200" updates the screen; any other status leaves the cleared list
                // and the old labels as they are, with no message shown.
                if ("200".equals(response.getStatus())) {
                    UnsettledSalaryResponse data = response.getData();
                    list.addAll(data.getNoSettlementUser());
                    tv_salary.setText("￥" + data.getNoSettlementTotalAmount());
                    unsetAmountcount = data.getUnsetAmountcount();
                    String s = "您还有" + unsetAmountcount + "笔工未设置金额";
                    int color = getResources().getColor(R.color.yellow4);
                    // Index 3 is just past the three-character prefix and start is the index of
                    // the measure word, so the two bounds handed to setStringColor bracket the
                    // count digits; for a count of 12 the digits sit at indexes 3 and 4 and start
                    // is 5.
                    int start = s.indexOf("笔");
                    rl_no_set_salary.setVisibility(0 == unsetAmountcount ? View.GONE : View.VISIBLE);
                    Util.setStringColor(s, color, 3, start, tv_no_set_salary);
                    // A new adapter is built over the same list on each successful load, so the
                    // click listener always reads positions from the current contents.
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().UnsettledSalaryList(subscriber, parameters, headers);
    }

    private void setAdapter() {
        adapter = new UnsettledSalaryAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("fan", "position: " + position);
                NoSettlementUserBean bean = list.get(position);
                double noSettlementAmount = bean.getNoSettlementAmount();
                // Rows with a zero or negative unsettled amount do not open settlement; the user
                // gets a toast instead.
                if (noSettlementAmount > 0) {
                    Intent intent = new Intent(UnsettledSalaryActivity.this, ToSettlementActivity.class);
                    intent.putExtra("id", bean.getNoSettlementUserId());
                    intent.putExtra("amount", noSettlementAmount);
                    intent.putExtra("name", bean.getNoSettlementName());
                    startActivityForResult(intent, 200);
                } else {
                    Util.toast(UnsettledSalaryActivity.this, "已有预支金额，不必去结算");
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.unsettled_salary);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                Intent intent = new Intent(this, SetSalaryListActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode) {
            switch (resultCode) {
                case 201:
                    double amount = data.getDoubleExtra("amount", 0);
                    String id = data.getStringExtra("id");
                    // The loop does not stop at the first match, so every row sharing the returned
                    // id gets the new amount; a missing amount extra becomes 0.
                    for (int i = 0; i < list.size(); i++) {
                        String noSettlementUserId = list.get(i).getNoSettlementUserId();
                        if (noSettlementUserId.equals(id)) {
                            list.get(i).setNoSettlementAmount(amount);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    rl_no_set_salary.setVisibility(0 == unsetAmountcount ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }

}

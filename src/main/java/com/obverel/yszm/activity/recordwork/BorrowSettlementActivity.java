/*
 * Hosts two forms, borrowing and settlement, in one container and switches between them when the
 * matching header tab is clicked. Both fragments are created once in getData, and the borrowing
 * form is shown first. Each click on a tab replaces the container's content with the stored
 * instance for that tab.
 */
package com.obverel.yszm.activity.recordwork;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.fragment.recordwork.BorrowFragment;
import com.obverel.yszm.fragment.recordwork.SettlementFragment;

public class BorrowSettlementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once and reused, so every switch puts back the same object instead of a new one.
     */
    private BorrowFragment borrowFragment;
    private SettlementFragment settlementFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_settlement);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent));
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void getData() {
        // These fields must be set before a tab is clicked, since onClick passes them to
        // showFragment.
        borrowFragment = BorrowFragment.newInstance();
        settlementFragment = SettlementFragment.newInstance();
        showFragment(borrowFragment);
    }

    //借支、结算 两个表单在 fl_content 中切换
    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in fl_content before adding the given one, and
        // commit schedules the transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.record_work_accounting);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_settlement).setOnClickListener(this);
        findViewById(R.id.tv_borrow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_borrow:
                showFragment(borrowFragment);
                break;
            case R.id.tv_settlement:
                showFragment(settlementFragment);
                break;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}

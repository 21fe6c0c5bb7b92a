/*
 * Leaves all four BaseActivity hooks empty and sets no content view, so the screen binds no views,
 * loads no data and reacts to no clicks.
 */
package com.obverel.yszm.activity.engineering;

import com.obverel.yszm.activity.base.BaseActivity;

public class TenderingListActivity extends BaseActivity {
    @Override
    protected void findViewById() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }
}

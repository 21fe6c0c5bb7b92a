/*
 * Builds one tab and page per project type the server returns, and passes each the business number
 * from the intent. A failed request, or a status other than "200", hides the pager and tabs and
 * shows the tip text. setFragments reverses that when the reply has at least one type. If a "200"
 * reply has no types, nothing is built and the views keep the visibility the layout gives them.
 */
package com.obverel.yszm.activity.engineering;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.ImplementationAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.ProjectTypeResponse;
import com.obverel.yszm.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 项目实施
 */

public class ProjectImplementationActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ImplementationAdapter mAdapter;
    private TabLayout mTabLayout;
    private TextView tv_tip;
    /**
     * Project types in server order. Each one becomes a tab, and it is filled only once, in
     * onNext.
     */
    private List<ProjectTypeResponse> list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_implementation);
    }


    @Override
    protected void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tv_tip = (TextView) findViewById(R.id.tv_tip);

    }

    @Override
    protected void getData() {

        list = new ArrayList<>();

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        // Both stored ids are passed in. Only user_id goes into the session map that the request
        // carries.
        getProjectType(user_id, session_id);

    }

    private void getProjectType(String user_id, String session_id) {
        // The request sends no query options. Only the session map identifies the user.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);

        Subscriber<HttpListResult<ProjectTypeResponse>> subscriber = new Subscriber<HttpListResult<ProjectTypeResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mViewPager.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.GONE);
                tv_tip.setVisibility(View.VISIBLE);

                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpListResult<ProjectTypeResponse> response) {
                if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData());
                    // setFragments runs only when there is at least one type. An empty ViewPager
                    // would give TabLayout no tabs.
                    if (list.size() != 0)
                        setFragments();
                }else{
                    mViewPager.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.VISIBLE);

                }

            }
        };

        HttpMethods.getInstance().getProjectType(subscriber, options, sessionMap);
    }

    private void setFragments() {
        // Undoes the error state that onError or a non-200 reply may have set.
        mViewPager.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.GONE);

        String businessNo = getIntent().getStringExtra("businessNo");

        // The adapter gets the type list and businessNo, so each page can query for the same
        // business.
        mAdapter = new ImplementationAdapter(getSupportFragmentManager(), this, list , businessNo);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager creates the tabs from the adapter. The loop below must run after it,
        // because getTabAt returns tabs only once they exist.
        mTabLayout.setupWithViewPager(mViewPager);


        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Each tab gets the adapter's own view for the same index, in place of the default
            // title.
            tab.setCustomView(mAdapter.getTabView(i));
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    protected void setOnClickListener() {

    }


    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.project_implementation);
    }
}

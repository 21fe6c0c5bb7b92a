/*
 * Job search screen that pages through job postings from the server, filtered by keyword, city,
 * work type and employment type. It also keeps a comma-separated search history in preferences and
 * shows it as labels. Every search sets pageNo back to 1 and empties the shared list before
 * conditionalSearch fetches page one. Further pages are requested when the list scrolls near its
 * end, until the server reports the last page. The first page builds a new adapter over the list;
 * later pages only refresh it. Filter and detail screens are started with request code 200, and
 * onActivityResult uses the result code to tell which filter changed or which posting was updated.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.WorkChanceAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.label.GameLabel;
import com.obverel.yszm.label.IOnItemClickListener;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.WorkChanceDetailResponse;
import com.obverel.yszm.response.WorkChanceResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.CustomDecoration;
import com.obverel.yszm.view.waterfall.LabelListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * @className FindJobActivity
 * @description 找工作
 */

public class FindJobActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_city,ll_true_information,ll_work_class;
    private View rl_finish_info;
    private TextView tv_work_class, tv_city, tv_information, tv_error;
    private ImageView iv_information;
    private EditText et_key;
    private View ll_search_history,ll_result;
    private LabelListView mLabelListView;
    private SuperRecyclerView recyclerView;
    private List<WorkChanceDetailResponse> list;
    private WorkChanceAdapter adapter;
    private TextView tv_mama_clock;
    /**
     * Next page to request. It starts at 1, goes up by one after each successful response, and is
     * set back to 1 whenever the keyword or a filter changes.
     */
    private int pageNo=1;
    /**
     * Filter codes sent with every request; an empty string means that filter is not applied.
     */
    private String city_code="",work_class_type="",clock_mama_type="";
    /**
     * Copied from the server's last-page flag. While it is true, reaching the end of the list only
     * hides the loading indicator instead of requesting more.
     */
    private boolean lastPage;
    /**
     * Labels built from the stored history string and shown in mLabelListView.
     */
    private ArrayList<GameLabel> labelList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_job);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        tv_error= (TextView) findViewById(R.id.tv_error);
        ll_city=(LinearLayout)findViewById(R.id.ll_city);
        rl_finish_info=findViewById(R.id.rl_finish_info);
        ll_work_class=(LinearLayout)findViewById(R.id.ll_work_class);
        ll_true_information=(LinearLayout)findViewById(R.id.ll_true_information);
        tv_work_class=(TextView)findViewById(R.id.tv_work_class);
        tv_city=(TextView)findViewById(R.id.tv_city);
        tv_information=(TextView)findViewById(R.id.tv_information);
        iv_information=(ImageView)findViewById(R.id.iv_information);
        tv_mama_clock=(TextView)findViewById(R.id.tv_mama_clock);
        et_key=(EditText)findViewById(R.id.et_key);
        // Kept non-focusable so a tap reaches onClick, which then makes it editable, raises the
        // keyboard and switches to the history view.
        et_key.setFocusable(false);
        ll_search_history=findViewById(R.id.ll_search_history);
        ll_result=findViewById(R.id.ll_result);
        mLabelListView= (LabelListView) findViewById(R.id.lv_water_fall);
        recyclerView= (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CustomDecoration itemDecoration=new CustomDecoration(this, 1,R.mipmap.gray_line,0);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored perfect state of 2 hides the prompt to complete personal details; any other
        // value shows it. It is read on every resume so a value changed while another screen was
        // open is picked up.
        int perfect_state=Util.getInt(this,Constants.PERFECT_STATE);
        Log.d("devlog", "onNext() returned: " + perfect_state);
        rl_finish_info.setVisibility(2==perfect_state?View.GONE:View.VISIBLE);
    }

    @Override
    protected void getData() {
        // The list is created here, and the later clear and addAll calls work on this same object.
        list=new ArrayList<>();
        conditionalSearch();
    }

    private void conditionalSearch() {
        // Registers the load-more callback with a threshold of 1 item, then loads the current
        // page. Every caller first sets pageNo to 1 and clears the list, so each call starts a
        // fresh result set.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage)
                    getWorkChance();
                else
                    recyclerView.hideMoreProgress();
                // Clears the pull-to-refresh and centre progress indicators whether or not another
                // page was requested.
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        },1);
        getWorkChance();
    }


    private void getWorkChance() {
        String keyword=et_key.getText().toString().trim();
        String user_id= Util.getString(this,Constants.USER_ID);
        String session_id=Util.getString(this,Constants.SESSION_ID);
        String loginUnicodeId=Util.getString(this,Constants.LOGIN_UNICODE_ID);
        Map<String,Object> options=new HashMap<>();
        options.put("userId",user_id);
        options.put("pageNo",pageNo);
        options.put("loginUnicodeId",loginUnicodeId);
        // Ten postings per page, with pageNo counting from 1.
        options.put("pageSize", 10);
        keyword=TextUtils.isEmpty(keyword)?"":keyword;
        options.put("keyword",keyword);
        // Unset filters are sent as empty strings rather than left out, so every request carries
        // the same set of fields.
        options.put("projectLocation",TextUtils.isEmpty(city_code)?"":city_code);
        options.put("requiredWorkType", TextUtils.isEmpty(work_class_type)?"":work_class_type);
        options.put("employmentType", TextUtils.isEmpty(clock_mama_type)?"":clock_mama_type);
        Map<String,Object> sessionMap= Util.getSessionMap(user_id,session_id,loginUnicodeId);
        Subscriber<HttpResult<WorkChanceResponse>> subscriber=new Subscriber<HttpResult<WorkChanceResponse>>() {
            @Override
            public void onCompleted() {
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onError(Throwable e) {
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
                // On failure the load-more state is also switched off, so a later scroll can
                // trigger loading again.
                recyclerView.setLoadingMore(false);
                Util.toast(FindJobActivity.this,"请求失败");
            }

            @Override
            public void onNext(HttpResult<WorkChanceResponse> response) {
                if ("200".equals(response.getStatus())){
                    // Each page is added to the end of the shared list. The empty-state text is
                    // shown only when the whole list is empty, not just this page.
                    list.addAll(response.getData().getList());
                    if (list.size()==0){
                        tv_error.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);
                    }
                    // Page 1 builds a new adapter over the list. Later pages only notify, which
                    // relies on the adapter created by an earlier page 1.
                    if (pageNo==1)
                        setAdapter();
                    else
                        adapter.notifyDataSetChanged();
                    lastPage=response.getData().isIsLastPage();
                    // pageNo only advances after a 200 status, so a failed page is requested again
                    // on the next scroll.
                    pageNo++;
                }else{
                    // A non-200 status shows the server message and leaves pageNo and lastPage
                    // unchanged.
                    Toast.makeText(FindJobActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getWorkChance(subscriber,options,sessionMap);
    }

    private void setAdapter() {
        adapter =new WorkChanceAdapter(this,list,new MyItemClickListener(){
            @Override
            public void onItemClick(View view) {
                // The row position indexes list directly because the adapter is built over this
                // same list object.
                int position=recyclerView.getRecyclerView().getChildAdapterPosition(view);
                WorkChanceDetailResponse listBean=list.get(position);
                WorkChanceDetailResponse.RecruitmentDetailsBean recruitmentDetails=listBean.getRecruitmentDetails();
                String id=listBean.getId();
                int employmentType=recruitmentDetails.getEmploymentType();
                // Employment types 1 and 2 open different detail screens. Both pass the posting id
                // and work type label and use request code 200, so their results reach
                // onActivityResult; any other type only shows a toast.
                if (1 == employmentType){
                    Intent intent = new Intent(FindJobActivity.this, WorkChanceDetailActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("requiredWorkTypeLabel",listBean.getRequiredWorkTypeLabel());
                    startActivityForResult(intent, 200);
                }else if (2 == employmentType){
                    Intent intent = new Intent(FindJobActivity.this, WorkChanceDetail1Activity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("requiredWorkTypeLabel",listBean.getRequiredWorkTypeLabel());
                    startActivityForResult(intent, 200);
                }else {
                    Util.toast(FindJobActivity.this,"未知招聘类型");
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView mTitle= (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.find_job);
        mTitle.setTextColor(getResources().getColor(R.color.black1));

        //获取历史搜索记录
        getHistory(1);
    }

    @Override
    protected void setOnClickListener() {
        ll_city.setOnClickListener(this);
        ll_true_information.setOnClickListener(this);
        ll_work_class.setOnClickListener(this);
        findViewById(R.id.tv_to_finish).setOnClickListener(this);
        findViewById(R.id.tv_clean).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.ll_mama_clock).setOnClickListener(this);
        et_key.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Switches from the results to the history view. It reloads the labels with type 2,
            // which clears the old labels first so they are not doubled.
            case R.id.et_key:
                et_key.clearFocus();
                et_key.setFocusable(true);
                Util.showSoftInputFromWindow(this,et_key);
                getHistory(2);
                ll_result.setVisibility(View.GONE);
                ll_search_history.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search:
                String key=et_key.getText().toString().trim();
                // With a non-empty keyword, the results view comes back, focus and keyboard are
                // dropped, and the keyword is saved to history. With an empty keyword the views
                // are left as they are, but the search below still runs and sends an empty
                // keyword.
                if (!TextUtils.isEmpty(key)){
                    ll_result.setVisibility(View.VISIBLE);
                    ll_search_history.setVisibility(View.GONE);
                    et_key.clearFocus();
                    et_key.setFocusable(false);
                    //收起键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    saveHistory(key);
                }
                // Every search restarts from page 1 with an empty list.
                pageNo=1;
                list.clear();
                conditionalSearch();
                break;
            case R.id.ll_city://选择城市
                Intent intent_city=new Intent(this,ChooseCityActivity1.class);
                startActivityForResult(intent_city, 200);
                break;
            case R.id.ll_work_class://选择工种
                Intent intent_work=new Intent(this,WorkClassListActivity.class);
                startActivityForResult(intent_work, 200);
                break;
            case R.id.ll_mama_clock://临时小时工
                Intent intent_clock=new Intent(this,WorkClockMamaActivity.class);
                // Passes type 2 to WorkClockMamaActivity; the clock_mama extras are read below
                // under result code 230.
                intent_clock.putExtra("type",2);
                startActivityForResult(intent_clock, 200);
                break;
            case R.id.tv_clean:
                Util.toast(this,"清除历史记录");
                // Empties the stored history and the label list, then hides the label view.
                Util.put(this,Constants.HISTORY1,"");
                Util.put(this,Constants.HISTORY1,"");
                labelList.clear();
                mLabelListView.setSize(32);
                mLabelListView.setData(labelList);
                mLabelListView.setVisibility(View.GONE);
                break;
            case R.id.tv_to_finish:
                Intent intent_finish_info = new Intent(this, MyIdActivity.class);
                startActivity(intent_finish_info);
                break;
            default:
                break;
        }
    }

    /**
     * Appends the key to a history string in which every entry ends with a comma, and stores it
     * only if the key is new. Putting a comma in front makes the first entry match too. With
     * history cook,java, and key java, the check looks for ,java, inside ,cook,java, and finds it,
     * so nothing is saved. With key jav, no ,jav, is found and cook,java,jav, is stored.
     */
    private void saveHistory(String key) {
        String history=Util.getString(this,Constants.HISTORY1);
        StringBuilder historyBuilder=new StringBuilder(history);
        historyBuilder.append(key+",");
        if (!(","+history).contains(","+key+",")){
            Util.put(this,Constants.HISTORY1,historyBuilder.toString());
        }
        if (Util.showLog())
            Log.d("devlog", "saveHistory: "+historyBuilder.toString().trim());
    }

    /**
     * @params type 1:oncreate 2:second click
     */
    private void getHistory(int type) {
        // Type 1 runs at setup. Type 2 clears first because the list may still hold labels from an
        // earlier load.
        if (2==type)
            labelList.clear();
        String defaultBuilder=  Util.getString(this,Constants.HISTORY1);
        if (Util.showLog())
            Log.d("devlog", "getHistory: "+defaultBuilder);
        // split drops the trailing empty piece, so cook,java, gives two labels; an empty or
        // missing history gives none.
        String[] str= TextUtils.isEmpty(defaultBuilder)?new String[0]:defaultBuilder.split(",");
        for (int i = 0; i < str.length; i++) {
            GameLabel gameLabel = new GameLabel();
            gameLabel.name = str[i];
            gameLabel.textColor = Constants.BLACK1;
            gameLabel.backgroundColor = Constants.WHITE;
            gameLabel.strokeColor = Constants.GRAY_LINE;
            labelList.add(gameLabel);
        }

        // The label view is shown here even when there are no labels.
        mLabelListView.setSize(32);
        mLabelListView.setData(labelList);
        mLabelListView.setVisibility(View.VISIBLE);
        initEvent();
    }

    /**
     * 设置点击事件
     */
    private void initEvent() {
        mLabelListView.setOnClickListener(new IOnItemClickListener() {
            @Override
            public void onClick(String str, int position) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen opened from here uses request code 200, so the result code tells which one
        // answered.
        if (200 == requestCode){
            // 201 brings a new city: its name is shown and its code is sent as projectLocation.
            if (201 == resultCode) {
                String city = data.getStringExtra("city");
                String code = data.getStringExtra("code");
                tv_city.setText(city);
                city_code=code;
                pageNo=1;
                list.clear();
                conditionalSearch();
            }else if (220==resultCode){//返回到找工作
                String work_class=data.getStringExtra("work_class");
                String work_class_type=data.getStringExtra("work_class_type");
                this.work_class_type=work_class_type;
                tv_work_class.setText(work_class);
                pageNo=1;
                list.clear();
                conditionalSearch();
            }else if (230==resultCode){
                String clock_mama=data.getStringExtra("clock_mama");
                String clock_mama_type=data.getStringExtra("clock_mama_type");
                // For 230, a missing employment type becomes an empty string, which clears that
                // filter on the next request.
                clock_mama_type=TextUtils.isEmpty(clock_mama_type)?"":clock_mama_type;
                this.clock_mama_type=clock_mama_type;
                tv_mama_clock.setText(clock_mama);
                list.clear();
                pageNo=1;
                conditionalSearch();
            }else if (301==resultCode){//返回到找工作
                String id=data.getStringExtra("id");
                int flag=data.getIntExtra("flag",0);
                Log.d("devlog", "flag: "+flag);
                Log.d("devlog", "id: "+id);
                if (1==flag){
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equals(id)){
                            list.get(i).setDeliveryStatus(1);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}

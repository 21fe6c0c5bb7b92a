/*
 * Runs a paged worker search against the server, driven by a keyword and three filter codes: city,
 * work class, and worker-or-team type. Each search resets pageNo and the shared list and then
 * calls conditionalSearch. That registers the load-more listener and fetches page one, and later
 * pages are appended to the same list behind WorkerAdapter. The filter codes come back from picker
 * activities through onActivityResult, and each pick starts a fresh search. Past keywords are kept
 * in preferences as one comma-joined string, which getHistory turns into labels shown in place of
 * the results while the keyword field is being edited.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.WorkerAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.label.GameLabel;
import com.obverel.yszm.label.IOnItemClickListener;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.UserPersonResponse;
import com.obverel.yszm.response.WorkListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.CustomDecoration;
import com.obverel.yszm.view.popupwindow.BottomSearchPopupWindow;
import com.obverel.yszm.view.waterfall.LabelListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SearchWorkerActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_key;
    private TextView tv_error;
    private SuperRecyclerView recyclerView;
    /**
     * Holds every record loaded since the last reset, page after page; item clicks look records up
     * in it by adapter position.
     */
    private List<UserPersonResponse> list;
    private WorkerAdapter adapter;
    /**
     * The next page to request. It starts at 1, goes up only after a successful page, and is set
     * back to 1 together with list.clear() before each new search.
     */
    private int pageNo = 1;
    /**
     * Copied from the server's last-page flag on each successful page; while true, load-more
     * requests are not sent.
     */
    private boolean isLastPage;
    private TextView tv_city;
    private TextView tv_work_class;
    private TextView tv_clock_mama;
    /**
     * An empty filter code is sent as "", and the three codes are replaced only in
     * onActivityResult.
     */
    private String city_code="";
    private String clock_mama_type="";
    private String work_class_code="";
    private View ll_search_history;
    private LabelListView mLabelListView;
    /**
     * Cleared and rebuilt from the stored history string on each getHistory call.
     */
    private ArrayList<GameLabel> labelList = new ArrayList<>();

    private int flag_city = 1;
    private int flag_work_class=1;
    private int flag_clock_mama=1;
    private ImageView iv_city;
    private ImageView iv_work_class;
    private ImageView iv_clock_mama;
    private View ll_result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_worker);
    }

    @Override
    protected void findViewById() {
        mLabelListView = ((LabelListView) findViewById(R.id.lv_water_fall));
        // The keyword field starts non-focusable, so it takes no typing until it is made
        // focusable again.
        et_key = (EditText) findViewById(R.id.et_key);

        et_key.setFocusable(false);
        tv_error = (TextView) findViewById(R.id.tv_error);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CustomDecoration(this, 1
                ,R.mipmap.gray_line,0));
        tv_city = ((TextView) findViewById(R.id.tv_city));
        tv_work_class = ((TextView) findViewById(R.id.tv_work_class));
        tv_clock_mama = ((TextView) findViewById(R.id.tv_clock_mama));
        iv_city = ((ImageView) findViewById(R.id.iv_city));
        iv_work_class = ((ImageView) findViewById(R.id.iv_work_class));
        iv_clock_mama = ((ImageView) findViewById(R.id.iv_clock_mama));
        ll_search_history = findViewById(R.id.ll_search_history);
        ll_result = findViewById(R.id.ll_result);

    }

    @Override
    protected void getData() {

        // A type of 2 shows the class title; 1, a missing extra (0) or any other value shows the
        // worker title.
        int type = getIntent().getIntExtra("type", 0);
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        if (1 == type) {
            mTitle.setText(R.string.recruit_worker);
        } else if (2 == type) {
            mTitle.setText(R.string.recruit_class);
        }else {
            mTitle.setText(R.string.recruit_worker);
        }


        // The list is created here, so this must run before any search or click that clears or
        // appends to it.
        list = new ArrayList<>();

        conditionalSearch(type);

    }

    private void conditionalSearch(final int type) {
        // When more items are asked for, the next page is fetched unless the last page was already
        // reached. Either way the swipe and main progress indicators are cleared at once, without
        // waiting for the response.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!isLastPage) {
                    getSearchWorkerList(type);
                } else {
                    recyclerView.hideMoreProgress();
                }
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
            }
        }, 1);
        // Fetches the page in pageNo right away, so callers reset pageNo and list first to start
        // from page one.
        getSearchWorkerList(type);
    }

    private void getSearchWorkerList(final int type) {
        // USER_ID feeds the session map, while LOGIN_UNICODE_ID is what goes into the request as
        // userId.
        String user_id1 = Util.getString(this, Constants.USER_ID);
        String sessionId = Util.getString(this, Constants.SESSION_ID);
        String userId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        String key_workd = et_key.getText().toString().trim();

        Map<String, Object> userMap = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id1);
        userMap.put("pageSize", "10");
        userMap.put("pageNo", pageNo);
        userMap.put("userId", userId);
        // A null or empty value becomes "", so each of the four search keys is always present in
        // the request.
        userMap.put("keyword", TextUtils.isEmpty(key_workd) ? "" : key_workd);
        userMap.put("workersType",TextUtils.isEmpty(clock_mama_type)?"":clock_mama_type);
        userMap.put("workType",TextUtils.isEmpty(work_class_code)?"":work_class_code);
        userMap.put("expectedWorkPlace",TextUtils.isEmpty(city_code)?"":city_code);

        Subscriber<HttpResult<WorkListResponse>> subscriber = new Subscriber<HttpResult<WorkListResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // pageNo is left unchanged, so the next load-more asks for the same page again.
                if (Util.showLog()) {
                    Log.d("fan", "onError() returned: " + e);
                }
                recyclerView.getSwipeToRefresh().setRefreshing(false);
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                Util.toast(SearchWorkerActivity.this, "请求失败");
            }

            @Override
            public void onNext(HttpResult<WorkListResponse> httpResult) {
                // The status is compared as the string "200". Any other status only shows the
                // server message and leaves pageNo, isLastPage and the list as they were.
                if ("200".equals(httpResult.getStatus())) {


                    List<UserPersonResponse> records = httpResult.getData().getList();
                    list.addAll(records);
                    // Page one builds a new adapter over the list, and later pages only notify it.
                    // For example, after a reset a 10-record page calls setAdapter and pageNo
                    // becomes 2; the next load-more appends records and calls
                    // notifyDataSetChanged.
                    if (pageNo == 1) {
                        setAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The empty-state check looks only at the records in this response, not at the
                    // whole list.
                    if (records.size() == 0) {
                        tv_error.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);
                    }
                    isLastPage = httpResult.getData().isIsLastPage();
                    pageNo++;
                } else {
                    Toast.makeText(SearchWorkerActivity.this, httpResult.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        };

        HttpMethods.getInstance().getSearchWorkerList(subscriber, userMap, sessionMap);

    }

    private void setAdapter() {


        adapter = new WorkerAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {

                // The clicked view is mapped back to its adapter position, which indexes list. The
                // full record goes into the intent, so its type has to be Serializable or
                // Parcelable for putExtra to accept it.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                Intent intent = new Intent(SearchWorkerActivity.this, UserJobIdActivity.class);
                UserPersonResponse listBean = list.get(position);
                String id = listBean.getId();
                intent.putExtra("name", listBean.getRealName());
                intent.putExtra("listBean", listBean);
                intent.putExtra("id", id);
                SearchWorkerActivity.this.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void setData() {

        // Shows the saved history labels at once; the results list is filled by the search that
        // getData starts.
        getHistory(1);
    }


    private void initEvent() {
        // Called again on each getHistory, so the listener is set anew each time the labels are
        // rebuilt.
        mLabelListView.setOnClickListener(new IOnItemClickListener() {
            @Override
            public void onClick(String label_name, int position) {

            }
        });
    }



    private void initViews(int i) {

    }

    private void initDatas() {

    }


    @Override
    protected void setOnClickListener() {
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.ll_city).setOnClickListener(this);
        findViewById(R.id.ll_work_class).setOnClickListener(this);
        findViewById(R.id.ll_clock_mama).setOnClickListener(this);
        findViewById(R.id.tv_clean).setOnClickListener(this);
        et_key.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Tapping the field makes it focusable, opens the keyboard, reloads the history labels
            // and swaps the result area for the history area.
            case R.id.et_key:
                et_key.clearFocus();
                et_key.setFocusable(true);
                Util.showSoftInputFromWindow(this, et_key);
                getHistory(2);
                ll_result.setVisibility(View.GONE);
                ll_search_history.setVisibility(View.VISIBLE);
                break;
            // With a non-empty keyword the results come back into view, the field becomes
            // non-focusable again so the next tap comes through this onClick, the keyboard is
            // hidden and the keyword is saved. The search then runs from page one even for an
            // empty keyword, using only the current filters.
            case R.id.iv_right:
                String key = et_key.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    ll_result.setVisibility(View.VISIBLE);
                    ll_search_history.setVisibility(View.GONE);
                    et_key.clearFocus();
                    et_key.setFocusable(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    saveHistory(key);
                }
                pageNo = 1;
                list.clear();
                conditionalSearch(0);
                break;
            // Storing "" makes getHistory build an empty label list.
            case R.id.tv_clean:
                Util.toast(this, "清除历史记录");
                Util.put(this, Constants.HISTORY, "");
                getHistory(1);
                break;
            // The three pickers share request code 200, and onActivityResult tells them apart by
            // their result codes.
            case R.id.ll_city:
                Log.d("fan", "onClick() returned: " + "选择城市");
                Intent intent = new Intent(this, ChooseCityActivity1.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.ll_work_class:
                Log.d("fan", "onClick() returned: " + "选择工种");
                Intent intent1 = new Intent(SearchWorkerActivity.this, WorkClassListActivity.class);
                startActivityForResult(intent1, 200);
                break;
            case R.id.ll_clock_mama:
                Log.d("fan", "onClick() returned: " + "选择工人或者班组");
                Intent intent2 = new Intent(SearchWorkerActivity.this, WorkClockMamaActivity.class);
                intent2.putExtra("type", 1);
                startActivityForResult(intent2, 200);
                break;
        }
    }

    /**
     * History is one comma-joined string with a trailing comma. For example, "plumber," plus
     * "welder" gives "plumber,welder,". The key is stored only when no saved entry equals it.
     */
    private void saveHistory(String key) {
        String h = Util.getString(this, Constants.HISTORY);
        StringBuilder historyStr = new StringBuilder(h);
        historyStr.append(key + ",");
        // The leading comma lets the first entry match as well. For example, with h "plumber," the
        // key "plumb" is saved, because ",plumber," does not contain ",plumb,", while "plumber" is
        // not saved a second time.
        if (!("," + h).contains("," + key + ",")) {
            Util.put(this, Constants.HISTORY, historyStr.toString());
        }
        if (Util.showLog()) {
            Log.d("fan", "saveHistory: " + historyStr.toString().trim());
        }

    }


    private void getHistory(int type) {
        String history = Util.getString(this, Constants.HISTORY);
        if (Util.showLog()) {
            Log.d("fan", "getHistory: " + history);
        }
        String[] split_history = null;
        labelList.clear();
        if (TextUtils.isEmpty(history)) {
            split_history = new String[]{};
        } else {
            // String.split drops trailing empty strings, so "plumber,welder," gives two labels and
            // no blank one.
            split_history = history.split(",");
        }
        for (int i = 0; i < split_history.length; i++) {
            String item = split_history[i];

            GameLabel gameLabel1 = new GameLabel();
            gameLabel1.name = item;
            gameLabel1.textColor = Constants.BLACK1;
            gameLabel1.backgroundColor = Constants.WHITE;
            gameLabel1.strokeColor = Constants.GRAY_LINE;

            labelList.add(gameLabel1);
        }


        mLabelListView.setSize(32);
        mLabelListView.setData(labelList);
        mLabelListView.setVisibility(View.VISIBLE);
        initEvent();
    }

    /**
     * Only swaps the arrow image, with no animation.
     */
    private void downToUp(ImageView iv) {
        iv.setImageResource(R.mipmap.triangle_up);
    }

    /**
     * The rotation lasts 500 ms and keeps its final state because of setFillAfter; the down image
     * is set as soon as it starts.
     */
    private void upToDown(ImageView iv) {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        rotate.setFillAfter(true);
        rotate.setDuration(500);
        iv.startAnimation(rotate);
        iv.setImageResource(R.mipmap.triangle_down);
    }

    /**
     * 弹出底部搜索popup
     */
    private void showBottomPop() {
        RelativeLayout rl_header = ((RelativeLayout) findViewById(R.id.rl_header));
        // getHeight is 0 until the header has been laid out, so this only gives the real height
        // after layout.
        int height = rl_header.getHeight();
        ViewGroup.LayoutParams layoutParams = rl_header.getLayoutParams();

        int height1 = layoutParams.height;
        int screenHeight = Util.getScreenHeight(this);
        int statusHeight = Util.getStatusHeight(this);
        Log.d("fan", "直接获取height: " + height + "\n" +
                "间接获取height1:" + height1 + "\n" +
                "screenHeight:" + screenHeight);
        // The popup height is the screen height minus the header height minus 10 pixels. For
        // example, 1920 - 150 - 10 = 1760.
        BottomSearchPopupWindow mSharePopup = new BottomSearchPopupWindow(this,"",new Handler(),screenHeight-height-10);
        mSharePopup.setHeight(screenHeight - height - 10);
        mSharePopup.setOutsideTouchable(true);
        mSharePopup.showAtLocation(et_key, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //添加pop窗口关闭事件
        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        // The window alpha is set to 1 when the popup opens and set to 1 again when it closes, so
        // the window behind it is never dimmed.
        wl.alpha = 1f;
        getWindow().setAttributes(wl);

        mSharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                wl.alpha = 1f;
                getWindow().setAttributes(wl);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 220 carries a work class, 201 a city and 230 a worker-or-team type. Each stores
        // its code, updates the visible label and reruns the search from page one with an emptied
        // list.
        if (200 == requestCode) {
            if (220 == resultCode) {
                String work_class = data.getStringExtra("work_class");
                String work_class_type = data.getStringExtra("work_class_type");
                // A null code is stored as it is here, and getSearchWorkerList sends it as "".
                work_class_code=work_class_type;
                tv_work_class.setText(work_class);
                //搜索
                list.clear();
                pageNo = 1;
                conditionalSearch(0);

            } else if (201 == resultCode) {
                String city = data.getStringExtra("city");
                String code = data.getStringExtra("code");
                city_code = code;
                tv_city.setText(city);
                //搜索
                list.clear();
                pageNo = 1;
                conditionalSearch(0);
            } else if (230 == resultCode) {
                String clock_mama = data.getStringExtra("clock_mama");
                String clock_mama_type = data.getStringExtra("clock_mama_type");
                // A missing type is turned into "" before it replaces the field, which keeps the
                // same empty-means-no-filter rule as the other codes.
                if (TextUtils.isEmpty(clock_mama_type)){
                    clock_mama_type="";
                }
                this.clock_mama_type=clock_mama_type;
                tv_clock_mama.setText(clock_mama);
                //搜索
                list.clear();
                pageNo = 1;
                conditionalSearch(0);
            }
        }
    }
}

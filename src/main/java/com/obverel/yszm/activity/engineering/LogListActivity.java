/*
 * Lists work logs for the stored business number between a start and end date, asking for ten rows
 * per request, and opens a detail screen to view a log or upload one. onResume resets the shared
 * list and pageNo, installs the load-more listener and fetches page 1, so returning from the
 * detail screen reloads from the start. getLogList sends the user id, business number, page and
 * both date strings. Its subscriber appends rows, switches between the list and the error text,
 * advances pageNo and records lastPage. Dates confirmed in the dialog go into start_time and
 * end_time and are used when confirm requests page 1.
 */
package com.obverel.yszm.activity.engineering;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.LogItemAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.AttachmentsResponse;
import com.obverel.yszm.response.LogListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class LogListActivity extends BaseActivity implements View.OnClickListener {

    private SuperRecyclerView recyclerView;
    private List<LogListResponse.ListBean> list;
    private LogItemAdapter adapter;
    private boolean lastPage;
    private String start_time = "";
    private String end_time = "";
    private int pageNo = 1;
    private TextView tv_start_time, tv_end_time;
    /**
     * When true, a request asks for page 1 and its response replaces the list instead of appending
     * to it; load-more sets it false before each request.
     */
    private boolean needClear = false;
    private TextView tv_right;
    private TextView tv_error;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_list);
    }


    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        tv_error = (TextView) findViewById(R.id.tv_error);

        //添加分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("上传");
        tv_right.setTextColor(getResources().getColor(R.color.blue1));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        //开始时间
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_start_time.setOnClickListener(this);

        //结束时间
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_end_time.setOnClickListener(this);

        // Both labels show the same Util.getFormatTime8() value, but only end_time takes it.
        // start_time stays empty until a start date is confirmed in the picker.
        tv_start_time.setText(Util.getFormatTime8());
        tv_end_time.setText(Util.getFormatTime8());
        end_time = Util.getFormatTime8();

        //确认
        findViewById(R.id.tv_confirm).setOnClickListener(this);

    }


    @Override
    protected void getData() {
        // Only creates the list; the first request is made in onResume, which needs this list to
        // exist.
        list = new ArrayList<>();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume, including the return from LogDetailActivity started for a result, discards
        // the loaded rows and reloads from page 1 with the current date range.
        pageNo = 1;
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //设置加载更多事件监听
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore,
                                    int currentItemPos) {
                if (!lastPage) {
                    needClear = false;
                    getLogList();
                    Log.d("fan", "可以加载更多");
                } else {
                    recyclerView.hideMoreProgress();
                    Log.d("fan", "不可以加载更多");
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                }
            }
        }, 1);

        getLogList();

    }

    private void getLogList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String businessNo = Util.getString(this,Constants.BUSINESS_NO);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        options.put("userId", user_id);
        // needClear forces page 1 while pageNo is left as it is; the response then resets pageNo
        // to 1 before counting up.
        if (needClear) {
            options.put("pageNo", 1);
        } else {
            options.put("pageNo", pageNo);
        }
        options.put("pageSize", "10");
        options.put("startTime", start_time);
        options.put("endTime", end_time);
        options.put("businessNo",businessNo);
        Subscriber<HttpResult<LogListResponse>> subscriber = new Subscriber<HttpResult<LogListResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure a new adapter is bound over whatever rows the list holds, so earlier
                // pages stay visible.
                Log.d("fan", "onError() returned: " + e);
                setAdapter();
            }

            @Override
            public void onNext(HttpResult<LogListResponse> response) {
                if ("200".equals(response.getStatus())) {
                    if (needClear) {
                        list.clear();
                        pageNo = 1;
                    }
                    list.addAll(response.getData().getList());
                    // Past the first page, the adapter is notified of the appended rows; on page 1
                    // it is notified only when the list was just replaced.
                    if (pageNo == 1) {
                        if (needClear) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // An empty list after this response hides the list and shows the error text;
                    // any row reverses that.
                    if(list.size()==0){
                        tv_error.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);

                    }
                    // An adapter over the list is bound only when none exists yet; later pages
                    // notify the existing one.
                    if (adapter == null) {
                        setAdapter();
                    }
                    // lastPage comes from the server, and pageNo advances only on status "200",
                    // for example from 1 to 2 after the first page.
                    lastPage = response.getData().isIsLastPage();
                    pageNo++;
                }else {
                    // A non-200 status on an empty list binds an adapter and sets lastPage, so
                    // load-more makes no further requests. With rows already loaded nothing
                    // changes, and the same page is asked for next time.
                    if (list.size() == 0) {
                        setAdapter();
                        lastPage = true;
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.hideMoreProgress();

            }


        };
        HttpMethods.getInstance().getLogList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        adapter = new LogItemAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    Intent intent = new Intent(LogListActivity.this, LogDetailActivity.class);
                    // type 1 opens an existing log with its row and attachments, while the upload
                    // button opens the same screen with type 2. Both use request code 200, and the
                    // reload on return happens in onResume.
                    intent.putExtra("type", 1);
                    LogListResponse.ListBean listBean = list.get(position);
                    ArrayList<AttachmentsResponse> attachments = listBean.getAttachments();

                    intent.putExtra("listBean", listBean);
                    intent.putParcelableArrayListExtra("attachments", attachments);
                    startActivityForResult(intent, 200);
                }
            }
        });
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView tv_title = (TextView) findViewById(R.id.mTitle);
        tv_title.setText("日志列表");
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                String businessNo = Util.getString(this,Constants.BUSINESS_NO);
                // Uploading needs a non-empty stored business number; otherwise a toast is shown
                // and no screen opens.
                if(TextUtils.isEmpty(businessNo)){
                    Util.toast(this,"无项目暂不可上传");
                    return;
                }
                Intent intent = new Intent(this, LogDetailActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 200);
                break;

            //开始时间
            case R.id.tv_start_time:
                // isSelected is cleared before each dialog, so confirming without picking a valid
                // date leaves the current value untouched.
                isSelected = false;
                showDatePickerDialog(1);
                break;
            //结束时间
            case R.id.tv_end_time:
                isSelected = false;
                showDatePickerDialog(2);
                break;

            //确认
            case R.id.tv_confirm:
                // Confirm applies the chosen dates by clearing the rows and requesting page 1
                // again.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNo = 1;
                getLogList();
                break;

        }

    }


    /**
     * The last valid date picked in the open dialog, with monthOfYear0 already 1-based. The
     * confirm button reads it together with isSelected.
     */
    private int year0;
    private int monthOfYear0;
    private int dayOfMonth0;
    private boolean isSelected;

    /**
     * @param type 1:起始时间 2:结束时间
     */

    private void showDatePickerDialog(final int type) {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_date) {
            @Override
            public void findViewById() {
                DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);

                //隐藏周
                LinearLayout llFirst = (LinearLayout) ((ViewGroup) (datePicker.getChildAt(0))).getChildAt(0);
                llFirst.setVisibility(View.GONE);
                // The picker starts at today's date from this Calendar, which is also updated to
                // each accepted pick.
                final Calendar c = Calendar.getInstance();
                long timeInMillis = c.getTimeInMillis();
                Log.d("fan", "initView() returned: " + timeInMillis);

                datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH),
                        new DatePicker.OnDateChangedListener() {

                            @Override
                            public void onDateChanged(DatePicker view,
                                                      int year, int monthOfYear,
                                                      int dayOfMonth) {
                                if (isDateBefore(view)) {
                                    // DatePicker months are 0-based, so index 2 is stored as 3.
                                    // The confirm button later builds a string ending "-3-5" for
                                    // the fifth, with no zero padding.
                                    int monthOfYear1 = monthOfYear + 1;
                                    c.set(year, monthOfYear, dayOfMonth);
                                    Util.toast(LogListActivity.this, year + "年" + monthOfYear1 + "月" + dayOfMonth + "日");
                                    year0 = year;
                                    monthOfYear0 = monthOfYear1;
                                    dayOfMonth0 = dayOfMonth;
                                    isSelected = true;
                                } else {
                                    // A rejected future date stays displayed in the picker but
                                    // does not change year0, monthOfYear0, dayOfMonth0 or
                                    // isSelected.
                                    Util.toast(LogListActivity.this, "不能选择未来时间");
                                }
                            }
                        }
                );
            }

            private boolean isDateBefore(DatePicker view) {
                Calendar mCalendar = Calendar.getInstance();
                Calendar tempCalendar = Calendar.getInstance();
                // The picked day at 00:00:00 is compared with the current instant, so today passes
                // because its midnight is earlier, and any later day fails.
                tempCalendar.set(view.getYear(), view.getMonth(),
                        view.getDayOfMonth(), 0, 0, 0);
                return tempCalendar.before(mCalendar);
            }
        };
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // type picks which field the confirmed date goes to. Without a valid pick in this
                // dialog, both fields keep their values, and the dialog closes either way.
                if (1 == type) {
                    if (isSelected) {
                        start_time = year0 + "-" + monthOfYear0 + "-" + dayOfMonth0;
                        tv_start_time.setText(start_time);
                    }
                } else if (2 == type) {
                    if (isSelected) {
                        end_time = year0 + "-" + monthOfYear0 + "-" + dayOfMonth0;
                        tv_end_time.setText(end_time);
                    }
                }
                baseDialog.dismiss();
            }
        });

        baseDialog.show();
    }


}

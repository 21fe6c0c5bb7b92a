/*
 * Shows the logged-in user's work-record entries for one day or for one month, fetched from the
 * server and listed in a recycler view. The type extra picks the mode: 2 means a single day, which
 * hides the month bar and calls the by-day endpoint; any other value means a month, which the
 * arrow buttons step back and forth. The list field is cleared before each request and filled by
 * the response callback, which then builds a new adapter over it. Tapping an entry opens a detail
 * screen chosen by its employment type, and result code 201 from that screen removes the entry
 * locally. A filter button opens a full-height bottom popup.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.ClockWorkerAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.RecordWorkTurnoverResponse;
import com.obverel.yszm.response.bean.ContactBean;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;
import com.obverel.yszm.view.popupwindow.BottomScreenPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * @Description 记工流水 
 */
public class RecordWorkTurnoverActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_month;
    private TextView tv_no_data;
    private TextView tv_error;
    /**
     * Year and month hold what Date's deprecated getters return: years since 1900 and a 0-based
     * month; the arrow buttons change only month and let Date roll it into another year.
     */
    private int year;
    private int month;
    private SuperRecyclerView recyclerView;
    private ClockWorkerAdapter adapter;
    private List<RecordWorkTurnoverResponse> list;
    private Context context;
    /**
     * Decides which of the four extra column headers show in getData.
     */
    private boolean isWorker = false;//判读是否为工种
    private TextView tv_other;
    private TextView tv_other1;
    private TextView tv_other2;
    private TextView tv_other3;
    /**
     * Read from the type extra in getData; it picks both the request key (day or month) and the
     * endpoint.
     */
    private int type = 0;//2：每天，其他：每月

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_work_turnover);

        context = this;
    }

    @Override
    protected void findViewById() {
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other1 = (TextView) findViewById(R.id.tv_other1);
        tv_other2 = (TextView) findViewById(R.id.tv_other2);
        tv_other3 = (TextView) findViewById(R.id.tv_other3);
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();


        //显示日期
        Date date = new Date();
        // getYear is years since 1900 and getMonth is 0-based, which is the form new Date(year,
        // month, day) takes back, so date1 is the first day of the current month.
        year = date.getYear();
        month = date.getMonth();

        Date date1 = new Date(year, month, 1);
        String formatTime7 = Util.getFormatTime7(date1);
        tv_month.setText(formatTime7);


        //测试
        boolean flag = true;
        // flag is fixed true, so the no-data text is hidden and the list is shown until the
        // response changes it.
        if (flag) {
            tv_no_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        //记工流水列表"type"字段 2：每天，其他：每月
        RelativeLayout rl_month = (RelativeLayout) findViewById(R.id.rl_month);
        type = getIntent().getIntExtra("type", 0);


        // Day mode (type 2) hides the month bar together with its arrows.
        rl_month.setVisibility(2 == type ? View.GONE : View.VISIBLE);

        String day = "";
        // This local month shadows the int field month, which keeps the value set above for the
        // arrow buttons.
        String month = "";

        // The same time extra serves as the day or the month value, depending on type.
        day = getIntent().getStringExtra("time");
        month = day;

        // Cleared before each request because the callback appends to list.
        list.clear();
        getRecordWorkTurnover(2 == type ? day : month);

        // Workers hide all four extra headers; otherwise the first two are invisible but keep
        // their space and the last two show.
        if (isWorker) {
            //工种，不显示考情，借钱等
            tv_other.setVisibility(View.GONE);
            tv_other1.setVisibility(View.GONE);
            tv_other2.setVisibility(View.GONE);
            tv_other3.setVisibility(View.GONE);
        } else {
            //包工头，显示考情、借钱
            tv_other.setVisibility(View.INVISIBLE);
            tv_other1.setVisibility(View.INVISIBLE);
            tv_other2.setVisibility(View.VISIBLE);
            tv_other3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取记工流水
     */
    private void getRecordWorkTurnover(String time) {
        // The session map is built from USER_ID, while the userId parameter sends
        // LOGIN_UNICODE_ID.
        String user_id = Util.getString(this, Constants.USER_ID);
        String id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        int identity_type = Util.getInt(this, Constants.IDENTITY_TYPE);
        Map<String, Object> options = new HashMap<>();
        //userId传用户的uniqueId
        options.put("userId", id);
        options.put("workersType", identity_type);
        // Day mode sends the time under day and month mode under month; the endpoint below is
        // chosen by the same test.
        if (2 == type) {
            options.put("day", time);
        } else {
            options.put("month", time);
        }

        Map<String, Object> map = Util.getSessionMap1(this, user_id);

        Subscriber<HttpListResult<RecordWorkTurnoverResponse>> subscriber = new Subscriber<HttpListResult<RecordWorkTurnoverResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request hides the list and shows the error text; tv_no_data is left as
                // it was.
                recyclerView.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(HttpListResult<RecordWorkTurnoverResponse> httpListResult) {
                // Any status other than "200" leaves the list and the views untouched.
                if ("200".equals(httpListResult.getStatus())) {
                    list.addAll(httpListResult.getData());

                    // An empty but successful result shows tv_error, the same view a failure uses.
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);
                    }

                    // A new adapter over list is set on each successful response, after visibility
                    // is decided.
                    setAdapter();
                }
            }
        };

        if (2 == type) {
            HttpMethods.getInstance().getRecordWorkTurnoverByDay(subscriber, options, map);
        } else {
            HttpMethods.getInstance().getRecordWorkTurnover(subscriber, options, map);
        }
    }

    private void setAdapter() {
        adapter = new ClockWorkerAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The adapter position indexes list directly, since the adapter was built over it.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                RecordWorkTurnoverResponse recordWorkTurnoverResponse = list.get(position);

                Intent intent = null;
                // Types 1 and 2 both open ClockSalaryActivity with the id and the type, type 3
                // sends only the id, and types 4 and 5 open their own screens with the id and the
                // type.
                switch (recordWorkTurnoverResponse.getEmploymentType()) {
                    case 1://结工
                        intent = new Intent(context, ClockSalaryActivity.class);
                        intent.putExtra("id", recordWorkTurnoverResponse.getId());
                        intent.putExtra("employmentType", recordWorkTurnoverResponse.getEmploymentType());
                        break;

                    case 2://点工
                        intent = new Intent(context, ClockSalaryActivity.class);
                        intent.putExtra("id", recordWorkTurnoverResponse.getId());
                        intent.putExtra("employmentType", recordWorkTurnoverResponse.getEmploymentType());
                        break;

                    case 3://借支
                        intent = new Intent(context, MamaSalaryActivity.class);
                        intent.putExtra("id", recordWorkTurnoverResponse.getId());
                        break;

                    case 4://借款
                        intent = new Intent(context, BorrowActivity.class);
                        intent.putExtra("id", recordWorkTurnoverResponse.getId());
                        intent.putExtra("employmentType", recordWorkTurnoverResponse.getEmploymentType());
                        break;

                    case 5://结算
                        intent = new Intent(context, SettlementActivity.class);
                        intent.putExtra("id", recordWorkTurnoverResponse.getId());
                        intent.putExtra("employmentType", recordWorkTurnoverResponse.getEmploymentType());
                        break;
                }
                // Request code 200 lets onActivityResult handle a 201 result from the opened
                // screen.
                startActivityForResult(intent, 200);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取联系人
     */
    private List<ContactBean> getContactList() {
        // Builds one ContactBean per phone number, so a contact with two numbers gives two beans
        // sharing id and name, and a contact with no number gives none.
        List<ContactBean> contactLists = new ArrayList<>();
        // 获得通讯录信息
        ContentResolver resolver = getContentResolver();
        // The same contacts table that ContactsContract.Contacts.CONTENT_URI names, written here
        // as a plain string.
        Uri uri = Uri.parse("content://com.android.contacts/contacts");
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // moveToFirst returns false on an empty result, so the do-while loop runs only when at
        // least one row exists.
        if (cursor.moveToFirst()) {
            // 获取联系人的ID索引值
            int contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            // 获取联系人的姓名索引值
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            do {
                // 获得联系人的ID号
                String contactId = cursor.getString(contactIdIndex);
                // 获得联系人姓名
                String disPlayName = cursor.getString(nameIndex);

                // A long toast is shown for every contact read.
                Toast.makeText(this, "联系人姓名：" + disPlayName, Toast.LENGTH_LONG).show();

                // 查看该联系人有多少个电话号码。如果没有这返回值为0
                int phoneCont = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                if (phoneCont > 0) {
                    // 获得联系人的电话号码的cursor;
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    if (phones.moveToFirst()) {
                        do {
                            // 遍历所有的电话号码
                            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            Log.d("fan", "姓名: " + disPlayName + "," + "电话: " + name);

                            ContactBean contactBean = new ContactBean();
                            contactBean.setId(contactId);
                            contactBean.setName(disPlayName);
                            contactBean.setPhone(name);
                            contactLists.add(contactBean);
                        } while (phones.moveToNext());
                    }
                }
            } while (cursor.moveToNext());
        }

        return contactLists;
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.record_work_turnover);
    }

    @Override
    protected void setOnClickListener() {
        tv_month.setOnClickListener(this);
        findViewById(R.id.iv_last_month).setOnClickListener(this);
        findViewById(R.id.iv_next_month).setOnClickListener(this);
        findViewById(R.id.tv_screen).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_month://选择日期

                break;
            case R.id.iv_last_month://上个月
                // month may drop below 0; new Date normalises it, so month -1 with year y gives
                // the 15th of December of year y-1, while the year field keeps y and later steps
                // still count from it.
                month--;
                // The 15th is used as the day; tv_month gets the format-7 text and the request
                // gets the format-10 text.
                Date date1 = new Date(year, month, 15);

                String formatTime7 = Util.getFormatTime7(date1);
                String formatTime10 = Util.getFormatTime10(date1);
                tv_month.setText(formatTime7);

                // Cleared first because the callback appends the entries of the new month.
                list.clear();
                getRecordWorkTurnover(formatTime10);
                break;

            case R.id.iv_next_month://下个月
                // Mirrors the step above: month 11 becomes 12, which Date turns into January of
                // the next year.
                month++;
                Date date2 = new Date(year, month, 15);

                String formatTime71 = Util.getFormatTime7(date2);
                String formatTime101 = Util.getFormatTime10(date2);
                tv_month.setText(formatTime71);

                list.clear();
                getRecordWorkTurnover(formatTime101);
                break;

            case R.id.tv_screen://筛选

                showPopupWindow();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode) {
            switch (resultCode) {
                // Result 201 marks a deleted entry: the entry whose id equals the returned id
                // extra is taken out of list and the adapter is refreshed.
                case 201://删除
                    String id = data.getStringExtra("id");
                    for (int i = 0; i < list.size(); i++) {
                        RecordWorkTurnoverResponse recordWorkTurnoverResponse = list.get(i);
                        String id1 = recordWorkTurnoverResponse.getId();
                        // equals is called on the entry's id, so entries are matched by the id
                        // that came with the loaded list.
                        if (id1.equals(id)) {
                            list.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /* 筛选弹窗 */
    private void showPopupWindow() {

        Log.d("fan", "onClick() returned: 点击筛选");

        // The popup content gets the screen height minus 20, while the popup window itself is set
        // to the full screen height.
        int marginTop = 20;
        int height = Util.getScreenHeight(this);
        int height1 = height - marginTop;
        final BottomScreenPopupWindow popupWindow = new BottomScreenPopupWindow(this, height1);
        popupWindow.setHeight(height);
        popupWindow.setOutsideTouchable(true);
        // tv_month only supplies the window token; BOTTOM with CENTER_HORIZONTAL and zero offsets
        // places the popup at the bottom centre of the screen.
        popupWindow.showAtLocation(tv_month, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha is set to 1.0 both here and on dismiss, so the activity window is never dimmed
        // behind the popup.
        params.alpha = 1.0f;
        getWindow().setAttributes(params);

        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

}

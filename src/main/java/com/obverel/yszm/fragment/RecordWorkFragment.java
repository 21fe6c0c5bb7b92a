/*
 * Shows a month calendar that marks the days holding work records, and sends taps on days and
 * buttons to the record-keeping screens. Each month change first shifts year_month, then
 * getMonthFlag fetches that month's recorded days. On success the reply refills selectedList, and
 * init, enterPrevMonth or enterNextMonth builds a new CalendarAdapter1 on a fresh GridView inside
 * the ViewFlipper. The static jumpMonth offset moves only inside those steps, so it stays paired
 * with year_month. Screens the fragment itself starts with code 200 report back through
 * onActivityResult, which refetches the current month.
 */
package com.obverel.yszm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recordwork.BatchRecordWorkActivity;
import com.obverel.yszm.activity.recordwork.BorrowSettlementActivity;
import com.obverel.yszm.activity.recordwork.ChooseIdentityActivity;
import com.obverel.yszm.activity.recordwork.ContactListActivity;
import com.obverel.yszm.activity.recordwork.RecordAWorkActivity;
import com.obverel.yszm.activity.recordwork.RecordWorkTurnoverActivity;
import com.obverel.yszm.activity.recordwork.UnsettledSalaryActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.MonthFlagDataResponse;
import com.obverel.yszm.response.MonthFlagListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.datepicker.CalendarAdapter1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Handles clicks on all of its buttons itself; onClick dispatches on the view id.
 */
public class RecordWorkFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to 1 or 2 by the single and batch record buttons, to remember which of the two was last
     * highlighted.
     */
    private int flag = 1;

    private TextView tv_batch_record_work1, tv_record_a_work1, tv_worker_type;

    /**
     * Identity shown on tv_worker_type: 2 shows the team-leader label and any other value the
     * worker label. Loaded from preferences in setViews and replaced by a ChooseIdentityActivity
     * result.
     */
    private int identity_type = 1;

    /**
     * Static, so the handler given to the latest newInstance call is shared by every instance of
     * this fragment.
     */
    private static Handler handler1;

    private View view;

    /**
     * Static month offset from today, handed to each new CalendarAdapter1. The value outlives
     * instances, so setViews resets it to make each new view start on the current month.
     */
    private static int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;       //滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    /**
     * Month string sent to the server. It is shifted before each fetch and shifted back in
     * onError, so it stays paired with jumpMonth.
     */
    private String year_month = Util.getFormatTime8();//默认为当前日期
    private Context mContext;
    private TextView currentMonthTv;

    private GestureDetector gestureDetector = null;
    private CalendarAdapter1 calendarAdapter = null;
    private ViewFlipper flipper = null;
    private GridView gvCalendar = null;
    /**
     * Formatted dates of the days that hold records in the shown month. Each adapter gets the list
     * object that is current when it is built, and onNext may swap in a new object.
     */
    private List<String> selectedList;

    /**
     * Today's year, month and day, parsed once in setViews and passed unchanged to every adapter.
     */
    private int yearC = 0;
    private int monthC = 0;
    private int dayC = 0;
    private String currentDate = "";
    private int[] selectedDay = new int[]{2, 4, 6, 7, 8};

    /**
     * Stores the page type under "type" in the arguments. onCreateView reads it back into the type
     * field, which onClick uses for the borrow-settlement screen.
     */
    public static RecordWorkFragment newInstance(Handler mHander, int pager) {
        Bundle args = new Bundle();
        RecordWorkFragment fragment = new RecordWorkFragment();
        handler1 = mHander;
        args.putInt("type", pager);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record_work, container, false);
        View base_title = view.findViewById(R.id.base_title);
        // A top margin equal to the status bar height keeps the title bar below the status bar.
        int statusHeight = Util.getStatusHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) base_title.getLayoutParams();
        Log.d("fan", "RecordWorkFragment: " +statusHeight);
        layoutParams.setMargins(0, statusHeight, 0, 0);
        base_title.setLayoutParams(layoutParams);
        // Read before setViews, so click handling has the page type from the start.
        type = getArguments().getInt("type");
        // setViews draws a calendar with no marks at once. getData then asks for the current
        // month's records, and a successful reply rebuilds the calendar with the marked days.
        setViews(view);

        getData(view);

        return view;
    }

    private void getData(View view) {
        Util.dateMinusMonth(Util.getFormatTime8());

        // Kind 1 means rebuild in place through init, without moving jumpMonth.
        getMonthFlag(1, Util.getFormatTime8());
    }


    /**
     * Asks which days of the given month hold records and applies the reply. The type argument
     * tells the callbacks what the caller already did: 1 stays on the same month, 2 follows a
     * one-month step back, and 3 follows a step forward.
     */
    private void getMonthFlag(final int type, String year_month) {

        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        // The identity and user id come from stored preferences, not from the identity_type field.
        int identity_type = Util.getInt(getActivity(), Constants.IDENTITY_TYPE);
        String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        // Session values for the request, passed separately from the query options.
        Map<String, Object> map = Util.getSessionMap1(getActivity(), user_id);
        options.put("userId", login_unicode_id);
        options.put("workersType", identity_type);
        options.put("month", year_month);
        Subscriber<HttpResult<MonthFlagDataResponse>> subscriber = new Subscriber<HttpResult<MonthFlagDataResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the caller's shift is reversed. A type 2 request came after
                // dateMinusMonth, so dateAddMonth restores the month still on screen; type 3 does
                // the opposite.
                if (2 == type) {
                    RecordWorkFragment.this.year_month = Util.dateAddMonth(RecordWorkFragment.this.year_month);
                } else if (3 == type) {
                    RecordWorkFragment.this.year_month = Util.dateMinusMonth(RecordWorkFragment.this.year_month);
                }
            }

            @Override
            public void onNext(HttpResult<MonthFlagDataResponse> mHttpResult) {
                List<MonthFlagListResponse> dataResponse = null;
                // Only status "200" changes the list or the calendar.
                if ("200".equals(mHttpResult.getStatus())) {
                    dataResponse = mHttpResult.getData().getStatisticRecordDto();
                    // All three branches leave selectedList holding exactly the formatted times of
                    // this reply, or empty when the reply has none. The first two do this by
                    // creating a new list object, so the adapter already on screen keeps the old,
                    // now cleared list until a new adapter is made below.
                    if (dataResponse == null) {
                        selectedList.clear();//清除原有的数据
                        selectedList = null;
                        selectedList = new ArrayList<>();
                    } else if (selectedList.size() != 0) {
                        selectedList.clear();//清除原有的数据
                        selectedList = null;

                        selectedList = new ArrayList<>();
                        for (int i = 0; i < dataResponse.size(); i++) {
                            String formatTime9 = Util.getFormatTime9(dataResponse.get(i).getTime());
                            selectedList.add(formatTime9);
                        }
                    } else {
                        for (int i = 0; i < dataResponse.size(); i++) {
                            String formatTime9 = Util.getFormatTime9(dataResponse.get(i).getTime());
                            selectedList.add(formatTime9);
                        }
                    }

                    // The calendar is rebuilt only after the list is filled, so the new adapter
                    // gets the fresh dates. jumpMonth moves here, only after success, which keeps
                    // it in step with the year_month the caller already shifted.
                    if (1 == type) {
                        init();
                    } else if (2 == type) {
                        enterPrevMonth();
                    } else if (3 == type) {
                        enterNextMonth();
                    }
                    if (calendarAdapter != null) {
                        calendarAdapter.notifyDataSetChanged();
                    }

                }
            }
        };
        // The reply arrives through the subscriber, and the calendar is not changed until then.
        HttpMethods.getInstance().getMonthFlag(subscriber, options, map);

    }


    /**
     * Wires the buttons, reads the stored identity, records today's date, resets the static
     * offsets and draws the first calendar. onCreateView calls it once for each created view.
     */
    private void setViews(View view) {
        view.findViewById(R.id.tv_borrow_settlement).setOnClickListener(this);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        tvRight.setVisibility(View.GONE);

        view.findViewById(R.id.prevMonth).setOnClickListener(this);
        view.findViewById(R.id.nextMonth).setOnClickListener(this);
        view.findViewById(R.id.tv_record_work_turnover).setOnClickListener(this);
        view.findViewById(R.id.tv_no_finish_salary).setOnClickListener(this);

        tv_record_a_work1 = (TextView) view.findViewById(R.id.tv_record_a_work1);
        tv_record_a_work1.setOnClickListener(this);

        tv_batch_record_work1 = (TextView) view.findViewById(R.id.tv_batch_record_work1);
        tv_batch_record_work1.setOnClickListener(this);
        tv_worker_type = (TextView) view.findViewById(R.id.tv_worker_type);
        tv_worker_type.setOnClickListener(this);

        identity_type = Util.getInt(getActivity(), Constants.IDENTITY_TYPE);

        tv_worker_type.setText(2 == identity_type ? "我是班组长" : "我是工人");

        selectedList = new ArrayList<>();
        mContext = getActivity();
        Date date = new Date();
        // The yyyy-M-d pattern gives an unpadded month and day, and splitting on "-" yields three
        // parts for parseInt.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); //当期日期

        yearC = Integer.parseInt(currentDate.split("-")[0]);
        monthC = Integer.parseInt(currentDate.split("-")[1]);
        dayC = Integer.parseInt(currentDate.split("-")[2]);

        // Reset because these fields are static and would otherwise keep the offset left by an
        // earlier view.
        jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
        jumpYear = 0;       //滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
        year_month = Util.getFormatTime8();
        currentMonthTv = (TextView) view.findViewById(R.id.currentMonth);
        // The detector is fed by the touch listener that addGridView puts on each grid.
        gestureDetector = new GestureDetector(mContext, new MyGestureListener());
        flipper = (ViewFlipper) view.findViewById(R.id.flipper);
        init();
    }

    /**
     * Replaces every flipper child with one grid for the month at jumpMonth. Used for the first
     * draw and for refetches that stay on the same month.
     */
    private void init() {
        flipper.removeAllViews();
        calendarAdapter = new CalendarAdapter1(mContext, mContext.getResources(), jumpMonth, jumpYear, yearC, monthC, dayC, selectedList);
        addGridView();
        gvCalendar.setAdapter(calendarAdapter);
        flipper.addView(gvCalendar, 0);
        // Must come after the new adapter, because the title reads its year and month from it.
        addTextToTopTextView(currentMonthTv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextMonth:
                // The month string moves first and the fetch follows. jumpMonth moves only once
                // the fetch succeeds, while onError moves the string back.
                year_month = Util.dateAddMonth(year_month);
                getMonthFlag(3, year_month);
                break;
            case R.id.prevMonth:
                year_month = Util.dateMinusMonth(year_month);

                getMonthFlag(2, year_month);
                break;
            case R.id.tv_batch_record_work1:
                if (!Util.isLogin()) {
                    // Highlights the batch button and dims the single-record button before the
                    // batch screen opens.
                    tv_batch_record_work1.setBackgroundResource(R.drawable.shape_blue1);
                    tv_record_a_work1.setBackgroundResource(R.drawable.shape_circle_blue);
                    tv_record_a_work1.setTextColor(getResources().getColor(R.color.blue1));
                    tv_batch_record_work1.setTextColor(getResources().getColor(R.color.white));
                    flag = 2;
                    Intent intent = new Intent(getActivity(), BatchRecordWorkActivity.class);
                    startActivity(intent);
                } else {
                    Util.toast(getActivity(), "敬请期待");
                }
                break;
            case R.id.tv_record_work_turnover:
                Intent intent = new Intent(getActivity(), RecordWorkTurnoverActivity.class);
                // Opens the turnover list for the month from Util.getFormatTime8, whatever month
                // the calendar shows.
                intent.putExtra("time", Util.getFormatTime8());
                startActivity(intent);
                break;
            case R.id.tv_no_finish_salary:
                intent = new Intent(getActivity(), UnsettledSalaryActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_borrow_settlement:
                // Started through the host activity, so its result goes to the activity, not to
                // onActivityResult here.
                intent = new Intent(getActivity(), BorrowSettlementActivity.class);

                // The page type is swapped for the settlement screen: 1 sends 2 and 2 sends 1; any
                // other type sends no extra.
                if (1 == type) {
                    intent.putExtra("type", 2);
                } else if (2 == type) {
                    intent.putExtra("type", 1);
                }

                ((MainActivity) getActivity()).startActivityForResult(intent, 200);
                break;
            case R.id.tv_record_a_work1:
                tv_batch_record_work1.setBackgroundResource(R.drawable.shape_circle_blue);
                tv_record_a_work1.setBackgroundResource(R.drawable.shape_blue1);
                tv_record_a_work1.setTextColor(getResources().getColor(R.color.white));
                tv_batch_record_work1.setTextColor(getResources().getColor(R.color.blue1));
                flag = 1;

                // Started from the fragment with code 200, so a 301 result triggers a refetch in
                // onActivityResult.
                intent = new Intent(getActivity(), RecordAWorkActivity.class);
                intent.putExtra("time", Util.getFormatTime8());

                startActivityForResult(intent, 200);

                break;
            case R.id.tv_right:
                intent = new Intent(getActivity(), ContactListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_worker_type:
                intent = new Intent(getActivity(), ChooseIdentityActivity.class);
                // The current identity is passed along, and a 300 result carries the chosen one
                // back.
                intent.putExtra("identity_type", identity_type);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 200);
                break;
        }
    }

    /**
     * Page type from the arguments, which refreshData can replace later.
     */
    private int type;

    /**
     * 向右滑动，进入上一个月显示的日历
     */
    private void enterPrevMonth() {
        // The new grid goes in at index 1, beside the old one at 0. With two children,
        // showPrevious wraps from 0 to 1, so the new month slides in. Removing index 0 then leaves
        // the new grid alone at index 0, the same layout init produces.
        addGridView();
        // The offset moves by one for each successful step back.
        jumpMonth--;
        calendarAdapter = new CalendarAdapter1(mContext, mContext.getResources(), jumpMonth, jumpYear, yearC, monthC, dayC, selectedList);
        gvCalendar.setAdapter(calendarAdapter);
        addTextToTopTextView(currentMonthTv);
        flipper.addView(gvCalendar, 1);

        flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));

        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 向左滑动，进入下一个月显示的日历
     */
    private void enterNextMonth() {
        // Same sequence as enterPrevMonth, but forward: showNext goes from index 0 to the new grid
        // at 1 before index 0 is dropped.
        addGridView();
        jumpMonth++;
        calendarAdapter = new CalendarAdapter1(mContext, mContext.getResources(), jumpMonth, jumpYear, yearC, monthC, dayC, selectedList);
        gvCalendar.setAdapter(calendarAdapter);
        addTextToTopTextView(currentMonthTv);
        flipper.addView(gvCalendar, 1);

        flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));

        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * The title is the adapter's year and month with the 年 and 月 suffixes and a trailing tab, so
     * calendarAdapter must already be set.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        String year = calendarAdapter.getShowYear();
        String month = calendarAdapter.getShowMonth();
        textDate.append(year).append("年").append(month).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * Creates a fresh seven-column grid and stores it in gvCalendar, replacing the previous
     * reference. Callers set its adapter and add it to the flipper afterwards.
     */
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // Needs the host to be a BaseActivity, since mContext is cast to it.
        Display display = ((BaseActivity) mContext).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        gvCalendar = new GridView(mContext);
        gvCalendar.setNumColumns(7);
        gvCalendar.setColumnWidth(40);//修改列宽
        if (width == 720 && height == 1280) {
            gvCalendar.setColumnWidth(40);
        }
        gvCalendar.setGravity(Gravity.CENTER_VERTICAL);
        gvCalendar.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvCalendar.setVerticalSpacing(2);
        gvCalendar.setHorizontalSpacing(2);
        // Touches go to the gesture detector, so a horizontal fling over the grid changes the
        // month.
        gvCalendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                //点击上个月或下个月的时候，将不予以执行
                int startPosition = calendarAdapter.getStartPosition();
                int endPosition = calendarAdapter.getEndPosition();
                // Seven is one row of the seven-column grid. The bounds come from the adapter's
                // start and end positions.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    String scheduleDay = calendarAdapter.getDateByClickItem(position); //这一天的阳历
                    String scheduleYear = calendarAdapter.getShowYear();
                    String scheduleMonth = calendarAdapter.getShowMonth();

                    selectedDay[1] = position + 1;
                    calendarAdapter.notifyDataSetChanged();
                    TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
                    String trim = tv_text.getText().toString().trim();

                    // A day whose cell text is in selectedList already holds records, so the
                    // turnover screen opens for that date with type 2. Other days open the
                    // single-record screen for a result.
                    boolean contains = selectedList.contains(trim);
                    if (contains) {
                        Intent intent = new Intent(getActivity(), RecordWorkTurnoverActivity.class);
                        intent.putExtra("time", scheduleYear + "-" + scheduleMonth + "-" + scheduleDay);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(getActivity(), RecordAWorkActivity.class);
                        intent.putExtra("time", scheduleYear + "-" + scheduleMonth + "-" + scheduleDay);
                        // Result code 200 lets onActivityResult refetch the month after a record
                        // is added.
                        startActivityForResult(intent, 200);
                    }
                }
            }

        });
        gvCalendar.setLayoutParams(params);
    }

    /**
     * Only stores the type for the next borrow-settlement click; nothing is refetched.
     */
    public void refreshData(int type) {
        this.type = type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("fan", "requestCode: " + requestCode + "\nresultCode:" + resultCode);
        // Result 300 from the identity chooser updates the label and refetches, while 301 only
        // refetches. Both use kind 1, so the calendar is rebuilt for year_month without moving
        // jumpMonth.
        if (200 == requestCode) {
            if (300 == resultCode) {
                // A missing extra yields 0, which shows the worker label.
                int i = data.getIntExtra("identity_type", 0);
                identity_type = i;
                Log.d("fan", "identity_type: " + identity_type);

                tv_worker_type.setText(2 == identity_type ? "我是班组长" : "我是工人");
                getMonthFlag(1, year_month);
            }else if (301==resultCode){
                getMonthFlag(1, year_month);
            }

        }
    }

    /**
     * 手势动作监听子类
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A horizontal travel of more than 70 pixels counts as a month change. Starting at x 400
         * and ending at 300 gives 100, so the next month is requested; ending at 480 gives -80,
         * the previous month. Shorter moves return false.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean flag = false;
            if (e1.getX() - e2.getX() > 70) {        //向左划，显示下一月
                year_month = Util.dateAddMonth(year_month);
                getMonthFlag(3, year_month);
                flag = true;
            } else if (e1.getX() - e2.getX() < -70) {    //向右划，显示上一月
                year_month = Util.dateMinusMonth(year_month);
                getMonthFlag(2, year_month);
                flag = true;
            }
            return flag;
        }
    }
}

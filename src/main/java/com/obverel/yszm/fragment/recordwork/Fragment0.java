/*
 * Shows a month calendar in a ViewFlipper that the user moves through with the prev and next
 * buttons or a horizontal fling. Each move builds a fresh seven-column GridView and a new
 * CalendarAdapter for the month offset jumpMonth, counted from today's year, month and day. It
 * adds the new grid next to the shown one, animates to it and removes the old one, so the flipper
 * holds one grid at rest. The header is refreshed from the current adapter after each move.
 * Tapping a day inside the accepted range toasts that date, writes to selectedDay and redraws. The
 * view is inflated once and reused on later onCreateView calls.
 */
package com.obverel.yszm.fragment.recordwork;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.view.datepicker.CalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Fragment0 extends Fragment implements View.OnClickListener {
    private Context mContext;

    /**
     * Built in init and fed by the touch listener of every grid that addGridView creates.
     */
    private GestureDetector gestureDetector = null;
    /**
     * Replaced on every month move. The header and the item-click handler read whichever adapter
     * is current.
     */
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gvCalendar = null;

    /**
     * Today's parts, set once in init. Every adapter gets them together with the jump offsets, so
     * the offsets are counted from today.
     */
    private int yearC = 0;
    private int monthC = 0;
    private int dayC = 0;

    /**
     * These are static, so all instances share them. init resets both to 0 so a newly set-up view
     * starts at the current month, and in this class jumpYear is only ever set to 0.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月默认为0
    private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0

    private String currentDate = "";
    private TextView currentMonthTv;
    private View view;

    /**
     * Handed to every new adapter. Item clicks overwrite index 1.
     */
    private int[] selectedDay = new int[]{2, 4, 6, 7, 8};

    public static Fragment0 newInstance() {
        Bundle bundle = new Bundle();
        Fragment0 fragment = new Fragment0();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view is returned, so findViews and init run only once per
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_0, container, false);
            findViews(view);
        }
        return view;
    }

    private void findViews(View view) {
        TextView tv_salary_standard_left = view.findViewById(R.id.tv_salary_standard_left);
        TextView tv_salary_standard = view.findViewById(R.id.tv_salary_standard);
        TextView view1 = view.findViewById(R.id.tv_choose_monitor);
        TextView view2 = view.findViewById(R.id.tv_monitor_left);

        // The shared layout's salary row is relabelled for this screen.
        tv_salary_standard_left.setText(R.string.salary_standard);
        tv_salary_standard.setHint(R.string.set_salary_standard);

        init();
        setOnClickListener(view);
    }

    /**
     * 初始化slipper和GridView
     */
    private void init() {
        // 获取当前activity的上下文环境
        mContext = getActivity();

        Date date = new Date();
        // The pattern has no zero padding. Splitting on "-" gives year, month and day as three
        // integers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        yearC = Integer.parseInt(currentDate.split("-")[0]);
        monthC = Integer.parseInt(currentDate.split("-")[1]);
        dayC = Integer.parseInt(currentDate.split("-")[2]);

        jumpMonth = 0;
        jumpYear = 0;

        // Uses the field view, which onCreateView assigns before findViews calls init.
        currentMonthTv = (TextView) view.findViewById(R.id.currentMonth);

        gestureDetector = new GestureDetector(mContext, new MyGestureListener());
        flipper = (ViewFlipper) view.findViewById(R.id.flipper);
        // The flipper is cleared so the first grid sits alone at index 0.
        flipper.removeAllViews();
        calV = new CalendarAdapter(mContext, mContext.getResources(), jumpMonth, jumpYear, yearC, monthC, dayC, selectedDay);
        // addGridView creates gvCalendar, so it must run before setAdapter and addView.
        addGridView(); // 添加一个gridView

        gvCalendar.setAdapter(calV);
        flipper.addView(gvCalendar, 0);
        addTextToTopTextView(currentMonthTv);
    }

    private void setOnClickListener(View view) {
        view.findViewById(R.id.rl_salary).setOnClickListener(this);
        view.findViewById(R.id.rl_monitor).setOnClickListener(this);
        view.findViewById(R.id.tv_record_work_time).setOnClickListener(this);
        view.findViewById(R.id.prevMonth).setOnClickListener(this);
        view.findViewById(R.id.nextMonth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prevMonth: // 一个月跨度向前
                enterPrevMonth();
                break;
            case R.id.nextMonth: // 一个月跨度向后
                enterNextMonth();
                break;
        }
    }

    /**
     *    功能: 跳转至上一个月日历
     **/
    private void enterPrevMonth() {
        // The offset changes after the new grid exists but before the adapter is built. For
        // example, an offset of 0 becomes -1 and the previous month is shown.
        addGridView(); // 添加一个gridView
        jumpMonth--; // 上一个月

        calV = new CalendarAdapter(mContext, mContext.getResources(), jumpMonth, jumpYear,
                yearC, monthC, dayC, selectedDay);
        gvCalendar.setAdapter(calV);
        addTextToTopTextView(currentMonthTv); // 移动到上一月后，将当月显示在头标题中

        // The new grid goes to index 1 and is shown with the animations. The old grid at index 0
        // is removed only afterwards, so the animation has both views.
        flipper.addView(gvCalendar, 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
        // With two children, showPrevious wraps from index 0 to index 1, the new grid. After
        // removeViewAt(0) the new grid becomes index 0 again.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }


    /**
     *    功能 : 跳转至下一个月日历
     **/
    private void enterNextMonth() {
        // Same sequence as enterPrevMonth, but the offset goes up by one and the slide animations
        // are mirrored.
        addGridView(); // 添加一个gridView
        jumpMonth++; // 下一个月

        calV = new CalendarAdapter(mContext, mContext.getResources(), jumpMonth, jumpYear,
                yearC, monthC, dayC, selectedDay);
        gvCalendar.setAdapter(calV);
        addTextToTopTextView(currentMonthTv); // 移动到下一月后，将当月显示在头标题中

        flipper.addView(gvCalendar, 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     *    功能 : 滑动
     **/
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Uses horizontal travel between the down and up events, with a 120-pixel threshold in
            // either direction. For example, from 400 to 250 is 150 > 120, so the next month
            // opens. Vertical motion and shorter flings return false.
            if (e1.getX() - e2.getX() > 120) { // 像左滑动
                enterNextMonth();

                return true;
            } else if (e1.getX() - e2.getX() < -120) { // 向右滑动
                enterPrevMonth();
                return true;
            }

            return false;
        }
    }


    /**
     *    功能 :  设置当前月份
     **/
    public void addTextToTopTextView(TextView view) {
        // Produces the shown year, "年", the shown month, "月" and a trailing tab.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth())
                .append("月").append("\t");
        view.setText(textDate);
    }

    /**
     *    功能: 添加GridView
     **/
    private void addGridView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // The cast requires the hosting activity to be a BaseActivity.
        Display display = ((BaseActivity) mContext).getWindowManager().getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();

        gvCalendar = new GridView(mContext);
        // Seven columns, one per weekday.
        gvCalendar.setNumColumns(7);
        gvCalendar.setColumnWidth(40);

        if (Width == 720 && Height == 1280) {
            gvCalendar.setColumnWidth(40);
        }

        gvCalendar.setGravity(Gravity.CENTER_VERTICAL);     // 当控件比内容大时此属性起作用
        gvCalendar.setSelector(new ColorDrawable(Color.TRANSPARENT));   // 去除gridview默认选中效果
        gvCalendar.setVerticalSpacing(2);
        gvCalendar.setHorizontalSpacing(2);

        // Touches are forwarded to the shared detector so that a fling on the grid switches
        // months.
        gvCalendar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int startPosition = calV.getStartPosition();
                int endPosition = calV.getEndPosition();
                // Accepts positions p with startPosition - 7 <= p <= endPosition - 7. For example,
                // start 3 and end 33 allow positions 0 through 26.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    String scheduleDay = calV.getDateByClickItem(position);
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    Toast.makeText(mContext, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay,
                            Toast.LENGTH_SHORT).show();

                    // Writes position + 1 into the second slot of selectedDay, then asks the
                    // current adapter to redraw.
                    selectedDay[1] = position + 1;
                    calV.notifyDataSetChanged();
                }
            }
        });
        gvCalendar.setLayoutParams(params);
    }
}

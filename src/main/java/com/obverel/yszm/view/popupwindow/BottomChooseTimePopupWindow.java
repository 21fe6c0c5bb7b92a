/*
 * Bottom popup that shows a wheel of hour choices and, on confirm, writes the chosen text into
 * TextViews the caller passes in. Which view gets the text depends on type and type1. For type 2
 * it also reads both hour texts back from those views and sets a salary figure from them. That
 * figure uses the work_time, add_work_time and total_salary values given to the constructor. The
 * caller's TextViews are both the output of one confirm and the input of the salary sum on the
 * next one.
 */
package com.obverel.yszm.view.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.obverel.yszm.R;
import com.obverel.yszm.base.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BottomChooseTimePopupWindow extends PopupWindow implements View.OnClickListener{
    private final TextView tv_confirm;
    private WheelView wheel_view;

    private final TextView tv_work_time;
    private final TextView tv_add_work_time;
    private final TextView tv_clock_worker_salary;

    private int type;
    private int type1;
    private Context context;

    private double total_salary;
    private double work_time;
    private double add_work_time;
    private View view;

    /**
     * type selects what confirm does (1 adds a suffix, 2 sets text and salary, 3 only sets text),
     * and type1 selects the hour view (1 work, 2 extra work) and whether a zero option is listed.
     */
    public BottomChooseTimePopupWindow(Context context, int type, int type1,
                                       TextView tv_work_time,
                                       TextView tv_add_work_time,
                                       TextView tv_clock_worker_salary,
                                       double work_time,
                                       double add_work_time,
                                       double total_salary){
        this.context = context;

        this.tv_work_time = tv_work_time;
        this.tv_add_work_time = tv_add_work_time;
        this.tv_clock_worker_salary = tv_clock_worker_salary;

        this.type = type;
        this.type1 = type1;
        this.total_salary = total_salary;
        this.work_time = work_time;
        this.add_work_time = add_work_time;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_time,null);

        setOutsideTouchable(true);

        // Releasing a touch above the top edge of the cancel view dismisses the popup. Returning
        // true consumes every touch on the content view, not only those that dismiss.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.tv_cancel).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setContentView(view);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        setAnimationStyle(R.style.take_photo_anim);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        List<String> list = new ArrayList<>();

        // Only type1 values 1 and 2 get a leading "0小时" choice, so an hour field can be cleared
        // back to zero. Other values list just the Constants.WORK_TIME entries.
        if (2 == type1 || 1 == type1){
            list.add("0小时");
        }

        for (int i = 0; i < Constants.WORK_TIME.length; i++) {
            list.add(Constants.WORK_TIME[i]);
        }

        wheel_view = (WheelView) view.findViewById(R.id.wheel_view);

        wheel_view.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheel_view.setSkin(WheelView.Skin.Common); // common皮肤
        wheel_view.setWheelData(list); // 数据集合

        wheel_view.setWheelSize(5);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_confirm:
                // The wheel data is a list of Strings, so the selected item is cast straight to
                // String.
                String item = (String) wheel_view.getSelectionItem();
                if (1 == type){
                    tv_work_time.setText(item + "算一个工");
                }else if (2 == type){
                    if (1 == type1){
                        tv_work_time.setText(item);
                    }else if (2 == type1){
                        tv_add_work_time.setText(item);
                    }
                    // A total_salary of exactly 0 leaves no rate to apply, so the salary view is
                    // cleared instead of showing a figure.
                    if (0 == total_salary){
                        tv_clock_worker_salary.setText("");
                    }else {
                        double work_time_total = 0;
                        double add_work_time_total = 0;
                        // Both texts are read from the views, so the hour field not changed by
                        // this confirm still counts with its earlier value.
                        String work_time_ = tv_work_time.getText().toString().trim();
                        String add_work_time_ = tv_add_work_time.getText().toString().trim();

                        // This is the rate per unit of time. For example, total 300 over work_time
                        // 10 gives 30, and picking "8小时" adds 8 × 30 = 240. A work_time or
                        // add_work_time of 0 gives a rate of 0 here, so that part adds nothing.
                        double  average = 0 == work_time ? 0 : total_salary / work_time;
                        // Example: total_salary 300 and add_work_time 20 give 15 per extra hour.
                        double average1 = 0 == add_work_time ? 0 : total_salary / add_work_time;

                        // Splitting on "小" keeps the number before "小时", so "8小时" gives "8". If
                        // the text before "小" is not a number, parseDouble throws
                        // NumberFormatException. Example: rate 30 gives 8 × 30 = 240.
                        if (!TextUtils.isEmpty(work_time_)){
                            String[] split = work_time_.split("小");
                            work_time_total = average * Double.parseDouble(split[0]);
                            Log.d("fan", "total_work: " + work_time_total + "\nsplit[0]:" + split[0] + "\naverage:" + average + "\nwork_time:" + work_time + "\ntotal_salary:" + total_salary);
                        }
                        if (!TextUtils.isEmpty(add_work_time_)){
                            // Example: "2小时" at 15 per hour gives 30, and with the 240 above the
                            // sum is 270.
                            String[] split1 = add_work_time_.split("小");
                            add_work_time_total = average1 * Double.parseDouble(split1[0]);
                            Log.d("fan", "total_add_work: " + add_work_time_total + "\nsplit1[0]:" + split1[0] + "\naverage1:" + average1 + "\nadd_work_time:" + add_work_time + "\ntotal_salary:" + total_salary);
                        }

                        // "##0.00" always prints two decimals and at least one integer digit, so
                        // 270 shows as "270.00" and 0.5 as "0.50".
                        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                        double add = work_time_total+add_work_time_total;

                        Log.d("fan", "加起来: " + add);

                        // A sum of 0 clears the view rather than showing "0.00".
                        if (0 != add) {
                            tv_clock_worker_salary.setText("" + decimalFormat.format(add));
                        } else {
                            tv_clock_worker_salary.setText("");
                        }
                    }

                }else if (3 == type){
                    // Type 3 only copies the chosen hour text into the view and sets no salary.
                    if (1 == type1){
                        tv_work_time.setText(item);
                    }else if (2 == type1){
                        tv_add_work_time.setText(item);
                    }
                }
                // The popup closes after every confirm, including a type that matches no branch.
                dismiss();
                break;
            default:
                break;
        }
    }
}

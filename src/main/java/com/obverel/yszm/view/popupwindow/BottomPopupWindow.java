/*
 * Bottom popup for choosing a gender. When it opens, the current value colours the two options.
 * Tapping man or woman recolours both options and sends the choice to the caller's Handler as a
 * Message with what 1 and a Bundle under the key "gender". A choice does not close the popup. Only
 * the cancel view, or releasing a touch above the top of the iv_cancel view, dismisses it.
 */
package com.obverel.yszm.view.popupwindow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obverel.yszm.R;

/**
 * 编辑用户信息 选择性别
 */

public class BottomPopupWindow extends PopupWindow implements View.OnClickListener{
    private final TextView tv_man;
    private final TextView tv_woman;
    private String gender;
    private Handler handler;
    private Context context;
    private View view;

    public BottomPopupWindow(Context context, String gender, Handler handler){
        this.context = context;
        this.gender = gender;
        this.handler = handler;
        this.view = LayoutInflater.from(context).inflate(R.layout.bottom_popup_window1,null);

        setOutsideTouchable(true);

        // This touch check measures against iv_cancel, while the cancel click below is bound to
        // tv_cancel. Returning true consumes every touch on the content view.
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.iv_cancel).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setContentView(this.view);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        setAnimationStyle(R.style.take_photo_anim);

        this.view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_man = (TextView) this.view.findViewById(R.id.tv_man);
        tv_man.setOnClickListener(this);

        tv_woman = (TextView) this.view.findViewById(R.id.tv_woman);
        tv_woman.setOnClickListener(this);
        // The current gender is marked as selected when the popup opens.
        if ("女".equals(gender)) {
            // When the current gender is anything other than "女", both options keep the colours
            // set in the layout.
            tv_man.setTextColor(context.getResources().getColor(R.color.gray1));
            tv_woman.setTextColor(context.getResources().getColor(R.color.black1));
        }
    }

    @Override
    public void onClick(View view) {
        // A new Message and Bundle are built on each click, but they are sent only for the two
        // gender ids.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_man:
                // The gender field is updated here, but the shown code reads it only in the
                // constructor's colour check.
                gender = "男";
                tv_man.setTextColor(context.getResources().getColor(R.color.black1));
                tv_woman.setTextColor(context.getResources().getColor(R.color.gray1));
                bundle.putString("gender", "男");
                msg.setData(bundle);
                msg.what = 1;
                // sendMessage queues the message on the handler's looper, so the caller gets the
                // choice later, not during this click.
                handler.sendMessage(msg);
                break;
            case R.id.tv_woman:
                gender = "女";
                tv_man.setTextColor(context.getResources().getColor(R.color.gray1));
                tv_woman.setTextColor(context.getResources().getColor(R.color.black1));
                bundle.putString("gender", "女");
                msg.setData(bundle);
                msg.what = 1;
                handler.sendMessage(msg);
                break;
        }
    }
}

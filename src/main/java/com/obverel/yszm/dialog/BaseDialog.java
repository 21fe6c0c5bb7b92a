/*
 * Shows a dialog with the BaseDialog style whose layout id is given by the subclass, with confirm
 * and cancel buttons wired to optional listeners. onCreate sets the layout, turns off dismissal on
 * outside touch, finds the two buttons, then calls the subclass hook findViewById() for its own
 * views, and only then attaches the click handlers. Each click forwards to whichever listener its
 * setter stored.
 */
package com.obverel.yszm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obverel.yszm.R;

public abstract class BaseDialog extends Dialog {
    /**
     * Kept until onCreate, because the layout is only set there and not in the constructor.
     */
    private int layoutResID;     //布局文件id
    private View tv_confirm;
    private View tv_cancel;
    private OnConfirmOnclickListener confirmOnclickListener;      //确认键按钮点击事件
    private OnCancelOnclickListener cancelOnclickListener;              //取消键按钮点击事件

    public BaseDialog(Context context, int layoutResID) {
        super(context, R.style.BaseDialog);
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        //点击外面不消失
        setCanceledOnTouchOutside(false);
        // Order matters: views can only be found after setContentView, and initEvent uses
        // tv_confirm and tv_cancel without a null check, so the layout must contain both ids.
        initView();
        findViewById();
        initEvent();
    }

    private void initEvent() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so the setter may be called before or after
                // show; with no listener set, the click does nothing and the dialog stays open.
                if (confirmOnclickListener != null) {
                    confirmOnclickListener.onConfirmClick();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnclickListener != null) {
                    cancelOnclickListener.onCancelClick();
                }
            }
        });
    }

    /**
     * Subclass hook for finding its own views; it runs after the content view is set and the two
     * buttons are found.
     */
    public abstract void findViewById();

    private void initView() {
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel = findViewById(R.id.tv_cancel);
    }

    //取消键按钮点击事件的接口
    public interface OnCancelOnclickListener {
        void onCancelClick();
    }

    //确定键按钮点击事件的接口
    public interface OnConfirmOnclickListener {
        void onConfirmClick();
    }

    public void setCancelOnclickListener(OnCancelOnclickListener cancelOnclickListener) {
        this.cancelOnclickListener = cancelOnclickListener;
    }


    public void setConfirmOnclickListener(OnConfirmOnclickListener confirmOnclickListener) {
        this.confirmOnclickListener = confirmOnclickListener;
    }
}

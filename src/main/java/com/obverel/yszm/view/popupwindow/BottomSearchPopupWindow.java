/*
 * Popup of the given height with a keyword field pre-filled from the caller; the search button
 * sends the trimmed text back through the caller's Handler and then closes.
 */
package com.obverel.yszm.view.popupwindow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obverel.yszm.R;

/**
 * 底部搜索popup：输入关键字，点搜索后以 what = 1、"keyword" 通知handler并关闭
 */
public class BottomSearchPopupWindow extends PopupWindow {
    private final EditText et_key;
    /**
     * Must be non-null, since a search tap sends to it without a check.
     */
    private Handler handler;

    public BottomSearchPopupWindow(Activity activity, String keyword, Handler handler, int height) {
        this.handler = handler;
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_search_popup_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setAnimationStyle(R.style.take_photo_anim);

        et_key = (EditText) view.findViewById(R.id.et_key);
        et_key.setText(keyword);
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // Trimmed, so "  brick " arrives as "brick" and blank input arrives as an empty
                // string.
                bundle.putString("keyword", et_key.getText().toString().trim());
                msg.setData(bundle);
                msg.what = 1;
                // The message is queued on the handler's looper, so the caller handles it only
                // after dismiss has already run.
                BottomSearchPopupWindow.this.handler.sendMessage(msg);
                dismiss();
            }
        });
    }
}

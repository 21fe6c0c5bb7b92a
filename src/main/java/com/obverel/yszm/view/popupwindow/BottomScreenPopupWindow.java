/*
 * Builds a full-width popup from its layout, fixes the content area to the pixel height passed in,
 * and closes from either bottom button.
 */
package com.obverel.yszm.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obverel.yszm.R;

/**
 * 记工流水 筛选弹窗。内容区高 height，点取消或确定关闭。
 */
public class BottomScreenPopupWindow extends PopupWindow {

    public BottomScreenPopupWindow(Context context, int height) {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_screen_popup_window, null);
        View ll_content = view.findViewById(R.id.ll_content);
        // LinearLayout parameters assume the content area's parent is a LinearLayout; the popup
        // itself wraps its content, so this height decides the popup's size.
        ll_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setAnimationStyle(R.style.take_photo_anim);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.tv_cancel).setOnClickListener(close);
        // Both buttons only dismiss; the popup hands nothing back to its caller.
        view.findViewById(R.id.tv_confirm).setOnClickListener(close);
    }
}

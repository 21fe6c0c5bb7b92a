package com.obverel.yszm.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * With a translucent navigation bar the content would run under the bar: this keeps the given
 * root view's height to the part of the window that stays visible, whenever the bar (or the
 * keyboard) shows or hides.
 */
public class NavigationBarUtil {
    private final View content;
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        new NavigationBarUtil(content);
    }

    private NavigationBarUtil(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = usableHeightNow;
            content.setLayoutParams(params);
            usableHeightPrevious = usableHeightNow;
        }
    }
}

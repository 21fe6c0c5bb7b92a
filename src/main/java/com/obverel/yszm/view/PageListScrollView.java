package com.obverel.yszm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener, on each scroll, whether its content has been scrolled to
 * the bottom (used to load the next page of a list inside it).
 */
public class PageListScrollView extends ScrollView {
    private OnScrollToBottomListener onScrollToBottomListener;

    public PageListScrollView(Context context) {
        super(context);
    }

    public PageListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageListScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            View child = getChildAt(0);
            boolean isBottom = t + getHeight() >= child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            onScrollToBottomListener.onScrollBottomListener(isBottom);
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}

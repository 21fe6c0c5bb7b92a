package com.obverel.yszm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView embedded in a ScrollView: it measures to the full height of its rows (the outer
 * ScrollView scrolls), and shows a "加载中..." footer while a next page loads.
 */
public class ImbeddedListView extends ListView {
    private boolean loading;
    private TextView footer;

    public ImbeddedListView(Context context) {
        super(context);
    }

    public ImbeddedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImbeddedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All rows are laid out, so the list is as tall as its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 开始加载更多：显示底部的加载提示
     */
    public void startLoading() {
        loading = true;
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 20, 0, 20);
            footer.setText("加载中...");
            footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
    }

    /**
     * 加载完成：去掉底部的加载提示
     */
    public void loadComplete() {
        loading = false;
        if (footer != null && getFooterViewsCount() > 0) {
            removeFooterView(footer);
        }
    }
}

/*
 * Builds one styled TextView per GameLabel and arranges them as a wrapping flow: onMeasure walks
 * the children to count rows and find the widest, and onLayout repeats the same walk to place
 * them, both using one spacing between labels and between rows. Colours come from the label's hex
 * strings with fixed fallbacks, and taps report the label's name and list index to the listener
 * set through setOnClickListener.
 */
package com.obverel.yszm.view.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.label.GameLabel;
import com.obverel.yszm.label.IOnItemClickListener;

import java.util.ArrayList;

/**
 * 流式标签：labels laid out left to right, wrapping to a new line when a row is full. Each label
 * is drawn with its GameLabel colours (six hex digits, no '#') in a rounded box with a stroke.
 */
public class LabelListView extends ViewGroup {
    /**
     * Read only when setData builds the labels, so setSize must be called before setData to affect
     * them.
     */
    private int textSize = 32;
    private IOnItemClickListener onItemClickListener;
    /**
     * Gap in pixels both between labels on a row and between rows: 8 dp, e.g. 16 px at density 2.
     */
    private final int spacing;
    private final int paddingH;
    private final int paddingV;

    public LabelListView(Context context) {
        this(context, null);
    }

    public LabelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        spacing = (int) (8 * density);
        paddingH = (int) (10 * density);
        paddingV = (int) (4 * density);
    }

    /**
     * 标签文字大小，单位 px
     */
    public void setSize(int size) {
        this.textSize = size;
    }

    /**
     * 设置标签，替换原有标签
     */
    public void setData(ArrayList<GameLabel> labels) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.size(); i++) {
            final GameLabel label = labels.get(i);
            // Index in the list passed in, captured per label for the click callback.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(label.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(color(label.textColor, Color.BLACK));
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4 * density);
            background.setColor(color(label.backgroundColor, Color.WHITE));
            background.setStroke(Math.max(1, (int) density), color(label.strokeColor, Color.GRAY));
            textView.setBackground(background);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so the listener may be set before or after setData.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(label.name, position);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 标签点击，回调标签名和位置
     */
    public void setOnClickListener(IOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private static int color(String hex, int otherwise) {
        // Null or empty falls back; otherwise "FF0000" becomes "#FF0000" (red), and text that
        // parseColor rejects also falls back instead of throwing.
        if (hex == null || hex.isEmpty()) {
            return otherwise;
        }
        try {
            return Color.parseColor("#" + hex);
        } catch (IllegalArgumentException e) {
            return otherwise;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing wraps, so every label stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the row already holds a label, so a label wider than the space gets
            // a row of its own rather than leaving an empty row. Example with 300 px free and 16
            // px spacing: widths 120 and 120 make a 256 px row, then 100 would need 372, so it
            // starts a second row and the first row's height plus 16 is added.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row is added here because the loop adds only the rows it leaves; with no
        // visible children the height stays 0.
        height += lineHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same test as in onMeasure: x already holds the row so far plus one spacing, so rows
            // break at the same labels as they were measured.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}

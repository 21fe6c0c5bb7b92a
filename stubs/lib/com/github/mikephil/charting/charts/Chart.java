/*
 * Stand-in for the MPAndroidChart library (v3.1 API shape), which no package registry serves:
 * only the members the app uses, drawn plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Base of the charts: a View that holds its data, the description, the text shown without data
 * and the marker of the selected point.
 */
public abstract class Chart<T> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected String mNoDataText = "No chart data available.";
    protected int mNoDataTextColor = Color.rgb(247, 189, 51);
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
        // Unlike MPAndroidChart, whose setData leaves the redraw to a separate invalidate() call,
        // this stub redraws at once.
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Takes in changed data (bounds are computed again); call invalidate() to redraw. */
    public abstract void notifyDataSetChanged();

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        if (mDescription != null && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(5f),
                    getHeight() - getPaddingBottom() - dp(5f), mTextPaint);
        }
    }
}

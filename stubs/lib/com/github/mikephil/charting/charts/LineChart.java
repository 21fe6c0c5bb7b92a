/*
 * Stand-in for the MPAndroidChart library (v3.1 API shape), which no package registry serves:
 * only the members the app uses, drawn plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart: each data set as a line through its points (straight, or smoothed in the cubic
 * modes), with circles, values and fill as set; the x axis labels come from its formatter. A tap
 * selects the nearest point and shows the marker there.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    private float xMin() {
        return mData.getEntryCount() == 0 ? 0 : mData.getXMin();
    }

    private float xMax() {
        float max = mData.getEntryCount() == 0 ? 1 : mData.getXMax();
        return max > xMin() ? max : xMin() + 1;
    }

    private float yMin() {
        // Unlike MPAndroidChart, whose y axis starts just below the data's lowest value, this stub
        // always takes in zero: lows of 3 and highs of 8 give a 0 to 8 range.
        return mData.getEntryCount() == 0 ? 0 : Math.min(0, mData.getYMin());
    }

    private float yMax() {
        float max = mData.getEntryCount() == 0 ? 1 : mData.getYMax();
        return max > yMin() ? max : yMin() + 1;
    }

    private float px(float x) {
        return mContent.left + (x - xMin()) / (xMax() - xMin()) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - yMin()) / (yMax() - yMin()) * mContent.height();
    }

    private String label(ValueFormatter formatter, float value) {
        return formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        mContent.set(getPaddingLeft() + dp(30f), getPaddingTop() + dp(bottom ? 20f : 30f),
                getWidth() - getPaddingRight() - dp(20f), getHeight() - getPaddingBottom() - dp(bottom ? 30f : 20f));
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(Color.GRAY);
        if (mDrawBorders) {
            canvas.drawRect(mContent, mPaint);
        }
        // The x axis line and its labels, one every granularity step.
        float axisY = bottom ? mContent.bottom : mContent.top;
        canvas.drawLine(mContent.left, axisY, mContent.right, axisY, mPaint);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(10f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
        for (float x = xMin(); x <= xMax() + step / 1000; x += step) {
            canvas.drawText(label(mXAxis.getValueFormatter(), x), px(x),
                    bottom ? axisY + dp(15f) : axisY - dp(8f), mTextPaint);
        }
        // The y axis with its lowest and highest value.
        canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(label(null, yMin()), mContent.left - dp(4f), mContent.bottom, mTextPaint);
        canvas.drawText(label(null, yMax()), mContent.left - dp(4f), mContent.top + dp(10f), mTextPaint);

        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, mData.getDataSetByIndex(i));
        }
        drawHighlight(canvas);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        boolean cubic = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER;
        Path line = new Path();
        Entry first = set.getEntryForIndex(0);
        line.moveTo(px(first.getX()), py(first.getY()));
        for (int j = 1; j < count; j++) {
            Entry prev = set.getEntryForIndex(j - 1);
            Entry e = set.getEntryForIndex(j);
            if (cubic) {
                // MPAndroidChart shapes CUBIC_BEZIER by the set's cubic intensity, but this stub
                // draws both Bezier modes with control points at the half-way x and ignores that
                // intensity.
                float midX = (px(prev.getX()) + px(e.getX())) / 2;
                line.cubicTo(midX, py(prev.getY()), midX, py(e.getY()), px(e.getX()), py(e.getY()));
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                line.lineTo(px(e.getX()), py(prev.getY()));
                line.lineTo(px(e.getX()), py(e.getY()));
            } else {
                line.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px(set.getEntryForIndex(count - 1).getX()), mContent.bottom);
            fill.lineTo(px(first.getX()), mContent.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                // The fill alpha is fixed at 85, the library's default, where MPAndroidChart uses
                // the set's own fill alpha.
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, mPaint);
        mTextPaint.setColor(set.getColor());
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int j = 0; j < count; j++) {
            Entry e = set.getEntryForIndex(j);
            float x = px(e.getX());
            float y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    // The hole is always white and half the circle radius, where MPAndroidChart
                    // uses the set's hole colour and hole radius.
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2, mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(label(set.getValueFormatter(), e.getY()), x, y - dp(set.getCircleRadius() + 4f), mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null) {
            return;
        }
        float x = px(mHighlight.getX());
        float y = py(mHighlight.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        mPaint.setPathEffect(set.getDashPathEffectHighlight());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        mPaint.setPathEffect(null);
        if (mMarker != null) {
            mMarker.draw(canvas, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        // MPAndroidChart also drags and zooms, and it clears a point when that point is tapped
        // again. This stub only selects on lift, by straight-line pixel distance over all points,
        // not nearest x first.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            highlightNearest(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the point nearest to a touch (or clears the selection when none can be). */
    private void highlightNearest(float touchX, float touchY) {
        Highlight nearest = null;
        Entry nearestEntry = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = px(e.getX()) - touchX;
                float dy = py(e.getY()) - touchY;
                float distance = dx * dx + dy * dy;
                if (distance < best) {
                    best = distance;
                    nearest = new Highlight(e.getX(), e.getY(), i);
                    nearestEntry = e;
                }
            }
        }
        mHighlight = nearest;
        if (nearest != null && mMarker != null) {
            mMarker.refreshContent(nearestEntry, nearest);
        }
        invalidate();
    }
}

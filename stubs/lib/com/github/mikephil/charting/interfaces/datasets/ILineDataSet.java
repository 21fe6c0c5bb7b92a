/*
 * Stand-in for the MPAndroidChart library (v3.1 API shape), which no package registry serves:
 * only the members the app uses, drawn plainly.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** What a line chart reads from one of its data sets. */
public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    ValueFormatter getValueFormatter();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    int getFillColor();

    LineDataSet.Mode getMode();

    boolean isHighlightEnabled();

    int getHighLightColor();

    float getHighlightLineWidth();

    DashPathEffect getDashPathEffectHighlight();
}

/*
 * Stand-in for the MPAndroidChart library (v3.1 API shape), which no package registry serves:
 * only the members the app uses, drawn plainly.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** What a chart shows over the point a user selected. */
public interface IMarker {

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}

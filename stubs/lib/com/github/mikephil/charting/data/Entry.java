/*
 * Stand-in for the MPAndroidChart library (v3.1 API shape), which no package registry serves:
 * only the members the app uses, drawn plainly.
 */
package com.github.mikephil.charting.data;

/** One point of a data set. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

package com.obverel.yszm.view.photoview4fresco.photodraweeview;

import android.view.View;

/**
 * A callback to be invoked when the ViewTap is tapped with a single
 * tap.
 */
public interface OnViewTapListener {

    /**
     * Called with the tapped view and the x and y of the tap.
     */
    void onViewTap(View view, float x, float y);
}

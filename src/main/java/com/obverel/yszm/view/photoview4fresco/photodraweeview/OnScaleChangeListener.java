/*
 * Callback interface that reports a scale factor together with its focus point.
 */
package com.obverel.yszm.view.photoview4fresco.photodraweeview;

public interface OnScaleChangeListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);

}

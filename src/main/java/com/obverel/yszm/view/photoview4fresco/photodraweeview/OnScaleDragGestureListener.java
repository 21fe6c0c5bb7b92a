/*
 * Callback interface that receives drag distances, fling start and velocity, scale factor with
 * focus point, and the end of a scale gesture.
 */
package com.obverel.yszm.view.photoview4fresco.photodraweeview;

public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}

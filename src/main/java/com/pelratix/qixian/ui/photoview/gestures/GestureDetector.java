/*
 * Touch-gesture detector contract: it takes MotionEvents, reports whether scaling is in progress,
 * and notifies an OnGestureListener.
 */
package com.pelratix.qixian.ui.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);

}

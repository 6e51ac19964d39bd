/*
 * Turns touch events on a view into left or right swipe callbacks. onTouch passes every event to a
 * GestureDetector, and its inner listener sorts each fling by horizontal distance and calls an
 * overridable hook. Subclasses override onSwipeRight or onSwipeLeft, and both do nothing by
 * default.
 */
package com.mitenix.smsforwarder.utils.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public SwipeTouchListener(Context context){
        detector = new GestureDetector(context, new GestureListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // The down event has to be claimed, or the detector never sees the rest of the gesture
            // and onFling is never reported.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                Log.d("GAWK", "onFling() called; diffX = " + diffX + ", diffY = " + diffY);

                // Only horizontal distance decides. A move of more than 10 pixels in either
                // direction counts, so diffX = -40 calls onSwipeLeft whatever diffY is. Any
                // exception here leaves the result false.
                if (Math.abs(diffX) > 10) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}

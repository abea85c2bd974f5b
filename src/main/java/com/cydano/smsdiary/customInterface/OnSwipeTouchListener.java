/*
 * Every touch on the view goes to a GestureDetector, and its onFling decides whether the gesture
 * was a horizontal swipe. If it was, the matching empty hook runs, and a subclass overrides that
 * hook to page. No state is kept between gestures, so each fling is judged only from its own start
 * event, end event and velocity.
 */
package com.cydano.smsdiary.customInterface;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells horizontal swipes on the view it is set on: a fling mostly to the left calls onSwipeLeft,
 * one mostly to the right onSwipeRight. Both do nothing here; the screens override them.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Both limits are in the units the detector reports: pixels of travel, and pixels per second
     * of fling velocity.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Example: a fling from x 250 to x 20 with no vertical drift has diffX -230. That
                // is wider than diffY and past 100, so onSwipeLeft runs.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    // True consumes the fling. Short or mostly vertical moves return false.
                    return true;
                }
                return false;
            }
        });
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's answer is returned, so whenever it takes nothing, the view's own touch
        // handling (clicks, long presses, scrolling) still runs.
        return gestureDetector.onTouchEvent(event);
    }
}

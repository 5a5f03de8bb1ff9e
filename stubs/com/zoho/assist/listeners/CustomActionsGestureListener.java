// Stand-in for the maker's remote-control SDK gesture callbacks (com.zoho.assist.listeners.CustomActionsGestureListener).
package com.zoho.assist.listeners;

import android.view.MotionEvent;

public interface CustomActionsGestureListener {
    enum LongPressState {
        STARTED,
        ENDED
    }

    void onSingleTap(MotionEvent e);

    void onDoubleTap(MotionEvent e);

    void onDoubleTapAndHold(MotionEvent e);

    void onTwoFingerTap(MotionEvent e);

    void onThreeFingerTap(MotionEvent e);

    void onSingleFingerScroll(MotionEvent e1, MotionEvent e2);

    void onTwoFingerScroll(float y0, float y1, MotionEvent event1, MotionEvent event2);

    void onFingerUpEvent(MotionEvent event);

    void onLongPress(MotionEvent e, LongPressState state);
}

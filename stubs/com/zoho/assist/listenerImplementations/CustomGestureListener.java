// Stand-in for the maker's remote-control SDK gesture recogniser (com.zoho.assist.listenerImplementations.CustomGestureListener):
// hands taps, double taps and scrolls on to the tree's ActionsGestureListenerImpl.
package com.zoho.assist.listenerImplementations;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zoho.assist.views.CustomSurfaceView;

public class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ActionsGestureListenerImpl actions;

    public CustomGestureListener(Activity activity, CustomSurfaceView surface) {
        actions = new ActionsGestureListenerImpl(activity);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        actions.onSingleTap(e);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        actions.onDoubleTap(e);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        actions.onSingleFingerScroll(e1, e2);
        return true;
    }
}

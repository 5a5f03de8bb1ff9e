/*
 * Floating bar of Android navigation buttons that can be dragged up and down the screen and slid
 * in or out sideways. Every constructor calls init, which defers the child lookups and makes this
 * object the touch listener of the children and of itself. onTouch then treats each gesture as a
 * tap, sent to handleClick, or a drag, sent to handleTouch. Home, back and recents taps send a
 * command through MainActivity's socket client, and a toggle tap slides the whole bar.
 */
package com.zoho.assist.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.util.GenerateProtocols;

public class AndroidActionsView extends LinearLayout implements View.OnTouchListener {
    /**
     * Pixel tolerance that separates a tap from a drag, reused as the margin kept from the top and
     * bottom edges while dragging.
     */
    private static final int THRESHOLD = 20;
    int displayHeight;
    int displayWidth;
    int statusBarHeight;
    /**
     * Static, so the offset saved by one toggle is shared by every instance; it starts at 0.
     */
    static float origTranslation;
    float downX = 0, downY = 0;
    FrameLayout toggle;
    ImageView toggleArrow;
    ImageView back;
    ImageView home;
    ImageView recents;

    public AndroidActionsView(Context context) {
        super(context);
        init();
    }

    public AndroidActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AndroidActionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AndroidActionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        // Posted rather than run inline, so the lookups happen after the constructor returns, when
        // inflated children can be attached; until then no listeners are set and the display sizes
        // are 0.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                displayWidth = metrics.widthPixels;
                displayHeight = metrics.heightPixels;

                // If the platform status bar dimen is missing, statusBarHeight stays 0 and the
                // full display height is used.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }

                displayHeight = displayHeight - statusBarHeight;

                back = (ImageView) findViewById(R.id.android_actionbar_back);
                toggle = (FrameLayout) findViewById(R.id.android_action_bar_toggle);
                home = (ImageView) findViewById(R.id.android_actionbar_home);
                recents = (ImageView) findViewById(R.id.android_actionbar_recents);
                toggleArrow = (ImageView) findViewById(R.id.toggle_arrow);

                back.setOnTouchListener(AndroidActionsView.this);
                toggle.setOnTouchListener(AndroidActionsView.this);
                home.setOnTouchListener(AndroidActionsView.this);
                recents.setOnTouchListener(AndroidActionsView.this);
                AndroidActionsView.this.setOnTouchListener(AndroidActionsView.this);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every action, so children never run their own click handling; taps
        // reach them only through handleClick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move becomes a drag once the pointer leaves the ±20 px box around the down
                // point, e.g. a down at (100, 500) then a move to (100, 525). A touch that starts
                // on a child drags the whole bar.
                if (!((event.getRawX() <= downX + THRESHOLD && event.getRawX() >= downX - THRESHOLD) && (event.getRawY() <= downY + THRESHOLD && event.getRawY() >= downY - THRESHOLD))) {
                    if (v.getId() == R.id.android_action_bar)
                        handleTouch(v, event);
                    else
                        handleTouch(this, event);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Same box test on release: an up at (115, 510) is a tap, while an up at (100,
                // 530) is a final drag step.
                if (event.getRawX() <= downX + THRESHOLD && event.getRawX() >= downX - THRESHOLD && event.getRawY() <= downY + THRESHOLD && event.getRawY() >= downY - THRESHOLD) {
                    handleClick(v);
                } else {
                    if (v.getId() == R.id.android_action_bar)
                        handleTouch(v, event);
                    else
                        handleTouch(this, event);
                }
                break;
            }
        }
        return true;
    }


    public void handleTouch(View v, MotionEvent event) {
        // Puts the view's bottom near the finger, clamped to [20, displayHeight - 20 - height].
        // E.g. displayHeight 1800 and height 300: rawY 1000 gives 720, used as is; rawY 250 gives
        // -30, clamped to 20.
        int viewYpos = (int) event.getRawY() - v.getHeight() + THRESHOLD;
        int limitYpos = displayHeight - THRESHOLD - v.getHeight();
        if (viewYpos > THRESHOLD && viewYpos < limitYpos) {
            v.setY(viewYpos);
        } else if (viewYpos <= THRESHOLD) {
            v.setY(THRESHOLD);
        } else if (viewYpos >= limitYpos) {
            v.setY(limitYpos);
        }

    }

    public void handleClick(View v) {
        if (v.getId() == R.id.android_action_bar_toggle) {
            Log.d("onClick", getTranslationX() + "");
            // A translation of 0 means fully shown, so the bar slides back to the saved offset.
            // Otherwise the current offset is saved first so the next toggle can return to it.
            if (getTranslationX() == 0) {
                (this).animate().translationX(origTranslation).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
                toggleArrow.animate().rotation(0).setDuration(1000).setInterpolator(new AnticipateOvershootInterpolator());
            } else {
                origTranslation = getTranslationX();
                (this).animate().translationX(0).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
                toggleArrow.animate().rotation(180).setDuration(1000).setInterpolator(new AnticipateOvershootInterpolator());

            }

        } else if (v.getId() == R.id.android_actionbar_home)
            GenerateProtocols.writeToSocket(MainActivity.socketClient, "FWD MOBILE_AGENT ACTION HOME");
        else if (v.getId() == R.id.android_actionbar_back)
            GenerateProtocols.writeToSocket(MainActivity.socketClient, "FWD MOBILE_AGENT ACTION BACK");
        else if (v.getId() == R.id.android_actionbar_recents)
            GenerateProtocols.writeToSocket(MainActivity.socketClient, "FWD MOBILE_AGENT ACTION RECENT_APPS");

    }
}

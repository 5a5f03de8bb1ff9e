/*
 * Handles one gesture at a time. onInterceptTouchEvent records the down point and the row under
 * it, and a mostly horizontal drag past the touch slop becomes a swipe, which onTouchEvent applies
 * as that row's offset. On release the row snaps open or shut depending on whether it passed half
 * its menu width. openedLayout remembers the single open row, so a touch anywhere else closes that
 * row first. Every adapter is wrapped in SwipeMenuAdapter, which is what gives rows their
 * SwipeMenuLayout.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows slide left to show their swipe menu. canSlide turns the gesture off, for
 * example while rows are being picked for a bulk action.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * position is the row's index in the adapter, index the button's; returning false closes
         * the menu.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Checked only when a swipe would start, so turning it off does not close a row that is
     * already open.
     */
    public boolean canSlide = true;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private SwipeMenuLayout touchedLayout;
    private SwipeMenuLayout openedLayout;
    private float downX;
    private float downY;
    /**
     * The row's offset at touch-down, so that dragging an open row continues from its open
     * position instead of jumping.
     */
    private float startOffset;
    private boolean swiping;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // An adapter that is already wrapped is reused rather than wrapped twice, and either way
        // it is pointed at this list.
        SwipeMenuAdapter swipeMenuAdapter = adapter instanceof SwipeMenuAdapter ? (SwipeMenuAdapter) adapter : new SwipeMenuAdapter(getContext(), adapter);
        swipeMenuAdapter.listView = this;
        super.setAdapter(swipeMenuAdapter);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Opens the menu of the row at this list position (header views included).
     */
    public void smoothOpenMenu(int position) {
        // Subtracting the first visible position gives the child index; a row scrolled off screen
        // has no child, so nothing opens.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout) {
            smoothCloseMenu();
            openedLayout = (SwipeMenuLayout) child;
            openedLayout.smoothOpen();
        }
    }

    public void smoothCloseMenu() {
        if (openedLayout != null) {
            openedLayout.smoothClose();
            openedLayout = null;
        }
    }

    void onMenuItemClicked(SwipeMenuLayout layout, int index) {
        // With no listener, keepOpen is false and the menu closes after any button tap.
        boolean keepOpen = onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClick(layout.position, layout.getMenu(), index);
        if (!keepOpen) {
            layout.smoothClose();
            if (openedLayout == layout) {
                openedLayout = null;
            }
        }
    }

    private SwipeMenuLayout layoutAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchedLayout = layoutAt(downX, downY);
                startOffset = touchedLayout == null ? 0 : touchedLayout.getOffset();
                // A touch on another row while a menu is open closes that menu and is intercepted,
                // so the row's own views don't receive it.
                if (openedLayout != null && openedLayout != touchedLayout) {
                    smoothCloseMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a move is judged a swipe, intercepting it takes the rest of the gesture
                // away from the row's child views.
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // For example, with a slop of 8, a move of dx -20 and dy 5 starts a swipe, while dx -20
        // and dy 25 stays a vertical scroll. Once swiping is true, later moves skip the test.
        if (!swiping && canSlide && isEnabled() && touchedLayout != null && touchedLayout.hasMenu()
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            // Stops ancestor views from intercepting the rest of the gesture once the swipe owns
            // it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves also arrive here directly when no child took the down event, so the swipe
                // test runs here as well.
                if (startSwipe(ev)) {
                    // For example, a 240 px menu that is open and dragged 100 px right gives -240
                    // + 100 = -140; setOffset clamps anything beyond the range.
                    touchedLayout.setOffset(startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps open past half the menu width: with 240 px, a release at -130 opens
                    // and one at -110 closes.
                    if (touchedLayout.getOffset() < -touchedLayout.getMenuWidth() / 2f) {
                        touchedLayout.smoothOpen();
                        openedLayout = touchedLayout;
                    } else {
                        touchedLayout.smoothClose();
                        if (openedLayout == touchedLayout) {
                            openedLayout = null;
                        }
                    }
                    // A copy marked ACTION_CANCEL goes to ListView so it ends its own tracking of
                    // the touch instead of treating the release as a tap on the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}

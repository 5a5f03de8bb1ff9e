/*
 * Stacks two children: a horizontal strip of buttons pinned to the end edge, added first so that
 * it lies underneath, and the row content on top. Swiping translates the content between 0 and
 * minus the menu width, and the strip is visible only while that offset is negative. bind runs on
 * every getView and rebuilds the strip from the given SwipeMenu.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A list row that holds the adapter's view over its swipe menu. Sliding the content left by up to
 * the menu's width uncovers the menu buttons.
 */
class SwipeMenuLayout extends FrameLayout {

    private final LinearLayout menuView;
    private View contentView;
    private SwipeMenu menu;
    /**
     * The adapter position of the row last bound, reported back with menu clicks.
     */
    int position;

    SwipeMenuLayout(Context context) {
        super(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setVisibility(INVISIBLE);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    void bind(View content, SwipeMenu swipeMenu, int position, SwipeMenuListView listView) {
        this.position = position;
        // The content view is swapped only when the wrapped adapter returned a different view; a
        // recycled view keeps its place.
        if (content != contentView) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = content;
            // A view still attached elsewhere must be detached first, since addView throws for a
            // child that already has a parent.
            if (content.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) content.getParent()).removeView(content);
            }
            // When the content has no background it gets an opaque white one, so the buttons
            // beneath don't show through.
            if (content.getBackground() == null) {
                content.setBackground(new ColorDrawable(Color.WHITE));
            }
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A recycled layout may have been left open, so every bind resets it to closed.
        contentView.setTranslationX(0);
        menuView.setVisibility(INVISIBLE);
        menu = swipeMenu;
        menuView.removeAllViews();
        for (int i = 0; i < swipeMenu.getMenuItems().size(); i++) {
            SwipeMenuItem item = swipeMenu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextSize(item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setGravity(Gravity.CENTER);
            if (item.getBackground() != 0) {
                button.setBackgroundColor(ContextCompat.getColor(getContext(), item.getBackground()));
            }
            final int index = i;
            button.setOnClickListener(v -> listView.onMenuItemClicked(this, index));
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    int getMenuWidth() {
        int width = 0;
        if (menu != null) {
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
        }
        return width;
    }

    boolean hasMenu() {
        return menu != null && !menu.getMenuItems().isEmpty();
    }

    float getOffset() {
        return contentView == null ? 0 : contentView.getTranslationX();
    }

    void setOffset(float offset) {
        if (contentView != null) {
            // Clamps the offset to the range from minus the menu width to 0. With a 240 px menu,
            // -300 becomes -240 and +50 becomes 0, so the content never slides right.
            float clamped = Math.max(-getMenuWidth(), Math.min(0, offset));
            contentView.setTranslationX(clamped);
            menuView.setVisibility(clamped < 0 ? VISIBLE : INVISIBLE);
        }
    }

    boolean isOpen() {
        return getOffset() < 0;
    }

    void smoothOpen() {
        if (contentView != null && hasMenu()) {
            menuView.setVisibility(VISIBLE);
            contentView.animate().translationX(-getMenuWidth()).setDuration(200).start();
        }
    }

    void smoothClose() {
        if (contentView != null) {
            // The strip is hidden only in the end action, so the buttons stay visible until the
            // content has covered them again.
            contentView.animate().translationX(0).setDuration(200).withEndAction(() -> menuView.setVisibility(INVISIBLE)).start();
        }
    }
}

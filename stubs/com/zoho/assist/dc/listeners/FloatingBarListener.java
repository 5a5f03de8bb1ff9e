// Stand-in for the maker's remote-control SDK floating-bar callbacks (com.zoho.assist.dc.listeners.FloatingBarListener).
package com.zoho.assist.dc.listeners;

import android.content.Context;
import android.view.View;

import com.zoho.assist.views.DragDropView;

public interface FloatingBarListener {
    void onCloseSession(View view);

    void onHelpButton();

    void onRefreshView();

    void onKeyboardButton();

    void onCloseSettings();

    void onAction(Context context, DragDropView.DropPositions position, View view, int displayHeight, int displayWidth);

    void onQuickLaunch(Context context, DragDropView.DropPositions position, View view, int displayHeight, int displayWidth);

    void onMultiMonitor(Context context, DragDropView.DropPositions position, View view, int displayHeight, int displayWidth);
}

// Stand-in for the maker's remote-control SDK settings-dialog callbacks (com.zoho.assist.listeners.FloatingBarListener).
package com.zoho.assist.listeners;

import android.view.View;

public interface FloatingBarListener {
    void onSessionDetails();

    void onRunAsService();

    void onChangeQuality(View view);

    void onCtrlAltDel();

    void onReboot();

    void onSafeModeReboot();
}

// Stand-in for the maker's remote-control SDK hardware-key handler (com.zoho.assist.listenerImplementations.CustomKeyListener):
// the stand-in viewer sends no keys, so key events are left to the view.
package com.zoho.assist.listenerImplementations;

import android.view.KeyEvent;
import android.view.View;

import com.zoho.assist.SocketHelpers.WebSocketClient;

public class CustomKeyListener implements View.OnKeyListener {
    public CustomKeyListener(WebSocketClient socketClient) {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }
}

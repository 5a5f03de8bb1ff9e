// Stand-in for the maker's remote-control SDK socket listener for cloud sessions
// (com.zoho.assist.listenerImplementations.SocketStatusChangeImpl).
package com.zoho.assist.listenerImplementations;

import android.app.Activity;

public class SocketStatusChangeImpl {
    final Activity activity;

    public SocketStatusChangeImpl(Activity activity) {
        this.activity = activity;
    }
}

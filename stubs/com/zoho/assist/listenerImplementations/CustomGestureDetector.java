// Stand-in for the maker's remote-control SDK gesture detector (com.zoho.assist.listenerImplementations.CustomGestureDetector).
package com.zoho.assist.listenerImplementations;

import android.content.Context;
import android.view.GestureDetector;

public class CustomGestureDetector extends GestureDetector {
    public CustomGestureDetector(Context context, CustomGestureListener listener) {
        super(context, listener);
    }
}

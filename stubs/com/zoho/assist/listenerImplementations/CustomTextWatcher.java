// Stand-in for the maker's remote-control SDK soft-keyboard handler (com.zoho.assist.listenerImplementations.CustomTextWatcher):
// the stand-in viewer sends no keys.
package com.zoho.assist.listenerImplementations;

import com.zoho.assist.listeners.DeleteAndEnterKeyListener;

public class CustomTextWatcher implements DeleteAndEnterKeyListener {
    @Override
    public void onDeleteKeyPressed() {
    }

    @Override
    public void onEnterKeyPressed() {
    }
}

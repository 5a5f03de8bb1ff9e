// Stand-in for the maker's remote-control SDK soft-keyboard callbacks (com.zoho.assist.listeners.DeleteAndEnterKeyListener).
package com.zoho.assist.listeners;

public interface DeleteAndEnterKeyListener {
    void onDeleteKeyPressed();

    void onEnterKeyPressed();
}

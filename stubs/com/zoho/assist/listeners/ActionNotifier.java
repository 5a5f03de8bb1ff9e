// Stand-in for the maker's remote-control SDK session callbacks (com.zoho.assist.listeners.ActionNotifier).
package com.zoho.assist.listeners;

public interface ActionNotifier {
    void exitOnPurpose();

    void onWebSocketConnectionFailed(String errorReason);

    void onWebSocketConnectionSuccess();
}

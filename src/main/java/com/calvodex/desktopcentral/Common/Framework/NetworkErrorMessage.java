/*
 * Keeps one instance per key in a static map, so an error is shown at most once per key. isShown
 * is only ever set to true, so a key that has shown its error stays silent for the rest of the
 * process.
 */
package com.calvodex.desktopcentral.Common.Framework;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;

import java.util.HashMap;

/**
 * An error shown once per kind of list (keyed by its row type), so that paging on through the
 * same list does not show it again.
 */
public class NetworkErrorMessage {

    /**
     * Filled lazily by the synchronized getInstance. Entries are never removed.
     */
    private static final HashMap<String, NetworkErrorMessage> instances = new HashMap<>();
    private boolean isShown;

    public static synchronized NetworkErrorMessage getInstance(String key) {
        NetworkErrorMessage instance = instances.get(key);
        if (instance == null) {
            instance = new NetworkErrorMessage();
            instances.put(key, instance);
        }
        return instance;
    }

    /**
     * Shows the error in the snackbar of the screen that NetworkConnection reports to.
     */
    public void buildSnackBarAndShow(ErrorObject errorObject) {
        if (!isShown) {
            isShown = true;
            // The snackbar is reached through NetworkConnection's shared instance, not through a
            // screen passed in.
            NetworkConnection.getInstance(null).errorMessageBuilder.snackBarBuilder(errorObject);
        }
    }
}

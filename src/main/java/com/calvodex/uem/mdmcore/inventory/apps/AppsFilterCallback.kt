package com.calvodex.uem.mdmcore.inventory.apps

/**
 * Remove and update report their outcome through the onSuccess and onFailure callbacks rather than
 * a return value, and onFailure carries a String.
 */
interface AppsFilterCallback {
    fun onFilterClicked()
    fun onRemoveApps(appIds: List<String>, onSuccess: () -> Unit, onFailure: (String) -> Unit)

    /**
     * Called when an update action is triggered for one or more apps.
     * @param appDetails List of pairs (appId, releaseLabelId) for the apps to update.
     */
    fun onUpdateApps(appDetails: List<Pair<String, String>>, onSuccess: () -> Unit, onFailure: (String) -> Unit)

    /**
     * Called when the selection state of apps changes.
     * @param selectedApps List of currently selected apps.
     */
    fun onSelectedAppsChanged(selectedApps: List<AppItem>) {
        // Default implementation does nothing.
    }

    /**
     * Called when the selection action is triggered.
     * @param hasSelection Flag indicating if any apps are currently selected.
     */
    fun onAppsSelectionChanged(hasSelection: Boolean)
}

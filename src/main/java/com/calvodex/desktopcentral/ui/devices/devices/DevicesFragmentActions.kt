/*
 * Adds the devices screen's bulk action helpers as extensions: picking an action, sending it
 * through the current list type, confirming the user before it runs, and setting labels and
 * titles. The list type is read from DevicesViewModel, so both the menu and the request follow
 * whichever view is selected there.
 */
package com.calvodex.desktopcentral.ui.devices.devices

import android.app.Activity
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.helper.actions.ActionHelper
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.devices.subviews.ComputersListContentProvider
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.laaf.core.vault.DataVault
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The event under which the devices screen records its bulk actions. */
const val isProminentActionNeedToShowKey = "Devices_Bulk_Action"

/**
 * Looked up on every access through the fragment-scoped ViewModelProvider, so it always reflects
 * the current selection.
 */
private val DevicesFragment.listType get() = ViewModelProvider(this)[DevicesViewModel::class.java].selectedViewValue

/** The bulk actions the current list type offers for the selected computers; [onAction] gets the one picked. */
fun DevicesFragment.showMoreActions(onAction: (ActionsInterface) -> Unit) {
    // The popup is never shown and serves only to supply a Menu. The list type's provider then
    // decides which items stay visible.
    val menu = PopupMenu(requireContext(), requireView()).menu
    requireActivity().menuInflater.inflate(R.menu.devices_actions_menu, menu)
    listType.listContentProvider.enableMenuAction(menu)
    // Visible items keep menu order, so the dialog's index which selects the matching action.
    val actions = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { ActionHelper.getActionFor(it.itemId) }
    MaterialAlertDialogBuilder(requireContext(), com.calvodex.uem.uisdk.R.style.UEMMaterialAlertDialogStyle)
        .setItems(actions.map { getLocalString(requireContext(), it.actionDisplayName) }.toTypedArray()) { _, which -> onAction(actions[which]) }
        .show()
}

/** Sends [action] for the computers [entityIDs] through the current list type; [name] names a single one. */
fun DevicesFragment.populateRequest(action: ActionsInterface, entityIDs: List<String>, name: String, listener: ActionStatusListener) =
    (listType.listContentProvider as ComputersListContentProvider).performAction(requireActivity(), action, entityIDs, name, "", listener)

/**
 * Records the bulk action and, for one that needs it, asks the user to confirm who they are;
 * [onResult] gets whether the action may go ahead.
 */
fun ActionsInterface.showStyledDialog(activity: Activity, eventName: String, trackingData: String?, lifecycle: Lifecycle, rootView: View, onResult: (Boolean) -> Unit) {
    // The event is recorded before authentication, whatever the outcome; a null trackingData
    // records the action's name instead.
    TrackingService.addEvent(eventName, trackingData ?: actionName)
    // With no app lock set up, the lock settings open and the result is false. A success arriving
    // while the lifecycle is below STARTED produces no callback at all.
    AuthManager.authenticateUser(
        activity, LocalPersistenceService.getInstance(), DataVault.isDemoServer(), isAdditionalAuthRequired, AppLocker.isAppLockConfigured(),
        onNoAppLockConfigured = { AppLocker.startAppLockSettingsActivity(activity); onResult(false) },
        onAuthSuccess = { if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) onResult(true) },
        onAuthFailure = { onResult(false) }
    )
}

/** Where the task manager is opened from: the list type's id. */
val DevicesListType.location: String get() = id

/** The toolbar title while the search is open. */
fun DevicesFragment.setTitle(title: String) = (activity as ECRootActivity).setMasterToolBarText(null, title)

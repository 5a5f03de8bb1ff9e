/*
 * Starts inventory scans for a list of resource IDs, either at once or behind a confirmation
 * dialog that requires device authentication. Both paths notify an ActionStatusListener when the
 * action starts, succeeds or fails, and log matching "Inventory_ScanSystems" tracking events. In
 * each path the scan runs through InventoryRepository inside the activity's lifecycleScope. The
 * dialog path also shows loading, success and failure states on the dialog itself and closes it
 * after a delay on the main thread.
 */
package com.calvodex.desktopcentral.ui.inventory

import android.os.Handler
import android.os.Looper
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.calvodex.desktopcentral.core.network.AppErrorHandler
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.helper.actions.ActionHelper
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import kotlinx.coroutines.launch

/**
 * Holds only the host activity, which supplies the lifecycle scope, resources, localised strings
 * and the authentication context for every action it runs.
 */
class InvActionsHandler(private val activity: FragmentActivity) {

    /**
     * Sends the scan request straight away, with no dialog and no authentication step, and reports
     * the result only through the listener and tracking events.
     */
    fun performInvScanAction(
        action: InventoryActionEnumTypes,
        resIds: List<String>,
        actionStatusListener: ActionStatusListener,
    ) {
        // The listener hears that the action started before the request is sent, so it can update
        // its UI while the scan is in flight.
        actionStatusListener.onActionInitiated(action, -1) { }

        TrackingService.addEvent(
            "Inventory_ScanSystems",
            "scan"
        )

        activity.lifecycleScope.launch {
            // Because the coroutine runs in the activity's lifecycleScope, it is cancelled if the
            // activity is destroyed before the request finishes.
            InventoryRepository.scanInventoryDevice(resIds,
                apiResponseListener = object : ApiResponseListener {
                    override fun onSuccess(successResponse: SuccessResponse) {
                        actionStatusListener.onActionSuccess(action, successResponse.actualMessage)
                        TrackingService.addEvent(
                            "Inventory_ScanSystems",
                            "scan_success"
                        )
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        actionStatusListener.onActionFailed(action, errorModel)
                        TrackingService.addEvent(
                            "Inventory_ScanSystems",
                            "scan_failure"
                        )
                    }
                })
        }
    }

    /**
     * Builds the dialog and returns it without showing it. The listener call and the "scan" event
     * fire at build time, so both happen even if the user later taps the negative button.
     */
    fun getDialogForInvScanAction(
        action: InventoryActionEnumTypes,
        resIds: List<String>,
        resourceName: String,
        actionStatusListener: ActionStatusListener,
    ): CustomDialog {
        actionStatusListener.onActionInitiated(action, -1) { }

        TrackingService.addEvent(
            "Inventory_ScanSystems",
            "scan"
        )

        var customDialog: CustomDialog
        val customDialogBuilder: CustomDialog.Builder
        // With three IDs the message names "3 device(s)". With one ID, or an empty list, the size
        // is not above 1, so resourceName is used instead.
        val conDeviceCount = if(resIds.size > 1) "${resIds.size} device(s)" else resourceName

        activity.getLocalString(action.actionDisplayName)

        customDialogBuilder = CustomDialog.Builder()
            .setTitle(action.actionName)
            .setMessage(activity.getLocalString(action.actionDialogMsg, listOf(conDeviceCount)))
            .setIcon(
                ResourcesCompat.getDrawable(
                    activity.resources,
                    with(ActionHelper) { action.actionInfoIcon() },
                    null
                )
            )
            .setNegativeButton(activity.getLocalString(action.dialogNegativeBtn), null)

        // Gives customDialog a value before the positive-button lambda captures it, because Kotlin
        // rejects reading an unassigned local inside a lambda.
        customDialog = customDialogBuilder.build()

        val customDialogAdBuilder = customDialogBuilder
            .setPositiveButton(activity.getLocalString(action.dialogPositiveBtn)) {

                // The scan runs only from onAuthSuccess. If no app lock is set up, the app opens
                // the lock settings and sends no request. If authentication fails, the error is
                // shown on the dialog's root view and the dialog stays open.
                AuthManager.authenticateUser(
                    activity = activity,
                    dataStorageService = LocalPersistenceService.getInstance(),
                    isDemoServer = DataVault.isDemoServer(),
                    isAdditionalAuthRequired = action.isAdditionalAuthRequired,
                    isAppLockConfigured = AppLocker.isAppLockConfigured(),
                    onNoAppLockConfigured = {
                        AppLocker.startAppLockSettingsActivity(activity)
                    },
                    onAuthSuccess = {
                        customDialog.showStatus(ActionStatus.LOADING)
                        activity.lifecycleScope.launch {
                            InventoryRepository.scanInventoryDevice(resIds,
                                apiResponseListener = object : ApiResponseListener {
                                    override fun onSuccess(successResponse: SuccessResponse) {
                                        actionStatusListener.onActionSuccess(
                                            action,
                                            successResponse.actualMessage
                                        )

                                        TrackingService.addEvent(
                                            "Inventory_ScanSystems",
                                            "scan_success"
                                        )

                                        // Shows the localised success text built from the action
                                        // name, then leaves it visible for the default two seconds
                                        // before the dialog closes.
                                        customDialog.showStatus(ActionStatus.SUCCESS,activity.getLocalString(action.actionSuccessMsg, listOf(action.actionName)))
                                        delayAndCloseDialog(customDialog)
                                    }

                                    override fun onFailure(errorModel: ErrorModel) {
                                        // The shared API error handling runs before the listener
                                        // sees the failure, so common errors are processed even if
                                        // the listener does nothing.
                                        AppErrorHandler.getInstance(activity)
                                            .handleCommonAPIFailureWith(errorModel)
                                        actionStatusListener.onActionFailed(action, errorModel)

                                        TrackingService.addEvent(
                                            "Inventory_ScanSystems",
                                            "scan_failure"
                                        )

                                        // The failure state replaces the loading indicator and
                                        // also closes automatically after the delay.
                                        customDialog.showStatus(ActionStatus.FAILED,activity.getLocalString(action.actionFailureMsg, listOf(action.actionName)))
                                        delayAndCloseDialog(customDialog)
                                    }
                                })
                        }
                    },
                    onAuthFailure = {
                        SecurityUiHelper.handleAuthError(it.errorMsg, customDialog.rootView)
                        LogMaster.debug(
                            "InvActionsHandler",
                            "Device Authentication failed for inventory action: ${it.errorMsg}"
                        )
                    })
            }

        // The callbacks above act on whichever dialog is stored last, i.e. the one returned here
        customDialog = customDialogAdBuilder.build()
        return customDialog
    }

    private fun delayAndCloseDialog(
        customDialog: CustomDialog,
        delayMillis: Long = 2000
    ) {
        // Posting to the main looper makes the clear and dismiss run on the UI thread, whichever
        // thread delivered the API callback. The delay counts from the moment of posting.
        Handler(Looper.getMainLooper()).postDelayed({
            customDialog.clearStatus()
            customDialog.dismiss()
        }, delayMillis)
    }

    /**
     * Clears the status and dismisses the dialog at once, in the same order as the delayed version
     * but without waiting.
     */
    private fun closeDialog(customDialog: CustomDialog) {
        customDialog.clearStatus()
        customDialog.dismiss()
    }
}

/*
 * Runs a two-phase "clear app data" action for a set of devices or groups chosen by the
 * constructor's targetType. start() records an initiated event and launches server validation. A
 * positive applicable-device count hands control to onNavigateToPage, and the app selection
 * returns as a fragment result caught by the listener from setupResultListener, which then runs
 * the execution call. setupResultListener must therefore be registered before that result is
 * posted. Every outcome is shown as a snackbar on snackBarView, and onActionComplete fires only
 * after a successful execution.
 */
package com.calvodex.uem.mdmcore.inventory.actions.clearappdata

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.apptics.event_tracker.addEventWithErrorMsg
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.R
import com.calvodex.uem.module.mdm.datamodels.actions.ClearAppDataValidationResponseModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handler class for clear app data action in MDM module
 * Encapsulates all clear app data related logic and dependencies
 */
class ClearAppDataActionHandler(
    private val targetType: TargetType,
    private val targetIds: List<String>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val fragmentManager: FragmentManager,
    private val snackBarView: View,
    private val onActionComplete: () -> Unit,
    private val onNavigateToPage: ((TargetType, List<String>, String) -> Unit)? = null
) {
    companion object {
        /**
         * Used only when logging execution failures.
         */
        private const val TAG = "ClearAppDataAction"
    }

    /**
     * Chooses the analytics category, event names, repository calls and error wording at every
     * step.
     */
    enum class TargetType {
        DEVICE,
        GROUP
    }

    /**
     * Setup the fragment result listener for app selection
     */
    fun setupResultListener(lifecycleOwner: LifecycleOwner) {
        // FragmentManager delivers results for this key only while lifecycleOwner is at least
        // STARTED and drops the listener when it is destroyed, so the owner must outlive the
        // selection screen.
        fragmentManager.setFragmentResultListener(
            "clear_app_data_result",
            lifecycleOwner
        ) { _, bundle ->
            val selectedAppIds = bundle.getStringArrayList("selected_apps")
            // Keys "selected_apps" and "reason" must match what the selection screen puts into its
            // result bundle.
            val reason = bundle.getString("reason")
            
            // If either key is missing, the result is silently ignored and nothing runs. An empty
            // app list still goes through to execution.
            if (selectedAppIds != null && reason != null) {
                executeClearAppData(selectedAppIds, reason)
            }
        }
    }

    /**
     * Start clear app data action - entry point
     */
    fun start() {
        // Ids are joined with commas, so ["a","b"] is sent as "a,b".
        TrackingService.addEventWithMap(
            if (targetType == TargetType.DEVICE) "Device_Mgmt_Devices" else "Groups",
            if (targetType == TargetType.DEVICE) "device_clear_app_data_action_initiated" else "group_clear_app_data_action_initiated",
            hashMapOf(
                "target_ids" to targetIds.joinToString(","),
                "target_type" to targetType.name
            )
        )
        
        // Validate all targets first, then navigate
        validateClearAppData()
    }

    /**
     * Validate clear app data for selected targets
     */
    private fun validateClearAppData() {
        // The launch returns at once, so start() does not wait; the outcome arrives later through
        // the parser callbacks.
        coroutineScope.launch {
            when (targetType) {
                TargetType.DEVICE -> validateDeviceClearAppData()
                TargetType.GROUP -> validateGroupClearAppData()
            }
        }
    }

    /**
     * Validate clear app data for selected devices
     */
    private suspend fun validateDeviceClearAppData() {
        MDMRepository.validateMultipleDevicesClearAppData(targetIds, object : APIResponseParser<ClearAppDataValidationResponseModel> {
            override fun onSuccess(response: ClearAppDataValidationResponseModel) {
                // The count arrives as a string. null or non-numeric text such as "abc" becomes 0
                // and is reported as not applicable, while "3" leads to navigation.
                val applicableDevicesCount = response.clearAppData.applicableDevices?.toIntOrNull() ?: 0
                if (applicableDevicesCount > 0) {
                    navigateToAppSelectionPage()
                } else {
                    handleError("Clear app data is not applicable for selected device(s)")
                }
            }

            override fun onFailure(errorModel: ErrorModel) {
                // The device failure fallback reuses the not-applicable text, while the group path
                // below says "Failed to validate".
                val errorMessage = parseServerError(errorModel, "Clear app data is not applicable for selected device(s)")
                TrackingService.addEventWithErrorMsg("Device_Mgmt_Devices", "device_clear_app_data_action_failure", errorMessage)
                handleError(errorMessage)
            }
        })
    }

    /**
     * Validate clear app data for selected groups
     */
    private suspend fun validateGroupClearAppData() {
        // Mirrors the device path but calls the group endpoint and uses group-specific event names
        // and messages.
        MDMRepository.validateMultipleGroupsClearAppData(targetIds, object : APIResponseParser<ClearAppDataValidationResponseModel> {
            override fun onSuccess(response: ClearAppDataValidationResponseModel) {
                // Same parsing rule as the device path: only a count above zero continues to app
                // selection.
                val applicableDevicesCount = response.clearAppData.applicableDevices?.toIntOrNull() ?: 0
                if (applicableDevicesCount > 0) {
                    navigateToAppSelectionPage()
                } else {
                    handleError("Clear app data is not applicable for selected group(s)")
                }
            }

            override fun onFailure(errorModel: ErrorModel) {
                val errorMessage = parseServerError(errorModel, "Failed to validate clear app data for selected group(s)")
                TrackingService.addEventWithErrorMsg("Groups", "group_clear_app_data_action_failure", errorMessage)
                handleError(errorMessage)
            }
        })
    }

    /**
     * Navigate to app selection page
     */
    private fun navigateToAppSelectionPage() {
        // Without a navigation callback no selection can happen and no result will ever reach the
        // listener, so this is reported as an error instead.
        if (onNavigateToPage != null) {
            val actionTitle = context.getString(R.string.mdm_clear_app_data)
            onNavigateToPage.invoke(targetType, targetIds, actionTitle)
        } else {
            handleError("No apps available for clear app data")
        }
    }

    /**
     * Execute clear app data for selected apps
     */
    private fun executeClearAppData(selectedAppIds: List<String>, reason: String) {
        // The target ids come from the constructor, not the bundle, so they are the same ids that
        // were validated.
        coroutineScope.launch {
            when (targetType) {
                TargetType.DEVICE -> {
                    // The app count given to the listener feeds both the success event and the
                    // snackbar text; two apps produce "Clear app data initiated for 2 app(s)".
                    MDMRepository.executeMultipleDevicesClearAppData(targetIds, selectedAppIds, reason, createExecutionListener(selectedAppIds.size))
                }
                TargetType.GROUP -> {
                    MDMRepository.executeMultipleGroupsClearAppData(targetIds, selectedAppIds, reason, createExecutionListener(selectedAppIds.size))
                }
            }
        }
    }

    /**
     * Create API response listener for execution
     */
    private fun createExecutionListener(selectedAppsCount: Int): ApiResponseListener {
        return object : ApiResponseListener {
            override fun onSuccess(successResponse: SuccessResponse) {
                // The success event adds app_count to the same ids and type fields sent by
                // start().
                TrackingService.addEventWithMap(
                    if (targetType == TargetType.DEVICE) "Device_Mgmt_Devices" else "Groups",
                    if (targetType == TargetType.DEVICE) "device_clear_app_data_action_success" else "group_clear_app_data_action_success",
                    hashMapOf(
                        "target_ids" to targetIds.joinToString(","),
                        "target_type" to targetType.name,
                        "app_count" to selectedAppsCount.toString()
                    )
                )

                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    snackBarView,
                    "Clear app data initiated for $selectedAppsCount app(s)",
                    SnackBarType.SUCCESS
                )
                // Called only on success, after the snackbar is built, so the caller can close or
                // refresh its screen.
                onActionComplete()
            }

            /**
             * The failure path logs and shows an error but records no tracking event and does not
             * call onActionComplete.
             */
            override fun onFailure(errorModel: ErrorModel) {
                val errorMessage = parseServerError(errorModel, "Clear app data failed")
                LogMaster.error(TAG, errorMessage)
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    snackBarView,
                    errorMessage,
                    SnackBarType.ERROR
                )
            }
        }
    }

    /**
     * Parse server error using MDMCoreUtil
     * Falls back to provided default message if no server error message exists
     */
    private fun parseServerError(errorModel: ErrorModel, default: String): String {
        val serverError = errorModel.serverError
        // Validation and execution failures all pass through here, each with its own default text.
        val actualErrorMessage = serverError.actualError
        
        // An empty or whitespace-only server error skips parsing and returns the default directly.
        // Otherwise MDMCoreUtil gets the same default as its own fallback.
        return if (actualErrorMessage.isBlank()) {
            default
        } else {
            MDMCoreUtil.parseMDMErrorResponse(context, actualErrorMessage, default)
        }
    }

    /**
     * Handle error cases with consistent pattern
     */
    private fun handleError(errorMessage: String) {
        // Shared by validation failures and navigation problems. Unlike the execution failure
        // path, it does not log anything.
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            snackBarView,
            errorMessage,
            SnackBarType.ERROR
        )
    }
}

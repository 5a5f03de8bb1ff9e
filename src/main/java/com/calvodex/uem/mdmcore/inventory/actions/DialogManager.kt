/*
 * Builds or looks up confirmation dialogs for MDM inventory actions, either in core or through a
 * DialogProvider held in the companion object and shared by every instance. Each public method
 * first checks whether core handles the id. Single-device ids that match one of the core
 * MDMSupportedActions go to MDMInvActionsDialogManager, and DISASSOCIATE_GROUP for profiles is
 * built here. Everything else is forwarded to the provider with this instance's context, activity
 * and platform type. Forwarded requests log an error and return null while no provider is set. The
 * disassociate dialog calls MDMRepository on confirm, shows the outcome on the dialog, reports it
 * to the callback and then dismisses itself.
 */
package com.calvodex.uem.mdmcore.inventory.actions

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.actions.AddMembersToGroupRequestModel
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.R as uisdkR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Core wrapper exposed to all modules for creating dialogs.
 *
 * A host module registers a [DialogProvider] implementation once.
 * Dialogs for actions that are not handled in core are delegated to that provider.
 *
 * Usage:
 *  1) Register provider once:
 *     `DialogManager.dialogProvider = provider`
 *  2) Resolve instance wherever needed:
 *     `val manager = DialogManager.getInstance(context, activity, platformType)`
 *  3) Request a dialog:
 *     `manager.getDialog(actionId, deviceId, callback, groupMemberID)`.
 *
 * Supported APIs:
 * - [getDialog] for single-device action dialogs.
 * - [getDialog] for bulk-selected IDs.
 * - [getDialogForProfileActions] for profile actions.
 */
class DialogManager private constructor(
    val context: Context,
    private val activity: Activity,
    private val platformType: MDMEnumTypes.DevicePlatformType
) {
    /**
     * Tag passed to LogMaster for every error logged here.
     */
    private val className = "DialogManager"

    /**
     * The host implements this to supply dialogs that core does not build. Each method mirrors a
     * public method of the outer class, with context, activity and platform type prepended, and
     * its result, null included, goes straight back to the caller.
     */
    interface DialogProvider {
        fun getDialog(
            context: Context,
            activity: Activity,
            platformType: MDMEnumTypes.DevicePlatformType,
            dialogId: Int,
            ids: List<String>,
            onActionBtnClick: OnActionBtnClick?,
            additionalId: String?
        ): CustomDialog?

        fun getDialog(
            context: Context,
            activity: Activity,
            platformType: MDMEnumTypes.DevicePlatformType,
            dialogId: Int,
            deviceId: String,
            onActionBtnClick: OnActionBtnClick?,
            groupMemberID: String? = null
        ): CustomDialog?

        fun getDialogForProfileActions(
            context: Context,
            activity: Activity,
            platformType: MDMEnumTypes.DevicePlatformType,
            dialogId: Int,
            profiles: List<Any>,
            onActionBtnClick: OnActionBtnClick?,
            additionalId: List<String>
        ): CustomDialog?
    }

    companion object {
        /**
         * This is a single global slot, so a later assignment replaces the provider for all
         * instances. It stays null until a host sets it, and until then every delegated request
         * yields no dialog.
         */
        var dialogProvider: DialogProvider? = null

        fun getInstance(
            context: Context,
            activity: Activity,
            platformType: MDMEnumTypes.DevicePlatformType
        ): DialogManager {
            // A new manager is created on every call, and no instance is cached or reused.
            return DialogManager(context, activity, platformType)
        }

        /** Clears the shown status and dismisses the dialog after a short delay. */
        fun delayAndShowActionStatus(dialog: CustomDialog) {
            // The handler is posted to the main looper, so it runs on the UI thread whatever
            // thread calls it. It clears the status and then dismisses after 1500 ms, unless the
            // dialog has left by then (the screen rotated).
            Handler(Looper.getMainLooper()).postDelayed({
                if (!dialog.isAdded) return@postDelayed
                dialog.clearStatus()
                dialog.dismiss()
            }, 1500L)
        }

        /**
         * These dialog ids run consecutively from 607 to 620. In this class only
         * DISASSOCIATE_GROUP is handled directly; ASSOCIATE_PROFILE_DEVICE and
         * DELETE_MULTIPLE_DEVICE also decide which section MDMActionSectionMapper puts an action
         * in.
         */
        const val DELETE_USER = 607
        const val DELETE_MULTIPLE_USER = 608
        const val DELETE_MULTIPLE_DEVICE = 609
        const val DISASSOCIATE_PROFILE_GROUP = 610
        const val DISASSOCIATE_PROFILE_DEVICE = 611
        const val UPGRADE_PROFILE = 612
        const val DISASSOCIATE_GROUP = 613
        const val ASSOCIATE_PROFILE_DEVICE = 614
        const val ASSOCIATE_GROUP_WITH_DEVICE = 615
        const val CLEAR_APP_DATA_DEVICE = 616
        const val REMOVE_APPS_DEVICE = 617
        const val REMOVE_APPS_GROUP = 618
        const val UPDATE_APPS_GROUP = 619
        const val UPDATE_APPS_DEVICE = 620
    }


    /* Desc: Get confirmation Dialog for selected items (devices / users)
        dialogID: Dialog ID for which confirmation Dialog have to be returned
        ids: Referencing IDs (like device IDs)
        Return: the dialog, or null when no provider is configured
    */
    fun getDialog(
        dialogId: Int,
        ids: List<String>,
        onActionBtnClick: OnActionBtnClick?,
        additionalId: String?
    ): CustomDialog? {
        // Core handles nothing for lists of ids, so this overload depends entirely on the
        // provider.
        val provider = dialogProvider ?: run {
            LogMaster.error(className, "DialogProvider is not configured")
            return null
        }
        return provider.getDialog(
            this.context,
            this.activity,
            this.platformType,
            dialogId,
            ids,
            onActionBtnClick,
            additionalId
        )
    }


    fun getDialog(
        dialogId: Int,
        deviceId: String,
        onActionBtnClick: OnActionBtnClick?,
        groupMemberID: String? = null
    ): CustomDialog? {
        // Looks up the first action whose actionItemId equals the dialog id. When no entry
        // matches, deviceAction is null and the request falls through to the provider.
        val deviceAction = MDMSupportedActions.entries.find { it.actionItemId == dialogId }
        // The core check comes before the provider check, so core actions still get a dialog when
        // no provider is registered.
        if (deviceAction != null && isDeviceActionInCore(deviceAction)) {
            return MDMInvActionsDialogManager.getInstance(context, activity, platformType)
                .getMDMInvActionDialog(deviceAction, CoroutineScope(Dispatchers.Main), deviceId, null)
        }

        val provider = dialogProvider ?: run {
            LogMaster.error(className, "DialogProvider is not configured")
            return null
        }
        return provider.getDialog(
            this.context,
            this.activity,
            this.platformType,
            dialogId,
            deviceId,
            onActionBtnClick,
            groupMemberID
        )
    }

    /** Returns the dialog for MDM actions on profiles. */
    fun getDialogForProfileActions(
        dialogId: Int,
        profiles: List<Any>,
        onActionBtnClick: OnActionBtnClick?,
        additionalId: List<String>
    ): CustomDialog? {
        // Handled before the provider lookup, so this dialog works without a registered provider.
        if (dialogId == DISASSOCIATE_GROUP) {
            return getDisassociateGroupDialog(profiles, onActionBtnClick, additionalId)
        }

        val provider = dialogProvider ?: run {
            LogMaster.error(className, "DialogProvider is not configured")
            return null
        }
        return provider.getDialogForProfileActions(
            this.context,
            this.activity,
            this.platformType,
            dialogId,
            profiles,
            onActionBtnClick,
            additionalId
        )
    }

    private fun getDisassociateGroupDialog(
        profiles: List<Any>,
        onActionBtnClick: OnActionBtnClick?,
        additionalId: List<String>
    ): CustomDialog? {
        // Only String elements of profiles count as group ids, and other types are dropped
        // silently. For example, profiles ["g1", 5] gives groupIds ["g1"], and additionalId ["d1",
        // " "] gives deviceIds ["d1"].
        val groupIds = profiles.filterIsInstance<String>()
        val deviceIds = additionalId.filter { it.isNotBlank() }

        // The request needs at least one group and one device, so either list being empty means no
        // dialog is returned.
        if (groupIds.isEmpty() || deviceIds.isEmpty()) {
            LogMaster.error(
                className,
                "Invalid disassociate payload. groupIds=${groupIds.size}, deviceIds=${deviceIds.size}"
            )
            return null
        }

        val builder = CustomDialog.Builder()
            .setTitle(getLocalString(context, MDMFWResHub.strings.mdm_disassociate_groups))
            .setMessage(
                getLocalString(
                    context,
                    MDMFWResHub.strings.mdm_profiles_disassociate_group_confirmation
                )
            )
            .setNegativeButton(context.getString(R.string.mdm_common_cancel), null)
        // A first build gives the var a value so the positive-button lambda below can refer to it.
        // The lambda reads the var only when clicked, so it then sees the dialog assigned by the
        // second build.
        var dialog = builder.build()
        builder.setPositiveButtonBg(uisdkR.color.action_failed)
        builder.setPositiveButton(
            getLocalString(context, MDMFWResHub.strings.mdm_profiles_disassociate)
        ) {
            // Loading status is shown before the network call starts, so the user sees progress
            // right away.
            dialog.showStatus(ActionStatus.LOADING)

            // The request is launched from a fresh scope on the Main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                val request = AddMembersToGroupRequestModel(deviceIds, groupIds)
                MDMRepository.removeDeviceFromGroup(
                    request,
                    hashMapOf("service" to "mdm"),
                    HashMap<String, String>(),
                    object : ApiResponseListener {
                        override fun onFailure(errorModel: ErrorModel) {
                            // When the server's error text is blank, the generic server-error
                            // string is shown instead.
                            val errorMessage = errorModel.serverError.actualError
                                .takeIf { it.isNotBlank() }
                                ?: context.getString(R.string.mdm_error_server_error)

                            dialog.showStatus(ActionStatus.FAILED, errorMessage)
                            // Status is shown first, and then clearing and dismissal are scheduled
                            // 1500 ms later.
                            delayAndShowActionStatus(dialog)

                            // The callback is told at once, before the dialog is dismissed, and a
                            // null callback is skipped.
                            onActionBtnClick?.onActionFailed(
                                DISASSOCIATE_GROUP,
                                ErrorParser.toErrorHandler(errorModel)
                            )
                        }

                        override fun onSuccess(successResponse: SuccessResponse) {
                            dialog.showStatus(
                                ActionStatus.SUCCESS,
                                getLocalString(
                                    context,
                                    MDMFWResHub.strings.mdm_profiles_disassociate_group_success
                                )
                            )
                            delayAndShowActionStatus(dialog)

                            // Passes the server's message, not the localized text shown in the
                            // dialog.
                            onActionBtnClick?.onActionSuccess(
                                DISASSOCIATE_GROUP,
                                successResponse.actualMessage
                            )
                        }
                    }
                )
            }
        }
        // This second build is the dialog returned to the caller and the one the click handler
        // updates.
        dialog = builder.build()

        return dialog
    }

    /**
     * These 18 actions get their dialogs from MDMInvActionsDialogManager. Any other
     * MDMSupportedActions entry is sent to the provider, so adding a case here moves its dialog
     * into core.
     */
    private fun isDeviceActionInCore(action: MDMSupportedActions): Boolean {
        return when (action) {
            MDMSupportedActions.SCAN,
            MDMSupportedActions.REMOTE_LOCK,
            MDMSupportedActions.REMOTE_ALARM,
            MDMSupportedActions.CORPORATE_WIPE,
            MDMSupportedActions.COMPLETE_WIPE,
            MDMSupportedActions.CLEAR_PASSCODE,
            MDMSupportedActions.RESET_PASSCODE,
            MDMSupportedActions.RESTART,
            MDMSupportedActions.SHUTDOWN,
            MDMSupportedActions.LOCATE_DEVICE,
            MDMSupportedActions.ENABLE_LOST_MODE,
            MDMSupportedActions.DISABLE_LOST_MODE,
            MDMSupportedActions.PAUSE_KIOSK,
            MDMSupportedActions.RESUME_KIOSK,
            MDMSupportedActions.REMOTE_VIEW,
            MDMSupportedActions.REMOTE_CONTROL,
            MDMSupportedActions.DEPROVISION,
            MDMSupportedActions.RETURN_TO_SERVICE -> true
            else -> false
        }
    }

}

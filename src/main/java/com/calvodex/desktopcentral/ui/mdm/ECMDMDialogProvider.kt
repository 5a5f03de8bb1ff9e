/*
 * Supplies confirmation dialogs for MDM user, group, device-group and profile actions, chosen by a
 * numeric dialog id. Each of the three entry points picks a branch from dialogId, builds a request
 * model from the ids it was given, and hands buildActionDialog a suspend action that calls
 * MDMRepository with a listener. buildActionDialog ties that action to the positive button. For
 * ids listed by requiresAdditionalAuth it first asks AuthManager to re-authenticate, then shows a
 * loading status and runs the action in the activity's lifecycleScope. The listener's result
 * becomes a success or failure status on the dialog plus an OnActionBtnClick callback. Unknown ids
 * or missing inputs yield null instead of a dialog.
 */
package com.calvodex.desktopcentral.ui.mdm

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseSealed
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.actions.AddMembersToGroupRequestModel
import com.calvodex.uem.module.mdm.actions.GroupIDsRequestModel
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.actions.UserIDsRequestModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.snackbar.CommonSnackBarData
import com.zoho.assist.R
import kotlinx.coroutines.launch

/**
 * Implements the DialogProvider entry points; every one returns null for a dialogId it has no
 * branch for, so each overload handles only its own subset of ids.
 */
class ECMDMDialogProvider : DialogManager.DialogProvider {

    companion object {
        /**
         * These ids are compared in the when blocks below alongside MDMSupportedActions action
         * ids; if one of those ids ever equals a constant here, the branch written first in that
         * when wins.
         */
        private const val DELETE_MULTIPLE_USERS_ACTION_ID = 607

        private const val REMOVE_USERS_FROM_GROUP_ACTION_ID = 608
        private const val REMOVE_DEVICES_FROM_GROUP_ACTION_ID = 609

        private const val DISASSOCIATE_PROFILE_FROM_GROUP_ACTION_ID = 610
        private const val DISASSOCIATE_PROFILES_FROM_DEVICES_ACTION_ID = 611
        private const val UPGRADE_PROFILES_ACTION_ID = 612
    }

    /**
     * =====================================================================
     * DIALOG CREATION
     * =====================================================================
     */
    override fun getDialog(
        context: Context,
        activity: Activity,
        platformType: MDMEnumTypes.DevicePlatformType,
        dialogId: Int,
        ids: List<String>,
        onActionBtnClick: OnActionBtnClick?,
        additionalId: String?
    ): CustomDialog? {

        // Only the two group-removal ids and DELETE_GROUP are handled here; for example 607 passed
        // to this overload gives null, because that id is handled by the single-id overload.
        return when (dialogId) {

            // Remove users from a device group.
            // 'ids' contains the user IDs to remove; 'additionalId' is the group's server id.
            REMOVE_USERS_FROM_GROUP_ACTION_ID -> {
                // The confirmation message gets the number of selected ids as its argument, so
                // removing three users passes "3" into the localized string.
                buildActionDialog(
                    context,
                    title = getLocalString(context, MDMFWResHub.strings.mdm_groups_remove_users),
                    message = getLocalString(
                        context,
                        MDMFWResHub.strings.mdm_groups_remove_users_confirmation,
                        listOf(ids.size.toString())
                    ),
                    positiveText = context.getString(R.string.delete),
                    onActionBtnClick = onActionBtnClick,
                    dialogId = dialogId,
                    activity = activity
                ) { _, callback ->
                    val groupServerId = additionalId.orEmpty()
                    // A missing group id fails inside the action rather than before the dialog is
                    // built, so the user still confirms, sees the loading status and then a FAILED
                    // status with UNKNOWN_ERROR, and no request is sent.
                    if (groupServerId.isEmpty()) {
                        callback.onFailure(ErrorModel().copy(Enums.Error.UNKNOWN_ERROR))
                        return@buildActionDialog
                    }
                    // The user IDs go in memberIds and the single group id goes in groupIds.
                    // Removing devices builds the same request and calls the same repository
                    // method.
                    val requestModel = AddMembersToGroupRequestModel(
                        memberIds = ids,
                        groupIds = listOf(groupServerId)
                    )
                    // The dialog's listener is passed on as apiResponse, so the success or failure
                    // status shown depends on the repository invoking that listener.
                    MDMRepository.removeDeviceFromGroup(
                        addMembersToGroupRequestModel = requestModel,
                        apiResponse = callback
                    )
                }
            }

            // Remove devices from a device group.
            // 'ids' contains the device IDs to remove; 'additionalId' is the group's server id.
            REMOVE_DEVICES_FROM_GROUP_ACTION_ID -> {
                // Mirrors the remove-users branch; only the title, the confirmation string and the
                // meaning of ids differ.
                buildActionDialog(
                    context,
                    title = getLocalString(context, MDMFWResHub.strings.mdm_groups_remove_devices),
                    message = getLocalString(
                        context,
                        MDMFWResHub.strings.mdm_groups_remove_devices_confirmation,
                        listOf(ids.size.toString())
                    ),
                    positiveText = context.getString(R.string.delete),
                    onActionBtnClick = onActionBtnClick,
                    dialogId = dialogId,
                    activity = activity
                ) { _, callback ->
                    val groupServerId = additionalId.orEmpty()
                    // Same guard as for users: with no group id, the action reports UNKNOWN_ERROR
                    // through the listener and no request is built.
                    if (groupServerId.isEmpty()) {
                        callback.onFailure(ErrorModel().copy(Enums.Error.UNKNOWN_ERROR))
                        return@buildActionDialog
                    }
                    // Every selected device id goes into memberIds, while groupIds always holds
                    // the one group from additionalId.
                    val requestModel = AddMembersToGroupRequestModel(
                        memberIds = ids,
                        groupIds = listOf(groupServerId)
                    )
                    MDMRepository.removeDeviceFromGroup(
                        addMembersToGroupRequestModel = requestModel,
                        apiResponse = callback
                    )
                }
            }

            // All ids go into one GroupIDsRequestModel, so several groups are deleted by a single
            // request; the message is generic and shows no count.
            MDMSupportedActions.DELETE_GROUP.actionItemId -> {
                // Display Confirmation dialog box for deleting the group;
                buildActionDialog(
                    context,
                    title = getLocalString(context, MDMFWResHub.strings.mdmfw_group_delete_group),
                    message = getLocalString(context, MDMFWResHub.strings.mdmfw_group_delete_group_generic_confirmation),
                    positiveText = context.getString(R.string.delete),
                    onActionBtnClick = onActionBtnClick,
                    dialogId = dialogId,
                    activity = activity
                ) { _, callback ->
                    val groupIDsRequestModel = GroupIDsRequestModel(ids)
                    // Deleting a group is in requiresAdditionalAuth, so this call only runs after
                    // re-authentication succeeds.
                    MDMRepository.deleteGroup(
                        deleteGroupRequestModel = groupIDsRequestModel,
                        apiResponse = callback
                    )
                }
            }

            else -> null
        }
    }

    /**
     * Overload for actions on a single target: deviceId carries that target's id and groupMemberID
     * the optional member id.
     */
    override fun getDialog(
        context: Context,
        activity: Activity,
        platformType: MDMEnumTypes.DevicePlatformType,
        dialogId: Int,
        deviceId: String,
        onActionBtnClick: OnActionBtnClick?,
        groupMemberID: String?
    ): CustomDialog? {
        // Handles only DELETE_MULTIPLE_USERS_ACTION_ID and DELETE_GROUP_MEMBER here; any other id
        // returns null.
        return when (dialogId) {
            // Despite the multiple-users id, this path wraps the one deviceId in a single-element
            // list, so each dialog deletes exactly one user.
            DELETE_MULTIPLE_USERS_ACTION_ID -> {
                buildActionDialog(
                    context,
                    title = getLocalString(context, MDMFWResHub.strings.mdm_delete_user),
                    message = getLocalString(context, MDMFWResHub.strings.mdm_delete_user_confirmation),
                    positiveText = context.getString(R.string.delete),
                    onActionBtnClick = onActionBtnClick,
                    dialogId = dialogId,
                    activity = activity
                ) { _, callback ->
                    val requestModel = UserIDsRequestModel(listOf(deviceId))
                    MDMRepository.removeMultipleUser(
                        userIDsRequestModel = requestModel,
                        apiResponse = callback
                    )
                }
            }

            // Removing a member reuses removeDeviceFromGroup with the same request type as the
            // group-removal branches.
            MDMSupportedActions.DELETE_GROUP_MEMBER.actionItemId -> {
                // Display Confirmation dialog box for deleting the User from group;
                buildActionDialog(
                    context,
                    title = getLocalString(context, MDMFWResHub.strings.mdmfw_group_action_delete_member),
                    message = getLocalString(context, MDMFWResHub.strings.mdmfw_group_delete_member_confirmation),
                    positiveText = context.getString(R.string.delete),
                    onActionBtnClick = onActionBtnClick,
                    dialogId = dialogId,
                    activity = activity
                ) { _, callback ->
                    val groupMemberIdAsStr = groupMemberID.orEmpty()
                    // A null or empty member id fails inside the action with UNKNOWN_ERROR after
                    // the user has confirmed, and no request is sent.
                    if (groupMemberIdAsStr.isEmpty()) {
                        callback.onFailure(ErrorModel().copy(Enums.Error.UNKNOWN_ERROR))
                        return@buildActionDialog
                    }

                    // The single member id goes in memberIds and deviceId in groupIds, one element
                    // each.
                    val addMembersRequestModel = AddMembersToGroupRequestModel(
                        memberIds = listOf(groupMemberIdAsStr),
                        groupIds = listOf(deviceId)
                    )
                    MDMRepository.removeDeviceFromGroup(
                        addMembersToGroupRequestModel = addMembersRequestModel,
                        apiResponse = callback
                    )
                }
            }

            else -> null
        }
    }

    /**
     * =====================================================================
     * PROFILE / POLICY ACTIONS FLOW
     * =====================================================================
     */
    override fun getDialogForProfileActions(
        context: Context,
        activity: Activity,
        platformType: MDMEnumTypes.DevicePlatformType,
        dialogId: Int,
        profiles: List<Any>,
        onActionBtnClick: OnActionBtnClick?,
        additionalId: List<String>
    ): CustomDialog? {

        // Entries that are not ProfileObject are silently dropped; for example two ProfileObjects
        // and one String give a list of two.
        val profileList = profiles.filterIsInstance<ProfileObject>()
        // The first element of additionalId is passed as the group id for group disassociation and
        // upgrade, and as the device id for device disassociation.
        val deviceId = additionalId.firstOrNull().orEmpty()   // deviceId = first param

        // This check runs before dialogId is examined, so any profile action with no usable
        // profiles or an empty first id returns null and no dialog appears.
        if (profileList.isEmpty() || deviceId.isEmpty())
            return null

        // Ids other than the two disassociation ids and the upgrade id return null, even after the
        // checks above have passed.
        return when (dialogId) {

            // Both disassociation ids share one dialog; which repository call runs is chosen
            // inside the action by comparing dialogId again.
            DISASSOCIATE_PROFILE_FROM_GROUP_ACTION_ID,
            DISASSOCIATE_PROFILES_FROM_DEVICES_ACTION_ID -> {

                buildActionDialog(
                    context = context,
                    title = "Confirm Disassociation",
                    message = getLocalString(
                        context,
                        MDMFWResHub.strings.mdm_profiles_disassociate_profile_confirmation
                    ),
                    positiveText = context.getString(com.calvodex.uem.mdmcore.R.string.mdm_profiles_disassociate),
                    onActionBtnClick = onActionBtnClick,
                    dialogId = dialogId,
                    activity = activity
                ) { dialog, callback ->
                    val response = if (dialogId ==
                        DISASSOCIATE_PROFILE_FROM_GROUP_ACTION_ID ){
                        // Unlike the group-removal branches, these repository calls return an
                        // ApiResponseSealed as well as taking the listener, and that result is
                        // then routed through toCallback.
                        MDMRepository.disassociateProfileToGroup(
                            profileObject = profileList,
                            groupID = deviceId,
                            apiResponse = callback
                        )
                    }else MDMRepository.disassociateProfilesWithDevice(
                        profileObject = profileList,
                        deviceID = deviceId,
                        apiResponse = callback
                    )
                    // Turns the returned sealed response into a call on the same listener the
                    // dialog built, so the dialog's status follows that result.
                    toCallback(response,callback)

                }
            }

            // Upgrade is absent from requiresAdditionalAuth, so pressing the positive button runs
            // this action directly without re-authentication.
            UPGRADE_PROFILES_ACTION_ID -> {
                buildActionDialog(
                    context = context,
                    title = getLocalString(context,MDMFWResHub.strings.mdm_profiles_upgrade),
                    message = getLocalString(context,MDMFWResHub.strings.mdm_profiles_upgrade),
                    positiveText = getLocalString(context,MDMFWResHub.strings.mdm_profiles_upgrade),
                    onActionBtnClick = onActionBtnClick,
                    dialogId = dialogId,
                    activity = activity
                ) { dialog, callback ->
                    val response = MDMRepository.upgradeGroupsProfile(
                        profileObject = profileList,
                        groupID = deviceId,
                        apiResponse = callback
                    )
                    // The upgrade result is routed the same way as the disassociation result.
                    toCallback(response,callback)
                }
            }

            else -> null
        }
    }

    /**
     * ---------------------------------------------------------------------
     * COMMON DIALOG BUILDER (shared logic using MDM common authentication)
     * ---------------------------------------------------------------------
     * The positive button runs [executeAction], after re-authentication for destructive actions,
     * and the result is delivered through [OnActionBtnClick.onActionSuccess] / [OnActionBtnClick.onActionFailed].
     * Returns null if [activity] is not a LifecycleOwner.
     */
    private fun buildActionDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        onActionBtnClick: OnActionBtnClick?,
        dialogId: Int,
        activity: Activity,
        executeAction: suspend (dialog: CustomDialog, apiResponseListener: ApiResponseListener) -> Unit
    ): CustomDialog? {

        // lifecycleScope is needed to launch the action, so an activity that is not a
        // LifecycleOwner gets no dialog; coroutines launched there are cancelled when that
        // lifecycle is destroyed.
        val lifecycleOwner = activity as? LifecycleOwner ?: return null

        // The cancel button is given a null listener, so it adds no handler of its own.
        val dialogBuilder = CustomDialog.Builder()
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(context.getString(com.calvodex.uem.mdmcore.R.string.mdm_common_cancel), null)

        // Kotlin will not let the click lambda capture a var that is not yet initialized, so a
        // first build gives dialog a value; the lambda reads the variable when clicked and so sees
        // the dialog assigned by the final build.
        var dialog = dialogBuilder.build()

        // The background and positive button are set after the first build, so only the dialog
        // from the second build carries them.
        dialogBuilder.setPositiveButtonBg(com.calvodex.uem.uisdk.R.color.action_failed)
        dialogBuilder.setPositiveButton(text = positiveText) {
            // Wraps the request so it can run either right away or from the authentication success
            // callback; it shows LOADING first, then launches executeAction with a listener bound
            // to this dialog and dialogId.
            val performAction = {
                dialog.showStatus(ActionStatus.LOADING)

                lifecycleOwner.lifecycleScope.launch {
                    executeAction(
                        dialog,
                        object : ApiResponseListener {
                            override fun onSuccess(successResponse: SuccessResponse) {
                                // On success the dialog shows the server's message, DialogManager
                                // then handles the delayed status display, and the caller is told
                                // with the same dialogId and message.
                                dialog.showStatus(ActionStatus.SUCCESS, successResponse.actualMessage)
                                DialogManager.delayAndShowActionStatus(dialog)
                                onActionBtnClick?.onActionSuccess(dialogId, successResponse.actualMessage)
                            }

                            override fun onFailure(errorModel: ErrorModel) {
                                // The user-facing text is parsed from the server's error, while
                                // the caller gets an error handler built from the whole
                                // ErrorModel.
                                val errorMsg = MDMCoreUtil.parseMDMErrorResponse(
                                    context,
                                    errorModel.serverError.actualError
                                )
                                dialog.showStatus(ActionStatus.FAILED, errorMsg)
                                DialogManager.delayAndShowActionStatus(dialog)
                                onActionBtnClick?.onActionFailed(dialogId, ErrorParser.toErrorHandler(errorModel))
                            }
                        }
                    )
                }
            }

            // For example 609, removing devices, needs re-authentication while 612, upgrade, goes
            // straight to performAction.
            if (requiresAdditionalAuth(dialogId)) {
                val localPersistenceHelper = MDMCoreBuilder.localPersistenceHelper
                // Without a local persistence helper re-authentication cannot be attempted, so the
                // action never runs and an internal-error message is shown on the dialog instead.
                if (localPersistenceHelper != null) {
                    // Of the three callbacks passed, the first starts the app-lock screen, the
                    // second runs performAction, and the third shows the authentication error on
                    // the dialog's root view.
                    AuthManager.authenticateUser(
                        activity,
                        localPersistenceHelper,
                        MDMCoreBuilder.isDemo,
                        true,
                        MDMCoreBuilder.isAppLockConfigured(),
                        {
                            MDMCoreBuilder.startAppLockActivity?.invoke(activity)
                        },
                        {
                            performAction()
                        },
                        { authErrorHandler ->
                            SecurityUiHelper.handleAuthError(authErrorHandler.errorMsg, dialog.rootView)
                        }
                    )
                } else {
                    val errorMsg = context.getString(CommonSnackBarData.INTERNAL_ERROR.snackBarMessage)
                    dialog.rootView.let { rootView ->
                        SecurityUiHelper.handleAuthError(errorMsg, rootView)
                    }
                }
            } else {
                performAction()
            }
        }
        // This second build is the dialog that is returned and that the click handler refers to.
        dialog = dialogBuilder.build()

        return dialog
    }

    /**
     * Converts a sealed API response into listener callbacks.
     */
    fun toCallback(response: ApiResponseSealed, callback: ApiResponseListener) {
        // The when has a branch for each of the two response types, so each response calls exactly
        // one listener method, passing the Success data or the Error's error.
        when (response) {
            is ApiResponseSealed.Success -> callback.onSuccess(response.data)
            is ApiResponseSealed.Error -> callback.onFailure(response.error)
        }
    }

    /**
     * Destructive user/group actions that require re-authentication before they run.
     * Upgrading profiles ([UPGRADE_PROFILES_ACTION_ID]) does not require re-authentication.
     */
    private fun requiresAdditionalAuth(dialogId: Int): Boolean = when (dialogId) {
        // Every id handled by the two getDialog overloads and both disassociation ids return true;
        // UPGRADE_PROFILES_ACTION_ID and any other id fall through to false.
        DELETE_MULTIPLE_USERS_ACTION_ID,
        REMOVE_USERS_FROM_GROUP_ACTION_ID,
        REMOVE_DEVICES_FROM_GROUP_ACTION_ID,
        MDMSupportedActions.DELETE_GROUP.actionItemId,
        MDMSupportedActions.DELETE_GROUP_MEMBER.actionItemId,
        DISASSOCIATE_PROFILE_FROM_GROUP_ACTION_ID,
        DISASSOCIATE_PROFILES_FROM_DEVICES_ACTION_ID -> true
        else -> false
    }
}

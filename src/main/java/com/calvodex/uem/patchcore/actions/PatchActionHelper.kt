/*
 * Works out which patch and device actions the signed-in user may see, and turns each action into
 * a titled, iconed list item. Permission checks come from PatchCoreBuilder. Patch actions also
 * depend on the approval mode, the approval-status id and the patch platform. getApprovalSettings
 * fetches the server's approval mode in the background and stores it in manualPatchApproval;
 * getPatchActions instead takes the mode as a parameter. The selection checks confirm that
 * selected devices or patches share a platform and have missing items, and the two dialog builders
 * show mismatch or empty-selection messages chosen by ActionType. State sits on a singleton
 * object, so every caller in the process shares it.
 */
package com.calvodex.uem.patchcore.actions

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.ResourceData
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.module.pmp.datamodel.dcapi.approvalsettings.ApprovalSettingsDCAPIModel
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusDCAPI
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusLegacyAPI
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object PatchActionHelper {

    /**
     * Stays null until a getApprovalSettings call succeeds, and keeps its previous value when a
     * call fails.
     */
    var manualPatchApproval: Boolean? = null
    var syncTestGroupList = false

    /**
     * Returns at once; manualPatchApproval is only updated later, from inside the coroutine
     * launched in the given scope, so reading it straight after this call may still give null.
     */
    fun getApprovalSettings(viewModelScope: CoroutineScope) {
        viewModelScope.launch {
            var headerMap = hashMapOf("Accept" to "*/*")
            PMPRepository.approvalSettingsDCAPI(
                headers = headerMap,
                apiResponseParser = object : APIResponseParser<ApprovalSettingsDCAPIModel> {
                    override fun onSuccess(response: ApprovalSettingsDCAPIModel) {
                        LogMaster.info("Approval Settings", "Success")
                        // The comparison ignores case: "Manual" gives true, "Automatic" gives
                        // false, and a null patchApproval gives false rather than null.
                        manualPatchApproval =
                            response.patchApproval?.lowercase()?.equals("manual") == true
                    }

                    // A failure is only logged, so callers cannot tell a failed fetch from one
                    // that has not finished.
                    override fun onFailure(errorModel: ErrorModel) {
                        LogMaster.error(
                            "Approval Settings",
                            errorModel.serverError.actualError
                        )
                    }

                })
        }
    }

    /**
     * Access to the test group is gated by patch read permission, not by a write permission.
     */
    fun doesUserHaveAccessToTestGroup() = PatchCoreBuilder.hasPatchReadPermission()

    private fun isUserEntitledToPerformSoMAction() = PatchCoreBuilder.hasSOMWritePermission()

    fun isUserEntitledToPerformToolsAction() = PatchCoreBuilder.hasToolsPMWritePermission()

    fun isUserEntitledToPerformPatchAction() = PatchCoreBuilder.hasPatchWritePermission()

    fun isUserEntitledToPerformPatchAdminActions() = PatchCoreBuilder.hasPatchAdminPermission()

    /**
     * True when any one of the tools, SoM or patch write permissions is held; the checks stop at
     * the first one that passes.
     */
    fun isUserEntitledToPerformDeviceAction() = isUserEntitledToPerformToolsAction()
            || isUserEntitledToPerformSoMAction()
            || isUserEntitledToPerformPatchAction()

    /**
     * Without patch write permission the list is empty. Otherwise PATCH_SCAN comes first, followed
     * by DEPLOY_PATCH only when missing patches exist.
     */
    fun getPatchBasedDeviceAction(isMissingPatchesPresent: Boolean): List<PMPSupportedActions> {
        val operations: MutableList<PMPSupportedActions> = mutableListOf()
        if (PatchActionHelper.isUserEntitledToPerformPatchAction()) {
            operations.add(PMPSupportedActions.PATCH_SCAN)

            if (isMissingPatchesPresent) {
                operations.add(PMPSupportedActions.DEPLOY_PATCH)
            }
        }
        return operations
    }

    /**
     * The list item keeps the action's actionItemId, so a tap can be mapped back to the same
     * PMPSupportedActions entry.
     */
    fun getPatchActionListModelForDevices(
        context: Context,
        action: PMPSupportedActions
    ): ActionsListItemDetails {
        val model = ListItemDetails(
            primaryText = getActionTitle(context = context, action = action),
            icon = action.actionIcon()
        )
        return ActionsListItemDetails(actionItemId = action.actionItemId, itemDetails = model)
    }

    /**
     * Order of the result: DEPLOY_PATCH, then the approval actions, then DOWNLOAD. Example: manual
     * mode, "DC_API", approved id, non-Linux, deploy shown and not cloud gives [DEPLOY_PATCH,
     * UN_APPROVE, DECLINE, DOWNLOAD].
     */
    fun getPatchActions(
        isManualApprovalSettings: Boolean?, apiVersion: String,
        patchApproveId: String,
        toShowDeployAction: Boolean,
        patchPlatform:OSPlatformType?=null
    ): List<PMPSupportedActions> {
        val operations: MutableList<PMPSupportedActions> = mutableListOf()
        // A null patchPlatform counts as non-Linux, so DECLINE can still be offered.
        val isLinuxPatch = patchPlatform==OSPlatformType.LINUX

        if (PatchActionHelper.isUserEntitledToPerformPatchAction()) {

            if (toShowDeployAction){
                operations.add(PMPSupportedActions.DEPLOY_PATCH)
            }

            // When the approval mode is unknown (null), neither approval actions nor DECLINE are
            // added.
            if (isManualApprovalSettings != null) {
                if (isManualApprovalSettings == true) {
                    // Matching is exact and case-sensitive; any other apiVersion string falls
                    // through to the legacy status ids.
                    if (apiVersion == "DC_API") {
                        operations.addAll(getPatchApprovalActionsForDCAPI(patchApproveId = patchApproveId, isLinuxPatch = isLinuxPatch))
                    } else {
                        operations.addAll(getPatchApprovalActionsForLegacyAPI(patchApproveId = patchApproveId, isLinuxPatch = isLinuxPatch))
                    }
                }
                else{
                    // In automatic approval mode DECLINE is the only approval-related action, and
                    // Linux patches get none.
                    if (!isLinuxPatch){
                        operations.add(PMPSupportedActions.DECLINE)
                    }

                }
            }

            // Download is offered only when PatchCoreBuilder.isCloud is false.
            if (!PatchCoreBuilder.isCloud) {
                operations.add(PMPSupportedActions.DOWNLOAD)
            }
        }
        return operations
    }

    /**
     * Approved maps to UN_APPROVE and not-approved maps to APPROVE, each with DECLINE unless the
     * patch is Linux. Any other id gives APPROVE plus UN_APPROVE whatever the platform, with no
     * DECLINE.
     */
    private fun getPatchApprovalActionsForDCAPI(patchApproveId: String, isLinuxPatch:Boolean = false): List<PMPSupportedActions> {
        return when (patchApproveId) {
            ApprovalStatusDCAPI.APPROVED.getId() -> {
                if (isLinuxPatch)
                    listOf(PMPSupportedActions.UN_APPROVE)
                else
                    listOf(PMPSupportedActions.UN_APPROVE, PMPSupportedActions.DECLINE)

            }
            ApprovalStatusDCAPI.NOT_APPROVED.getId() -> {
                if (isLinuxPatch)
                    listOf(PMPSupportedActions.APPROVE)
                else
                    listOf(PMPSupportedActions.APPROVE, PMPSupportedActions.DECLINE)
            }
            else -> {
                listOf(PMPSupportedActions.APPROVE, PMPSupportedActions.UN_APPROVE)
            }
        }
    }

    /**
     * Same table as the DC API variant, but it compares patchApproveId against the legacy status
     * ids.
     */
    private fun getPatchApprovalActionsForLegacyAPI(patchApproveId: String,  isLinuxPatch:Boolean = false): List<PMPSupportedActions> {
        return when (patchApproveId) {
            ApprovalStatusLegacyAPI.APPROVED.getId() -> {
                if (isLinuxPatch)
                    listOf(PMPSupportedActions.UN_APPROVE)
                else
                    listOf(PMPSupportedActions.UN_APPROVE, PMPSupportedActions.DECLINE)

            }
            ApprovalStatusLegacyAPI.NOT_APPROVED.getId() -> {
                if (isLinuxPatch)
                    listOf(PMPSupportedActions.APPROVE)
                else
                    listOf(PMPSupportedActions.APPROVE, PMPSupportedActions.DECLINE)
            }
            else -> {
                listOf(PMPSupportedActions.APPROVE, PMPSupportedActions.UN_APPROVE)
            }
        }
    }

    // True only when every resource shares one known platform and has missing patches.
    fun ensureSamePlatformForPatch(resourceSet: Set<ResourceData>): Boolean {
        // An empty set gives false, so a deploy is never allowed with no resources selected.
        return when {
            resourceSet.isEmpty() -> false
            // A single resource passes on its missing-patch count alone; its platformType is not
            // read here.
            resourceSet.size == 1 -> Utilities.toCheckedLong(resourceSet.toList()[0].missingPatches) != 0L
            else -> {
                val resourceList = resourceSet.toList()
                // If the first resource has no platform, the whole set fails, because there is
                // nothing to compare against.
                val primaryPlatformType = resourceList[0].platformType?: return false
                // Starts at index 1 because element 0 is the reference platform; element 0's own
                // missing-patch count is not checked in this branch.
                for (i in 1 until resourceList.size) {
                    if (resourceList[i].platformType != primaryPlatformType || Utilities.toCheckedLong(resourceList[i].missingPatches) == 0L )
                        return false
                }
                return true
            }
        }
    }

    /**
     * Applies the platform rule of ensureSamePlatformForPatch to patches, using missingSystems as
     * the count that must be non-zero.
     */
    fun checkDeployPatchCriteria(dataSet: Set<ApplicablePatches>): Boolean {
        return when {
            dataSet.isEmpty() -> false
            // One patch passes when its missingSystems is not zero; its platform is not read.
            dataSet.size == 1 -> Utilities.toCheckedLong(dataSet.toList()[0].missingSystems) != 0L
            else -> {
                val resourceList = dataSet.toList()
                val primaryPlatformType = resourceList[0].platformType?: return false
                // Starts at 0, so the first patch is compared with itself for platform and also
                // has its missingSystems checked. Example: two WINDOWS patches with 3 and 0
                // missing systems give false.
                for (i in 0 until resourceList.size) {
                    if (resourceList[i].platformType != primaryPlatformType || Utilities.toCheckedLong(resourceList[i].missingSystems) == 0L )
                        return false
                }
                return true
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK to close it. The all-caps change
     * is made on the button returned after show(), since AlertDialog creates its buttons only once
     * it is shown.
     */
    fun buildPlatformMismatchDialog(activity: Activity, actionType: ActionType) {
        MaterialAlertDialogBuilder(activity, R.style.UEMMaterialAlertDialogStyle)
            .setCancelable(false)
            .setTitle(
                activity.getString(
                    if (actionType == ActionType.PATCH) com.calvodex.uem.patchcore.R.string.patch_deploy_platform_mismatch_error_patch_title else com.calvodex.uem.patchcore.R.string.patch_deploy_platform_mismatch_error_device_title
                )
            )
            .setMessage(
                activity.getString(
                    if (actionType == ActionType.PATCH) com.calvodex.uem.patchcore.R.string.patch_deploy_platform_mismatch_error_patch_content else com.calvodex.uem.patchcore.R.string.patch_deploy_platform_mismatch_error_device_content
                )
            )
            .setPositiveButton(activity.getString(R.string.ui_sdk_common_ok)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setAllCaps(false)
    }

    /**
     * Built like the platform-mismatch dialog, except that back or an outside tap can also dismiss
     * it.
     */
    fun buildEmptySelectionDialog(activity: Activity, actionType: ActionType) {
        MaterialAlertDialogBuilder(activity, R.style.UEMMaterialAlertDialogStyle)
            .setCancelable(true)
            .setTitle(
                activity.getString(
                    if (actionType == ActionType.PATCH) com.calvodex.uem.patchcore.R.string.empty_patch_list_for_actions_title else com.calvodex.uem.patchcore.R.string.empty_device_list_for_actions_title
                )
            )
            .setMessage(
                activity.getString(
                    if (actionType == ActionType.PATCH) com.calvodex.uem.patchcore.R.string.empty_patch_list_for_actions_content else com.calvodex.uem.patchcore.R.string.empty_device_list_for_actions_content
                )
            )
            .setPositiveButton(activity.getString(R.string.ui_sdk_common_ok)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setAllCaps(false)
    }

    /**
     * Only the two scan actions read patchcore string resources; every other action resolves its
     * actionDisplayName through getLocalString.
     */
    fun getActionTitle(context: Context, action: PMPSupportedActions): String {
        return if (action == PMPSupportedActions.PATCH_SCAN_ALL) {
            context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_action_patchScanAll_title)
        } else if (action == PMPSupportedActions.PATCH_SCAN) {
            context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_action_patchScan_title)
        } else {
            context.getLocalString(action.actionDisplayName)
        }
    }

    /**
     * The when has no else branch, so adding a constant to PMPSupportedActions will not compile
     * until that constant is given an icon here.
     */
    fun PMPSupportedActions.actionIcon(): Int {
        return when (this) {
            PMPSupportedActions.DOWNLOAD -> com.calvodex.uem.patchcore.R.drawable.ic_patch_download_action_icon
            PMPSupportedActions.DECLINE -> com.calvodex.uem.patchcore.R.drawable.ic_patch_decline_action_icon
            PMPSupportedActions.APPROVE -> com.calvodex.uem.patchcore.R.drawable.ic_patch_approve_action_icon
            PMPSupportedActions.UN_APPROVE -> com.calvodex.uem.patchcore.R.drawable.ic_patch_unapprove_action_icon
            PMPSupportedActions.DEPLOY_PATCH -> com.calvodex.uem.patchcore.R.drawable.ic_deploy_patch_action_icon
            PMPSupportedActions.PATCH_SCAN, PMPSupportedActions.PATCH_SCAN_ALL ->
                com.calvodex.uem.patchcore.R.drawable.ic_patch_scan_action_icon
            PMPSupportedActions.PATCH_TEST_GROUP_SUSPEND -> com.calvodex.uem.patchcore.R.drawable.apd_action_suspend
            PMPSupportedActions.PATCH_TEST_GROUP_RESUME -> com.calvodex.uem.patchcore.R.drawable.apd_action_resume
            PMPSupportedActions.PATCH_TEST_GROUP_DELETE -> com.calvodex.uem.patchcore.R.drawable.apd_action_delete
        }
    }

    /**
     * The id lets an ActionType travel as a plain Int and be restored with getActionTypeByID.
     */
    enum class ActionType(val id: Int) {
        DEVICE(0),
        PATCH(1);

        companion object{
            /**
             * Only id 0 maps to DEVICE; every other value, such as 5, maps to PATCH.
             */
            fun getActionTypeByID(id:Int):ActionType{
                return if (id == DEVICE.id){
                    DEVICE
                }else{
                    PATCH
                }
            }
        }
    }

}

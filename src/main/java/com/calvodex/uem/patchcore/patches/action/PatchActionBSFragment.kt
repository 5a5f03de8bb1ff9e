/*
 * Shows the actions for one patch in a bottom sheet and runs the one the user taps. newInstance
 * packs the patch fields into arguments, and onCreateView reads them back, asks PatchActionHelper
 * for the actions and lists them. A tap goes through startPatchAction, which the detail menu also
 * uses, and the outcome is reported to PatchActionsTracker. The sheet closes only when an action
 * succeeds.
 */
package com.calvodex.uem.patchcore.patches.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.helper.filters.Severity
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.patches.detail.viewpager.startPatchAction
import com.calvodex.uem.patchcore.tracker.PatchActionsTracker
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.CommonActionsListBSAdapter
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.base.dialog.AlertDialogUtils
import com.calvodex.uem.uisdk.databinding.FragmentCommonActionBottomSheetBinding

/**
 * The patch actions as a sheet, for tablets, where the detail screen has no options menu.
 */
class PatchActionBSFragment : AlertDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCommonActionBottomSheetBinding.inflate(inflater, container, false)
        AlertDialogUtils.roundedCorner(this)
        binding.actionsTitleTv.text = getString(R.string.ui_sdk_common_actions)
        val args = requireArguments()
        val patchId = args.getString(PATCH_ID).orEmpty()
        val description = args.getString(PATCH_DESCRIPTION).orEmpty()
        // A null platform is stored as no string, so the name read back here is empty.
        val platform = OSPlatformType.setOSPlatformTypeByName(args.getString(PLATFORM).orEmpty())
        // MANUAL_APPROVAL is written only when newInstance got a non-null value, so containsKey
        // distinguishes an unknown setting (passed as null) from false.
        val actions = PatchActionHelper.getPatchActions(
            if (args.containsKey(MANUAL_APPROVAL)) args.getBoolean(MANUAL_APPROVAL) else null,
            args.getString(API_VERSION).orEmpty(), args.getString(APPROVAL_ID).orEmpty(),
            args.getBoolean(HAS_MISSING), platform
        )
        // Positions index actions directly because the adapter's list is built from the same list
        // in the same order.
        val adapter = CommonActionsListBSAdapter { position ->
            val action = actions[position]
            // Counted as initiated before startPatchAction runs, so an action the user then
            // cancels in its confirmation dialog is still tracked as started.
            PatchActionsTracker.monitorInitiated(action)
            startPatchAction(this, action, patchId, description, platform, object : ActionStatusListener {
                override fun onActionSuccess(action: ActionsInterface, response: String) {
                    // The cast relies on the listener being called only with patch actions.
                    PatchActionsTracker.monitorSuccess(action as PMPSupportedActions)
                    // Allows state loss because the result can arrive after the activity has saved
                    // its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss()
                }

                override fun onActionFailed(action: ActionsInterface, errorModel: ErrorModel) {
                    // On failure the sheet stays open, so the user can try another action.
                    PatchActionsTracker.monitorFailure(action as PMPSupportedActions, errorModel.serverError.actualError)
                }
            })
        }
        binding.recyclerView.adapter = adapter
        adapter.setList(actions.map { PatchActionHelper.getPatchActionListModelForDevices(requireContext(), it) })
        // The empty view appears when the user is offered no action at all.
        binding.emptyViewActions.root.isVisible = actions.isEmpty()
        binding.needMoreActionsFooter.isVisible = false
        return binding.root
    }

    companion object {
        private const val PATCH_ID = "PATCH_ID"
        private const val PATCH_DESCRIPTION = "PATCH_DESCRIPTION"
        private const val PLATFORM = "PLATFORM"
        private const val APPROVAL_ID = "APPROVAL_ID"
        private const val SEVERITY = "SEVERITY"
        private const val API_VERSION = "API_VERSION"
        private const val HAS_MISSING = "HAS_MISSING"
        private const val MANUAL_APPROVAL = "MANUAL_APPROVAL"

        /**
         * Packs the values under the keys above. The API version is stored as its enum name and
         * the platform as its platformName, which onCreateView turns back into a platform type.
         */
        fun newInstance(
            patchId: String,
            patchDescription: String,
            platformType: OSPlatformType?,
            approvalId: String,
            severity: Severity,
            apiVersion: APIVersion,
            hasMissingSystems: Boolean,
            manualPatchApproval: Boolean?
        ) = PatchActionBSFragment().apply {
            arguments = bundleOf(
                PATCH_ID to patchId, PATCH_DESCRIPTION to patchDescription, PLATFORM to platformType?.platformName,
                APPROVAL_ID to approvalId, SEVERITY to severity.id, API_VERSION to apiVersion.name, HAS_MISSING to hasMissingSystems
            ).apply { manualPatchApproval?.let { putBoolean(MANUAL_APPROVAL, it) } }
        }
    }
}

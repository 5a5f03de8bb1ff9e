/*
 * Builds the detail screen's action menu and starts the action the user picks. onCreateMenu asks
 * PatchActionHelper for the actions that fit the approval setting and the patch's state, and gives
 * each one a fixed menu id. onMenuItemSelected maps the id back through the fragment and calls
 * startPatchAction, which the tablet bottom sheet also uses. Deploy opens the deploy screen with
 * this patch preselected; every other action goes through a PatchActionHandler confirmation
 * dialog.
 */
package com.calvodex.uem.patchcore.patches.detail.viewpager

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.actions.PatchActionHandler
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.actions.deploypatch.DeployPatchViewModel
import com.calvodex.uem.uisdk.dto.ListItemModel

/**
 * The patch actions in the detail screen's menu, by approval settings and the patch's state.
 */
internal class PatchMenuProvider(
    private val patchInfo: ApplicablePatches,
    private val fragment: PatchDetailViewPagerFragment
) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The patch counts as missing somewhere when missingSystems, read with toCheckedInt, is
        // above zero. For example, "3" passes true and "0" passes false.
        PatchActionHelper.getPatchActions(
            PatchActionHelper.manualPatchApproval, APIVersion.DC_API.name, patchInfo.patchApprovalStatus.id,
            Utilities.toCheckedInt(patchInfo.missingSystems) > 0, patchInfo.platformType
        ).forEachIndexed { order, action ->
            menu.add(Menu.NONE, menuIdFor(action), order, PatchActionHelper.getActionTitle(fragment.requireContext(), action))
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // An id the fragment does not map returns false, so other menu providers can handle it.
        val action = fragment.getActionForID(menuItem.itemId) ?: return false
        startPatchAction(fragment, action, patchInfo.patchId, patchInfo.patchDescription, patchInfo.platformType, fragment.handleActionResponse())
        return true
    }

    /**
     * Any action other than these four shares the deploy id.
     */
    private fun menuIdFor(action: PMPSupportedActions) = when (action) {
        PMPSupportedActions.APPROVE -> R.id.approve_patch_detail
        PMPSupportedActions.UN_APPROVE -> R.id.unapprove_patch_detail
        PMPSupportedActions.DECLINE -> R.id.decline_patch_detail
        PMPSupportedActions.DOWNLOAD -> R.id.download_patch_detail
        else -> R.id.deploy_patch_detail
    }
}

/**
 * Deploy opens the deploy screen with this patch picked; every other action asks for
 * confirmation and is sent.
 */
internal fun startPatchAction(
    fragment: Fragment,
    action: PMPSupportedActions,
    patchId: String,
    patchDescription: String,
    platformType: OSPlatformType?,
    listener: ActionStatusListener
) {
    if (action == PMPSupportedActions.DEPLOY_PATCH) {
        // activityViewModels on the given fragment yields the activity's instance, the same one
        // PatchFragment fills for a multi-patch deploy.
        val deployPatchViewModel: DeployPatchViewModel by fragment.activityViewModels()
        // Only the id and description are set, with no secondary text or icon.
        deployPatchViewModel.patchesList.value = false to listOf(
            ListItemModel(id = patchId, primaryInfo = patchDescription, secondaryInfo = null, iconBg = null, icon = null, isChecked = true)
        )
        deployPatchViewModel.setPlatformChosen(platformType)
        // The listener is not used on this path.
        fragment.findNavController().navigate(R.id.deployPatchFragment, bundleOf("originScreen" to "Patch"))
    } else {
        // The dialog is shown on the fragment's parent fragment manager and receives the patch as
        // a one-item id list.
        PatchActionHandler.getInstance(fragment.requireActivity(), fragment.lifecycleScope)
            .getDialogForPatchAction(action, listOf(patchId), patchDescription, listener)
            .show(fragment.parentFragmentManager, "PatchActionDialog")
    }
}

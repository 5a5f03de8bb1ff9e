/*
 * Shows the detail screen for one applicable patch, which arrives as a JSON string navigation
 * argument, in a two-tab pager with an overview tab and a computers tab. After the JSON is
 * decoded, setup splits by device: on phones, entitled users get patch actions through an activity
 * menu provider; on tablets, the shared tablet activity config gets an enable check and a click
 * handler that opens the patch action bottom sheet. onPause disables that tablet button, and
 * onResume re-enables it once it has been configured. Action results come back through the
 * listener from handleActionResponse and become success or error snackbars plus tracker calls.
 */
package com.calvodex.uem.patchcore.patches.detail.viewpager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.actions.deploypatch.DeployPatchViewModel
import com.calvodex.uem.patchcore.patches.action.PatchActionBSFragment
import com.calvodex.uem.patchcore.patches.detail.PatchDetailViewModel
import com.calvodex.uem.patchcore.tracker.PatchActionsTracker
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import com.calvodex.uem.uisdk.databinding.FragmentDetailViewPagerBinding

internal class PatchDetailViewPagerFragment : Fragment() {

    private var _binding: FragmentDetailViewPagerBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private lateinit var patchDetailStateAdapter: PatchDetailStateAdapter
    /**
     * Set only in the tablet branch after a successful decode, so onResume re-installs the enable
     * check only when a click handler was actually registered.
     */
    private var tabletMenuConfigured = false

    private val safeArgs: PatchDetailViewPagerFragmentArgs by navArgs()
    private val patchDetailViewModel: PatchDetailViewModel by viewModels()
    val deployPatchViewModel: DeployPatchViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDetailViewPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        patchDetailStateAdapter = PatchDetailStateAdapter(this)
        binding.detailsViewPager.adapter = patchDetailStateAdapter
        val patchDetailSerializable = safeArgs.patchDetail

        // Lenient mode accepts relaxed JSON such as unquoted keys and string values.
        val decodeJson = Json { isLenient = true }

        // A decode failure is logged and yields null, which skips all remaining setup: no tab
        // titles, no menu and no tablet handlers, although the adapter is already attached.
        val deviceInfo: ApplicablePatches? = try {
            decodeJson.decodeFromString<ApplicablePatches>(patchDetailSerializable)
        } catch (e: SerializationException) {
            LogMaster.error("Decode Exception", e.toString())
            null
        }

        if (deviceInfo != null) {
            val tabletActivityConfig = PatchCoreBuilder.tabletActivityConfig
            tabletActivityConfig?.setDetailToolBarText(null, deviceInfo.patchDescription)

            val missingComputersCount = Utilities.toCheckedInt(deviceInfo.missingSystems)
            // Example: 3 installed, 1 failed and 2 missing give 6, so the computers tab reads its
            // title followed by "(6)".
            val totalApplicableComputers =
                Utilities.toCheckedInt(deviceInfo.installedSystems) + Utilities.toCheckedInt(deviceInfo.failedSystems) + missingComputersCount

            // Count suffix for the computers tab, omitted when there are none
            val computerNumber =
                if (totalApplicableComputers > 0) {
                    "($totalApplicableComputers)"
                } else {
                    ""
                }

            // The adapter receives the raw JSON string, not the decoded object.
            patchDetailStateAdapter.setData(safeArgs.patchDetail)
            // attach() needs the pager to already have an adapter, which is why the adapter is set
            // at the start of onViewCreated; positions other than 0 and 1 stay unlabeled.
            TabLayoutMediator(binding.detailsTabLayout, binding.detailsViewPager) { tab, position ->
                if (position == 0) {
                    tab.text = getString(R.string.pmpcore_patch_detail_title_overview)
                } else if (position == 1) {
                    tab.text =
                        getString(R.string.pmpcore_summary_computer_summary) + computerNumber
                }
            }.attach()

            // On phones, entitlement is checked once here, so users who are not entitled get no
            // action menu for this view.
            if (!TabletUtils.isTablet(resources)) {
                if (PatchActionHelper.isUserEntitledToPerformPatchAction()) {
                    showPatchMenuActions(deviceInfo)
                }
            } else {

                tabletMenuConfigured = true
                val tabletConfig = PatchCoreBuilder.tabletActivityConfig
                // The config evaluates this lambda when it needs the enabled state, so entitlement
                // and the tablet check are read at that moment rather than at setup.
                tabletConfig?.setTabletDetailMenuButtonEnabled {

                    if (!PatchActionHelper.isUserEntitledToPerformPatchAction()) return@setTabletDetailMenuButtonEnabled false
                    if (TabletUtils.isTablet(resources)) {
                        return@setTabletDetailMenuButtonEnabled true
                    }
                    false
                }

                val tabletActivityConfigurations = PatchCoreBuilder.tabletActivityConfig
                tabletActivityConfigurations?.performTabletDetailMenuButton {

                    // The last flags tell the sheet whether any system still misses the patch (for
                    // example, 0 missing gives false) and carry the helper's manual approval
                    // setting.
                    val patchActionsSheet = PatchActionBSFragment.newInstance(
                        deviceInfo.patchId, deviceInfo.patchDescription, deviceInfo.platformType,
                        deviceInfo.patchApprovalStatus.id,
                        deviceInfo.severityStatus,
                        APIVersion.DC_API,
                        Utilities.toCheckedInt(deviceInfo.missingSystems) > 0,
                        PatchActionHelper.manualPatchApproval
                    )
                    // Shown on the parent fragment manager and tagged with this class's simple
                    // name.
                    UiUtils.verifiedShow(patchActionsSheet, parentFragmentManager, javaClass.simpleName)
                }
            }

        }
    }

    private fun showPatchMenuActions(
        patchInfo: ApplicablePatches,
    ) {
        // The menu is invalidated before the provider is added; because the provider is bound to
        // viewLifecycleOwner, it is removed when this view's lifecycle is destroyed.
        requireActivity().invalidateOptionsMenu()
        requireActivity().invalidateMenu()
        requireActivity().addMenuProvider(PatchMenuProvider(patchInfo, this), viewLifecycleOwner)

    }

    /**
     * Maps detail menu item ids to patch actions and returns null for any other id.
     */
    fun getActionForID(menuItemId: Int): PMPSupportedActions? {
        when (menuItemId) {
            R.id.deploy_patch_detail -> return PMPSupportedActions.DEPLOY_PATCH
            R.id.approve_patch_detail -> return PMPSupportedActions.APPROVE
            R.id.unapprove_patch_detail -> return PMPSupportedActions.UN_APPROVE
            R.id.decline_patch_detail -> return PMPSupportedActions.DECLINE
            R.id.download_patch_detail -> return PMPSupportedActions.DOWNLOAD
        }
        return null
    }

    /**
     * Both callbacks cast the action to PMPSupportedActions, so they accept only actions of that
     * type and throw a ClassCastException for any other.
     */
    fun handleActionResponse(): ActionStatusListener {
        return object : ActionStatusListener {
            override fun onActionSuccess(action: ActionsInterface, response: String) {
                handleSuccessResponse(action)
                PatchActionsTracker.monitorSuccess(action as PMPSupportedActions)
            }

            override fun onActionFailed(action: ActionsInterface, errorHandler: ErrorModel) {
                // The server's actual error text may be null; handleFailureResponse then falls
                // back to the generic failure string.
                handleFailureResponse(action, errorHandler.serverError.actualError)
                PatchActionsTracker.monitorFailure(
                    action as PMPSupportedActions,
                    errorHandler.serverError.actualError
                )
            }

            override fun onActionInitiated(
                action: ActionsInterface,
                itemPosition: Int,
                proceedForAction: (Boolean) -> Unit
            ) {
            }
        }
    }

    private fun handleSuccessResponse(actions: ActionsInterface) {

        // Fills the action's localized success message with the action name.
        val stringTobeShown = getLocalString(
            requireContext(),
            actions.actionSuccessMsg,
            listOf(actions.actionName)
        )

        showMessage(stringTobeShown, SnackBarType.SUCCESS)

    }

    private fun handleFailureResponse(actions: ActionsInterface, errorMsg: String?) {

        val message = if (errorMsg != null) {
            // PatchCoreUtil tries to turn the server error text into a message; if it returns
            // null, the localized failure message with the action name is used instead.
            with(PatchCoreUtil) { errorMsg.checkIfErrorObjectIsAvailable(requireContext()) } ?: getLocalString(
                requireContext(),
                actions.actionFailureMsg,
                listOf(actions.actionName)
            )

        } else {
            getLocalString(requireContext(), actions.actionFailureMsg, listOf(actions.actionName))
        }

        showMessage(message, SnackBarType.ERROR)
    }

    private fun showMessage(message: String, type: SnackBarType) {
        // Callbacks may arrive after the fragment has left its host, so the snackbar is shown only
        // while the fragment is attached.
        checkIfFragmentAttached { context ->
            SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                binding.root,
                message,
                type
            )
        }
    }

    private fun checkIfFragmentAttached(operation: (Context) -> Unit) {
        // Both checks are needed before requireContext(), which throws when the fragment has no
        // context.
        if (isAdded && context != null) {
            operation(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()

        // Enables the tablet menu button again once this fragment is back in the foreground.
        if (tabletMenuConfigured) {
            // Replaces the predicate that onPause set to false, restoring the same entitlement and
            // tablet conditions used at setup.
            PatchCoreBuilder.tabletActivityConfig?.setTabletDetailMenuButtonEnabled {
                PatchActionHelper.isUserEntitledToPerformPatchAction() && TabletUtils.isTablet(resources)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        val tabletActivityConfig = PatchCoreBuilder.tabletActivityConfig
        // Runs on every pause, even on phones, so the shared tablet button cannot trigger this
        // fragment's sheet while it is not in the foreground.
        tabletActivityConfig?.setTabletDetailMenuButtonEnabled {
            false
        }
    }

    companion object {
        const val PATCH_INFO = "PatchInfo"
    }


}

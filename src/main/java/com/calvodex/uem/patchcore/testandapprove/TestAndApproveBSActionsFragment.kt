/*
 * Shows a sheet of the actions that a test group's status allows, and runs the chosen one through
 * the patch action handler. newInstance packs the group id, name and status into the arguments.
 * onCreateView reads them back, gets the action list from TestGroupStatus, fills the adapter, and
 * wires each tap to a dialog from PatchActionHandler. The sheet reports each action's start,
 * success or failure to PatchActionsTracker and dismisses itself when the action ends either way.
 * In demo mode a tap only shows a notice, and the footer that opens session feedback stays hidden.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.calvodex.uem.feedbackkit.ui.FeedbackDialogFragment
import com.calvodex.uem.feedbackkit.ui.FeedbackType
import com.calvodex.uem.feedbackkit.ui.session.SessionFeedbackType
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestGroupStatus
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.actions.PatchActionHandler
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.tracker.PatchActionsTracker
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.CommonActionsListBSAdapter
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.base.dialog.AlertDialogUtils
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.databinding.FragmentCommonActionBottomSheetBinding
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.tablet.TabletUtils

class TestAndApproveBSActionsFragment : AlertDialogFragment() {
    private lateinit var binding: FragmentCommonActionBottomSheetBinding
    private lateinit var testGroupId: String
    private lateinit var testGroupName: String
    /**
     * -1 means no status was passed, and it is also the fallback when the arguments are missing.
     */
    private var testGroupStatus = -1
    lateinit var adapter: CommonActionsListBSAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCommonActionBottomSheetBinding.inflate(layoutInflater, container, false)
        binding.actionsTitleTv.text = requireContext().getString(R.string.ui_sdk_common_actions)
        // Tablets get a rounded dialog, while phones show the grey drag indicator at the top of
        // the bottom sheet.
        if (TabletUtils.isTablet(resources)) {
            AlertDialogUtils.roundedCorner(this)
        } else {
            binding.bottomSheetController.apply {
                setBackgroundResource(R.drawable.grey_bg_indicator)
                visibility = View.VISIBLE
            }
        }

        // Progress shows while the list is built below and is hidden again once the adapter has
        // its items.
        handleProgress(true)

        // Missing arguments fall back to an empty id and name and a status of -1, so the lateinit
        // fields are set before any click can read them.
        testGroupId = arguments?.getString(TEST_GROUP_ID) ?: ""
        testGroupName = arguments?.getString(TEST_GROUP_NAME) ?: ""
        testGroupStatus = arguments?.getInt(TEST_GROUP_STATUS, -1) ?: -1
        val actionsList = TestGroupStatus.getSupportedActions(testGroupStatus)

        val action = object : OnClickAction {
            override fun onClicked(position: Int) {

                // In demo mode the tap returns here, before actionsList is read, so no real action
                // can start.
                if (PatchCoreBuilder.isDemo) {
                    UiUtils.showCommonActionNotApplicableInDemo(requireContext()) { isDone ->
                        if (isDone) {
                            PatchCoreBuilder.handleActionsInDemoMode?.invoke()
                        }
                    }
                    return
                }
                // The position indexes actionsList directly. This works because the adapter's list
                // below is mapped from actionsList in the same order.
                val selectedAction = actionsList[position]

                val handler = PatchActionHandler.getInstance(
                    activity = requireActivity(),
                    lifecycleScope = lifecycleScope,
                )

                // The handler may return no dialog, and the safe call then shows nothing while the
                // sheet stays open.
                handler.getDialogForPatchAction(
                    action = selectedAction,
                    ids = listOf(testGroupId),
                    name = testGroupName,
                    actionStatusListener = object : ActionStatusListener {

                        override fun onActionInitiated(
                            action: ActionsInterface,
                            itemPosition: Int,
                            proceedForAction: (Boolean) -> Unit,
                        ) {
                            // Each callback casts the action to PMPSupportedActions for the
                            // tracker, so an action of any other type would throw
                            // ClassCastException.
                            PatchActionsTracker.monitorInitiated(action as PMPSupportedActions)
                            // This proceeds at once with true, so nothing further is asked here
                            // beyond the handler's own dialog.
                            proceedForAction.invoke(true)
                        }

                        override fun onActionSuccess(action: ActionsInterface, response: String) {
                            PatchActionsTracker.monitorSuccess(action as PMPSupportedActions)
                            dismiss()
                        }

                        override fun onActionFailed(
                            action: ActionsInterface,
                            errorHandler: ErrorModel,
                        ) {
                            PatchActionsTracker.monitorFailure(
                                action as PMPSupportedActions,
                                errorHandler.serverError.actualError,
                            )
                            // A failure closes the sheet the same way as a success, after the
                            // server's error text has gone to the tracker.
                            dismiss()
                        }
                    },
                )?.show(parentFragmentManager, this@TestAndApproveBSActionsFragment.javaClass.simpleName)
            }
        }
        adapter = CommonActionsListBSAdapter(action)
        binding.recyclerView.adapter = adapter

        // Each entry keeps the action's id and shows its localised name and icon, with no
        // secondary text.
        adapter.setList(actionsList.map { actionItem ->
            ActionsListItemDetails(
                actionItem.actionItemId,
                ListItemDetails(
                    getLocalString(actionItem.actionDisplayName),
                    null,
                    icon = with(PatchActionHelper) { actionItem.actionIcon() },
                ),
            )
        })
        handleProgress(false)

        // These lines run after handleProgress(false), so they set the final visibility. With an
        // empty list only the empty view shows, and the footer also needs demo mode to be off.
        binding.emptyViewActions.root.isVisible = actionsList.isEmpty()
        binding.recyclerView.isVisible = actionsList.isNotEmpty()
        binding.needMoreActionsFooter.isVisible = actionsList.isNotEmpty() && !PatchCoreBuilder.isDemo

        val fragment = this
        binding.needMoreActionsFooter.setOnClickListener {
            LogMaster.info("Track::NeedMoreAction", "Need more actions clicked in TestAndApprove")
            val feedbackDialog = FeedbackDialogFragment.newInstance(
                feedbackType = FeedbackType.SESSION_FEEDBACK,
                sessionFeedbackType = SessionFeedbackType.NEED_MORE_FEATURES,
            )

            // Showing a dialog after the manager has saved its state throws IllegalStateException,
            // so the tap is ignored when the fragment is detached or its state is saved.
            if (fragment.isAdded && !fragment.parentFragmentManager.isStateSaved) {
                feedbackDialog.show(fragment.parentFragmentManager, "feedback_sheet")
            }
        }
        return binding.root
    }

    /**
     * This only toggles the progress layout and the list, and onCreateView sets the list's final
     * visibility afterwards.
     */
    private fun handleProgress(isProgressing: Boolean) {
        binding.emptyViewActions.progressLayout.isVisible = isProgressing
        binding.recyclerView.isVisible = !isProgressing
    }

    companion object {
        private const val TEST_GROUP_ID = "TEST_GROUP_ID"
        private const val TEST_GROUP_NAME = "TEST_GROUP_NAME"
        private const val TEST_GROUP_STATUS = "TEST_GROUP_STATUS"

        /**
         * A null id or name is stored as null and comes back as an empty string in onCreateView.
         */
        fun newInstance(
            testGroupId: String?,
            testGroupName: String?,
            testGroupStatus: Int,
        ): TestAndApproveBSActionsFragment {
            val args = Bundle()
            args.putString(TEST_GROUP_ID, testGroupId)
            args.putString(TEST_GROUP_NAME, testGroupName)
            args.putInt(TEST_GROUP_STATUS, testGroupStatus)
            return TestAndApproveBSActionsFragment().apply {
                arguments = args
            }
        }
    }
}

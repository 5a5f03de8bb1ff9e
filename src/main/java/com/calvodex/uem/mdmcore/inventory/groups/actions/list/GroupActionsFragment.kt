/*
 * Shows a dialog-themed sheet of actions for one group, identified by the id passed to
 * newInstance, and carries out whichever action is tapped. onCreateView reads the id, builds the
 * adapter and asks GroupActionsViewModel for the list. Each emission supplies a pair of group
 * detail and rows. A tap goes to handleAction, which picks one of three routes by item id:
 * navigate, post a fragment result to the parent manager, or open the delete dialog. The delete
 * dialog's callbacks clear the row's status after a delay and then either signal a refresh or show
 * an error snackbar. The tap listener and those callbacks share currGroupDetail and
 * actionPosition.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.list

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.calvodex.uem.feedbackkit.ui.FeedbackDialogFragment
import com.calvodex.uem.feedbackkit.ui.FeedbackType
import com.calvodex.uem.feedbackkit.ui.session.SessionFeedbackType
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.databinding.FragmentActionsListBinding
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.inventory.actions.adapter.ActionsListAdapter
import com.calvodex.uem.mdmcore.inventory.groups.actions.GroupEditorViewModel
import com.calvodex.uem.mdmcore.inventory.groups.members.detail.GroupInfoBottomSheetFragment
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.mdmcore.util.MDMCoreSnackBarData
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.commonutils.UiUtils.navigateSafely
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder

class GroupActionsFragment : AlertDialogFragment() {

    private lateinit var binding: FragmentActionsListBinding
    /**
     * Scoped to the activity, so every fragment there that asks for it gets this same instance
     * with its progress, actionsList and refreshAdapter; setting refreshAdapter here reaches their
     * observers.
     */
    private val viewModel by activityViewModels<GroupActionsViewModel>()
    /**
     * Also activity-scoped; action 603 writes the current group detail into its groupInfo just
     * before opening the group editor.
     */
    private val groupEditorViewModel by activityViewModels<GroupEditorViewModel>()
    lateinit var listAdapter: ActionsListAdapter
    private lateinit var groupID: String
    /**
     * Group detail from the latest actionsList emission, null until the first one; while null, the
     * navigation actions still dismiss the sheet but open nothing.
     */
    private var currGroupDetail: GroupDetailModel? = null
    /**
     * Adapter position of the last tapped row, or -1 for none; the delete callbacks use it to
     * clear that row's status, and the failure path resets it to -1.
     */
    private var actionPosition = -1

    override fun getTheme(): Int {
        return R.style.NoBackgroundDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentActionsListBinding.inflate(layoutInflater, container, false)
        binding.root.setBackgroundResource(R.drawable.rounded_corner)
        binding.bottomSheetController.setBackgroundResource(R.drawable.grey_bg_indicator)

        // A missing argument gives an empty id, which is still passed on to the adapter, the view
        // model and the delete dialog.
        groupID = requireArguments().getString(ARG_GROUP_ID) ?: ""

        listAdapter = ActionsListAdapter(
            requireActivity(),
            parentFragmentManager,
            groupID,
            null,
            true,
            OnClickAction {
                // Only group info (601) is allowed in demo mode; other actions go to the demo handler.
                if (listAdapter.getItemAt(it).itemDetails.itemId != 601 && MDMCoreBuilder.isDemo) {
                    dismiss()
                    MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                    return@OnClickAction
                }
                // actionPosition is recorded only after handleAction returns, so for delete, whose
                // callbacks read it inside posted runnables, it holds this row's position.
                handleAction(listAdapter.getItemAt(it))
                actionPosition = it
            },
            null
        )
        binding.recyclerView.adapter = listAdapter
        // While loading, the progress layout shows and the empty layout hides; once loading stops
        // it is the other way round.
        viewModel.progress.observe(viewLifecycleOwner) {
            binding.emptyViewActions.progressLayout.isVisible = it
            binding.emptyViewActions.clEmptyLayout.isVisible = !it
        }
        val emptyDataObserver =
            EmptyDataObserver(binding.emptyViewActions.emptyLayout, binding.recyclerView, binding.actionsTitleTv, false)
        emptyDataObserver.text(getString(com.calvodex.uem.mdmcore.R.string.actions_actions))
        // Registered on the adapter, so the observer is told of each data change that setList
        // makes further down.
        listAdapter.registerAdapterDataObserver(emptyDataObserver)

        // Requested before the observer below is attached; LiveData still delivers the latest
        // value to a newly active observer, so an early result is not lost.
        viewModel.getActionsList(groupID)

        viewModel.actionsList.observe(viewLifecycleOwner) {
            currGroupDetail = it.first
            listAdapter.setList(it.second)
            // The feedback footer shows only for a non-empty list outside demo mode: three actions
            // outside demo show it, zero actions or demo mode hide it.
            binding.needMoreActionsFooter.isVisible = (it.second.isNotEmpty() && !MDMCoreBuilder.isDemo)
        }

        binding.needMoreActionsFooter.setOnClickListener {
            val feedbackFragment = FeedbackDialogFragment.newInstance(FeedbackType.SESSION_FEEDBACK, sessionFeedbackType = SessionFeedbackType.NEED_MORE_FEATURES)
            // show() commits a transaction, which throws once the manager has saved its state, so
            // the tap does nothing while detached or after state is saved.
            if (isAdded && !parentFragmentManager.isStateSaved) {
                feedbackFragment.show(parentFragmentManager, "feedback_sheet")
            }
        }
        return binding.root
    }

    private fun handleAction(actionItem: ActionsListItemDetails) {
        // Dispatches on the tapped row's item id; any id not listed here, such as 607, falls to
        // the else branch and opens group info like 601.
        when (actionItem.itemDetails.itemId) {
            601 -> {
                showGroupInfo(currGroupDetail)
            }

            602 -> {
                // Builds the delete-group confirmation for this one group id; the dialog is shown
                // only if getDialog returns one.
                val dialog = DialogManager.getInstance(
                    requireContext(),
                    requireActivity(),
                    MDMEnumTypes.DevicePlatformType.DEFAULT
                ).getDialog(
                    MDMSupportedActions.DELETE_GROUP.actionItemId,
                    listOf(groupID),
                    object : OnActionBtnClick {
                        override fun onActionSuccess(actionId: Int, jsonObjectString: String) {
                            // Runs 800 ms later on the main thread; if actionPosition is -1 by
                            // then, nothing happens at all, including no refresh and no dismissal.
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                if (actionPosition != -1) {
                                    listAdapter.clearStatus(actionPosition)
                                    if (actionId == MDMSupportedActions.DELETE_GROUP.actionItemId) {
                                        // Tells observers of the shared view model to reload
                                        // before this sheet closes; a sheet that has left by then
                                        // (the screen rotated) is not closed again.
                                        viewModel.refreshAdapter.value = true
                                        if (isAdded) dismissAllowingStateLoss()
                                    }

                                }
                            }, 800)

                        }

                        // After 700 ms this clears the row status if there is one, resets
                        // actionPosition to -1 and shows an error snackbar on this sheet's root
                        // view.
                        override fun onActionFailed(actionId: Int, errorHandler: ErrorHandler) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                if (actionPosition != -1) {
                                    listAdapter.clearStatus(actionPosition)
                                }
                                actionPosition = -1
                                handleActionFailureResponse(errorHandler)
                            }, 700)
                        }
                    },
                    null
                )
                dialog?.show(parentFragmentManager, this::class.simpleName)
            }

            603 -> {
                // Dismisses first, then navigates with this fragment's nav controller. groupInfo
                // is set even when currGroupDetail is null, but navigation happens only when a
                // detail exists.
                dismiss()
                groupEditorViewModel.groupInfo.value = currGroupDetail
                currGroupDetail?.let {
                    findNavController().navigateSafely(
                        MdmNavigationDirections.openMdmGroupEditor()
                    )
                }
            }

            604 -> {
                dismiss()
                currGroupDetail?.let {
                    findNavController().navigateSafely(
                        MdmNavigationDirections.openMdmProfileAssociation(
                            it.name.orEmpty(),
                            it.groupId.orEmpty(),
                            ProfileSourcePoint.GROUPS.id
                        )
                    )
                }
            }

            605 -> {
                dismiss()
                currGroupDetail?.let {
                    findNavController().navigateSafely(
                        MdmNavigationDirections.openMdmAddMembers(
                            it.groupType ?: return, groupID
                        )
                    )
                }
            }

            606 -> {
                // 606 and 608 do not navigate; they hand the action id and group id to whatever
                // listener the parent manager has for RESULT_GROUP_ACTION, then close.
                val result = Bundle().apply {
                    putInt(RESULT_ACTION_ID, 606)
                    putString(RESULT_GROUP_ID, groupID)
                }
                parentFragmentManager.setFragmentResult(RESULT_GROUP_ACTION, result)
                dismiss()
            }

            608 -> {
                parentFragmentManager.setFragmentResult(
                    RESULT_GROUP_ACTION, Bundle().apply {
                        putInt(RESULT_ACTION_ID, 608)
                        putString(RESULT_GROUP_ID, groupID)
                    }
                )
                dismiss()
            }

            609 -> {
                dismiss()
                currGroupDetail?.let {
                    findNavController().navigateSafely(
                        MdmNavigationDirections.openMdmAppDistribution(
                            it.groupId.orEmpty(),
                            it.name.orEmpty(),
                            false,
                            null,
                            true
                        )
                    )
                }
            }

            else -> {
                showGroupInfo(currGroupDetail)
            }
        }
    }

    private fun showGroupInfo(currGroupDetail: GroupDetailModel?) {
        // The detail is passed on as it is, possibly null, and the sheet is shown on the parent
        // fragment manager rather than a child manager of this fragment.
        val groupInfoSheet = GroupInfoBottomSheetFragment(currGroupDetail)
        groupInfoSheet.show(parentFragmentManager, "GroupInfoBottomSheet")
    }

    /**
     * Chooses the snackbar text in this order: a non-empty errorDescription parsed by MDMCoreUtil,
     * else a non-empty actualError parsed the same way, else the custom message or string resource
     * mapped from the error code. The snackbar type always comes from that code mapping, and
     * nothing is shown when context is null.
     */
    fun handleActionFailureResponse(errorHandler: ErrorHandler) {
        errorHandler?.let {
            context?.let { ctx ->
                val snackBarData = MDMCoreSnackBarData.getSnackBarWithCode(errorHandler.errorCode.toString())

                val snackMsg = when {
                    (it.errorDescription.isNotEmpty()) -> {
                        MDMCoreUtil.parseMDMErrorResponse(ctx, it.errorDescription)
                    }

                    (it.actualError.isNotEmpty()) -> {
                        MDMCoreUtil.parseMDMErrorResponse(ctx, it.actualError)
                    }

                    else -> {
                        snackBarData.customMessage ?: getString(snackBarData.snackBarMessage)
                    }
                }
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, snackMsg, snackBarData.snackBarType)
            }

        }
    }

    companion object {
        private const val ARG_GROUP_ID = "group_id"

        /**
         * Stores the group id under ARG_GROUP_ID, which onCreateView reads back with
         * requireArguments.
         */
        fun newInstance(groupId: String): GroupActionsFragment {
            return GroupActionsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_GROUP_ID, groupId)
                }
            }
        }

        /**
         * Request key for the result posted by actions 606 and 608; a listener reads the Int under
         * RESULT_ACTION_ID and the String under RESULT_GROUP_ID.
         */
        const val RESULT_GROUP_ACTION = "result_group_action"
        const val RESULT_ACTION_ID = "result_action_id"
        const val RESULT_GROUP_ID = "result_group_id"
    }
}

/*
 * Shows a dialog listing the actions allowed on one user, which can be modify and delete, using
 * arguments packed by newInstance. onCreateView reads those arguments, builds the list from
 * actionsList and wires row clicks to handleAction. Delete opens a confirmation dialog through
 * DialogManager. Its callbacks run later on the main looper: on success they call the shared
 * refreshParentList callback, and on failure they show a snackbar. Those callbacks read
 * actionPosition, which is set right after handleAction returns, so they can clear the status of
 * the tapped row.
 */
package com.calvodex.uem.mdmcore.inventory.users.action

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.databinding.FragmentActionsListBinding
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.inventory.actions.adapter.ActionsListAdapter
import com.calvodex.uem.mdmcore.inventory.users.list.UsersFragmentDirections
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.mdmcore.util.MDMCoreSnackBarData
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import androidx.navigation.fragment.findNavController

class UserActionsFragment : AlertDialogFragment() {
    private lateinit var userID: String
    /**
     * Index of the tapped row, or -1 when none. The delete callbacks skip clearing the row status
     * while it is -1, and the failure callback resets it to -1.
     */
    private var actionPosition = -1
    private var toShowDeleteAction = false
    private var isADUser = false
    private var enrolledDevicesCount = 0
    /**
     * Evaluated on each read, so every check uses the permission as it is at that moment.
     */
    private val hasUserMgmtWritePermission: Boolean
        get() = MDMCoreBuilder.hasMDMEnrollmentWritePermission.invoke()
    private lateinit var binding : FragmentActionsListBinding
    lateinit var listAdapter: ActionsListAdapter
    override fun getTheme(): Int {
        return R.style.NoBackgroundDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentActionsListBinding.inflate(layoutInflater, container, false)
        binding.root.setBackgroundResource(R.drawable.rounded_corner)
        binding.bottomSheetController.setBackgroundResource(R.drawable.grey_bg_indicator)

        // A missing "UserID" argument becomes an empty string instead of failing.
        userID = requireArguments().getString("UserID")?:""
        toShowDeleteAction = requireArguments().getBoolean(TO_SHOW_DELETE_ACTION,false)
        isADUser = requireArguments().getBoolean(IS_AD_USER,false)
        enrolledDevicesCount = requireArguments().getInt(ENROLLED_DEVICES_COUNT,0)
        listAdapter = ActionsListAdapter(requireActivity(),parentFragmentManager,userID, null, true,object : OnClickAction{
            // In demo mode no action runs. A notice is shown, the demo handler is invoked only
            // when the notice reports true, and the dialog closes.
            override fun onClicked(position: Int) {
                if (MDMCoreBuilder.isDemo) {
                    UiUtils.showCommonActionNotApplicableInDemo(requireContext()) {
                        it?.run {
                            if (it)
                                MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                        }
                    }
                    dismiss()
                    return
                }
                handleAction(listAdapter.getItemAt(position))
                // Set after handleAction, but the delete callbacks read it only inside delayed
                // main-looper runnables, so they see this value.
                actionPosition = position
            }
        }, null)

        binding.emptyViewActions.apply {
            // The observer is registered before setList, so the first list already decides whether
            // the empty layout or the list is shown.
            val emptyObserver = EmptyDataObserver(this.emptyLayout, binding.recyclerView, binding.actionsTitleTv, false).apply { text(getString(com.calvodex.uem.mdmcore.R.string.actions_actions)) }
            listAdapter.registerAdapterDataObserver(emptyObserver)
            setEmptyViewValue()
            // For AD users actionsList is empty anyway, because both actions require !isADUser, so
            // the empty layout is shown directly.
            if (isADUser){
                binding.recyclerView.visibility = View.GONE
                binding.emptyViewActions.clEmptyLayout.visibility = View.VISIBLE
            }
            listAdapter.setList(actionsList)
            this.progressLayout.visibility = View.GONE
        }
        binding.recyclerView.adapter = listAdapter
        return binding.root
    }

    private fun setEmptyViewValue() {
        with(MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_ACTIONS) {
            binding.emptyViewActions.imgEmpty.setPadding(0,0,0,0)
            binding.emptyViewActions.imgEmpty.setImageResource(image)
            binding.emptyViewActions.txtTopic.text = getString(errorContent)
        }
    }

    /**
     * For example, permission true, 2 devices and not AD gives true, while 0 devices hides the
     * modify action.
     */
    private fun canShowModifyAction(): Boolean {
        return hasUserMgmtWritePermission && enrolledDevicesCount>0 && !isADUser
    }

    /**
     * Rebuilt on each read, with modify listed before delete. The outer check also gates delete,
     * so delete needs write permission and a non-AD user as well as the argument flag.
     */
    private val actionsList: List<ActionsListItemDetails>
        get() {
            val actionsList = mutableListOf<ActionsListItemDetails>()
            if (hasUserMgmtWritePermission && !isADUser) {
                if (canShowModifyAction()) {
                    actionsList.add(ActionsListItemDetails(MODIFY_USER,
                        ListItemDetails(
                            primaryText = getLocalString(MDMFWResHub.strings.mdm_modify_user),
                            icon = com.calvodex.uem.mdmcore.R.drawable.ic_group_modify,
                            itemId = MODIFY_USER
                        )))
                }
                if (toShowDeleteAction) {
                    actionsList.add(ActionsListItemDetails(DELETE_USER,
                        ListItemDetails(primaryText = getLocalString(MDMFWResHub.strings.mdm_delete_user), icon = com.calvodex.uem.mdmcore.R.drawable.ic_remove_neutral, itemId = DELETE_USER)))
                }
            }
            return actionsList
        }

    private fun handleAction(actionItem: ActionsListItemDetails) {
        // Permission is checked again at tap time. This dialog closes whether or not an action
        // follows.
        if (!hasUserMgmtWritePermission) {
            dismiss()
            return
        }
        dismiss()
        when (actionItem.actionItemId) {
            DELETE_USER -> {
                DialogManager.getInstance(requireContext(), requireActivity(), MDMEnumTypes.DevicePlatformType.DEFAULT)
                    .getDialog(607, userID, object : OnActionBtnClick {
                        override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                            TrackingService.addEvent("Users", "Delete_User_Action_Success")
                            // Runs 800 ms later on the main thread. With no tapped row recorded,
                            // nothing happens, including no refresh.
                            Handler(Looper.getMainLooper()).postDelayed({
                                if (actionPosition != -1) {
                                    listAdapter.clearStatus(actionPosition)
                                    if (itemId == 607) {
                                        // Invokes whatever callback the most recent newInstance
                                        // stored, because the field is shared by all instances.
                                        refreshParentList?.invoke(true)
                                        dismiss()
                                    }
                                }
                            }, 800)
                        }
                        override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                            val map = HashMap<String, String>()
                            map["Error"] = errorHandler?.actualError.toString()
                            TrackingService.addEventWithMap("Users", "Delete_User_Action_Failure",map)
                            // After 700 ms, clears the row status, forgets the position, then
                            // shows the error message.
                            Handler(Looper.getMainLooper()).postDelayed({
                                if (actionPosition != -1) listAdapter.clearStatus(
                                    actionPosition
                                )
                                actionPosition = -1
                                handleActionFailureResponse(errorHandler)
                            }, 700)
                        }
                    })?.let {
                        // Shown on parentFragmentManager, because this dialog is being dismissed.
                        it.show(parentFragmentManager, UserActionsFragment::class.simpleName)
                    }
                dismiss()
            }
            MODIFY_USER -> {
                findNavController().navigate(UsersFragmentDirections.actionNavigationUsersToUserEditorFragment())
            }
            else -> {}
        }
    }

    /**
     * Does nothing when errorHandler is null or the fragment has no context. The message comes
     * from the first available source: the parsed errorDescription, else the parsed actualError,
     * else the customMessage looked up by errorCode, else an empty string. The snackbar type
     * always comes from the errorCode lookup.
     */
    fun handleActionFailureResponse(errorHandler: ErrorHandler?) {
        if (errorHandler!=null && context!=null){
            val errorData = MDMCoreSnackBarData.getSnackBarWithCode(errorHandler.errorCode.toString())
            val msg = if(errorHandler.errorDescription.isNotEmpty())
                MDMCoreUtil.parseMDMErrorResponse(requireContext(),errorHandler.errorDescription)
            else if(errorHandler.actualError.isNotEmpty())
                MDMCoreUtil.parseMDMErrorResponse(requireContext(),errorHandler.actualError)
            else errorData.customMessage?:""
            SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root,msg,errorData.snackBarType)
        }
    }
    companion object{
        private const val MODIFY_USER = 0
        private const val DELETE_USER = 1
        /**
         * A single callback for all instances, replaced on each newInstance call.
         */
        private var refreshParentList: ((update:Boolean) -> Unit)? = null
        /**
         * Argument keys; onCreateView must read the same keys. "UserID" is written as a literal in
         * both places.
         */
        private const val TO_SHOW_DELETE_ACTION = "User_Action"
        private const val IS_AD_USER = "Is_AD_User"
        private const val ENROLLED_DEVICES_COUNT = "Enrolled_Users_Count"
        /**
         * Puts the user data in the arguments so the framework can restore it. The refresh
         * callback goes into the companion field instead, because a lambda is not put in the
         * bundle.
         */
        fun newInstance(
            userID: String,
            toShowDeleteAction : Boolean,
            isADUser : Boolean,
            devicesCount :Int,
            toRefresh: (Boolean) -> Unit
        ): UserActionsFragment {
            val args = Bundle()
            args.putString("UserID", userID)
            args.putBoolean(TO_SHOW_DELETE_ACTION, toShowDeleteAction)
            args.putBoolean(IS_AD_USER, isADUser)
            args.putInt(ENROLLED_DEVICES_COUNT, devicesCount)
            refreshParentList = toRefresh
            val fragment = UserActionsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

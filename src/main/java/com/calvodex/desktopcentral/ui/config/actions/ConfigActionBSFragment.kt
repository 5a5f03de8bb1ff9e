/*
 * Shows the actions that apply to one configuration, as a bottom sheet on phones or a rounded
 * dialog on tablets, using the id, name and status that newInstance puts in the argument bundle.
 * onCreateView reads those arguments and gets the action list for the status from
 * ConfigSupportedActions. It turns that list into adapter rows and gives the adapter a click
 * listener. On a demo server a tap offers sign-up; otherwise it opens the action's dialog through
 * ConfigActionHandler, whose listener dismisses this sheet and passes the action to
 * listRefreshCallback. A footer opens a feedback sheet when the list is not empty and the server
 * is not a demo.
 */
package com.calvodex.desktopcentral.ui.config.actions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.calvodex.desktopcentral.ui.config.ConfigActionHelper
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.feedbackkit.ui.FeedbackDialogFragment
import com.calvodex.uem.feedbackkit.ui.FeedbackType
import com.calvodex.uem.feedbackkit.ui.session.SessionFeedbackType
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.laaf.core.demo.DemoHandler
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.ui.signup.SignupFragment
import com.calvodex.uem.module.config.actions.ConfigSupportedActions
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.CommonActionsListBSAdapter
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.base.dialog.AlertDialogUtils
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.databinding.FragmentCommonActionBottomSheetBinding
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.tablet.TabletUtils

class ConfigActionBSFragment : AlertDialogFragment() {

    /**
     * configId and configName start empty and are filled from the arguments in onCreateView;
     * configStatus is lateinit, so reading it before onCreateView runs throws.
     */
    private var configId: String = ""
    private var configName: String = ""
    private lateinit var configStatus: ConfigurationStatus

    private lateinit var binding: FragmentCommonActionBottomSheetBinding

    /**
     * Set by the host to hear about a finished action; it is called with the action after both
     * success and failure, and when it is null nothing is notified.
     */
    var listRefreshCallback : ((ActionsInterface) -> Unit)? = null
    /**
     * Public but assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CommonActionsListBSAdapter

    companion object{
        private const val CONFIG_ID = "CONFIG_ID"
        private const val CONFIG_NAME = "CONFIG_NAME"
        private const val CONFIG_STATUS = "CONFIG_STATUS"

        /**
         * The values go into the argument bundle, so they survive fragment re-creation; the status
         * is stored as its statusId string, and null inputs are read back later as empty strings.
         */
        fun newInstance(
            configId: String?,
            configName: String?,
            configStatus: ConfigurationStatus?
        ): ConfigActionBSFragment {
            val args = Bundle()
            args.putString(CONFIG_ID, configId)
            args.putString(CONFIG_NAME, configName)
            args.putString(CONFIG_STATUS, configStatus?.statusId)
            val fragment = ConfigActionBSFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCommonActionBottomSheetBinding.inflate(layoutInflater, container, false);
        binding.actionsTitleTv.text = requireContext().getString(R.string.ui_sdk_common_actions)

        // Tablets get rounded dialog corners; phones instead show the grey drag indicator at the
        // top of the sheet.
        if (TabletUtils.isTablet(resources)) {
            AlertDialogUtils.roundedCorner(this)
        } else {
            binding.bottomSheetController.apply {
                setBackgroundResource(R.drawable.grey_bg_indicator)
                visibility = VISIBLE
            }
        }

        // Shows the progress layout and hides the list until the rows are set below; all of this
        // runs synchronously in this method.
        handleProgress(true)

        configId = arguments?.getString(CONFIG_ID) ?: ""
        configName = arguments?.getString(CONFIG_NAME) ?: ""
        configStatus = ConfigurationStatus.setConfigStatusById(arguments?.getString(CONFIG_STATUS)?: "")

        // The adapter's click position indexes straight into this list, so the rows built from it
        // must keep the same order, which the map below does.
        val actionList = ConfigSupportedActions.getApplicableActionsList(configStatus)

        adapter = CommonActionsListBSAdapter(object : OnClickAction {
            override fun onClicked(position: Int) {
                // Actions are not allowed on the demo server; offer sign-up instead
                if(DataVault.isDemoServer){
                    // The callback gets true when the user chooses to sign up; only then is the
                    // demo sign-up flag set and SignupFragment shown.
                    DemoHandler.showActionNotApplicableInDemo(context?: activity?: requireActivity()) {
                        if (it) {
                            DemoHandler.setSignUpWithinDemo(true)
                            val signupFragment = SignupFragment()
                            UiUtils.verifiedShow(signupFragment, parentFragmentManager, "SignupFragment")
                        }
                    }
                }else {
                    // Move to trash passes the id inside a list and null as the single id, for
                    // example listOf("42"); every other action passes configId as the single id
                    // and null as the list.
                    when (val action: ConfigSupportedActions = actionList[position]) {
                        ConfigSupportedActions.MOVE_TO_TRASH -> {
                            ConfigActionHandler.getInstance(requireActivity(), lifecycleScope)
                                .getDialogForAction(
                                    action,
                                    null,
                                    configName,
                                    listOf(configId),
                                    object : ActionStatusListener {
                                        override fun onActionSuccess(action: ActionsInterface, response: String) {
                                            // Dismisses the sheet before the rating prompt and the
                                            // refresh callback run.
                                            dismiss()
                                            // Only the move-to-trash path asks FeedbackKit about a
                                            // rating, passing the action's persistence key and its
                                            // rating flag.
                                            FeedbackKit.onActionSuccess(action.persistenceKeyToShowRatingOnce, action.canShowRatingForAction, requireActivity(), parentFragmentManager)
                                            listRefreshCallback?.invoke(action)
                                        }

                                        override fun onActionFailed(
                                            action: ActionsInterface,
                                            errorHandler: ErrorModel,
                                        ) {
                                            dismiss()
                                            listRefreshCallback?.invoke(action)
                                        }

                                        override fun onActionInitiated(
                                            action: ActionsInterface,
                                            itemPosition: Int,
                                            proceedForAction: (Boolean) -> Unit
                                        ) {

                                        }

                                    }).show(
                                    parentFragmentManager,
                                    null
                                )
                        }

                        else -> {
                            ConfigActionHandler.getInstance(requireActivity(), lifecycleScope)
                                .getDialogForAction(
                                    action,
                                    configId,
                                    configName,
                                    null,
                                    object : ActionStatusListener {
                                        override fun onActionSuccess(action: ActionsInterface, response: String) {
                                            dismiss()
                                            listRefreshCallback?.invoke(action)
                                        }

                                        override fun onActionFailed(
                                            action: ActionsInterface,
                                            errorHandler: ErrorModel,
                                        ) {
                                            dismiss()
                                            listRefreshCallback?.invoke(action)
                                        }

                                        override fun onActionInitiated(
                                            action: ActionsInterface,
                                            itemPosition: Int,
                                            proceedForAction: (Boolean) -> Unit
                                        ) {

                                        }

                                    }).show(
                                    parentFragmentManager,
                                    null
                                )

                        }
                    }
                }

            }
        })
        binding.recyclerView.adapter = adapter

        // Each action becomes a row with its item id, its localised display name, no second value
        // and the icon from ConfigActionHelper.
        val commonActionList = actionList.map { action ->
            ActionsListItemDetails(action.actionItemId, ListItemDetails(getLocalString( action.actionDisplayName), null, icon =
                ConfigActionHelper.getConfigActionIcon(action)))
        }.toMutableList()

        adapter.setList(commonActionList)
        handleProgress(false)

        // These three lines override what handleProgress(false) just set. For example, a status
        // with no applicable actions shows the empty view and hides both the list and the footer.
        binding.emptyViewActions.root.visibility = if (actionList.isEmpty()) VISIBLE else GONE
        binding.recyclerView.visibility = if (actionList.isEmpty()) GONE else VISIBLE
        // The footer is also hidden on a demo server, even when actions exist.
        binding.needMoreActionsFooter.visibility = if (actionList.isEmpty().or(DataVault.isDemoServer)) GONE else VISIBLE
        binding.needMoreActionsFooter.setOnClickListener {
            LogMaster.info("Track::NeedMoreAction","Need more actions has been clicked in config")
            val feedbackKitSheet = FeedbackDialogFragment.newInstance(
                FeedbackType.SESSION_FEEDBACK,
                sessionFeedbackType = SessionFeedbackType.NEED_MORE_FEATURES
            )
            // Showing a dialog after state is saved throws IllegalStateException, so the sheet is
            // opened only while this fragment is added and the state is not yet saved.
            if(isAdded && !parentFragmentManager.isStateSaved) feedbackKitSheet.show(parentFragmentManager, "feedback_sheet")
        }
        return binding.root
    }

    /**
     * Keeps the progress layout and the list in opposite visibility; true shows the progress
     * layout and false shows the list.
     */
    private fun handleProgress(isProgressing: Boolean) {
        binding.emptyViewActions.progressLayout.visibility = if(isProgressing) VISIBLE else GONE
        binding.recyclerView.visibility = if(isProgressing) GONE else VISIBLE
    }

    private fun handleSuccessResponse(action: ActionsInterface) {
        // The success text is the action's localised message, with the action name as its
        // argument.
        showMessage(getLocalString(action.actionSuccessMsg, listOf(action.actionName)), SnackBarType.SUCCESS)
    }
    private fun handleFailureResponse(action: ActionsInterface, errorMsg: String?) {
        // A non-null errorMsg is first checked by PatchCoreUtil for an error object. If that gives
        // null, or errorMsg is null, the action's localised failure message is used.
        val fetchedMsg = if(errorMsg != null) with(PatchCoreUtil) { errorMsg.checkIfErrorObjectIsAvailable(requireContext()) } ?: getLocalString(action.actionFailureMsg)
        else getLocalString(action.actionFailureMsg)
        showMessage(fetchedMsg, SnackBarType.ERROR)
    }

    /**
     * The snackbar is attached to this sheet's root view and is built only while the fragment is
     * attached.
     */
    private fun showMessage(message: String, type: SnackBarType) {
        checkIfFragmentAttached {
            SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                binding.root,
                message,
                type
            )
        }
    }

    /**
     * Runs the block with the fragment's context as receiver, and only when the fragment is added
     * and has a context; otherwise it does nothing.
     */
    private fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        if(isAdded && context != null) operation(requireContext())
    }

    override fun onPause() {
        super.onPause()
        // Returns early when the activity is finishing.
        if (activity?.isFinishing == true) return

        if (activity?.isChangingConfigurations == true) {

        }
    }
}

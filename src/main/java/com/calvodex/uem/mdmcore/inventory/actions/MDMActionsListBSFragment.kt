/*
 * Shows a dialog sheet that lists the MDM actions for one device, grouped into sections, and
 * carries out the one the user taps. onCreateView reads the device id, platform and name that
 * newInstance stored, builds the adapter, and then switches between a progress view, an empty or
 * no-network view and the list as the view model's progress and actionsList LiveData emit. A tap
 * passes the demo-mode check and reaches handleActionClick. That method either dismisses the sheet
 * and navigates to profile association, app distribution or the clear-app-data page, or it opens a
 * dialog from MDMInvActionsDialogManager whose outcome comes back through actionStatusListener.
 * actionPosition is shared by the click path and that listener: it holds the adapter row whose
 * progress, success or failure state is drawn, and delayed handlers reset it to NO_POSITION.
 */
package com.calvodex.uem.mdmcore.inventory.actions

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.feedbackkit.ui.FeedbackDialogFragment
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.inventory.actions.clearappdata.ClearAppDataActionHandler
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes.DevicePlatformType
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.GroupedActionListBaseAdapter
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.base.activity.UEMBaseActivity
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.databinding.FragmentCommonActionBottomSheetBinding
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType

class MDMActionsListBSFragment : AlertDialogFragment() {

    /**
     * Scoped to this fragment, so the loaded action list lives only as long as the sheet.
     */
    private val viewModel: MDMActionsListViewModel by viewModels()
    private lateinit var binding: FragmentCommonActionBottomSheetBinding
    /**
     * Set in onCreateView from the arguments bundle, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceID: String
    private lateinit var devicePlatform: String
    private lateinit var deviceName: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCommonActionBottomSheetBinding.inflate(layoutInflater, container, false)
        binding.root.setBackgroundResource(R.drawable.rounded_corner)
        binding.actionsTitleTv.text = getString(R.string.ui_sdk_common_actions)
        binding.bottomSheetController.setBackgroundResource(R.drawable.grey_bg_indicator)

        // Both keys are written by newInstance. A sheet created without them fails here with a
        // NullPointerException, while a missing name just becomes empty.
        deviceID = arguments?.getString("DeviceID")!!
        devicePlatform = arguments?.getString("DevicePlatform")!!
        deviceName = arguments?.getString("DeviceName").orEmpty()

        // setupRecyclerView must run first because the next three calls read the lateinit
        // listAdapter.
        setupRecyclerView()
        setUpLoadingObservers()
        setUpGroupedActionList()
        setupFooter()

        return binding.root
    }

    /**
     * Supplies the dialog theme, so the rounded background set on the root is what shows.
     */
    override fun getTheme(): Int = com.calvodex.uem.uisdk.R.style.NoBackgroundDialogTheme

    /**
     * Created in setupRecyclerView and reused by every status update from actionStatusListener.
     */
    lateinit var listAdapter: GroupedActionListBaseAdapter

    /**
     * Adapter row of the action currently in flight, or -1 (RecyclerView.NO_POSITION) when none;
     * success and failure paths update this row and then reset it.
     */
    var actionPosition = -1

    /**
     * Invoked only after a successful DEPROVISION; when null, nothing is refreshed.
     */
    var listRefreshCallback: (() -> Unit)? = null

    private fun setupRecyclerView() {
        val action =
            object : OnClickAction { // interface which receives action click and handles the required action
                override fun onClicked(position: Int) {
                    // In demo mode no action runs: a confirmation is shown, and only a positive
                    // answer calls the demo handler, which may itself be null.
                    if (MDMCoreBuilder.isDemo) {
                        UiUtils.showCommonActionNotApplicableInDemo(
                            requireActivity()
                        ) { positiveAction ->
                            if (positiveAction) {
                                MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                            }
                        }
                    } else handleActionClick(position)
                }
            }
        listAdapter = GroupedActionListBaseAdapter(action)
        binding.recyclerView.adapter = listAdapter
        // Runs once at setup, so the empty view reflects connectivity at that moment only.
        setEmptyViewValue()
    }

    private fun setUpLoadingObservers() {
        // Set to true before observing so the first emission already shows the spinner; the
        // explicit visibility calls below do the same without waiting for delivery.
        viewModel.progress.value = true
        binding.emptyViewActions.progressLayout.visibility = View.VISIBLE
        binding.emptyViewActions.clEmptyLayout.visibility = View.GONE
        binding.emptyViewActions.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.needMoreActionsFooter.visibility = View.GONE

        viewModel.progress.observe(viewLifecycleOwner) { isProgressVisible ->
            if (isProgressVisible) {
                binding.emptyViewActions.root.visibility = View.VISIBLE
                binding.emptyViewActions.progressLayout.visibility = View.VISIBLE
                binding.emptyViewActions.clEmptyLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.needMoreActionsFooter.visibility = View.GONE
            } else {
                // Hiding progress does not reveal the list or the empty view; the actionsList
                // observer decides those.
                binding.emptyViewActions.progressLayout.visibility = View.GONE
            }
        }

        val emptyDataObserver = EmptyDataObserver(
            emptyLayout = binding.emptyViewActions.emptyLayout,
            recyclerView = binding.recyclerView,
            titleView = binding.actionsTitleTv,
            disableAdapterStateRestoration = false
        )
        emptyDataObserver.text(getString(R.string.ui_sdk_common_actions))
        // Registered on the adapter so the observer sees every later data change.
        listAdapter.registerAdapterDataObserver(emptyDataObserver)
    }

    private fun setEmptyViewValue() {
        var errorTemplate: GenericErrorTemplate = MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_ACTIONS
        binding.emptyViewActions.imgEmpty.setPadding(0, 0, 0, 0)
        // Offline picks the no-network template with 60 px padding on each side; online keeps the
        // empty-response template with zero padding.
        if (!isDeviceConnectedToNetwork()) {
            errorTemplate = CommonErrorTemplate.NO_NETWORK
            binding.emptyViewActions.imgEmpty.setPadding(60, 60, 60, 60)
        }
        binding.emptyViewActions.imgEmpty.setImageResource(errorTemplate.image)
        binding.emptyViewActions.txtTopic.text = getString(errorTemplate.errorContent)
    }

    private fun setUpGroupedActionList() {
        // Starts the load before observing; the result and any later reloads arrive through
        // actionsList.
        viewModel.getMDMInvActionsForDevice(deviceID)
        viewModel.actionsList.observe(viewLifecycleOwner) { list ->
            listAdapter.setList(MDMActionSectionMapper.group(context, list))

            // Emptiness is judged on the raw list, not on the grouped sections passed to the
            // adapter.
            val isListEmpty = list.isEmpty()
            binding.emptyViewActions.progressLayout.visibility = View.GONE
            binding.emptyViewActions.root.visibility = if (isListEmpty) View.VISIBLE else View.GONE
            binding.emptyViewActions.clEmptyLayout.visibility =
                if (isListEmpty) View.VISIBLE else View.GONE
            binding.recyclerView.visibility = if (!isListEmpty) View.VISIBLE else View.GONE
            // The "need more actions" footer shows only for a non-empty list outside demo mode.
            binding.needMoreActionsFooter.visibility =
                if (!isListEmpty && !MDMCoreBuilder.isDemo) View.VISIBLE else View.GONE
        }
    }

    private fun setupFooter() {
        // Sets the first visibility from the adapter's count at this moment; each actionsList
        // emission recomputes it.
        binding.emptyViewActions.root.visibility =
            if (listAdapter.itemCount == 0) View.VISIBLE else View.GONE
        binding.recyclerView.visibility =
            if (listAdapter.itemCount > 0) View.VISIBLE else View.GONE
        binding.needMoreActionsFooter.visibility =
            if (listAdapter.itemCount > 0 && !MDMCoreBuilder.isDemo) View.VISIBLE else View.GONE

        binding.needMoreActionsFooter.setOnClickListener {
            LogMaster.info(
                "Track::NeedMoreAction",
                "Need more actions has been clicked"
            )
            val sessionFeedback = FeedbackDialogFragment.newInstance(
                feedbackType = com.calvodex.uem.feedbackkit.ui.FeedbackType.SESSION_FEEDBACK,
                sessionFeedbackType =
                    com.calvodex.uem.feedbackkit.ui.session.SessionFeedbackType.NEED_MORE_FEATURES
            )
            // Showing a dialog after the manager has saved state throws IllegalStateException, so
            // the tap is ignored then or when the sheet is detached.
            if (isAdded && parentFragmentManager.isStateSaved.not())
                sessionFeedback.show(parentFragmentManager, "feedback_sheet")
        }
    }

    /**
     * Handles the click event of an action and initiates the corresponding action handler.
     *
     * @param actionId The ID of the action to handle.
     */
    private fun handleActionClick(actionId: Int) {
        // The value passed in is acted on only if it equals an itemId in the current list; a null
        // list counts as no match and the tap is ignored.
        val isKnownAction = viewModel.actionsList.value?.any { mdmInvActionData ->
            mdmInvActionData.itemDetails.itemId == actionId
        } ?: false

        if (!isKnownAction) return

        // Action 614 closes the sheet and opens profile association, passing the device as the
        // group with the DEVICES source point.
        if (actionId == 614) {
            dismiss()
            val args = Bundle().apply {
                putString("groupOrDeviceName", deviceName)
                putString("groupId", deviceID)
                putInt("sourcePoint", ProfileSourcePoint.DEVICES.id)
            }
            navigateToMdmAction(com.calvodex.uem.mdmcore.R.id.openMdmProfileAssociation, args)
            return
        }
        // Action 609 closes the sheet and opens app distribution for this single device. VPP
        // selection is requested only when the platform parses to IOS, and no business store is
        // given.
        if (actionId == 609) {
            dismiss()
            navigateToAppDistribution(
                targetIdsCsv = deviceID,
                targetName = deviceName,
                isDeviceTarget = true,
                businessStoreId = null,
                requiresVppSelection = DevicePlatformType.setPlatformType(devicePlatform) == DevicePlatformType.IOS
            )
            return
        }

        if (actionId == MDMSupportedActions.CLEAR_APP_DATA.actionItemId) {
            // The row is tracked while the handler runs and reset to -1 through onActionComplete.
            actionPosition = findAdapterPosition(actionId)
            ClearAppDataActionHandler(
                targetType = ClearAppDataActionHandler.TargetType.DEVICE,
                targetIds = listOf(deviceID),
                context = requireContext(),
                // The sheet is gone when the app selection page posts its result: the request and
                // its result live with the activity.
                coroutineScope = requireActivity().lifecycleScope,
                fragmentManager = requireActivity().supportFragmentManager,
                snackBarView = requireActivity().findViewById(android.R.id.content),
                onActionComplete = { actionPosition = -1 },
                onNavigateToPage = { _, _, appName ->
                    dismiss()
                    val platformType = DevicePlatformType.setPlatformType(devicePlatform)
                    val platformId = platformType.platformID.let {
                        // An empty platform id from the parsed platform falls back to "2".
                        it.ifEmpty { "2" }
                    }
                    val bundle = Bundle().apply {
                        putString("title", appName)
                        putString("platform", platformId)
                        putStringArrayList("devices", arrayListOf(deviceID))
                    }
                    navigateToMdmAction(com.calvodex.uem.mdmcore.R.id.openMdmClearAppDataPage, bundle)
                }
            ).apply {
                // The result listener is registered on the activity before start, so a result
                // posted after the sheet is gone still reaches the handler.
                this.setupResultListener(requireActivity())
                this.start()
            }
            return
        }

        val actionsInterface = MDMSupportedActions.getMDMActionWithItemId(actionId)
        // Ids that MDMSupportedActions does not map end here with no feedback.
        actionsInterface ?: return

        actionPosition = findAdapterPosition(actionId)
        // Only scan and locate draw an in-row spinner, and not in demo mode. Other actions get
        // their row state only when a response arrives.
        if ((actionId == MDMSupportedActions.SCAN.actionItemId
            || actionId == MDMSupportedActions.LOCATE_DEVICE.actionItemId) && !MDMCoreBuilder.isDemo
        ) {
            listAdapter.startProgress(actionPosition)
        }

        // The dialog is bound to the view lifecycle scope and reports back through
        // actionStatusListener. If the manager returns null, nothing is shown and actionPosition
        // stays set.
        MDMInvActionsDialogManager
        .getInstance(
            requireContext(),
            activity = requireActivity(),
            DevicePlatformType.setPlatformType(devicePlatform)
        ).getMDMInvActionDialog(
            action = actionsInterface,
            scope = viewLifecycleOwner.lifecycleScope,
            deviceId = deviceID,
            actionStatusListener = actionStatusListener
        )?.show(parentFragmentManager, null)

    }

    /**
     * Finds the position of an action in the adapter list given its action ID.
     *
     * @param actionId The ID of the action to find.
     * @return The position of the action in the adapter list, or -1 if not found.
     */
    private fun findAdapterPosition(actionId: Int): Int {
        // Scans the adapter's flattened list, including section entries whose actionDetails may be
        // null. For example, if the item matching the id sits at index 3, the result is 3.
        val actions = listAdapter.list
        actions.forEachIndexed { position, action ->
            if (action.actionDetails?.itemDetails?.itemId == actionId)
                return position
        }
        return RecyclerView.NO_POSITION
    }

    companion object {

        fun newInstance(
            deviceID: String,
            platformType: DevicePlatformType,
            deviceName: String
        ): MDMActionsListBSFragment {
            // These keys must match the ones onCreateView reads. The platform is stored by name
            // and parsed back with DevicePlatformType.setPlatformType.
            val bundle = Bundle().apply {
                putString("DeviceName", deviceName)
                putString("DeviceID", deviceID)
                putString("DevicePlatform", platformType.platformName)
            }

            val fragment = MDMActionsListBSFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val actionStatusListener = object : ActionStatusListener {

        // The proceed callback is not called here.
        override fun onActionInitiated(
            action: ActionsInterface,
            itemPosition: Int,
            proceedForAction: (proceedForAction: Boolean) -> Unit
        ) {
            //no-op
        }

        override fun onActionFailed(action: ActionsInterface,errorHandler: ErrorModel) {
            // In demo mode a failure only clears the row and closes the sheet at once, skipping
            // the delayed cleanup below.
            if (MDMCoreBuilder.isDemo) {
                listAdapter.clearStatus(actionPosition)
                dismiss()
                return
            }
            // Only locate and scan, with a tracked row, get the failure badge and an error
            // snackbar. Other failures go straight to the delayed cleanup.
            if (actionPosition != RecyclerView.NO_POSITION) {
                if (action == MDMSupportedActions.LOCATE_DEVICE ||
                    action == MDMSupportedActions.SCAN
                ) {
                    listAdapter.failureResponse(actionPosition)
                    // A null actualError is replaced by the internal-error string in
                    // handleActionFailureResponse.
                    handleActionFailureResponse(action, errorHandler.serverError.actualError)
                }
            }
            // After 700 ms the row status is cleared and tracking reset to -1. The sheet stays
            // open for locate, remote view and remote control, and closes for every other action.
            // A sheet that has left by then skips all of it.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isAdded) return@postDelayed
                if (actionPosition != RecyclerView.NO_POSITION) {
                    listAdapter.clearStatus(actionPosition)
                }
                actionPosition = RecyclerView.NO_POSITION
                if (action != MDMSupportedActions.LOCATE_DEVICE &&
                    action != MDMSupportedActions.REMOTE_VIEW &&
                    action != MDMSupportedActions.REMOTE_CONTROL
                )
                    dismissAllowingStateLoss()
            }, 700)
        }

        override fun onActionSuccess(action: ActionsInterface, response: String) {
            // Locate only stops its spinner. It gets no success badge, and the sheet stays open
            // unless in demo mode.
            if (action == MDMSupportedActions.LOCATE_DEVICE) {
                listAdapter.stopProgress(actionPosition)
            }

            // Update the status of the action at the tracked position
            if (actionPosition != RecyclerView.NO_POSITION) {
                if (action != MDMSupportedActions.LOCATE_DEVICE) {
                    // Any tracked action other than locate gets a success badge. For example,
                    // REMOTE_VIEW outside demo mode shows the badge, clears it after 800 ms, and
                    // keeps the sheet open.
                    listAdapter.successResponse(actionPosition)

                    // Show snackbar and wait before dismiss, unless the sheet has left by then
                    if (action == MDMSupportedActions.SCAN) {
                        // The cast holds because action equals SCAN, which is an
                        // MDMSupportedActions entry.
                        handleActionSuccessResponse(action as MDMSupportedActions)
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (!isAdded) return@postDelayed
                            listAdapter.clearStatus(actionPosition)
                            actionPosition = RecyclerView.NO_POSITION
                            dismissAllowingStateLoss()
                        }, 800)
                    } else {
                        Handler(Looper.getMainLooper()).postDelayed({
                            listAdapter.clearStatus(actionPosition)
                            actionPosition = RecyclerView.NO_POSITION
                        }, 800)
                    }
                }
            }
            // DEPROVISION closes the sheet and asks the owner to refresh its list.
            if (action == MDMSupportedActions.DEPROVISION) {
                dismiss()
                listRefreshCallback?.invoke()
            }
            // The sheet closes right away for every action in demo mode. Outside demo mode it
            // closes for every action except locate, scan, remote view and remote control; scan
            // closes later from the delayed block above.
            if (MDMCoreBuilder.isDemo || (action != MDMSupportedActions.LOCATE_DEVICE && action != MDMSupportedActions.SCAN && action != MDMSupportedActions.REMOTE_VIEW && action != MDMSupportedActions.REMOTE_CONTROL)) {
                dismiss()
            }
            // Called for every successful action, whether or not the sheet was just dismissed, so
            // the feedback layer can show a rating prompt keyed per action.
            FeedbackKit.onActionSuccess(
                persistenceKeyToShowRatingOnce = action.persistenceKeyToShowRatingOnce,
                canShowRatingOnly = action.canShowRatingForAction,
                activity = requireActivity(),
                fragmentManager = parentFragmentManager
            )
        }
    }

    fun handleActionSuccessResponse(action: MDMSupportedActions) {
        // The action's localized success template is filled with its localized display name as the
        // only argument.
        showMessage(
            getLocalString(
                action.actionSuccessMsg,
                listOf(getLocalString(action.actionDisplayName))
            ),
            SnackBarType.SUCCESS
        )
    }

    fun handleActionFailureResponse(
        action: ActionsInterface,
        errorMsg: String?
    ) {
        // Without an attached context no message is built or shown.
        context?.let {
            showMessage(
                MDMCoreUtil.parseMDMErrorResponse(
                    context = it,
                    error = errorMsg ?: getString(R.string.error_internal_error),
                    resultErrorStr = getLocalString(
                        action.actionFailureMsg,
                        listOf(getLocalString(action.actionDisplayName))
                    )
                ), SnackBarType.ERROR
            )
        }
    }

    private fun showMessage(message: String, snackBarType: SnackBarType) {
        // The snackbar is anchored on the sheet's root and skipped once the fragment is detached.
        checkIfFragmentAttached {
            SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                binding.root,
                message,
                snackBarType
            )
        }
    }


    private fun navigateToMdmAction(actionResId: Int, bundle: Bundle) {
        val hostActivity = activity as? UEMBaseActivity
        
        // Use the host's primary NavController if available, else this fragment's NavController
        val navController = hostActivity?.getPrimaryNavController() ?: findNavController()
        
        val currentDest = navController.currentDestination
        // The MDM graph is entered first when it is not already current, so the target below is
        // reached inside that graph.
        if (currentDest == null || currentDest.id != com.calvodex.uem.mdmcore.R.id.mdm_navigation) {
            navController.navigate(com.calvodex.uem.mdmcore.R.id.mdm_navigation)
        }

        // The two known action ids map to their destination fragments, so the pop option can
        // apply. For example, openMdmClearAppDataPage leads to mdmClearAppDataPageFragment, and
        // any other id is navigated to as given.
        val targetId = when (actionResId) {
            com.calvodex.uem.mdmcore.R.id.openMdmProfileAssociation -> com.calvodex.uem.mdmcore.R.id.mdmProfileAssociationViewPagerFragment
            com.calvodex.uem.mdmcore.R.id.openMdmClearAppDataPage -> com.calvodex.uem.mdmcore.R.id.mdmClearAppDataPageFragment
            else -> null
        }

        if (targetId != null) {
            // popUpTo the MDM graph, not inclusive, removes every entry above the graph root
            // before the target is added.
            navController.navigate(
                targetId, bundle, NavOptions.Builder()
                    .setPopUpTo(com.calvodex.uem.mdmcore.R.id.mdm_navigation, inclusive = false)
                    .build()
            )
        } else {
            navController.navigate(actionResId, bundle)
        }
    }

    private fun navigateToAppDistribution(
        targetIdsCsv: String,
        targetName: String,
        isDeviceTarget: Boolean,
        businessStoreId: String?,
        requiresVppSelection: Boolean
    ) {
        // Every launch from this sheet marks launchedFromExternalHost as true; a null
        // businessStoreId is stored as a null string.
        val bundle = Bundle().apply {
            putString("targetIdsCsv", targetIdsCsv)
            putString("targetName", targetName)
            putBoolean("isDeviceTarget", isDeviceTarget)
            putString("businessStoreId", businessStoreId)
            putBoolean("requiresVppSelection", requiresVppSelection)
            putBoolean("launchedFromExternalHost", true)
        }

        val hostActivity = activity as? UEMBaseActivity
        // Uses the host activity's primary controller when it provides one, as navigateToMdmAction
        // does, and otherwise this fragment's own.
        val navController = hostActivity?.getPrimaryNavController() ?: findNavController()
        
        val currentDest = navController.currentDestination
        if (currentDest == null || currentDest.id != com.calvodex.uem.mdmcore.R.id.mdm_navigation) {
            navController.navigate(com.calvodex.uem.mdmcore.R.id.mdm_navigation)
        }

        // Same back-stack rule as navigateToMdmAction: everything above the MDM graph root is
        // popped before the distribution pager opens.
        navController.navigate(
            com.calvodex.uem.mdmcore.R.id.appDistributionViewPagerFragment,
            bundle,
            NavOptions.Builder().setPopUpTo(com.calvodex.uem.mdmcore.R.id.mdm_navigation, inclusive = false).build()
        )
    }



    /**
     * Runs the block with the context as receiver only while the fragment is added and has a
     * context; otherwise the block is dropped.
     */
    private fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        if (isAdded && context != null) {
            requireContext().operation()
        }
    }

}

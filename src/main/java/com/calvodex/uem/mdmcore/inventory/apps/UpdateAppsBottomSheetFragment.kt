/*
 * Shows a bottom sheet that either updates apps on one device or group, or distributes apps to a
 * list of devices or groups, and reports the result to a caller's callback. Every public factory
 * funnels into one private factory, which packs the app pairs and targets into the argument bundle
 * and parks the callback in a companion slot. onCreate takes that slot and clears it.
 * onViewCreated binds the views, fills two dropdowns with local defaults and starts a settings
 * fetch that may overwrite them. The action button runs performAction, which picks one of four
 * repository calls and, after a 1500 ms hold, shows a snackbar, notifies the callback and
 * dismisses.
 */
package com.calvodex.uem.mdmcore.inventory.apps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.apptics.event_tracker.addEventWithErrorMsg
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.actions.AppUpdateDetail
import com.calvodex.uem.module.mdm.actions.DistributeAppsToDevicesRequestModel
import com.calvodex.uem.module.mdm.actions.DistributeAppsToGroupsRequestModel
import com.calvodex.uem.module.mdm.actions.DistributionType
import com.calvodex.uem.module.mdm.actions.NotificationPreference
import com.calvodex.uem.module.mdm.actions.UpdateAppsRequestModel
import com.calvodex.uem.module.mdm.datamodels.apps.AppUpdateSettingsModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Settings live in two places: the checkboxes and dropdown texts, and the selectedDistributionType
 * and selectedNetworkPreference fields. The dropdown listeners and applySettings write both, and
 * performAction reads the fields, not the dropdown text.
 */
class UpdateAppsBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        private const val TAG = "UpdateAppsBottomSheet"
        /**
         * Bundle keys shared by the private newInstance, which writes them, and onCreate, which
         * reads them back; renaming one side alone silently yields defaults.
         */
        private const val ARG_APP_DETAILS = "arg_app_details"
        private const val ARG_TARGET_IDS = "arg_target_ids"
        private const val ARG_IS_DEVICE_TARGET = "arg_is_device_target"
        private const val ARG_IS_DISTRIBUTION_MODE = "arg_is_distribution_mode"
        private const val ARG_BUSINESS_STORE_ID = "arg_business_store_id"

        // Holds the callback passed to newInstance until onCreate() consumes and clears it.
        private var pendingActionCallback: OnActionBtnClick? = null

        /**
         * Update-mode factory for a group: the group ID becomes the only target, and the bundle
         * carries no business store ID.
         */
        fun newInstance(
            appDetails: List<Pair<String, String>>,
            groupId: String,
            onActionBtnClick: OnActionBtnClick?
        ): UpdateAppsBottomSheetFragment {
            return newInstance(
                appDetails = appDetails,
                targetIds = listOf(groupId),
                isDeviceTarget = false,
                isDistributionMode = false,
                businessStoreId = null,
                onActionBtnClick = onActionBtnClick
            )
        }

        /**
         * Update-mode factory that targets the device when deviceId has any non-whitespace
         * character and the group otherwise. For example, deviceId " " is blank, so the sheet
         * updates groupId as a group target.
         */
        fun newInstance(
            appDetails: List<Pair<String, String>>,
            groupId: String,
            deviceId: String,
            onActionBtnClick: OnActionBtnClick?
        ): UpdateAppsBottomSheetFragment {
            val safeDeviceId = deviceId
            val isDeviceTarget = safeDeviceId.isNotBlank()
            val targetIds = if (isDeviceTarget) listOf(safeDeviceId) else listOf(groupId)
            return newInstance(
                appDetails = appDetails,
                targetIds = targetIds,
                isDeviceTarget = isDeviceTarget,
                isDistributionMode = false,
                businessStoreId = null,
                onActionBtnClick = onActionBtnClick
            )
        }

        /**
         * Distribution-mode factory: every ID in targetIds is sent in one request, and
         * businessStoreId is attached to each app detail built in performAction.
         */
        fun newDistributionInstance(
            appDetails: List<Pair<String, String>>,
            targetIds: List<String>,
            isDeviceTarget: Boolean,
            businessStoreId: String? = null,
            onActionBtnClick: OnActionBtnClick? = null
        ): UpdateAppsBottomSheetFragment {
            return newInstance(
                appDetails = appDetails,
                targetIds = targetIds,
                isDeviceTarget = isDeviceTarget,
                isDistributionMode = true,
                businessStoreId = businessStoreId,
                onActionBtnClick = onActionBtnClick
            )
        }

        /**
         * Shared builder behind all three public factories; it sets the static callback slot as a
         * side effect before building the fragment.
         */
        private fun newInstance(
            appDetails: List<Pair<String, String>>,
            targetIds: List<String>,
            isDeviceTarget: Boolean,
            isDistributionMode: Boolean,
            businessStoreId: String?,
            onActionBtnClick: OnActionBtnClick?
        ): UpdateAppsBottomSheetFragment {
            // Stored before the fragment exists because a callback object cannot go into the
            // Bundle; onCreate hands it over.
            pendingActionCallback = onActionBtnClick
            val fragment = UpdateAppsBottomSheetFragment()
            val args = Bundle()
            // Each pair is joined with "|" and split again in onCreate, which keeps only entries
            // of exactly two parts. For example, ("12","com.x") round-trips, but a value like
            // "a|b" as either half yields three parts and that app is silently dropped.
            val appDetailsStringList = appDetails.map { "${it.first}|${it.second}" }
            args.putStringArrayList(ARG_APP_DETAILS, ArrayList(appDetailsStringList))
            args.putStringArrayList(ARG_TARGET_IDS, ArrayList(targetIds))
            args.putBoolean(ARG_IS_DEVICE_TARGET, isDeviceTarget)
            args.putBoolean(ARG_IS_DISTRIBUTION_MODE, isDistributionMode)
            // A null store ID is stored as-is, and onCreate reads it back as null.
            args.putString(ARG_BUSINESS_STORE_ID, businessStoreId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These views are bound in initViews; touching any of them before onViewCreated throws
     * UninitializedPropertyAccessException, which is why showLoading and the message helpers only
     * run from view-time callbacks.
     */
    private lateinit var distributionTypeSpinner: AutoCompleteTextView
    private lateinit var networkPreferenceSpinner: AutoCompleteTextView
    private lateinit var checkboxAppCatalog: CheckBox
    private lateinit var checkboxEmail: CheckBox
    private lateinit var checkboxDoNotUninstall: CheckBox
    private lateinit var updateButton: MaterialButton
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageButton

    /**
     * Set only in onCreate and cleared in onDestroyView, so callbacks fired after the view is gone
     * find null and are skipped by the safe call.
     */
    private var onActionBtnClick: OnActionBtnClick? = null
    private var serverSettings: AppUpdateSettingsModel? = null
    private var appDetails: List<Pair<String, String>> = emptyList()
    private var targetIds: List<String> = emptyList()
    private var isDeviceTarget: Boolean = false
    private var isDistributionMode: Boolean = false
    /**
     * Its silentInstall flag is what goes into every request, so it must stay in step with the
     * dropdown text.
     */
    private var selectedDistributionType = DistributionType.DISTRIBUTE_TO_APP_CATALOG
    /**
     * Sent only in the two distribution requests; the update requests carry no network preference.
     */
    private var selectedNetworkPreference = "1" // 1 = Conserve Bandwidth, 0 = Download Immediately
    /**
     * Null in update mode, since both update factories pass null.
     */
    private var businessStoreId: String? = null

    /**
     * Restores the callback and arguments; when arguments is null every field keeps its declared
     * default, giving an update against no targets with no apps.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Consume the pending callback set by the newInstance factory method and clear it.
        onActionBtnClick = pendingActionCallback
        pendingActionCallback = null
        // Reading from arguments lets these values come back after the fragment is re-created,
        // unlike the callback.
        arguments?.let {
            appDetails = it.getStringArrayList(ARG_APP_DETAILS)
                ?.mapNotNull { pairString ->
                    val parts = pairString.split("|")
                    if (parts.size == 2) {
                        parts[0] to parts[1]
                    } else null
                } ?: emptyList()
            // Blank IDs are dropped here, so a list of only blank IDs becomes empty and
            // performAction then uses "" as the single target ID.
            targetIds = it.getStringArrayList(ARG_TARGET_IDS)?.filter { id -> id.isNotBlank() } ?: emptyList()
            // Missing keys fall back to false, meaning a group target in update mode.
            isDeviceTarget = it.getBoolean(ARG_IS_DEVICE_TARGET, false)
            isDistributionMode = it.getBoolean(ARG_IS_DISTRIBUTION_MODE, false)
            businessStoreId = it.getString(ARG_BUSINESS_STORE_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout has to hold every ID looked up in initViews and the title and drag-indicator
        // views, or findViewById returns null into a non-null property and the cast fails.
        return inflater.inflate(R.layout.fragment_update_apps_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run first: setupListeners attaches to closeButton and updateButton, which
        // are unset until then.
        initViews(view)
        setupListeners()
    }

    /**
     * Binds the views, sets the mode-dependent texts, and starts the dropdowns and the settings
     * fetch in that order.
     */
    private fun initViews(view: View) {
        closeButton = view.findViewById(R.id.closeButton)
        distributionTypeSpinner = view.findViewById(R.id.distributionTypeSpinner)
        networkPreferenceSpinner = view.findViewById(R.id.networkPreferenceSpinner)
        checkboxAppCatalog = view.findViewById(R.id.checkboxAppCatalog)
        checkboxEmail = view.findViewById(R.id.checkboxEmail)
        checkboxDoNotUninstall = view.findViewById(R.id.checkboxDoNotUninstall)
        progressBar = view.findViewById(R.id.progressBar)
        updateButton = view.findViewById(R.id.updateButton)
        
        // Update title based on mode
        view.findViewById<TextView>(R.id.titleText).text =
            if (isDistributionMode) getString(R.string.mdm_app_distribution_title)
            else getString(R.string.mdm_apps_update_title)
        // The same mode flag picks the success snackbar text in showSuccessMessage, so the button
        // label and the result message always match.
        updateButton.text =
            if (isDistributionMode) getString(R.string.mdm_app_distribution_distribute)
            else getString(R.string.mdm_apps_update)
        
        // Grey background for the bottom sheet drag indicator
        view.findViewById<View>(R.id.bottomSheetController)
            .setBackgroundResource(com.calvodex.uem.uisdk.R.drawable.grey_bg_indicator)

        // Local defaults are set before loadSettings so the sheet is usable at once; the settings
        // result, applied later on Main, overwrites them.
        setupDistributionTypeDropdown()
        setupNetworkPreferenceDropdown()
        loadSettings()
    }

    /**
     * The option order is load-bearing: the click listener maps position 1 to automatic install,
     * and applySettings sets the text from these same string resources.
     */
    private fun setupDistributionTypeDropdown() {
        val options = listOf(
            getString(R.string.mdm_apps_update_distribute_catalog),
            getString(R.string.mdm_apps_update_install_auto)
        )
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, options)
        distributionTypeSpinner.setAdapter(adapter)
        // Passing false stops AutoCompleteTextView from filtering the list to the new text, so
        // both options stay visible when opened.
        distributionTypeSpinner.setText(options[0], false)
        // Reset to match options[0], since the field may not agree with the text just shown.
        selectedDistributionType = DistributionType.DISTRIBUTE_TO_APP_CATALOG

        // Only a pick from the list updates the field; the text itself is never parsed back.
        distributionTypeSpinner.setOnItemClickListener { _, _, position, _ ->
            // position: 0 = Distribute to app catalog
            //          1 = Install automatically
            selectedDistributionType =
                if (position == 1) DistributionType.INSTALL_AUTOMATICALLY else DistributionType.DISTRIBUTE_TO_APP_CATALOG
        }
    }

    /**
     * These labels are plain literals, and applySettings writes the same literals, so changing one
     * spelling here means changing it there too.
     */
    private fun setupNetworkPreferenceDropdown() {
        val options = listOf("Conserve Bandwidth", "Download Immediately")
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, options)
        networkPreferenceSpinner.setAdapter(adapter)
        networkPreferenceSpinner.setText(options[0], false)
        selectedNetworkPreference = "1" // Default: Conserve Bandwidth

        // Inverted mapping: the first item sends "1" and the second sends "0". For example,
        // choosing "Download Immediately" at position 1 stores "0".
        networkPreferenceSpinner.setOnItemClickListener { _, _, position, _ ->
            // position: 0 = Conserve Bandwidth (value = "1")
            //          1 = Download Immediately (value = "0")
            selectedNetworkPreference = if (position == 1) "0" else "1"
        }
    }

    /**
     * Wires the two buttons; the close button is disabled by showLoading while a request runs.
     */
    private fun setupListeners() {
        closeButton.setOnClickListener { dismiss() }

        // The guard checks only that the dropdown shows some text. The value actually sent comes
        // from selectedDistributionType, not from this text.
        updateButton.setOnClickListener {
            val selectedText = distributionTypeSpinner.text
            if (selectedText.isNullOrEmpty()) {
                LogMaster.error(TAG, "No distribution type selected")
                return@setOnClickListener
            }
            performAction()
        }
    }

    /**
     * Called once from initViews; each call opens a new scope that is not tied to the fragment's
     * lifecycle.
     */
    private fun loadSettings() {
        // Settings are fetched off the main thread. The onSuccess callback then posts
        // applySettings() to Main because it changes views, and skips it once the sheet has left.
        // A failure is only logged, and the local defaults stay in place.
        CoroutineScope(Dispatchers.IO).launch {
            // The parser object captures this fragment, so its callbacks may arrive after the
            // sheet has closed, which the isAdded check below handles.
            MDMRepository.getAppUpdateSettings(
                apiResponseParser = object : APIResponseParser<AppUpdateSettingsModel> {
                    override fun onSuccess(response: AppUpdateSettingsModel) {
                        // Kept on the fragment apart from the views.
                        serverSettings = response
                        CoroutineScope(Dispatchers.Main).launch {
                            // isAdded is checked on Main right before applying, so a sheet
                            // dismissed while the fetch was in flight leaves its views alone.
                            if (isAdded) applySettings(response)
                        }
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        // No user-facing message; the dropdowns and checkboxes keep the defaults
                        // set in initViews.
                        LogMaster.error(TAG, "Failed to fetch app settings: ${errorModel.serverError.actualError}")
                    }
                }
            )
        }
    }

    /**
     * Maps server defaults onto the controls and the two selection fields; it must run on the main
     * thread after initViews, since it writes views directly.
     */
    internal fun applySettings(settings: AppUpdateSettingsModel) {
        // Each setting is nullable, and every null falls to a local default: no notification boxes
        // ticked, catalog distribution, dropdown left enabled, "1", and uninstall allowed.
        val notificationPreference: String? = settings.notificationPreference
        val silentInstall: Boolean? = settings.silentInstall
        val showSilentInstall: Boolean? = settings.showSilentInstall
        val doNotUninstall: Boolean? = settings.restrictUninstall
        val networkPreference: String? = settings.networkPreference
        // Example trace: notificationPreference "3", silentInstall true, showSilentInstall false
        // gives both boxes ticked, automatic install shown and the distribution dropdown locked.
        LogMaster.debug("UpdateAppsBottomSheet", "App settings defaults received: notificationPreference=$notificationPreference, silentInstall=$silentInstall, showSilentInstall=$showSilentInstall, doNotUninstall=$doNotUninstall, networkPreference=$networkPreference")

        // Apply notification preference to both checkboxes based on actual preference value:
        // "1" = Email only, "2" = App Catalog only, "3" = Both, anything else = None
        val preference = when (notificationPreference) {
            "1" -> NotificationPreference.EMAIL_ONLY
            "2" -> NotificationPreference.APP_CATALOG_ONLY
            "3" -> NotificationPreference.BOTH
            else -> NotificationPreference.NONE
        }
        
        // Check App Catalog checkbox if APP_CATALOG_ONLY or BOTH is selected
        checkboxAppCatalog.isChecked = (preference == NotificationPreference.APP_CATALOG_ONLY || 
                                        preference == NotificationPreference.BOTH)
        
        // Check Email checkbox if EMAIL_ONLY or BOTH is selected
        checkboxEmail.isChecked = (preference == NotificationPreference.EMAIL_ONLY || 
                                   preference == NotificationPreference.BOTH)

        // Apply silent install default - use INSTALL_AUTOMATICALLY when silentInstall is true
        selectedDistributionType = if (silentInstall == true) {
            // A silentInstall of null counts the same as false here.
            DistributionType.INSTALL_AUTOMATICALLY
        } else {
            DistributionType.DISTRIBUTE_TO_APP_CATALOG
        }
        // The text is set from the same resources as the dropdown options so it matches a list
        // entry; false again avoids filtering.
        distributionTypeSpinner.setText(
            if (selectedDistributionType == DistributionType.INSTALL_AUTOMATICALLY) {
                getString(R.string.mdm_apps_update_install_auto)
            } else {
                getString(R.string.mdm_apps_update_distribute_catalog)
            },
            false
        )

        // Lock the distribution type choice when showSilentInstall is false
        if (showSilentInstall == false) {
            // Only a false value locks the dropdown, and nothing here enables it again, so a later
            // call with true or null leaves an earlier lock in place.
            distributionTypeSpinner.isEnabled = false
        }

        // Apply network preference default
        selectedNetworkPreference = networkPreference ?: "1"
        // The raw server value is kept for the request while the label treats anything but "0" as
        // conserve. For example, a value of "2" is shown as "Conserve Bandwidth" but sent as "2".
        networkPreferenceSpinner.setText(
            if (selectedNetworkPreference == "0") "Download Immediately" else "Conserve Bandwidth",
            false
        )

        // Apply do not uninstall default
        checkboxDoNotUninstall.isChecked = doNotUninstall ?: false
    }

    /**
     * Runs on the main thread from the button click. It reads the UI state, builds tracking names,
     * fires the initiated event, then sends one of four requests on IO.
     */
    private fun performAction() {
        // Turning loading on first hides the button, so a second tap cannot start a duplicate
        // request, and makes the sheet non-cancelable.
        showLoading(true)

        val notifyOnCatalog = checkboxAppCatalog.isChecked
        val notifyOnEmail = checkboxEmail.isChecked
        // Both checkbox states are read here on the main thread and folded into one preference,
        // whose value goes into every request type.
        val notificationPreference = NotificationPreference.fromSelections(notifyOnCatalog, notifyOnEmail)
        // The same businessStoreId is attached to every app; in update mode it is null for all of
        // them.
        val appUpdateDetailList = appDetails.map { appId -> AppUpdateDetail(appId.first, appId.second, businessStoreId) }
        val targetType = if (isDeviceTarget) "device" else "group"
        // Only the first target is used for the update endpoints and the tracking map;
        // distribution requests send the whole targetIds list. An empty list gives "".
        val targetId = targetIds.firstOrNull().orEmpty()
        // Device targets are tracked under the device module and everything else under groups,
        // whatever the mode.
        val trackingModuleName = if (isDeviceTarget) 
            "Device_Mgmt_Devices"
        else "Groups"
        // Mode and target type pick one of four names; for example, distribution to devices gives
        // "device_app_distribute_action_initiated" and update of a group gives
        // "Group_App_Upgrade_Action_Initiated".
        val actionInitiatedEventName = if (isDistributionMode && isDeviceTarget) "device_app_distribute_action_initiated" 
            else if (isDistributionMode) "Group_App_Distribute_Action_Initiated" 
            else if (isDeviceTarget) "device_app_upgrade_action_initiated" else "Group_App_Upgrade_Action_Initiated"
        // Chosen by the same four-way rule as the initiated name, so each success event pairs with
        // its start event.
        val actionSuccessEventName = if (isDistributionMode && isDeviceTarget) "device_app_distribute_action_success"
            else if (isDistributionMode) "Group_App_Distribute_Action_Success"
            else if (isDeviceTarget) "device_app_upgrade_action_success" else "Group_App_Upgrade_Action_Success"
        // Same four-way rule for failures; the failure event carries the server error text instead
        // of the target map.
        val actionFailureEventName = if (isDistributionMode && isDeviceTarget) "device_app_distribute_action_failure"
            else if (isDistributionMode) "Group_App_Distribute_Action_Failure"
            else if (isDeviceTarget) "device_app_upgrade_action_failure"
            else "Group_App_Upgrade_Action_Failure"
        
        // Logged before the request is sent, so it is recorded even if the request never returns.
        TrackingService.addEventWithMap(
            trackingModuleName,
            actionInitiatedEventName,
            hashMapOf(
                "target_id" to targetId,
                "target_type" to targetType,
                "app_count" to appDetails.size.toString(),
            )
        )
        
        // The request runs off the main thread; every result path switches back to Main before
        // touching views.
        CoroutineScope(Dispatchers.IO).launch {
            // Distribution mode sends the full target list in one request; update mode calls a
            // per-target endpoint with targetId.
            if (isDistributionMode) {
                if (isDeviceTarget) {
                    // The device request carries the do-not-uninstall flag and network preference,
                    // which update mode leaves out.
                    val request = DistributeAppsToDevicesRequestModel(
                        silentInstall = selectedDistributionType.silentInstall,
                        notificationPreference = notificationPreference.value,
                        doNotUninstall = checkboxDoNotUninstall.isChecked,
                        networkPreference = selectedNetworkPreference,
                        appDetails = appUpdateDetailList,
                        deviceIds = targetIds
                    )
                    // Outcomes arrive through the listener: onSuccess, or onFailure, which may
                    // still count as success.
                    MDMRepository.distributeAppsToDevices(
                        request,
                        apiResponseListener = object : ApiResponseListener {
                            // Plain success path: the success event is logged at once, and the UI
                            // finish waits for the delayed post below.
                            override fun onSuccess(successResponse: SuccessResponse) {
                                TrackingService.addEventWithMap(
                                    trackingModuleName,
                                    actionSuccessEventName,
                                    hashMapOf(
                                        "target_id" to targetId,
                                        "target_type" to targetType,
                                        "app_count" to appDetails.size.toString(),
                                    )
                                )
                                // Whatever the outcome, the spinner is kept up for 1500 ms before
                                // results show. Then the snackbar is raised on the parent's view,
                                // the callback is told, and only then is the sheet dismissed. The
                                // callback always receives 0 and an empty string. A sheet that has
                                // left by then skips all of it.
                                CoroutineScope(Dispatchers.Main).launch {
                                    // Called again so the spinner is still up even if something
                                    // hid it before this post runs.
                                    showLoading(true)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        // After 1500 ms the sheet may be gone; returning here also
                                        // skips the callback, so the caller hears nothing.
                                        if (!isAdded) return@postDelayed
                                        showLoading(false)
                                        showSuccessMessage()
                                        // This order matters: the snackbar and callback run before
                                        // dismissal, while the fragment is still attached.
                                        onActionBtnClick?.onActionSuccess(0, "")
                                        // The state-loss variant still dismisses after the host
                                        // has saved its state, where plain dismiss would throw.
                                        dismissAllowingStateLoss()
                                    }, 1500)
                                }
                            }

                            // Some responses arrive as failures yet count as success. For example,
                            // 202 with any error text succeeds; 204 with an empty error text
                            // succeeds; 204 with text, or any 4xx, fails.
                            override fun onFailure(errorModel: ErrorModel) {
                                val statusCode = errorModel.httpError.statusCode
                                // 200..<300 is the half-open range 200 through 299.
                                val treatAsSuccess = statusCode == 202 || 
                                    (statusCode in 200..<300 && errorModel.serverError.actualError.isEmpty())
                                if (treatAsSuccess) {
                                    TrackingService.addEventWithMap(
                                        trackingModuleName,
                                        actionSuccessEventName,
                                        hashMapOf(
                                            "target_id" to targetId,
                                            "target_type" to targetType,
                                            "app_count" to appDetails.size.toString(),
                                        )
                                    )
                                    CoroutineScope(Dispatchers.Main).launch {
                                        showLoading(true)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (!isAdded) return@postDelayed
                                            showLoading(false)
                                            showSuccessMessage()
                                            onActionBtnClick?.onActionSuccess(0, "")
                                            dismissAllowingStateLoss()
                                        }, 1500)
                                    }
                                } else {
                                    // The raw server text is what the failure event logs, and it
                                    // may be empty.
                                    val errorMessage = errorModel.serverError.actualError
                                    TrackingService.addEventWithErrorMsg(
                                        trackingModuleName, 
                                        actionFailureEventName, 
                                        errorMessage
                                    )
                                    // The failure branch shows the same 1500 ms spinner as
                                    // success, so the user cannot tell the outcome sooner.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        showLoading(true)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (!isAdded) return@postDelayed
                                            showLoading(false)
                                            showErrorMessage(errorModel)
                                            // The error model is converted for the callback, and
                                            // the request code is always 0.
                                            onActionBtnClick?.onActionFailed(0, ErrorParser.toErrorHandler(errorModel))
                                            dismissAllowingStateLoss()
                                        }, 1500)
                                    }
                                }
                            }
                        }
                    )
                } else {
                    // Group counterpart of the device distribution request: same fields, but the
                    // IDs go in groupIds.
                    val request = DistributeAppsToGroupsRequestModel(
                        silentInstall = selectedDistributionType.silentInstall,
                        notificationPreference = notificationPreference.value,
                        doNotUninstall = checkboxDoNotUninstall.isChecked,
                        networkPreference = selectedNetworkPreference,
                        appDetails = appUpdateDetailList,
                        groupIds = targetIds
                    )
                    // Its listener repeats the device distribution outcome handling: the same
                    // success test, events, delay, snackbar, callback and dismissal.
                    MDMRepository.distributeAppsToGroups(
                        request,
                        apiResponseListener = object : ApiResponseListener {
                            // Logs the distribute success event for the group target before the
                            // delayed finish.
                            override fun onSuccess(successResponse: SuccessResponse) {
                                TrackingService.addEventWithMap(
                                    trackingModuleName,
                                    actionSuccessEventName,
                                    hashMapOf(
                                        "target_id" to targetId,
                                        "target_type" to targetType,
                                        "app_count" to appDetails.size.toString(),
                                    )
                                )
                                CoroutineScope(Dispatchers.Main).launch {
                                    showLoading(true)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        // Skips the finish when the sheet has left during the 1500
                                        // ms wait.
                                        if (!isAdded) return@postDelayed
                                        showLoading(false)
                                        showSuccessMessage()
                                        onActionBtnClick?.onActionSuccess(0, "")
                                        dismissAllowingStateLoss()
                                    }, 1500)
                                }
                            }

                            override fun onFailure(errorModel: ErrorModel) {
                                val statusCode = errorModel.httpError.statusCode
                                // The same success test as the device path: 202, or any 2xx with
                                // empty error text.
                                val treatAsSuccess = statusCode == 202 || 
                                    (statusCode in 200..<300 && errorModel.serverError.actualError.isEmpty())
                                if (treatAsSuccess) {
                                    TrackingService.addEventWithMap(
                                        trackingModuleName,
                                        actionSuccessEventName,
                                        hashMapOf(
                                            "target_id" to targetId,
                                            "target_type" to targetType,
                                            "app_count" to appDetails.size.toString(),
                                        )
                                    )
                                    CoroutineScope(Dispatchers.Main).launch {
                                        showLoading(true)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (!isAdded) return@postDelayed
                                            showLoading(false)
                                            showSuccessMessage()
                                            onActionBtnClick?.onActionSuccess(0, "")
                                            dismissAllowingStateLoss()
                                        }, 1500)
                                    }
                                } else {
                                    val errorMessage = errorModel.serverError.actualError
                                    TrackingService.addEventWithErrorMsg(
                                        trackingModuleName, 
                                        actionFailureEventName, 
                                        errorMessage
                                    )
                                    CoroutineScope(Dispatchers.Main).launch {
                                        showLoading(true)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (!isAdded) return@postDelayed
                                            showLoading(false)
                                            showErrorMessage(errorModel)
                                            // The group distribution failure reports code 0 with
                                            // the converted error, just like every other path.
                                            onActionBtnClick?.onActionFailed(0, ErrorParser.toErrorHandler(errorModel))
                                            dismissAllowingStateLoss()
                                        }, 1500)
                                    }
                                }
                            }
                        }
                    )
                }
            } else {
                // Update mode for one device: only targetId is sent, so any extra IDs in targetIds
                // are ignored.
                if (isDeviceTarget) {
                    // Update requests always force the update and mark it as an app update; the
                    // do-not-uninstall box and network preference are not sent.
                    val request = UpdateAppsRequestModel(
                        silentInstall = selectedDistributionType.silentInstall,
                        notificationPreference = notificationPreference.value,
                        forceUpdate = true,
                        isAppUpdate = true,
                        appDetails = appUpdateDetailList
                    )
                    // The device ID goes as its own argument rather than inside the request body.
                    MDMRepository.updateAppsForDevice(
                        targetId,
                        request,
                        apiResponseListener = object : ApiResponseListener {
                            // Success for a device update logs the upgrade success event, then
                            // waits for the shared delayed finish.
                            override fun onSuccess(successResponse: SuccessResponse) {
                                TrackingService.addEventWithMap(
                                    trackingModuleName,
                                    actionSuccessEventName,
                                    hashMapOf(
                                        "target_id" to targetId,
                                        "target_type" to targetType,
                                        "app_count" to appDetails.size.toString(),
                                    )
                                )
                                CoroutineScope(Dispatchers.Main).launch {
                                    showLoading(true)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        if (!isAdded) return@postDelayed
                                        showLoading(false)
                                        showSuccessMessage()
                                        onActionBtnClick?.onActionSuccess(0, "")
                                        dismissAllowingStateLoss()
                                    }, 1500)
                                }
                            }

                            override fun onFailure(errorModel: ErrorModel) {
                                val statusCode = errorModel.httpError.statusCode
                                // A 2xx reported through onFailure still counts as success when
                                // the server error text is empty, as in the distribution paths.
                                val treatAsSuccess = statusCode == 202 || 
                                    (statusCode in 200..<300 && errorModel.serverError.actualError.isEmpty())
                                if (treatAsSuccess) {
                                    TrackingService.addEventWithMap(
                                        trackingModuleName,
                                        actionSuccessEventName,
                                        hashMapOf(
                                            "target_id" to targetId,
                                            "target_type" to targetType,
                                            "app_count" to appDetails.size.toString(),
                                        )
                                    )
                                    CoroutineScope(Dispatchers.Main).launch {
                                        showLoading(true)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (!isAdded) return@postDelayed
                                            showLoading(false)
                                            showSuccessMessage()
                                            onActionBtnClick?.onActionSuccess(0, "")
                                            dismissAllowingStateLoss()
                                        }, 1500)
                                    }
                                } else {
                                    val errorMessage = errorModel.serverError.actualError
                                    TrackingService.addEventWithErrorMsg(
                                        trackingModuleName, 
                                        actionFailureEventName, 
                                        errorMessage
                                    )
                                    // The error snackbar and failure callback come only after the
                                    // delay and only while the sheet is still added.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        showLoading(true)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (!isAdded) return@postDelayed
                                            showLoading(false)
                                            showErrorMessage(errorModel)
                                            onActionBtnClick?.onActionFailed(0, ErrorParser.toErrorHandler(errorModel))
                                            dismissAllowingStateLoss()
                                        }, 1500)
                                    }
                                }
                            }
                        }
                    )
                } else {
                    // Group update uses a request identical to the device update; only the
                    // endpoint and the ID argument differ.
                    val request = UpdateAppsRequestModel(
                        silentInstall = selectedDistributionType.silentInstall,
                        notificationPreference = notificationPreference.value,
                        forceUpdate = true,
                        isAppUpdate = true,
                        appDetails = appUpdateDetailList
                    )
                    // Sends the first group ID only, matching the single group the update
                    // factories supply.
                    MDMRepository.updateAppsForGroup(
                        targetId,
                        request,
                        apiResponseListener = object : ApiResponseListener {
                            // Group update success logs "Group_App_Upgrade_Action_Success" and
                            // runs the same delayed finish.
                            override fun onSuccess(successResponse: SuccessResponse) {
                                TrackingService.addEventWithMap(
                                    trackingModuleName,
                                    actionSuccessEventName,
                                    hashMapOf(
                                        "target_id" to targetId,
                                        "target_type" to targetType,
                                        "app_count" to appDetails.size.toString(),
                                    )
                                )
                                CoroutineScope(Dispatchers.Main).launch {
                                    showLoading(true)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        if (!isAdded) return@postDelayed
                                        showLoading(false)
                                        showSuccessMessage()
                                        onActionBtnClick?.onActionSuccess(0, "")
                                        dismissAllowingStateLoss()
                                    }, 1500)
                                }
                            }

                            override fun onFailure(errorModel: ErrorModel) {
                                val statusCode = errorModel.httpError.statusCode
                                // The same success rule as the other three listeners.
                                val treatAsSuccess = statusCode == 202 || 
                                    (statusCode in 200..<300 && errorModel.serverError.actualError.isEmpty())
                                if (treatAsSuccess) {
                                    TrackingService.addEventWithMap(
                                        trackingModuleName,
                                        actionSuccessEventName,
                                        hashMapOf(
                                            "target_id" to targetId,
                                            "target_type" to targetType,
                                            "app_count" to appDetails.size.toString(),
                                        )
                                    )
                                    CoroutineScope(Dispatchers.Main).launch {
                                        showLoading(true)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (!isAdded) return@postDelayed
                                            showLoading(false)
                                            showSuccessMessage()
                                            onActionBtnClick?.onActionSuccess(0, "")
                                            dismissAllowingStateLoss()
                                        }, 1500)
                                    }
                                } else {
                                    val errorMessage = errorModel.serverError.actualError
                                    TrackingService.addEventWithErrorMsg(
                                        trackingModuleName, 
                                        actionFailureEventName, 
                                        errorMessage
                                    )
                                    CoroutineScope(Dispatchers.Main).launch {
                                        showLoading(true)
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (!isAdded) return@postDelayed
                                            showLoading(false)
                                            showErrorMessage(errorModel)
                                            // The failure callback fires before dismissal, while
                                            // the fragment is still attached.
                                            onActionBtnClick?.onActionFailed(0, ErrorParser.toErrorHandler(errorModel))
                                            dismissAllowingStateLoss()
                                        }, 1500)
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Toggles between the busy and idle states. It is called on Main from performAction and from
     * each delayed result block, and it needs the views bound.
     */
    internal fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
            // Hiding the button rather than disabling it also removes its click target while busy.
            updateButton.visibility = View.GONE
            closeButton.isEnabled = false
        } else {
            progressBar.visibility = View.GONE
            updateButton.visibility = View.VISIBLE
            closeButton.isEnabled = true
        }
        // Blocks back-press and outside-touch dismissal while loading and restores them
        // afterwards.
        isCancelable = !isLoading
    }

    /**
     * The success text follows the same mode flag as the title and button.
     */
    internal fun showSuccessMessage() {
        val successMessage = getString(
            if (isDistributionMode) R.string.mdm_app_distribution_success
            else R.string.mdm_apps_update_success
        )
        // The snackbar is attached to the parent fragment's view so it stays visible after this
        // sheet dismisses. With no parent fragment, or one without a view, no message appears at
        // all.
        val snackBarView = parentFragment?.view ?: return
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            snackBarView,
            successMessage,
            SnackBarType.SUCCESS
        )
    }

    /**
     * Server error text goes through MDMCoreUtil.parseMDMErrorResponse with a context; empty text
     * gets the fixed fallback sentence instead.
     */
    internal fun showErrorMessage(errorModel: ErrorModel) {
        val message = if (errorModel.serverError.actualError.isNotEmpty()) {
            // requireContext throws when the fragment is detached, so this depends on the isAdded
            // check in the delayed blocks that call it.
            MDMCoreUtil.parseMDMErrorResponse(
                requireContext(),
                errorModel.serverError.actualError
            )
        } else {
            "An error occurred. Please try again."
        }
        // Like the success message, a missing parent view silently skips the error snackbar.
        val snackBarView = parentFragment?.view ?: return
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            snackBarView,
            message,
            SnackBarType.ERROR
        )
    }

    /**
     * Clears the action callback reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is set only in onCreate, so if this fragment later gets a new view without
        // a new onCreate, that view's results reach no caller.
        onActionBtnClick = null
    }
}

/*
 * Shows one device's details as a pager of tabs (overview, groups, profiles, apps) and implements
 * AppsFilterCallback for the apps list nested inside it. onViewCreated builds the page adapter
 * from the fragment arguments, asks the activity-scoped view model for metadata and keeps a
 * progress layout up until the metaData flow emits. On a successful emission it retitles the
 * toolbar and attaches tab titles with counts; on an error it shows the empty layout. Filter,
 * remove and update requests open dialogs here and report back through the lambdas the caller
 * passes in. Removal runs on the IO dispatcher and returns its result on Main.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.pager

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Utilities.toCheckedInt
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentDetailWithViewPagerBinding
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.inventory.apps.AppsFilterCallback
import com.calvodex.uem.mdmcore.inventory.apps.AppsListFragment
import com.calvodex.uem.mdmcore.inventory.apps.UpdateAppsBottomSheetFragment
import com.calvodex.uem.mdmcore.inventory.devices.AppTypeFilter
import com.calvodex.uem.mdmcore.inventory.devices.LicenseTypeFilter
import com.calvodex.uem.mdmcore.inventory.devices.details.pager.stateadapter.MDMDeviceDetailStateAdapter
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MDMDeviceDetailViewPagerFragment: Fragment(), AppsFilterCallback{

    /**
     * Non-null only between onCreateView and onDestroyView; binding below dereferences it with !!,
     * so any access outside that window throws.
     */
    private var _binding: FragmentDetailWithViewPagerBinding? = null

    private val binding
        get() = _binding!!

    /**
     * Scoped to the host activity, so its state outlives this fragment's view; onDestroyView
     * resets the shown-fragment index for that reason.
     */
    private val viewModel : MDMDeviceDetailPagerViewModel by activityViewModels()

    /**
     * Read lazily on first access, trying each key in order: if "deviceId" is missing or empty,
     * "DeviceID" is used, and "" if neither has a value.
     */
    private val deviceId : String by lazy { readArg("deviceId", "DeviceID") }

    private val deviceName : String by lazy { readArg("deviceName", "DeviceName") }

    /**
     * Only one key is tried here, so this is "" whenever the argument is absent or empty.
     */
    private val deviceType : String by lazy { readArg("deviceType")  }

    private val deviceUserName : String by lazy { readArg("deviceUserName","UserName")  }

    companion object {
        private const val TAG = "DeviceDetailViewPagerFragment"
        private const val APPS_FILTER_DIALOG_TAG = "AppsFilterDialog"
        private const val UPDATE_APPS_DIALOG_TAG = "UpdateAppsBottomSheet"
        private const val REMOVE_APPS_DIALOG_TAG = "RemoveAppsDialog"
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDetailWithViewPagerBinding.inflate(inflater, container, false)
        // The argument name is only a first title; the metadata collector replaces it with the
        // server's name when one arrives.
        MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(msg = deviceName)
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.title = deviceName
        // Swiping is off, so pages change only through the tab layout once the mediator below is
        // attached, or from code.
        binding.detailViewPager.isUserInputEnabled = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with viewLifecycleOwner, so the callback is removed when this view is
        // destroyed and a recreated view registers a fresh one.
        handleBackPressed()
        val stateAdapter = MDMDeviceDetailStateAdapter(this).apply {
            setData(deviceId, deviceName,deviceType,deviceUserName)
        }
        binding.detailViewPager.adapter = stateAdapter

        // The progress layout stays visible until metaData emits a non-null value, because the
        // collector below skips nulls.
        showProgressBar(true)
        viewModel.getMetaData(deviceId)

        binding.detailViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The index sent to setFragmentShown is not the pager position: OVERVIEW gives 0,
                // GROUPS 1, PROFILES 2, and APPS gives 2 with group write permission or 1 without
                // it, so APPS shares an index with another tab.
                val tabType = stateAdapter.getTabType(position)
                viewModel.setCurrentTabType(tabType.name)
                updateAppsMenu(stateAdapter, position)
                when (tabType) {
                    MDMDeviceDetailStateAdapter.TabType.OVERVIEW -> viewModel.setFragmentShown(0)
                    MDMDeviceDetailStateAdapter.TabType.GROUPS -> viewModel.setFragmentShown(1)
                    MDMDeviceDetailStateAdapter.TabType.PROFILES -> viewModel.setFragmentShown(2)
                    MDMDeviceDetailStateAdapter.TabType.APPS -> {
                        if (MDMCoreBuilder.hasMDMGrpMgmtWritePermission.invoke()) {
                            viewModel.setFragmentShown(2)
                        } else {
                            viewModel.setFragmentShown(1)
                        }
                    }
                }
            }
        })

        // Deferred to the view's message queue so it runs after the pager has been laid out and
        // can have created its page fragments; findAppsListFragment would otherwise see no apps
        // list on the first pass.
        binding.detailViewPager.post {
            updateAppsMenu(stateAdapter, binding.detailViewPager.currentItem)
        }

        // Collection stops with the view's lifecycle. A pair may carry both device data and an
        // error, in which case the tabs are attached and the error layout is shown too.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.metaData.collectLatest {
                it?.let {
                    showProgressBar(false)
                    val (deviceData, errorModel) = it

                    deviceData?.let { response ->
                        val headerModel = response
                        // A null name from the server keeps the argument name as the title.
                        val currentName = headerModel.deviceName ?: deviceName
                        MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(msg = currentName)
                        (requireActivity() as? AppCompatActivity)?.supportActionBar?.title = currentName

                        val profileCount = toCheckedInt(headerModel.profileCount)
                        val groupCount = toCheckedInt(headerModel.groupCount)
                        val appCount = toCheckedInt(headerModel.appCount)

                        // Groups and Profiles show their count only when it is above zero, so
                        // groupCount 3 gives the groups label plus " (3)" while 0 gives the bare
                        // label; Apps always shows its count, including " (0)".
                        TabLayoutMediator(binding.detailTabLayout, binding.detailViewPager) { tab, position ->
                            when (stateAdapter.getTabType(position)) {
                                MDMDeviceDetailStateAdapter.TabType.OVERVIEW -> tab.text = getString(R.string.common_overview)
                                MDMDeviceDetailStateAdapter.TabType.GROUPS -> tab.text = getString(R.string.mdmfw_group_groups) + if (groupCount > 0) " ($groupCount)" else ""
                                MDMDeviceDetailStateAdapter.TabType.PROFILES -> tab.text = getString(R.string.mdm_profiles) + if (profileCount > 0) " ($profileCount)" else ""
                                MDMDeviceDetailStateAdapter.TabType.APPS -> tab.text = getString(R.string.apps_tab) + " ($appCount)"
                            }
                        }.attach()
                    }
                    errorModel?.let { showErrorLayout(it) }
                }
            }
        }
    }

    /**
     * Back leaves the whole MDM graph rather than one screen. Given a stack of home, an MDM list
     * and this detail, both MDM entries are popped and home stays current.
     */
    private fun handleBackPressed() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val navController = findNavController()
                // Pop destinations of the MDM graph until none is left or nothing more can be popped
                while (navController.currentDestination?.hierarchy?.any { it.id == R.id.mdm_navigation } == true) {
                    if (!navController.popBackStack()) break
                }
                // Reached when popBackStack returned false while an MDM destination is still
                // current, so nothing more can be popped by this controller.
                if (navController.currentDestination?.hierarchy?.any { it.id == R.id.mdm_navigation } == true) {
                    // Disabling itself first stops this callback from catching the re-dispatched
                    // back event; the next enabled callback or the activity's default then handles
                    // it, and the callback is turned back on afterwards.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }


    /**
     * The server message becomes the topic text; the details container and progress layout are
     * both hidden.
     */
    private fun showErrorLayout(error: ErrorModel) {
        binding.emptyViewGroupDetail.emptyLayout.visibility = View.VISIBLE
        binding.emptyViewGroupDetail.progressLayout.visibility = View.GONE
        binding.detailsContainer.visibility = View.GONE
        binding.emptyViewGroupDetail.txtTopic.text = error.serverError.message
    }

    /**
     * Only swaps the progress layout and the details container; the empty layout's visibility is
     * left as it is.
     */
    private fun showProgressBar(show: Boolean) {
        if (show) {
            binding.emptyViewGroupDetail.progressLayout.visibility = View.VISIBLE
            binding.detailsContainer.visibility = View.GONE
        } else {
            binding.emptyViewGroupDetail.progressLayout.visibility = View.GONE
            binding.detailsContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the first non-empty value among the keys, or "" when none matches or the fragment
     * has no arguments.
     */
    private fun readArg(vararg keys: String): String {
        for (key in keys) {
            arguments?.getString(key)
                ?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return ""
    }

    /**
     * When no apps list has been created yet, nothing opens and only a warning is logged.
     */
    override fun onFilterClicked() {
        findAppsListFragment()?.let(::showAppsFilterDialog)
            ?: run {
                val warning = getString(R.string.mdm_apps_filter_unavailable)
                LogMaster.warn(TAG, warning)
            }
    }

    /**
     * Depth-first search in list order, descending into each fragment's child manager, so the
     * first AppsListFragment found at any depth is returned.
     */
    private fun findAppsListFragmentIn(fragments: List<Fragment>): AppsListFragment? {
        for (fragment in fragments) {
            if (fragment is AppsListFragment) {
                return fragment
            }

            val nested = findAppsListFragmentIn(fragment.childFragmentManager.fragments)
            if (nested != null) {
                return nested
            }
        }

        return null
    }

    private fun findAppsListFragment(): AppsListFragment? {
        // Page fragments of a FragmentStateAdapter built from this fragment live in this
        // fragment's childFragmentManager, so the search starts there.
        return findAppsListFragmentIn(childFragmentManager.fragments)
    }

    private fun showAppsFilterDialog(appsListFragment: AppsListFragment) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_apps_filter, binding.root, false)
        val appTypeDropdown = dialogView.findViewById<AutoCompleteTextView>(R.id.appTypeDropdown)
        val licenseTypeDropdown = dialogView.findViewById<AutoCompleteTextView>(R.id.licenseTypeDropdown)

        // The clear-all label is always the first option, ahead of the enum display names.
        val appTypeOptions = listOf(getString(R.string.filter_clear_all)) + AppTypeFilter.getAllDisplayNames()

        val licenseTypeOptions = listOf(getString(R.string.filter_clear_all)) + LicenseTypeFilter.getAllDisplayNames()

        appTypeDropdown.setAdapter(createFilterOptionsAdapter(appTypeOptions))
        licenseTypeDropdown.setAdapter(createFilterOptionsAdapter(licenseTypeOptions))

        val appType = appsListFragment.getCurrentAppTypeFilter()
        val licenseType = appsListFragment.getCurrentLicenseTypeFilter()

        // A current filter with no matching apiValue, or a null one, leaves the dropdown text
        // empty.
        val currentSelectedAppType = AppTypeFilter.entries.find { it.apiValue == appType }?.displayName

        val currentSelectedLicenseType = LicenseTypeFilter.entries.find { it.apiValue == licenseType }?.displayName

        // Passing false sets the text without filtering the suggestions or opening the dropdown.
        appTypeDropdown.setText(currentSelectedAppType ?: "", false)
        licenseTypeDropdown.setText(currentSelectedLicenseType ?: "", false)

        val dialogBuilder = CustomDialog.Builder()
            .setTitle(getString(R.string.mdm_common_filters))
            .setMessage(getString(R.string.mdm_apps_filter_dialog_message))
            .setNegativeButton(getString(R.string.mdm_common_cancel), null)
        dialogBuilder.setAdditionalLayoutView(dialogView)
        // The dialog is built once so the positive-button lambda has a dialog variable to capture.
        // It is then rebuilt with that button and reassigned. The lambda reads the variable at
        // click time, so it dismisses the instance that was actually shown.
        var dialog = dialogBuilder.build()
        dialogBuilder.setPositiveButton(getString(R.string.mdmcore_common_apply)) {
            val selectedAppTypeDisplay = appTypeDropdown.text?.toString().orEmpty()
            val selectedLicenseTypeDisplay = licenseTypeDropdown.text?.toString().orEmpty()
            // Any text that fromDisplayName does not match gives null for that filter, as does an
            // empty selection.
            appsListFragment.onFilterApplied(
                AppTypeFilter.fromDisplayName(selectedAppTypeDisplay)?.apiValue,
                LicenseTypeFilter.fromDisplayName(selectedLicenseTypeDisplay)?.apiValue
            )
            dialog.dismiss()
        }
        dialog = dialogBuilder.build()
        dialog.show(childFragmentManager, APPS_FILTER_DIALOG_TAG)
    }

    /**
     * The clear-all row is bold at full opacity and other rows are normal at 0.92 alpha. Both
     * branches set the style because dropdown views are recycled between rows.
     */
    private fun createFilterOptionsAdapter(options: List<String>): ArrayAdapter<String> {
        val clearAllLabel = getString(R.string.filter_clear_all)

        return object : ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            options
        ) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                (view as? TextView)?.apply {
                    val isClearAllOption = getItem(position) == clearAllLabel
                    this.setTypeface(null, if (isClearAllOption) Typeface.BOLD else Typeface.NORMAL)
                    alpha = if (isClearAllOption) 1f else 0.92f
                }
                return view
            }
        }
    }

    /**
     * The menu is shown only on the apps tab. This does nothing while the apps list fragment has
     * not been created.
     */
    private fun updateAppsMenu(adapter: MDMDeviceDetailStateAdapter, position: Int) {
        val appsFragment = findAppsListFragment()
        if (adapter.getTabType(position) == MDMDeviceDetailStateAdapter.TabType.APPS) {
            appsFragment?.showMenu()
        } else {
            appsFragment?.hideMenu()
        }
    }

    override fun onRemoveApps(
        appIds: List<String>,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Without app admin permission this returns without calling either lambda, so the caller
        // gets no result.
        if (!MDMCoreBuilder.hasMDMAppAdminPermission.invoke()) return
        if (appIds.isEmpty()) {
            onFailure(getString(R.string.mdm_apps_no_apps_selected))
            return
        }

        // The count is used both to pick the plural form and as its format argument, giving for
        // example a "3 apps" style phrase for three ids.
        val messageCount = resources.getQuantityString(
            R.plurals.mdm_apps_selected_count,
            appIds.size,
            appIds.size
        )

        val dialogBuilder = CustomDialog.Builder()
            .setTitle(getString(R.string.mdm_apps_remove_title))
            .setMessage(getString(R.string.mdm_apps_remove_device_confirmation, messageCount))
            .setNegativeButton(getString(R.string.mdm_common_cancel), null)
        // Same two-build pattern as the filter dialog: the lambda reads the reassigned variable,
        // so it dismisses the shown dialog before the removal starts.
        var dialog = dialogBuilder.build()
        dialogBuilder.setPositiveButton(getString(R.string.mdm_apps_remove_action)) {
            dialog.dismiss()
            performRemoveApps(appIds, onSuccess, onFailure)
        }
        dialog = dialogBuilder.build()
        dialog.show(childFragmentManager, REMOVE_APPS_DIALOG_TAG)
    }

    private fun performRemoveApps(
        appIds: List<String>,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        // An initiated event is recorded before the request. The success event repeats the app
        // count and device id, while the failure event records only the server's actual error.
        TrackingService.addEventWithMap(
            group = "Device_Mgmt_Devices",
            event = "device_app_removal_action_initiated",
            properties = hashMapOf<String, String?>(
                "app_count" to appIds.size.toString(),
                "target_id" to deviceId
            )
        )

        // The request runs in a new scope on the IO dispatcher rather than the view's lifecycle
        // scope. Listener results are posted to Main before the caller's lambdas run, so those
        // lambdas run on the UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            MDMRepository.removeAppsFromDevice(
                deviceId,
                appIds,
                apiResponseListener = object : ApiResponseListener {
                    override fun onSuccess(successResponse: SuccessResponse) {
                        TrackingService.addEventWithMap(
                            group = "Device_Mgmt_Devices",
                            event = "device_app_removal_action_success",
                            properties = hashMapOf<String, String?>(
                                "app_count" to appIds.size.toString(),
                                "target_id" to deviceId
                            )
                        )

                        LogMaster.debug(TAG, "Remove apps success")
                        CoroutineScope(Dispatchers.Main).launch {
                            onSuccess.invoke()
                        }
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        TrackingService.addEventWithMap(
                            group = "Device_Mgmt_Devices",
                            event = "device_app_removal_action_failure",
                            properties = hashMapOf<String, String?>(
                                "Error" to errorModel.serverError.actualError
                            )
                        )

                        LogMaster.error(
                            TAG,
                            "Remove apps failed: ${errorModel.serverError.message}"
                        )
                        CoroutineScope(Dispatchers.Main).launch {
                            // The caller receives the server error's message, not the actualError
                            // sent to tracking.
                            onFailure.invoke(errorModel.serverError.message)
                        }
                    }
                }
            )
        }
    }

    override fun onUpdateApps(
        appDetails: List<Pair<String, String>>,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Same guards as removal: no permission returns silently, and an empty selection reports a
        // no-apps-selected failure.
        if (!MDMCoreBuilder.hasMDMAppAdminPermission.invoke()) return
        if (appDetails.isEmpty()) {
            onFailure(getString(R.string.mdm_apps_no_apps_selected))
            return
        }

        // The bottom sheet is given this device's id with an empty groupId and performs the update
        // itself; its action callbacks are forwarded to the caller's lambdas.
        UpdateAppsBottomSheetFragment.newInstance(
            appDetails = appDetails,
            groupId = "",
            deviceId = deviceId,
            onActionBtnClick = object : OnActionBtnClick {
                override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                    LogMaster.debug(TAG, "Update apps action success")
                    onSuccess.invoke()
                }

                override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                    // A null or blank actualError falls back to the generic server error string.
                    val errorMessage = errorHandler?.actualError?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.mdm_error_server_error)
                    LogMaster.error(TAG, "Update apps action failed: $errorMessage")
                    onFailure(errorMessage)
                }
            }
        ).show(childFragmentManager, UPDATE_APPS_DIALOG_TAG)
    }


    /**
     * hasSelection is not used; invalidating the menu makes the activity rebuild its options menu,
     * so menu items can follow the new selection state.
     */
    override fun onAppsSelectionChanged(hasSelection: Boolean) {
        requireActivity().invalidateMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The view model outlives this view, so the shown-fragment index is cleared here and does
        // not leak into the next screen that uses it.
        viewModel.resetFragmentShown()
    }
}

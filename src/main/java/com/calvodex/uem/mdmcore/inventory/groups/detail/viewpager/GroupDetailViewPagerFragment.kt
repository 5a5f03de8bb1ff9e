/*
 * Shows one group's details as tabs in a ViewPager2. Group meta is fetched through the
 * activity-scoped GroupsDetailViewModel, and the screen switches between progress, content and
 * error layouts as results arrive. When meta arrives, it builds tab titles with counts and
 * registers a page callback that records the shown tab in the view model and toggles the apps
 * menu. As AppsFilterCallback, it answers filter, remove and update requests by finding
 * AppsListFragment in nested child fragments. The group id is set in the shared view model in
 * onViewCreated and reset in onDestroyView.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail.viewpager

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Utilities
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
import com.calvodex.uem.mdmcore.inventory.groups.detail.GroupsDetailViewModel
import com.calvodex.uem.mdmcore.inventory.groups.detail.viewpager.stateadapter.GroupDetailStateAdapter
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupDetailViewPagerFragment : Fragment(), AppsFilterCallback {
    companion object {
        private const val TAG = "GroupDetailViewPagerFragment"

        /**
         * Recursively searches for [AppsListFragment] in the fragment hierarchy.
         * This handles cases where AppsListFragment may not be a direct child of ViewPager2.
         */
        private fun searchAppsListFragment(fragments: List<Fragment>): AppsListFragment? {
            // Depth-first search that checks each fragment before its children, so the first
            // AppsListFragment found in list order wins and null comes back only when no branch
            // has one.
            for (fragment in fragments) {
                if (fragment is AppsListFragment) {
                    return fragment
                }
                // Recursively search child fragments
                val found = searchAppsListFragment(fragment.childFragmentManager.fragments)
                if (found != null) return found
            }
            return null
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * from the non-null assertion.
     */
    private var _binding: FragmentDetailWithViewPagerBinding? = null
    internal lateinit var groupDetailStateAdapter: GroupDetailStateAdapter
    internal val binding get() = _binding!!
    /**
     * Each argument is read once on first access; a missing key gives an empty string rather than
     * null.
     */
    internal val groupId: String by lazy { arguments?.getString("groupId").orEmpty() }
    internal val groupTypeId: String by lazy { arguments?.getString("groupTypeId").orEmpty() }
    private val groupName: String by lazy { arguments?.getString("groupName").orEmpty() }
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * state, including the group id.
     */
    internal val groupsDetailViewModel: GroupsDetailViewModel by activityViewModels()
    private var appsListFragment: AppsListFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent because onCreateView returns the root and the fragment
        // framework attaches it.
        _binding = FragmentDetailWithViewPagerBinding.inflate(inflater)
        // Set toolbar title immediately
        MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(null, groupName)
        (context as AppCompatActivity).supportActionBar?.title = groupName
        // Swiping is disabled, so pages change only through code or tab taps handled by the
        // TabLayoutMediator.
        binding.detailViewPager.isUserInputEnabled = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must be on the pager before TabLayoutMediator.attach runs, because attach
        // throws when the ViewPager2 has no adapter.
        groupDetailStateAdapter = GroupDetailStateAdapter(this)
        groupDetailStateAdapter.setData(groupId, groupTypeId, groupName)
        binding.detailViewPager.adapter = groupDetailStateAdapter

        // Get group meta data and set group ID in shared ViewModel
        groupsDetailViewModel.getGroupMeta(groupId)
        groupsDetailViewModel.setGroupId(groupId)

        // Observe group name from shared ViewModel (single value for toolbar)
        groupsDetailViewModel.groupName.observe(viewLifecycleOwner) { name ->
            name?.let {
                MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(null, it)
                (context as AppCompatActivity).supportActionBar?.title = it
            }
        }

        // Content stays hidden until an emission carries group meta; an error emission replaces
        // the progress with the error layout instead.
        showProgressBar(true)

        // Observe group meta data
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view lifecycle scope, so collection stops when the view is
            // destroyed. collectLatest cancels an unfinished block when a newer value arrives. A
            // null result is skipped; otherwise the pair is destructured into error and meta, and
            // both may be handled.
            groupsDetailViewModel.groupMeta.collectLatest { result ->
                result?.let { (errorModel, groupMeta) ->
                    groupMeta?.let {
                        // Success - setup ViewPager and TabLayout
                        // When data is fetched, show the layout
                        showProgressBar(false)

                        // On each selection, the view model learns the shown position and the apps
                        // menu is shown or hidden.
                        binding.detailViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                groupsDetailViewModel.fragmentShown.value = position
                                updateAppsMenu(position)
                            }
                        })

                        // Extract counts for tab titles
                        val memberCount = it.summary?.memberCout?.let { count -> Utilities.toCheckedInt(count) } ?: 0
                        val profileCount = it.summary?.profileCout?.let { count -> Utilities.toCheckedInt(count) } ?: 0
                        val appsCount = it.summary?.appCount?.let { count -> Utilities.toCheckedInt(count) } ?: 0

                        // Titles add the count only when it is positive: 0 profiles gives the
                        // profiles string alone, and 3 gives that string plus " (3)". Missing
                        // summary data counts as 0.
                        TabLayoutMediator(binding.detailTabLayout, binding.detailViewPager) { tab, position ->
                            val tabType = groupDetailStateAdapter.getTabType(position)
                            when (tabType) {
                                GroupDetailStateAdapter.TabType.MEMBERS -> {
                                    // Only a resolved device group type uses the device count
                                    // label; any other id, including an unknown one, uses the
                                    // users label.
                                    val groupTypeEnum = MDMEnumTypes.GroupType.getGroupTypeByID(groupTypeId)
                                    val title = if (groupTypeEnum == MDMEnumTypes.GroupType.DEVICE_GROUP) {
                                        getString(R.string.mdmfw_group_device_count) + if (memberCount > 0) " ($memberCount)" else ""
                                    } else {
                                        getString(R.string.mdm_users) + if (memberCount > 0) " ($memberCount)" else ""
                                    }
                                    tab.text = title
                                }

                                GroupDetailStateAdapter.TabType.PROFILES -> {
                                    val title =
                                        getString(R.string.mdm_profiles) + if (profileCount > 0) " ($profileCount)" else ""
                                    tab.text = title
                                }

                                GroupDetailStateAdapter.TabType.APPS -> {
                                    // Unlike the other tabs, the apps title always shows its
                                    // count, so 0 apps is written as " (0)".
                                    tab.text = getString(R.string.apps_tab) + " ($appsCount)"
                                }
                            }
                        }.attach()

                        // Seeds fragmentShown with the current tab so observers have a value
                        // before any page change fires.
                        groupsDetailViewModel.fragmentShown.value = binding.detailViewPager.currentItem

                        // Initial menu setup after ViewPager is ready
                        binding.detailViewPager.post {
                            updateAppsMenu(binding.detailViewPager.currentItem)
                        }
                    }

                    // Checked after the meta branch, so an emission carrying both still ends on
                    // the error layout, which hides the content.
                    errorModel?.let {
                        // Error
                        showErrorLayout(it)
                    }
                }
            }
        }
    }

    /**
     * Hides both progress and content and shows the server error message in the empty layout.
     */
    internal fun showErrorLayout(it: ErrorModel) {
        binding.emptyViewGroupDetail.emptyLayout.visibility = View.VISIBLE
        binding.emptyViewGroupDetail.progressLayout.visibility = View.GONE
        binding.detailsContainer.visibility = View.GONE // Hide content
        binding.emptyViewGroupDetail.txtTopic.text = it.serverError.message
    }

    /**
     * Show or hide progress bar
     */
    internal fun showProgressBar(show: Boolean) {
        // Toggles only the progress layout and the content container; the empty layout's
        // visibility is left as it is.
        if (show) {
            binding.emptyViewGroupDetail.progressLayout.visibility = View.VISIBLE
            binding.detailsContainer.visibility = View.GONE
        } else {
            binding.emptyViewGroupDetail.progressLayout.visibility = View.GONE
            binding.detailsContainer.visibility = View.VISIBLE
        }
    }

    /**
     * If no AppsListFragment is attached, it only logs a warning and no dialog opens.
     */
    override fun onFilterClicked() {
        LogMaster.debug(TAG, "Filter clicked - Opening apps filter dialog")
        val fragment = findAppsListFragment()
        if (fragment == null) {
            LogMaster.warn(TAG, "Apps filter unavailable - AppsListFragment not found")
            return
        }
        showAppsFilterOptions(fragment)
    }

    /**
     * Finds the [AppsListFragment] by traversing the child fragment hierarchy.
     */
    private fun findAppsListFragment(): AppsListFragment? {
        return searchAppsListFragment(childFragmentManager.fragments)
    }

    /**
     * Updates the visibility of Apps tab's menu based on the currently selected tab.
     * Shows Apps tab's menu when Apps tab is active, hides otherwise.
     */
    internal fun updateAppsMenu(position: Int) {
        // The fragment is looked up on every call rather than cached, so whichever instance is
        // attached now receives showMenu or hideMenu; with none attached, nothing happens.
        val tabType = groupDetailStateAdapter.getTabType(position)
        val fragment = findAppsListFragment()

        if (tabType == GroupDetailStateAdapter.TabType.APPS) {
            if (fragment != null) {
                fragment.showMenu()
            }
        } else {
            if (fragment != null) {
                fragment.hideMenu()
            }
        }
    }


    /**
     * Builds a dialog with two dropdowns prefilled from the apps fragment's current filters. On
     * Apply, the chosen display names are mapped back to API values and passed to onFilterApplied.
     */
    private fun showAppsFilterOptions(appsListFragment: AppsListFragment) {
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_apps_filter, binding.root, false)
        
        val appTypeDropdown = dialogView.findViewById<AutoCompleteTextView>(R.id.appTypeDropdown)
        val licenseTypeDropdown = dialogView.findViewById<AutoCompleteTextView>(R.id.licenseTypeDropdown)
        
        // The clear-all label is prepended, so position 0 in each dropdown is that label and the
        // filter display names follow.
        val appTypeOptions = listOf(getString(R.string.filter_clear_all)) + AppTypeFilter.getAllDisplayNames()
        val licenseTypeOptions = listOf(getString(R.string.filter_clear_all)) + LicenseTypeFilter.getAllDisplayNames()
        
        appTypeDropdown.setAdapter(createFilterOptionsAdapter(appTypeOptions))
        licenseTypeDropdown.setAdapter(createFilterOptionsAdapter(licenseTypeOptions))
        
        val currentAppTypeFilter = appsListFragment.getCurrentAppTypeFilter()
        val currentLicenseTypeFilter = appsListFragment.getCurrentLicenseTypeFilter()
        
        // Maps the stored API value back to its display name; when no entry matches, the dropdown
        // text is left empty.
        val currentAppTypeDisplay = AppTypeFilter.entries.find { 
            it.apiValue == currentAppTypeFilter 
        }?.displayName
        val currentLicenseTypeDisplay = LicenseTypeFilter.entries.find { 
            it.apiValue == currentLicenseTypeFilter 
        }?.displayName
        
        // Passing false to setText stops the AutoCompleteTextView from filtering its list or
        // opening the dropdown while prefilling.
        appTypeDropdown.setText(currentAppTypeDisplay ?: "", false)
        licenseTypeDropdown.setText(currentLicenseTypeDisplay ?: "", false)
        
        val dialogBuilder = CustomDialog.Builder()
            .setTitle(getString(R.string.mdm_common_filters))
            .setMessage(getString(R.string.mdm_apps_filter_dialog_message))
            .setNegativeButton(getString(R.string.mdm_common_cancel), null)
        
        dialogBuilder.setAdditionalLayoutView(dialogView)
        // The first build exists only so the var is initialized before the listener captures it.
        // The lambda reads the var when clicked, so it dismisses the dialog rebuilt below, which
        // is the one actually shown.
        var dialog = dialogBuilder.build()
        
        // Create listener that will be called when Apply button is clicked
        val listener: () -> Unit = {
            // Get values from dropdowns when Apply is clicked
            val appTypeDisplay = appTypeDropdown.text?.toString().orEmpty()
            val licenseTypeDisplay = licenseTypeDropdown.text?.toString().orEmpty()
            
            val appTypeFilter = AppTypeFilter.fromDisplayName(appTypeDisplay)?.apiValue
            val licenseTypeFilter = LicenseTypeFilter.fromDisplayName(licenseTypeDisplay)?.apiValue
            
            // Dismiss dialog and apply filters
            dialog.dismiss()
            appsListFragment.onFilterApplied(appTypeFilter, licenseTypeFilter)
        }

        // The listener reads the dropdown text at click time rather than at dialog creation, so
        // the user's latest choice is what gets converted and applied.
        dialogBuilder.setPositiveButton(getString(R.string.mdmcore_common_apply), listener)
        dialog = dialogBuilder.build()
        
        dialog.show(childFragmentManager, "AppsFilterDialog")
    }
    
    /**
     * Only dropdown rows are styled, since getView is not overridden. The clear-all row is bold at
     * full opacity, and every other row is normal weight at 0.92 alpha.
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
                val v = super.getDropDownView(position, convertView, parent)
                if (v is TextView) {
                    // Matched by string equality with the clear-all label, so a filter display
                    // name equal to that label would also be styled as clear-all.
                    val isClearAllItem = getItem(position) == clearAllLabel
                    v.setTypeface(null, if (isClearAllItem) Typeface.BOLD else Typeface.NORMAL)
                    v.alpha = if (isClearAllItem) 1.0f else 0.92f
                }
                return v
            }
        }
    }

    override fun onRemoveApps(appIds: List<String>, onSuccess: () -> Unit, onFailure: (String) -> Unit) {
        // Without app admin permission it returns silently, and neither onSuccess nor onFailure is
        // invoked.
        if (!MDMCoreBuilder.hasMDMAppAdminPermission()) {
            return
        }

        // An empty id list is reported through onFailure instead of opening a confirmation.
        if (appIds.isEmpty()) {
            onFailure(getString(R.string.error_no_action_available_for_user))
            return
        }

        // Show confirmation dialog
        val appsTerm = if (appIds.size == 1) {
            "1 ${getString(R.string.mdm_apps_remove_title).lowercase()}"
        } else {
            "${appIds.size} ${getString(R.string.mdm_apps_remove_title).lowercase()}"
        }

        // For 3 ids the message is the confirm string, the remove title, then "3" and the remove
        // title in lowercase, followed by a question mark.
        val dialogBuilder = CustomDialog.Builder()
        // Build confirmation message
        val confirmationMessage =
            "${getString(R.string.common_confirm)} ${getString(R.string.mdm_apps_remove_title)} $appsTerm?"
        dialogBuilder.setTitle(getString(R.string.mdm_apps_remove_title))
        dialogBuilder.setMessage(confirmationMessage)
        dialogBuilder.setNegativeButton(getString(R.string.mdm_common_cancel), null)
        // Same two-build pattern as the filter dialog: the listener captures the var, and the
        // second build below is what gets shown.
        var dialog = dialogBuilder.build()

        val listener = {
            dialog.dismiss()
            performRemoveApps(appIds, onSuccess, onFailure)
        }
        dialogBuilder.setPositiveButton(getString(R.string.common_confirm), listener)
        dialog = dialogBuilder.build()

        dialog.show(childFragmentManager, "RemoveAppsDialog")
    }

    /**
     * Performs the actual remove apps API call after confirmation.
     */
    private fun performRemoveApps(
        appIds: List<String>,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Track group app removal action initiated
        TrackingService.addEventWithMap(
            "Groups",
            "Group_App_Removal_Action_Initiated",
            hashMapOf(
                "app_count" to appIds.size.toString(),
                "target_id" to groupId
            )
        )

        // The repository call runs on the IO dispatcher; each result callback hops to Main before
        // calling the caller's lambda, so UI work happens on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            MDMRepository.removeAppsFromGroup(
                groupId,
                appIds,
                apiResponseListener = object : ApiResponseListener {
                    // The success event records the app count and group id, matching the initiated
                    // event, so the two can be paired.
                    override fun onSuccess(successResponse: SuccessResponse) {
                        // Track group app removal action success
                        TrackingService.addEventWithMap(
                            "Groups",
                            "Group_App_Removal_Action_Success",
                            hashMapOf(
                                "app_count" to appIds.size.toString(),
                                "target_id" to groupId
                            )
                        )

                        LogMaster.debug(TAG, "Remove apps success")
                        CoroutineScope(Dispatchers.Main).launch {
                            onSuccess()
                        }
                    }

                    // The failure event records actualError, while the caller's onFailure receives
                    // the user-facing message.
                    override fun onFailure(errorModel: ErrorModel) {
                        // Track group app removal action failure
                        TrackingService.addEventWithMap(
                            "Groups",
                            "Group_App_Removal_Action_Failure",
                            hashMapOf(
                                "Error" to errorModel.serverError.actualError
                            )
                        )

                        LogMaster.error(TAG, "Remove apps failed: ${errorModel.serverError.message}")
                        CoroutineScope(Dispatchers.Main).launch {
                            onFailure(errorModel.serverError.message)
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
        // Same guards as removal: without permission nothing is reported, and an empty list fails
        // through onFailure.
        if (!MDMCoreBuilder.hasMDMAppAdminPermission()) {
            return
        }

        if (appDetails.isEmpty()) {
            onFailure(getString(R.string.error_no_action_available_for_user))
            return
        }

        // The bottom sheet performs the update for this group; this callback only relays its
        // outcome to the caller's lambdas.
        UpdateAppsBottomSheetFragment.newInstance(appDetails, groupId, object : OnActionBtnClick {
            override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
                LogMaster.debug(TAG, "Update apps action success")
                onSuccess()
            }

            override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                // The error code is used only in the log; the caller receives errorDescription.
                val errorCode = if (errorHandler != null) errorHandler.errorCode else getString(R.string.mdm_error_server_error)
                LogMaster.error(TAG, "Update apps action failed: $errorCode")
                onFailure(errorHandler.errorDescription)
            }
        }).show(childFragmentManager, "UpdateAppsBottomSheet")
    }

    override fun onAppsSelectionChanged(hasSelection: Boolean) {
        // Invalidate activity menu to refresh menu item visibility
        requireActivity().invalidateMenu()
        // Also update fragment menu visibility
        appsListFragment?.showMenu()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Reset groupId in shared ViewModel
        groupsDetailViewModel.resetGroupId()
        // Released after super so nothing uses the binding after the view is gone.
        _binding = null
    }


}

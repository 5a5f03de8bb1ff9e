/*
 * Shows one paged list of profiles, either the available or the associated ones depending on a
 * fragment argument, and lets the user toggle profiles in or out of a selection held by an
 * activity-scoped view model. Filter results come back from a separate filter screen through the
 * shared FilterViewModel. They are stored in the profile view model, drawn as a removable chip and
 * applied by refreshing the adapter. A search and filter menu is installed each time the view
 * model reports which tab is shown. The adapter's paging load state then decides whether the
 * progress indicator, the list or an empty or error view is visible.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.association.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.google.android.material.chip.Chip
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentListWithSearchComponentBinding
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.filter.FilterType
import com.calvodex.uem.mdmcore.inventory.filter.FilterViewModel
import com.calvodex.uem.mdmcore.inventory.profiles.association.ProfileAssociationViewModel
import com.calvodex.uem.mdmcore.inventory.profiles.association.views.adapter.ProfileAssociationAdapter
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.uisdk.commonutils.UiUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * One class serves both tabs, and isAvailableProfile picks which LiveData feeds the adapter and
 * which filter and search query are touched.
 */
class ProfileSelection : Fragment() {
    companion object {
        /**
         * Argument key read by isAvailableProfile; when no arguments bundle is set, the fragment
         * falls back to the available-profile mode.
         */
        const val IS_AVAILABLE_PROFILE = "IS_AVAILABLE_PROFILE"
    }

    private var _binding: FragmentListWithSearchComponentBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the selection, filters and search state are shared with other
     * fragments of that activity and outlive this view.
     */
    internal val viewModel: ProfileAssociationViewModel by activityViewModels()
    private val filterViewModel: FilterViewModel by activityViewModels()
    /**
     * Used only as the log tag for the load-state messages below.
     */
    private val className = "AvailableProfile"
    private lateinit var adapter: ProfileAssociationAdapter
    /**
     * Set to true once a non-empty query is sent, so collapsing the search view clears the query
     * only when one was actually applied.
     */
    var isSearchTriggered = false
    /**
     * Set by the load-state listener and read in setEmptyViewValueAndHandleError to tell a failed
     * fetch apart from an empty result.
     */
    private var isProfileFetchError = false

    // Without arguments the available profiles are shown
    private val isAvailableProfile: Boolean
        get() = arguments?.getBoolean(IS_AVAILABLE_PROFILE) ?: true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding =
            FragmentListWithSearchComponentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the shared view model before leaving; otherwise its activity-scoped state would
        // still be there the next time this screen opens.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.resetValues()
                    findNavController().navigateUp()
                }
            })
        // A tap toggles membership: a profile already held by the view model is removed, any other
        // is added, and null items are ignored.
        adapter = ProfileAssociationAdapter(onItemClick = {
            it?.let { profile ->
                if (viewModel.containsProfile(profile)) viewModel.removeProfile(profile)
                else viewModel.addProfile(profile)
            }
        })
        // Index 0 draws the available filter chip and index 1 the associated one, clearing the
        // chips when that filter is null; any other index just clears them, and the menu is
        // installed again in every case.
        viewModel.fragmentShown.observe(viewLifecycleOwner) { index ->
            when (index) {
                0 -> viewModel.availableFilter?.let {
                    showFilterChips(it)
                } ?: clearAllChips()

                1 -> viewModel.associatedFilter?.let {
                    showFilterChips(it)
                } ?: clearAllChips()

                else -> clearAllChips()
            }
           showMenu()
        }
        binding.itemList.adapter = adapter
        // Both lists are observed in every mode, but only the one matching isAvailableProfile
        // reaches the adapter.
        viewModel.available.observe(viewLifecycleOwner) { profile ->
            if (isAvailableProfile) adapter.submitData(
                viewLifecycleOwner.lifecycle,
                profile
            )
        }
        viewModel.associated.observe(viewLifecycleOwner) { profile ->
            if (!isAvailableProfile) adapter.submitData(
                viewLifecycleOwner.lifecycle,
                profile
            )
        }
        // Passes each non-null selection to the adapter; a null value leaves the adapter
        // unchanged.
        viewModel.selectedProfile.observe(viewLifecycleOwner) { selectedProfile ->
            selectedProfile?.let { adapter.updateProfiles(it) }
        }
        // Re-applies filters kept in the view model when the view is recreated. applyFilters
        // clears the chips first, so if both filters are set, the associated filter's chip is the
        // one left and the adapter is refreshed twice.
        viewModel.availableFilter?.let {
            applyFilters(it)
        }
        viewModel.associatedFilter?.let {
            applyFilters(it)
        }
        // Collects only while the view exists. The pair's first element picks which filter to
        // store, and a null second element or any other FilterType is ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            filterViewModel.filterResult.collectLatest { result ->
                result?.let {
                    if (result.first == FilterType.AVAILABLE_PROFILE) {
                        result.second?.let {
                            viewModel.availableFilter = result.second as MDMFilters
                            applyFilters(viewModel.availableFilter)
                        }
                    } else if (result.first == FilterType.ASSOCIATED_PROFILE) {
                        result.second?.let {
                            viewModel.associatedFilter = result.second as MDMFilters
                            applyFilters(viewModel.associatedFilter)
                        }
                    }
                }
            }
        }
        // Only the source refresh state is checked, and the swipe-refresh spinner is stopped after
        // every load-state change.
        adapter.addLoadStateListener { loadState ->
            when {
                loadState.source.refresh is LoadState.Loading -> {
                    LogMaster.info(className, "ProfileListLoading")
                    isProfileFetchError = false
                    toShowProgressIndicator(true)
                    toShowEmptyLayout(false)
                }

                loadState.source.refresh is LoadState.NotLoading -> {
                    toShowProgressIndicator(false)
                    isProfileFetchError = false
                    // The empty view needs both an exhausted append and zero items. For example, a
                    // finished refresh with 0 items whose append has not yet reached the end still
                    // shows the list.
                    if (loadState.append.endOfPaginationReached && adapter.itemCount < 1) {
                        LogMaster.error(className, "NoProfilesFound")
                        toShowEmptyLayout(true)
                        setEmptyViewValueAndHandleError()
                        binding.itemList.visibility = View.GONE
                    } else {
                        LogMaster.info(className, "ProfilesFound")
                        toShowEmptyLayout(false)
                        binding.itemList.visibility = View.VISIBLE
                    }
                }

                // Flags the error before calling setEmptyViewValueAndHandleError so that the
                // fetch-error template can be chosen when the device is online.
                loadState.source.refresh is LoadState.Error -> {
                    LogMaster.error(className, "ProfileListError")
                    isProfileFetchError = true
                    toShowEmptyLayout(true)
                    toShowProgressIndicator(false)
                    binding.itemList.visibility = View.GONE
                    setEmptyViewValueAndHandleError()
                }
            }
            binding.swipeRefreshLayout.isRefreshing = false
        }
        filterViewModel.filterResult
    }

    /**
     * The provider is bound to viewLifecycleOwner, so the activity drops it when this view is
     * destroyed.
     */
    private fun showMenu() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clears whatever the menu already holds before inflating the shared search and
                // filter menu.
                menu.clear()
                menuInflater.inflate(com.calvodex.uem.uisdk.R.menu.common_search_filter_menu, menu)
                val searchView = menu.findItem(R.id.search_btn).actionView as SearchView
                val searchEditText = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                searchEditText.hint =
                    SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdm_search_profile)
                menu.findItem(R.id.search_btn).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        return true
                    }

                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        if (isSearchTriggered) viewModel.clearSearchQuery(isAvailableProfile)
                        return true
                    }

                })
                // Queries arrive debounced and tied to the fragment lifecycle. A non-empty query
                // sets the search for the current mode, and an empty one clears it.
                searchView.setOnQueryTextListener(
                    DebouncingQueryTextListener(
                        lifecycle,
                    ) { query ->
                        query?.let {
                            if (query.isNotEmpty()) {
                                isSearchTriggered = true
                                viewModel.setSearchQuery(isAvailableProfile, query)
                            } else {
                                isSearchTriggered = false
                                viewModel.clearSearchQuery(isAvailableProfile)
                            }
                        }
                    })
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
                R.id.filter_btn -> {
                    with(UiUtils) {
                        // Opens the filter screen with the current mode's filter type and its
                        // stored filter, or a default MDMFilters when none is stored. The result
                        // comes back through filterViewModel.filterResult.
                        findNavController().navigateSafely(
                            MdmNavigationDirections.openMdmFilterFragment(
                                -1,
                                if (isAvailableProfile) FilterType.AVAILABLE_PROFILE.id else FilterType.ASSOCIATED_PROFILE.id,
                                (if (isAvailableProfile) viewModel.availableFilter else viewModel.associatedFilter)
                                    ?: MDMFilters()
                            )
                        )
                    }
                    true
                }

                else -> false
            }

        }, viewLifecycleOwner)
    }

    /**
     * The adapter's refresh reloads paging data, and that reload runs the load-state listener
     * again.
     */
    internal fun applyFilters(mdmFilters: MDMFilters?) {
        showFilterChips(mdmFilters)
        adapter.refresh()
    }

    /**
     * Only the filter's platform name is shown, so at most one chip exists at a time.
     */
    private fun showFilterChips(mdmFilters: MDMFilters?) {
        clearAllChips()
        mdmFilters?.let {
            addChip(mdmFilters.platform?.platformName)
        }
    }

    private fun clearAllChips() {
        binding.filterChips.removeAllViews()
    }

    /**
     * Clears only the current mode's filter, leaving the other tab's filter in place.
     */
    private fun removeFilter() {
        if (isAvailableProfile) viewModel.availableFilter = null
        else viewModel.associatedFilter = null
    }

    private fun addChip(chipText: String?) {
        // Null, empty and "-" texts produce no chip, so a filter without a real platform shows
        // nothing.
        if (!chipText.isNullOrEmpty() && chipText != "-") {
            val mChip = Chip(requireContext())
            mChip.background =
                ContextCompat.getDrawable(requireContext(), com.calvodex.uem.uisdk.R.color.color_primary)
            mChip.id = id
            mChip.text = chipText
            mChip.isCloseIconVisible = true
            mChip.isCheckable = false
            // Tapping the chip drops the stored filter, removes the chip and reloads the list
            // unfiltered.
            mChip.setOnClickListener {
                removeFilter()
                binding.filterChips.removeView(mChip)
                adapter.refresh()
            }
            binding.filterChips.addView(mChip)
        }
    }

    private fun setEmptyViewValueAndHandleError() {
        binding.emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        // Order sets precedence: being offline wins over a fetch error, and a fetch error wins
        // over an empty result. An offline device with isProfileFetchError true therefore shows
        // NETWORK_ERROR.
        val mdmError: MDMCoreErrorViewsTemplate = if (!isDeviceConnectedToNetwork()) {
            MDMCoreErrorViewsTemplate.NETWORK_ERROR
        } else if (isProfileFetchError) MDMCoreErrorViewsTemplate.PROFILE_FETCH_ERROR
        else MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_PROFILES
        binding.emptyView.imgEmpty.setImageResource(mdmError.image)
        binding.emptyView.txtTopic.text = getString(mdmError.errorContent)
    }

    /**
     * Toggles only the empty or error container; the list's own visibility is set by the
     * load-state listener.
     */
    private fun toShowEmptyLayout(toShow: Boolean) {
        binding.emptyView.clEmptyLayout.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    /**
     * The progress layout, spinner and text are always switched together.
     */
    private fun toShowProgressIndicator(toShow: Boolean) {
        binding.emptyView.progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.emptyView.progressCircular.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.emptyView.progressText.visibility = if (toShow) View.VISIBLE else View.GONE
    }


    /**
     * Calls resetFilter on the activity-scoped filter view model, which outlives this view, each
     * time the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        filterViewModel.resetFilter()
    }

}

/*
 * Shows a paged list of groups, either the available ones or those already associated as chosen by
 * a boolean argument, and lets the user toggle each group in or out of a selection. The paging
 * data, the selection and both filters live in an activity-scoped GroupAssociationViewModel, so
 * they outlive this fragment's view. Filter results arrive through FilterViewModel's flow, are
 * stored on that view model, and then redraw the chips and reload the adapter. A load-state
 * listener switches between the progress, list, empty and error views. The search menu is added
 * each time fragmentShown emits, and it sends debounced queries for the current list kind.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.association.views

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
import com.calvodex.uem.mdmcore.databinding.FragmentListWithSearchComponentBinding
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.filter.FilterType
import com.calvodex.uem.mdmcore.inventory.filter.FilterViewModel
import com.calvodex.uem.mdmcore.inventory.groups.actions.association.GroupAssociationViewModel
import com.calvodex.uem.mdmcore.inventory.groups.actions.association.views.adapter.GroupAssociationAdapter
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.uisdk.commonutils.UiUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupSelection: Fragment() {

    private var _binding: FragmentListWithSearchComponentBinding ?= null
    /**
     * Throws if used outside the window between onCreateView and the view's destruction.
     */
    private val binding get() = _binding!!

    private val viewModel: GroupAssociationViewModel by activityViewModels()

    private lateinit var adapter: GroupAssociationAdapter

    private val filterViewModel: FilterViewModel by activityViewModels()

    private var isGroupFetchError = false

    private val className = "GroupSelection"

    /**
     * Only an explicit false selects the associated list; a missing argument yields null, and null
     * != false, so the result is true (available).
     */
    private fun isAvailableGroup(): Boolean{
        val passedTag = arguments?.getBoolean(IS_AVAILABLE_GROUP)
        return passedTag != false
    }

    /**
     * Records whether a non-empty query was sent, so collapsing the search view only clears a
     * query that was actually set.
     */
    internal var isSearchTriggered = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListWithSearchComponentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner so the callback is dropped with the view; resetValues runs
        // before navigating up.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.resetValues()
                    findNavController().navigateUp()
                }
            })

        // Null items, such as paging placeholders, are ignored; otherwise each click flips the
        // group's membership in the shared selection.
        adapter = GroupAssociationAdapter (
            onItemClick = { groupListItem ->
                groupListItem?.let { groupItem ->
                    if (viewModel.containsGroup(groupItem)) {
                        viewModel.removeGroup(groupItem)
                    } else {
                        viewModel.addGroup(groupItem)
                    }
                }
            }
        )

        // Position 0 shows the available filter's chips and position 1 the associated filter's;
        // any other value, or null, clears the chips. The menu is added after every emission.
        viewModel.fragmentShown.observe(viewLifecycleOwner) {fragmentPos ->
            if(fragmentPos != null){
                if (fragmentPos == 0) {
                    if(viewModel.availableFilter != null) {
                        showFilterChips(viewModel.availableFilter)
                    } else clearAllChips()
                } else if(fragmentPos == 1) {
                    if(viewModel.associatedFilter != null) {
                        showFilterChips(viewModel.associatedFilter)
                    } else clearAllChips()
                } else {
                    clearAllChips()
                }
            } else {
                clearAllChips()
            }

            showMenu()
        }

        binding.itemList.adapter = adapter

        // Both streams are observed, but only the one matching the argument is submitted, so the
        // adapter never mixes the two lists.
        viewModel.available.observe(viewLifecycleOwner) { pagingData ->
            if(isAvailableGroup()) adapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
        }

        viewModel.associated.observe(viewLifecycleOwner) { pagingData ->
            if(!isAvailableGroup()) adapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
        }

        // Pushes the current selection into the adapter so that rows can reflect their selected
        // state.
        viewModel.selectedGroup.observe(viewLifecycleOwner) { selectedGroups ->
            if (selectedGroups != null) {
                adapter.updateGroups(selectedGroups)
            }
        }

        // Reapplies stored filters when the view is recreated. showFilterChips clears the chips
        // first, so when both filters are set the chips end up showing associatedFilter, and the
        // adapter is refreshed twice.
        if(viewModel.availableFilter != null ) {
            applyFilters(viewModel.availableFilter)
        }

        if(viewModel.associatedFilter != null ) {
            applyFilters(viewModel.associatedFilter)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels handling of an older result when a new one arrives. A pair
            // whose second value is null is ignored, so this path can replace a filter but never
            // clear it.
            filterViewModel.filterResult.collectLatest { result ->
                if (result != null) {
                    if (result.first == FilterType.AVAILABLE_GROUP) {
                        if (result.second != null) {
                            viewModel.availableFilter = result.second
                            applyFilters(viewModel.availableFilter)
                        }
                    } else if (result.first == FilterType.ASSOCIATED_GROUP){
                        if (result.second != null) {
                            viewModel.associatedFilter = result.second
                            applyFilters(viewModel.associatedFilter)
                        }
                    }
                }
            }
        }

        // Only source.refresh decides the state; append or prepend loads alone do not change which
        // view is shown.
        adapter.addLoadStateListener { loadState ->
            when {
                //Loading
                loadState.source.refresh is LoadState.Loading -> {
                    LogMaster.info(className, "GroupListLoading")
                    isGroupFetchError = false
                    toShowProgressIndicator(true)
                    toShowEmptyLayout(false)
                }

                //Success
                loadState.source.refresh is LoadState.NotLoading -> {
                    toShowProgressIndicator(false)
                    isGroupFetchError = false
                    // The list counts as empty only once appending has reached the end with no
                    // items; a finished refresh that still has pages to load is not treated as
                    // empty.
                    val isListEmpty =
                        loadState.append.endOfPaginationReached && adapter.itemCount < 1
                    if (isListEmpty) {
                        LogMaster.error(className, "NoGroupsFound")
                        toShowEmptyLayout(true)
                        setEmptyViewValueAndHandleError()
                    } else {
                        LogMaster.info(className, "GroupsFound")
                        toShowEmptyLayout(false)
                        binding.itemList.visibility = View.VISIBLE
                    }
                }
                //Error
                loadState.source.refresh is LoadState.Error -> {
                    LogMaster.error(className, "GroupListError")
                    isGroupFetchError = true
                    toShowEmptyLayout(true)
                    toShowProgressIndicator(false)
                    binding.itemList.visibility = View.GONE
                    setEmptyViewValueAndHandleError()
                }
            }
            // Stops the swipe-refresh spinner after every load-state change, whichever branch ran.
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun showMenu() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clearing first drops items inflated by other providers, so only this search menu
                // remains.
                menu.clear()
                menuInflater.inflate(com.calvodex.uem.uisdk.R.menu.common_search_filter_menu, menu)
                menu.findItem(com.calvodex.uem.mdmcore.R.id.filter_btn).isVisible = false

                // Reaches the EditText inside appcompat's SearchView to set a localised hint.
                val searchFrame = menu.findItem(com.calvodex.uem.mdmcore.R.id.search_btn).actionView as SearchView
                val editText =
                    searchFrame.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)

                editText.hint = SharedRes.getLocalString(
                    requireContext(),
                    MDMFWResHub.strings.mdmfw_group_search_groups
                )
                menu.findItem(com.calvodex.uem.mdmcore.R.id.search_btn).setOnActionExpandListener(object :
                    MenuItem.OnActionExpandListener {
                    // Returning true lets the collapse proceed; the query is cleared only if one
                    // was set.
                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        if (isSearchTriggered) {
                            viewModel.clearSearchQuery(isAvailableGroup())
                        }
                        return true
                    }

                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        return true
                    }

                })
                // Debouncing is bound to the fragment lifecycle. Null text is ignored, while empty
                // text clears the query for the current list kind.
                searchFrame.setOnQueryTextListener(
                    DebouncingQueryTextListener(lifecycle) { newText ->
                        if (newText != null) {
                            if (newText.isNotEmpty()) {
                                isSearchTriggered = true
                                viewModel.setSearchQuery(isAvailableGroup(), newText)
                            } else {
                                isSearchTriggered = false
                                viewModel.clearSearchQuery(isAvailableGroup())
                            }
                        }
                    })
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    com.calvodex.uem.mdmcore.R.id.filter_btn -> {
                        // Passes the current list's filter, or a fresh MDMFilters when none is
                        // stored, along with the filter type that matches the argument.
                        UiUtils.navigateSafely(
                            findNavController(),
                            MdmNavigationDirections.openMdmFilterFragment(
                                -1,
                                if(isAvailableGroup())  FilterType.AVAILABLE_GROUP.id else FilterType.ASSOCIATED_GROUP.id,
                                if(isAvailableGroup()) viewModel.availableFilter ?: MDMFilters() else viewModel.associatedFilter ?: MDMFilters()
                            )
                        )
                        return true
                    }
                }
                // Returning false leaves unhandled items to other menu handlers.
                return false
            }
        }, this.viewLifecycleOwner)
    }

    /**
     * Redraws the chips, then refresh() reloads the paged list from its first page so that the
     * view model's new filter takes effect.
     */
    private fun applyFilters(filters: MDMFilters?) {
        showFilterChips(filters)
        adapter.refresh()
    }

    /**
     * Only the platform name becomes a chip; the other MDMFilters fields are not shown.
     */
    private fun showFilterChips(filters: MDMFilters?) {
        clearAllChips()
        filters?.let {
            addChip(filters.platform?.platformName)
        }
    }

    private fun clearAllChips() {
        binding.filterChips.removeAllViews()
    }

    private fun removeFilter() {
        if (isAvailableGroup()) viewModel.availableFilter = null
        else viewModel.associatedFilter = null
    }

    private fun addChip(chipText: String?) {
        // Null, empty and "-" values produce no chip.
        if (chipText == null || chipText.isEmpty() || chipText == "-") {
            return
        }

        val chip = Chip(requireContext())
        chip.background =
            ContextCompat.getDrawable(requireContext(), com.calvodex.uem.uisdk.R.color.color_primary)
        chip.id = id
        chip.text = chipText
        chip.isCloseIconVisible = true
        chip.isCheckable = false

        // Clicking the chip removes the filter for the current list kind, reloads the list, and
        // removes just this chip.
        chip.setOnClickListener {
            removeFilter()
            adapter.refresh()
            binding.filterChips.removeView(chip)
        }
        binding.filterChips.addView(chip)
    }

    /**
     * The checks give a priority order: no network wins over a fetch error, which wins over an
     * empty response. For example, an error while offline shows NETWORK_ERROR.
     */
    private fun setEmptyViewValueAndHandleError() {
        var errorType = MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_GROUPS
        // Padding is in raw pixels, not dp.
        binding.emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        if (!isDeviceConnectedToNetwork()) {
            errorType = MDMCoreErrorViewsTemplate.NETWORK_ERROR
        } else if (isGroupFetchError) {
            errorType = MDMCoreErrorViewsTemplate.GROUP_FETCH_ERROR
        }

        binding.emptyView.imgEmpty.setImageResource(errorType.image)
        binding.emptyView.txtTopic.text = getString(errorType.errorContent)
    }

    private fun toShowEmptyLayout(toShow: Boolean) {
        binding.emptyView.clEmptyLayout.visibility = if (toShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun toShowProgressIndicator(toShow: Boolean) {
        binding.emptyView.progressCircular.visibility = if (toShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Resets only FilterViewModel; the stored filters stay in GroupAssociationViewModel and are
     * reapplied in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        filterViewModel.resetFilter()
    }

    companion object {
        /**
         * Argument key read by isAvailableGroup; leaving it out means the available list.
         */
        const val IS_AVAILABLE_GROUP = "IS_AVAILABLE_GROUP"
    }
}

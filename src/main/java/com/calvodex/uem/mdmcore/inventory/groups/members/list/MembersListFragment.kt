/*
 * Shows a pageable list of devices or users that can be picked as members of a group, and keeps
 * the picks in the activity-wide GroupEditorViewModel. Each tap on a row toggles its id in a local
 * HashSet and in the shared membersList together, then updates the action bar title and the done
 * button. Search text, either from an inline box on tablets or from a menu SearchView on phones,
 * goes to MemberChooserViewModel. Filters arrive as a fragment result from the filter screen,
 * become removable chips and trigger a list refresh. A Paging load-state listener switches between
 * the progress view, the error or empty view, and the list.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.list

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.getPluralString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentMemberChooserBinding
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.filter.FilterType
import com.calvodex.uem.mdmcore.inventory.groups.actions.GroupEditorViewModel
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.dto.ListItemModel
import com.calvodex.uem.uisdk.search.CommonListLoadAdapter
import com.calvodex.uem.uisdk.tablet.TabletUtils

class MembersListFragment : Fragment() {

    /**
     * Set in onCreateView; the binding getter below throws if read before that.
     */
    private var _binding: FragmentMemberChooserBinding? = null
    private val binding get() = _binding!!

    private val groupTypeId: String by lazy {
        arguments?.getString("groupTypeId") ?: ""
    }

    /**
     * Read from the arguments once; on phones it is sent to the filter screen, and a value that is
     * not numeric is sent as 0.
     */
    internal val groupId: String by lazy {
        arguments?.getString("groupId") ?: ""
    }

    /**
     * Scoped to the activity, so membersList survives this screen and carries the selection back
     * to whoever opened it.
     */
    private val listViewModel: GroupEditorViewModel by activityViewModels()
    internal lateinit var viewModel: MemberChooserViewModel
    private var isMemberFetchError: Boolean = false
    private lateinit var membersListAdapter: MembersListAdapter
    private var isSearchTriggered: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMemberChooserBinding.inflate(layoutInflater)
        // Picks the starting title from the group type; once something is picked, the click
        // handler in onViewCreated replaces it with a count.
        if (MDMEnumTypes.GroupType.getGroupTypeByID(groupTypeId) == MDMEnumTypes.GroupType.DEVICE_GROUP) {
            (context as AppCompatActivity).supportActionBar?.run {
                title = SharedRes.getLocalString(
                    requireContext(), MDMFWResHub.strings.mdmfw_group_add_devices
                )
            }
        } else {
            (context as AppCompatActivity).supportActionBar?.run {
                title = SharedRes.getLocalString(
                    requireContext(), MDMFWResHub.strings.mdmfw_group_action_add_users
                )
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeded with the ids already in the shared list, so members picked earlier show as picked
        // again. This same set is handed to the adapter and changed by its click handler.
        val membersSetData: HashSet<String> =
            (listViewModel.membersList.value?.map { it.id }?.toHashSet()) ?: hashSetOf()
        val groupTypeFilter: MDMEnumTypes.GroupType =
            MDMEnumTypes.GroupType.getGroupTypeByID(groupTypeId)
        // Built with a factory because the view model needs the group type, and scoped to this
        // fragment, so search and filter state end when the fragment is gone.
        viewModel = ViewModelProvider(
            this,
            MemberChooserViewModelFactory(groupTypeFilter)
        )[MemberChooserViewModel::class.java]

        if (TabletUtils.isTablet(resources)) {
            binding.doneBtn.visibility = View.GONE
        }

        binding.doneBtn.setOnClickListener {
            findNavController().navigateUp()
        }

        // Back clears the shared selection before leaving, while the done button leaves it in
        // place for the caller.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            listViewModel.membersList.value = null
            findNavController().navigateUp()
        }

        if (TabletUtils.isTablet(resources)) {
            binding.membersSearch.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).hint =
                if (groupTypeFilter == MDMEnumTypes.GroupType.USER_GROUP) SharedRes.getLocalString(
                    requireContext(),
                    MDMFWResHub.strings.mdmfw_group_search_users
                )
                else SharedRes.getLocalString(
                    requireContext(),
                    MDMFWResHub.strings.mdm_search_device
                )
            binding.membersSearch.setOnQueryTextListener(
                DebouncingQueryTextListener(
                    this@MembersListFragment.lifecycle
                ) { query ->
                    query?.let {
                        // An empty query clears the search in the tablet path, so clearing the box
                        // returns to the full list.
                        if (it.isNotEmpty()) {
                            isSearchTriggered = true
                            viewModel.searchQuery.value = it
                        } else {
                            isSearchTriggered = false
                            viewModel.clearSearchQuery()
                        }
                    }
                }
            )
        } else {
            // Phones get search and filter through the options menu, tied to viewLifecycleOwner so
            // they go away with the view.
            requireActivity().addMenuProvider(object : MenuProvider {
                // Phone-only flag that hides the fragment field of the same name inside this
                // object; the collapse listener reads it.
                var isSearchTriggered: Boolean = false

                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    // Empties the menu first, so the search and filter items are not added on top
                    // of items that are already there.
                    menu.clear()

                    menuInflater.inflate(
                        com.calvodex.uem.uisdk.R.menu.common_search_filter_menu,
                        menu
                    )

                    val menuItem = menu.findItem(R.id.search_btn)
                    val searchView = menuItem.actionView as SearchView
                    searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).hint =
                        if (groupTypeFilter == MDMEnumTypes.GroupType.USER_GROUP) SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdmfw_group_search_users
                        ) else SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdm_search_device
                        )

                    menu.findItem(R.id.search_btn)
                        .setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                            override fun onMenuItemActionExpand(p0: MenuItem): Boolean {
                                return true
                            }

                            // Clears the query only if a search was made, so closing a search box
                            // that was never used causes no reset. Returning true lets the
                            // collapse go ahead.
                            override fun onMenuItemActionCollapse(p0: MenuItem): Boolean {
                                if (isSearchTriggered) {
                                    viewModel.clearSearchQuery()
                                }
                                return true
                            }
                        })

                    searchView.setOnQueryTextListener(
                        DebouncingQueryTextListener(
                            this@MembersListFragment.lifecycle
                        ) { query ->
                            query?.let {
                                if (it.isNotEmpty()) {
                                    isSearchTriggered = true
                                    viewModel.searchQuery.value = it
                                } else {
                                    isSearchTriggered = false
                                    viewModel.clearSearchQuery()
                                }
                            }
                        }
                    )
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        R.id.filter_btn -> {

                            with(UiUtils) {
                                // Opens the filter screen with the current filter, or an empty
                                // MDMFilters if none is set yet; the chosen filter returns through
                                // the FilterFragment_REQUEST_KEY listener below.
                                findNavController().navigateSafely(
                                    MdmNavigationDirections.openMdmFilterFragment(
                                        groupId = groupId.toIntOrNull() ?: 0,
                                        filterId = FilterType.ADD_MEMBER_LIST.id,
                                        filter = viewModel.mdmFilter ?: MDMFilters()
                                    )
                                )
                            }

                            return true
                        }
                    }

                    // Returning false leaves other menu items to other handlers.
                    return false
                }

            }, viewLifecycleOwner)
        }

        // Toggle handler: for example, tapping a row whose id is already in the set removes it
        // from the set and from the shared list, and tapping it again adds it back. Keeping both
        // in step stops an id from being added twice.
        membersListAdapter = MembersListAdapter(
            membersSetData
        ) { listItemModel ->
            if (membersSetData.contains(listItemModel.id)) {
                membersSetData.remove(listItemModel.id)
                removeMembersFromList(listItemModel)
            } else {
                membersSetData.add(listItemModel.id)
                addMembersToList(listItemModel)
            }

            val members = if (groupTypeFilter == MDMEnumTypes.GroupType.DEVICE_GROUP) {
                MDMFWResHub.strings.mdmfw_group_action_add_devices to MDMFWResHub.plurals.mdmfw_groups_devices_selection
            } else {
                MDMFWResHub.strings.mdmfw_group_action_add_users to MDMFWResHub.plurals.mdmfw_groups_users_selection
            }
            // With 3 picks the title becomes the selection plural for 3; when the last pick is
            // removed it goes back to the plain add title.
            if (membersSetData.isNotEmpty()) {
                (context as AppCompatActivity).supportActionBar?.run {
                    title = SharedRes.getPluralString(
                        requireContext(), members.second, membersSetData.size
                    )
                }
            } else {
                (context as AppCompatActivity).supportActionBar?.run {
                    title = SharedRes.getLocalString(
                        requireContext(), members.first
                    )
                }
            }
            validateFields(membersSetData)
        }

        binding.itemsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                run {
                    // Scrolling down (dy > 0) shrinks the extended done button and scrolling up
                    // extends it again; the isExtended checks skip calls when it is already in
                    // that state.
                    if (dy > 0 && binding.doneBtn.isExtended) {
                        binding.doneBtn.shrink()
                    } else if (dy < 0 && !binding.doneBtn.isExtended) {
                        binding.doneBtn.extend()
                    }
                }
            }
        })
        binding.itemsList.adapter = membersListAdapter
        membersListAdapter.addLoadStateListener { loadState ->
            when (loadState.source.refresh) {
                is LoadState.Loading -> {
                    isMemberFetchError = false
                    showProgressIndicator(true)
                    showErrorLayout(false)
                    makeRecyclerViewClickable(false)
                }

                is LoadState.NotLoading -> {
                    isMemberFetchError = false
                    showProgressIndicator(false)
                    // Only a finished load with no rows counts as empty; returning early leaves
                    // the empty view showing instead of the list.
                    if (loadState.append.endOfPaginationReached) {
                        if (membersListAdapter.itemCount < 1) {
                            handleError(MDMCoreErrorViewsTemplate.EMPTY_GROUP_MEMBERS)
                            makeRecyclerViewVisible(false)
                            showErrorLayout(true)
                            return@addLoadStateListener
                        }
                    }
                    showErrorLayout(false)
                    makeRecyclerViewVisible(true)
                    makeRecyclerViewClickable(true)
                    checkAndShowSearchLayoutForTablet()
                }

                is LoadState.Error -> {
                    // handleError swaps this template for the network error when the device is
                    // offline.
                    isMemberFetchError = true
                    showProgressIndicator(false)
                    showErrorLayout(true)
                    makeRecyclerViewVisible(false)
                    handleError(MDMCoreErrorViewsTemplate.DEVICE_FETCH_ERROR)
                }
            }
        }

        viewModel.listItems.observe(viewLifecycleOwner) { devices ->
            binding.itemsList.adapter = membersListAdapter.withLoadStateFooter(
                footer = CommonListLoadAdapter {
                    membersListAdapter.retry()
                }
            )
            binding.itemsList.adapter = membersListAdapter
            // Each new PagingData from the view model replaces what the adapter showed before,
            // which is how new searches and filters reach the list.
            membersListAdapter.submitData(viewLifecycleOwner.lifecycle, devices)
        }

        viewModel.itemCount.observe(viewLifecycleOwner) { total ->
            total?.run {
                if (this > 0) {
                    binding.itemsCount.visibility = View.VISIBLE
                    binding.itemsCount.text =
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdmfw_group_members_list_total_placeholder,
                            listOf(total.toString())
                        )
                } else {
                    binding.itemsCount.visibility = View.GONE
                }
            }
        }

        setFragmentResultListener("FilterFragment_REQUEST_KEY") { _, bundle ->
            run {
                // From Android 13 (API 33) the typed getParcelable is used; older versions read
                // the raw value, and the safe cast turns anything other than an MDMFilters into
                // null.
                val groupTypeFilter: MDMFilters? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(
                        "Filters",
                        MDMFilters::class.java
                    )
                } else {
                    bundle.get("Filters") as? MDMFilters
                }
                // Stored on the view model so that opening the filter screen again starts from
                // this filter, and so that removeFilter can clear its fields later.
                viewModel.mdmFilter = groupTypeFilter
                applyFilters(groupTypeFilter)
            }
        }

        // Sets the done button's first state: it starts enabled if members were picked before this
        // screen opened.
        validateFields(membersSetData)
    }

    /**
     * The done button is enabled and tinted in the primary colour only while at least one member
     * is picked; otherwise it is disabled and dark grey.
     */
    private fun validateFields(membersSetData: HashSet<String>) {
        binding.doneBtn.isEnabled = membersSetData.isNotEmpty()
        binding.doneBtn.setBackgroundColor(
            if (membersSetData.isNotEmpty()) {
                ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.color_primary, null)
            } else {
                ResourcesCompat.getColor(resources, com.calvodex.uem.uisdk.R.color.dark_grey, null)
            }
        )
    }

    private fun applyFilters(groupTypeFilter: MDMFilters?) {
        showFilterChips(groupTypeFilter)
        // refresh makes the paging adapter reload from the first page.
        membersListAdapter.refresh()
    }

    // Chip ids tell removeFilter which filter field a chip stands for.
    private fun showFilterChips(inclusionFilters: MDMFilters?) {
        // Removes the old chips first, so applying a filter again never shows duplicates; a null
        // filter leaves no chips.
        clearAllChips()
        inclusionFilters?.run {
            addChip(704, group?.name)
            addChip(705, user?.userType)
            addChip(701, platform?.platformName)
            addChip(702, deviceType?.deviceTypeValue)
            addChip(703, ownedBy?.ownedByValue)
            addChip(706, unassignedDeviceType)
        }
    }

    private fun addChip(id: Int, chipText: String?) {
        // A null, empty or "-" value means the field is not set, so no chip is made for it.
        if (!chipText.isNullOrEmpty() && chipText != "-") {
            val chip = Chip(requireContext())
            chip.background = ResourcesCompat.getDrawable(
                resources,
                com.calvodex.uem.uisdk.R.color.color_primary,
                null
            )
            chip.id = id
            chip.text = chipText
            chip.isCloseIconVisible = true
            chip.isCheckable = false
            // Clicking the chip clears its field on the stored filter and removes the chip itself,
            // without rebuilding the other chips.
            chip.setOnClickListener {
                removeFilter(id)
                binding.filterChips.removeView(chip)
            }
            binding.filterChips.addView(chip)
        }
    }

    /**
     * Each id set by showFilterChips maps back to one field of the stored filter; any other id
     * changes nothing. Unlike applyFilters, this does not call refresh, and clearSearchQuery is
     * its only call after the field is cleared.
     */
    private fun removeFilter(id: Int) {
        when (id) {
            704 -> viewModel.mdmFilter?.group = null
            702 -> viewModel.mdmFilter?.deviceType = null
            701 -> viewModel.mdmFilter?.platform = null
            705 -> viewModel.mdmFilter?.user = null
            703 -> viewModel.mdmFilter?.ownedBy = null
            706 -> viewModel.mdmFilter?.unassignedDeviceType = null
        }
        viewModel.clearSearchQuery()
    }

    private fun clearAllChips() {
        binding.filterChips.removeAllViews()
    }

    private fun removeMembersFromList(listItemModel: ListItemModel) {
        // Does nothing while the shared list is null; otherwise it posts a new list without the
        // row's id, so observers get a new value.
        val filteredMembersList = listViewModel.membersList.value?.filter { member ->
            member.id != listItemModel.id
        }
        filteredMembersList?.let {
            listViewModel.membersList.value = it.toMutableList()
        }
    }

    private fun addMembersToList(listItemModel: ListItemModel) {
        // Starts a new list when none exists yet. Otherwise it adds to the existing list and sets
        // the same instance again, which still notifies observers of the LiveData.
        val membersList = listViewModel.membersList.value ?: mutableListOf()
        membersList.add(listItemModel)
        listViewModel.membersList.value = membersList
    }

    private fun makeRecyclerViewVisible(toShow: Boolean) {
        binding.itemsList.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    private fun checkAndShowSearchLayoutForTablet() {
        // The inline search box is shown only on tablets and only after a load succeeds, so it
        // stays hidden while the list is empty or failing.
        binding.searchContainer.visibility =
            if (TabletUtils.isTablet(resources)) View.VISIBLE else View.GONE
    }

    private fun makeRecyclerViewClickable(toShow: Boolean) {
        membersListAdapter.areItemsClickable(toShow)
    }

    private fun showProgressIndicator(
        toShow: Boolean,
        progressMsg: Int = R.string.mdm_common_loading
    ) {
        binding.emptyView.progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
        // The text is set even when the indicator is hidden; only the loading string is used here.
        binding.emptyView.progressText.text = getString(progressMsg)
    }

    private fun showErrorLayout(toShow: Boolean) {
        binding.emptyView.clEmptyLayout.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    /**
     * With hideRecyclerView left at true, the error layout is shown and the list is hidden; false
     * does the reverse.
     */
    private fun handleError(error: MDMCoreErrorViewsTemplate, hideRecyclerView: Boolean = true) {
        return binding.emptyView.run {
            showErrorLayout(hideRecyclerView)
            // setPadding takes pixels, so this is 60 px on each side whatever the screen density.
            imgEmpty.setPadding(60, 60, 60, 60)
            // Being offline overrides the template passed in, so any failure while offline shows
            // the network error image and text.
            if (!isDeviceConnectedToNetwork()) {
                imgEmpty.setImageResource(MDMCoreErrorViewsTemplate.NETWORK_ERROR.image)
                txtTopic.text = getString(MDMCoreErrorViewsTemplate.NETWORK_ERROR.errorContent)
            } else {
                imgEmpty.setImageResource(error.image)
                txtTopic.text = getString(error.errorContent)
            }
            makeRecyclerViewVisible(!hideRecyclerView)
        }
    }
}

/*
 * Shows a paged list of apps for either a group or a device, chosen by the arguments bundle, with
 * search, filters, selection and swipe actions on top. The argument getters feed an
 * AppsViewModelFactory. The AppsListViewModel's PagingData is pushed into an AppsPagingAdapter,
 * and the adapter's load-state listener switches between the progress, list and empty views.
 * Search text, filter changes and refreshes all go to the ViewModel and then call refresh(). Taps
 * either open app details or, in selection mode, report the selection to an AppsFilterCallback.
 * That callback is found in the parent or grandparent fragment and also runs the update and remove
 * actions. showMenu rebuilds the options menu whenever the selection changes.
 */
package com.calvodex.uem.mdmcore.inventory.apps

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.chip.Chip
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.databinding.FragmentAppsListBinding
import com.calvodex.uem.mdmcore.inventory.apps.paging.AppsFetchType
import com.calvodex.uem.mdmcore.inventory.apps.paging.AppsSourceType
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils

/**
 * Unified fragment to display apps for both Groups and Devices.
 * Uses Paging3 for efficient pagination.
 *
 * Arguments bundle:
 *   - LIST_TYPE: [AppsListType] - GROUP_APPS or DEVICE_APPS
 *   - GROUP_ID or DEVICE_ID: String - source ID
 *   - GROUP_NAME or DEVICE_NAME: String - source display name
 *   - FETCH_TYPE: [AppsFetchType]
 *   - BUSINESS_STORE_ID: String - business store ID
 */
class AppsListFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Any code that can run after the view is
     * gone must use this field, not binding.
     */
    private var _binding: FragmentAppsListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifecycle code may
     * use it.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in setupViewModel, which onViewCreated calls before anything else that reads it.
     */
    private lateinit var appsListViewModel: AppsListViewModel
    /**
     * Nullable so onDestroyView can drop it. setupAdapter builds a new one only while this is
     * null, so each new view gets a fresh adapter.
     */
    private var appsPagingAdapter: AppsPagingAdapter<AppItem>? = null
    /**
     * Holds the provider currently registered with the activity, so showMenu, hideMenu and
     * onDestroyView can remove that exact instance before replacing or dropping it.
     */
    private var menuProvider: MenuProvider? = null
    /**
     * True only while a non-blank query is applied. Collapsing the search item resets the list
     * only when this is set, so collapsing an unused search does not refetch.
     */
    private var isSearchTriggered = false
    /**
     * Tracks whether the last refresh ended in LoadState.Error. setEmptyViewValue reads it to show
     * the error image and text before any other empty message.
     */
    private var isFetchError = false

    // Callbacks for parent fragment to handle actions
    var appsFilterCallback: AppsFilterCallback? = null

    // Arguments
    private val listType: AppsListType
        get() = arguments?.getString(LIST_TYPE)?.let { AppsListType.valueOf(it) }
            ?: AppsListType.GROUP_APPS

    /**
     * A missing key gives ASSOCIATED. A stored name that is not an AppsFetchType constant makes
     * valueOf throw IllegalArgumentException, as with listType above.
     */
    private val fetchType: AppsFetchType
        get() = arguments?.getString(FETCH_TYPE)?.let { AppsFetchType.valueOf(it) }
            ?: AppsFetchType.ASSOCIATED

    /**
     * The factories store null when no store id is given, so that reads back here as "".
     * setupViewModel then turns blank back into null before passing it on.
     */
    private val businessStoreId: String
        get() = arguments?.getString(BUSINESS_STORE_ID) ?: ""

    /**
     * Defaults to false both when the key is missing and when there is no arguments bundle at all.
     */
    private val selectionOnClick: Boolean
        get() = arguments?.getBoolean(SELECTION_ON_CLICK, false) ?: false

    /**
     * Defaults to true when the key or the whole bundle is missing. It is only passed to the
     * adapter's constructor.
     */
    private val showSelectionIcon: Boolean
        get() = arguments?.getBoolean(SHOW_SELECTION_ICON, true) ?: true

    private val emptyText: String?
        get() = arguments?.getString(EMPTY_TEXT_KEY)

    /**
     * Bundle.getInt returns 0 for a missing key, and takeIf maps 0 to null. For example, a bundle
     * built without emptyIconRes yields null, so setEmptyViewValue falls back to its own icon
     * choice.
     */
    private val emptyIconRes: Int?
        get() = arguments?.getInt(EMPTY_ICON_RES_KEY)?.takeIf { it != 0 }

    /**
     * Recomputed on every read from the arguments. A non-empty id list wins, otherwise the single
     * id key is used, and blank entries are always dropped.
     */
    private val sourceIds: List<String>
        get() {
            // For example, GROUP_IDS = ["", "g1", " "] gives ["g1"]. A missing list or a list of
            // only blank entries gives an empty list and falls through to the single-id path.
            val ids = when (listType) {
                AppsListType.GROUP_APPS -> arguments?.getStringArrayList(GROUP_IDS)
                AppsListType.DEVICE_APPS -> arguments?.getStringArrayList(DEVICE_IDS)
            }?.filter { it.isNotBlank() }.orEmpty()
            if (ids.isNotEmpty()) return ids

            // Fallback for bundles that carry only GROUP_ID or DEVICE_ID. A missing or blank
            // single id ends as an empty list, not as a list holding "".
            return when (listType) {
                AppsListType.GROUP_APPS -> listOf(arguments?.getString(GROUP_ID).orEmpty())
                AppsListType.DEVICE_APPS -> listOf(arguments?.getString(DEVICE_ID).orEmpty())
            }.filter { it.isNotBlank() }
        }

    /**
     * First entry of sourceIds, or "" when there is none. It is passed as "sourceId" in the
     * navigation bundle.
     */
    private val groupId: String
        get() = sourceIds.firstOrNull().orEmpty()

    private val deviceId: String
        get() = sourceIds.firstOrNull().orEmpty()

    /**
     * Runs before the view exists. The callback is resolved here once, so later clicks, menu
     * actions and swipes all use this same reference.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Find AppsFilterCallback from multiple possible sources:
        // 1. Direct parent fragment
        // 2. Parent's parent
        appsFilterCallback = findAppsFilterCallback()
        LogMaster.debug("AppsListFragment", "onAttach: selectionOnClick=$selectionOnClick, callback=${appsFilterCallback != null}, listType=$listType")
        if (selectionOnClick) {
            LogMaster.debug("AppsListFragment", "AppsListFragment attached with selection mode. Callback found: ${appsFilterCallback != null}")
        }
    }

    /**
     * Checks only two levels up the fragment tree. It returns null if neither the parent nor the
     * grandparent implements AppsFilterCallback; every later use then goes through ?. and does
     * nothing.
     */
    private fun findAppsFilterCallback(): AppsFilterCallback? {
        // Try direct parent first
        (parentFragment as? AppsFilterCallback)?.let {
            LogMaster.debug("AppsListFragment", "Found callback in direct parent")
            return it
        }

        // Try parent's parent (for nested fragments)
        parentFragment?.parentFragment?.let { grandParent ->
            (grandParent as? AppsFilterCallback)?.let {
                LogMaster.debug("AppsListFragment", "Found callback in grandparent")
                return it
            }
        }

        LogMaster.debug("AppsListFragment", "Callback not found! parent=${parentFragment?.javaClass?.simpleName}, grandparent=${parentFragment?.parentFragment?.javaClass?.simpleName}")
        return null
    }

    /**
     * Inflated without attaching to the container, because the fragment manager adds the returned
     * root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAppsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters. The ViewModel must exist before the adapter, chips and observer use it. The
     * adapter must exist before the load-state listener and the LiveData observer, since both
     * reach it through the nullable field and would otherwise do nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize UI immediately
        showProgress(true)
        // Progress is shown before any data arrives. The load-state listener hides it once the
        // first refresh finishes or fails.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Disable change animations in selection mode
        if (selectionOnClick) {
            (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        // Pull-to-refresh is off in selection mode. Otherwise the listener re-runs the adapter's
        // paging source, and the load-state listener clears the spinner afterwards.
        binding.refreshLayout.isEnabled = !selectionOnClick

        if (!selectionOnClick) {
            binding.refreshLayout.setOnRefreshListener {
                appsPagingAdapter?.refresh()
            }
        }

        // Must run before observeData, restoreFilterChips and any menu action, all of which read
        // appsListViewModel.
        setupViewModel()

        Log.i("AppsListFragment", "SetUpAdapter called")
        setupAdapter()
        // Attached right after the adapter is created, so the first Loading state from submitData
        // is seen.
        setupLoadStateListener()

        // Swipe-to-remove is installed only outside selection mode and only when the permission
        // check passes when the view is created.
        if (!selectionOnClick && MDMCoreBuilder.hasMDMAppAdminPermission()) {
            setupSwipeToRemove()
        }

        // After this, every PagingData emission, including the one LiveData replays on observe,
        // replaces the adapter's content.
        observeData()
        // Filters live in the ViewModel and outlast a recreated view, so their chips are redrawn
        // from the ViewModel rather than from saved state.
        restoreFilterChips()
        setupTabletSearchAndFilter()
        // Runs last because onCreateMenu reads the adapter's selection state.
        showMenu()
    }

    /**
     * Maps the list type to the paging source type. The factory gets all ids, the fetch type and
     * the store id, with a blank store id passed as null.
     */
    private fun setupViewModel() {
        val sourceType = when (listType) {
            AppsListType.GROUP_APPS -> AppsSourceType.GROUP
            AppsListType.DEVICE_APPS -> AppsSourceType.DEVICE
        }
        val factory = AppsViewModelFactory(
            sourceType = sourceType,
            sourceIds = sourceIds,
            fetchType = fetchType,
            businessStoreId = businessStoreId.takeIf { it.isNotBlank() }
        )
        // Scoped to this fragment. The provider uses the factory only when no AppsListViewModel
        // exists yet, so a later call returns the existing instance with its original ids and
        // fetch type.
        appsListViewModel = ViewModelProvider(this, factory)[AppsListViewModel::class.java]
    }

    /**
     * Builds one adapter per view. In selection mode a tap reports the adapter's current selection
     * to the callback and rebuilds the menu. Otherwise a tap on an AppsTreeAppItem opens the
     * details screen for the list type, and other item types are ignored.
     */
    private fun setupAdapter() {
        // Prevent recreating adapter on fragment recreation
        if (appsPagingAdapter != null) {
            Log.i("AppsListFragment", "setupAdapter already initialized, skipping")
            return
        }

        Log.i("AppsListFragment", "SetUpAdapter called - creating NEW adapter instance")
        appsPagingAdapter = AppsPagingAdapter(
            onItemClick = { item ->
                LogMaster.debug("AppsListFragment", "setupAdapter.onItemClick called: selectionOnClick=$selectionOnClick, app=${item.displayName}, listType=$listType")
                if (selectionOnClick) {
                    // Selection mode: notify callback about selection changes
                    val selectedApps = appsPagingAdapter?.getSelectedApps() ?: emptyList()
                    LogMaster.debug("AppsListFragment", "Selection changed: ${selectedApps.size} apps selected. Callback: ${appsFilterCallback != null}")
                    appsFilterCallback?.onSelectedAppsChanged(selectedApps)
                    // The callback gets both the full selected list and a yes/no flag. For
                    // example, deselecting the last app sends an empty list and then false.
                    val hasSelection = selectedApps.isNotEmpty()
                    appsFilterCallback?.onAppsSelectionChanged(hasSelection)
                    // Refresh menu to show/hide selection actions
                    requireActivity().invalidateMenu()
                    // showMenu replaces the provider, so onCreateMenu recomputes which menu groups
                    // are shown from the new selection.
                    showMenu()
                } else {
                    // Normal mode: navigate to app details page
                    // Only AppsTreeAppItem supports navigation
                    when (item) {
                        is AppsTreeAppItem -> {
                            when (listType) {
                                AppsListType.GROUP_APPS -> navigateToGroupAppDetails(item)
                                AppsListType.DEVICE_APPS -> navigateToDeviceAppDetails(item)
                            }
                        }
                    }
                }
            },
            onLongClick = null,
            showSelectionIcon = showSelectionIcon
        )
        // Rows are always clickable, in both navigation and selection mode.
        appsPagingAdapter?.isItemClickable(true)

        LogMaster.debug("AppsListFragment", "setupAdapter: selectionOnClick=$selectionOnClick, callback=${appsFilterCallback != null}, appId=$deviceId, groupId=$groupId")

        binding.recyclerView.adapter = appsPagingAdapter
    }

    /**
     * Drives the views from the paging source's refresh state only. Loading shows progress.
     * NotLoading shows either the list or the empty view by item count. Error shows the empty view
     * with the error message.
     */
    private fun setupLoadStateListener() {
        appsPagingAdapter?.addLoadStateListener { loadState ->
            when (loadState.source.refresh) {
                is LoadState.Loading -> {
                    LogMaster.debug("AppsListFragment", "AppsListLoading")
                    isFetchError = false
                    showProgress(true)
                }
                is LoadState.NotLoading -> {
                    showProgress(false)
                    isFetchError = false
                    // The count is read after the refresh has settled. For example, a search that
                    // matches nothing gives 0, which shows the empty layout with the search-empty
                    // text.
                    val itemCount = appsPagingAdapter?.itemCount ?: 0
                    if (itemCount == 0) {
                        LogMaster.debug("AppsListFragment", "NoAppsFound")
                        showEmptyLayout(true)
                        setEmptyViewValue()
                    } else {
                        LogMaster.debug("AppsListFragment", "AppsFound")
                        showEmptyLayout(false)
                    }
                }
                is LoadState.Error -> {
                    // The cast repeats the checked branch type, because loadState.source.refresh
                    // is read again rather than captured by the when.
                    val error = (loadState.source.refresh as LoadState.Error).error
                    LogMaster.error("AppsListFragment", "AppsListError: ${error.message}")
                    isFetchError = true
                    showProgress(false)
                    showEmptyLayout(true)
                    setEmptyViewValue()
                }
            }
            // Runs after every refresh-state change, so a pull-to-refresh spinner always stops
            // once loading starts, ends or fails.
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Swiping a row asks to remove that one app through the same removeApps path the menu uses. A
     * position without an item does nothing.
     */
    private fun setupSwipeToRemove() {
        val context = requireContext()
        val backgroundColor = ResourcesCompat.getColor(resources, R.color.white, null)
        val icon = com.calvodex.uem.mdmcore.R.drawable.ic_remove_white
        val iconColor = ResourcesCompat.getColor(resources, R.color.horizontal_progressBar_red, null)

        val swipeHelper = RecyclerSwipeViewHelper(
            context,
            null,
            backgroundColor,
            icon,
            iconColor,
            object : OnSwipeListener {
                override fun onSwiped(pos: Int) {
                    // The position comes from the swipe helper. getItemAtPosition may return null,
                    // in which case no removal is requested.
                    appsPagingAdapter?.getItemAtPosition(pos)?.let { app ->
                        removeApps(listOf(app.appId))
                    }
                }
            }
        )

        // Binds the swipe helper's gestures to this view's RecyclerView. The helper is dropped
        // with the view.
        ItemTouchHelper(swipeHelper).attachToRecyclerView(binding.recyclerView)
    }

    /**
     * Observes with the view's lifecycle owner, so emissions stop when the view is destroyed and
     * resume on a new view.
     */
    private fun observeData() {
        LogMaster.debug("AppsListFragment", "observeData: starting to observe ViewModel.apps")
        appsListViewModel.apps.observe(viewLifecycleOwner) { pagingData ->
            LogMaster.debug("AppsListFragment", "observeData callback: received PagingData, adapter=${appsPagingAdapter != null}")
            // Submitting with the view lifecycle ties the adapter's paging collection to this
            // view. A new emission replaces the previous PagingData.
            appsPagingAdapter?.submitData(viewLifecycleOwner.lifecycle, pagingData)
        }
    }

    /**
     * Chips are drawn only when at least one of the app-type or license-type filters is set.
     * Otherwise the chip group keeps its layout default.
     */
    private fun restoreFilterChips() {
        val currentAppType = appsListViewModel.appTypeFilter
        val currentLicenseType = appsListViewModel.licenseTypeFilter
        if (!currentAppType.isNullOrEmpty() || !currentLicenseType.isNullOrEmpty()) {
            showFilterChips(currentAppType, currentLicenseType)
        }
    }

    // Menu handling
    fun showMenu() {
        // Each call removes the old provider and adds a new one, which is how selection changes
        // reach onCreateMenu.
        LogMaster.debug("AppsListFragment", "showMenu() called")
        // Clear and recreate menu provider whenever showMenu is explicitly called
        menuProvider?.let { provider ->
            LogMaster.debug("AppsListFragment", "Removing existing menu provider")
            requireActivity().removeMenuProvider(provider)
        }

        // Create a fresh menu provider each time to handle selection state changes
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                LogMaster.debug("AppsListFragment", "onCreateMenu() called")
                // Clear any existing menu items to prevent duplication
                menu.clear()

                // Inflated after clear, so repeated onCreateMenu calls never stack duplicate
                // items.
                menuInflater.inflate(com.calvodex.uem.mdmcore.R.menu.apps_list_menu, menu)

                val isTablet = TabletUtils.isTablet(resources)
                val hasSelection = appsPagingAdapter?.hasSelectedItems() == true
                // Demo mode counts as able to manage apps for showing the selection actions. The
                // item handlers below check only the admin permission.
                val canManageApps = MDMCoreBuilder.isDemo || MDMCoreBuilder.hasMDMAppAdminPermission()

                // Visibility table: with a selection and permission, only selectionActions show.
                // Any other combination shows only defaultActions.
                LogMaster.debug("AppsListFragment", "onCreateMenu: hasSelection=$hasSelection")

                // Show selection actions only when there are selected items AND user has permission
                menu.setGroupVisible(com.calvodex.uem.mdmcore.R.id.defaultActions, !hasSelection || !canManageApps)
                menu.setGroupVisible(com.calvodex.uem.mdmcore.R.id.selectionActions, hasSelection && canManageApps)

                // Search and filter live in the toolbar only on phones. On tablets they are in the
                // in-layout search container set up by setupTabletSearchAndFilter.
                menu.findItem(com.calvodex.uem.mdmcore.R.id.search_btn)?.isVisible = !isTablet && !hasSelection
                menu.findItem(com.calvodex.uem.mdmcore.R.id.filter_btn)?.isVisible = !isTablet && !hasSelection

                // The SearchView listeners are wired only when the search item is visible.
                if (!hasSelection && !isTablet) {
                    setupSearchView(menu)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Ignores selections unless the fragment is resumed. Returning false lets other
                // menu providers handle the item.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    return false
                }

                LogMaster.debug("AppsListFragment", "onMenuItemSelected: itemId=${menuItem.itemId}, title=${menuItem.title}")
                LogMaster.debug("AppsListFragment", "Expected IDs: update_apps=${com.calvodex.uem.mdmcore.R.id.update_apps}, remove_apps=${com.calvodex.uem.mdmcore.R.id.remove_apps}")

                return when (menuItem.itemId) {
                    com.calvodex.uem.mdmcore.R.id.filter_btn -> {
                        LogMaster.debug("AppsListFragment", "Filter clicked")
                        appsFilterCallback?.onFilterClicked()
                        true
                    }
                    com.calvodex.uem.mdmcore.R.id.update_apps -> {
                        // Without permission the click is consumed and nothing happens. The item
                        // still counts as handled.
                        if (!MDMCoreBuilder.hasMDMAppAdminPermission()) return true
                        LogMaster.debug("AppsListFragment", "Update Apps clicked")
                        // Sends nothing when the selection is empty, but the click is still
                        // consumed.
                        val selectedAppsWithPlatform = appsPagingAdapter?.getSelectedAppDetails() ?: emptyList()
                        LogMaster.debug("AppsListFragment", "Selected apps for update: ${selectedAppsWithPlatform.size}")
                        if (selectedAppsWithPlatform.isNotEmpty()) {
                            // On success, selections are cleared, the host is told there is no
                            // selection, and the list is refetched. On failure the error is only
                            // logged and the selection is kept.
                            appsFilterCallback?.onUpdateApps(
                                appDetails = selectedAppsWithPlatform,
                                onSuccess = {
                                    // Clear selection and exit selection mode
                                    appsPagingAdapter?.clearAllSelections()
                                    appsFilterCallback?.onAppsSelectionChanged(false)
                                    appsListViewModel.refresh()
                                },
                                onFailure = { error ->
                                    LogMaster.error("AppsListFragment", "Update failed: $error")
                                }
                            )
                        }
                        true
                    }
                    com.calvodex.uem.mdmcore.R.id.remove_apps -> {
                        if (!MDMCoreBuilder.hasMDMAppAdminPermission()) return true
                        LogMaster.debug("AppsListFragment", "Remove Apps clicked")
                        val selectedAppIds = appsPagingAdapter?.getSelectedAppIds() ?: emptyList()
                        LogMaster.debug("AppsListFragment", "Selected apps for remove: ${selectedAppIds.size}")
                        // Removal goes through removeApps, which checks the permission again
                        // before calling the host.
                        if (selectedAppIds.isNotEmpty()) {
                            removeApps(selectedAppIds)
                        }
                        true
                    }
                    else -> {
                        LogMaster.debug("AppsListFragment", "Unknown menu item: ${menuItem.itemId}")
                        false
                    }
                }
            }
        }

        // Registered with the view lifecycle owner and RESUMED, so the items show only while the
        // view is resumed and the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider!!, viewLifecycleOwner, Lifecycle.State.RESUMED)
        LogMaster.debug("AppsListFragment", "Menu provider added successfully")
    }

    /**
     * Lets the host take this fragment's items out of the toolbar. A later showMenu call adds a
     * new provider.
     */
    fun hideMenu() {
        menuProvider?.let {
            requireActivity().removeMenuProvider(it)
            menuProvider = null
        }
    }

    /**
     * Wires the toolbar SearchView. Expanding does nothing; collapsing clears an active query.
     * Every text change and submit goes through updateSearchQuery.
     */
    private fun setupSearchView(menu: Menu) {
        val searchItem = menu.findItem(com.calvodex.uem.mdmcore.R.id.search_btn)
        val searchView = searchItem?.actionView as? SearchView
        // Integer.MAX_VALUE lets the expanded SearchView take the full toolbar width.
        searchView?.maxWidth = Integer.MAX_VALUE
        val searchEditText = searchView?.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchEditText?.hint = getString(com.calvodex.uem.mdmcore.R.string.search_apps)

        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

            // Returning true lets the item collapse. The list is reset to the unfiltered state
            // only when a query had been applied.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                if (isSearchTriggered) {
                    isSearchTriggered = false
                    showProgress(true)
                    appsListViewModel.clearSearchQuery()
                    binding.recyclerView.scrollToPosition(0)
                    appsListViewModel.refresh()
                }
                return true
            }
        })

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                updateSearchQuery(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                updateSearchQuery(query)
                return true
            }
        })
    }

    /**
     * Trims the text and applies it, or clears the query when it is blank. Then it scrolls to the
     * top and refetches. For example, "  mail " applies "mail", and "   " clears the search.
     */
    private fun updateSearchQuery(query: String?) {
        val normalizedQuery = query?.trim().orEmpty()
        showProgress(true)
        if (normalizedQuery.isNotEmpty()) {
            isSearchTriggered = true
            appsListViewModel.setSearchQuery(normalizedQuery)
        } else {
            isSearchTriggered = false
            appsListViewModel.clearSearchQuery()
        }
        // Scrolling first keeps the view from staying at an old offset that the new, usually
        // shorter, result set may not reach.
        binding.recyclerView.scrollToPosition(0)
        appsListViewModel.refresh()
    }

    /**
     * Tablet variant of search and filter, shown only on tablets outside selection mode. It uses
     * the same updateSearchQuery path as the toolbar search.
     */
    private fun setupTabletSearchAndFilter() {
        val isTablet = TabletUtils.isTablet(resources)
        val showTabletSearch = isTablet && !selectionOnClick
        binding.searchContainer.visibility = if (showTabletSearch) View.VISIBLE else View.GONE

        // On phones or in selection mode the container stays hidden and no listeners are attached.
        if (!showTabletSearch) return

        val searchEditText =
            binding.membersSearch.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchEditText?.hint = getString(com.calvodex.uem.mdmcore.R.string.search_apps)

        binding.membersSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                updateSearchQuery(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                updateSearchQuery(query)
                return true
            }
        })

        // Filtering is done by the host through the callback. The result comes back through
        // onFilterApplied.
        binding.filterView.setOnClickListener {
            appsFilterCallback?.onFilterClicked()
        }
    }

    // Actions
    private fun removeApps(appIds: List<String>) {
        // Only call callback if user has permission
        if (MDMCoreBuilder.hasMDMAppAdminPermission()) {
            // Nothing happens without the admin permission or without a callback. On success the
            // selection is cleared and the list refetched; a failure is only logged.
            appsFilterCallback?.onRemoveApps(
                appIds = appIds,
                onSuccess = {
                    // Clear selection and exit selection mode
                    appsPagingAdapter?.clearAllSelections()
                    appsFilterCallback?.onAppsSelectionChanged(false)
                    appsListViewModel.refresh()
                },
                onFailure = { error ->
                    LogMaster.error("AppsListFragment", "Remove failed: $error")
                }
            )
        }
    }

    // UI State
    private fun showProgress(show: Boolean) {
        // Progress is drawn inside the empty view, so showing it also hides the list. Hiding it
        // hides the whole empty view, and showEmptyLayout then decides what stays visible.
        binding.emptyView.root.visibility = if (show) View.VISIBLE else View.GONE
        binding.emptyView.emptyLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.emptyView.progressLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.emptyView.clEmptyLayout.visibility = View.GONE
        binding.refreshLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Shows the empty message in place of the list, or shows the list. The progress part is always
     * hidden here.
     */
    private fun showEmptyLayout(show: Boolean) {
        binding.emptyView.root.visibility = if (show) View.VISIBLE else View.GONE
        binding.emptyView.emptyLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.emptyView.clEmptyLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.emptyView.progressLayout.visibility = View.GONE
        binding.refreshLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Chooses the empty image and text in priority order: fetch error, then an active search, then
     * an active filter, then the caller's custom text and icon.
     */
    private fun setEmptyViewValue() {
        val isSearchQueryEmpty = appsListViewModel.searchQuery.value.isNullOrEmpty()
        val hasActiveFilter = !appsListViewModel.appTypeFilter.isNullOrEmpty() ||
                !appsListViewModel.licenseTypeFilter.isNullOrEmpty()

        // A failed refresh shows the error message even if a search or filter is active.
        if (isFetchError) {
            binding.emptyView.imgEmpty.setImageResource(R.drawable.server_not_reachable)
            binding.emptyView.txtTopic.text = getString(com.calvodex.uem.mdmcore.R.string.apps_fetch_error)
            return
        }

        // A non-empty query outranks filters. For example, query "abc" with an app-type filter set
        // shows the search-empty text.
        if (!isSearchQueryEmpty) {
            binding.emptyView.imgEmpty.setImageResource(R.drawable.empty_search)
            binding.emptyView.txtTopic.text = getString(com.calvodex.uem.mdmcore.R.string.apps_search_empty)
            return
        }

        if (hasActiveFilter) {
            binding.emptyView.imgEmpty.setImageResource(R.drawable.empty_search)
            binding.emptyView.txtTopic.text = getString(com.calvodex.uem.mdmcore.R.string.apps_filter_empty)
            return
        }

        val customIconRes = emptyIconRes
        // A custom icon wins. Otherwise the empty text "No Apps Distributed", matched
        // case-insensitively, selects the distribution icon, and anything else uses the default
        // image.
        val iconRes = when {
            customIconRes != null -> customIconRes
            emptyText?.equals("No Apps Distributed", ignoreCase = true) == true -> {
                com.calvodex.uem.mdmcore.R.drawable.ic_app_distribution
            }
            else -> R.drawable.empty_devices
        }
        binding.emptyView.imgEmpty.setImageResource(iconRes)
        // Without a custom text the default string is used. The custom text is shown as given,
        // even when it does not match the special icon case.
        binding.emptyView.txtTopic.text = emptyText ?: getString(com.calvodex.uem.mdmcore.R.string.apps_empty)
    }

    // Navigation
    private fun navigateToGroupAppDetails(app: AppsTreeAppItem) {
        // Navigation failures are caught and logged, so a tap on a destination this graph cannot
        // reach leaves the list in place.
        try {
            val bundle = Bundle().apply {
                putString("sourceType", "GROUP")
                putString("sourceId", groupId)
                putString("appId", app.appId)
                putString("appName", app.displayName)
                putString("platformType", app.platformType)
            }
            findNavController().navigate(
                com.calvodex.uem.mdmcore.R.id.action_groupDetailViewPagerFragment_to_appDetailsFragment,
                bundle
            )
        } catch (e: Exception) {
            LogMaster.error("AppsListFragment", "Navigation failed: ${e.message}")
        }
    }

    /**
     * Same as the group version, but also passes type, category and version. Null category or
     * version is sent as "".
     */
    private fun navigateToDeviceAppDetails(app: AppsTreeAppItem) {
        try {
            val bundle = Bundle().apply {
                putString("sourceType", "DEVICE")
                putString("sourceId", deviceId)
                putString("appId", app.appId)
                putString("appName", app.displayName)
                putString("platformType", app.platformType)
                putString("appType", app.displayAppType)
                putString("appCategory", app.category ?: "")
                putString("appVersion", app.displayVersion ?: "")
            }
            findNavController().navigate(
                com.calvodex.uem.mdmcore.R.id.action_mdmDeviceDetailViewPagerFragment_to_appDetailsFragment,
                bundle
            )
        } catch (e: Exception) {
            LogMaster.error("AppsListFragment", "Navigation failed: ${e.message}")
        }
    }

    // Filter chips
    private fun showFilterChips(appType: String?, licenseType: String?) {
        // Does nothing once the view is gone. Otherwise it rebuilds all chips from scratch, so
        // repeated calls never duplicate them.
        _binding?.let { binding ->
            binding.filterChips.removeAllViews()
            binding.filterChips.visibility = if (!appType.isNullOrEmpty() || !licenseType.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // App type chip
            if (!appType.isNullOrEmpty()) {
                // The known codes map to fixed labels; any other code is shown as its raw value.
                val displayText = when (appType) {
                    "2000" -> "Store App"
                    "2001" -> "Enterprise App"
                    else -> appType
                }
                // Clicking the chip clears only this filter in the ViewModel and redraws the
                // chips, keeping the license chip if one is set.
                addFilterChip(displayText) {
                    appsListViewModel.appTypeFilter = null
                    showFilterChips(null, appsListViewModel.licenseTypeFilter)
                }
            }

            // License type chip
            if (!licenseType.isNullOrEmpty()) {
                val displayText = when (licenseType) {
                    "701" -> "Free Apps"
                    "702" -> "Paid Apps"
                    else -> licenseType
                }
                // Mirror of the app-type chip: it clears only the license filter and keeps the
                // current app-type filter.
                addFilterChip(displayText) {
                    appsListViewModel.licenseTypeFilter = null
                    showFilterChips(appsListViewModel.appTypeFilter, null)
                }
            }
        }
    }

    /**
     * The whole chip, not only its close icon, runs onClose. Nothing is added if the view has been
     * destroyed.
     */
    private fun addFilterChip(text: String, onClose: () -> Unit) {
        _binding?.let { binding ->
            val chip = Chip(requireContext()).apply {
                this.text = text
                isCloseIconVisible = true
                isCheckable = false
                setOnClickListener { onClose() }
            }
            binding.filterChips.addView(chip)
        }
    }

    // Public methods for the hosting fragment
    fun getSelectedAppIds(): List<String> = appsPagingAdapter?.getSelectedAppIds() ?: emptyList()

    /**
     * Forwards to the adapter. Returns an empty list when the view, and with it the adapter, is
     * gone.
     */
    fun getSelectedAppDetails(): List<Pair<String, String>> = appsPagingAdapter?.getSelectedAppDetails() ?: emptyList()

    /**
     * The host is told whether anything ended up selected. An empty page selects nothing and
     * reports false.
     */
    fun selectAllApps() {
        appsPagingAdapter?.selectAll()
        appsFilterCallback?.onAppsSelectionChanged(appsPagingAdapter?.hasSelectedItems() == true)
    }

    /**
     * Clears the adapter's selection and always reports no selection to the host, even if nothing
     * was selected.
     */
    fun clearAllSelections() {
        appsPagingAdapter?.clearAllSelections()
        appsFilterCallback?.onAppsSelectionChanged(false)
    }

    /**
     * The ViewModel outlives the view, so these host-facing methods work as long as setupViewModel
     * has run once.
     */
    fun refreshList() {
        appsListViewModel.refresh()
    }

    /**
     * Unlike updateSearchQuery, these set or clear the query without trimming, scrolling or
     * refreshing.
     */
    fun filterApps(query: String) {
        appsListViewModel.setSearchQuery(query)
    }

    fun clearSearch() {
        appsListViewModel.clearSearchQuery()
    }

    fun getCurrentAppTypeFilter(): String? = appsListViewModel.appTypeFilter

    fun getCurrentLicenseTypeFilter(): String? = appsListViewModel.licenseTypeFilter

    /**
     * Stores both filters in the ViewModel, where they survive view recreation, and redraws the
     * chips. A null or empty value clears that filter's chip.
     */
    fun onFilterApplied(appType: String?, licenseType: String?) {
        appsListViewModel.appTypeFilter = appType
        appsListViewModel.licenseTypeFilter = licenseType
        showFilterChips(appType, licenseType)
    }

    /**
     * Removes the menu provider and drops the adapter and binding, so the next view builds fresh
     * ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        menuProvider?.let { requireActivity().removeMenuProvider(it) }
        menuProvider = null
        // Nulling the adapter lets the next setupAdapter create a new adapter bound to the new
        // RecyclerView.
        appsPagingAdapter = null
        _binding = null
    }

    /**
     * Argument keys shared by the factory functions below and the getters above, which must use
     * the same strings.
     */
    companion object {
        private const val TAG = "AppsListFragment"
        // Argument keys
        const val LIST_TYPE = "ListType"
        /**
         * GROUP_ID and GROUP_IDS are both written by createGroupAppsArgs. The list key wins in
         * sourceIds, and the single key is the fallback.
         */
        const val GROUP_ID = "GroupId"
        const val GROUP_IDS = "GroupIds"
        const val GROUP_NAME = "GroupName"
        const val DEVICE_ID = "DeviceID"
        const val DEVICE_IDS = "DeviceIds"
        const val DEVICE_NAME = "DeviceName"
        const val FETCH_TYPE = "FetchType"
        const val BUSINESS_STORE_ID = "BusinessStoreId"
        const val SELECTION_ON_CLICK = "SelectionOnClick"
        const val SHOW_SELECTION_ICON = "ShowSelectionIcon"
        const val EMPTY_TEXT_KEY = "EmptyText"
        const val EMPTY_ICON_RES_KEY = "EmptyIconRes"

        // Navigation argument keys
        private const val NAV_ARG_APP_ID = "appId"
        private const val NAV_ARG_PLATFORM_TYPE = "platformType"
        private const val NAV_ARG_APP_NAME = "appName"

        /**
         * Create arguments bundle for group apps list (All Apps for group).
         */
        fun createGroupAppsArgs(
            groupId: String,
            groupName: String = "",
            fetchType: AppsFetchType = AppsFetchType.ASSOCIATED,
            businessStoreId: String? = null,
            selectionOnClick: Boolean = false,
            emptyText: String? = null,
            showSelectionIcon: Boolean = true,
            emptyIconRes: Int? = null
        ): Bundle = Bundle().apply {
            // Writes the id both singly and as a one-element list, so sourceIds gets it from
            // either key.
            putString(GROUP_ID, groupId)
            putStringArrayList(GROUP_IDS, ArrayList(listOf(groupId)))
            putString(GROUP_NAME, groupName)
            putString(LIST_TYPE, AppsListType.GROUP_APPS.name)
            putString(FETCH_TYPE, fetchType.name)
            // May store null. businessStoreId then reads it back as "", and setupViewModel passes
            // that as null.
            putString(BUSINESS_STORE_ID, businessStoreId)
            putBoolean(SELECTION_ON_CLICK, selectionOnClick)
            putBoolean(SHOW_SELECTION_ICON, showSelectionIcon)
            // Optional values are written only when given, so the getters see a missing key and
            // use their defaults.
            emptyText?.let { putString(EMPTY_TEXT_KEY, it) }
            emptyIconRes?.let { putInt(EMPTY_ICON_RES_KEY, it) }
        }

        /**
         * Create arguments bundle for device apps list (All Apps for device).
         */
        fun createDeviceAppsArgs(
            deviceId: String,
            deviceName: String = "",
            fetchType: AppsFetchType = AppsFetchType.ASSOCIATED,
            businessStoreId: String? = null,
            selectionOnClick: Boolean = false,
            emptyText: String? = null,
            showSelectionIcon: Boolean = true,
            emptyIconRes: Int? = null
        ): Bundle = Bundle().apply {
            // Same layout as the group bundle under the device keys. The list type is fixed to
            // DEVICE_APPS.
            putString(DEVICE_ID, deviceId)
            putStringArrayList(DEVICE_IDS, ArrayList(listOf(deviceId)))
            putString(DEVICE_NAME, deviceName)
            putString(LIST_TYPE, AppsListType.DEVICE_APPS.name)
            putString(FETCH_TYPE, fetchType.name)
            putString(BUSINESS_STORE_ID, businessStoreId)
            putBoolean(SELECTION_ON_CLICK, selectionOnClick)
            putBoolean(SHOW_SELECTION_ICON, showSelectionIcon)
            emptyText?.let { putString(EMPTY_TEXT_KEY, it) }
            emptyIconRes?.let { putInt(EMPTY_ICON_RES_KEY, it) }
        }
    }
}

/*
 * Shows the paged list of configurations, its search and filters, swipe actions and the path to
 * each configuration's details. Paging data flows from the shared ConfigViewModel's configList
 * into ConfigListPagingAdapter. The adapter's refresh load state then decides whether the list,
 * the progress layout or an error template is shown, and whether the detail pane is visible.
 * Search callbacks write the query and filters back into the view model, and closing search,
 * pressing back or destroying the view resets them. onCreateView must run first, since every later
 * step reads the binding it creates.
 */
package com.calvodex.desktopcentral.ui.config

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.app.Activity
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.PrivacySecurityUtil
import com.calvodex.desktopcentral.databinding.FragmentConfigListBinding
import com.calvodex.desktopcentral.helper.filter.SearchHelper
import com.calvodex.desktopcentral.helper.ui.AppErrorTemplates
import com.calvodex.desktopcentral.ui.config.actions.ConfigActionBSFragment
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.config.actions.ConfigSupportedActions
import com.calvodex.uem.module.config.datamodel.list.ConfigListModel
import com.calvodex.uem.module.config.enums.ConfigViewType
import com.calvodex.uem.module.config.filter.ConfigFilterTypes
import com.calvodex.uem.uisdk.R as UiSdkR
import com.calvodex.uem.uisdk.base.activity.UEMBaseActivity
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.components.search.utils.SearchConfig
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.components.search.utils.SearchHandler
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.search.SearchResult
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConfigFragment : Fragment(), SearchHandler {

    /**
     * checkNotNull throws IllegalStateException while _binding is null, that is, before
     * onCreateView has run.
     */
    private val binding get() = checkNotNull(_binding)
    private var _binding: FragmentConfigListBinding? = null
    /**
     * Assigned in onViewCreated; the click lambda passed to its constructor also reads this
     * property to look up the tapped row.
     */
    lateinit var configListAdapter: ConfigListPagingAdapter
    /**
     * Set to true only when the refresh load state is Error, and cleared again on Loading and
     * NotLoading.
     */
    private var isConfigListFetchError = false
    /**
     * Holds the swipe helper attached to the current view, so initializeConfigActionSwipeView
     * attaches at most one per view.
     */
    private var configSwipeTouchHelper: ItemTouchHelper? = null

    /**
     * Scoped to the activity, so the search and filter state outlives this fragment's view; that
     * is why onSearchClosed, back handling and onDestroyView reset it.
     */
    private val configViewModel: ConfigViewModel by activityViewModels()
    /**
     * Preferences key under which recent search strings are stored as a string set.
     */
    private val recentSearchesForConfig = "CONFIG_RECENT_SEARCHES"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentConfigListBinding.inflate(inflater, container, false)
        (activity as ECRootActivity).setMasterToolBarText(
            null,
            getString(R.string.title_config)
        )
        // The detail pane stays on its empty message until a successful load calls showDetailView.
        showEmptyDetailView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback gets three values, and only a plain tap (neither the prominent action nor
        // multi-select mode) opens the details page.
        configListAdapter =
            ConfigListPagingAdapter(false) { prominentActionClicked, multiSelectedMode, position ->
                if (prominentActionClicked) {
                    LogMaster.info("ConfigFragment", "prominent action is clicked")
                } else if (multiSelectedMode) {
                    LogMaster.info("ConfigFragment", "multiselect mode is enabled")
                } else {
                    // Each row carries its ConfigListModel serialized under "CONFIG_LIST_DATA" in
                    // its extras bundle. A missing row, bundle or key decodes from an empty
                    // string, and a null decode result opens nothing.
                    configListAdapter.getListItemAtPosition(position)?.let {
                        CustomSerializer.decodeFromString<ConfigListModel>(
                            it.extrasBundle?.getString(
                                "CONFIG_LIST_DATA",
                                ""
                            ) ?: ""
                        )?.let { model ->
                            openConfigDetailsPage(model)
                        }
                    }

                }
            }

        binding.configList.adapter = configListAdapter
        // Collection stops with the view's lifecycle, and collectLatest cancels an unfinished
        // submitData when newer PagingData arrives, for example after a search or filter change.
        viewLifecycleOwner.lifecycleScope.launch {
            configViewModel.configList.collectLatest {
                configListAdapter.submitData(it)
            }
        }

        // A count of 12 gives the title with " (12)" appended; a null count leaves the title set
        // in onCreateView.
        configViewModel.configCount.observe(viewLifecycleOwner) {
            it?.let {
                (activity as ECRootActivity).setMasterToolBarText(
                    null,
                    getString(R.string.title_config) + " (${it})"
                )
            }
        }

        // Branches only on source.refresh, the paging source's refresh state, so append and
        // prepend loads do not switch the visible layout.
        configListAdapter.addLoadStateListener { loadStates ->
            if (loadStates.source.refresh is LoadState.Loading) {
                isConfigListFetchError = false
                makeRecyclerViewVisible(false)
                makeRecyclerViewClickable(false)
                showErrorLayout(false)
                showProgressIndicator(true)
                showEmptyDetailView()
            } else if (loadStates.source.refresh is LoadState.NotLoading) {
                isConfigListFetchError = false
                showProgressIndicator(false)
                // An empty adapter counts as no data only once append reports end of pagination,
                // since more pages could still follow. With refresh NotLoading, end reached and
                // itemCount 0, the no-config template is shown; with itemCount 5, the list is
                // shown.
                if (loadStates.append.endOfPaginationReached) {
                    if (configListAdapter.itemCount < 1) {
                        LogMaster.debug("Config Fragment", "Config_List_Empty")
                        //Code for Empty Config List
                        makeRecyclerViewVisible(false)
                        makeRecyclerViewClickable(false)
                        showErrorLayout(true)
                        hideDetailView()
                        handleError(AppErrorTemplates.NO_CONFIG_AVAILABLE)
                        // Returns early so the success steps below do not run over the empty-state
                        // layout.
                        return@addLoadStateListener
                    }
                }
                LogMaster.debug("Config Fragment", "Config_List_Load_Success")
                //Code for Non Empty Config List
                showErrorLayout(false)
                makeRecyclerViewVisible(true)
                makeRecyclerViewClickable(true)
                showDetailView()
                // Runs after every successful refresh, and only for users with write permission on
                // configurations; repeat calls return early inside
                // initializeConfigActionSwipeView.
                if (UserPermission.checkUserPermission(
                        UserPermission.Permission.WRITE,
                        UserPermission.Module.CONFIGURATIONS
                    )
                ) {
                    initializeConfigActionSwipeView()
                }
            } else if (loadStates.source.refresh is LoadState.Error) {
                LogMaster.debug("Config Fragment", "Config_List_Load_Error")
                //Code for Error Layout
                isConfigListFetchError = true
                showProgressIndicator(false)
                showErrorLayout(true)
                makeRecyclerViewVisible(false)
                makeRecyclerViewClickable(false)
                hideDetailView()
                handleError(AppErrorTemplates.ERROR_FETCH_CONFIG)
            }
        }

        binding.refreshLayout.setOnRefreshListener {
            // The pull spinner is dismissed at once, because the Loading branch of the load state
            // listener shows the progress layout instead.
            binding.refreshLayout.isRefreshing = false
            refreshPage()
        }

        setupSearch(true)
        showMenuOptions()
        handleBackPressed()
    }

    private fun setupSearch(selectDefaultViewType: Boolean = false) {
        // Does nothing when the activity is not a UEMBaseActivity or has no unified search.
        val uemActivity = activity as? UEMBaseActivity
        val unifiedSearch = uemActivity?.unifiedSearch
        unifiedSearch?.let {
            val searchConfig = setUpSearchConfig(selectDefaultViewType)
            it.setup(searchConfig, viewLifecycleOwner)
        }
    }

    /**
     * Builds five static filters in a fixed order (view type, status, platform, type, category)
     * and adds the stored recent searches.
     */
    private fun setUpSearchConfig(selectDefaultViewType: Boolean = false): SearchConfig {
        val filters = mutableListOf<SearchFilter>()

        // With the flag set, the view-type filter is preselected to CREATED_BY_ME as a pair of its
        // localized label and API key, sent under "configurationViewByUser".
        val viewType = if (selectDefaultViewType) {
            val viewType = ConfigViewType.CREATED_BY_ME.let {
                Pair(getLocalString(it.displayValue), it.apiKey)
            }
            SearchHelper.fromStaticFilter(
                context = requireContext(),
                filter = ConfigFilterTypes.CONFIG_VIEW_TYPE.constructFilters(),
                selectedOption = viewType,
                apiKey = "configurationViewByUser"
            )
        } else {
            SearchHelper.fromStaticFilter(
                context = requireContext(),
                filter = ConfigFilterTypes.CONFIG_VIEW_TYPE.constructFilters(),
            )
        }
        filters.add(viewType)

        val status = SearchHelper.fromStaticFilter(
            context = requireContext(),
            filter = ConfigFilterTypes.CONFIG_STATUS.constructFilters(),
        )
        filters.add(status)

        val platform = SearchHelper.fromStaticFilter(
            context = requireContext(),
            filter = ConfigFilterTypes.CONFIG_PLATFORM.constructFilters()
        )
        filters.add(platform)

        val configType = SearchHelper.fromStaticFilter(
            context = requireContext(),
            filter = ConfigFilterTypes.CONFIG_TYPE.constructFilters()
        )
        filters.add(configType)

        val configcategory = SearchHelper.fromStaticFilter(
            context = requireContext(),
            filter = ConfigFilterTypes.CONFIG_CATEGORY.constructFilters()
        )
        filters.add(configcategory)

        val recentSearches = getRecentSearches()

        return SearchConfig(
            filterList = filters,
            getStoredQueryList = recentSearches,
        )
    }

    /**
     * The key's second element is used as the search field; a null key sends an empty field with
     * the query.
     */
    override fun onSearchQuery(key: Pair<String, String>?, query: String) {
        configViewModel.updateSearch(
            SearchResult(
                key?.second ?: "",
                query
            )
        )
    }

    override fun onSearchClosed() {
        // Clears both the query and the filters so the list returns to its unfiltered state.
        configViewModel.updateSearch(null)
        configViewModel.updateFilters(emptyList())
    }

    override fun onFiltersChanged(filters: List<SearchFilter>) {
        configViewModel.updateFilters(filters)
    }

    override suspend fun fetchDynamicOptions(key: String): Result<List<Pair<String, String>>> {
        // Every filter here is static, so the search component always receives a failure.
        return Result.failure(Exception("No dynamic filters applicable for config"))
    }

    private fun getRecentSearches(): List<String> {
        // Storage is a set, so duplicate entries collapse into one.
        return LocalPersistenceService.getSetAsString(recentSearchesForConfig, setOf()).toList()
    }

    private fun updateRecentSearches(recentSearches: List<String>) {
        LocalPersistenceService.putSetAsString(recentSearchesForConfig, recentSearches.toSet())
    }

    override fun onRecentSearchesUpdated(recentSearches: List<String>) {
        updateRecentSearches(recentSearches)
    }

    private fun initializeConfigActionSwipeView() {
        // Returning here stops a second ItemTouchHelper from attaching to the same RecyclerView on
        // later refreshes.
        if (configSwipeTouchHelper != null) return
        LogMaster.info("ConfigFragment", "SwipeViewEnabledForUserWithWritePermission")
        val rightSwipeCongfig =
            RecyclerSwipeViewHelper(
                context = requireContext(),
                text = getString(UiSdkR.string.ui_sdk_common_actions),
                textColor = ResourcesCompat.getColor(
                    resources,
                    UiSdkR.color.white,
                    null
                ),
                icon = UiSdkR.drawable.ic_swipe_actions_hamburger,
                backgroundColor = ResourcesCompat.getColor(
                    resources,
                    UiSdkR.color.swipe_view_color,
                    null
                ),
                onSwipeListener = object : OnSwipeListener {
                    override fun onSwiped(position: Int) {
                        // Decodes the row the same way as a tap, but a null result is still passed
                        // on, so the sheet can receive null id, name and status.
                        val configData = configListAdapter.getListItemAtPosition(position)
                        val decodedDate =
                            CustomSerializer.decodeFromString<ConfigListModel>(
                                configData?.extrasBundle?.getString(
                                    "CONFIG_LIST_DATA",
                                    ""
                                ) ?: ""
                            )
                        ConfigActionBSFragment.newInstance(
                            decodedDate?.collectionId,
                            decodedDate?.collectionName,
                            decodedDate?.collectionStatus
                        ).apply {
                            // Only suspend, resume and move-to-trash reload the list; any other
                            // action leaves it as it is.
                            listRefreshCallback = {
                                if (it == ConfigSupportedActions.SUSPEND || it == ConfigSupportedActions.RESUME
                                    || it == ConfigSupportedActions.MOVE_TO_TRASH
                                ) {
                                    refreshPage()
                                }
                            }
                        }.show(
                            parentFragmentManager,
                            ConfigActionBSFragment.javaClass.simpleName
                        )
                    }
                }
            )
        // Attaching the helper turns on swiping for the config list, and keeping the reference
        // makes the guard above hold.
        val itemTouchHelper =
            ItemTouchHelper(rightSwipeCongfig)
        itemTouchHelper.attachToRecyclerView(binding.configList)
        configSwipeTouchHelper = itemTouchHelper
    }

    private fun showMenuOptions() {
        // Invalidating forces the menu to rebuild. The provider clears the menu before inflating
        // the search menu so earlier items do not remain, and it is removed when the view's
        // lifecycle ends.
        requireActivity().apply {
            this.invalidateOptionsMenu()
            this.invalidateMenu()
            this.addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menu.clear()
                    menuInflater.inflate(UiSdkR.menu.common_search_menu, menu)
                }

                // Consumes every item by returning true, but only the search button acts: it
                // rebuilds the search setup with the default view type before showing search.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        UiSdkR.id.search_btn -> {
                            setupSearch(true)
                            (activity as? UEMBaseActivity)?.showSearch(true)
                        }
                    }
                    return true
                }
            }, this@ConfigFragment.viewLifecycleOwner)
        }
    }

    /**
     * Hides the error layout and list and drops any multi-selection, then refresh() reloads from
     * the first page; the load state listener shows the progress layout after that.
     */
    private fun refreshPage() {
        showErrorLayout(false)
        makeRecyclerViewVisible(false)
        configListAdapter.clearSelectedItems()
        configListAdapter.refresh()
    }

    private fun openConfigDetailsPage(configData: ConfigListModel) {
        // On tablets the details open in the secondary nav controller, and nothing happens if it
        // is null; on phones this fragment's own controller navigates. The model travels as a
        // serialized string, and an encoding result of null sends an empty string.
        if (TabletUtils.isTablet(resources)) {
            (activity as ECRootActivity).secondaryNavController?.let {
                val action =
                    PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(
                        CustomSerializer.encodeToString(configData) ?: ""
                    )
                UiUtils.navigateSafely(
                    it,
                    action
                )
            }
        } else {
            val action = ConfigFragmentDirections.goToConfigDetailsViewPagerFragment(
                CustomSerializer.encodeToString(configData) ?: ""
            )
            UiUtils.navigateSafely(
                findNavController(),
                action
            )
        }
    }

    /**
     * The message text is set even when the layout is being hidden.
     */
    private fun showProgressIndicator(
        toShow: Boolean,
        progressMsg: Int = UiSdkR.string.ui_sdk_common_loading
    ) {
        binding.emptyView.progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.emptyView.progressText.text = getString(progressMsg)
    }

    private fun showErrorLayout(toShow: Boolean) {
        binding.emptyView.clEmptyLayout.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    private fun makeRecyclerViewClickable(isClick: Boolean) {
        configListAdapter.setItemsClickable(isClick)
    }

    private fun makeRecyclerViewVisible(toShow: Boolean) {
        binding.configList.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    private fun showEmptyDetailView() {
        (activity as ECRootActivity).showEmptyDetailViewWith(R.string.empty_text_config)
    }

    private fun showDetailView() {
        (activity as ECRootActivity).setSecondaryHostFragmentVisibility(true)
    }

    private fun hideDetailView() {
        (activity as ECRootActivity).setSecondaryHostFragmentVisibility(false)
    }

    /**
     * The callback lives only as long as the view. If search is open, back closes it and clears
     * the query and filters, as onSearchClosed does; otherwise it navigates up.
     */
    private fun handleBackPressed() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            val uemActivity = (activity as? UEMBaseActivity)
            if (uemActivity?.unifiedSearch?.isVisible == true) {
                (activity as? UEMBaseActivity)?.hideSearch()
                configViewModel.updateSearch(null)
                configViewModel.updateFilters(emptyList())
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * By default this hides the list and shows the error layout. With no network connection, the
     * NO_NETWORK image and text replace the given template.
     */
    private fun handleError(
        error: GenericErrorTemplate,
        hideRecyclerView: Boolean = true
    ) {
        val errorLayout=binding.emptyView
        makeRecyclerViewVisible(!hideRecyclerView)
        showErrorLayout(hideRecyclerView)
        // setPadding takes pixel values, so this padding does not scale with screen density.
        errorLayout.imgEmpty.setPadding(60, 60, 60, 60)
        if (!isDeviceConnectedToNetwork()) {
            errorLayout.imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
            errorLayout.txtTopic.text =
                getString(CommonErrorTemplate.NO_NETWORK.errorContent)
        } else {
            errorLayout.imgEmpty.setImageResource(error.image)
            errorLayout.txtTopic.text = getString(error.errorContent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so a change to the capture setting made while paused takes
        // effect when the screen returns.
        SecurityUiHelper.setScreenCaptureEnabled(
            requireActivity() as Activity,
            PrivacySecurityUtil.enableScreenCaptureStatus
        )
    }

    override fun onStop() {
        super.onStop()
        (activity as? UEMBaseActivity)?.hideSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the helper lets the next view attach a new one, and resetting the search state
        // means the next view starts unfiltered.
        configSwipeTouchHelper = null
        configViewModel.updateSearch(null)
        configViewModel.updateFilters(emptyList())
    }
}

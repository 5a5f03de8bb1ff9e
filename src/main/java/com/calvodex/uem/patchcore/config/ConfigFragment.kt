/*
 * Shows one paged list of patch deployments that the user can switch between three subviews:
 * MANUAL, APD and TEST_AND_APPROVE. The selected subview, the filters and the counts live in an
 * activity-scoped ConfigViewModel. That view model's deploymentsFlow feeds
 * ConfigListPagingAdapter. The adapter's load states then decide whether the progress layout, the
 * error layout or the list is shown, and whether a swipe-to-actions helper is attached. Filters
 * come back from a filter screen as a fragment result, are drawn as removable chips and trigger an
 * adapter refresh. Tapping a row opens a detail screen, either in the tablet secondary host or
 * through the nav controller. The toolbar title tracks the count LiveData of the current subview.
 */
package com.calvodex.uem.patchcore.config

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.chip.Chip
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestAndApproveDCAPIModelItem
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestGroupStatus
import com.calvodex.uem.module.pmp.datamodel.legacyapi.patchConfig.Viewconfig
import com.calvodex.uem.module.pmp.helper.filters.APDStatus
import com.calvodex.uem.patchcore.NavApdDetailGraphDirections
import com.calvodex.uem.patchcore.NavPatchDeploymentsDetailGraphDirections
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.TestAndApproveDetailNavGraphDirections
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.apd.action.APDActionsBottomSheet
import com.calvodex.uem.patchcore.databinding.FragmentConfigBinding
import com.calvodex.uem.patchcore.filter.PatchFilters
import com.calvodex.uem.patchcore.testandapprove.TestAndApproveBSActionsFragment
import com.calvodex.uem.patchcore.util.PatchCoreErrorViewsTemplate
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.switcher.CommonBottomViewSwitcher
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Any logic that depends on the subview reads currentSubview when it runs, not when the listener
 * was registered, so a switch made later changes how earlier callbacks behave.
 */
internal class ConfigFragment : Fragment() {

    /**
     * The view binding is assigned in onCreateView, and the non-null getter below throws if it is
     * read before that.
     */
    private var _binding: FragmentConfigBinding? = null
    private val binding get() = _binding!!

    /**
     * The view model is shared with every fragment of the host activity, so the subview, the
     * filter and the selected config outlive this fragment's view and are visible to the detail
     * screens.
     */
    private val viewModel: ConfigViewModel by activityViewModels()

    /**
     * This flag lives on the fragment instance, not on the view. When the view is recreated from
     * the back stack, the initialConfigSubview argument is therefore not applied again over the
     * subview the user has since chosen.
     */
    private var hasAppliedInitialArg = false

    /**
     * Tracks whether the last data load resulted in an error (network error, server error, etc.).
     */
    private var isConfigFetchError = false

    /**
     * Assigned in onViewCreated. Any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configAdapter: ConfigListPagingAdapter

    /** Track which subview is currently displayed */
    val currentSubview: DeploymentSubview
        get() = viewModel.selectedDeploymentSubview.value

    /** Check if currently showing APD list */
    private val isShowingAPDList: Boolean
        get() = currentSubview == DeploymentSubview.APD

    /** Check if currently showing Test and Approve */
    private val isShowingTestAndApprove: Boolean
        get() = currentSubview == DeploymentSubview.TEST_AND_APPROVE

    /** Swipe helper for APD list */
    private var apdSwipeHelper: ItemTouchHelper? = null

    /** Swipe helper for Test and Approve list */
    private var testAndApproveSwipeHelper: ItemTouchHelper? = null

    //region Fragment's life cycle callbacks
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On tablets, the secondary pane shows the empty-detail placeholder and is hidden until a
        // load succeeds; handleLoadState then calls showDetailView.
        _binding = FragmentConfigBinding.inflate(inflater)
        showEmptyDetailView()
        LogMaster.info("SCREEN_NAVIGATION", "CONFIG_SCREEN")
        // Passing no count gives the plain title with no number, until one of the count observers
        // below supplies a value.
        setMasterToolBarTitle() // Initialize toolbar
        hideDetailView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback's first argument only marks a prominent-action tap, which is just logged.
        // Other taps look up the row and send it to the detail opener for whichever subview is
        // showing at click time.
        configAdapter =
            ConfigListPagingAdapter(isSearchEnabled = false) { prominentAction, _, position ->
                if (prominentAction) {
                    LogMaster.info("Deployments Fragment", "prominent action is clicked")
                } else {
                    // A position with no item, such as a placeholder that has not loaded yet,
                    // returns null and the tap is ignored.
                    configAdapter.getListItemAtPosition(position)?.let { listItem ->
                        when (currentSubview) {
                            DeploymentSubview.APD -> openAPDDetailFragment(listItem)
                            DeploymentSubview.TEST_AND_APPROVE -> openTestAndApproveDetailFragment(listItem)
                            DeploymentSubview.MANUAL -> openDetailFragment(listItem)
                        }
                    }
                }
            }
        binding.configList.adapter = configAdapter

        // Hide Added By spinner for all patch list views
        binding.createdBySpinner.visibility = View.GONE

        // Apply any passed initial subview arg once on first creation
        if (!hasAppliedInitialArg) {
            // A missing argument or a missing key both give -1, which leaves the view model's
            // current subview unchanged. Any other id is passed to DeploymentSubview.fromId.
            val initialId = arguments?.getInt("initialConfigSubview", -1) ?: -1
            if (initialId != -1) {
                viewModel.setDeploymentSubview(DeploymentSubview.fromId(initialId))
            }
            hasAppliedInitialArg = true
        }


        // Filter chips exist only for MANUAL. The other subviews start with the chip group emptied
        // and hidden.
        if (currentSubview == DeploymentSubview.MANUAL)
            showFilterChips(viewModel.configFilter)
        else {
            clearAllChips()
            binding.filterChips.visibility = View.GONE
        }

        // collectLatest drops an unfinished submitData when a newer PagingData arrives. The
        // coroutine is tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.deploymentsFlow.collectLatest { pagingData ->
                configAdapter.submitData(pagingData)
            }
        }
        // The swipe spinner is cleared right away because handleRefresh shows the fragment's own
        // progress layout until the load state settles.
        binding.configListSwipeToRefresh.setOnRefreshListener {
            binding.configListSwipeToRefresh.isRefreshing = false
            handleRefresh()
        }

        // Observe global refresh triggers from APD actions
        viewModel.refreshAPDList.observe(requireActivity()) { shouldRefresh ->
            if (shouldRefresh && isShowingAPDList) {
                // Refresh the APD list with current filters
                configAdapter.refresh()
                // Reset the flag after refreshing
                viewModel.refreshAPDList.value = false
            }
        }
        // itemCount is read each time the listener fires, so the empty-list check sees the current
        // adapter size.
        configAdapter.addLoadStateListener { loadState ->
            handleLoadState(loadState, configAdapter.itemCount)
        }

        // Observe config count for Manual Patch toolbar title
        viewModel.configCount.observe(viewLifecycleOwner) { count ->
            if (count != null && currentSubview == DeploymentSubview.MANUAL) {
                // Each count observer updates the title only while its own subview is showing, so
                // a count arriving for a hidden subview does not overwrite the title.
                setMasterToolBarTitle(count)
            }
        }

        // Observe count to dynamically update the toolbar.
        viewModel.apdTaskCount.observe(viewLifecycleOwner) { count ->
            if (count != null && isShowingAPDList) {
                setMasterToolBarTitle(count)
            }
        }

        // Observe Test and Approve count for Test and Approve toolbar title
        viewModel.testAndApproveCount.observe(viewLifecycleOwner) { count ->
            if (count != null && isShowingTestAndApprove) {
                setMasterToolBarTitle(count)
            }
        }

        // Sets the switcher label from the subview that may have just been applied from the
        // argument above.
        initSubViewSwitcher()
        setupMenuBar()

        // Clear any previously selected index to ensure fresh state
        configAdapter.clearSelectionIndex()

        // The back callback is registered with the view lifecycle owner, so it is removed when the
        // view is destroyed and does not pile up across view recreations.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            findNavController().navigateUp()
        }

        // From API 33 on, the typed getParcelable is used; older releases use the deprecated
        // untyped lookup with a safe cast. A missing value or one of the wrong type gives null,
        // which applyFilters stores as having no filter.
        setFragmentResultListener("FilterFragment_REQUEST_KEY") { _, bundle ->
            val filters = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("FilterFragment_RESPONSE_KEY", PatchFilters::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle["FilterFragment_RESPONSE_KEY"] as? PatchFilters
            }
            applyFilters(filters)
        }
    }

    /**
     * The list is hidden and the progress layout shown before refreshing. The NotLoading or Error
     * branch of handleLoadState undoes this.
     */
    private fun handleRefresh() {
        showProgressIndicator(true)
        makeRecyclerViewVisible(false)
        configAdapter.refresh()
    }

    /**
     * The detail destination takes no arguments, so the decoded config is handed over through the
     * shared view model's configData. A missing PATCH_CONFIG_DATA extra is passed on as an empty
     * string.
     */
    private fun openDetailFragment(listItemDetails: ListItemDetails) {
        val configDataAsString = listItemDetails.extrasBundle?.getString("PATCH_CONFIG_DATA") ?: ""
        val configData: Viewconfig? = CustomSerializer.decodeFromString<Viewconfig>(configDataAsString)

        viewModel.configData.value = configData

        // If tabletActivityConfig is null on a tablet, the safe call means nothing opens.
        if (TabletUtils.isTablet(resources)) {
            PatchCoreBuilder.tabletActivityConfig?.openFragmentInSecondaryHostFor(
                NavPatchDeploymentsDetailGraphDirections.openPatchDeploymentsDetailFragment()
            )
        } else {
            with(UiUtils) {
                findNavController().navigateSafely(
                    ConfigFragmentDirections.actionPatchConfigToConfigDetails()
                )
            }
        }

    }

    private fun openAPDDetailFragment(listItemDetails: ListItemDetails) {
        val patchName = listItemDetails.primaryText.orEmpty()
        val collectionId = listItemDetails.listItemDetailId

        // A missing status_label becomes an empty string. When setAPDStatusByStatus returns null,
        // both navigation branches fall back to YET_TO_DEPLOY.
        val status = listItemDetails.extrasBundle?.getString("status_label") ?: ""
        val apdStatus = APDStatus.setAPDStatusByStatus(status)
        if (TabletUtils.isTablet(resources)) {
            PatchCoreBuilder.tabletActivityConfig?.openFragmentInSecondaryHostFor(
                NavApdDetailGraphDirections.openAPDDetailFragment(
                    collectionId,
                    patchName,
                    apdStatus ?: APDStatus.YET_TO_DEPLOY
                )
            )
        } else {
            with(UiUtils) {
                findNavController().navigateSafely(
                    ConfigFragmentDirections.actionPatchConfigToApdDetails(
                        collectionId,
                        patchName,
                        apdStatus ?: APDStatus.YET_TO_DEPLOY
                    )
                )
            }
        }
    }

    private fun openTestAndApproveDetailFragment(listItemDetails: ListItemDetails) {
        val collectionId = listItemDetails.listItemDetailId
        // Unlike the APD path, which uses orEmpty, primaryText is passed through as is here.
        val testGroupName = listItemDetails.primaryText

        LogMaster.info("TEST_AND_APPROVE", "Opening detail for collectionID=$collectionId")

        if (TabletUtils.isTablet(resources)) {
            PatchCoreBuilder.tabletActivityConfig?.openFragmentInSecondaryHostFor(
                TestAndApproveDetailNavGraphDirections.openTestGroupDetailFragment(
                    collectionId,
                    testGroupName
                )
            )
        } else {
            with(UiUtils) {
                findNavController().navigateSafely(
                    ConfigFragmentDirections.actionPatchConfigToTestAndApproveDetail(
                        collectionId,
                        testGroupName
                    )
                )
            }
        }
    }

    /**
     * Switching resets the per-subview state in this order: subview, filter, selection, swipe
     * helpers, progress, search query, menu, chips, switcher label and toolbar. The reset filter
     * is what the later chip step reads.
     */
    private fun switchList(subView: DeploymentSubview) {
        // The toolbar first gets the plain title. restoreOriginalToolbar at the end adds the count
        // for the new subview if one is known.
        PatchCoreBuilder.tabletActivityConfig?.setMasterToolBarText(null, getString(R.string.pmpcore_deployments))
        viewModel.setDeploymentSubview(subView)

        // Reset filter to default when switching views
        viewModel.resetConfigFilterToDefault()

        configAdapter.clearSelectionIndex()

        // Each branch detaches both helpers before it attaches any, so at most one swipe helper is
        // ever attached to the RecyclerView. The APD helper is attached only when write permission
        // holds.
        when (subView) {
            DeploymentSubview.APD -> {
                deinitializeSwipeViewForTestAndApprove()
                deinitializeSwipeViewForList()
                initializeSwipeViewForList()

            }

            DeploymentSubview.TEST_AND_APPROVE -> {
                deinitializeSwipeViewForList()
                deinitializeSwipeViewForTestAndApprove()
                initializeSwipeViewForTestAndApprove()

            }

            DeploymentSubview.MANUAL -> {
                deinitializeSwipeViewForList()
                deinitializeSwipeViewForTestAndApprove()
            }
        }
        
        // Hide recycler view and show progress during view transition
        makeRecyclerViewVisible(false)
        // The progress layout stays up until the next NotLoading or Error state reaches
        // handleLoadState.
        showProgressIndicator(true)

        showEmptyDetailView()

        // Always hide Added By spinner for all list views
        binding.createdBySpinner.visibility = View.GONE

        // Clear search query when switching views
        viewModel.clearSearchQuery()

        // Asks the activity to rebuild its options menu for the new subview.
        requireActivity().invalidateOptionsMenu()

        // Only clear and show filter chips for Manual Patch, hide for other views
        clearAllChips()
        // After resetFilterToDefault, chips are shown only if the default filter for MANUAL is
        // non-null.
        if (subView == DeploymentSubview.MANUAL && viewModel.configFilter != null) {
            showFilterChips(viewModel.configFilter)
        } else {
            binding.filterChips.visibility = View.GONE
        }

        // Update view switcher text immediately
        updateSwitcherText()

        // Restore original toolbar title
        restoreOriginalToolbar()

    }

    private fun updateSwitcherText() {
        // The switcher text view is looked up by id and may be absent, so the safe call skips the
        // update.
        val textView = binding.root.findViewById<TextView>(R.id.patchSwitcherTextView)
        textView?.text = getString(currentSubview.titleRes)
    }

    /**
     * Only source.refresh selects the branch. For example, NotLoading with
     * append.endOfPaginationReached true and 0 items shows the empty template. NotLoading with
     * endOfPaginationReached false and 0 items goes to the success branch and shows the list.
     */
    private fun handleLoadState(
        combinedLoadStates: CombinedLoadStates,
        itemCount: Int
    ) {
        when {
            combinedLoadStates.source.refresh is LoadState.Loading -> {
                // Reset error state
                isConfigFetchError = false
                // While loading, taps are turned off so that rows from the previous result cannot
                // open details.
                showProgressIndicator(true)
                showErrorLayout(false)
                makeRecyclerViewClickable(false)
                showEmptyDetailView()
            }

            combinedLoadStates.source.refresh is LoadState.NotLoading -> {
                // Reset error state
                isConfigFetchError = false
                showProgressIndicator(false)
                // Check for empty list
                if (combinedLoadStates.append.endOfPaginationReached && itemCount < 1) {
                    LogMaster.info("PatchDeployments List", "Patch Deployments list is empty")
                    handleError(PatchCoreErrorViewsTemplate.EMPTY_RESPONSE_DEPLOYMENTS)
                    makeRecyclerViewVisible(false)
                    makeRecyclerViewClickable(false)
                    showErrorLayout(true)
                    hideDetailView()
                } else {
                    LogMaster.info("PatchDeployments List", "Patch Deployments list loaded successfully")
                    showErrorLayout(false)
                    makeRecyclerViewVisible(true)
                    makeRecyclerViewClickable(true)
                    showDetailView()

                    // Handle swipe view based on current subview
                    when (currentSubview) {
                        DeploymentSubview.APD -> {
                            // Permission is checked again after each successful load.
                            // initializeSwipeViewForList does nothing if a helper is already
                            // attached.
                            if (hasWritePermission()) initializeSwipeViewForList() else deinitializeSwipeViewForList()
                        }
                        DeploymentSubview.TEST_AND_APPROVE -> {
                            // Detaching and nulling first lets initialize's null check pass, so a
                            // fresh helper is attached after every successful load if the
                            // entitlement checks still hold.
                            deinitializeSwipeViewForTestAndApprove()
                            initializeSwipeViewForTestAndApprove()
                        }
                        DeploymentSubview.MANUAL -> {
                            deinitializeSwipeViewForList()
                            deinitializeSwipeViewForTestAndApprove()
                        }
                    }
                }
            }

            combinedLoadStates.source.refresh is LoadState.Error -> {
                // A throwable with no message is logged as "Unknown error".
                val errorMessage = (combinedLoadStates.source.refresh as LoadState.Error).error.message
                LogMaster.error("PatchDeployments List", "Patch Deployments list load failed: ${errorMessage ?: "Unknown error"}")
                // Set error flag to true
                isConfigFetchError = true
                showProgressIndicator(false)
                showErrorLayout(true)
                makeRecyclerViewVisible(false)
                hideDetailView()
                handleError(PatchCoreErrorViewsTemplate.ERROR_FETCH_DEPLOYMENTS)
            }
        }
    }

    /**
     * A null filter is stored as having no filter, which leaves the chip group hidden. The refresh
     * causes the paging source to read the new configFilter.
     */
    private fun applyFilters(appliedFilters: PatchFilters?) {
        showProgressIndicator(true)
        makeRecyclerViewVisible(false)
        viewModel.configFilter = appliedFilters
        showFilterChips(viewModel.configFilter)
        configAdapter.refresh()
    }

    /**
     * Chip ids 20 and 19 tell removeFilter which field to clear. Visibility depends on how many
     * chips were actually added. For example, a status of "-" and a null viewType add no chips, so
     * the group is hidden.
     */
    private fun showFilterChips(configFilter: PatchFilters?) {
        clearAllChips()

        configFilter?.let { patchFilters ->

            // Chip id 20: status filter
            addChip(
                20,
                patchFilters.configStatus?.status
            )

            // Chip id 19: deployment type filter
            addChip(
                19,
                patchFilters.viewType?.status
            )

            binding.filterChips.visibility =
                if (binding.filterChips.childCount > 0) View.VISIBLE else View.GONE
        } ?: run {
            binding.filterChips.visibility = View.GONE
        }

    }

    private fun clearAllChips() {
        binding.filterChips.removeAllViews()
    }

    private fun addChip(id: Int, chipText: String?) {

        // Null, empty and "-" values do not produce a chip.
        if (chipText.isNullOrEmpty() || chipText == "-") return

        val chip = Chip(requireContext())
        // A color resource is loaded through getDrawable and used as the chip background.
        chip.background =
            ResourcesCompat.getDrawable(
                resources,
                com.calvodex.uem.uisdk.R.color.color_primary,
                null
            )
        chip.id = id
        chip.text = chipText
        chip.isCloseIconVisible = true
        chip.isCheckable = false
        // Clicking the chip removes the filter it stands for, identified by the chip id.
        chip.setOnClickListener { removeFilter(id) }

        binding.filterChips.addView(chip)
    }

    private fun removeFilter(
        filterId: Int
    ) {
        // Works on a copy rather than changing viewModel.configFilter in place; applyFilters then
        // stores the copy. When no filter is set, a default PatchFilters is used, so removing a
        // chip still yields a non-null filter. An unknown id leaves the copy unchanged but still
        // refreshes.
        val updatedFilter = (viewModel.configFilter ?: PatchFilters()).copy()

        when (filterId) {
            19 -> updatedFilter.viewType = null
            20 -> updatedFilter.configStatus = null
        }

        applyFilters(updatedFilter)
    }

    /**
     * The progress text is reset on every call, so omitting progressMsg always shows the common
     * loading string.
     */
    private fun showProgressIndicator(toShow: Boolean, progressMsg:Int = R.string.pmpcore_common_loading) {
        binding.emptyView.progressLayout.isVisible = toShow
        binding.emptyView.progressText.text = getString(progressMsg)
    }

    private fun showErrorLayout(toShow: Boolean) {
        binding.emptyView.clEmptyLayout.isVisible = toShow
    }

    private fun makeRecyclerViewClickable(toEnable: Boolean) {
        configAdapter.setItemsClickable(toEnable)
    }

    fun makeRecyclerViewVisible(makeVisible: Boolean) {

        binding.configList.isVisible = makeVisible
    }

    private fun hideDetailView() {
        PatchCoreBuilder.tabletActivityConfig?.setSecondaryHostFragmentVisibility(false)
    }

    private fun showDetailView() {
        PatchCoreBuilder.tabletActivityConfig?.setSecondaryHostFragmentVisibility(true)
    }

    private fun showEmptyDetailView() {
        PatchCoreBuilder.tabletActivityConfig?.showEmptyDetailViewWith(R.string.pmpcore_empty_text_config)
    }

    /**
     * With no network, the NO_NETWORK template replaces whichever error template was passed in.
     * With the default hideRecyclerView = true, the error layout is shown and the list hidden.
     */
    private fun handleError(error: GenericErrorTemplate, hideRecyclerView: Boolean = true) {

        binding.emptyView.apply {
            showErrorLayout(hideRecyclerView)
            // setPadding takes pixel values.
            imgEmpty.setPadding(60, 60, 60, 60)
            if (!isDeviceConnectedToNetwork()) {
                imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
                txtTopic.text = getString(CommonErrorTemplate.NO_NETWORK.errorContent)
            } else {
                imgEmpty.setImageResource(error.image)
                txtTopic.text = getString(error.errorContent)
            }
        }

        makeRecyclerViewVisible(!hideRecyclerView)

    }
    //endregion

    //region APD Actions
    /**
     * Shows the APD actions bottom sheet modal for the item at the given position.
     */
    private fun showAPDActionsBottomSheet(position: Int) {
        // A stale position with no item returns early, and the swiped row is not notified.
        val item = configAdapter.getListItemAtPosition(position) ?: return

        val collectionId = item.listItemDetailId
        val patchName = item.primaryText
        val status = item.extrasBundle?.getString("status_label") ?: ""

        val bottomSheet = APDActionsBottomSheet.newInstance(collectionId, patchName, status)
        // The list is reloaded only when the sheet reports true.
        bottomSheet.setActionCompletionCallback { refresh ->
            if (refresh) {
                // Refresh the list after action completion
                handleRefresh()
            }
        }
        bottomSheet.show(parentFragmentManager, "APDActionDialog")

        // ItemTouchHelper leaves a swiped row off screen. Notifying the change rebinds the row so
        // it slides back while the sheet is open.
        configAdapter.notifyItemChanged(position)
    }
    //endregion

    //region Swipe Helper For TestAndApprove
    /**
     * Shows the Test and Approve actions bottom sheet modal for the item at the given position.
     */
    private fun showTestAndApproveBSActions(position: Int) {
        val item = configAdapter.getListItemAtPosition(position) ?: return

        val dataString = item.extrasBundle?.getString("PATCH_LIST_EXTRA_BUNDLE_DATA") ?: ""
        // A missing extra is decoded from an empty string. A null result shows no sheet, but the
        // row is still restored below.
        val testAndApproveItem = CustomSerializer.decodeFromString<TestAndApproveDCAPIModelItem>(dataString)

        testAndApproveItem?.let { testAndApproveData ->
            val collectionId = item.listItemDetailId
            val prominentText = item.primaryText
            val collnStatus = testAndApproveData.collnStatus

            val bottomSheet = TestAndApproveBSActionsFragment.newInstance(
                collectionId,
                prominentText,
                collnStatus ?: TestGroupStatus.UNKNOWN.collnStatus
            )
            bottomSheet.show(parentFragmentManager, "TestAndApproveActions")
        }

        configAdapter.notifyItemChanged(position)

    }
    //endregion

    //region Toolbar Handling
    /**
     * Restores the original master toolbar title with the count of the current subview.
     */
    private fun restoreOriginalToolbar() {
        // Restore title using the same logic as setMasterToolBarTitle
        val count = when (currentSubview) {
            // A count that has not arrived yet counts as 0, which gives the plain title with no
            // number.
            DeploymentSubview.APD -> viewModel.apdTaskCount.value ?: 0
            DeploymentSubview.TEST_AND_APPROVE -> viewModel.testAndApproveCount.value ?: 0
            DeploymentSubview.MANUAL -> viewModel.configCount.value ?: 0
        }
        setMasterToolBarTitle(count)
    }

    private fun setupMenuBar() {
        // The provider adds no items and handles none; returning false leaves menu selection to
        // other handlers. It is removed with the view lifecycle.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return false
                }
            },
            viewLifecycleOwner
        )
    }

    //endregion

    //region Swipe Helper For APD List
    private fun initializeSwipeViewForList() {
        // Needs write permission and no existing helper, so repeated calls never stack two helpers
        // on the list.
        if (hasWritePermission() && apdSwipeHelper == null) {
            apdSwipeHelper = ItemTouchHelper(
                RecyclerSwipeViewHelper(
                    requireContext(),
                    getString(com.calvodex.uem.uisdk.R.string.ui_sdk_common_actions),
                    ResourcesCompat.getColor(
                        resources,
                        com.calvodex.uem.uisdk.R.color.white,
                        null
                    ),
                    com.calvodex.uem.uisdk.R.drawable.ic_swipe_actions_hamburger,
                    ResourcesCompat.getColor(
                        resources,
                        com.calvodex.uem.uisdk.R.color.swipe_view_color,
                        null
                    ),
                    object : OnSwipeListener {
                        override fun onSwiped(position: Int) {
                            showAPDActionsBottomSheet(position)
                        }
                    }
                )
            )
            apdSwipeHelper?.attachToRecyclerView(binding.configList)
        }
    }

    /**
     * Passing null detaches the helper's listeners from the RecyclerView. Nulling the field lets
     * the next initialize create a new helper.
     */
    private fun deinitializeSwipeViewForList() {
        apdSwipeHelper?.attachToRecyclerView(null)
        apdSwipeHelper = null
    }
    //endregion

    //region Swipe Helper For Test and Approve
    private fun initializeSwipeViewForTestAndApprove() {
        // Attaches only if the user is entitled to admin actions, no helper exists yet, and either
        // the build is not cloud or cloud allows test group actions.
        if (PatchActionHelper.isUserEntitledToPerformPatchAdminActions() && testAndApproveSwipeHelper == null && (!PatchCoreBuilder.isCloud || PatchCoreUtil.canTestGroupActionBeUsedInCloud)
        ) {
            testAndApproveSwipeHelper = ItemTouchHelper(
                RecyclerSwipeViewHelper(
                    requireContext(),
                    getString(com.calvodex.uem.uisdk.R.string.ui_sdk_common_actions),
                    ResourcesCompat.getColor(
                        resources,
                        com.calvodex.uem.uisdk.R.color.white,
                        null
                    ),
                    com.calvodex.uem.uisdk.R.drawable.ic_swipe_actions_hamburger,
                    ResourcesCompat.getColor(
                        resources,
                        com.calvodex.uem.uisdk.R.color.swipe_view_color,
                        null
                    ),
                    object : OnSwipeListener {
                        override fun onSwiped(position: Int) {
                            showTestAndApproveBSActions(position)
                        }
                    }
                )
            )
            testAndApproveSwipeHelper?.attachToRecyclerView(binding.configList)
        }
    }

    private fun deinitializeSwipeViewForTestAndApprove() {
        testAndApproveSwipeHelper?.attachToRecyclerView(null)
        testAndApproveSwipeHelper = null
    }
    //endregion

    //region Fragment's life cycle destroyers
    override fun onDestroyView() {
        // Both helpers are detached and the secondary pane is made visible again, so other screens
        // are not left with it hidden.
        super.onDestroyView()
        deinitializeSwipeViewForList()
        deinitializeSwipeViewForTestAndApprove()
        showDetailView()
        // The filter is kept only when the current destination is the patch deployments detail, so
        // coming back from that screen restores the same filtered list.
        if (findNavController().currentDestination?.id != R.id.patchDeploymentsDetailFragment) {
            viewModel.resetConfigFilterToDefault()
        }
    }
    //endregion


    override fun onResume() {
        super.onResume()
        // The flag is cleared after one refresh, so a later resume does not reload again.
        if (isShowingTestAndApprove && PatchActionHelper.syncTestGroupList) {
            configAdapter.refresh()
            PatchActionHelper.syncTestGroupList = false
        }

        //If user does not have access to perform test group actions, Switch to MANUAL repo.
        if (isShowingTestAndApprove && !PatchActionHelper.doesUserHaveAccessToTestGroup()) {
            // A user who loses test group access while on TEST_AND_APPROVE is moved to MANUAL on
            // resume.
            switchList(DeploymentSubview.MANUAL)
        }


        // Re-evaluate screen security on resume using the callback registered via PatchCoreBuilder.
        SecurityUiHelper.setScreenCaptureEnabled(requireActivity(), enabled = PatchCoreBuilder.isScreenCaptureEnabled.invoke())
    }


    //region View SubView Switcher
    private fun initSubViewSwitcher() {
        binding.configSwitcher.visibility = View.VISIBLE
        updateSwitcherText()
        binding.configSwitcher.setOnClickListener {
            // MANUAL and APD are always offered. TEST_AND_APPROVE is added only with test group
            // access and when manualPatchApproval is true; a null value counts as false.
            val listOfViews = mutableListOf(
                getString(R.string.pmpcore_manual_patch_deployments_title),
                getString(R.string.pmpcore_apd_title),
            )
            if ( PatchActionHelper.doesUserHaveAccessToTestGroup() && PatchActionHelper.manualPatchApproval == true) {
                listOfViews.add(getString(R.string.pmpcore_test_and_approve_title))
            }

            val bottomViewSwitcher = CommonBottomViewSwitcher.newInstance(
                getString(R.string.pmpcore_deployments),
                listOfViews.toList(),
                getString(currentSubview.titleRes)
            )

            // The chosen label is mapped back to a subview. Picking the current one only dismisses
            // the sheet, which avoids a needless reset and reload.
            bottomViewSwitcher.setSelectedItemCallback { selectedView ->
                val selectedSubview = DeploymentSubview.fromDisplayString(
                    selectedView,
                    bottomViewSwitcher.requireContext()
                )
                if (selectedSubview == currentSubview) {
                    bottomViewSwitcher.dismiss()
                } else {
                    switchList(selectedSubview)
                    bottomViewSwitcher.dismiss()
                }
            }

            bottomViewSwitcher.show(parentFragmentManager, "ConfigViewSwitcher")
        }
    }

    private fun hasWritePermission(): Boolean {
        // The permission lambda is invoked on each call, so the current value is read every time.
        return PatchCoreBuilder.hasPatchWritePermission.invoke()
    }

    private fun setMasterToolBarTitle(count: Int? = null) {
        // A null, zero or negative count gives just the deployments string. A count of 5 gives
        // that string followed directly by "(5)".
        val title = if ((count ?: 0) > 0) {
            "${getString(R.string.pmpcore_deployments)}($count)"
        } else {
            getString(R.string.pmpcore_deployments)
        }
        PatchCoreBuilder.tabletActivityConfig?.setMasterToolBarText(null, title)
    }
    //endregion

}

/*
 * Displays the list of test groups and reacts to three LiveData streams from
 * TestAndApproveViewModel: load state, group list and group count. The load state switches between
 * progress, list and error views. The group observer submits items and, outside loading and error,
 * picks an empty-state or list view. Tapping an item decodes the serialized model from its extras
 * bundle and opens the detail screen, while swiping opens an actions bottom sheet. The swipe
 * helper and search menu are set up after each successful load. Back press closes search, clears
 * selection or navigates up, in that order.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestAndApproveDCAPIModelItem
import com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove.TestGroupStatus
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.TestAndApproveDetailNavGraphDirections
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.util.PatchCoreErrorViewsTemplate
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.adapter.GenericListAdapter
import com.calvodex.uem.uisdk.base.activity.UEMBaseActivity
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.components.search.utils.SearchConfig
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.components.search.utils.SearchHandler
import com.calvodex.uem.uisdk.databinding.FragmentListBinding
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils

internal class TestAndApproveFragment : Fragment(), SearchHandler {

    /**
     * Nullable because onDestroyView clears it; the binding getter throws if it is read before
     * onCreateView or after the view is destroyed.
     */
    private var _binding: FragmentListBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned at the end of onViewCreated. showSearch reads it only from a LiveData callback, and
     * those run once the view lifecycle is started, so it is set by then.
     */
    private lateinit var menuHost: MenuHost
    private var menuProvider: MenuProvider? = null

    private val viewModel by viewModels<TestAndApproveViewModel>()
    private lateinit var groupAdapter: GenericListAdapter
    /**
     * Back press clears the selection while this set is non-empty. Pull-to-refresh and
     * clearSelection both empty it, together with the adapter's own selection.
     */
    private val selectedItems by lazy { mutableSetOf<TestAndApproveDCAPIModelItem>() }
    /**
     * Kept so that each rebuild can first detach the previous helper from the RecyclerView.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The root is not attached here because the fragment manager adds the returned view
        // itself.
        _binding = FragmentListBinding.inflate(inflater, container, false)
        LogMaster.info("SCREEN_NAVIGATION", "TEST_AND_APPROVE_SCREEN")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapter()
        observeViewModel()
        setupRefreshLayout()
        handleBackPressed()
        (activity as UEMBaseActivity).apply {
            // Lets the activity's clear-selection action reach this fragment. The unchecked cast
            // requires the host to be a UEMBaseActivity.
            this.clearSelection = { this@TestAndApproveFragment.clearSelection() }
        }
        menuHost = requireActivity() as MenuHost
    }

    private fun initializeSwipeViewForList() {
        // Every Success state calls this method. Detaching the old helper first stops swipe
        // handlers from piling up on the same list.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper =
            ItemTouchHelper(
                RecyclerSwipeViewHelper(
                    context = requireContext(),
                    text = getString(R.string.ui_sdk_common_actions),
                    textColor = ResourcesCompat.getColor(resources, R.color.white, null),
                    icon = R.drawable.ic_swipe_actions_hamburger,
                    backgroundColor = ResourcesCompat.getColor(
                        resources,
                        com.calvodex.uem.uisdk.R.color.swipe_view_color,
                        null,
                    ),
                    onSwipeListener = object : OnSwipeListener {
                        override fun onSwiped(position: Int) {

                            // If no item exists at the swiped position, nothing is shown.
                            val details = groupAdapter.getListItemAtPosition(position)
                            details?.let {
                                // A missing bundle or key becomes an empty string. A null decode
                                // result then falls back to the UNKNOWN status below.
                                val extra = details.extrasBundle?.getString(
                                    "PATCH_LIST_EXTRA_BUNDLE_DATA",
                                ) ?: ""
                                val model =
                                    CustomSerializer.decodeFromString<TestAndApproveDCAPIModelItem>(extra)
                                TestAndApproveBSActionsFragment.newInstance(
                                    testGroupId = details.listItemDetailId,
                                    testGroupName = details.primaryText,
                                    testGroupStatus = model?.collnStatus ?: TestGroupStatus.UNKNOWN.collnStatus,
                                ).apply {
                                    // The sheet uses the parent fragment manager and is tagged
                                    // with this fragment's simple class name.
                                    show(
                                        this@TestAndApproveFragment.parentFragmentManager,
                                        this@TestAndApproveFragment.javaClass.simpleName,
                                    )
                                }
                            }
                        }
                    },
                ),
            )
        // The helper is always built but is attached only for users entitled to admin actions. In
        // cloud mode, canTestGroupActionBeUsedInCloud must also be true; otherwise swiping does
        // nothing.
        if (PatchActionHelper.isUserEntitledToPerformPatchAdminActions()) {
            if (PatchCoreBuilder.isCloud) {
                if (PatchCoreUtil.canTestGroupActionBeUsedInCloud)
                    itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
            } else
                itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
        }
    }

    private fun setupAdapter() {
        // The first argument comes from the patch-action entitlement. The click callback ignores
        // the position and uses only the item details.
        groupAdapter = GenericListAdapter(
            PatchActionHelper.isUserEntitledToPerformPatchAction(),
            false,
        ) { _, details ->
            val extra = details?.extrasBundle?.getString("PATCH_LIST_EXTRA_BUNDLE_DATA")
            // The same extras key as in the swipe handler; the decoded model carries collectionID
            // and customGroupName for navigation.
            val model = CustomSerializer.decodeFromString<TestAndApproveDCAPIModelItem>(extra ?: "")
            // Navigation happens only when decoding yields a model.
            model?.let(::openDetailFragment)
        }
        binding.recyclerView.apply {
            adapter = groupAdapter
        }
    }

    private fun observeViewModel() {
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is TestAndApproveLoadState.Loading -> {
                    // Clicks are disabled and the list hidden while loading, so stale rows can't
                    // be opened.
                    makeListClickable(false)
                    showErrorLayout(false)
                    makeListVisible(false)
                    showProgressIndicator(true)
                }

                is TestAndApproveLoadState.Success -> {
                    // Stops the pull-to-refresh spinner started by setupRefreshLayout.
                    binding.swipeRefresh.isRefreshing = false
                    showProgressIndicator(false)
                    showErrorLayout(false)
                    makeListVisible(true)
                    makeListClickable(true)
                    // Initialize swipe actions for group list
                    initializeSwipeViewForList()
                    // Adds the menu provider bound to viewLifecycleOwner, so it is removed when
                    // the view is destroyed.
                    showSearch()
                }

                is TestAndApproveLoadState.Error -> {
                    // A null message is logged as an empty string.
                    LogMaster.debug("TEST_AND_APPROVE", "GROUP_LIST_LOAD_FAILED - ${state.message ?: ""}")
                    binding.swipeRefresh.isRefreshing = false
                    makeListVisible(false)
                    makeListClickable(false)
                    showProgressIndicator(false)
                    showErrorLayout(true)
                    // handleError shows the error layout and hides the list again, then chooses
                    // the image and text.
                    handleError(PatchCoreErrorViewsTemplate.ERROR_FETCH_TEST_AND_APPROVE)
                }
            }
        }

        // The layout manager is replaced on every emission, before the new list is submitted.
        viewModel.groups.observe(viewLifecycleOwner) { list ->
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            groupAdapter.submitList(list)
            // Visibility is left to the load-state observer during Loading or Error. When
            // loadState has no value yet, neither check matches, so this block decides: for
            // example, null is not Loading and not Error, so an empty list shows the empty
            // template.
            if (viewModel.loadState.value !is TestAndApproveLoadState.Loading &&
                viewModel.loadState.value !is TestAndApproveLoadState.Error
            ) {
                // An empty list shows the empty-response template rather than a blank list.
                if (list.isEmpty()) {
                    LogMaster.debug("TEST_AND_APPROVE", "GROUP_LIST_EMPTY")
                    makeListVisible(false)
                    makeListClickable(false)
                    showErrorLayout(true)
                    handleError(PatchCoreErrorViewsTemplate.EMPTY_RESPONSE_TEST_AND_APPROVE)
                } else {
                    LogMaster.debug("TEST_AND_APPROVE", "GROUP_LIST_LOAD_SUCCESS count=${list.size}")
                    showErrorLayout(false)
                    makeListVisible(true)
                    makeListClickable(true)
                }
            }
        }

        // groupCount drives the toolbar title independently of the list contents.
        viewModel.groupCount.observe(viewLifecycleOwner) { count ->
            updateTitleWithCount(count)
        }
    }

    private fun showSearch() {
        // Stored in a field as well as added to the host.
        menuProvider = getMenuProvider()
        menuHost.addMenuProvider(
            menuProvider!!,
            viewLifecycleOwner,
        )
        (activity as? UEMBaseActivity)?.unifiedSearch?.setup(
            SearchConfig(),
            viewLifecycleOwner,
        )
    }

    /**
     * Search is shown unless false is passed.
     */
    private fun getMenuProvider(showSearchOption: Boolean = true): MenuProvider {
        return TestAndApproveMenuProvider(showSearchOption, this)
    }

    private fun setupRefreshLayout() {
        // Old selections are dropped from both the adapter and the local set before refetching, so
        // none survive into the new list.
        binding.swipeRefresh.setOnRefreshListener {
            showErrorLayout(false)
            makeListVisible(false)
            groupAdapter.clearAllSelections()
            selectedItems.clear()
            viewModel.fetchGroups()
        }
    }

    override fun onSearchQuery(
        key: Pair<String, String>?,
        query: String,
    ) {
        // Only the query string is forwarded; the key pair is ignored and any filtering happens in
        // the view model.
        viewModel.searchQuery.value = query
    }

    override fun onSearchClosed() {
        viewModel.clearSearchQuery()
    }

    private fun openDetailFragment(item: TestAndApproveDCAPIModelItem) {
        // Phones navigate within this nav graph; tablets open the detail in the secondary host of
        // the tablet activity config.
        if (!TabletUtils.isTablet(resources)) {
            with(UiUtils) {
                findNavController().navigateSafely(
                    TestAndApproveFragmentDirections.actionTestAndApproveToDetail(
                        collectionID = item.collectionID,
                        groupName = item.customGroupName,
                    ),
                )
            }
        } else {
            // If the tablet config is null, nothing opens.
            PatchCoreBuilder.tabletActivityConfig?.openFragmentInSecondaryHostFor(
                TestAndApproveDetailNavGraphDirections.openTestGroupDetailFragment(
                    collectionID = item.collectionID,
                    groupName = item.customGroupName,
                ),
            )
        }
    }

    /**
     * Resets both selection stores, hides the clear-selection action and restores the count title.
     */
    private fun clearSelection() {
        selectedItems.clear()
        groupAdapter.clearAllSelections()
        (activity as UEMBaseActivity).apply {
            this.toShowClearSelection(false)
        }
        // A null count leaves the title unchanged, because updateTitleWithCount does nothing for
        // null.
        updateTitleWithCount(viewModel.groupCount.value)
    }

    private fun updateTitleWithCount(count: Int?) {
        // For example, a count of 5 gives the title text followed by "(5)"; zero or a negative
        // count shows the plain title with spMsg set to null.
        count?.let {
            if (count > 0) {
                val title =
                    "${getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_and_approve_title)}($count)"

                PatchCoreBuilder.tabletActivityConfig?.setMasterToolBarText(
                    msg = title,
                )
            } else {
                PatchCoreBuilder.tabletActivityConfig?.setMasterToolBarText(
                    spMsg = null,
                    msg = getString(com.calvodex.uem.patchcore.R.string.pmpcore_test_and_approve_title),
                )
            }
        }
    }

    private fun showProgressIndicator(toShow: Boolean) {
        binding.progressBar.visibility = if (toShow) View.VISIBLE else View.GONE
        // The loader text is set whether the indicator is shown or hidden.
        binding.loaderText.text = getString(R.string.ui_sdk_common_loading)
    }

    private fun showErrorLayout(toShow: Boolean) {
        binding.errorContainer.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    private fun makeListClickable(clickable: Boolean) {
        groupAdapter.setItemsClickable(clickable)
    }

    private fun makeListVisible(visible: Boolean) {
        binding.recyclerView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Connectivity takes priority over the passed template. For example, an empty-response error
     * while offline still shows the no-network image and text.
     */
    private fun handleError(error: GenericErrorTemplate) {
        showErrorLayout(true)
        with(binding.errorImage) {
            // Padding is in pixels, 60 on every side.
            setPadding(60, 60, 60, 60)
            if (!isDeviceConnectedToNetwork()) {
                setImageResource(CommonErrorTemplate.NO_NETWORK.image)
                binding.errorText.text = getString(CommonErrorTemplate.NO_NETWORK.errorContent)
            } else {
                setImageResource(error.image)
                binding.errorText.text = getString(error.errorContent)
            }
        }
        makeListVisible(false)
    }

    private fun showMessage(message: String, type: SnackBarType) {
        // Guards against building a snackbar when the fragment is detached.
        if (isAdded && context != null) {
            SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                binding.root,
                message,
                type,
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag triggers one refetch and is then reset, so later resumes don't fetch again
        // until it is set to true again.
        if (PatchActionHelper.syncTestGroupList) {
            viewModel.fetchGroups()
            PatchActionHelper.syncTestGroupList = false
        }
        // Reapplied on every resume using the current value of the builder's lambda.
        SecurityUiHelper.setScreenCaptureEnabled(
            requireActivity(),
            PatchCoreBuilder.isScreenCaptureEnabled.invoke(),
        )
    }

    /**
     * This screen ignores recent searches and filter changes, and fetchDynamicOptions returns
     * null, so no dynamic options are offered.
     */
    override fun onRecentSearchesUpdated(recentSearches: List<String>) {}

    override fun onFiltersChanged(filters: List<SearchFilter>) {}

    override suspend fun fetchDynamicOptions(key: String): Result<List<Pair<String, String>>>? =
        null

    /**
     * Hides the activity's search UI whenever the fragment is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        (activity as? UEMBaseActivity)?.hideSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? UEMBaseActivity)?.apply {
            toShowClearSelection(false)
        }
        // The view model outlives the view, so the query is reset and a recreated view starts
        // unfiltered.
        viewModel.searchQuery.value = null
        // Cleared last because the lines above may still run while the view exists.
        _binding = null
    }

    private fun handleBackPressed() {
        // Scoped to viewLifecycleOwner, so the callback is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Search is closed first, then any selection is cleared; only when neither applies
            // does back navigate up.
            val isSearchVisible =
                (activity as? UEMBaseActivity)?.unifiedSearch?.isVisible == true
            if (isSearchVisible) {
                (activity as? UEMBaseActivity)?.hideSearch()
                viewModel.clearSearchQuery()
            } else if (selectedItems.isNotEmpty()) {
                clearSelection()
            } else {
                findNavController().navigateUp()
            }
        }
    }
}

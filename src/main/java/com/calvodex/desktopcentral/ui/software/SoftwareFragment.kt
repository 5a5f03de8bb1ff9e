/*
 * Shows a paged list of software in one of four views (all software, managed licenses, prohibited
 * software, software metering), either standalone with a view switcher, toolbar search and tablet
 * master-detail, or inside a device's detail page with an inline search box and filter button.
 * Navigation arguments fix the view type and deviceId, and both must be set before the
 * fragment-scoped SoftwareViewModel is built from them. Its paging flow feeds the adapter, whose
 * load-state listener toggles progress, error, list and detail pane. Search text, unified-search
 * filters and the activity-scoped filter model all flow back into that model, and the
 * selectedSubView LiveData drives every view-type change.
 */
package com.calvodex.desktopcentral.ui.software

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.FragmentListLocalBinding
import com.calvodex.desktopcentral.helper.filter.SearchHelper
import com.calvodex.desktopcentral.helper.filter.SoftwareFilter
import com.calvodex.desktopcentral.helper.ui.AppErrorTemplates
import com.calvodex.desktopcentral.helper.ui.AppUtils
import com.calvodex.desktopcentral.ui.adapter.CommonListPagingAdapter
import com.calvodex.desktopcentral.ui.devices.details.ComputerDetailsViewPagerFragmentDirections
import com.calvodex.desktopcentral.ui.software.filter.SoftwareFilterViewModel
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.som.SOMFilterType
import com.calvodex.uem.framework.som.SOMFilters
import com.calvodex.uem.laaf.util.LaaFUtil
import com.calvodex.uem.module.inventory.helper.InventoryFilterType
import com.calvodex.uem.module.inventory.helper.InventoryFilters
import com.calvodex.uem.uisdk.base.activity.UEMBaseActivity
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.components.search.utils.SearchConfig
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.components.search.utils.SearchHandler
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.switcher.CommonBottomViewSwitcher
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SoftwareFragment : Fragment(), SearchHandler {

    private var _binding: FragmentListLocalBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment and created in onCreateView from the resolved view type and
     * deviceId.
     */
    lateinit var softwareViewModel: SoftwareViewModel
    /**
     * Activity-scoped so the filter screen and this list share one filter stream; it outlives this
     * fragment, hence the reset in onDestroy.
     */
    private val softwareFilterViewModel: SoftwareFilterViewModel by activityViewModels()
    private lateinit var softwareViewType: SoftwareViewType
    private lateinit var search: SearchView
    private var deviceId: String? = null
    /**
     * An empty key or value means no preset; onSearchClosed restores this empty pair.
     */
    private var presetFilterPair: Pair<String, String> = Pair("", "")
    private var presetKey: String? = null
    private lateinit var filterChips: ChipGroup
    /**
     * Set by the load-state listener to record whether the last refresh ended in an error.
     */
    private var isFetchError: Boolean = false

    /**
     * Maps each switcher title to a view type; lazy, so the All Software entry captures deviceId
     * at first access, which comes after onCreateView has assigned it. HashSet order is
     * unspecified, so the switcher sorts the titles and lookups go through first {}.
     */
    private val viewTypeItems: HashSet<Pair<String, SoftwareViewType>> by lazy {
        hashSetOf(
            Pair(
                getString(R.string.title_software_all_software),
                SoftwareViewType.SoftwareList(deviceId, null, null)
            ),
            Pair(
                getString(R.string.title_software_managed_license),
                SoftwareViewType.LicensedSoftware(null, null)
            ),
            Pair(
                getString(R.string.title_software_prohibited_software),
                SoftwareViewType.ProhibitedSoftware(null, null)
            ),
            Pair(
                getString(R.string.title_software_software_metering),
                SoftwareViewType.SoftwareMetering(null, null)
            )
        )
    }

    /**
     * Assigned in onViewCreated; the load-state helpers call it, so they must not run earlier.
     */
    lateinit var adapter: CommonListPagingAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListLocalBinding.inflate(layoutInflater)

        // fromBundle can throw when required keys are missing; mapping that to null sends control
        // to the raw-bundle fallback below.
        val args = try {
            arguments?.let { SoftwareFragmentArgs.fromBundle(it) }
        } catch (e: Exception) {
            null
        }

        if (args != null) {
            deviceId = args.deviceId
            // A missing view type defaults to the full software list for this device, or for all
            // devices when deviceId is null.
            softwareViewType = args.softwareViewType
                ?: SoftwareViewType.SoftwareList(deviceId, null, null)
            presetFilterPair = Pair(args.filterDisplayKey ?: "", args.filterDisplayValue ?: "")
            presetKey = args.filterKey
        } else {
            // Fall back to the plain bundle values when the navigation args can't be read.
            softwareViewType = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getParcelable(
                    "softwareViewType",
                    SoftwareViewType::class.java
                )
            else
                @Suppress("DEPRECATION")
                arguments?.getParcelable<SoftwareViewType>("softwareViewType"))
                ?: SoftwareViewType.SoftwareList(null, null, null)
            deviceId = arguments?.getString("deviceId")
        }

        // The factory's values are used only when no model exists yet in this fragment's store, so
        // a recreated fragment keeps the model, and its view type, from before.
        softwareViewModel =
            ViewModelProvider(
                this,
                SoftwareViewModelFactory(requireActivity().application, softwareViewType, deviceId)
            ).get(
                SoftwareViewModel::class.java
            )

        // Only seeds the selection when empty, so a title chosen in the switcher survives view
        // recreation. Example: a LicensedSoftware view type matches by class, ignoring its fields,
        // and seeds the managed-license title.
        softwareViewModel.selectedSubView.apply {
            if (value == null) {
                value = viewTypeItems.first { it.second.javaClass == softwareViewType.javaClass }.first
            }
        }

        // Standalone mode labels the activity toolbar; device-detail mode uses the inline search
        // container instead.
        if (deviceId == null) {
            val activity = activity as ECRootActivity
            activity.setMasterToolBarText(getString(R.string.title_software))
        } else {
            binding.inBuiltSearchContainer.visibility = View.VISIBLE
        }

        // The search view and chip group live inside the included search container and are fetched
        // by the UI SDK's ids.
        search = binding.inBuiltSearchContainer.findViewById(com.calvodex.uem.uisdk.R.id.searchView)
        filterChips = binding.inBuiltSearchContainer.findViewById(com.calvodex.uem.uisdk.R.id.filterChips)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The click callback picks one of three routes: a phone pushes the pager screen on this
        // navigation graph, a tablet opens it in the secondary pane (nothing happens if that
        // controller is null), and device-detail mode opens the detail fragment. A missing
        // List_Data extra is passed on as an empty string.
        adapter = CommonListPagingAdapter(
            { listItemDetails ->

                // Without a deviceId the list is shown on its own, either as a single page or as master-detail.

                if (deviceId == null) {
                    if (!TabletUtils.isTablet(resources)) {
                        with(UiUtils) {
                            findNavController().navigateSafely(
                                SoftwareFragmentDirections.actionSoftwareFragmentToSoftwareViewPagerFragment(
                                    softwareViewType,
                                    (listItemDetails?.extrasBundle?.getString("List_Data")
                                        ?: "") as String,
                                    listItemDetails?.listItemDetailId ?: "",
                                    listItemDetails?.primaryText ?: ""
                                )
                            )
                        }
                    } else {
                        (activity as ECRootActivity).secondaryNavController?.let {

                            with(UiUtils) {
                                it.navigateSafely(
                                    PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(
                                        softwareViewType,
                                        (listItemDetails?.extrasBundle?.getString(
                                            "List_Data"
                                        ) ?: "") as String,
                                        listItemDetails?.listItemDetailId ?: "",
                                        listItemDetails?.primaryText ?: ""
                                    )
                                )
                            }
                        }
                    }
                } else {
                    //if it is a call from device detail

                    with(UiUtils) {
                        findNavController().navigateSafely(
                            ComputerDetailsViewPagerFragmentDirections.actionDeviceDetailViewPagerFragmentToSoftwareDetailFragment(
                                softwareViewType, listItemDetails?.extrasBundle?.getString(
                                    "List_Data"
                                ) ?: ""
                            )
                        )
                    }
                }

            }
        )

        binding.list.adapter = adapter
        // Runs only while the view exists; collectLatest cancels an in-progress submitData when
        // newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            softwareViewModel.softwarePagingData.collectLatest {
                adapter.submitData(it)
            }
        }

        // Restyles the inline SearchView through AppCompat's internal view ids: a software hint
        // and a grey plate tint.
        search.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).hint =
            getString(R.string.device_detail_software_list_search_hint)
        (search.findViewById<View>(androidx.appcompat.R.id.search_plate)).background
            .setTint(
                ContextCompat.getColor(
                    requireContext(),
                    com.calvodex.uem.uisdk.R.color.grey_indicator
                )
            )

        // The debounced inline search always targets software_name, unlike onSearchQuery, which
        // switches to definition_name for metering; null text is ignored and empty text clears the
        // search.
        search.setOnQueryTextListener(
            DebouncingQueryTextListener(
                this.lifecycle
            ) { newText ->
                newText?.let {
                    if (it.isNotEmpty()) {
                        softwareViewModel.updateSearch("software_name", it)
                    } else {
                        softwareViewModel.updateSearch("software_name", "")
                    }
                }
            }
        )

        // Opens the filter screen with the current filter; its result returns through
        // softwareFilterViewModel, which is collected at the end of onViewCreated.
        binding.inBuiltSearchContainer.findViewById<ImageView>(com.calvodex.uem.uisdk.R.id.filterView).setOnClickListener {
            with(UiUtils) {
                findNavController().navigateSafely(
                    ComputerDetailsViewPagerFragmentDirections.actionDeviceDetailViewPagerFragmentToSoftwareFilterFragment(
                        softwareViewModel.getSoftwareFilterFromFilters()
                    )
                )
            }
        }

        // Reacts only to the source's refresh state. Loading hides and disables the list and shows
        // progress; NotLoading shows the list unless the first load came back empty; Error shows
        // the fetch-error template.
        adapter.addLoadStateListener { loadState ->

            when (loadState.source.refresh) {

                is LoadState.Loading -> {
                    isFetchError = false

                    makeRecyclerViewVisible(false)
                    makeRecyclerViewClickable(false)

                    showErrorLayout(false)
                    showProgressIndicator(true)
                    // showing no software selected for Master Details
                    if (deviceId == null) {
                        // In standalone mode the detail pane shows a no-software-selected
                        // placeholder while the list reloads.
                        showEmptyDetailView()
                    }
                }

                is LoadState.NotLoading -> {
                    isFetchError = false

                    showProgressIndicator(false)
                    // An empty result is detected only once append reports the end; for example, a
                    // search matching nothing gives itemCount 0 with endOfPaginationReached true,
                    // so the no-software template shows and the listener returns before the list
                    // is revealed.
                    if (loadState.append.endOfPaginationReached) {
                        // the list is empty
                        if (adapter.itemCount < 1) {

                            makeRecyclerViewVisible(false)
                            makeRecyclerViewClickable(false)

                            showErrorLayout(true)
                            // empty detail view for Master Details
                            if (deviceId == null) {
                                hideDetailView()
                            }
                            handleError(AppErrorTemplates.NO_SOFTWARE_FOUND)

                            return@addLoadStateListener
                        }
                    }

                    // data of first page is retrieved successfully
                    showErrorLayout(false)
                    makeRecyclerViewVisible(true)
                    makeRecyclerViewClickable(true)
                    showDetailView()

                    // The switcher is restored only while the unified search bar is hidden, so it
                    // does not reappear under an open search.
                    if ((activity as UEMBaseActivity).unifiedSearch.visibility != View.VISIBLE) {
                        showSwitcher(true)
                    }

                }

                is LoadState.Error -> {
                    isFetchError = true

                    makeRecyclerViewVisible(false)
                    makeRecyclerViewClickable(false)
                    showProgressIndicator(false)
                    showErrorLayout(true)
                    // empty detail view for Master Details
                    if (deviceId == null) {
                        hideDetailView()
                    }

                    handleError(AppErrorTemplates.ERROR_FETCH_SOFTWARE)
                }
            }
        }

        // The swipe spinner is stopped at once because the Loading state's own progress layout
        // shows the reload.
        binding.refreshLayout.setOnRefreshListener {
            adapter.refresh()
            binding.refreshLayout.isRefreshing = false
        }

        if (deviceId == null) {
            // Registered against the view lifecycle, so the search item disappears with this view.
            // The search button configures the unified search without presets before showing it,
            // then hides the switcher.
            requireActivity().addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(com.calvodex.uem.uisdk.R.menu.common_search_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    with(menuItem) {
                        if (itemId == com.calvodex.uem.uisdk.R.id.search_btn) {
                            setupSearch(false) // setup the search before show
                            (activity as? UEMBaseActivity)?.showSearch(true)
                            showSwitcher(false)

                            return true
                        }
                        return false
                    }
                }
            }, viewLifecycleOwner)
        }

        // Back closes an open search first; otherwise the press is passed on.
        (activity as ECRootActivity).onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {

            // While the unified search is open, Back closes it, clears the name search and filters
            // and restores the switcher. Otherwise the callback disables itself and re-dispatches
            // the press so the next handler runs; it stays disabled for the rest of this view's
            // life.
            val isSearchShown =
                (activity as? UEMBaseActivity)?.unifiedSearch?.visibility == View.VISIBLE

            if (isSearchShown) {
                (activity as UEMBaseActivity).hideSearch()
                softwareViewModel.updateSearch("software_name", "")
                softwareViewModel.updateFilter(emptyList())
                showSwitcher(true)
            } else {
                isEnabled = false
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        // The observed title is mapped back to its view type, so titles in viewTypeItems must be
        // unique and match the switcher's choices, or first {} throws.
        softwareViewModel.selectedSubView.observe(viewLifecycleOwner) { selectedType ->

            // Only the standalone list has the switcher; the device detail page keeps its type.
            if (deviceId == null) {
                softwareViewType = viewTypeItems.first { it.first == selectedType }.second
                softwareViewModel.updateParams(softwareViewType)

                // A preset filter is applied only when both its display key and value are set.
                if (presetFilterPair.run { first.isNotEmpty() && second.isNotEmpty() }) {
                    // This runs on every selection change while a preset is held, reopening the
                    // unified search preconfigured with it until onSearchClosed clears the preset.
                    setupSearch(true)
                    (activity as? UEMBaseActivity)?.showSearch(false)
                }
            }
        }

        // Shows a bottom sheet of sorted titles with the current one marked; the choice is written
        // to selectedSubView, which triggers the observer above.
        binding.switcher.setOnClickListener {
            with(UiUtils) {
                CommonBottomViewSwitcher.newInstance(
                    getString(R.string.title_software_switcher_title),
                    viewTypeItems.map { it.first }.sorted(),
                    softwareViewModel.selectedSubView.value ?: ""
                ).apply {
                    setSelectedItemCallback { selected -> softwareViewModel.selectedSubView.value = selected }
                }
                    .verifiedShow(parentFragmentManager, "SOFTWARE_VIEW_SWITCHER")
            }
        }


        // A null filter from the shared model is replaced by a default SoftwareFilter before being
        // pushed to the list model, and the chips are then rebuilt.
        viewLifecycleOwner.lifecycleScope.launch {
            softwareFilterViewModel.filters.collectLatest {
                softwareViewModel.updateFilter(deviceId, it ?: SoftwareFilter())
                applyFilters()
            }
        }
    }

    /**
     * Shows progress and hides the list until the next load state arrives, then redraws the filter
     * chips.
     */
    fun applyFilters() {
        showProgressIndicator(true)
        makeRecyclerViewVisible(false)
        showFilterChips()
    }

    /**
     * Rebuilds every chip from the model's current filter. Ids 10 to 13 must match removeFilter:
     * 10 software type, 11 access type, 12 compliance status, 13 OS compatibility. The chips are
     * added in the order 10, 11, 13, 12.
     */
    private fun showFilterChips() {
        clearAllChips()
        val currentFilter = softwareViewModel.getSoftwareFilterFromFilters()

        addChip(
            10,
            currentFilter.softwareType?.status?.let { AppUtils.getLocalString(it, requireContext()) }
        )
        addChip(
            11,
            currentFilter.accessType?.status?.let { AppUtils.getLocalString(it, requireContext()) }
        )
        addChip(
            13,
            currentFilter.osCompatibility?.status?.let { AppUtils.getLocalString(it, requireContext()) }
        )
        addChip(
            12,
            currentFilter.complianceStatus?.status?.let { AppUtils.getLocalString(it, requireContext()) }
        )
    }

    private fun clearAllChips() {
        filterChips.removeAllViews()
    }

    private fun addChip(id: Int, chipText: String?) {
        // No chip is shown for a null, empty or "-" label, so unset filter fields produce nothing.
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
            // Tapping a chip clears its filter field in the model and removes only that chip,
            // without rebuilding the rest.
            chip.setOnClickListener {
                removeFilter(id)
                filterChips.removeView(it)
            }
            filterChips.addView(chip)
        }
    }

    /**
     * Reads the current filter, nulls the field tied to the chip id and pushes the result back; an
     * id outside 10 to 13 changes no field but still resubmits the filter.
     */
    private fun removeFilter(id: Int) {
        val filter = softwareViewModel.getSoftwareFilterFromFilters()

        when (id) {
            10 -> filter.softwareType = null
            11 -> filter.accessType = null
            12 -> filter.complianceStatus = null
            13 -> filter.osCompatibility = null
        }

        softwareViewModel.updateFilter(deviceId, filter)
    }

    /**
     * The preset pair is handed to the filter builders only when hasPresets is true; a menu-opened
     * search passes false and starts unselected.
     */
    private fun setupSearch(hasPresets: Boolean) {

        (activity as? UEMBaseActivity)?.unifiedSearch?.setup(
            SearchConfig(
                getListBasedOnType(softwareViewType, if (hasPresets) presetFilterPair else null),
                null,
                false,
                null,
                emptyList()
            ),
            viewLifecycleOwner
        )

    }

    /**
     * Builds the unified-search filter set for each view type; selectedOption and presetKey let a
     * matching filter start preselected. Metering gets no filters, and All Software gets five.
     */
    private fun getListBasedOnType(
        softwareViewType: SoftwareViewType,
        selectedOption: Pair<String, String>?
    ): List<SearchFilter> {
        return with(SearchHelper) {
            when (softwareViewType) {
                is SoftwareViewType.LicensedSoftware -> {
                    listOf(
                        InventoryFilters.createFilter(InventoryFilterType.COMPLIANCE_STATUS, APIVersion.LEGACY_API)
                            .fromStaticFilter(
                                requireContext(),
                                selectedOption,
                                presetKey
                            )
                    )
                }

                is SoftwareViewType.ProhibitedSoftware -> {
                    listOf(
                        InventoryFilters.createFilter(InventoryFilterType.UNINSTALL_SUPPORT, APIVersion.LEGACY_API)
                            .fromStaticFilter(
                                requireContext(),
                                selectedOption,
                                presetKey
                            ),
                        InventoryFilters.createFilter(InventoryFilterType.INSTALLER_FORMATE, APIVersion.LEGACY_API)
                            .fromStaticFilter(
                                requireContext(),
                                selectedOption,
                                presetKey
                            )
                    )
                }

                is SoftwareViewType.SoftwareList -> {
                    // The domain and software-category filters take a boolean flag instead of the
                    // preset pair but still receive presetKey.
                    listOf(
                        SOMFilters.createFilter(SOMFilterType.DOMAIN, APIVersion.LEGACY_API)
                            .fromStaticFilter(
                                requireContext(),
                                true,
                                presetKey = presetKey
                            ),
                        InventoryFilters.createFilter(InventoryFilterType.LICENSE_TYPE, APIVersion.LEGACY_API)
                            .fromStaticFilter(
                                requireContext(),
                                selectedOption,
                                presetKey
                            ),
                        InventoryFilters.createFilter(InventoryFilterType.ACCESS_TYPE, APIVersion.LEGACY_API)
                            .fromStaticFilter(
                                requireContext(),
                                selectedOption,
                                presetKey
                            ),
                        InventoryFilters.createFilter(InventoryFilterType.COMPLIANCE_STATUS, APIVersion.LEGACY_API)
                            .fromStaticFilter(
                                requireContext(),
                                selectedOption,
                                presetKey
                            ),
                        InventoryFilters.createFilter(InventoryFilterType.SOFTWARE_CATEGORIES, APIVersion.LEGACY_API)
                            .fromStaticFilter(
                                requireContext(),
                                true,
                                presetKey = presetKey
                            )
                    )
                }

                is SoftwareViewType.SoftwareMetering -> {
                    emptyList()
                }
            }
        }
    }

    /**
     * Only the standalone list has a switcher; its label is refreshed from the current view type's
     * title every time it is toggled.
     */
    private fun showSwitcher(toShow: Boolean) {
        if (deviceId == null) {
            binding.switcher.visibility =
                if (toShow && deviceId == null) View.VISIBLE else View.GONE
            binding.switcherTextView.text = getString(softwareViewType.title)
        }
    }


    /**
     * These three helpers drive the activity's secondary pane in master-detail mode: hidden on
     * error or empty results, shown after a successful load, placeholder during loading.
     */
    private fun hideDetailView() {
        (activity as ECRootActivity).setSecondaryHostFragmentVisibility(false)
    }

    private fun showDetailView() {
        (activity as ECRootActivity).setSecondaryHostFragmentVisibility(true)
    }

    private fun showEmptyDetailView() {
        (activity as ECRootActivity).showEmptyDetailViewWith(R.string.empty_text_software)
    }

    /**
     * The message defaults to the SDK's common loading text and is rewritten on every call, even
     * when hiding.
     */
    private fun showProgressIndicator(
        toShow: Boolean,
        progressMsg: Int = com.calvodex.uem.uisdk.R.string.ui_sdk_common_loading,
    ) {
        binding.emptyView.progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.emptyView.progressText.text = getString(progressMsg)
    }


    private fun showErrorLayout(
        toShow: Boolean,
    ) {
        binding.emptyView.clEmptyLayout.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    private fun makeRecyclerViewClickable(enable: Boolean) {
        adapter.setItemsClickable(enable)
    }

    private fun makeRecyclerViewVisible(enable: Boolean) {
        binding.list.visibility = if (enable) View.VISIBLE else View.GONE
    }


    /**
     * With no network the no-network template replaces the given one. With hide true the error
     * layout shows and the list hides; with false it is the reverse.
     */
    private fun handleError(error: GenericErrorTemplate, hide: Boolean = true) {

        val (imageRes, contentText) = (if (!LaaFUtil.isNetworkAvailable(
                requireContext()
            )
        ) {
            CommonErrorTemplate.NO_NETWORK
        } else {
            error
        }).let { it.image to getString(it.errorContent) }

        binding.emptyView.let {
            showErrorLayout(hide)

            it.imgEmpty.setPadding(60, 60, 60, 60)
            it.imgEmpty.setImageResource(imageRes)
            it.txtTopic.text = contentText

        }

        makeRecyclerViewVisible(!hide)
    }


    /**
     * Closes the activity's search whenever the fragment leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        (activity as? ECRootActivity)?.hideSearch()
    }

    /**
     * Bridges the model's callback API to a suspend call; the coroutine resumes with the
     * callback's Result, and the empty cancellation handler does nothing when it is cancelled
     * after resuming.
     */
    private suspend fun fetchDynamicFilter(key: String): Result<List<Pair<String, String>>> {

        return suspendCancellableCoroutine { continuation ->
            softwareViewModel.getFilter(key) {
                continuation.resume(it) { _, _, _ -> }
            }
        }
    }

    /**
     * The key pair is ignored; metering searches definition names, every other view searches
     * software names.
     */
    override fun onSearchQuery(
        key: Pair<String, String>?,
        query: String
    ) {
        softwareViewModel.updateSearch(
            if (softwareViewType is SoftwareViewType.SoftwareMetering) "definition_name" else "software_name",
            query
        )
    }

    /**
     * Clears the preset as well as the search and filters, so later switcher changes no longer
     * reopen a preconfigured search.
     */
    override fun onSearchClosed() {
        showSwitcher(true)
        softwareViewModel.updateSearch("software_name", "")
        softwareViewModel.updateFilter(emptyList())
        presetKey = null
        presetFilterPair = Pair("", "")
    }

    override fun onFiltersChanged(filters: List<SearchFilter>) {
        softwareViewModel.updateFilter(filters)
    }

    /**
     * Delegates dynamic filter options to the view model through the suspend bridge above.
     */
    override suspend fun fetchDynamicOptions(key: String): Result<List<Pair<String, String>>> {
        return fetchDynamicFilter(key)
    }

    override fun onRecentSearchesUpdated(recentSearches: List<String>) {
    }

    /**
     * Clears the activity-scoped filter so a later software list does not start with this one's
     * filter.
     */
    override fun onDestroy() {
        super.onDestroy()
        softwareFilterViewModel.updateFilter(null)
    }
}

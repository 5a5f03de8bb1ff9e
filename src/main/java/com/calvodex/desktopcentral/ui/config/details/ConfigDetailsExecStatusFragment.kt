/*
 * Shows a paged list of execution-status records for one configuration, with debounced search and
 * removable device-filter chips. onViewCreated checks the navigation arguments, picks a view name
 * from them and passes it with the config id into ConfigDetailsViewModel through its factory. The
 * view model's LiveData of PagingData feeds ConfigListPagingAdapter, and the adapter's load-state
 * listener switches between list, progress and empty or error layouts. Filters come from the
 * activity-scoped DeviceFilterViewModel flow: each emission is stored on configDetailsViewModel
 * and redrawn as chips, and tapping a chip clears that field and calls refreshParams. onDestroy
 * resets the shared filter.
 */
package com.calvodex.desktopcentral.ui.config.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.calvodex.desktopcentral.helper.filter.DeviceFilterProvider
import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import com.calvodex.desktopcentral.helper.ui.AppErrorTemplates
import com.calvodex.desktopcentral.helper.ui.AppUtils
import com.calvodex.desktopcentral.ui.config.ConfigListPagingAdapter
import com.calvodex.desktopcentral.ui.config.details.viewpager.ConfigDetailsViewPagerFragmentDirections
import com.calvodex.desktopcentral.ui.devices.filter.DeviceFilterViewModel
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.module.config.enums.ConfigurationCategory
import com.calvodex.uem.module.config.enums.ConfigurationPlatform
import com.calvodex.uem.module.config.enums.ConfigurationType
import com.calvodex.uem.uisdk.databinding.FragmentDetailListViewBinding
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConfigDetailsExecStatusFragment : Fragment() {

    /**
     * Chosen in onViewCreated from the single-config flag, category and type, then passed to the
     * view model factory; it keeps its initial value when the type is neither USER nor COMPUTER.
     */
    private var viewName : String = ""
    private var viewId : String = ""

    private lateinit var execStatusListAdapter: ConfigListPagingAdapter

    private var _binding: FragmentDetailListViewBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private lateinit var searchView: SearchView
    private lateinit var filterChips: ChipGroup

    /**
     * Scoped to the activity, so it outlives this fragment and is shared with the filter screen it
     * navigates to.
     */
    private val deviceFilters by activityViewModels<DeviceFilterViewModel>()
    private var isFetchError = false

    lateinit var configDetailsViewModel: ConfigDetailsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        _binding = FragmentDetailListViewBinding.inflate(inflater,container,false)
        searchView = binding.inBuiltSearchContainer.searchView
        filterChips = binding.inBuiltSearchContainer.filterChips
        showInBuiltSearch(true)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val configId = arguments?.getString("CONFIG_ID")
        val configPlatform = arguments?.getString("CONFIG_PLATFORM")
        val platform = configPlatform?.let { ConfigurationPlatform.valueOf(it) }
        // Enum valueOf throws IllegalArgumentException when the argument string is not an exact
        // constant name, so bad arguments crash rather than reach the guard below.
        val configCategory = arguments?.getString("CONFIG_CATEGORY")?.let {
            ConfigurationCategory.valueOf(it)
        }
        val configType = arguments?.getString("CONFIG_TYPE")?.let {
            ConfigurationType.valueOf(it)
        }
        // getBoolean returns false for a missing key, so this is null only when arguments itself
        // is null.
        val isSingleConfig = arguments?.getBoolean("IS_SINGLE_CONFIG")

        // A DEFAULT category or type is treated like a missing one; returning here leaves the
        // adapter and view model lateinits unassigned, so later code must not run for this view.
        if(configId.isNullOrEmpty() || isSingleConfig == null || configCategory == null || configType == null ||
            configCategory == ConfigurationCategory.DEFAULT || configType == ConfigurationType.DEFAULT){
            handleErrorView(AppErrorTemplates.ERROR_FETCH_DETAILS)
            LogMaster.debug("ConfigDetailsExecStatusFragment", "Config details are null or empty")
            return
        }

        // Single non-patch/SD configs use the config-status views and all others use the
        // collection-status views, split by USER or COMPUTER; e.g. isSingleConfig true, a patch or
        // SD category and COMPUTER fail the first three tests and select
        // CompCollectionStatusDetailView.ec.
        if(isSingleConfig && !ConfigurationCategory.isPatchOrSDConfig(configCategory)
            && configType == ConfigurationType.USER) {
            viewName = "UserConfigStatusDetailView.ec"
            viewId = "8211"
        } else if(isSingleConfig && !ConfigurationCategory.isPatchOrSDConfig(configCategory)
            && configType == ConfigurationType.COMPUTER) {
                viewName = "CompConfigStatusDetailView.ec"
                viewId = "8212"
        } else if((!isSingleConfig || ConfigurationCategory.isPatchOrSDConfig(configCategory))
            && configType == ConfigurationType.USER) {
            viewName = "UserCollectionStatusDetailView.ec"
            viewId = "8213"
        } else if((!isSingleConfig || ConfigurationCategory.isPatchOrSDConfig(configCategory))
            && configType == ConfigurationType.COMPUTER) {
            viewName = "CompCollectionStatusDetailView.ec"
            viewId = "8214"
        }

        // Clicks do nothing here; every load state also calls makeRecyclerViewNonClickable.
        execStatusListAdapter = ConfigListPagingAdapter(false) { _, _, _ ->

        }

        binding.detailsListView.adapter = execStatusListAdapter

        // Scoped to this fragment, so the same instance with its paging state survives
        // configuration changes.
        configDetailsViewModel = ViewModelProvider(
            this,
            ConfigDetailsViewModelFactory(
                requireActivity().application,
                viewName,
                configId
            )
        )[ConfigDetailsViewModel::class.java]

        lifecycleScope.launch {
            // Observed with viewLifecycleOwner; each emission stops the pull-to-refresh spinner
            // and hands the new PagingData to the adapter, which replaces the previous generation.
            configDetailsViewModel.execStatusResList.observe(viewLifecycleOwner) {
                binding.refreshLayout.isRefreshing = false
                execStatusListAdapter.submitData(viewLifecycleOwner.lifecycle, it)
            }
        }
       // Reacts only to the source refresh state: Loading shows progress alone, NotLoading shows
       // the list or the no-data template, and Error shows the fetch-error template.
       execStatusListAdapter.addLoadStateListener { loadState ->
            if(loadState.source.refresh is LoadState.Loading) {
                isFetchError = false
                makeRecyclerViewVisible(show = false)
                makeRecyclerViewNonClickable()
                showErrorLayout(show = false)
                showProgressIndicator(toShow = true)
            } else if(loadState.source.refresh is LoadState.NotLoading) {
                isFetchError = false
                showProgressIndicator(toShow = false)
                // The empty template needs both end of pagination and no items, so a first page
                // still followed by more loads is never reported empty; e.g. an empty first page
                // with end reached gives itemCount 0 and NO_CONFIG_EXEC_STATUS_DETAILS_FOUND.
                if(loadState.append.endOfPaginationReached) {
                    if(execStatusListAdapter.itemCount < 1) {
                        makeRecyclerViewVisible(show = false)
                        makeRecyclerViewNonClickable()
                        showErrorLayout(show = true)
                        handleErrorView(AppErrorTemplates.NO_CONFIG_EXEC_STATUS_DETAILS_FOUND)
                    } else {
                        showErrorLayout(show = false)
                        makeRecyclerViewVisible(show = true)
                        makeRecyclerViewNonClickable()
                    }
                } else {
                    showErrorLayout(show = false)
                    makeRecyclerViewVisible(show = true)
                    makeRecyclerViewNonClickable()
                }
            } else if(loadState.source.refresh is LoadState.Error) {
                isFetchError = true
                showProgressIndicator(toShow = false)
                makeRecyclerViewVisible(show = false)
                makeRecyclerViewNonClickable()
                showErrorLayout(show = true)
                handleErrorView(AppErrorTemplates.ERROR_FETCH_DETAILS)
            }
        }

        // Clears selection and restarts loading from a new PagingSource; the load-state listener
        // then redraws the layouts.
        binding.refreshLayout.setOnRefreshListener {
            makeRecyclerViewVisible(show = false)
            showErrorLayout(show = true)
            execStatusListAdapter.clearSelectedItems()
            execStatusListAdapter.refresh()
        }

        // Looks up AppCompat's internal ids; despite its name this is the query text field that
        // gets the hint.
        val searchIcon = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchIcon.hint = getString(com.calvodex.uem.patchcore.R.string.pmpcore_device_list_search_hint)
        val searchPlateView = searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)
        searchPlateView.background.setTint(ContextCompat.getColor(requireContext(), com.calvodex.uem.uisdk.R.color.grey_indicator))


        // Debounced and bound to the fragment lifecycle; a non-empty query sets the search string,
        // while null or empty clears it.
        searchView.setOnQueryTextListener(
            DebouncingQueryTextListener(
                lifecycle = lifecycle,
                onDebouncingQueryTextChange = { query ->
                    if (!query.isNullOrEmpty()) {
                        configDetailsViewModel.setSearchString(query)
                    } else {
                        configDetailsViewModel.clearSearchQuery()
                    }
                }
            )
        )

        // Sends the current filter, or a fresh DeviceFilters when none is set, plus a provider tag
        // identifying this screen to the filter fragment.
        binding.inBuiltSearchContainer.filterView.setOnClickListener {
            findNavController().navigate(
                ConfigDetailsViewPagerFragmentDirections.actionConfigDetailExecStatusToFilterFragment(
                    configDetailsViewModel.deviceFilter ?: DeviceFilters(),
                    DeviceFilterProvider.CONFIG_DETAIL_EXEC_STATUS
                )
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the previous block on each new emission and stops when the
            // view is destroyed; every emission overwrites the view model's filter before chips
            // are redrawn.
            deviceFilters.filters.collectLatest { filters ->
                configDetailsViewModel.deviceFilter = filters
                applyFilters(filters)
            }
        }
    }

    /**
     * Hides the list and shows progress; nothing here reloads data, so these stay until the
     * adapter's next load-state change.
     */
    private fun applyFilters(deviceFilters: DeviceFilters?) {
        showProgressIndicator(toShow = true)
        makeRecyclerViewVisible(false)
        showFilterChips(deviceFilters = deviceFilters)
    }

    // Chip ids 11, 13 and 18 identify the domain, branch office and execution status filters
    private fun showFilterChips(deviceFilters: DeviceFilters?) {
        clearAllChips()
        // The lambda parameter is declared nullable, which is why the safe calls remain inside
        // let.
        deviceFilters?.let { filters: DeviceFilters? ->
            addChip(11, filters?.domain)
            addChip(13, filters?.branchOffice)
            // The display value is turned into a localized label with the AppUtils getLocalString
            // extension.
            val execStatus = filters?.configDetailExecStatus?.displayValue?.let {
                with(AppUtils) { it.getLocalString(requireContext()) }
            }
            addChip(chipID = 18, execStatus)
        }
    }

    private fun addChip(
        chipID: Int,
        chipText: String?
    ) {
        // Null, empty or "-" values produce no chip, so a cleared filter field simply disappears
        // from the group.
        if (!chipText.isNullOrEmpty() && chipText != "-") {
            val chip = Chip(requireContext()).apply {
                background =
                    ResourcesCompat.getDrawable(this@ConfigDetailsExecStatusFragment.resources, com.calvodex.uem.uisdk.R.color.color_primary, null)
                id = chipID
                text = chipText
                isCloseIconVisible = true
                isCheckable = false
                // The listener is on the chip body; no separate close-icon listener is set, so
                // tapping anywhere on the chip removes the filter.
                setOnClickListener {
                    removeFilter(chipID)
                    filterChips.removeView(this)
                }
            }
            filterChips.addView(chip)
        }
    }

    /**
     * Nulls the matching field on the view model's filter object in place, then calls
     * refreshParams; ids outside the three cases only trigger refreshParams.
     */
    private fun removeFilter(chipId: Int) {
        when (chipId) {
            11 -> configDetailsViewModel.deviceFilter?.domain = null
            13 -> configDetailsViewModel.deviceFilter?.branchOffice = null
            18 -> configDetailsViewModel.deviceFilter?.configDetailExecStatus = null
        }
        configDetailsViewModel.refreshParams()
    }

    private fun clearAllChips() {
        filterChips.removeAllViews()
    }

    private fun showInBuiltSearch(toShow: Boolean = true) {
        binding.inBuiltSearchContainer.root.visibility = if(toShow)
            View.VISIBLE
        else View.GONE
    }

    /**
     * The text is reset on every call, defaulting to the common loading string.
     */
    private fun showProgressIndicator(toShow: Boolean, progressMsg: Int = com.calvodex.uem.uisdk.R.string.ui_sdk_common_loading) {
        binding.emptyView.progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.emptyView.progressText.text = getString(progressMsg)
    }

    private fun showErrorLayout(show: Boolean) {
        binding.emptyView.clEmptyLayout.visibility = if(show)View.VISIBLE else View.GONE
    }

    private fun makeRecyclerViewNonClickable() {
        execStatusListAdapter.setItemsClickable(false)
    }

    private fun makeRecyclerViewVisible(show: Boolean) {
        binding.detailsListView.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * Forces list and progress hidden and the empty layout visible, whatever callers set before
     * it.
     */
    private fun handleErrorView(error: GenericErrorTemplate) {
        binding.detailsListView.visibility = View.GONE
        binding.emptyView.progressLayout.visibility =View.GONE
        binding.emptyView.clEmptyLayout.visibility =View.VISIBLE
        // setPadding takes raw pixels, so the inset differs across screen densities.
        binding.emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        // With no network the no-network template replaces whichever template was passed in.
        if (!isDeviceConnectedToNetwork()) {
            binding.emptyView.imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
            binding.emptyView.txtTopic.text = getString(CommonErrorTemplate.NO_NETWORK.errorContent)
        } else {
            binding.emptyView.imgEmpty.setImageResource(error.image)
            binding.emptyView.txtTopic.text = getString(error.errorContent)
        }
    }
    /**
     * Passes null to the activity-scoped filter model's updateFilter, since that model outlives
     * this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        deviceFilters.updateFilter(null)
    }
}

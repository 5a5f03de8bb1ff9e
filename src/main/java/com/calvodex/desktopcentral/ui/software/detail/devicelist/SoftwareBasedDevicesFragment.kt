/*
 * Shows a paged, searchable and filterable list of the devices tied to one software item, taken
 * from the "software_id" and "software_type" arguments. onCreateView builds the view model from
 * those arguments. onViewCreated wires the paging adapter and a load-state listener that switches
 * between the list, progress and error views. It also sets up a debounced search box and two
 * coroutines: one feeds paging data to the adapter, the other passes filter changes from the
 * activity-shared DeviceFilterViewModel into this screen's view model. Active filter values appear
 * as chips, and tapping a chip clears that field and reloads.
 */
package com.calvodex.desktopcentral.ui.software.detail.devicelist

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.FragmentListLocalBinding
import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import com.calvodex.desktopcentral.helper.ui.AppErrorTemplates
import com.calvodex.desktopcentral.helper.ui.AppUtils
import com.calvodex.desktopcentral.ui.adapter.CommonListPagingAdapter
import com.calvodex.desktopcentral.ui.devices.filter.DeviceFilterViewModel
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.desktopcentral.ui.software.detail.pager.SoftwareDetailPagerFragmentDirections
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class SoftwareBasedDevicesFragment : Fragment() {

    private var _binding: FragmentListLocalBinding? = null
    /**
     * Throws if read while _binding is null; _binding is assigned in onCreateView and is not
     * cleared anywhere in this class.
     */
    private val binding get() = _binding!!

    lateinit var softwareBasedDevicesViewModel: SoftwareBasedDevicesViewModel
    /**
     * Scoped to the activity rather than the fragment, so filters chosen on the filter screen
     * reach this fragment through the filters flow.
     */
    private val deviceFilters: DeviceFilterViewModel by activityViewModels()

    private lateinit var softwareID: String
    private lateinit var selectedSoftware: SoftwareViewType
    lateinit var adapter: CommonListPagingAdapter
    private var isFetchError: Boolean = false
    private lateinit var filterChips: ChipGroup
    private lateinit var search: SearchView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListLocalBinding.inflate(layoutInflater)

        // A missing argument leaves an empty ID, which is still passed to the factory and to the
        // filter screen.
        softwareID = arguments?.getString("software_id") ?: ""

        // From API 33 the typed getParcelable overload is used; older versions fall back to the
        // deprecated untyped call.
        val softwareType: SoftwareViewType? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable("software_type", SoftwareViewType::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("software_type")
        }
        selectedSoftware = softwareType ?: SoftwareViewType.SoftwareList(null, null)

        val factory = SoftwareBasedDevicesViewModelFactory(selectedSoftware, softwareID)
        // The fragment is the store owner, so the factory only runs when no view model exists yet;
        // a recreated view reuses the existing instance.
        softwareBasedDevicesViewModel = ViewModelProvider(this, factory)[SoftwareBasedDevicesViewModel::class.java]

        // The search view id comes from the UI SDK resources, while the chip group id comes from
        // this app's resources.
        search = binding.inBuiltSearchContainer.findViewById(com.calvodex.uem.uisdk.R.id.searchView)
        filterChips = binding.inBuiltSearchContainer.findViewById(R.id.filterChips)

        showInBuiltSearch()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = CommonListPagingAdapter(
            { item ->
                item?.let {
                    // The row's "List_Data" extra is the key passed to the detail screen; a row
                    // without it navigates with an empty key.
                    val key = item.extrasBundle?.getString("List_Data") ?: ""
                    val action = SoftwareDetailPagerFragmentDirections.actionSoftwareViewPagerFragmentToSoftwareBasedDeviceDetailFragment(key)
                    UiUtils.navigateSafely(findNavController(), action)
                }
            },
            false,
            true
        )

        // The swipe spinner is hidden at once because the load-state listener shows its own
        // progress indicator during the reload.
        binding.refreshLayout.setOnRefreshListener {
            adapter.refresh()
            binding.refreshLayout.isRefreshing = false
        }

        binding.list.adapter = adapter

        // Only the source refresh state drives the views, so appending further pages never hides
        // the list or shows the spinner.
        adapter.addLoadStateListener { state ->
            if (state.source.refresh is LoadState.Loading) {
                isFetchError = false
                makeRecyclerViewVisible(false)
                makeRecyclerViewClickable(false)
                showErrorLayout(false)
                showProgressIndicator(true)
            } else if (state.source.refresh is LoadState.NotLoading) {
                isFetchError = false
                showProgressIndicator(false)
                // The empty state is shown only once no further page exists. For example, a
                // refresh returning 0 items with endOfPaginationReached shows NO_DEVICES, but 0
                // items with more pages still pending shows the (empty) list.
                if (state.append.endOfPaginationReached) {
                    if (adapter.itemCount < 1) {
                        makeRecyclerViewVisible(false)
                        makeRecyclerViewClickable(false)
                        showErrorLayout(true)
                        handleError(AppErrorTemplates.NO_DEVICES)
                        // Returning here keeps the error layout from being hidden again by the
                        // lines below.
                        return@addLoadStateListener
                    }
                }
                showErrorLayout(false)
                makeRecyclerViewVisible(true)
                makeRecyclerViewClickable(true)
                showInBuiltSearch()
            } else if (state.source.refresh is LoadState.Error) {
                isFetchError = true
                makeRecyclerViewVisible(false)
                makeRecyclerViewClickable(false)
                showProgressIndicator(false)
                showErrorLayout(true)
                // handleError shows the no-network template instead of this one when the device is
                // offline.
                handleError(AppErrorTemplates.ERROR_FETCH_DEVICE)
            }
        }

        // Initializing Inbuilt Search
        val searchText = search.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchText.hint = getString(R.string.software_detail_device_list_search_hint)

        val searchPlate = search.findViewById<View>(androidx.appcompat.R.id.search_plate)
        searchPlate.background.setTint(ContextCompat.getColor(requireContext(), com.calvodex.uem.uisdk.R.color.grey_indicator))

        // The listener debounces input and is tied to the fragment lifecycle. A null query is
        // ignored, and both branches forward the text, so clearing the box sends an empty query.
        search.setOnQueryTextListener(DebouncingQueryTextListener(this.lifecycle) { value ->
            if (value != null) {
                if (value.isNotEmpty()) {
                    softwareBasedDevicesViewModel.updateParams(value)
                } else {
                    softwareBasedDevicesViewModel.updateParams("")
                }
            }
        })

        // collectLatest cancels the previous submitData when a new PagingData arrives, so only the
        // newest query's data is rendered.
        viewLifecycleOwner.lifecycleScope.launch {
            softwareBasedDevicesViewModel.devices
                .collectLatest { data ->
                    adapter.submitData(data)
                }
        }

        // Init Inbuilt Filter
        binding.inBuiltSearchContainer.findViewById<ImageView>(com.calvodex.uem.uisdk.R.id.filterView).setOnClickListener {
            // When no filter has been set yet, a default DeviceFilters is sent to the filter
            // screen.
            val filter = softwareBasedDevicesViewModel.deviceFilter ?: DeviceFilters()
            val type = selectedSoftware.filterType
            val action = SoftwareDetailPagerFragmentDirections.actionSoftwareBasedDevicesFragmentToDeviceFilterFragment(filter, type, softwareID)
            findNavController().navigate(action)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission replaces the view model's filter and reloads through updateParams with
            // no argument, then redraws the chips.
            deviceFilters.filters.collectLatest { filter ->
                softwareBasedDevicesViewModel.deviceFilter = filter
                softwareBasedDevicesViewModel.updateParams()
                applyFilters()
            }
        }
    }

    /**
     * Hides the list and shows progress until the load-state listener reports the outcome of the
     * reload.
     */
    fun applyFilters() {
        showProgressIndicator(true)
        makeRecyclerViewVisible(false)
        showFilterChips()
    }

    // Chip ids: 11 domain, 12 custom group, 13 branch office, 14 live status,
    // 15 OS compatibility, 16 license, 17 scan status
    private fun showFilterChips() {
        // All chips are removed first, so repeated filter emissions never stack duplicate chips.
        clearAllChips()
        // A null filter leaves the chip group empty.
        softwareBasedDevicesViewModel.deviceFilter?.let {
            addChip(14, it.liveStatus?.statusName)
            addChip(11, it.domain)
            addChip(13, it.branchOffice)
            addChip(12, it.customGroupData)
            addChip(16, it.license)
            it.osCompatibility?.let { osCompatibilityValue ->
                addChip(15, getLocalString(osCompatibilityValue.status))
            }
            addChip(17, it.scanStatus?.status?.let { localResource -> AppUtils.getLocalString(localResource, requireContext()) })
        }
    }

    private fun clearAllChips() {
        filterChips.removeAllViews()
    }

    private fun addChip(chipId: Int, chipText: String?) {
        // Null, empty and "-" values give no chip, so a domain of "-" is treated as no domain
        // filter.
        if (!chipText.isNullOrEmpty() && chipText != "-") {
            val chip = Chip(requireContext())
            chip.background = ResourcesCompat.getDrawable(resources, com.calvodex.uem.uisdk.R.color.color_primary, null)
            // The chip id is the field code from the table above, and removeFilter maps it back to
            // a field.
            chip.id = chipId
            chip.text = chipText
            chip.isCloseIconVisible = true
            chip.isCheckable = false
            // A click anywhere on the chip clears its field and reloads, then removes the chip
            // itself without redrawing the others.
            chip.setOnClickListener {
                removeFilter(chipId)
                filterChips.removeView(chip)
            }
            filterChips.addView(chip)
        }
    }

    /**
     * Sets the matching field on the view model's deviceFilter object to null; nothing new is
     * emitted through deviceFilters here.
     */
    private fun removeFilter(chipId: Int) {
        // An id outside 11 to 17 matches no branch, but updateParams still runs.
        when (chipId) {
            14 -> softwareBasedDevicesViewModel.deviceFilter?.liveStatus = null
            11 -> softwareBasedDevicesViewModel.deviceFilter?.domain = null
            12 -> softwareBasedDevicesViewModel.deviceFilter?.customGroupData = null
            17 -> softwareBasedDevicesViewModel.deviceFilter?.scanStatus = null
            13 -> softwareBasedDevicesViewModel.deviceFilter?.branchOffice = null
            15 -> softwareBasedDevicesViewModel.deviceFilter?.osCompatibility = null
            16 -> softwareBasedDevicesViewModel.deviceFilter?.license = null
        }
        softwareBasedDevicesViewModel.updateParams()
    }

    private fun showInBuiltSearch() {
        binding.inBuiltSearchContainer.isVisible = true
    }

    /**
     * The message text is set even when the indicator is hidden, so a custom message is replaced
     * by the default on the next call.
     */
    private fun showProgressIndicator(showStatus: Boolean, progressMsg: Int = com.calvodex.uem.uisdk.R.string.ui_sdk_common_loading) {
        binding.emptyView.progressLayout.visibility = if (showStatus)
            View.VISIBLE
        else
            View.GONE
        binding.emptyView.progressText.text = getString(progressMsg)
    }

    private fun showErrorLayout(showStatus: Boolean) {
        // Both the outer empty view and its inner layout are toggled, since showing only one of
        // them would leave the error hidden.
        binding.emptyView.root.isVisible = showStatus
        binding.emptyView.clEmptyLayout.isVisible = showStatus
    }

    private fun makeRecyclerViewClickable(clickable: Boolean) {
        adapter.setItemsClickable(clickable)
    }

    private fun makeRecyclerViewVisible(isVisible: Boolean) {
        binding.list.visibility = if (isVisible)
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * With the default true, the error layout is shown and the list hidden; false hides the error
     * layout and shows the list.
     */
    private fun handleError(error: GenericErrorTemplate, isSingleItemViewGone: Boolean = true) {
        val emptyView = binding.emptyView
        showErrorLayout(isSingleItemViewGone)
        // setPadding takes raw pixels, so the 60 is not scaled by screen density.
        emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        // Being offline takes priority over whichever template the caller passed in.
        if (!isDeviceConnectedToNetwork()) {
            emptyView.imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
            emptyView.txtTopic.text = getString(CommonErrorTemplate.NO_NETWORK.errorContent)
        } else {
            emptyView.imgEmpty.setImageResource(error.image)
            emptyView.txtTopic.text = getString(error.errorContent)
        }
        makeRecyclerViewVisible(!isSingleItemViewGone)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity-scoped filter outlives this fragment, so it is reset with null when the
        // fragment is destroyed for good, not for a configuration change.
        if (activity?.isChangingConfigurations != true) {
            deviceFilters.updateFilter(null)
        }
    }
}

/*
 * Shows a device's location history as a paged list in an expanded bottom sheet. onViewCreated
 * gives the device id to LocationHistoryViewModel, starts loading through checkFirstLoad and
 * getCompleteLocation, and builds a LocationHistoryAdapter over the view model's
 * listLocationHistory. Scrolling down to the last row asks setListLocationHistory for another
 * page. The loading flag allows one request at a time, and the progressVisibleHistory observer
 * sets it again once a page finishes and the adapter is refreshed. A tapped row goes back to the
 * host through HistoryCallback, and an EmptyDataObserver links the empty layout to the list.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.locationhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.databinding.DialogLocationHistoryBinding
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.HistoryCallback
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.databinding.LayoutEmptyBinding
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType

/**
 * The listener and the snackbar view belong to the host and cannot travel in the arguments, so a
 * sheet the fragment manager rebuilds after a rotation or process restore has neither and closes.
 */
class LocationHistoryFragment(
    val deviceId: String = "",
    val listener: HistoryCallback? = null,
    val snackbarView: View? = null,
    val dismiss: Boolean = false,
) : BottomSheetDialogFragment() {

    private var _binding: DialogLocationHistoryBinding? = null
    /**
     * The !! throws if this is read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private var emptyViewBinding: LayoutEmptyBinding? = null
    val viewModel: LocationHistoryViewModel by viewModels()
    lateinit var locationAdapter: LocationHistoryAdapter
    lateinit var layoutManager: LinearLayoutManager

    /**
     * These paging counters are refreshed on each downward scroll. loading is true while a new
     * page may be requested, and false from a request until progressVisibleHistory emits false.
     */
    var visibleItemCount = 1
    var totalItemCount = 1
    var pastVisibleItems = 1
    var loading = true

    override fun getTheme(): Int {

        return R.style.NoBackgroundDialogTheme
    }

    override fun onStart() {
        super.onStart()
        // The content view sits inside the bottom sheet container, and forcing that container's
        // behavior to expanded opens the list at full height.
        val dialog = requireView().parent as View
        val behavior = BottomSheetBehavior.from(dialog)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogLocationHistoryBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.drawable.rounded_corner)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before any binding, adapter or loading is set up, so nothing below runs for such
        // a sheet.
        if (listener == null || snackbarView == null) return dismiss()

        emptyViewBinding = LayoutEmptyBinding.bind(binding.emptyViewLocate.root)
        // The id is assigned before the two load calls that follow.
        viewModel.deviceId = deviceId
        viewModel.checkFirstLoad()
        viewModel.getCompleteLocation(snackbarView)

        layoutManager = LinearLayoutManager(context)
        binding.recyclerLocationHistory.layoutManager = layoutManager

        locationAdapter = LocationHistoryAdapter(
            viewModel.listLocationHistory,
            object : LocationChangeListener {
                override fun onClicked(position: Int) {
                    // Row positions run one ahead of indexes into listLocationHistory, so the
                    // address is read at position - 1 and that entry must be a LocHistoryUIModel.
                    // locationsList is indexed by position as given and yields null when it is
                    // null. For example, position 3 reads locationsList[3] and the address of
                    // listLocationHistory[2].
                    listener.onClicked(
                        viewModel.locationsList?.get(position),
                        (viewModel.listLocationHistory
                            .get(position - 1) as LocHistoryUIModel).locationAddress
                    )
                    // The sheet closes after a pick only when the host passed dismiss as true.
                    if (dismiss) dismiss()
                }
            })

        binding.recyclerLocationHistory.adapter = locationAdapter

        // The error image and text are chosen once, from connectivity at the time the view is
        // created.
        setEmptyViewValue()


        val emptyDataObserver =
            EmptyDataObserver(
                emptyViewBinding?.emptyLayout,
                binding.recyclerLocationHistory
            )
        locationAdapter.registerAdapterDataObserver(emptyDataObserver)
        binding.recyclerLocationHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // A positive dy means the user is scrolling toward the end of the list.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = layoutManager.childCount
                    totalItemCount = layoutManager.itemCount
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                    if (loading) {
                        // This is true once the last row is on screen. With 10 rows, 4 visible and
                        // the first visible at position 6, 4 + 6 >= 10 requests the next page.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so later scroll events cannot ask again.
                            // When offline it stays false, so scrolling makes no request until
                            // progressVisibleHistory emits false.
                            loading = false
                            if (isDeviceConnectedToNetwork()) {
                                viewModel.setListLocationHistory()
                            } else {
                                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                                    snackbarView,
                                    getString(com.calvodex.uem.mdmcore.R.string.android_mdm_error_no_internet_conn_found),
                                    SnackBarType.WARNING
                                )
                            }
                        }
                    }
                }
            }
        })


        viewModel.progressFirstLoad.observe(
            viewLifecycleOwner,
            Observer {
                // it!! throws on a null value. true shows the spinner and hides the empty layout,
                // and false does the reverse.
                emptyViewBinding?.progressLayout?.visibility =
                    if (it!!) View.VISIBLE else View.GONE
                emptyViewBinding?.clEmptyLayout?.visibility =
                    if (!it) View.VISIBLE else View.GONE
            })

        viewModel.progressVisibleHistory.observe(viewLifecycleOwner, Observer {
            binding.progressBar.visibility = if (it!!) View.VISIBLE else View.GONE
            // A finished page allows paging again and redraws the whole list from the adapter's
            // data.
            if (!it) {
                loading = true
                locationAdapter.notifyDataSetChanged()
            }
        })

        // Logged when setup ends, whatever the outcome of the loads started above.
        LogMaster.info("MDM", "LOCATION_HISTORY_LOAD_SUCCESS")
    }


    private fun setEmptyViewValue() {
        // The fetch error template is used with no image padding by default. Offline, the
        // no-network template is used with 60px padding on each side instead.
        var error: GenericErrorTemplate =
            MDMCoreErrorViewsTemplate.LOCATION_HISTORY_FETCH_ERROR
        emptyViewBinding?.imgEmpty?.setPadding(0, 0, 0, 0)

        if (!isDeviceConnectedToNetwork()) {
            error = CommonErrorTemplate.NO_NETWORK
            emptyViewBinding?.imgEmpty?.setPadding(60, 60, 60, 60)
        }
        emptyViewBinding?.imgEmpty?.setImageResource(error.image)
        emptyViewBinding?.txtTopic?.text = getString(error.errorContent)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

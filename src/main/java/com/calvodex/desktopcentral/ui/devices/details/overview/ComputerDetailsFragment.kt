/*
 * Shows a computer's details by reading a parcelable from the arguments and pushing it into a view
 * model shared with the parent fragment. Three LiveData observers then feed one key/value adapter:
 * device details replace the list, while inventory and remote-control data append rows to it. A
 * patch graph strip is shown when the device has patches. The disk usage graph animates once, when
 * a downward scroll reaches the end of the content.
 */
package com.calvodex.desktopcentral.ui.devices.details.overview

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.FragmentDeviceOverviewBinding
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.details.ComputerDetailsViewModel
import com.calvodex.desktopcentral.ui.devices.details.helper.DetailsModelHelper
import com.calvodex.uem.framework.helper.AndroidUtils
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.module.rap.datamodels.computer.RapComputerDetailsModel
import com.calvodex.uem.patchcore.devices.patchdetails.DeviceDetailsPatchGraphAdapter
import com.calvodex.uem.patchcore.devices.patchdetails.DevicePatches
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

class ComputerDetailsFragment : Fragment() {

    private var _binding: FragmentDeviceOverviewBinding? = null
    /**
     * Valid only after onCreateView assigns _binding; the !! throws if it is read before then.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the parent fragment, so sibling fragments share this state; requireParentFragment
     * throws if this fragment is not nested.
     */
    private val detailsViewModel: ComputerDetailsViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })
    private var deviceDetails: CommonDeviceDetails? = null

    /**
     * Parsed disk sizes are set by the inventory observer and read later by the scroll listener;
     * both stay 0 until inventory arrives.
     */
    private var totalSpace = 0f
    private var usedSpace = 0f

    private var userId: String = ""
    /**
     * Cleared after the first disk graph animation so that later scrolls don't replay it.
     */
    var animate = true

    companion object {
        const val TAG = "ComputerDetailsFragment"
        const val RESOURCE_DATA = "resourceData"
        const val USER_ID = "userId"
        const val SESSION_DATA = "sessionData"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceOverviewBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val detailsAdapter = KeyValueListAdapter()
        binding.deviceDetails.deviceDetailsList.adapter = detailsAdapter

        binding.deviceDetails.apply {
            deviceDetailsList.isVisible = true
            emptyLayout.root.isVisible = false
        }

        // API 33 added a type-safe getParcelable; older versions need the deprecated untyped call.
        deviceDetails = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(RESOURCE_DATA, CommonDeviceDetails::class.java)
        } else {
            @Suppress("DEPRECATION") arguments?.getParcelable(RESOURCE_DATA)
        }
        deviceDetails?.let {
            // postValue delivers on the main thread later, so the observer registered below still
            // receives this value.
            detailsViewModel.deviceDetails.postValue(it)
            detailsViewModel.updateDevicePlatformType(it.devicePlatformID)

        }
        userId = arguments?.getString(USER_ID) ?: ""

        detailsViewModel.deviceDetails.observe(viewLifecycleOwner) {
            it?.let {
                (activity as ECRootActivity).setDetailToolBarText(spMsg = null, msg = it.deviceName)
                // Updating the Patch dashboard view for a computer
                it.devicePatches?.let { it1 -> handleMissingPatchDashboard(it1) }
                detailsAdapter.setKeyValueList(mutableListOf<KeyValueListItem>().apply {
                    addAll(it.keyValueList)
                })
                // Fetches overview data only while no inventory result is cached, so a repeated
                // device emission does not refetch.
                if (detailsViewModel.inventoryDetails.value?.first == null) detailsViewModel.getOverviewData(it.resourceId)
            }
        }

        detailsViewModel.inventoryDetails.observe(viewLifecycleOwner) {
            it?.let {
                val inventoryDetails = it.first
                val error = it.second
                // The size is captured before appending so the insert notice gets the right start
                // and count. For example, 5 existing rows plus 8 inventory rows and the header
                // gives notifyItemRangeInserted(5, 9).
                val listSize = detailsAdapter.keyValueList.size
                if (inventoryDetails != null) {
                    detailsAdapter.keyValueList.addAll(
                        DetailsModelHelper.parseModelAsKeyValueListItemFromInventoryData(
                            context ?: requireActivity(), inventoryDetails
                        )
                    )
                    // A title-only row that heads the disk usage section.
                    detailsAdapter.keyValueList.add(
                        KeyValueListItem(
                            title = context?.getString(R.string.dc_detail_disk_usage_summary)
                        )
                    )
                    detailsAdapter.notifyItemRangeInserted(listSize, detailsAdapter.keyValueList.size - listSize)

                    totalSpace =
                        AndroidUtils.getFloatValuesFromString(inventoryDetails.diskUsageSummary.diskSize)
                    usedSpace =
                        AndroidUtils.getFloatValuesFromString(inventoryDetails.diskUsageSummary.diskUsedSize)

                    // The disk graph is shown only when a disk size string is present.
                    binding.diskUsageSummary.isVisible =
                        inventoryDetails.diskUsageSummary.diskSize.isNotEmpty()
                }
            }
        }

        detailsViewModel.remoteControlDetails.observe(viewLifecycleOwner) { rapComputerDetailsModel: RapComputerDetailsModel? ->
            rapComputerDetailsModel?.let {
                // Same append-then-notify pattern as the inventory observer, starting after
                // whatever rows already exist.
                val listSize = detailsAdapter.keyValueList.size

                detailsAdapter.keyValueList.addAll(
                    DetailsModelHelper.parseModelAsKeyValueListItemFromRAPData(
                        context ?: requireActivity(), rapComputerDetailsModel
                    )
                )

                detailsAdapter.notifyItemRangeInserted(listSize, detailsAdapter.keyValueList.size - listSize)
            }
        }


        // Animate the disk usage graph once, when scrolling down reaches the end of the content
        binding.root.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            if (animate && v.getChildAt(v.childCount - 1) != null) {
                try {
                    // Fires while scrolling down once scrollY reaches the last inner child's
                    // height minus the inner container's height. For example, a 1200px child in an
                    // 800px container triggers at scrollY 400 or more. The casts assume the layout
                    // nesting, and any failure lands in the catch below.
                    if (scrollY >= ((v.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(
                            ((v.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).childCount - 1
                        ).measuredHeight - ((v.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).measuredHeight && scrollY > oldScrollY
                    ) {
                        binding.diskUsageSummary.animateProgressView(totalSpace, usedSpace)
                        animate = false
                    }
                } catch (e: java.lang.Exception) {
                    // Logs the failure without setting animate to false, so a later scroll tries
                    // again.
                    LogMaster.error("diskUsageSummaryRenderException", e.toString())
                }
            }
        }

    }

    private fun handleMissingPatchDashboard(devicePatches: List<DevicePatches>) {
        // Hides the patch area for an empty list; a non-empty list gets a fresh horizontal layout
        // manager and adapter on each call.
        binding.dynamicView.isVisible = devicePatches.isNotEmpty()

        if (devicePatches.isNotEmpty()) {
            binding.deviceDetailHorizontalList.isVisible = true
            val dynamicPatchGraphAdapter = DeviceDetailsPatchGraphAdapter(devicePatches)
            binding.deviceDetailHorizontalList.layoutManager = LinearLayoutManager(
                requireContext(), RecyclerView.HORIZONTAL, false
            )
            binding.deviceDetailHorizontalList.adapter = dynamicPatchGraphAdapter
        }
    }
}

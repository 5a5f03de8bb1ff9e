/*
 * Shows one device's hardware summary as a key-value list, using a view model scoped to the parent
 * fragment rather than to this one. onCreateView inflates the binding. onViewCreated starts a
 * fetch when needed, then observes the view model's progress flag and inventory result. A success
 * result fills the list adapter, and an error result swaps the list for an empty-state layout.
 */
package com.calvodex.desktopcentral.ui.devices.details.hardware

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calvodex.desktopcentral.databinding.FragmentDeviceDetailBinding
import com.calvodex.desktopcentral.helper.ui.AppErrorTemplates
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.details.ComputerDetailsViewModel
import com.calvodex.desktopcentral.ui.devices.details.helper.DetailsModelHelper
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.module.inventory.datamodels.inventorysummary.InvComputerSummaryDCAPIModel
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter

class HardwareFragment : Fragment() {

  /**
   * Set in onCreateView; read through binding, which throws if used before that.
   */
  private var _binding: FragmentDeviceDetailBinding? = null

  // The view model is shared with the parent fragment
  private val detailsViewModel by viewModels<ComputerDetailsViewModel>(ownerProducer = {
    requireParentFragment()
  })

  /**
   * The !! throws a NullPointerException if accessed before onCreateView assigns _binding.
   */
  val binding get() = _binding!!

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    _binding = FragmentDeviceDetailBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Null when the fragment has no "resourceData" argument, and then no fetch is started.
    val computerResourceID = arguments?.getParcelable<CommonDeviceDetails>("resourceData")

    // Fetches only when no success result is held, so a stored error (first is null) triggers a
    // new request when the view is recreated.
    if (detailsViewModel.inventoryDetails.value?.first == null && computerResourceID != null) {
      detailsViewModel.getOverviewData(computerResourceID.resourceId)
    }

    // While true, the progress and empty containers show and the list hides; false reverses this.
    detailsViewModel.progress.observe(viewLifecycleOwner) {
      binding.emptyLayout.progressLayout.isVisible = it
      binding.emptyLayout.clEmptyLayout.isVisible = it
      binding.deviceDetailsList.isGone = it
    }

    val hardwareDetailsAdapter = KeyValueListAdapter()
    binding.deviceDetailsList.adapter = hardwareDetailsAdapter

    // The pair holds success first and error second; if both are null, nothing on screen changes.
    detailsViewModel.inventoryDetails.observe(viewLifecycleOwner) { response ->
      response?.let {
        val success = it.first
        val error = it.second
        if (success != null)
          hardwareDetailsAdapter.setKeyValueList(
            DetailsModelHelper.convertHardwareDetails(
              requireContext(),
              success.hardwareSummary
            )
          )
        else if (error != null)
          handleErrorState(error)
      }
    }
  }

  /**
   * The image and text come from current connectivity: offline gives the no-network template,
   * otherwise the fetch-failed template.
   */
  private fun handleErrorState(error: ErrorModel? = null) {
    binding.deviceDetailsList.isVisible = false

    with(binding.emptyLayout) {

      progressLayout.isVisible = false

      clEmptyLayout.isVisible = true

      // Padding values are raw pixels.
      imgEmpty.setPadding(60, 60, 60, 60)

      if (!isDeviceConnectedToNetwork()) {

        imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
        txtTopic.text = getString(CommonErrorTemplate.NO_NETWORK.errorContent)

      } else {
        imgEmpty.setImageResource(AppErrorTemplates.ERROR_FETCH_DETAILS.image)
        txtTopic.text = getString(AppErrorTemplates.ERROR_FETCH_DETAILS.errorContent)
      }
    }
  }
}

/*
 * Lists the licences of one managed software as titled sections of title and value rows. The
 * software id comes from the row's JSON under "list_data"; without it a message is shown and
 * nothing is fetched. LicenseDetailViewModel is asked for data only while it holds none. The
 * fragment observes licenseData, showing a progress view until a result arrives. It then shows
 * either the sections or a message.
 */
package com.calvodex.desktopcentral.ui.software.detail.license

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.FragmentDeviceDetailBinding
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license.LicenseSoftware
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

/**
 * The licences of one managed software (the pager's licence tab): its row (LIST_DATA) names the
 * software, LicenseDetailViewModel fetches its licences, and each licence is one titled section.
 */
class LicenseDetailFragment : Fragment() {

    private var _binding: FragmentDeviceDetailBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDeviceDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = KeyValueListAdapter()
        binding.deviceDetailsList.layoutManager = LinearLayoutManager(requireContext())
        binding.deviceDetailsList.adapter = adapter
        // The view model is scoped to this fragment, so it and its loaded data outlive a recreated
        // view.
        val viewModel = ViewModelProvider(this)[LicenseDetailViewModel::class.java]

        val softwareId = arguments?.getString("list_data")?.let {
            runCatching { Utilities.json.decodeFromString<LicenseSoftware>(it).software_id }.getOrNull()
        }
        if (softwareId.isNullOrEmpty()) {
            showMessage(getString(R.string.dc_error_no_software_found))
            return
        }
        // A value already present means an earlier load, so a recreated view reuses it instead of
        // fetching again.
        if (viewModel.licenseData.value == null) {
            binding.emptyLayout.root.visibility = View.VISIBLE
            // The message part is hidden so that only the progress indicator shows during the
            // load.
            binding.emptyLayout.clEmptyLayout.visibility = View.GONE
            binding.emptyLayout.progressLayout.visibility = View.VISIBLE
            viewModel.getLicenseData(softwareId)
        }
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, before the
        // binding is nulled.
        viewModel.licenseData.observe(viewLifecycleOwner) { result ->
            val licenses = (result ?: return@observe).first
            binding.emptyLayout.progressLayout.visibility = View.GONE
            // Each licence gets a header row named by license_name, or by display_name when that
            // is empty, followed by seven value rows.
            val rows = licenses?.message_response?.licenses?.flatMap { license ->
                listOf(
                    KeyValueListItem(title = license.license_name.ifEmpty { license.display_name }),
                    row(R.string.dc_common_LICENSE_KEY, license.license_key),
                    row(R.string.dc_common_LICENSED_TO, license.licensed_to),
                    row(R.string.dc_inv_views_common_Purchased, license.no_of_copies),
                    row(R.string.dc_inv_lic_ASSOCIATED_COMP, license.mapped_resource_count),
                    row(R.string.dc_common_PURCHASE_DATE, license.purchase_date_time_stamp),
                    row(R.string.dc_common_EXPIRY_DATE, license.expiry_date_time_stamp),
                    row(R.string.dc_mobileapp_common_remarks, license.remarks)
                )
            }
            when {
                // Null rows mean the response, its message_response or its licence list was
                // missing, which is shown as a load error. An empty list means there are no
                // licences.
                rows == null -> showMessage(getString(R.string.dc_error_software_load_error))
                rows.isEmpty() -> showMessage(getString(R.string.dc_error_no_software_found))
                else -> {
                    binding.emptyLayout.root.visibility = View.GONE
                    adapter.setKeyValueList(rows)
                }
            }
        }
    }

    private fun showMessage(message: String) {
        binding.emptyLayout.root.visibility = View.VISIBLE
        binding.emptyLayout.clEmptyLayout.visibility = View.VISIBLE
        binding.emptyLayout.txtTopic.text = message
    }

    private fun row(title: Int, value: String) = KeyValueListItem(getString(title), value.ifEmpty { "--" }, null)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

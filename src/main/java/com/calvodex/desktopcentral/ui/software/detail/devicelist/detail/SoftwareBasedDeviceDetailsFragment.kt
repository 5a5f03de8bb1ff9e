/*
 * Decodes one computer record from the resourceData navigation argument and lists its fields as
 * title and value rows. When the JSON does not decode, only the no-devices message is shown and
 * the list is never set up. The live status id is first turned into its localised name, and every
 * empty value is shown as "--".
 */
package com.calvodex.desktopcentral.ui.software.detail.devicelist.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.FragmentDeviceDetailBinding
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.inventory.datamodels.inventorycomputers.Computer
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

/**
 * One computer of a software's device list: its row (resourceData, the computer's JSON) shown as
 * titles and values.
 */
class SoftwareBasedDeviceDetailsFragment : Fragment() {

    private var _binding: FragmentDeviceDetailBinding? = null
    private val binding get() = _binding!!
    /**
     * navArgs reads this lazily from the fragment's arguments on first access, here in
     * onViewCreated.
     */
    private val args: SoftwareBasedDeviceDetailsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDeviceDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // runCatching turns any decode failure into null rather than letting the exception escape.
        val computer = runCatching { Utilities.json.decodeFromString<Computer>(args.resourceData) }.getOrNull()
        if (computer == null) {
            binding.emptyLayout.root.visibility = View.VISIBLE
            binding.emptyLayout.txtTopic.text = getString(R.string.dc_error_no_devices_found)
            // Returning early leaves the RecyclerView without an adapter, so the message is the
            // only content.
            return
        }
        val adapter = KeyValueListAdapter()
        binding.deviceDetailsList.layoutManager = LinearLayoutManager(requireContext())
        binding.deviceDetailsList.adapter = adapter
        adapter.setKeyValueList(
            with(computer) {
                listOf(
                    row(R.string.dc_common_COMPUTER, resource_name),
                    row(R.string.dc_mobileapp_common_domain, domain_netbios_name),
                    row(R.string.dc_mobileapp_som_remote_office, branch_office_name),
                    row(R.string.dc_mobileapp_common_ip_address, ip_address),
                    row(R.string.dc_common_OPERATING_SYSTEM, os_name),
                    row(R.string.dc_mobileapp_common_live_status,
                        LiveStatus.setLiveStatusByID(computer_live_status)?.statusStringRes?.let { requireContext().getLocalString(it) } ?: ""),
                    row(R.string.dc_common_LOGGED_ON_USERS, agent_logged_on_users),
                    row(R.string.dc_common_VERSION, software_version),
                    row(R.string.dc_common_LAST_SUCCESSFUL_SCAN, last_successful_scan_time_stamp)
                )
            }
        )
    }

    /**
     * This overload takes non-null values and replaces only empty strings: "" becomes "--" while
     * "10.0" is kept.
     */
    private fun row(title: Int, value: String) = KeyValueListItem(getString(title), value.ifEmpty { "--" }, null)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/*
 * Shows one software record as title and value rows in a RecyclerView, or a no-software message
 * when it cannot. onViewCreated reads the view type and JSON from the navigation args, falling
 * back to the plain "software_type" and "list_data" bundle keys, and hands both to detailRows.
 * detailRows chooses the model to decode from the view type and builds the rows, sharing
 * softwareRows between the two general software lists. The row overloads turn missing or empty
 * values into "--" and localise status resources. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.calvodex.desktopcentral.ui.software.detail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.FragmentDeviceDetailBinding
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.inventory.datamodels.computersoftware.Installedsoftware
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.Prohibitedsw
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.Software
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.Swmeteringsummary
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license.LicenseSoftware
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem
import dev.icerock.moko.resources.StringResource

/**
 * The overview of one software: the row of the list it was opened from (its JSON), shown as
 * titles and values. It is the first tab of the software details pager (arguments under
 * SoftwareDetailStateAdapter's keys) and the software detail of a computer's details
 * (SoftwareDetailFragmentArgs: a SoftwareList type with the computer's id, and the row).
 */
class SoftwareDetailFragment : Fragment() {

    private var _binding: FragmentDeviceDetailBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, so use it only while the
     * view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDeviceDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments an empty bundle is used, which ends in the no-software message rather
        // than a crash.
        val arguments = arguments ?: Bundle()
        val args = SoftwareDetailFragmentArgs.fromBundle(arguments)
        // The typed getParcelable is used from Android 13 (TIRAMISU) on, and older releases need
        // the deprecated untyped call.
        val softwareViewType = args.softwareViewType ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("software_type", SoftwareViewType::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable("software_type")
        }
        val data = args.data ?: arguments.getString("list_data")

        val adapter = KeyValueListAdapter()
        binding.deviceDetailsList.layoutManager = LinearLayoutManager(requireContext())
        binding.deviceDetailsList.adapter = adapter
        // Any decoding exception from detailRows becomes null, so malformed JSON shows the same
        // message as missing arguments.
        val rows = try {
            if (softwareViewType == null || data.isNullOrEmpty()) null else detailRows(softwareViewType, data)
        } catch (e: Exception) {
            null
        }
        // When rows is null the adapter stays empty and the message layout is shown in its place.
        if (rows == null) {
            binding.emptyLayout.root.visibility = View.VISIBLE
            binding.emptyLayout.txtTopic.text = getString(R.string.dc_error_no_software_found)
        } else {
            adapter.setKeyValueList(rows)
        }
    }

    /** The rows of the given list's item: all software, a computer's software, prohibited, licensed or metering. */
    private fun detailRows(softwareViewType: SoftwareViewType, data: String): List<KeyValueListItem> = when (softwareViewType) {
        is SoftwareViewType.SoftwareList -> if (softwareViewType.deviceId != null) {
            // A device id means the row came from a computer's software list. It decodes as
            // Installedsoftware and adds where and when the software was installed.
            Utilities.json.decodeFromString<Installedsoftware>(data).run {
                softwareRows(software_name, software_version, manufacturer_name, sw_category_name,
                    sw_type_enum?.status, sw_access_type_enum?.status, sw_compliance_status?.status) + listOf(
                    row(R.string.dc_mobileapp_inv_installed_format, installed_format),
                    row(R.string.dc_inv_views_common_Installed_Location, location),
                    row(R.string.dc_common_INSTALLED_DATE, installed_date_time_stamp),
                    row(R.string.dc_common_DETECTED_AT, detected_time_stamp)
                )
            }
        } else {
            // Without a device id the row comes from the all-software list. It is decoded as
            // Software and followed by installation counts, detection time and comments.
            Utilities.json.decodeFromString<Software>(data).run {
                softwareRows(software_name, software_version, manufacturer_name, sw_category_name,
                    sw_type_enum?.status, sw_access_type_enum?.status, sw_compliance_status?.status) + listOf(
                    row(R.string.dc_inv_views_NETWORK_INSTALLATIONS, network_installations),
                    row(R.string.dc_inv_views_MANAGED_INSTALLATIONS, managed_installations),
                    row(R.string.dc_mobileapp_inv_installed_format, installed_format),
                    row(R.string.dc_common_DETECTED_AT, detected_time_time_stamp),
                    row(R.string.dc_common_COMMENTS, comments)
                )
            }
        }

        is SoftwareViewType.ProhibitedSoftware -> Utilities.json.decodeFromString<Prohibitedsw>(data).run {
            // Prohibited software skips manufacturer, category and compliance, and adds whether
            // the software can be uninstalled.
            listOf(
                row(R.string.dc_common_SOFTWARE_NAME, software_name),
                row(R.string.dc_common_VERSION, software_version),
                row(R.string.dc_mobileapp_common_license_type, sw_type_enum?.status),
                row(R.string.dc_inv_common_ACCESS_TYPE, sw_access_type_enum?.status),
                row(R.string.dc_inv_views_NETWORK_INSTALLATIONS, network_installations),
                row(R.string.dc_inv_views_MANAGED_INSTALLATIONS, managed_installations),
                row(R.string.dc_mobileapp_inv_installed_format, installed_format),
                row(R.string.dc_mobileapp_inv_is_uninstallable, is_uninstallable)
            )
        }

        is SoftwareViewType.LicensedSoftware -> Utilities.json.decodeFromString<LicenseSoftware>(data).run {
            // Licensed software adds its compliance status and copy counts to the name, version,
            // manufacturer and category.
            listOf(
                row(R.string.dc_common_SOFTWARE_NAME, software_name),
                row(R.string.dc_common_VERSION, software_version),
                row(R.string.dc_common_MANUFACTURER, manufacturer_name),
                row(R.string.dc_inv_cat_CATEGORY, sw_category_name),
                row(R.string.dc_inv_common_COMPLIANCE_STATUS, sw_compliance_status?.status),
                row(R.string.dc_common_TOTAL_PURCHASED, total_copies),
                row(R.string.dc_inv_views_common_Purchased, installed_copies),
                row(R.string.dc_inv_common_Remaining_Copies, remaining_copies),
                row(R.string.dc_common_DETECTED_AT, detected_time_time_stamp)
            )
        }

        is SoftwareViewType.SoftwareMetering -> Utilities.json.decodeFromString<Swmeteringsummary>(data).run {
            // A metering rule is shown by its rule name, file and product, with how many times it
            // was discovered.
            listOf(
                row(R.string.dc_common_RULE_NAME, definition_name),
                row(R.string.dc_common_FILE_NAME, file_name),
                row(R.string.dc_common_PRODUCT_NAME, product_name),
                row(R.string.dc_common_VERSION, file_version),
                row(R.string.dc_inv_views_common_Discovered_Count, swm_discovered_count),
                row(R.string.dc_common_CREATED_BY, added_by),
                row(R.string.dc_common_COMMENTS, comments)
            )
        }
    }

    /** The rows that a software of all software and one of a computer's software both start with. */
    private fun softwareRows(name: String, version: String, manufacturer: String, category: String,
                             type: StringResource?, access: StringResource?, compliance: StringResource?) = listOf(
        row(R.string.dc_common_SOFTWARE_NAME, name),
        row(R.string.dc_common_VERSION, version),
        row(R.string.dc_common_MANUFACTURER, manufacturer),
        row(R.string.dc_inv_cat_CATEGORY, category),
        row(R.string.dc_mobileapp_common_license_type, type),
        row(R.string.dc_inv_common_ACCESS_TYPE, access),
        row(R.string.dc_inv_common_COMPLIANCE_STATUS, compliance)
    )

    /**
     * Null and empty values both become "--": row(title, "") and row(title, null) each show "--",
     * while "7.2" stays "7.2".
     */
    private fun row(title: Int, value: String?) = KeyValueListItem(getString(title), value?.ifEmpty { null } ?: "--", null)

    /**
     * A status resource is localised with the fragment's context before it reaches the String
     * overload, so a null status also shows "--".
     */
    private fun row(title: Int, value: StringResource?) = row(title, value?.let { requireContext().getLocalString(it) })

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the view hierarchy be released while the fragment
        // instance is kept.
        _binding = null
    }
}

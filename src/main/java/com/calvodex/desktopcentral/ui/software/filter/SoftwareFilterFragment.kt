/*
 * Lets the user narrow a software list by license type, access type, compliance status and OS
 * compatibility. The current filter arrives through navigation arguments, and each dropdown starts
 * with the localized text of its chosen entry. Each dropdown lists the localized texts of its
 * enum's entries. Apply maps the shown texts back to enum entries, stores the resulting
 * SoftwareFilter in the activity-scoped view model and navigates up. Clear all only empties the
 * fields, so nothing changes until Apply is pressed.
 */
package com.calvodex.desktopcentral.ui.software.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.FragmentSoftwareFilterBinding
import com.calvodex.desktopcentral.helper.filter.SoftwareFilter
import com.calvodex.desktopcentral.helper.ui.AppUtils.getLocalString
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.inventory.helper.OSCompatability
import com.calvodex.uem.module.inventory.helper.SoftwareAccessType
import com.calvodex.uem.module.inventory.helper.SoftwareComplianceStatus
import com.calvodex.uem.module.inventory.helper.SoftwareLicenseType
import com.calvodex.uem.uisdk.base.dialog.AlertDialogUtils
import com.calvodex.uem.uisdk.tablet.TabletUtils

class SoftwareFilterFragment : DialogFragment() {
    companion object {
        const val SOFTWARE_TYPE_KEY = 10
        const val ACCESS_TYPE_KEY = 11
        const val COMPLIANCE_STATUS_KEY = 12
        const val OS_COMPATIBILITY_KEY = 13
    }

    private var _binding: FragmentSoftwareFilterBinding? = null
    /**
     * Non-null accessor over _binding; it throws if used while _binding is null, so it is only
     * valid between onCreateView and the view's destruction.
     */
    private val binding get() = _binding!!

    private val filterFragmentArgs: SoftwareFilterFragmentArgs by navArgs()
    /**
     * Scoped to the activity rather than this fragment, so the filter set here is still held after
     * this dialog closes.
     */
    private val softwareFilterViewModel: SoftwareFilterViewModel by activityViewModels()
    private lateinit var softwareTypeList: ArrayList<String>
    private lateinit var accessTypeList: ArrayList<String>
    private lateinit var complianceStatusList: ArrayList<String>
    private lateinit var osCompatibilityList: ArrayList<String>
    private lateinit var accessTypeAdapter: ArrayAdapter<String>
    private lateinit var softwareTypeAdapter: ArrayAdapter<String>
    private lateinit var complianceAdapter: ArrayAdapter<String>
    private lateinit var osCompatibilityAdapter: ArrayAdapter<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSoftwareFilterBinding.inflate(layoutInflater)
        // Phones show the title in the host toolbar, which requires the host to be an
        // ECRootActivity. Tablets round the dialog's corners and show the layout's own title
        // instead.
        if (!TabletUtils.isTablet(resources)) {
            (activity as ECRootActivity).setMasterToolBarText(getString(R.string.title_filter))
        } else {
            AlertDialogUtils.roundedCorner(this)
            binding.title.visibility = View.VISIBLE
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each criterion of the incoming filter may be null, meaning no value is chosen. A null
        // criterion leaves its field empty.
        val softwareFilter = filterFragmentArgs.softwareFilter
        val selectedSoftwareType = softwareFilter.softwareType
        if (selectedSoftwareType != null) {
            binding.softwareType.setText(requireContext().getLocalString(selectedSoftwareType.status))
        }
        val selectedAccessType = softwareFilter.accessType
        if (selectedAccessType != null) {
            binding.accessType.setText(selectedAccessType.status.getLocalString(requireContext()))
        }
        val selectedComplianceStatus = softwareFilter.complianceStatus
        if (selectedComplianceStatus != null) {
            binding.compStatus.setText(
                selectedComplianceStatus.status.getLocalString(
                    requireContext()
                )
            )
        }
        val selectedOsCompatibility = softwareFilter.osCompatibility
        if (selectedOsCompatibility != null) {
            binding.osCompatibilityAutoComplete.setText(requireContext().getLocalString(selectedOsCompatibility.status))
        }
        // Options are added in enum entry order, so the Nth dropdown item is the localized text of
        // the Nth entry. The same pattern is repeated for access type, compliance status and, in
        // initializeOSCompatibility, OS compatibility.
        softwareTypeList = ArrayList()
        SoftwareLicenseType.entries.map { softwareType ->
            softwareTypeList.add(requireContext().getLocalString(softwareType.status))
        }
        softwareTypeAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, softwareTypeList
        )
        binding.softwareType.setAdapter(softwareTypeAdapter)
        binding.selectSoftwareType.visibility = View.VISIBLE
        accessTypeList = ArrayList()
        SoftwareAccessType.entries.map { accessType ->
            accessTypeList.add(requireContext().getLocalString(accessType.status))
        }
        accessTypeAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, accessTypeList
        )
        binding.accessType.setAdapter(accessTypeAdapter)
        binding.selectAccessType.visibility = View.VISIBLE
        complianceStatusList = ArrayList()
        SoftwareComplianceStatus.entries.map { compStatus ->
            complianceStatusList.add(requireContext().getLocalString(compStatus.status))
        }
        complianceAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            complianceStatusList
        )
        binding.compStatus.setAdapter(complianceAdapter)
        binding.selectCompStatus.visibility = View.VISIBLE
        initializeOSCompatibility()
        // Selections are kept as display text, not as enum values, so the chosen entry is
        // recovered by comparing localized strings. Example: if the license field shows the text
        // of the second SoftwareLicenseType entry, find returns that entry. An empty field or text
        // that matches no entry gives null, which leaves that criterion unset.
        binding.apply.setOnClickListener {
            // Map the displayed texts back to their enum entries
            val softwareTypeStr = binding.selectSoftwareType.editText?.text.toString()
            val osCompatibilityStr = binding.selectOSCompatibilityStatus.editText?.text.toString()
            val accessTypeStr = binding.selectAccessType.editText?.text.toString()
            val compStatusStr = binding.selectCompStatus.editText?.text.toString()
            // find returns the first entry whose localized text is equal, so two entries that
            // share a translation resolve to the earlier one.
            val softwareType = SoftwareLicenseType.entries.find {
                it.status.getLocalString(requireContext()) == softwareTypeStr
            }
            val accessType = SoftwareAccessType.entries.find {
                it.status.getLocalString(requireContext()) == accessTypeStr
            }
            val compStatus = SoftwareComplianceStatus.entries.find {
                it.status.getLocalString(requireContext()) == compStatusStr
            }
            val osCompatibility = OSCompatability.entries.find {
                it.status.getLocalString(requireContext()) == osCompatibilityStr
            }
            // Arguments go in the order license type, access type, compliance status, then OS
            // compatibility.
            val filter = SoftwareFilter(softwareType, accessType, compStatus, osCompatibility)
            // The filter is published before navigating up, so it is already in the shared view
            // model when this screen is left.
            softwareFilterViewModel.updateFilter(filter)
            findNavController().navigateUp()
        }
        // Clearing resets only the text fields. The previously applied filter stays in the view
        // model unless Apply is pressed afterwards, which then publishes a filter with every
        // criterion null.
        binding.clearAll.setOnClickListener {
            binding.accessType.setText(null)
            binding.softwareType.setText(null)
            binding.compStatus.setText(null)
            binding.osCompatibilityAutoComplete.setText(null)
        }
    }

    /**
     * Fills the OS compatibility dropdown from OSCompatability entries in declaration order and
     * reveals its input layout. onViewCreated calls it after the other three dropdowns are set up
     * and before the button listeners are attached.
     */
    private fun initializeOSCompatibility() {
        osCompatibilityList = ArrayList()
        OSCompatability.entries.map { osCom ->
            osCompatibilityList.add(requireContext().getLocalString(osCom.status))
        }
        osCompatibilityAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            osCompatibilityList
        )
        binding.osCompatibilityAutoComplete.setAdapter(osCompatibilityAdapter)
        binding.selectOSCompatibilityStatus.visibility = View.VISIBLE
    }

    /**
     * Only delegates to the superclass. _binding is left as is here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

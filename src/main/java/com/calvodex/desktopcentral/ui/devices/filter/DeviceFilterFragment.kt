/*
 * Shows a device filter form that is prefilled from navigation arguments and shows only the
 * sections named in the passed filter options. It fills each dropdown from local enum values or
 * from server data requested through FilterFragmentViewModel. The licenseDetails and filterDetails
 * results are one-shot events, observed for the view's lifetime. The domain, branch office and
 * custom group choices live in local variables that the click, focus and button listeners capture.
 * Apply maps the shown texts back to enum values, builds a DeviceFilters and hands it to the
 * activity-scoped DeviceFilterViewModel before navigating up, while Clear All only resets the
 * form.
 */
package com.calvodex.desktopcentral.ui.devices.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.FragmentDeviceFilterBinding
import com.calvodex.desktopcentral.helper.filter.DeviceFilterProvider
import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import com.calvodex.desktopcentral.helper.ui.AppUtils
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.laaf.util.LaaFUtil
import com.calvodex.uem.module.config.enums.ConfigDetailExecGraphStatus
import com.calvodex.uem.module.inventory.helper.InventoryScanStatus
import com.calvodex.uem.module.inventory.helper.OSCompatability
import com.calvodex.uem.uisdk.base.dialog.AlertDialogUtils
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.tablet.TabletUtils

/**
 * On a tablet the layout becomes a rounded dialog with its own title; on a phone the host toolbar
 * shows the title instead.
 */
class DeviceFilterFragment : DialogFragment() {

    /**
     * Non-null view of _binding; reading it before onCreateView assigns _binding throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentDeviceFilterBinding? = null
    private val filterFragmentArgs: DeviceFilterFragmentArgs by navArgs()
    /**
     * Fragment-scoped, so its license and server-property requests and their results belong to
     * this screen alone.
     */
    private val viewModel: FilterFragmentViewModel by viewModels()

    /**
     * Activity-scoped, so the screen that opened this filter shares the same instance and can read
     * what Apply writes after navigateUp.
     */
    private val deviceFilters: DeviceFilterViewModel by activityViewModels()
    /**
     * Each lateinit list and adapter is assigned only when its section is initialised or its
     * server result arrives; reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var customGroupListAdapter: ArrayAdapter<String>
    private lateinit var customGroupList: ArrayList<String>

    private lateinit var domainListAdapter: ArrayAdapter<String>
    private lateinit var domainList: ArrayList<String>

    private lateinit var branchOfficeAdapter: ArrayAdapter<String>

    private lateinit var branchOfficeList: ArrayList<String>

    private lateinit var liveStatusList: ArrayList<String>
    private lateinit var liveStatusListAdapter: ArrayAdapter<String>

    private lateinit var osCompatabilityAdapter: ArrayAdapter<String>
    private lateinit var osCompatibilityList: ArrayList<String>

    private lateinit var licenseList: ArrayList<String>
    private lateinit var licenseAdapter: ArrayAdapter<String>

    private lateinit var scanStatusAdapter: ArrayAdapter<String>
    private lateinit var scanStatusList: ArrayList<String>

    private lateinit var configExecStatusList: ArrayList<String>
    private lateinit var configExecStatusAdapter: ArrayAdapter<String>



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceFilterBinding.inflate(layoutInflater)
            // The cast requires the host activity to be an ECRootActivity; any other host throws
            // ClassCastException on phones.
            if (!TabletUtils.isTablet(resources)) {
                (activity as ECRootActivity).setMasterToolBarText(getString(R.string.title_filter))
            }
        else {
            // Tablet branch: the dialog gets rounded corners and the in-layout title is shown,
            // since no host toolbar carries the title here.
            AlertDialogUtils.roundedCorner(this)
            binding.title.visibility = View.VISIBLE
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Declared var because the Apply handler reassigns it with the newly built filters.
        var argsDeviceFilters = filterFragmentArgs.deviceFilter
        val filterOption = filterFragmentArgs.deviceFilterOption
        // Each non-null argument prefills its field; a null argument leaves the field as the
        // layout defines it.
        argsDeviceFilters.domain?.let { domain ->
            binding.domainAutoComplete.setText(domain)
        }
        argsDeviceFilters.customGroupData?.let { customGroup ->
            binding.customGroupAutoComplete.setText(customGroup)
        }
        argsDeviceFilters.branchOffice?.let { branchOffice ->
            binding.branchOfficeAutoComplete.setText(branchOffice)
        }
        // Live status shows the raw statusName, while the OS compatibility and config status below
        // are localised, matching how their dropdown entries are built.
        argsDeviceFilters.liveStatus?.let { liveStatus ->
            binding.deviceLiveStatus.setText(liveStatus.statusName)
        }
        argsDeviceFilters.osCompatibility?.let { osCompatibility ->
            binding.osCompatibilityAutoComplete.setText(getLocalString(requireContext(), osCompatibility.status))
        }
        argsDeviceFilters.license?.let { license ->
            binding.licenseAutoComplete.setText(license)
        }
        argsDeviceFilters.configDetailExecStatus?.let{ configDetailExecStatus->
            binding.configStatusAutoComplete.setText(getLocalString(requireContext(), configDetailExecStatus.displayValue))
        }

        // One server call supplies domains, branch offices and custom groups together, so it is
        // made once if any of the three sections is requested.
        if ((filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.DOMAIN) || filterOption.deviceFilterOptions.contains(
                DeviceFilterProvider.DeviceFilterOptions.BRANCH_OFFICE
            ) || filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.CUSTOM_GROUPS))){
        viewModel.getFilters()
        }
        // Each section is made visible only when its option is listed in the passed filter
        // options.
        if(filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.DOMAIN))
        {
            binding.selectDomain.visibility = View.VISIBLE
        }
        if(filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.CUSTOM_GROUPS))
        {
            binding.selectCustomGroup.visibility=View.VISIBLE
        }
        if(filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.BRANCH_OFFICE))
        {
            binding.selectBranchOffice.visibility=View.VISIBLE
        }
        if(filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.CONFIG_DETAIL_EXEC_STATUS))
        {
            initializeConfigExecStatus()
        }
        if(filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.OS_COMPATIBILITY))
        {
            initializeOSCompatibility()
        }
        if(filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.SCAN_STATUS))
        {
            initializeScanStatus()
        }
        if(filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.LIVE_STATUS)){
            initializeLiveStatus()
        }
        // License names depend on a software id; without one no request is made and the license
        // section stays as laid out.
        if(filterOption.deviceFilterOptions.contains(DeviceFilterProvider.DeviceFilterOptions.LICENSE) && filterFragmentArgs.softwareId != null){
            // The explicit non-null assertion is needed because softwareId is re-read from
            // navArgs, so the preceding null check does not smart-cast it.
            viewModel.getLicenses(filterFragmentArgs.softwareId!!)
            binding.selectLicenseName.visibility = View.VISIBLE
        }
        // The event wrapper hands out its content once; the pair's first value is a success flag
        // and second.second carries the parsed body.
        viewModel.licenseDetails.observe(viewLifecycleOwner, Observer {
            val response = it.getContentIfNotHandled()
            response?.let {
                // Only success with a body fills the list; a failure flag, a missing body or a
                // null event all show the same license fetch error on the field.
                if (response.first){
                    val responseData = response.second.second
                    responseData?.let {
                        val temp = responseData.message_response.licenses
                        // Keeps just each license's name, so the dropdown shows and returns plain
                        // names, and Apply later reads that text directly.
                        licenseList = temp.map { it.license_name }.toCollection(ArrayList())
                        licenseAdapter = ArrayAdapter(
                            requireContext(),
                            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                            licenseList
                        )
                        binding.licenseAutoComplete.setAdapter(licenseAdapter)
                    } ?: kotlin.run {
                        binding.licenseAutoComplete.error = getString(R.string.filters_error_fetching_license)
                    }
                }
                else{
                    binding.licenseAutoComplete.error = getString(R.string.filters_error_fetching_license)
                }
            } ?: kotlin.run {
                binding.licenseAutoComplete.error = getString(R.string.filters_error_fetching_license)
            }
        })
        // Each of the three lists is handled on its own: a non-empty list gets an adapter, while a
        // null or empty list disables its field and replaces the hint.
        viewModel.filterDetails.observe(viewLifecycleOwner, Observer {
            val response = it.getContentIfNotHandled()
            response?.let {
                if (response.first){
                    val responseData = response.second.second
                    responseData?.let {
                        val tempList = responseData.message_response?.serverProperties?.custom_groups
                        // isNullOrEmpty covers both a missing serverProperties chain and an empty
                        // list, so either case disables the custom group field.
                        if (!tempList.isNullOrEmpty()) {
                            // The cast requires the parsed list to be an ArrayList; any other List
                            // implementation throws ClassCastException here.
                            customGroupList =
                                responseData.message_response?.serverProperties?.custom_groups as ArrayList<String>
                            customGroupListAdapter = ArrayAdapter(
                                requireContext(),
                                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                                customGroupList
                            )
                            binding.customGroupAutoComplete.setAdapter(customGroupListAdapter)
                        } else {
                            binding.selectCustomGroup.isEnabled = false
                            binding.customGroupAutoComplete.isEnabled = false
                            // The hint depends on connectivity checked at result time: offline
                            // shows the empty-groups text, online shows the fetch-error text.
                            if (!LaaFUtil.isNetworkAvailable(requireContext())) {
                                binding.selectCustomGroup.hint = null
                                binding.customGroupAutoComplete.hint =
                                    getString(R.string.filters_empty_groups)
                            } else {
                                binding.selectCustomGroup.hint = null
                                binding.customGroupAutoComplete.hint =
                                    getString(R.string.filters_error_fetching_groups)
                            }
                        }
                        val domain = responseData.message_response?.serverProperties?.domains

                        if (!domain.isNullOrEmpty()) {
                            // Same ArrayList requirement as the custom group list.
                            domainList = responseData.message_response?.serverProperties?.domains as ArrayList<String>
                            domainListAdapter = ArrayAdapter(
                                requireContext(),
                                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                                domainList
                            )
                            binding.domainAutoComplete.setAdapter(domainListAdapter)
                        } else {
                            binding.selectDomain.isEnabled = false
                            binding.domainAutoComplete.isEnabled = false
                            // For domains the offline case uses the shared no-network string from
                            // the UI SDK rather than a filters string.
                            if (!LaaFUtil.isNetworkAvailable(requireContext())) {
                                binding.selectDomain.hint = null
                                binding.domainAutoComplete.hint =
                                    getString(com.calvodex.uem.uisdk.R.string.error_no_network)
                            } else {
                                binding.selectDomain.hint = null
                                binding.domainAutoComplete.hint =
                                    getString(R.string.filters_error_fetching_domains)
                            }
                        }
                        val branchOffice =
                            responseData.message_response?.serverProperties?.branch_offices
                        if (!branchOffice.isNullOrEmpty()) {
                            // Same ArrayList requirement as the other two server lists.
                            branchOfficeList = responseData.message_response?.serverProperties?.branch_offices as ArrayList<String>
                            branchOfficeAdapter = ArrayAdapter(
                                requireContext(),
                                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                                branchOfficeList
                            )
                            binding.branchOfficeAutoComplete.setAdapter(branchOfficeAdapter)
                        } else {
                            binding.selectBranchOffice.isEnabled = false
                            binding.branchOfficeAutoComplete.isEnabled = false
                            // Branch offices follow the custom group pattern: offline shows the
                            // empty text and online shows the fetch error.
                            if (!LaaFUtil.isNetworkAvailable(requireContext())) {
                                binding.selectBranchOffice.hint = null
                                binding.branchOfficeAutoComplete.hint =
                                    getString(R.string.filters_empty_branch_office)
                            } else {
                                binding.selectBranchOffice.hint = null
                                binding.branchOfficeAutoComplete.hint =
                                    getString(R.string.filters_error_fetching_branch_office)
                            }
                        }
                    }
                }
                else{
                    // A failed fetch marks all three server-backed fields with errors, whether or
                    // not their sections are visible.
                    binding.customGroupAutoComplete.error = getString(R.string.filters_error_fetching_groups)
                    binding.domainAutoComplete.error = getString(R.string.filters_error_fetching_domains)
                    binding.branchOfficeAutoComplete.error = getString(R.string.filters_error_fetching_branch_office)
                }
            }
        })

        // Holds the confirmed custom group; only the argument, a dropdown pick or Clear All change
        // it, and Apply reads it instead of the field text.
        var customGroup: String? = null
        argsDeviceFilters.customGroupData?.let { customGroupData ->
            customGroup = customGroupData
            binding.customGroupAutoComplete.setText(customGroupData)
        }
        // getItemAtPosition returns the adapter's String entry, so a picked item replaces the
        // confirmed value exactly.
        binding.customGroupAutoComplete.setOnItemClickListener { parent, view, position, id ->
            customGroup = parent.getItemAtPosition(position) as String
        }

        // Losing focus restores the last selected value, discarding free text
        binding.customGroupAutoComplete.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus.not()) {
                    binding.customGroupAutoComplete.setText(customGroup)
                    UiUtils.hideKeyboard(requireActivity())
                }
            }

        // Confirmed domain, following the same rules as customGroup: typed text that is never
        // picked is never applied.
        var domain: String? = null
        argsDeviceFilters.domain?.let { domainData ->
            domain = domainData
            binding.domainAutoComplete.setText(domainData)
        }
        binding.domainAutoComplete.setOnItemClickListener { parent, view, position, id ->
            domain = parent.getItemAtPosition(position) as String
        }

        // On losing focus the field shows the confirmed domain again, or empties it when none is
        // set.
        binding.domainAutoComplete.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus.not()) {
                    binding.domainAutoComplete.setText(domain)
                    UiUtils.hideKeyboard(requireActivity())
                }
            }

        // Confirmed branch office, following the same rules as the other two server-backed fields.
        var branchOffice: String? = null
        argsDeviceFilters.branchOffice?.let { branchOfficeData ->
            branchOffice = branchOfficeData
            binding.branchOfficeAutoComplete.setText(branchOfficeData)
        }

        binding.branchOfficeAutoComplete.setOnItemClickListener { parent, view, position, id ->
            branchOffice = parent.getItemAtPosition(position) as String
        }

        // Restores the confirmed branch office when focus leaves, discarding free text as the
        // custom group field does.
        binding.branchOfficeAutoComplete.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus.not()) {
                    binding.branchOfficeAutoComplete.setText(branchOffice)
                    UiUtils.hideKeyboard(requireActivity())
                }
            }

        // Apply turns the visible texts back into typed filter values; a field whose lookup finds
        // no match contributes null.
        binding.apply.setOnClickListener {
            // If a text input layout has no edit text, the safe call yields null and toString()
            // gives the four-letter string "null", not an empty string.
            val deviceLiveStatus = binding.selectDeviceLiveStatus.editText?.text.toString()
            val osCompatibilityStatus = binding.selectOSCompatibilityStatus.editText?.text.toString()
            val licenseName = binding.selectLicenseName.editText?.text.toString()
            val scanStatus = binding.selectScanStatus.editText?.text.toString()
            val configStatus = binding.selectConfigStatus.editText?.text.toString()
            var liveStatus: LiveStatus? = null
            var osCompatibility: OSCompatability? = null
            var inventoryScanStatus: InventoryScanStatus? = null
            var configDetailExecGraphStatus: ConfigDetailExecGraphStatus? = null
            // Empty live status text skips the lookup and leaves liveStatus null.
            if(deviceLiveStatus.isNotEmpty()){
                liveStatus = LiveStatus.setLiveStatusByPlatform(deviceLiveStatus)
            }
            if(osCompatibilityStatus.isNotEmpty()){
                // Reverse lookup: each entry's status is localised and compared with the field
                // text; e.g. picking the dropdown entry built from entry X gives back X, and
                // unmatched text stays null.
                val found = OSCompatability.entries.any {
                    // The dropdown was built with the framework getLocalString, while this match
                    // uses AppUtils.getLocalString; a match needs both to give the same text.
                    AppUtils.getLocalString(it.status, requireContext()) == osCompatibilityStatus
                }
                if(found)
                {
                    osCompatibility = OSCompatability.entries.firstOrNull {
                        AppUtils.getLocalString(it.status, requireContext()) == osCompatibilityStatus
                    }
                }
            }

            // Runs with no emptiness check: the first entry whose localised display value equals
            // the field text wins, and no match gives null.
            configDetailExecGraphStatus = ConfigDetailExecGraphStatus.entries.firstOrNull { AppUtils.getLocalString(it.displayValue, requireContext()) == configStatus }

            // Scan status is matched the same way as OS compatibility, with
            // AppUtils.getLocalString used for both building and matching.
            val foundStatus = InventoryScanStatus.entries.any {
                AppUtils.getLocalString(it.status, requireContext()) == scanStatus
            }
            if(foundStatus){
                inventoryScanStatus = InventoryScanStatus.entries.firstOrNull {
                    AppUtils.getLocalString(it.status, requireContext()) == scanStatus
                }
            }


            // Positional arguments: the order must follow the DeviceFilters constructor, with
            // domain first and the config status last; licenseName is passed as raw text, even
            // when empty.
            val deviceFiltersData = DeviceFilters(
                domain,
                branchOffice,
                customGroup,
                liveStatus,
                osCompatibility,
                licenseName,
                inventoryScanStatus,
                configDetailExecGraphStatus
            )
            argsDeviceFilters = deviceFiltersData
            // Publishing to the shared view model before navigateUp means the previous screen can
            // read the new filter once it is shown again.
            deviceFilters.updateFilter(deviceFiltersData)
            findNavController().navigateUp()
        }
        // Clear All empties the fields and the three confirmed selections but does not publish
        // anything; the cleared state applies only after Apply.
        binding.clearAll.setOnClickListener {
            binding.customGroupAutoComplete.setText(null)
            binding.domainAutoComplete.setText(null)
            binding.branchOfficeAutoComplete.setText(null)
            binding.deviceLiveStatus.setText(null)
            binding.osCompatibilityAutoComplete.setText(null)
            binding.licenseAutoComplete.setText(null)
            binding.configStatusAutoComplete.setText(null)
            customGroup = null
            domain = null
            branchOffice = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Offers only supportedFilterList entries, localised with the same function that prefills the
     * field, so a prefilled value reads like a dropdown item.
     */
    private fun initializeConfigExecStatus(){
        configExecStatusList = ArrayList()
        for(status in ConfigDetailExecGraphStatus.supportedFilterList){
            configExecStatusList.add(getLocalString(requireContext(), status.displayValue))
        }
        configExecStatusAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            configExecStatusList
        )
        binding.configStatusAutoComplete.setAdapter(configExecStatusAdapter)
        binding.selectConfigStatus.visibility = View.VISIBLE
    }

    /**
     * NEUTRAL is left out of the choices, so it can only be chosen through text that happens to
     * match its localised status.
     */
    private fun initializeOSCompatibility(){
        osCompatibilityList = ArrayList()
        for(status in OSCompatability.entries){
            if(status != OSCompatability.NEUTRAL){
               osCompatibilityList.add(getLocalString(requireContext(), status.status))
            }
        }
        osCompatabilityAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            osCompatibilityList
        )
        binding.osCompatibilityAutoComplete.setAdapter(osCompatabilityAdapter)
        binding.selectOSCompatibilityStatus.visibility = View.VISIBLE
    }
    /**
     * Uses raw statusName values, matching the prefill text; Apply passes this text unchanged to
     * LiveStatus.setLiveStatusByPlatform.
     */
    private fun initializeLiveStatus(){
        liveStatusList = ArrayList()
        for(status in LiveStatus.entries){
            liveStatusList.add(status.statusName)
        }
        liveStatusListAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            liveStatusList
        )
        binding.deviceLiveStatus.setAdapter(liveStatusListAdapter)
        binding.selectDeviceLiveStatus.visibility = View.VISIBLE
    }
    /**
     * Every InventoryScanStatus entry is offered, localised with AppUtils.getLocalString, the same
     * function Apply uses for matching.
     */
    private fun initializeScanStatus(){
        scanStatusList = ArrayList()
        for(status in InventoryScanStatus.entries){
            scanStatusList.add(AppUtils.getLocalString(status.status, requireContext()))
        }
        scanStatusAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            scanStatusList
        )
        binding.scanStatusAutoComplete.setAdapter(scanStatusAdapter)
        binding.selectScanStatus.visibility = View.VISIBLE
    }

    /**
     * One distinct integer constant per filter kind, numbered from 11 to 18.
     */
    companion object{
        const val DOMAIN_KEY = 11
        const val CUSTOM_GROUP_KEY = 12
        const val BRANCH_OFFICE_KEY = 13
        const val LIVE_STATUS_KEY = 14
        const val OS_COMPATIBILITY_KEY = 15
        const val LICENSE_KEY = 16
        const val SCAN_STATUS_KEY = 17
        const val CONFIG_EXEC_STATUS_KEY = 18
    }
}

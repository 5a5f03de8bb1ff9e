/*
 * Shows a filter screen whose visible dropdowns depend on a mode and group id passed in the
 * arguments, prefilled from an MDMFilters also passed in. On apply, the text of every dropdown is
 * read back and mapped to enum values to build a new MDMFilters. That result goes either to the
 * caller as a fragment result under REQUEST_KEY with the key "Filters", or to the activity-scoped
 * FilterViewModel keyed by mode, and the screen then navigates up. The view binding exists only
 * between onCreateView and onDestroyView, so every setup and listener touches it only inside that
 * window.
 */
package com.calvodex.uem.mdmcore.inventory.filter

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentFilterBinding
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes

class FilterFragment : Fragment() {

    private var _binding: FragmentFilterBinding? = null
    /**
     * Throws if read while _binding is null, which is before onCreateView or after onDestroyView.
     */
    private val binding: FragmentFilterBinding get() = _binding!!

    /**
     * Scoped to the activity, so the result set here is still held after this fragment is popped.
     */
    private val filterViewModel: FilterViewModel by activityViewModels()

    private lateinit var platformAdapter: ArrayAdapter<String>
    private lateinit var deviceTypeAdapter: ArrayAdapter<String>
    private lateinit var unassignedDeviceTypeAdapter: ArrayAdapter<String>
    private lateinit var userTypeAdapter: ArrayAdapter<String>
    private lateinit var groupTypeAdapter: ArrayAdapter<String>
    /**
     * Together with filterType, this id decides whether GROUP_DETAIL and ADD_MEMBER_LIST show
     * device fields or user fields.
     */
    private val groupTypeId: String? get() = arguments?.getString("groupId")
    /**
     * Bundle.getInt returns 0 for a missing key, so the ADD_MEMBER_LIST fallback applies only when
     * arguments itself is null.
     */
    private val filterType: FilterType
        get() = FilterType.fromId(
            arguments?.getInt("filterId") ?: FilterType.ADD_MEMBER_LIST.id
        )
    /**
     * Re-reads the arguments on every access, and falls back to an empty MDMFilters when there are
     * no arguments or no "filter" entry.
     */
    private val currentFilters: MDMFilters
        get() {
            val args = arguments
            // API 33 added the typed getParcelable overload; older releases must use the untyped,
            // deprecated one.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args?.getParcelable(
                    "filter",
                    MDMFilters::class.java
                ) ?: MDMFilters()
            } else {
                @Suppress("DEPRECATION") args?.getParcelable("filter") ?: MDMFilters()
            }
        }

    companion object {
        const val REQUEST_KEY = "FilterFragment_REQUEST_KEY"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The third argument is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentFilterBinding.inflate(inflater, container, false)
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.mdm_common_filters))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val initialFilters = currentFilters
        setupFilterInputs(initialFilters)
        binding.apply.setOnClickListener {
            // Fields hidden by setupFilterInputs are read too; they were never prefilled, so they
            // normally give empty text and a null filter value.
            val platformText = binding.selectPlatform.editText?.text.toString()
            val deviceTypeText = binding.selectDeviceType.editText?.text.toString()
            val unassignedText = binding.selectUnassignedDeviceType.editText?.text.toString()
            val userTypeText = binding.selectUserType.editText?.text.toString()
            val groupTypeText = binding.selectGroupType.editText?.text.toString()

            // Empty text becomes null, meaning no filter on that field; the unassigned value is
            // kept as the raw "true" or "false" string rather than mapped to an enum.
            val mdmFilters = MDMFilters(
                platform = if (platformText.isEmpty()) null
                else MDMEnumTypes.DevicePlatformType.setPlatformType(platformText),

                deviceType = if (deviceTypeText.isEmpty()) null
                else MDMEnumTypes.DeviceType.setDeviceType(deviceTypeText),

                unassignedDeviceType = unassignedText.ifEmpty { null },

                user = if (userTypeText.isEmpty()) null
                else MDMEnumTypes.UserType.getUserTypeByName(userTypeText),

                groupType = if(groupTypeText.isNotEmpty()) MDMEnumTypes.GroupType.getGroupTypeByName(groupTypeText) else null
            )

            // These three modes return the result directly to the screen that opened this one;
            // every other mode goes through the shared view model, keyed by filterType.
            if (filterType == FilterType.ADD_MEMBER_LIST ||
                filterType == FilterType.USER ||
                filterType == FilterType.ASSOCIATED_GROUP
            ) {
                setFragmentResult(REQUEST_KEY, bundleOf("Filters" to mdmFilters))
            } else {
                filterViewModel.setFilterResult(filterType, mdmFilters)
            }
            // Runs after the result is delivered, so the caller finds it once it resumes.
            findNavController().navigateUp()
        }

        // Only empties the inputs; nothing is applied until the user presses apply.
        binding.clearAll.setOnClickListener {
            binding.platformAutoComplete.setText(null)
            binding.deviceTypeAutoComplete.setText(null)
            binding.unassignedDeviceTypeAutoComplete.setText(null)
            binding.userTypeAutoComplete.setText(null)
            binding.groupTypeAutoComplete.setText(null)
        }
    }

    /**
     * The first matching branch wins, so ASSOCIATED_GROUP and USER ignore the group id. For
     * example, GROUP_DETAIL with the DEVICE_GROUP id shows platform, device type and unassigned,
     * while GROUP_DETAIL whose id matches neither group falls through to platform only.
     */
    private fun setupFilterInputs(initialFilters: MDMFilters) {
        val isUserMap = groupTypeId == MDMEnumTypes.GroupType.USER_GROUP.groupId
        val isDeviceMap = groupTypeId == MDMEnumTypes.GroupType.DEVICE_GROUP.groupId

        when {
            filterType == FilterType.ASSOCIATED_GROUP -> {
                binding.selectGroupType.visibility = View.VISIBLE
                setupGroupTypeAdapter(initialFilters)
            }

            filterType == FilterType.USER -> {
                binding.selectUserType.visibility = View.VISIBLE
                setupUserTypeAdapter(initialFilters)
            }

            isDeviceMap && (filterType == FilterType.GROUP_DETAIL || filterType == FilterType.ADD_MEMBER_LIST) -> {
                binding.selectPlatform.visibility = View.VISIBLE
                binding.selectDeviceType.visibility = View.VISIBLE
                binding.selectUnassignedDeviceType.visibility = View.VISIBLE
                setupPlatformAdapter(initialFilters)
                setupDeviceTypeAdapter(initialFilters)
                setupUnassignedAdapter(initialFilters)
            }

            isUserMap && (filterType == FilterType.GROUP_DETAIL || filterType == FilterType.ADD_MEMBER_LIST) -> {
                binding.selectUserType.visibility = View.VISIBLE
                setupUserTypeAdapter(initialFilters)
            }

            else -> {
                binding.selectPlatform.visibility = View.VISIBLE
                setupPlatformAdapter(initialFilters)
            }
        }
    }

    private fun setupGroupTypeAdapter(mdmFilters: MDMFilters) {
        // AD_GROUP is left out, so it can never be picked or sent back.
        val list = MDMEnumTypes.GroupType.entries
            .filter { it != MDMEnumTypes.GroupType.AD_GROUP }
            .map { it.groupName }
        groupTypeAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            list
        )
        // Passing false sets the text without filtering the list or opening the dropdown, so the
        // prefill does not pop up the suggestions.
        mdmFilters.groupType?.let {
            binding.groupTypeAutoComplete.setText(it.groupName, false)
        }

        binding.groupTypeAutoComplete.setAdapter(groupTypeAdapter)
    }

    /**
     * The labels come from string resources and are mapped back by setPlatformType on apply, so a
     * prefilled platformName survives a round trip only when it equals one of these labels.
     */
    private fun setupPlatformAdapter(mdmFilters: MDMFilters) {
        val list = arrayListOf(
            getString(R.string.mdm_platform_type_android),
            getString(R.string.mdm_platform_type_ios),
            getString(R.string.mdm_search_platform_windows),
            getString(R.string.mdm_platform_type_chrome)
        )
        platformAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            list
        )

        mdmFilters.platform?.let {
            binding.platformAutoComplete.setText(it.platformName, false)
        }

        binding.platformAutoComplete.setAdapter(platformAdapter)
    }

    private fun setupDeviceTypeAdapter(mdmFilters: MDMFilters) {
        val list = arrayListOf(
            MDMEnumTypes.DeviceType.SMARTPHONE.deviceTypeValue,
            MDMEnumTypes.DeviceType.TABLET.deviceTypeValue,
            MDMEnumTypes.DeviceType.LAPTOP.deviceTypeValue,
            MDMEnumTypes.DeviceType.DESKTOP.deviceTypeValue,
            MDMEnumTypes.DeviceType.TV.deviceTypeValue
        )
        deviceTypeAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            list
        )
        mdmFilters.deviceType?.let {
            binding.deviceTypeAutoComplete.setText(it.deviceTypeValue, false)
        }

        binding.deviceTypeAutoComplete.setAdapter(deviceTypeAdapter)
    }

    private fun setupUnassignedAdapter(mdmFilters: MDMFilters) {
        // Whichever entry is chosen is stored as-is in unassignedDeviceType.
        val list = arrayListOf("true", "false")
        unassignedDeviceTypeAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            list
        )
        // The lambda parameter is unused; the value is read again from mdmFilters.
        mdmFilters.unassignedDeviceType?.let { _ ->
            binding.unassignedDeviceTypeAutoComplete.setText(mdmFilters.unassignedDeviceType, false)
        }

        binding.unassignedDeviceTypeAutoComplete.setAdapter(unassignedDeviceTypeAdapter)
    }

    private fun setupUserTypeAdapter(mdmFilters: MDMFilters) {
        // Every UserType entry is offered, in declaration order.
        val list = MDMEnumTypes.UserType.values().map { it.userType }
        userTypeAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            list
        )

        mdmFilters.user?.let {
            binding.userTypeAutoComplete.setText(it.userType, false)
        }
        binding.userTypeAutoComplete.setAdapter(userTypeAdapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy, so the fragment does not keep it
        // alive while it sits on the back stack.
        _binding = null
    }
}

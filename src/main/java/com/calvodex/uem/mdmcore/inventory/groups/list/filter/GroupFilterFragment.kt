/*
 * Lets the user pick a group type for the group list and hands the choice back to the previous
 * screen. The starting filter comes from the fragment arguments, and the dropdown offers every
 * GroupType name except AD_GROUP. Apply sends an updated MDMFilters copy as a fragment result
 * under REQUEST_KEY, then navigates up. The view binding is usable only between onCreateView and
 * onDestroyView.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list.filter

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentFilterBinding
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes

class GroupFilterFragment : Fragment() {

    private var _binding: FragmentFilterBinding? = null
    private val binding get() = _binding!!

    companion object {

        /**
         * Callers listen on this key, and the result bundle holds the filters under "Filters".
         */
        const val REQUEST_KEY = "GroupFilterFragment_REQUEST_KEY"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFilterBinding.inflate(inflater, container, false)
        return binding.root.also {
            // The toolbar title is set only when a root activity config is registered.
            MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(
                null, getString(R.string.filter)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            selectGroupType.visibility = View.VISIBLE
            var filters = resolveFiltersFromArguments()
            // Prefills the field so that reopening the screen shows the active group type.
            filters.groupType?.let { groupTypeAutoComplete.setText(it.groupName) }
            val groupTypeAdapter = ArrayAdapter(
                requireContext(), android.R.layout.simple_spinner_dropdown_item,
                MDMEnumTypes.GroupType.entries.filter { it != MDMEnumTypes.GroupType.AD_GROUP }
                    .map { it.groupName })
            groupTypeAutoComplete.setAdapter(groupTypeAdapter)
            apply.setOnClickListener {
                // Only groupType changes, and the other MDMFilters fields carry over from the
                // arguments. The typed text is mapped back to a GroupType by its name.
                filters = filters.copy(
                    groupType = MDMEnumTypes.GroupType.getGroupTypeByName(
                        groupTypeAutoComplete.text.toString()
                    )
                )
                setFragmentResult(REQUEST_KEY, bundleOf("Filters" to filters))
                findNavController().navigateUp()
            }
            // Clears only the text, and nothing is sent until Apply is pressed.
            clearAll.setOnClickListener { groupTypeAutoComplete.setText(null) }
        }
    }

    /**
     * Tries "filter" first, then "deviceFilters", and falls back to a default MDMFilters when
     * there are no arguments or neither key holds one. API 33 and above use the typed
     * getParcelable, and older versions use the deprecated call with a safe cast.
     */
    private fun resolveFiltersFromArguments(): MDMFilters {
        return arguments?.let {
            val filters = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "filter", MDMFilters::class.java
                )
            } else {
                @Suppress("DEPRECATION") it.getParcelable<Parcelable>(
                    "filter"
                ) as? MDMFilters
            }
            filters ?: (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "deviceFilters", MDMFilters::class.java
                )
            } else {
                @Suppress("DEPRECATION") it.getParcelable<Parcelable>(
                    "deviceFilters"
                ) as? MDMFilters
            })
        } ?: MDMFilters()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

}

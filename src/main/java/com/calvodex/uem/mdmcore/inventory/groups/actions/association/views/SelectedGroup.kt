/*
 * Shows the activity-shared selection of GroupAssociationViewModel as a list. The adapter starts
 * from the current set, and an observer pushes each later change to it. A tap calls removeGroup,
 * and its update comes back to the list through that same observer.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.association.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calvodex.uem.mdmcore.databinding.FragmentListWithSearchComponentBinding
import com.calvodex.uem.mdmcore.inventory.groups.actions.association.GroupAssociationViewModel
import com.calvodex.uem.mdmcore.inventory.groups.actions.association.views.adapter.SelectedGroupAdapter

/**
 * The association pager's last tab: the groups picked so far. Tapping one takes it out of the
 * selection.
 */
class SelectedGroup : Fragment() {

    private var _binding: FragmentListWithSearchComponentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val viewModel: GroupAssociationViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListWithSearchComponentBinding.inflate(inflater, container, false)
        binding.searchContainer.visibility = View.GONE
        val adapter = SelectedGroupAdapter(viewModel.selectedGroup.value) { viewModel.removeGroup(it) }
        binding.itemList.adapter = adapter
        // Observing with the view's lifecycle drops this observer when the view is destroyed; a
        // null selection is shown as empty.
        viewModel.selectedGroup.observe(viewLifecycleOwner) { adapter.updateGroups(it ?: mutableSetOf()) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/*
 * Shows the activity-shared profile selection of ProfileAssociationViewModel. The adapter starts
 * from the current set, and an observer pushes each later change. A tap calls removeProfile, whose
 * repost reaches the list through that observer.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.association.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calvodex.uem.mdmcore.databinding.FragmentListWithSearchComponentBinding
import com.calvodex.uem.mdmcore.inventory.profiles.association.ProfileAssociationViewModel
import com.calvodex.uem.mdmcore.inventory.profiles.association.views.adapter.SelectedProfileAdapter

/**
 * The association pager's last tab: the profiles picked so far. Tapping one takes it out of the
 * selection.
 */
class SelectedProfile : Fragment() {

    private var _binding: FragmentListWithSearchComponentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val viewModel: ProfileAssociationViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListWithSearchComponentBinding.inflate(inflater, container, false)
        // The list-with-search layout is reused here, with its search hidden.
        binding.searchContainer.visibility = View.GONE
        val adapter = SelectedProfileAdapter(viewModel.selectedProfile.value) { viewModel.removeProfile(it) }
        binding.itemList.adapter = adapter
        // Bound to the view's lifecycle so the observer goes away with the view; a null selection
        // shows as empty.
        viewModel.selectedProfile.observe(viewLifecycleOwner) { adapter.updateProfiles(it ?: mutableSetOf()) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/*
 * Decodes the profile from its navigation argument and shows its rows at once, with a progress
 * indicator. It then asks the fragment-scoped ProfileDetailViewModel for the server's details. A
 * collector on detailStateFlow, tied to the view's lifecycle, skips null states. On the first
 * non-null state it hides the progress and rebuilds the rows with the server's profile name.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentKeyValueListBinding
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * One profile of a group or device (the profile arrives as JSON in the arguments): its name,
 * version and platform, with the name the server reports once the details have loaded.
 */
class ProfileDetailFragment : Fragment() {

    private val viewModel: ProfileDetailViewModel by viewModels()
    private val safeArgs: ProfileDetailFragmentArgs by navArgs()
    private var _binding: FragmentKeyValueListBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentKeyValueListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // kotlinx.serialization decodes the argument; a malformed string throws here.
        val profile = Utilities.json.decodeFromString(ProfileObject.serializer(), safeArgs.profile)
        (context as? AppCompatActivity)?.supportActionBar?.title = profile.name
        val adapter = KeyValueListAdapter()
        binding.recyclerView.adapter = adapter
        adapter.setKeyValueList(rows(profile, null))
        binding.emptyView.progressLayout.visibility = View.VISIBLE
        // Runs on every view creation, so returning to this screen loads the details again.
        viewModel.getProfileData(profile, safeArgs.groupOrDeviceID)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.detailStateFlow.collectLatest { state ->
                state ?: return@collectLatest
                binding.emptyView.progressLayout.visibility = View.GONE
                // Each state rebuilds the whole list; only the name row can differ from the first
                // draw.
                adapter.setKeyValueList(rows(profile, state.first.first?.profileName))
            }
        }
    }

    /**
     * The server's name is preferred, then the argument's, then "--"; the other rows use only the
     * argument.
     */
    private fun rows(profile: ProfileObject, serverName: String?) = listOf(
        KeyValueListItem(key = getString(R.string.name), value = serverName ?: profile.name ?: "--"),
        KeyValueListItem(key = getString(R.string.mdm_profile_version), value = profile.version ?: "--"),
        KeyValueListItem(key = getString(R.string.mdm_profile_platform), value = profile.platformTypeEnum?.platformName ?: "--")
    )

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone but the fragment may live on, so the binding is released here.
        _binding = null
    }
}

/*
 * Hosts a tabbed pager for picking groups to associate with the group or device named in the
 * arguments, and submits that choice through an activity-scoped view model. Other fragments of the
 * same activity therefore see the same state. onCreateView hands the id to the view model before
 * any page is built. onViewCreated then wires the pager, tabs, back handling and two observers:
 * one restyles and counts the associate button from the current selection, and the other reacts to
 * the association result. The view model is reset on back, on success and when the view is
 * destroyed, so the next visit starts clean.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.association

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.mdmcore.databinding.FragmentAssociationBinding
import com.calvodex.uem.mdmcore.inventory.groups.actions.association.stateadapter.GroupAssociationStateAdapter
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType

class GroupAssociationViewPagerFragment : Fragment() {

    private var _binding: FragmentAssociationBinding? = null
    /**
     * A missing argument falls back to an empty string, so the title and id are never null.
     */
    private val groupOrDeviceName by lazy { arguments?.getString("groupOrDeviceName") ?: "" }
    private val groupId: String by lazy { arguments?.getString("groupId") ?: "" }
    private val viewModel: GroupAssociationViewModel by activityViewModels()
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentAssociationBinding.inflate(inflater, container, false)
        (context as AppCompatActivity).supportActionBar?.title = groupOrDeviceName
        viewModel.setGroupOrDeviceID(groupId)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.associateBtn.text = SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdm_associate_groups)
        binding.detailViewPager.adapter = GroupAssociationStateAdapter(this)
        binding.emptyViewGroupDetail.progressLayout.visibility = View.GONE
        // Tied to viewLifecycleOwner, so the callback is removed with the view; resetting before
        // navigating up keeps this selection out of the next visit.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.resetValues()
                    findNavController().navigateUp()
                }
            })

        viewModel.selectedGroup.observe(viewLifecycleOwner) {
            it?.let {
                // An empty selection greys the button and shows the label without a count.
                if (it.isEmpty()) {
                    binding.associateBtn.text = SharedRes.getLocalString(MDMFWResHub.strings.mdm_associate_groups).toString()
                    binding.associateBtn.isClickable = false
                    binding.associateBtn.setTextColor(resources.getColor(R.color.dark_grey, null))
                    binding.associateBtn.setBackgroundResource(R.drawable.grey_bg_action_btn_indicator)
                } else {
                    binding.associateBtn.isClickable = true
                    // The label carries the selection size, for example three selected groups give
                    // the label followed by "(3)".
                    binding.associateBtn.text =
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdm_associate_groups
                        ) + "(" + it.size + ")"
                    binding.associateBtn.setTextColor(resources.getColor(R.color.white, null))
                    binding.associateBtn.setBackgroundResource(R.drawable.blue_bg_action_btn_indicator)

                }
            }
        }

        binding.associateBtn.setOnClickListener {
            // Showing progress hides the button, so it cannot be tapped again while the request
            // runs.
            showActionProgress(true)
            viewModel.associateGroup()
        }

        // The result arrives as a success and error pair; a null value (as after a reset) is
        // ignored.
        viewModel.associateGroup.observe(viewLifecycleOwner) {
            it?.let {
                showActionProgress(false)
                val (successResponse, errorModel) = it
                if (successResponse != null) {
                    showMessage(
                        getString(com.calvodex.uem.mdmcore.R.string.mdm_associate_group_success),
                        SnackBarType.SUCCESS
                    )
                    // The shared values are cleared right away, before the delayed navigation.
                    viewModel.resetValues()
                    // Go back once the success message has had time to show
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            // The fragment may have been removed during the 3000 ms wait, and
                            // navigating from a detached fragment would fail.
                            if (isAdded) {
                                findNavController().navigateUp()
                            }
                        }, 3000
                    )

                } else if (errorModel != null) {
                    showMessage(getString(com.calvodex.uem.mdmcore.R.string.mdm_associate_group_failed), SnackBarType.ERROR)
                }
            }
        }

        binding.detailViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Publishes the visible tab index so other observers of the shared view model can
                // tell which page is showing.
                viewModel.fragmentShown.value = position
            }
        })

        // Tab titles follow position: 0 is available groups, 1 is associated groups, and any later
        // position is selected groups.
        TabLayoutMediator(binding.detailTabLayout, binding.detailViewPager) { tab, pos ->
            tab.text = when (pos) {
                0 -> SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdm_group_association_available_groups).toString()
                1 -> SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdm_group_association_associated_groups).toString()
                else -> SharedRes.getLocalString(requireContext(), MDMFWResHub.strings.mdm_group_association_selected_groups).toString()
            }
        }.attach()
    }

    private fun showActionProgress(toShow: Boolean) {
        binding.progressBar.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.associateBtn.visibility = if (toShow) View.GONE else View.VISIBLE
    }

    private fun showMessage(message: String, type: SnackBarType) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            binding.root,
            message,
            type
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears shared state on every exit path, including ones that skip the back callback; the
        // binding is dropped afterwards.
        viewModel.resetValues()
        _binding = null
    }

}

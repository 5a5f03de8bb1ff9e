/*
 * Shows a tabbed pager where a user picks profiles to associate with one group or device, and
 * submits the association. Arguments give the display name, the id and a source point, and
 * onCreateView pushes the last two into an activity-scoped view model. onViewCreated then wires
 * the flow: the selected-profile list enables the associate button, a click asks AuthManager to
 * authenticate, a successful check calls associateProfiles, and the associateProfile result
 * produces a snackbar, an analytics event and, on success, a delayed navigate-up. Because the view
 * model outlives this fragment, its values are reset on back press, on success and in
 * onDestroyView.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.association

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentAssociationBinding
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.mdmcore.inventory.profiles.association.stateadapter.ProfileAssociationStateAdapter
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.R as MDMRes
import com.calvodex.uem.uisdk.R as UiRes
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.snackbar.CommonSnackBarData
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProfileAssociationViewPagerFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, where it is set back to
     * null.
     */
    private var _binding: FragmentAssociationBinding? = null
    /**
     * Throws a NullPointerException if read outside that window, so only view-lifecycle code may
     * use it.
     */
    private val binding get() = _binding!!

    /**
     * Falls back to an empty title when the arguments bundle or the key is missing.
     */
    private val groupOrDeviceName by lazy {
        arguments?.getString("groupOrDeviceName") ?: ""
    }

    /**
     * An empty string is passed on to the view model when the id argument is absent.
     */
    private val groupId by lazy {
        arguments?.getString("groupId") ?: ""
    }

    /**
     * Bundle.getInt already returns 0 for a missing key, so the elvis default only covers a null
     * arguments bundle.
     */
    private val sourcePointId by lazy {
        arguments?.getInt("sourcePoint") ?: 0
    }

    /**
     * Shared with every fragment of the host activity, so values written here survive after this
     * fragment is gone unless reset.
     */
    private val viewModel: ProfileAssociationViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAssociationBinding.inflate(inflater, container, false)
        (context as AppCompatActivity).supportActionBar?.title = groupOrDeviceName
        // Source point and id are set before any page or observer reads the view model.
        viewModel.setSourcePoint(ProfileSourcePoint.fromId(sourcePointId))
        viewModel.setGroupOrDeviceID(groupId)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Keeps the existing left, top and right padding and replaces only the bottom padding
            // with the system-bar inset.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
            windowInsets
        }

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // A view holds one insets listener, so this one takes the place of the listener set in
        // onViewCreate on the same root. It pads the button container by the bottom inset plus
        // spacing, for example 48 px + 16 px = 64 px.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottom = systemBars.bottom + resources.getDimensionPixelSize(R.dimen.spacing_normal)
            binding.associateBtnContainer.setPadding(
                binding.associateBtnContainer.paddingLeft,
                binding.associateBtnContainer.paddingTop,
                binding.associateBtnContainer.paddingRight,
                bottom

            )
            // Returning the insets unconsumed lets child views still receive them.
            windowInsets
        }

        binding.detailViewPager.adapter = ProfileAssociationStateAdapter(this)
        binding.emptyViewGroupDetail.progressLayout.visibility = View.GONE

        // Enabled from the start and tied to viewLifecycleOwner, so it is removed with the view.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Clears the shared view-model state before leaving, so the next visit starts
                // empty.
                viewModel.resetValues()
                findNavController().navigateUp()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // A null list is ignored. An empty list shows the plain label in grey and stops clicks. A
        // list of 3 shows the label followed by "(3)" in white on blue.
        viewModel.selectedProfile.observe(viewLifecycleOwner) { selectedList ->

            if (selectedList != null) {
                if (selectedList.isEmpty()) {
                    binding.associateBtn.text = getString(MDMRes.string.mdm_associate_profile)
                    binding.associateBtn.isClickable = false
                    binding.associateBtn.setTextColor(
                        resources.getColor(
                            UiRes.color.dark_grey,
                            null
                        )
                    )
                    binding.associateBtn.setBackgroundResource(UiRes.drawable.grey_bg_action_btn_indicator)
                } else {
                    binding.associateBtn.isClickable = true
                    binding.associateBtn.text =
                        getString(MDMRes.string.mdm_associate_profile) + "(${selectedList.size})"
                    binding.associateBtn.setTextColor(
                        resources.getColor(
                            UiRes.color.white,
                            null
                        )
                    )
                    binding.associateBtn.setBackgroundResource(UiRes.drawable.blue_bg_action_btn_indicator)
                }
            }



        }

        binding.associateBtn.setOnClickListener {

            // Authentication needs the persistence helper. Without it, an internal-error message
            // is shown and nothing is submitted.
            val localPersistenceHelper = MDMCoreBuilder.localPersistenceHelper
            if (localPersistenceHelper == null) {
                val errorMsg = getString(
                    CommonSnackBarData.INTERNAL_ERROR.snackBarMessage
                )
                SecurityUiHelper.handleAuthError(
                    errorMsg,
                    binding.root
                )
                return@setOnClickListener
            }


            // On success the click is tracked under the devices or groups category, the progress
            // bar replaces the button, and the view model starts the association. An auth error
            // only shows its message.
            AuthManager.authenticateUser(
                requireActivity(),
                localPersistenceHelper,
                MDMCoreBuilder.isDemo,
                true,
                isAppLockConfigured = MDMCoreBuilder.isAppLockConfigured(),
                onNoAppLockConfigured = {

                    MDMCoreBuilder.startAppLockActivity?.invoke(requireActivity())
                },
                onAuthSuccess = {
                    //auth success
                    if (ProfileSourcePoint.fromId(sourcePointId) == ProfileSourcePoint.DEVICES) {
                        TrackingService.addEvent(
                            "Device_Mgmt_Devices",
                            "Associate_Profile_Action_Initiated"
                        )
                    } else {
                        TrackingService.addEvent(
                            "Groups",
                            "Associate_Profile_Action_Initiated"
                        )
                    }


                    showActionProgress(true)
                    viewModel.associateProfiles()

                },
            ) { error ->
                SecurityUiHelper.handleAuthError(
                    error.errorMsg,
                    binding.root
                )
            }
        }

        // The result is a pair of success and failure. Any non-null result hides the progress bar.
        // Success wins when both parts are set. When both are null, nothing else happens.
        viewModel.associateProfile.observe(viewLifecycleOwner) {

            if (it != null) {

                showActionProgress(false)

                val success = it.first
                val failure = it.second

                if (success != null) {
                    //success
                    if (ProfileSourcePoint.fromId(sourcePointId) == ProfileSourcePoint.DEVICES) {
                        TrackingService.addEvent(
                            "Device_Mgmt_Devices",
                            "Associate_Profile_Action_Success"
                        )
                    } else {
                        TrackingService.addEvent(
                            "Groups",
                            "Associate_Profile_Action_Success"
                        )
                    }

                    showMessage(
                        getLocalString(MDMFWResHub.strings.mdm_associate_profile_success),
                        SnackBarType.SUCCESS
                    )
                    // Resets the shared state right away. Navigation waits 2000 ms so the snackbar
                    // can be seen.
                    viewModel.resetValues()
                    // Running in the view's lifecycle scope cancels the delay if the view is
                    // destroyed, and isAdded guards against navigating from a detached fragment.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(2000)
                        if (isAdded)
                            findNavController().navigateUp()
                    }

                } else {
                    // failure
                    if (failure != null) {
                        if (ProfileSourcePoint.fromId(sourcePointId) == ProfileSourcePoint.DEVICES) {
                            // The server's error text is attached as the "Error" value of the
                            // failure event.
                            TrackingService.addEventWithMap(
                                "Device_Mgmt_Devices",
                                "Associate_Profile_Action_Failure",
                                hashMapOf("Error" to failure.serverError.actualError)
                            )
                        } else {
                            TrackingService.addEventWithMap(
                                "Groups",
                                "Associate_Profile_Action_Failure",
                                hashMapOf("Error" to failure.serverError.actualError)
                            )
                        }
                        showMessage(
                            getLocalString(MDMFWResHub.strings.mdm_associate_profile_failed),
                            SnackBarType.ERROR
                        )
                    }
                }

            }


        }


        binding.detailViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Publishes the visible tab index, 0, 1 or 2, to the view model each time the page
                // changes.
                viewModel.fragmentShown.value = position

            }
        })
        // Tab 0 is labelled available, tab 1 associated, and any higher index selected profiles.
        TabLayoutMediator(
            binding.detailTabLayout,
            binding.detailViewPager
        ) { tab, position ->
            tab.text = when (position) {
                0 -> getLocalString(MDMFWResHub.strings.mdm_profile_association_available_profiles)
                1 -> getLocalString(MDMFWResHub.strings.mdm_profile_association_associated_profiles)
                else -> {
                    getLocalString(MDMFWResHub.strings.mdm_profile_association_selected_profiles)
                }
            }
        }.attach()


    }


    /**
     * The progress bar and the associate button are always shown one at a time, never together.
     */
    private fun showActionProgress(toShow: Boolean) {
        binding.progressBar.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.associateBtn.visibility = if (toShow) View.GONE else View.VISIBLE
    }


    private fun showMessage(message: String, type: SnackBarType) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, message, type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the source point and the id while keeping the rest of the shared state, then
        // drops the binding last, after the super call.
        viewModel.resetSourcePoint()
        viewModel.resetGroupOrDeviceID()
        _binding = null
    }
}

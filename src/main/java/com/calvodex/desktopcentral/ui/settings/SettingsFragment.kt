/*
 * Shows the signed-in user's name, email and profile picture above a list of settings entries, and
 * sends a tapped entry to its screen or action. onCreateView inflates the binding and sets the
 * toolbar title. onViewCreated fills the header from DataVault, sets up the long-press copy, and
 * observes the view model's icon and list LiveData. Taps from the adapter reach
 * handleSelectedItem, which uses the activity's secondary nav controller on tablets and this
 * fragment's own controller on phones.
 */
package com.calvodex.desktopcentral.ui.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.constants.AppConstants
import com.calvodex.desktopcentral.core.security.PrivacySecurityUtil
import com.calvodex.desktopcentral.helper.laaf.LaaFHelper
import com.calvodex.desktopcentral.ui.settings.theme.ThemeManager
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.laaf.core.session.SessionManager
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.uisdk.adapter.SettingsListAdapter
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.databinding.FragmentSettingsBinding
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.launch

class SettingsFragment : Fragment(){

    /**
     * Assigned in onCreateView; everything that reads binding relies on this having happened
     * first.
     */
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Assigned in onViewCreated before the list observer is registered, so the observer always
     * finds it initialised.
     */
    private lateinit var settingsListAdapter : SettingsListAdapter

    /**
     * Throws NullPointerException while _binding is null, so it is only usable from onCreateView
     * onwards.
     */
    private val binding: FragmentSettingsBinding
        get() = _binding!!

    /**
     * Scoped to this fragment, so the same instance survives configuration changes and keeps the
     * icon and list LiveData.
     */
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        // The single-argument inflate does not attach the view to the container; the fragment
        // manager attaches the returned root.
        _binding = FragmentSettingsBinding.inflate(layoutInflater)
        LogMaster.debug("Screen_Navigation", "Settings_Screen")
        (activity as ECRootActivity).setMasterToolBarText(
            null,
            getString(com.calvodex.uem.toolscore.R.string.title_settings)
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Item ids: server details, privacy and security, contact support, about us
        val settingsMap = hashSetOf(
            AppConstants.Settings.SERVER_SETTINGS,
            AppConstants.Settings.PRIVACY_AND_SECURITY,
            AppConstants.Settings.CONTACT_SUPPORT,
            AppConstants.Settings.ABOUT_US
        )

        // Null selections from the adapter are dropped, so handleSelectedItem only ever receives a
        // real id.
        settingsListAdapter = SettingsListAdapter(settingsMap) { selectedItem ->
            selectedItem?.let { handleSelectedItem(it) }
        }

        binding.userNameTv.text = DataVault.getUserName(requireContext())
        val emailText = DataVault.getUserEmail(requireContext())
        // The email row is hidden when the value is null or empty, or on a demo server. For
        // example, an email with a demo server still gives GONE.
        if (!emailText.isNullOrEmpty() && !DataVault.isDemoServer()) {
            binding.emailTv.text = emailText
        } else {
            binding.emailTv.visibility = View.GONE
        }

        // Runs after emailTv is filled or hidden. The listener reads the view's text at press
        // time, not the value fetched above.
        setupLongCopy()

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and never reach a
        // stale binding. The placeholder shows until a bitmap loads.
        viewModel.userIcon.observe(viewLifecycleOwner, Observer { bitmap ->
            Glide.with(requireContext())
                .load(bitmap)
                .placeholder(com.calvodex.uem.uisdk.R.drawable.user_thumbnail_circle)
                .fitCenter()
                .circleCrop()
                .into(binding.profileIcon)
        })

        // The result is not used here; it reaches the screen through the userIcon observer
        // registered just above.
        lifecycleScope.launch {
            viewModel.updateUserIcon()
        }

        binding.detailsList.adapter = settingsListAdapter
        // Each emission replaces the adapter's contents with a mutable copy of the list.
        viewModel.settingsList.observe(viewLifecycleOwner) {
            settingsListAdapter.setKeyValueList(it.toMutableList())
        }
    }

    private fun setupLongCopy(){
        binding.emailTv.apply {
            // Both conditions are read once at setup. If either fails, no listener is set and a
            // long press does nothing until the view is created again.
            if (!DataVault.isDemoServer() && PrivacySecurityUtil.enableCopyToClipboardStatus) {
                setOnLongClickListener {
                    LogMaster.debug("Settings", "Settings_User_Email_Copied")
                    copyToClipboard(binding.emailTv.text.toString())
                    true
                }
            }
        }
    }

    private fun copyToClipboard(text: String) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "user_email" is only the clip's description label; the copied content is text.
        val clip = ClipData.newPlainText("user_email", text)
        clipboard.setPrimaryClip(clip)

        // The confirmation is anchored to the fragment's root view.
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(binding.root, "Copied!", SnackBarType.SUCCESS)
    }


    private fun handleSelectedItem(selectedItem: Int){

        // On tablets the controller comes from the activity and may be null, so the branches below
        // reach it through ?.let.
        val settingsFragmentNavController = if (TabletUtils.isTablet(resources)) {
           (activity as ECRootActivity).secondaryNavController
        } else findNavController()

        // Each direction is lazy, so only the branch that reads .value builds one. The tablet
        // graph or the phone graph is chosen at that moment.
        val serverDetails = lazy{
            if (TabletUtils.isTablet(resources)){
                PostLoginNavigationTabletDirections.openServerSettingsFragment()
            }else{
                SettingsFragmentDirections.actionSettingsFragmentToServerSettingsFragment()
            }
        }
        val privacyAndSecurity = lazy {
            if (TabletUtils.isTablet(resources)){
                PostLoginNavigationTabletDirections.openPrivacyAndSecurityFragment()
            }else{
                SettingsFragmentDirections.actionSettingsFragmentToPrivacyAndSecurityFragment()
            }
        }
        val contactSupport = lazy {
            if (TabletUtils.isTablet(resources)){
                PostLoginNavigationTabletDirections.openContactUsFragment()
            }else{
                SettingsFragmentDirections.actionSettingsFragmentToContactSupport()
            }
        }
        val aboutUs = lazy{
            if (TabletUtils.isTablet(resources)){
                PostLoginNavigationTabletDirections.openAboutUsFragment()
            }else{
                SettingsFragmentDirections.actionSettingsFragmentToAboutUsFragment()
            }
        }

        // Any id without a branch here is ignored.
        when(selectedItem){

            // Server details
            AppConstants.Settings.SERVER_SETTINGS -> {
                LogMaster.debug("Settings", "Settings_Server_Details_Clicked")
            settingsFragmentNavController?.let {
                    UiUtils.navigateSafely(
                        it,
                        serverDetails.value
                    )
                }
            }

            // Privacy and security
            AppConstants.Settings.PRIVACY_AND_SECURITY -> {
                LogMaster.debug("Settings", "Settings_Privacy_And_Security_Clicked")
                settingsFragmentNavController?.let {
                    UiUtils.navigateSafely(
                        it,
                        privacyAndSecurity.value
                    )
                }
            }
            // Theme chooser
            AppConstants.Settings.THEME->{
                LogMaster.debug("Settings", "Settings_Theme_Chooser_Clicked")
                // The cast throws if the fragment is detached and context is null.
                ThemeManager.showThemeChooser(context as Context)
            }

            // Tutorials
            AppConstants.Settings.TUTORIALS->{
                LogMaster.info("SettingsFragment", "Tutorials clicked")
                // Always uses this fragment's own controller and the phone direction, even on
                // tablets.
                UiUtils.navigateSafely(findNavController(),SettingsFragmentDirections.actionSettingsFragmentToTutorialDialog())
            }

            // Contact support
            AppConstants.Settings.CONTACT_SUPPORT -> {
                LogMaster.debug("Settings", "Settings_Contact_Support_Clicked")
                LogMaster.debug("Screen_Navigation", "Contact_Support_Screen")
                // The title is set before navigating. Phones update the master toolbar, while
                // tablets update the detail pane's toolbar.
                if (!TabletUtils.isTablet(resources)) {
                    (activity as ECRootActivity).setMasterToolBarText(
                        null,
                        getString(com.calvodex.uem.laaf.R.string.laaf_onboarding_contact_support)
                    )
                } else {
                    (activity as ECRootActivity).setDetailToolBarText(
                        null,
                        getString(com.calvodex.uem.laaf.R.string.laaf_onboarding_contact_support)
                    )
                }
                settingsFragmentNavController?.let {
                    UiUtils.navigateSafely(
                        it,
                        contactSupport.value
                    )
                }
            }

            // About us
            AppConstants.Settings.ABOUT_US -> {
                LogMaster.debug("Settings", "Settings_About_Us_Clicked")
                    settingsFragmentNavController?.let {
                        UiUtils.navigateSafely(
                            it,
                            aboutUs.value
                        )
                    }
            }
            // Logout
            AppConstants.Settings.LOGOUT -> {
                LogMaster.debug("Settings", "Settings_Logout_Clicked")
                onLogout()
            }
        }
    }




    private fun onLogout(){
        LogMaster.debug("App_Session", "Logout_Initiated")
        // Logout is handed to SessionManager with a listener built by LaaFHelper for this
        // activity.
        SessionManager.logout(requireActivity(), LaaFHelper.logoutListener(getActivity() ?: requireActivity()),false)
    }
}

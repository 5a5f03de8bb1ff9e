/*
 * Shows the privacy and security settings and writes each switch change straight to
 * PrivacySecurityUtil. onCreateView inflates the binding and shows the app-lock status.
 * onViewCreated registers the listeners, then loads four switch states. onResume refreshes the
 * app-lock status and the PII switch while checkedChangeNotifier is false.
 */
package com.calvodex.desktopcentral.ui.settings.privacysecurity

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.core.security.PrivacySecurityUtil
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.databinding.FragmentPrivacyAndSecurityBinding

class PrivacyAndSecurityFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding : FragmentPrivacyAndSecurityBinding
    /**
     * Read only by the app-lock click listener, which ignores clicks while this is false.
     */
    private var checkedChangeNotifier = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentPrivacyAndSecurityBinding.inflate(inflater, container, false)
        LogMaster.debug("Screen_Navigation", "Privacy_Settings_Screen")
        // This must follow the inflate step, because updateAppLockStatus writes into the binding.
        updateAppLockStatus()

        (requireContext() as ECRootActivity).setDetailToolBarText(
            null,
            getString(R.string.ui_sdk_settings_privacy_security)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are attached before the switches load. A switch whose stored state differs
        // from the layout default fires its listener here, saving the same value again and, for
        // crash and usage, logging an event.
        setListeners()
        binding.crashStatsSwitch.isChecked = PrivacySecurityUtil.crashTrackingStatus
        binding.usageStatsSwitch.isChecked = PrivacySecurityUtil.usageTrackingStatus
        binding.screenCaptureSwitch.isChecked =
            PrivacySecurityUtil.enableScreenCaptureStatus
        binding.copyToClipboardSwitch.isChecked =
            PrivacySecurityUtil.enableCopyToClipboardStatus
    }

    override fun onResume() {
        super.onResume()
        // This guards only the app-lock click. The PII listener has no check, so it still runs if
        // the refresh below changes the switch.
        checkedChangeNotifier = false
        updateAppLockStatus()
        binding.piiTrackingSwitch.isChecked =
            PrivacySecurityUtil.isPiiTrackingEnabled()
        checkedChangeNotifier = true
    }

    private fun setListeners() {
        binding.applockOption.setOnClickListener {
            if (checkedChangeNotifier) {
                // The cast throws if the fragment has no activity. The status is refreshed once
                // this call returns and again by onResume when the screen resumes.
                AppLocker.startAppLockSettingsActivity(activity as Activity)
                updateAppLockStatus()
            }
        }

        // The crash and usage switches log an enabled or disabled event before saving. The screen
        // capture and clipboard switches only save.
        binding.crashStatsSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TrackingService.addEvent("Settings", "Privacy_And_Security_Crash_Reporting_Enabled")
            } else {
                TrackingService.addEvent("Settings", "Privacy_And_Security_Crash_Reporting_Disabled")
            }
            PrivacySecurityUtil.crashTrackingStatus=isChecked
        }

        binding.usageStatsSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TrackingService.addEvent("Settings", "Privacy_And_Security_Share_Usage_Statics_Enabled")
            } else {
                TrackingService.addEvent("Settings", "Privacy_And_Security_Share_Usage_Statics_Disabled")
            }
            PrivacySecurityUtil.usageTrackingStatus=isChecked
        }

        binding.screenCaptureSwitch.setOnCheckedChangeListener { _, isChecked ->
            PrivacySecurityUtil.enableScreenCaptureStatus=isChecked
        }

        binding.copyToClipboardSwitch.setOnCheckedChangeListener { _, isChecked ->
            PrivacySecurityUtil.enableCopyToClipboardStatus=isChecked
        }

        // The new PII flag is saved before FeedbackKit.refreshIdentity runs.
        binding.piiTrackingSwitch.setOnCheckedChangeListener { _, isChecked ->
            PrivacySecurityUtil.piiTrackingStatus = isChecked
            DataVault.getUserEmail(requireContext())
            FeedbackKit.refreshIdentity()
        }
    }

    private fun updateAppLockStatus() {
        // Shows ON or OFF from the stored flag; if context is null, the text is set to null.
        if (PrivacySecurityUtil.applockStatus) {
            binding.appLockStatus.text = context?.getString(R.string.ui_sdk_common_ON)
        } else {
            binding.appLockStatus.text = context?.getString(R.string.ui_sdk_common_OFF)
        }
    }

}

/*
 * Shows the About Us screen. It inflates the binding, logs the visit and sets the host toolbar
 * title, then fills in the icon, version line and about text. It also wires a rate link that opens
 * the app's store listing.
 */
package com.calvodex.desktopcentral.ui.settings.aboutus

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.databinding.FragmentAboutUsBinding

class AboutUsFragment : Fragment() {
    private var _binding: FragmentAboutUsBinding? = null
    /**
     * Non-null accessor for _binding; it throws if read before onCreateView assigns it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAboutUsBinding.inflate(inflater, container, false)
        // Logs the visit, then sets the toolbar title; the cast requires an ECRootActivity host
        // and throws ClassCastException otherwise.
        LogMaster.debug("Screen_Navigation", "About_Us_Screen")
        (requireContext() as ECRootActivity).setDetailToolBarText(
            null,
            getString(R.string.ui_sdk_title_about_us)
        )
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appIcon.setImageResource(com.calvodex.desktopcentral.R.mipmap.ic_launcher)
        // The version is a fixed literal put into the resource's format placeholder; if context is
        // null, the text becomes null.
        binding.versionTv.text =
            context?.getString(R.string.ui_sdk_about_us_version)
                ?.let { String.format(it, "26.08.01") }
        binding.aboutUsTv.text = context?.getString(com.calvodex.desktopcentral.R.string.dc_about_us)
        binding.rateUsTv.setOnClickListener {
            // Tries the market: URI first; if no activity handles it, falls back to the web
            // listing URL, whose own failure is not caught.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context?.packageName)
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context?.packageName)
                    )
                )
            }
        }
    }
}

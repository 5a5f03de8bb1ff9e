/*
 * Opens a URL passed in the launching intent in a Custom Tab coloured with the app's primary
 * colour, logs a marketing-notification click, and then closes itself.
 */
package com.calvodex.desktopcentral.notifications.view.browser

import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.zoho.apptics.analytics.ZAEvents

class MarketingNotification : AppCompatActivity() {
    companion object {
        const val URL_EXTRA_KEY = "MARKETING_ONCLICK_URL"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(URL_EXTRA_KEY);
        // A missing, empty or malformed URL launches nothing and logs no event, but the activity
        // still reaches onResume and finishes.
        if(!url.isNullOrEmpty() && URLUtil.isValidUrl(url)) {
            val builder = CustomTabsIntent.Builder()
            builder.enableUrlBarHiding()
            builder.setToolbarColor(ContextCompat.getColor(this,R.color.primary))
            TrackingService.addEvent(ZAEvents.Notification.Marketing_Notification, hashMapOf(
                    "Click Action" to "true"))
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(this, Uri.parse(url))
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs right after onCreate, so the activity finishes as soon as it has started
        // the tab; the tab runs in its own activity.
        finish()
    }
}

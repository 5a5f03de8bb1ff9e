// Stand-in for the maker's remote-control SDK analytics (com.zoho.assist.util.JAnalyticsEventDetails):
// no analytics host, so events are only logged.
package com.zoho.assist.util;

import java.util.Map;

public class JAnalyticsEventDetails {
    public static void sendEvent(String group, String event, Map<String, String> properties, boolean isScreen) {
        android.util.Log.d("JAnalytics", group + "/" + event + " " + properties);
    }
}

// Stand-in for the maker's in-app update alert events (com.zoho.zanalytics.inappupdates.AppUpdateAlertEvents).
package com.zoho.zanalytics.inappupdates;

public enum AppUpdateAlertEvents {
    NO_UPDATE_AVAILABLE
}

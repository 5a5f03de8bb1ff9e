// Stand-in for the maker's remote-control SDK UI texts (com.zoho.assist.util.ConstantStrings).
package com.zoho.assist.util;

public class ConstantStrings {
    public static final String GENERAL_DISMISS = "Dismiss";
    public static final String MISC_SESSION_EXPIRED_TITLE = "Session expired";
    public static final String MISC_SESSION_EXPIRED_MSG = "Your session has expired. Please sign in again.";
    public static final String PARTICIPANT_CUSTOMER = "%s (Customer)";
    public static final String SETTINGS_DEFAULT_COLOR_QUALITY = "Default color quality";
    public static final String SETTINGS_REDUCED_COLOR_QUALITY = "Reduced color quality";
}

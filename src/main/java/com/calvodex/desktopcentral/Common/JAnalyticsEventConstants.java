/*
 * Holds the analytics event group and event name used when a remote control connection starts.
 */
package com.calvodex.desktopcentral.Common;

public class JAnalyticsEventConstants {
    public static final String REMOTE_CONTROL_EVENT_GROUP = "Remote Control";
    public static final String REMOTE_CONTROL_INIT = "Connect Initiated";
}

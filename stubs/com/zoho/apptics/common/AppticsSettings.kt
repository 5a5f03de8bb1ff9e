// Stand-in for the maker's Apptics settings (com.zoho.apptics.common.AppticsSettings).
// The tracking state is kept on the device (SharedPreferences, once Apptics.init has given the
// application), so the privacy choice read back by the app survives a restart.
package com.zoho.apptics.common

object AppticsSettings {
    private const val PREFS = "apptics_standin"
    private const val KEY = "tracking_state"
    private var state = AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII

    var trackingStatus: AppticsTrackingState
        @JvmName("trackingState") get() {
            val stored = Apptics.application?.getSharedPreferences(PREFS, 0)?.getString(KEY, null)
            return stored?.let { AppticsTrackingState.valueOf(it) } ?: state
        }
        @JvmName("changeTrackingState") set(value) {
            state = value
            Apptics.application?.getSharedPreferences(PREFS, 0)?.edit()?.putString(KEY, value.name)?.apply()
        }

    @JvmStatic
    fun setTrackingStatus(status: AppticsTrackingState) {
        trackingStatus = status
    }
}

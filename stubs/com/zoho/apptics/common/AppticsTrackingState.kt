// Stand-in for the maker's Apptics tracking-consent states (com.zoho.apptics.common.AppticsTrackingState).
package com.zoho.apptics.common

enum class AppticsTrackingState {
    USAGE_AND_CRASH_TRACKING_WITH_PII,
    USAGE_AND_CRASH_TRACKING_WITHOUT_PII,
    ONLY_USAGE_TRACKING_WITH_PII,
    ONLY_USAGE_TRACKING_WITHOUT_PII,
    ONLY_CRASH_TRACKING_WITH_PII,
    ONLY_CRASH_TRACKING_WITHOUT_PII,
    NO_TRACKING
}

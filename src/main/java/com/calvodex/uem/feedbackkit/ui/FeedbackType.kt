/*
 * Each entry's titleRes heads the dialog; SESSION_FEEDBACK shares the general title unless a
 * session type overrides it.
 */
package com.calvodex.uem.feedbackkit.ui

import com.calvodex.desktopcentral.R

/**
 * Why the feedback screen opened; each asks its own question.
 */
enum class FeedbackType(val titleRes: Int) {
    GENERAL_FEEDBACK(R.string.feedbackkit_general_title),
    RAGE_TAP(R.string.feedbackkit_rage_tap_title),
    SESSION_FEEDBACK(R.string.feedbackkit_general_title)
}

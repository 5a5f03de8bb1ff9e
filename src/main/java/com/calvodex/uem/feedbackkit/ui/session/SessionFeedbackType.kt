/*
 * When its ordinal is passed to the dialog, its titleRes replaces the FeedbackType title.
 */
package com.calvodex.uem.feedbackkit.ui.session

import com.calvodex.desktopcentral.R

/**
 * What a session feedback (asked from an action sheet) is about; each asks its own question.
 */
enum class SessionFeedbackType(val titleRes: Int) {
    NEED_MORE_FEATURES(R.string.feedbackkit_need_more_features_title)
}

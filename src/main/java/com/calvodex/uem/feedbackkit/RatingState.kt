/*
 * Holds a read-only snapshot of rating counts, one flag and several Long date values.
 */
package com.calvodex.uem.feedbackkit

/**
 * As a data class, changed values come from copy(), which leaves this instance unchanged.
 */
data class RatingState(
    val actionCount: Int,
    val feedbackKitShownCount: Int,
    val lastFeedbackKitShownDate: Long,
    val googleRatingShownCount: Int,
    val googleRatingScheduled: Boolean,
    val googleRatingScheduledDate: Long,
    val googleRatingCooldownDate: Long
)

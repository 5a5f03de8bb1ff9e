/*
 * Carries one feedback submission: only privateLink must be supplied, the other texts default to
 * empty and the screenshot to null.
 */
package com.calvodex.uem.framework.datamodels.feedback

import com.calvodex.uem.framework.sharedmodule.ImageUri

data class FeedbackFeed(
    val feedbackType : String = "",
    val description : String = "",
    val screenshotFile : ImageUri? = null,
    val name : String = "",
    val email : String = "",
    val info : String = "",
    val privateLink : String
)

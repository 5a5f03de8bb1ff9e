/*
 * Lists the three deployment subviews, each with a numeric id and a title string resource, and
 * maps either one back to an entry.
 */
package com.calvodex.uem.patchcore.config

import android.content.Context
import androidx.annotation.StringRes
import com.calvodex.uem.patchcore.R

enum class DeploymentSubview(val id: Int, @StringRes val titleRes: Int) {
    MANUAL(0, R.string.pmpcore_manual_patch_deployments_title),
    APD(1, R.string.pmpcore_apd_title),
    TEST_AND_APPROVE(2, R.string.pmpcore_test_and_approve_title);

    companion object {
        /**
         * An unknown id falls back to MANUAL.
         */
        fun fromId(id: Int): DeploymentSubview = DeploymentSubview.entries
            .find { it.id == id } ?: MANUAL

        /**
         * This compares against the localized title, so only text in the current locale matches.
         * No match gives MANUAL.
         */
        fun fromDisplayString(title: String, context: Context): DeploymentSubview =
            DeploymentSubview.entries.find {
                context.getString(it.titleRes) == title
            } ?: MANUAL
    }
}

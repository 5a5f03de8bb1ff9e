/*
 * Exposes the patch module's Android string ids as moko-resources StringResource handles so shared
 * code can look the texts up. Each handle is a property of the strings container, and values()
 * lists them all. A new key must be added both as a property and to that list.
 */
package com.calvodex.uem.module.pmp

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * Handles to the patch module's string resources, one per key.
 */
object PMPFWResHub {
    /**
     * Implements ResourceContainer, which requires both the platform details and the values() list
     * below.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * Required by ResourceContainer; it is built with no arguments.
         */
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

        /**
         * Each handle wraps the R.string id of the same name, so renaming a resource means
         * renaming the property as well.
         */
        val pmpfw_actions_approve = StringResource(R.string.pmpfw_actions_approve)
        /**
         * Each action from here on (approve, decline, deploy, download, scan, scan all,
         * un-approve) has a confirmation key, kept separate from the action's own label.
         */
        val pmpfw_actions_confirmation_approve = StringResource(R.string.pmpfw_actions_confirmation_approve)
        val pmpfw_actions_confirmation_decline = StringResource(R.string.pmpfw_actions_confirmation_decline)
        val pmpfw_actions_confirmation_deploy_patch = StringResource(R.string.pmpfw_actions_confirmation_deploy_patch)
        val pmpfw_actions_confirmation_download = StringResource(R.string.pmpfw_actions_confirmation_download)
        val pmpfw_actions_confirmation_scan = StringResource(R.string.pmpfw_actions_confirmation_scan)
        val pmpfw_actions_confirmation_scan_all = StringResource(R.string.pmpfw_actions_confirmation_scan_all)
        val pmpfw_actions_confirmation_un_approve = StringResource(R.string.pmpfw_actions_confirmation_un_approve)
        val pmpfw_actions_decline = StringResource(R.string.pmpfw_actions_decline)
        val pmpfw_actions_deploy_patch = StringResource(R.string.pmpfw_actions_deploy_patch)
        val pmpfw_actions_download = StringResource(R.string.pmpfw_actions_download)
        val pmpfw_actions_un_approve = StringResource(R.string.pmpfw_actions_un_approve)
        /**
         * The quick action keys share one confirmation string, unlike the actions above, which
         * have one confirmation string each.
         */
        val pmpfw_apd_quickaction_confirmation = StringResource(R.string.pmpfw_apd_quickaction_confirmation)
        val pmpfw_apd_quickaction_deploy_delete = StringResource(R.string.pmpfw_apd_quickaction_deploy_delete)
        val pmpfw_apd_quickaction_deploy_resume = StringResource(R.string.pmpfw_apd_quickaction_deploy_resume)
        val pmpfw_apd_quickaction_deploy_suspend = StringResource(R.string.pmpfw_apd_quickaction_deploy_suspend)
        /**
         * Scan and scan-all labels sit under pmpfw_patch_* rather than pmpfw_actions_*, while
         * their confirmations use the actions prefix.
         */
        val pmpfw_patch_scan = StringResource(R.string.pmpfw_patch_scan)
        val pmpfw_patch_scan_all = StringResource(R.string.pmpfw_patch_scan_all)
        val pmpfw_patches = StringResource(R.string.pmpfw_patches)
        val pmpfw_filter_scan_status_title = StringResource(R.string.pmpfw_filter_scan_status_title)
        val pmpfw_filter_health_title = StringResource(R.string.pmpfw_filter_health_title)

        /**
         * Builds a fresh list on each call, in the same order as the properties are declared. A
         * handle left out of it is still usable directly but is missing from anything that walks
         * values().
         */
        override fun values(): List<StringResource> = listOf(
            pmpfw_actions_approve,
            pmpfw_actions_confirmation_approve,
            pmpfw_actions_confirmation_decline,
            pmpfw_actions_confirmation_deploy_patch,
            pmpfw_actions_confirmation_download,
            pmpfw_actions_confirmation_scan,
            pmpfw_actions_confirmation_scan_all,
            pmpfw_actions_confirmation_un_approve,
            pmpfw_actions_decline,
            pmpfw_actions_deploy_patch,
            pmpfw_actions_download,
            pmpfw_actions_un_approve,
            pmpfw_apd_quickaction_confirmation,
            pmpfw_apd_quickaction_deploy_delete,
            pmpfw_apd_quickaction_deploy_resume,
            pmpfw_apd_quickaction_deploy_suspend,
            pmpfw_patch_scan,
            pmpfw_patch_scan_all,
            pmpfw_patches,
            pmpfw_filter_scan_status_title,
            pmpfw_filter_health_title
        )
    }
}

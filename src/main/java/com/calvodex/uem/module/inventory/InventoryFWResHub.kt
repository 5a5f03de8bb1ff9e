/*
 * Declares the inventory module's display strings as moko-resources StringResource values, each
 * wrapping an Android R.string id. The nested strings object exposes each entry as a property for
 * direct use, and values() returns all of them as one list for callers that iterate over the
 * container. Entries come in groups: a title followed by its option labels, such as license type,
 * access type, compliance status, OS compatibility, uninstall support and scan status, plus a few
 * standalone titles and the scan action texts.
 */
package com.calvodex.uem.module.inventory

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * Internal, so these resources are visible only within this module.
 */
internal object InventoryFWResHub {
    private val contentHash: String = "ce9365d772b8e8c5314d74e9e650b831"

    /**
     * Implementing ResourceContainer requires the two overrides at the end of this object,
     * __platformDetails and values().
     */
    internal object strings : ResourceContainer<StringResource> {
        /**
         * Each property name matches its R.string id name exactly; keep that pairing when adding
         * entries. License type group: a title and three options (commercial, noncommercial,
         * unidentified).
         */
        val inventory_license_type_title =
            StringResource(
                resourceId = R.string.inventory_license_type_title
            )
        val inventory_license_type_commercial =
            StringResource(
                resourceId = R.string.inventory_license_type_commercial
            )
        val inventory_license_type_noncommercial =
            StringResource(
                resourceId = R.string.inventory_license_type_noncommercial
            )
        val inventory_license_type_unidentified =
            StringResource(
                resourceId = R.string.inventory_license_type_unidentified
            )
        /**
         * Access type group: a title and three options (allowed, prohibited, not assigned).
         */
        val inventory_access_type_title =
            StringResource(
                resourceId = R.string.inventory_access_type_title
            )
        val inventory_access_type_allowed =
            StringResource(
                resourceId = R.string.inventory_access_type_allowed
            )
        val inventory_access_type_prohibited =
            StringResource(
                resourceId = R.string.inventory_access_type_prohibited
            )
        val inventory_access_type_not_assigned =
            StringResource(
                resourceId = R.string.inventory_access_type_not_assigned
            )
        /**
         * Compliance status group: a title and five states (in compliance, over licensed, under
         * licensed, expired license, not available).
         */
        val inventory_compliance_status_title =
            StringResource(
                resourceId = R.string.inventory_compliance_status_title
            )
        val inventory_compliance_status_incompliance =
            StringResource(
                resourceId = R.string.inventory_compliance_status_incompliance
            )
        val inventory_compliance_status_over_licensed =
            StringResource(
                resourceId = R.string.inventory_compliance_status_over_licensed
            )
        val inventory_compliance_status_under_licensed =
            StringResource(
                resourceId = R.string.inventory_compliance_status_under_licensed
            )
        val inventory_compliance_status_expired_license =
            StringResource(
                resourceId = R.string.inventory_compliance_status_expired_license
            )
        val inventory_compliance_status_not_available =
            StringResource(
                resourceId = R.string.inventory_compliance_status_not_available
            )
        /**
         * OS compatibility group: a title and three options (32-bit, 64-bit, neutral).
         */
        val inventory_os_compatibility_title =
            StringResource(
                resourceId = R.string.inventory_os_compatibility_title
            )
        val inventory_os_compatibility_32_bit =
            StringResource(
                resourceId = R.string.inventory_os_compatibility_32_bit
            )
        val inventory_os_compatibility_64_bit =
            StringResource(
                resourceId = R.string.inventory_os_compatibility_64_bit
            )
        val inventory_os_compatibility_neutral =
            StringResource(
                resourceId = R.string.inventory_os_compatibility_neutral
            )
        /**
         * Uninstall support group: a title with yes and no values.
         */
        val inventory_uninstall_support_title =
            StringResource(
                resourceId = R.string.inventory_uninstall_support_title
            )
        val inventory_uninstall_support_yes =
            StringResource(
                resourceId = R.string.inventory_uninstall_support_yes
            )
        val inventory_uninstall_support_no =
            StringResource(
                resourceId = R.string.inventory_uninstall_support_no
            )
        /**
         * Installer format, software category, operating systems and license name have only a
         * title here and no option labels.
         */
        val inventory_installer_format_title =
            StringResource(
                resourceId = R.string.inventory_installer_format_title
            )
        val inventory_software_category_title =
            StringResource(
                resourceId = R.string.inventory_software_category_title
            )
        val inventory_operating_systems_title =
            StringResource(
                resourceId = R.string.inventory_operating_systems_title
            )
        val inventory_license_name_title =
            StringResource(
                resourceId = R.string.inventory_license_name_title
            )
        /**
         * Scan status group: a title and four states (success, failure, yet to scan, in progress).
         */
        val inventory_scan_status_title =
            StringResource(
                resourceId = R.string.inventory_scan_status_title
            )
        val inventory_scan_status_success =
            StringResource(
                resourceId = R.string.inventory_scan_status_success
            )
        val inventory_scan_status_failure =
            StringResource(
                resourceId = R.string.inventory_scan_status_failure
            )
        val inventory_scan_status_yet_to_scan =
            StringResource(
                resourceId = R.string.inventory_scan_status_yet_to_scan
            )
        val inventory_scan_status_in_progress =
            StringResource(
                resourceId = R.string.inventory_scan_status_in_progress
            )
        /**
         * Title and confirmation dialog message for the scan-now action.
         */
        val inventory_action_scan_now_title =
            StringResource(
                resourceId = R.string.inventory_action_scan_now_title
            )
        val inventory_action_scan_dialog_msg =
            StringResource(
                resourceId = R.string.inventory_action_scan_dialog_msg
            )
        val inventory_search_title_software_name =
            StringResource(
                resourceId = R.string.inventory_search_title_software_name
            )

        /**
         * Created with no arguments; ResourceContainer requires this property.
         */
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

        /**
         * Lists all 33 properties in declaration order and builds a new list on each call. A
         * property left out of this list is still reachable by name but is skipped by anything
         * that iterates the container.
         */
        override fun values(): List<StringResource> = listOf(
            inventory_license_type_title,
            inventory_license_type_commercial,
            inventory_license_type_noncommercial,
            inventory_license_type_unidentified,
            inventory_access_type_title,
            inventory_access_type_allowed,
            inventory_access_type_prohibited,
            inventory_access_type_not_assigned,
            inventory_compliance_status_title,
            inventory_compliance_status_incompliance,
            inventory_compliance_status_over_licensed,
            inventory_compliance_status_under_licensed,
            inventory_compliance_status_expired_license,
            inventory_compliance_status_not_available,
            inventory_os_compatibility_title,
            inventory_os_compatibility_32_bit,
            inventory_os_compatibility_64_bit,
            inventory_os_compatibility_neutral,
            inventory_uninstall_support_title,
            inventory_uninstall_support_yes,
            inventory_uninstall_support_no,
            inventory_installer_format_title,
            inventory_software_category_title,
            inventory_operating_systems_title,
            inventory_license_name_title,
            inventory_scan_status_title,
            inventory_scan_status_success,
            inventory_scan_status_failure,
            inventory_scan_status_yet_to_scan,
            inventory_scan_status_in_progress,
            inventory_action_scan_now_title,
            inventory_action_scan_dialog_msg,
            inventory_search_title_software_name
        )
    }
}

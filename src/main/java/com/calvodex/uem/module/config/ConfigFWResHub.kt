/*
 * Exposes a fixed set of Android string resources through a moko-resources container, so shared
 * code can refer to each string id by a Kotlin property name. The nested strings object wraps each
 * R.string id in a StringResource once, when strings is first accessed. After that, values() hands
 * back all of them as one list in declaration order. Nothing here is mutable after initialization,
 * and no text is read here: only ids are held, and the text is looked up later when a caller
 * resolves a StringResource against an Android Context.
 */
package com.calvodex.uem.module.config

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * A Kotlin object, so there is exactly one lazily created instance shared by all callers. Its only
 * members are a private string and the nested strings container, so every resource is reached as
 * ConfigFWResHub.strings.<name>.
 */
object ConfigFWResHub {
    /**
     * Private to ConfigFWResHub and not a member of the strings container, so values() never
     * returns it.
     */
    private val contentHash: String = "54fee9ca0ac808a01a776564c829268f"

    /**
     * Implementing ResourceContainer for StringResource obliges this object to supply
     * __platformDetails and values(). Its properties are initialized in declaration order the
     * first time strings is touched. Kotlin object initialization runs once, so every reader
     * afterwards shares the same StringResource instances.
     */
    public object strings : ResourceContainer<StringResource> {
        /**
         * Required by ResourceContainer. It is created once together with the object and, being a
         * val, is never replaced.
         */
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

        /**
         * Each property wraps an integer id from the R class. With no import for R, the name
         * resolves to com.calvodex.uem.module.config.R, so moving this file to another package
         * breaks every reference below. Each id must exist among the string resources at build
         * time, or compilation fails. Only the id is stored here, and the text is fetched when the
         * resource is resolved with a Context, so a locale change shows up at that point rather
         * than being frozen here.
         */
        public val configfw_configTitle: StringResource = StringResource(R.string.configfw_configTitle)

        /**
         * The configType_ entries run from here to linux_installer. Each property name equals its
         * R.string field name exactly, a pattern every entry in this object follows. Keep it when
         * adding entries so that declarations, values() and the R ids can be checked against each
         * other by eye.
         */
        public val configfw_configType_collection: StringResource =
            StringResource(R.string.configfw_configType_collection)

        /**
         * These are plain vals with no custom getter, so each id is wrapped once during
         * initialization and every later read returns that same instance.
         */
        public val configfw_configType_alerts: StringResource =
            StringResource(R.string.configfw_configType_alerts)

        public val configfw_configType_browser: StringResource =
            StringResource(R.string.configfw_configType_browser)

        public val configfw_configType_certificate_distribution: StringResource =
            StringResource(R.string.configfw_configType_certificate_distribution)

        public val configfw_configType_common_folder_redirection: StringResource =
            StringResource(R.string.configfw_configType_common_folder_redirection)

        public val configfw_configType_display: StringResource =
            StringResource(R.string.configfw_configType_display)

        public val configfw_configType_appearance_and_personalization: StringResource =
            StringResource(R.string.configfw_configType_appearance_and_personalization)

        public val configfw_configType_drive_mapping: StringResource =
            StringResource(R.string.configfw_configType_drive_mapping)

        public val configfw_configType_environment_variable: StringResource =
            StringResource(R.string.configfw_configType_environment_variable)

        public val configfw_configType_file_folder_operation: StringResource =
            StringResource(R.string.configfw_configType_file_folder_operation)

        public val configfw_configType_firewall: StringResource =
            StringResource(R.string.configfw_configType_firewall)

        public val configfw_configType_file_backup: StringResource =
            StringResource(R.string.configfw_configType_file_backup)

        /**
         * Distinct from configfw_configType_common_folder_redirection above. The two wrap
         * different R.string ids, so using one in place of the other yields different text.
         */
        public val configfw_configType_folder_redirection: StringResource =
            StringResource(R.string.configfw_configType_folder_redirection)

        public val configfw_configType_general: StringResource =
            StringResource(R.string.configfw_configType_general)

        public val configfw_configType_group_mgmt: StringResource =
            StringResource(R.string.configfw_configType_group_mgmt)

        public val configfw_configType_ip_printer: StringResource =
            StringResource(R.string.configfw_configType_ip_printer)

        public val configfw_configType_servicepack_install: StringResource =
            StringResource(R.string.configfw_configType_servicepack_install)

        public val configfw_configType_patch_install: StringResource =
            StringResource(R.string.configfw_configType_patch_install)

        public val configfw_configType_patch_uninstall: StringResource =
            StringResource(R.string.configfw_configType_patch_uninstall)

        public val configfw_configType_windows_installer: StringResource =
            StringResource(R.string.configfw_configType_windows_installer)

        public val configfw_configType_application_launcher: StringResource =
            StringResource(R.string.configfw_configType_application_launcher)

        public val configfw_configType_legal_notice: StringResource =
            StringResource(R.string.configfw_configType_legal_notice)

        public val configfw_configType_ms_office: StringResource =
            StringResource(R.string.configfw_configType_ms_office)

        public val configfw_configType_outlook: StringResource =
            StringResource(R.string.configfw_configType_outlook)

        public val configfw_configType_outlook_profile: StringResource =
            StringResource(R.string.configfw_configType_outlook_profile)

        public val configfw_configType_path: StringResource =
            StringResource(R.string.configfw_configType_path)

        public val configfw_configType_permission_mgmt: StringResource =
            StringResource(R.string.configfw_configType_permission_mgmt)

        public val configfw_configType_power_mgmt: StringResource =
            StringResource(R.string.configfw_configType_power_mgmt)

        public val configfw_configType_registry: StringResource =
            StringResource(R.string.configfw_configType_registry)

        public val configfw_configType_scheduler: StringResource =
            StringResource(R.string.configfw_configType_scheduler)

        public val configfw_configType_secure_usb: StringResource =
            StringResource(R.string.configfw_configType_secure_usb)

        public val configfw_configType_security_policies: StringResource =
            StringResource(R.string.configfw_configType_security_policies)

        public val configfw_configType_service: StringResource =
            StringResource(R.string.configfw_configType_service)

        public val configfw_configType_shared_printer: StringResource =
            StringResource(R.string.configfw_configType_shared_printer)

        public val configfw_configType_shortcut: StringResource =
            StringResource(R.string.configfw_configType_shortcut)

        public val configfw_configType_user_mgmt: StringResource =
            StringResource(R.string.configfw_configType_user_mgmt)

        public val configfw_configType_wireless: StringResource =
            StringResource(R.string.configfw_configType_wireless)

        public val configfw_configType_custom_script: StringResource =
            StringResource(R.string.configfw_configType_custom_script)

        public val configfw_configType_message_box: StringResource =
            StringResource(R.string.configfw_configType_message_box)

        public val configfw_configType_font: StringResource =
            StringResource(R.string.configfw_configType_font)

        /**
         * Entries prefixed configType_mac_ start here and run through mac_web_clips. They are
         * ordinary members of the same container and keep this same position in values().
         */
        public val configfw_configType_mac_energy_saver: StringResource =
            StringResource(R.string.configfw_configType_mac_energy_saver)

        public val configfw_configType_mac_gatekeeper: StringResource =
            StringResource(R.string.configfw_configType_mac_gatekeeper)

        /**
         * Wraps a separate id from configfw_configType_patch_install and from
         * configfw_configType_linux_patch_install below, so the three entries can carry different
         * text.
         */
        public val configfw_configType_mac_patch_install: StringResource =
            StringResource(R.string.configfw_configType_mac_patch_install)

        public val configfw_configType_mac_installer: StringResource =
            StringResource(R.string.configfw_configType_mac_installer)

        public val configfw_configType_mac_login_items: StringResource =
            StringResource(R.string.configfw_configType_mac_login_items)

        public val configfw_configType_mac_login_window: StringResource =
            StringResource(R.string.configfw_configType_mac_login_window)

        public val configfw_configType_mac_network_shares: StringResource =
            StringResource(R.string.configfw_configType_mac_network_shares)

        public val configfw_configType_mac_system_preferences: StringResource =
            StringResource(R.string.configfw_configType_mac_system_preferences)

        public val configfw_configType_mac_web_clips: StringResource =
            StringResource(R.string.configfw_configType_mac_web_clips)

        /**
         * The two configType_linux_ entries close the configType_ run. values() lists them right
         * before configfw_unknown_hyphen, matching the order here.
         */
        public val configfw_configType_linux_patch_install: StringResource =
            StringResource(R.string.configfw_configType_linux_patch_install)

        public val configfw_configType_linux_installer: StringResource =
            StringResource(R.string.configfw_configType_linux_installer)

        /**
         * Carries its own prefix and sits outside both the configType_ run before it and the
         * status_ run after it. values() keeps it at this same position between them.
         */
        public val configfw_unknown_hyphen: StringResource =
            StringResource(R.string.configfw_unknown_hyphen)

        /**
         * The status_ entries begin with this filter title and continue through download_failed.
         * The title and each status are separate resources, and nothing here ties a title to its
         * options except the order of declaration.
         */
        public val configfw_status_filter_title: StringResource =
            StringResource(R.string.configfw_status_filter_title)

        /**
         * This entry and the three draft_download_ entries after it are four independent ids.
         * Their shared prefix is the only link between them.
         */
        public val configfw_status_draft: StringResource =
            StringResource(R.string.configfw_status_draft)

        public val configfw_status_draft_download_inProgress: StringResource =
            StringResource(R.string.configfw_status_draft_download_inProgress)

        public val configfw_status_draft_download_success: StringResource =
            StringResource(R.string.configfw_status_draft_download_success)

        /**
         * Differs from configfw_status_download_failed, declared further down. The two wrap
         * different ids, so they can show different text.
         */
        public val configfw_status_draft_download_failed: StringResource =
            StringResource(R.string.configfw_status_draft_download_failed)

        public val configfw_status_yet_to_apply: StringResource =
            StringResource(R.string.configfw_status_yet_to_apply)

        public val configfw_status_ready_to_execute: StringResource =
            StringResource(R.string.configfw_status_ready_to_execute)

        public val configfw_status_in_progress: StringResource =
            StringResource(R.string.configfw_status_in_progress)

        public val configfw_status_retry_in_progress: StringResource =
            StringResource(R.string.configfw_status_retry_in_progress)

        public val configfw_status_executed: StringResource =
            StringResource(R.string.configfw_status_executed)

        public val configfw_status_suspended: StringResource =
            StringResource(R.string.configfw_status_suspended)

        public val configfw_status_expired: StringResource =
            StringResource(R.string.configfw_status_expired)

        public val configfw_status_succeeded: StringResource =
            StringResource(R.string.configfw_status_succeeded)

        public val configfw_status_failed: StringResource =
            StringResource(R.string.configfw_status_failed)

        public val configfw_status_notApplicable: StringResource =
            StringResource(R.string.configfw_status_notApplicable)

        /**
         * This compound name and the next two are separate resources; they are not built from
         * configfw_status_in_progress, configfw_status_executed or configfw_status_failed. Their
         * text comes wholly from their own ids.
         */
        public val configfw_status_inProgress_failed: StringResource =
            StringResource(R.string.configfw_status_inProgress_failed)

        public val configfw_status_executed_failed: StringResource =
            StringResource(R.string.configfw_status_executed_failed)

        public val configfw_status_download_failed: StringResource =
            StringResource(R.string.configfw_status_download_failed)

        /**
         * A filter title followed by two category options, declared in that order and mirrored in
         * the same order in values().
         */
        public val configfw_category_filter_title: StringResource =
            StringResource(R.string.configfw_category_filter_title)

        public val configfw_category_user: StringResource =
            StringResource(R.string.configfw_category_user)

        public val configfw_category_computer: StringResource =
            StringResource(R.string.configfw_category_computer)

        /**
         * The viewType_ filter title is followed by the two created_by_ entries, which carry no
         * viewType_ prefix of their own.
         */
        public val configfw_viewType_filter_title: StringResource =
            StringResource(R.string.configfw_viewType_filter_title)

        public val configfw_created_by_me: StringResource =
            StringResource(R.string.configfw_created_by_me)

        public val configfw_created_by_all: StringResource =
            StringResource(R.string.configfw_created_by_all)

        /**
         * The _display_name entries start here, one for each of eight action names from
         * draftDeploy to emptyTrash. The same eight names recur in the same order in the
         * _success_msg group, while only four of them have their own _dialog_msg entry.
         */
        public val configfw_draftDeploy_display_name: StringResource =
            StringResource(R.string.configfw_draftDeploy_display_name)

        public val configfw_suspend_display_name: StringResource =
            StringResource(R.string.configfw_suspend_display_name)

        public val configfw_resume_display_name: StringResource =
            StringResource(R.string.configfw_resume_display_name)

        public val configfw_saveAsTemplate_display_name: StringResource =
            StringResource(R.string.configfw_saveAsTemplate_display_name)

        public val configfw_moveToTrash_display_name: StringResource =
            StringResource(R.string.configfw_moveToTrash_display_name)

        public val configfw_restore_display_name: StringResource =
            StringResource(R.string.configfw_restore_display_name)

        public val configfw_delete_display_name: StringResource =
            StringResource(R.string.configfw_delete_display_name)

        public val configfw_emptyTrash_display_name: StringResource =
            StringResource(R.string.configfw_emptyTrash_display_name)

        /**
         * The dialog messages are this shared resource plus four per-action ones, for
         * saveAsTemplate, moveToTrash, delete and emptyTrash. draftDeploy, suspend, resume and
         * restore have no dedicated dialog entry in this object.
         */
        public val configfw_action_common_dialog_msg: StringResource =
            StringResource(R.string.configfw_action_common_dialog_msg)

        public val configfw_saveAsTemplate_dialog_msg: StringResource =
            StringResource(R.string.configfw_saveAsTemplate_dialog_msg)

        public val configfw_moveToTrash_dialog_msg: StringResource =
            StringResource(R.string.configfw_moveToTrash_dialog_msg)

        public val configfw_delete_dialog_msg: StringResource =
            StringResource(R.string.configfw_delete_dialog_msg)

        public val configfw_emptyTrash_dialog_msg: StringResource =
            StringResource(R.string.configfw_emptyTrash_dialog_msg)

        /**
         * Success messages, one for each action named in the _display_name group, in the same
         * action order.
         */
        public val configfw_action_draftDeploy_success_msg: StringResource =
            StringResource(R.string.configfw_action_draftDeploy_success_msg)

        public val configfw_action_suspend_success_msg: StringResource =
            StringResource(R.string.configfw_action_suspend_success_msg)

        public val configfw_action_resume_success_msg: StringResource =
            StringResource(R.string.configfw_action_resume_success_msg)

        public val configfw_action_saveAsTemplate_success_msg: StringResource =
            StringResource(R.string.configfw_action_saveAsTemplate_success_msg)

        public val configfw_action_moveToTrash_success_msg: StringResource =
            StringResource(R.string.configfw_action_moveToTrash_success_msg)

        public val configfw_action_restore_success_msg: StringResource =
            StringResource(R.string.configfw_action_restore_success_msg)

        public val configfw_action_delete_success_msg: StringResource =
            StringResource(R.string.configfw_action_delete_success_msg)

        public val configfw_action_emptyTrash_success_msg: StringResource =
            StringResource(R.string.configfw_action_emptyTrash_success_msg)

        /**
         * The only failure resource in the action_ group, set beside eight per-action success
         * resources. This object declares no per-action failure entry.
         */
        public val configfw_action_common_failure_msg: StringResource =
            StringResource(R.string.configfw_action_common_failure_msg)

        /**
         * Builds a new read-only List with listOf on each call, holding every property declared
         * above in declaration order. The elements are the same StringResource instances on every
         * call, so identity comparisons across calls hold. A property added above but left out of
         * this list can still be reached by name, but anything that iterates values() will not see
         * it. Kotlin allows the trailing comma in argument lists, so new entries can be appended
         * without editing the previous line.
         */
        override fun values(): List<StringResource> = listOf(
            configfw_configTitle,
            configfw_configType_collection,
            configfw_configType_alerts,
            configfw_configType_browser,
            configfw_configType_certificate_distribution,
            configfw_configType_common_folder_redirection,
            configfw_configType_display,
            configfw_configType_appearance_and_personalization,
            configfw_configType_drive_mapping,
            configfw_configType_environment_variable,
            configfw_configType_file_folder_operation,
            configfw_configType_firewall,
            configfw_configType_file_backup,
            configfw_configType_folder_redirection,
            configfw_configType_general,
            configfw_configType_group_mgmt,
            configfw_configType_ip_printer,
            configfw_configType_servicepack_install,
            configfw_configType_patch_install,
            configfw_configType_patch_uninstall,
            configfw_configType_windows_installer,
            configfw_configType_application_launcher,
            configfw_configType_legal_notice,
            configfw_configType_ms_office,
            configfw_configType_outlook,
            configfw_configType_outlook_profile,
            configfw_configType_path,
            configfw_configType_permission_mgmt,
            configfw_configType_power_mgmt,
            configfw_configType_registry,
            configfw_configType_scheduler,
            configfw_configType_secure_usb,
            configfw_configType_security_policies,
            configfw_configType_service,
            configfw_configType_shared_printer,
            configfw_configType_shortcut,
            configfw_configType_user_mgmt,
            configfw_configType_wireless,
            configfw_configType_custom_script,
            configfw_configType_message_box,
            configfw_configType_font,
            configfw_configType_mac_energy_saver,
            configfw_configType_mac_gatekeeper,
            configfw_configType_mac_patch_install,
            configfw_configType_mac_installer,
            configfw_configType_mac_login_items,
            configfw_configType_mac_login_window,
            configfw_configType_mac_network_shares,
            configfw_configType_mac_system_preferences,
            configfw_configType_mac_web_clips,
            configfw_configType_linux_patch_install,
            configfw_configType_linux_installer,
            configfw_unknown_hyphen,
            configfw_status_filter_title,
            configfw_status_draft,
            configfw_status_draft_download_inProgress,
            configfw_status_draft_download_success,
            configfw_status_draft_download_failed,
            configfw_status_yet_to_apply,
            configfw_status_ready_to_execute,
            configfw_status_in_progress,
            configfw_status_retry_in_progress,
            configfw_status_executed,
            configfw_status_suspended,
            configfw_status_expired,
            configfw_status_succeeded,
            configfw_status_failed,
            configfw_status_notApplicable,
            configfw_status_inProgress_failed,
            configfw_status_executed_failed,
            configfw_status_download_failed,
            configfw_category_filter_title,
            configfw_category_user,
            configfw_category_computer,
            configfw_viewType_filter_title,
            configfw_created_by_me,
            configfw_created_by_all,
            configfw_draftDeploy_display_name,
            configfw_suspend_display_name,
            configfw_resume_display_name,
            configfw_saveAsTemplate_display_name,
            configfw_moveToTrash_display_name,
            configfw_restore_display_name,
            configfw_delete_display_name,
            configfw_emptyTrash_display_name,
            configfw_action_common_dialog_msg,
            configfw_saveAsTemplate_dialog_msg,
            configfw_moveToTrash_dialog_msg,
            configfw_delete_dialog_msg,
            configfw_emptyTrash_dialog_msg,
            configfw_action_draftDeploy_success_msg,
            configfw_action_suspend_success_msg,
            configfw_action_resume_success_msg,
            configfw_action_saveAsTemplate_success_msg,
            configfw_action_moveToTrash_success_msg,
            configfw_action_restore_success_msg,
            configfw_action_delete_success_msg,
            configfw_action_emptyTrash_success_msg,
            configfw_action_common_failure_msg,
        )
    }
}

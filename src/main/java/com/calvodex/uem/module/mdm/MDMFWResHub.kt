/*
 * Wraps this module's Android plural and string resources as moko-resources objects, so callers
 * can pass typed resource handles instead of raw integer ids. Two nested singletons each implement
 * ResourceContainer. One holds PluralsResource wrappers and the other holds StringResource
 * wrappers, each built from the matching R.plurals or R.string id the first time that singleton is
 * accessed. Each container's values() returns its properties in declaration order. A property
 * added without a matching entry in its values() list still compiles, but it is left out of any
 * enumeration of that container. Nothing imports an R class, so R here resolves to the R declared
 * in this same package.
 */
package com.calvodex.uem.module.mdm

import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * Silences unused-declaration warnings for the object and everything inside it, since the shown
 * code reads few of these properties directly. Removing the annotation changes only compiler
 * warnings, not behaviour.
 */
@Suppress("unused")
object MDMFWResHub {
    private val contentHash: String = "8161b183fd7f2a88d5f0a4bc133167b4"
    /**
     * Holds texts whose wording depends on a count. A PluralsResource is resolved together with a
     * quantity, and Android picks the form by the locale's plural rules. For example, in English a
     * quantity of 1 selects the one form, while 0 or 5 select the other form.
     */
    object plurals : ResourceContainer<PluralsResource> {
        /**
         * ResourceContainer requires this member. Each container builds its own
         * ResourcePlatformDetails with no arguments, so the plurals container and the strings
         * container do not share an instance.
         */
        override val __platformDetails = ResourcePlatformDetails()

        /**
         * The id is a constant field of the generated R class. If the plurals entry is renamed or
         * deleted in the resource files, compilation fails here instead of a lookup failing at
         * runtime.
         */
        val mdmfw_groups_devices_selection: PluralsResource =
            PluralsResource(R.plurals.mdmfw_groups_devices_selection)

        /**
         * This is a separate plurals id from the devices selection entry above. Each one defines
         * its own singular and plural wording, so changing one leaves the other untouched.
         */
        val mdmfw_groups_users_selection: PluralsResource =
            PluralsResource(R.plurals.mdmfw_groups_users_selection)

        /**
         * listOf builds a new two-element list on every call, in declaration order. Any plural
         * property added above must also be appended here, or code that enumerates this container
         * will not see it.
         */
        override fun values(): List<PluralsResource> = listOf(
            mdmfw_groups_devices_selection,
            mdmfw_groups_users_selection
        )
    }
    /**
     * Holds texts that need no quantity. Whether a string expects format arguments is decided by
     * its entry in the resource files, because the wrapper carries only the id. Every property
     * here is created at once the first time anything in this object is touched, because Kotlin
     * initializes an object's properties together when the object is first loaded.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * This has the same role as the member in the plurals container, but this instance belongs
         * to the strings container alone.
         */
        override val __platformDetails = ResourcePlatformDetails()

        /**
         * Each Kotlin property name matches its R field name exactly, and every entry in this
         * object follows that pattern. Searching for a resource name therefore finds both its XML
         * entry and this handle.
         */
        val mdmfw_group_groups: StringResource =
            StringResource(R.string.mdmfw_group_groups)

        val mdmfw_fill_fields: StringResource =
            StringResource(R.string.mdmfw_fill_fields)

        /**
         * Like every other entry, this is backed by its own resource id. Callers receive a
         * StringResource that is resolved through the resource system, not a Kotlin string
         * literal.
         */
        val empty_string: StringResource =
            StringResource(R.string.empty_string)

        /**
         * This starts the run of mdm_action_..._title entries, which ends at
         * mdm_action_return_to_service_title. The dialog messages and button labels further down
         * use different ids, so an action's title and its dialog text can be edited independently.
         */
        val mdm_action_scan_now_title: StringResource =
            StringResource(R.string.mdm_action_scan_now_title)

        val mdm_action_remote_lock_title: StringResource =
            StringResource(R.string.mdm_action_remote_lock_title)

        val mdm_action_remote_alarm_title: StringResource =
            StringResource(R.string.mdm_action_remote_alarm_title)

        val mdm_action_clear_passcode_title: StringResource =
            StringResource(R.string.mdm_action_clear_passcode_title)

        val mdm_action_reset_passcode_title: StringResource =
            StringResource(R.string.mdm_action_reset_passcode_title)

        /**
         * Corporate wipe and complete wipe have separate title ids here. Further down, however,
         * both share the single mdm_wipe_action_dialog_positiveBtn label.
         */
        val mdm_action_corporate_wipe_title: StringResource =
            StringResource(R.string.mdm_action_corporate_wipe_title)

        val mdm_action_complete_wipe_title: StringResource =
            StringResource(R.string.mdm_action_complete_wipe_title)

        val mdm_action_restart_title: StringResource =
            StringResource(R.string.mdm_action_restart_title)

        /**
         * enableLostMode keeps camelCase inside an otherwise snake_case name. Android resource
         * names allow mixed case, and the R field keeps the exact spelling, so the property has to
         * mirror it letter for letter.
         */
        val mdm_action_enableLostMode_title: StringResource =
            StringResource(R.string.mdm_action_enableLostMode_title)

        val mdm_action_disableLostMode_title: StringResource =
            StringResource(R.string.mdm_action_disableLostMode_title)

        val mdm_action_shutdown_title: StringResource =
            StringResource(R.string.mdm_action_shutdown_title)

        val mdm_action_remote_control_title: StringResource =
            StringResource(R.string.mdm_action_remote_control_title)

        val mdm_action_remote_view_title: StringResource =
            StringResource(R.string.mdm_action_remote_view_title)

        val mdm_action_locate_device_title: StringResource =
            StringResource(R.string.mdm_action_locate_device_title)

        val mdm_action_pause_kiosk_title: StringResource =
            StringResource(R.string.mdm_action_pause_kiosk_title)

        val mdm_action_resume_kiosk_title: StringResource =
            StringResource(R.string.mdm_action_resume_kiosk_title)

        val mdm_action_deprovision_title: StringResource =
            StringResource(R.string.mdm_action_deprovision_title)

        val mdm_action_return_to_service_title: StringResource =
            StringResource(R.string.mdm_action_return_to_service_title)

        /**
         * Entries ending in _ios are distinct ids from their plain partners, such as
         * mdm_remote_lock_dialogMsg just below. Nothing in this object chooses between the two by
         * platform, so the caller decides which one to resolve.
         */
        val mdm_remote_lock_dialogMsg_ios: StringResource =
            StringResource(R.string.mdm_remote_lock_dialogMsg_ios)

        val mdm_remote_lock_dialogMsg: StringResource =
            StringResource(R.string.mdm_remote_lock_dialogMsg)

        val mdm_remote_alarm_dialogMsg: StringResource =
            StringResource(R.string.mdm_remote_alarm_dialogMsg)

        val mdm_clear_passcode_dialogMsg: StringResource =
            StringResource(R.string.mdm_clear_passcode_dialogMsg)

        val mdm_reset_passcode_dialogMsg: StringResource =
            StringResource(R.string.mdm_reset_passcode_dialogMsg)

        val mdm_restart_device_dialogMsg: StringResource =
            StringResource(R.string.mdm_restart_device_dialogMsg)

        val mdm_shutdown_dialogMsg: StringResource =
            StringResource(R.string.mdm_shutdown_dialogMsg)

        /**
         * This plain entry comes before its _ios partner, which is the reverse of the remote lock
         * pair above. Declaration order matters only for the position each entry takes in
         * values().
         */
        val mdm_remote_view_dialogMsg: StringResource =
            StringResource(R.string.mdm_remote_view_dialogMsg)

        val mdm_remote_view_dialogMsg_ios: StringResource =
            StringResource(R.string.mdm_remote_view_dialogMsg_ios)

        val mdm_remote_control_dialogMsg: StringResource =
            StringResource(R.string.mdm_remote_control_dialogMsg)

        val mdm_enable_lost_mode_dialogMsg: StringResource =
            StringResource(R.string.mdm_enable_lost_mode_dialogMsg)

        val mdm_disable_lost_mode_dialogMsg: StringResource =
            StringResource(R.string.mdm_disable_lost_mode_dialogMsg)

        val mdm_pause_kiosk_dialogMsg: StringResource =
            StringResource(R.string.mdm_pause_kiosk_dialogMsg)

        val mdm_resume_kiosk_dialogMsg: StringResource =
            StringResource(R.string.mdm_resume_kiosk_dialogMsg)

        /**
         * This name is spelled iOS with a capital O, unlike the _ios suffix used on other entries.
         * Any reference to it must match that exact casing.
         */
        val mdm_complete_wipe_iOS_dialogMsg: StringResource =
            StringResource(R.string.mdm_complete_wipe_iOS_dialogMsg)

        val mdm_corporate_wipe_dialogMsg: StringResource =
            StringResource(R.string.mdm_corporate_wipe_dialogMsg)

        /**
         * This starts the dialog_positiveBtn labels, which run through
         * mdm_deprovision_dialog_positiveBtn. Only some actions have their own positive-button id,
         * and wipe actions share one label.
         */
        val mdm_remote_lock_dialog_positiveBtn: StringResource =
            StringResource(R.string.mdm_remote_lock_dialog_positiveBtn)

        val mdm_remote_alarm_dialog_positiveBtn: StringResource =
            StringResource(R.string.mdm_remote_alarm_dialog_positiveBtn)

        val mdm_wipe_action_dialog_positiveBtn: StringResource =
            StringResource(R.string.mdm_wipe_action_dialog_positiveBtn)

        val mdm_restart_dialog_positiveBtn: StringResource =
            StringResource(R.string.mdm_restart_dialog_positiveBtn)

        val mdm_enableLostMode_dialog_positiveBtn: StringResource =
            StringResource(R.string.mdm_enableLostMode_dialog_positiveBtn)

        val mdm_disableLostMode_dialog_positiveBtn: StringResource =
            StringResource(R.string.mdm_disableLostMode_dialog_positiveBtn)

        val mdm_remote_view_dialog_positiveBtn: StringResource =
            StringResource(R.string.mdm_remote_view_dialog_positiveBtn)

        val mdm_deprovision_dialog_positiveBtn: StringResource =
            StringResource(R.string.mdm_deprovision_dialog_positiveBtn)

        /**
         * This is the only negative-button entry in the container. Every other dialog-related id
         * here is either a message or a positive button.
         */
        val mdm_remote_view_dialog_negativeBtn: StringResource =
            StringResource(R.string.mdm_remote_view_dialog_negativeBtn)

        /**
         * These four view_activities entries are plain strings, one per status name. A status is
         * mapped to its text by whatever code selects among them, not by anything in this object.
         */
        val mdm_view_activities_initiated: StringResource =
            StringResource(R.string.mdm_view_activities_initiated)

        val mdm_view_activities_success: StringResource =
            StringResource(R.string.mdm_view_activities_success)

        val mdm_view_activities_failed: StringResource =
            StringResource(R.string.mdm_view_activities_failed)

        val mdm_view_activities_in_progress: StringResource =
            StringResource(R.string.mdm_view_activities_in_progress)

        /**
         * This is a single timeout text that is not tied to any one action. It is a separate id
         * from the action titles and dialog messages.
         */
        val mdm_action_command_time_out: StringResource =
            StringResource(R.string.mdm_action_command_time_out)

        /**
         * This starts the mdm_rc_session_ entries, which run through the _ios variant at the end
         * of the group. They mix status_ and failed_ names, and mdm_rc_session_failed sits beside
         * the two more specific failed_ entries as its own id.
         */
        val mdm_rc_session_status_created_waiting_for_device: StringResource =
            StringResource(R.string.mdm_rc_session_status_created_waiting_for_device)

        val mdm_rc_session_status_waiting_for_user_approval: StringResource =
            StringResource(R.string.mdm_rc_session_status_waiting_for_user_approval)

        val mdm_rc_session_status_started_and_inprogress: StringResource =
            StringResource(R.string.mdm_rc_session_status_started_and_inprogress)

        val mdm_rc_session_status_stopped_user_rejected: StringResource =
            StringResource(R.string.mdm_rc_session_status_stopped_user_rejected)

        val mdm_rc_session_status_stopped_agent_incompatible: StringResource =
            StringResource(R.string.mdm_rc_session_status_stopped_agent_incompatible)

        val mdm_rc_session_status_stopped_success: StringResource =
            StringResource(R.string.mdm_rc_session_status_stopped_success)

        val mdm_rc_session_status_start_failed: StringResource =
            StringResource(R.string.mdm_rc_session_status_start_failed)

        val mdm_rc_session_status_stopped_by_user: StringResource =
            StringResource(R.string.mdm_rc_session_status_stopped_by_user)

        val mdm_rc_session_status_paused: StringResource =
            StringResource(R.string.mdm_rc_session_status_paused)

        val mdm_rc_session_status_interrupted: StringResource =
            StringResource(R.string.mdm_rc_session_status_interrupted)

        val mdm_rc_session_failed_device_not_reachable: StringResource =
            StringResource(R.string.mdm_rc_session_failed_device_not_reachable)

        val mdm_rc_session_failed_viewer_inactive: StringResource =
            StringResource(R.string.mdm_rc_session_failed_viewer_inactive)

        val mdm_rc_session_failed: StringResource =
            StringResource(R.string.mdm_rc_session_failed)

        val mdm_rc_session_status_fetch_failed: StringResource =
            StringResource(R.string.mdm_rc_session_status_fetch_failed)

        /**
         * This _ios variant is declared at the end of the rc session run, not next to its plain
         * partner. In values() it therefore also appears after all the other session entries.
         */
        val mdm_rc_session_status_created_waiting_for_device_ios: StringResource =
            StringResource(R.string.mdm_rc_session_status_created_waiting_for_device_ios)

        /**
         * This is a separate id from mdmfw_group_groups, which is declared first in this
         * container. Editing one text does not affect the other.
         */
        val mdmfw_group_groups_with_count: StringResource =
            StringResource(R.string.mdmfw_group_groups_with_count)

        val mdmfw_group_search_groups: StringResource =
            StringResource(R.string.mdmfw_group_search_groups)

        val mdmfw_group_create_group: StringResource =
            StringResource(R.string.mdmfw_group_create_group)

        val mdmfw_group_modify_group: StringResource =
            StringResource(R.string.mdmfw_group_modify_group)

        val mdmfw_group_delete_group: StringResource =
            StringResource(R.string.mdmfw_group_delete_group)

        /**
         * The three modify_group placeholder entries are independent ids for the name, details and
         * type fields. Adding a field means adding both a property here and an entry in values().
         */
        val mdmfw_group_modify_group_name_placeholder: StringResource =
            StringResource(R.string.mdmfw_group_modify_group_name_placeholder)

        val mdmfw_group_modify_group_details_placeholder: StringResource =
            StringResource(R.string.mdmfw_group_modify_group_details_placeholder)

        val mdmfw_group_modify_group_type_placeholder: StringResource =
            StringResource(R.string.mdmfw_group_modify_group_type_placeholder)

        val mdmfw_group_modify_group_description: StringResource =
            StringResource(R.string.mdmfw_group_modify_group_description)

        val mdmfw_group_info_group_id: StringResource =
            StringResource(R.string.mdmfw_group_info_group_id)

        val mdmfw_group_info_group_created_time: StringResource =
            StringResource(R.string.mdmfw_group_info_group_created_time)

        val mdmfw_group_modify_group_success: StringResource =
            StringResource(R.string.mdmfw_group_modify_group_success)

        val mdmfw_group_modify_group_failed: StringResource =
            StringResource(R.string.mdmfw_group_modify_group_failed)

        /**
         * mdmfw_group_devices_count and mdmfw_group_device_count, declared a little further down,
         * differ by one letter and point to different ids. Referencing the wrong one compiles
         * without complaint.
         */
        val mdmfw_group_devices_count: StringResource =
            StringResource(R.string.mdmfw_group_devices_count)

        val mdmfw_group_users_count: StringResource =
            StringResource(R.string.mdmfw_group_users_count)

        val mdmfw_group_info: StringResource =
            StringResource(R.string.mdmfw_group_info)

        val mdmfw_group_info_created_by_placeholder: StringResource =
            StringResource(R.string.mdmfw_group_info_created_by_placeholder)

        val mdmfw_group_info_last_modified_by_placeholder: StringResource =
            StringResource(R.string.mdmfw_group_info_last_modified_by_placeholder)

        val mdmfw_group_add_devices: StringResource =
            StringResource(R.string.mdmfw_group_add_devices)

        val mdmfw_group_delete_group_confirmation: StringResource =
            StringResource(R.string.mdmfw_group_delete_group_confirmation)

        val mdmfw_group_fetching_members: StringResource =
            StringResource(R.string.mdmfw_group_fetching_members)

        val mdmfw_group_add_members_success: StringResource =
            StringResource(R.string.mdmfw_group_add_members_success)

        /**
         * There are two separate empty-state texts, one for users and one for devices. Neither is
         * a plurals resource, so neither changes its wording with a count.
         */
        val mdmfw_group_empty_users: StringResource =
            StringResource(R.string.mdmfw_group_empty_users)

        val mdmfw_group_empty_devices: StringResource =
            StringResource(R.string.mdmfw_group_empty_devices)

        val mdmfw_group_device_count: StringResource =
            StringResource(R.string.mdmfw_group_device_count)

        val mdmfw_group_search_users: StringResource =
            StringResource(R.string.mdmfw_group_search_users)

        /**
         * This mdmfw_ entry and mdm_search_device further down are distinct ids with different
         * prefixes. Changing the text of one leaves the other as it is.
         */
        val mdmfw_search_device: StringResource =
            StringResource(R.string.mdmfw_search_device)

        val mdmfw_group_view_members_count: StringResource =
            StringResource(R.string.mdmfw_group_view_members_count)

        val mdmfw_group_action_delete_member: StringResource =
            StringResource(R.string.mdmfw_group_action_delete_member)

        val mdmfw_group_action_add_users: StringResource =
            StringResource(R.string.mdmfw_group_action_add_users)

        val mdmfw_group_action_add_devices: StringResource =
            StringResource(R.string.mdmfw_group_action_add_devices)

        val mdmfw_group_action_delete_member_success: StringResource =
            StringResource(R.string.mdmfw_group_action_delete_member_success)

        val mdmfw_group_action_delete_group_success: StringResource =
            StringResource(R.string.mdmfw_group_action_delete_group_success)

        /**
         * The bulk delete success text is its own id, separate from the single-group delete
         * success just above. A caller choosing between them has to pick the right one.
         */
        val mdmfw_group_action_bulk_delete_group_success: StringResource =
            StringResource(R.string.mdmfw_group_action_bulk_delete_group_success)

        val mdmfw_group_action_delete_group_failed: StringResource =
            StringResource(R.string.mdmfw_group_action_delete_group_failed)

        val mdmfw_group_action_delete_member_failed: StringResource =
            StringResource(R.string.mdmfw_group_action_delete_member_failed)

        val mdmfw_group_action_create_group_success: StringResource =
            StringResource(R.string.mdmfw_group_action_create_group_success)

        val mdmfw_group_delete_group_generic_confirmation: StringResource =
            StringResource(R.string.mdmfw_group_delete_group_generic_confirmation)

        val mdmfw_group_delete_member_confirmation: StringResource =
            StringResource(R.string.mdmfw_group_delete_member_confirmation)

        val mdmfw_group_action_create_group_choose_members: StringResource =
            StringResource(R.string.mdmfw_group_action_create_group_choose_members)

        val mdmfw_group_action_create_group_no_members_selected: StringResource =
            StringResource(R.string.mdmfw_group_action_create_group_no_members_selected)

        val mdmfw_group_members_list_total_placeholder: StringResource =
            StringResource(R.string.mdmfw_group_members_list_total_placeholder)

        /**
         * This is the last mdmfw_ prefixed entry in this container. From mdm_users onward every
         * name uses the mdm_ prefix, but both prefixes live in the same container and are mixed in
         * values().
         */
        val mdmfw_group_create_group_type_mandatory: StringResource =
            StringResource(R.string.mdmfw_group_create_group_type_mandatory)

        val mdm_users: StringResource =
            StringResource(R.string.mdm_users)

        val mdm_user_info: StringResource =
            StringResource(R.string.mdm_user_info)

        val mdm_create_user: StringResource =
            StringResource(R.string.mdm_create_user)

        val mdm_search_user: StringResource =
            StringResource(R.string.mdm_search_user)

        /**
         * This shares its name with mdmfw_search_device except for the prefix, and it is a
         * separate resource id.
         */
        val mdm_search_device: StringResource =
            StringResource(R.string.mdm_search_device)

        val mdm_search_profile: StringResource =
            StringResource(R.string.mdm_search_profile)

        val mdm_associate_profile: StringResource =
            StringResource(R.string.mdm_associate_profile)

        val mdm_associate_groups: StringResource =
            StringResource(R.string.mdm_associate_groups)

        val mdm_disassociate_groups: StringResource =
            StringResource(R.string.mdm_disassociate_groups)

        /**
         * mdm_associate_profile_success and mdm_actions_associate_profile_success, declared
         * further down, are separate ids. Each can carry different wording for what reads like the
         * same outcome.
         */
        val mdm_associate_profile_success: StringResource =
            StringResource(R.string.mdm_associate_profile_success)

        val mdm_associate_profile_failed: StringResource =
            StringResource(R.string.mdm_associate_profile_failed)

        val mdm_modify_user: StringResource =
            StringResource(R.string.mdm_modify_user)

        val mdm_modify_user_success: StringResource =
            StringResource(R.string.mdm_modify_user_success)

        val mdm_modify_user_failed: StringResource =
            StringResource(R.string.mdm_modify_user_failed)

        val mdm_create_user_success: StringResource =
            StringResource(R.string.mdm_create_user_success)

        val mdm_create_user_failed: StringResource =
            StringResource(R.string.mdm_create_user_failed)

        val mdm_delete_user: StringResource =
            StringResource(R.string.mdm_delete_user)

        val mdm_delete_user_confirmation: StringResource =
            StringResource(R.string.mdm_delete_user_confirmation)

        val mdm_create_user_send_invite_msg: StringResource =
            StringResource(R.string.mdm_create_user_send_invite_msg)

        /**
         * The checkbox message and its consent error are separate ids. Resolving the error text
         * does not depend on the message entry.
         */
        val mdm_modify_user_checkbox_msg: StringResource =
            StringResource(R.string.mdm_modify_user_checkbox_msg)

        val mdm_modify_user_checkbox_consent_error: StringResource =
            StringResource(R.string.mdm_modify_user_checkbox_consent_error)

        val mdm_user_info_user_name: StringResource =
            StringResource(R.string.mdm_user_info_user_name)

        val mdm_user_info_user_mail: StringResource =
            StringResource(R.string.mdm_user_info_user_mail)

        val mdm_user_info_user_phone_number: StringResource =
            StringResource(R.string.mdm_user_info_user_phone_number)

        val mdm_user_info_user_devices_count: StringResource =
            StringResource(R.string.mdm_user_info_user_devices_count)

        val mdm_user_info_user_domain: StringResource =
            StringResource(R.string.mdm_user_info_user_domain)

        val mdm_profiles: StringResource =
            StringResource(R.string.mdm_profiles)

        /**
         * mdm_profiles_upgrade here and mdm_actions_upgrade_profiles in the actions run are
         * different ids, even though their names overlap.
         */
        val mdm_profiles_upgrade: StringResource =
            StringResource(R.string.mdm_profiles_upgrade)

        val mdm_profiles_disassociate: StringResource =
            StringResource(R.string.mdm_profiles_disassociate)

        /**
         * mdm_clear_app_data, its _message entry and mdm_actions_clear_app_data are three
         * independent ids. None of them refers to another.
         */
        val mdm_clear_app_data: StringResource =
            StringResource(R.string.mdm_clear_app_data)

        val mdm_clear_app_data_message: StringResource =
            StringResource(R.string.mdm_clear_app_data_message)

        /**
         * The mdm_groups_ prefix used here is plural, unlike the mdmfw_group_ prefix used earlier.
         * Names must be copied exactly, because the R field and the property share the spelling.
         */
        val mdm_groups_remove_devices: StringResource =
            StringResource(R.string.mdm_groups_remove_devices)

        val mdm_groups_remove_users: StringResource =
            StringResource(R.string.mdm_groups_remove_users)

        val mdm_groups_remove_users_confirmation: StringResource =
            StringResource(R.string.mdm_groups_remove_users_confirmation)

        val mdm_groups_remove_devices_confirmation: StringResource =
            StringResource(R.string.mdm_groups_remove_devices_confirmation)

        val mdm_profiles_disassociate_profile_confirmation: StringResource =
            StringResource(R.string.mdm_profiles_disassociate_profile_confirmation)

        val mdm_profiles_disassociate_group_confirmation: StringResource =
            StringResource(R.string.mdm_profiles_disassociate_group_confirmation)

        val mdm_profiles_disassociate_profile_success: StringResource =
            StringResource(R.string.mdm_profiles_disassociate_profile_success)

        val mdm_profiles_disassociate_profile_failed: StringResource =
            StringResource(R.string.mdm_profiles_disassociate_profile_failed)

        val mdm_profiles_disassociate_group_success: StringResource =
            StringResource(R.string.mdm_profiles_disassociate_group_success)

        val mdm_profiles_disassociate_group_failed: StringResource =
            StringResource(R.string.mdm_profiles_disassociate_group_failed)

        val mdm_profiles_upgrade_profile_confirmation: StringResource =
            StringResource(R.string.mdm_profiles_upgrade_profile_confirmation)

        val mdm_profiles_upgrade_profile_success: StringResource =
            StringResource(R.string.mdm_profiles_upgrade_profile_success)

        val mdm_profiles_upgrade_profile_failed: StringResource =
            StringResource(R.string.mdm_profiles_upgrade_profile_failed)

        /**
         * This and mdm_actions_add_group_to_device below differ only by the s in groups. They are
         * plain strings, not a PluralsResource, so the caller picks one of them by count.
         */
        val mdm_actions_add_groups_to_device: StringResource =
            StringResource(R.string.mdm_actions_add_groups_to_device)

        val mdm_actions_add_group_to_device: StringResource =
            StringResource(R.string.mdm_actions_add_group_to_device)

        val mdm_actions_associate_profile: StringResource =
            StringResource(R.string.mdm_actions_associate_profile)

        val mdm_actions_distribute_apps: StringResource =
            StringResource(R.string.mdm_actions_distribute_apps)

        val mdm_actions_clear_app_data: StringResource =
            StringResource(R.string.mdm_actions_clear_app_data)

        val mdm_actions_create_group: StringResource =
            StringResource(R.string.mdm_actions_create_group)

        val mdm_actions_modify_group: StringResource =
            StringResource(R.string.mdm_actions_modify_group)

        val mdm_actions_delete_group: StringResource =
            StringResource(R.string.mdm_actions_delete_group)

        val mdm_actions_add_devices_to_group: StringResource =
            StringResource(R.string.mdm_actions_add_devices_to_group)

        val mdm_actions_add_users_to_group: StringResource =
            StringResource(R.string.mdm_actions_add_users_to_group)

        val mdm_actions_remove_device_from_group: StringResource =
            StringResource(R.string.mdm_actions_remove_device_from_group)

        val mdm_actions_remove_user_from_group: StringResource =
            StringResource(R.string.mdm_actions_remove_user_from_group)

        val mdm_actions_group_info: StringResource =
            StringResource(R.string.mdm_actions_group_info)

        val mdm_actions_select_group: StringResource =
            StringResource(R.string.mdm_actions_select_group)

        val mdm_actions_upgrade_profiles: StringResource =
            StringResource(R.string.mdm_actions_upgrade_profiles)

        val mdm_actions_disassociate_profiles: StringResource =
            StringResource(R.string.mdm_actions_disassociate_profiles)

        val mdm_actions_disassociate_group_from_device: StringResource =
            StringResource(R.string.mdm_actions_disassociate_group_from_device)

        /**
         * The restart and shutdown entries come in pairs, one for a group and one for a device in
         * a group. Each of the four is its own id.
         */
        val mdm_actions_restart_group: StringResource =
            StringResource(R.string.mdm_actions_restart_group)

        val mdm_actions_restart_device_in_group: StringResource =
            StringResource(R.string.mdm_actions_restart_device_in_group)

        val mdm_actions_shutdown_group: StringResource =
            StringResource(R.string.mdm_actions_shutdown_group)

        val mdm_actions_shutdown_device_in_group: StringResource =
            StringResource(R.string.mdm_actions_shutdown_device_in_group)

        /**
         * This starts the mdm_actions_..._success run, which ends at
         * mdm_actions_shutdown_device_success. mdm_actions_add_device_to_group_success, declared
         * later in the run, is a separate singular form and not a plural variant of this one.
         */
        val mdm_actions_add_devices_to_group_success: StringResource =
            StringResource(R.string.mdm_actions_add_devices_to_group_success)

        val mdm_actions_add_users_to_group_success: StringResource =
            StringResource(R.string.mdm_actions_add_users_to_group_success)

        val mdm_actions_remove_device_from_group_success: StringResource =
            StringResource(R.string.mdm_actions_remove_device_from_group_success)

        val mdm_actions_remove_user_from_group_success: StringResource =
            StringResource(R.string.mdm_actions_remove_user_from_group_success)

        val mdm_actions_associate_profile_success: StringResource =
            StringResource(R.string.mdm_actions_associate_profile_success)

        val mdm_actions_disassociate_profile_success: StringResource =
            StringResource(R.string.mdm_actions_disassociate_profile_success)

        val mdm_actions_disassociate_group_from_device_success: StringResource =
            StringResource(R.string.mdm_actions_disassociate_group_from_device_success)

        val mdm_actions_add_device_to_group_success: StringResource =
            StringResource(R.string.mdm_actions_add_device_to_group_success)

        val mdm_actions_upgrade_profile_success: StringResource =
            StringResource(R.string.mdm_actions_upgrade_profile_success)

        val mdm_actions_clear_app_data_success: StringResource =
            StringResource(R.string.mdm_actions_clear_app_data_success)

        val mdm_actions_restart_group_success: StringResource =
            StringResource(R.string.mdm_actions_restart_group_success)

        val mdm_actions_restart_device_success: StringResource =
            StringResource(R.string.mdm_actions_restart_device_success)

        val mdm_actions_shutdown_group_success: StringResource =
            StringResource(R.string.mdm_actions_shutdown_group_success)

        val mdm_actions_shutdown_device_success: StringResource =
            StringResource(R.string.mdm_actions_shutdown_device_success)

        /**
         * This starts the _warning entries, which run through
         * mdm_actions_disassociate_device_group_warning. Each warning is independent of the
         * matching success entry above it.
         */
        val mdm_actions_delete_group_warning: StringResource =
            StringResource(R.string.mdm_actions_delete_group_warning)

        val mdm_actions_remove_device_from_group_warning: StringResource =
            StringResource(R.string.mdm_actions_remove_device_from_group_warning)

        val mdm_actions_remove_user_from_group_warning: StringResource =
            StringResource(R.string.mdm_actions_remove_user_from_group_warning)

        val mdm_actions_disassociate_profile_warning: StringResource =
            StringResource(R.string.mdm_actions_disassociate_profile_warning)

        val mdm_actions_upgrade_profile_warning: StringResource =
            StringResource(R.string.mdm_actions_upgrade_profile_warning)

        val mdm_actions_disassociate_device_group_warning: StringResource =
            StringResource(R.string.mdm_actions_disassociate_device_group_warning)

        /**
         * The profile association and group association headings each come as three separate ids:
         * available, associated and selected.
         */
        val mdm_profile_association_available_profiles: StringResource =
            StringResource(R.string.mdm_profile_association_available_profiles)

        val mdm_profile_association_associated_profiles: StringResource =
            StringResource(R.string.mdm_profile_association_associated_profiles)

        val mdm_profile_association_selected_profiles: StringResource =
            StringResource(R.string.mdm_profile_association_selected_profiles)

        val mdm_group_association_available_groups: StringResource =
            StringResource(R.string.mdm_group_association_available_groups)

        val mdm_group_association_associated_groups: StringResource =
            StringResource(R.string.mdm_group_association_associated_groups)

        val mdm_group_association_selected_groups: StringResource =
            StringResource(R.string.mdm_group_association_selected_groups)

        /**
         * This starts the search filter labels. From here down the entries are grouped by filter:
         * platform, device type, owned_by and group.
         */
        val mdm_search_serial_number: StringResource =
            StringResource(R.string.mdm_search_serial_number)

        val mdm_search_imei: StringResource =
            StringResource(R.string.mdm_search_imei)

        /**
         * Each platform option has its own id. Adding a platform needs a new property here and a
         * matching entry in values() at the same relative position.
         */
        val mdm_search_platform_ios: StringResource =
            StringResource(R.string.mdm_search_platform_ios)

        val mdm_search_platform_android: StringResource =
            StringResource(R.string.mdm_search_platform_android)

        val mdm_search_platform_chrome: StringResource =
            StringResource(R.string.mdm_search_platform_chrome)

        val mdm_search_platform_mac_os: StringResource =
            StringResource(R.string.mdm_search_platform_mac_os)

        val mdm_search_platform_tv_os: StringResource =
            StringResource(R.string.mdm_search_platform_tv_os)

        /**
         * mdm_search_device_type is the heading, and the six entries after it are its options,
         * ending with mdm_search_device_type_others.
         */
        val mdm_search_device_type: StringResource =
            StringResource(R.string.mdm_search_device_type)

        val mdm_search_device_type_smart_phone: StringResource =
            StringResource(R.string.mdm_search_device_type_smart_phone)

        val mdm_search_device_type_tablet: StringResource =
            StringResource(R.string.mdm_search_device_type_tablet)

        val mdm_search_device_type_laptop: StringResource =
            StringResource(R.string.mdm_search_device_type_laptop)

        val mdm_search_device_type_desktop: StringResource =
            StringResource(R.string.mdm_search_device_type_desktop)

        val mdm_search_device_type_tv: StringResource =
            StringResource(R.string.mdm_search_device_type_tv)

        val mdm_search_device_type_others: StringResource =
            StringResource(R.string.mdm_search_device_type_others)

        /**
         * mdm_search_owned_by is the heading, followed by two options: corporate and personal.
         */
        val mdm_search_owned_by: StringResource =
            StringResource(R.string.mdm_search_owned_by)

        val mdm_search_owned_by_corporate: StringResource =
            StringResource(R.string.mdm_search_owned_by_corporate)

        val mdm_search_owned_by_personal: StringResource =
            StringResource(R.string.mdm_search_owned_by_personal)

        /**
         * This is the last property and also the last element of values(). A property added after
         * it needs a matching entry appended at the end of the list to keep values() in
         * declaration order.
         */
        val mdm_search_group: StringResource =
            StringResource(R.string.mdm_search_group)

        /**
         * listOf builds a new list on every call. The list holds each StringResource property of
         * this object exactly once, in the order the properties are declared. Code that indexes
         * into the result depends on that order, so a new entry should go at the same relative
         * position as its property.
         */
        override fun values(): List<StringResource> = listOf(
            mdmfw_group_groups,
            mdmfw_fill_fields,
            empty_string,
            mdm_action_scan_now_title,
            mdm_action_remote_lock_title,
            mdm_action_remote_alarm_title,
            mdm_action_clear_passcode_title,
            mdm_action_reset_passcode_title,
            mdm_action_corporate_wipe_title,
            mdm_action_complete_wipe_title,
            mdm_action_restart_title,
            mdm_action_enableLostMode_title,
            mdm_action_disableLostMode_title,
            mdm_action_shutdown_title,
            mdm_action_remote_control_title,
            mdm_action_remote_view_title,
            mdm_action_locate_device_title,
            mdm_action_pause_kiosk_title,
            mdm_action_resume_kiosk_title,
            mdm_action_deprovision_title,
            mdm_action_return_to_service_title,
            mdm_remote_lock_dialogMsg_ios,
            mdm_remote_lock_dialogMsg,
            mdm_remote_alarm_dialogMsg,
            mdm_clear_passcode_dialogMsg,
            mdm_reset_passcode_dialogMsg,
            mdm_restart_device_dialogMsg,
            mdm_shutdown_dialogMsg,
            mdm_remote_view_dialogMsg,
            mdm_remote_view_dialogMsg_ios,
            mdm_remote_control_dialogMsg,
            mdm_enable_lost_mode_dialogMsg,
            mdm_disable_lost_mode_dialogMsg,
            mdm_pause_kiosk_dialogMsg,
            mdm_resume_kiosk_dialogMsg,
            mdm_complete_wipe_iOS_dialogMsg,
            mdm_corporate_wipe_dialogMsg,
            mdm_remote_lock_dialog_positiveBtn,
            mdm_remote_alarm_dialog_positiveBtn,
            mdm_wipe_action_dialog_positiveBtn,
            mdm_restart_dialog_positiveBtn,
            mdm_enableLostMode_dialog_positiveBtn,
            mdm_disableLostMode_dialog_positiveBtn,
            mdm_remote_view_dialog_positiveBtn,
            mdm_deprovision_dialog_positiveBtn,
            mdm_remote_view_dialog_negativeBtn,
            mdm_view_activities_initiated,
            mdm_view_activities_success,
            mdm_view_activities_failed,
            mdm_view_activities_in_progress,
            mdm_action_command_time_out,
            mdm_rc_session_status_created_waiting_for_device,
            mdm_rc_session_status_waiting_for_user_approval,
            mdm_rc_session_status_started_and_inprogress,
            mdm_rc_session_status_stopped_user_rejected,
            mdm_rc_session_status_stopped_agent_incompatible,
            mdm_rc_session_status_stopped_success,
            mdm_rc_session_status_start_failed,
            mdm_rc_session_status_stopped_by_user,
            mdm_rc_session_status_paused,
            mdm_rc_session_status_interrupted,
            mdm_rc_session_failed_device_not_reachable,
            mdm_rc_session_failed_viewer_inactive,
            mdm_rc_session_failed,
            mdm_rc_session_status_fetch_failed,
            mdm_rc_session_status_created_waiting_for_device_ios,
            mdmfw_group_groups_with_count,
            mdmfw_group_search_groups,
            mdmfw_group_create_group,
            mdmfw_group_modify_group,
            mdmfw_group_delete_group,
            mdmfw_group_modify_group_name_placeholder,
            mdmfw_group_modify_group_details_placeholder,
            mdmfw_group_modify_group_type_placeholder,
            mdmfw_group_modify_group_description,
            mdmfw_group_info_group_id,
            mdmfw_group_info_group_created_time,
            mdmfw_group_modify_group_success,
            mdmfw_group_modify_group_failed,
            mdmfw_group_devices_count,
            mdmfw_group_users_count,
            mdmfw_group_info,
            mdmfw_group_info_created_by_placeholder,
            mdmfw_group_info_last_modified_by_placeholder,
            mdmfw_group_add_devices,
            mdmfw_group_delete_group_confirmation,
            mdmfw_group_fetching_members,
            mdmfw_group_add_members_success,
            mdmfw_group_empty_users,
            mdmfw_group_empty_devices,
            mdmfw_group_device_count,
            mdmfw_group_search_users,
            mdmfw_search_device,
            mdmfw_group_view_members_count,
            mdmfw_group_action_delete_member,
            mdmfw_group_action_add_users,
            mdmfw_group_action_add_devices,
            mdmfw_group_action_delete_member_success,
            mdmfw_group_action_delete_group_success,
            mdmfw_group_action_bulk_delete_group_success,
            mdmfw_group_action_delete_group_failed,
            mdmfw_group_action_delete_member_failed,
            mdmfw_group_action_create_group_success,
            mdmfw_group_delete_group_generic_confirmation,
            mdmfw_group_delete_member_confirmation,
            mdmfw_group_action_create_group_choose_members,
            mdmfw_group_action_create_group_no_members_selected,
            mdmfw_group_members_list_total_placeholder,
            mdmfw_group_create_group_type_mandatory,
            mdm_users,
            mdm_user_info,
            mdm_create_user,
            mdm_search_user,
            mdm_search_device,
            mdm_search_profile,
            mdm_associate_profile,
            mdm_associate_groups,
            mdm_disassociate_groups,
            mdm_associate_profile_success,
            mdm_associate_profile_failed,
            mdm_modify_user,
            mdm_modify_user_success,
            mdm_modify_user_failed,
            mdm_create_user_success,
            mdm_create_user_failed,
            mdm_delete_user,
            mdm_delete_user_confirmation,
            mdm_create_user_send_invite_msg,
            mdm_modify_user_checkbox_msg,
            mdm_modify_user_checkbox_consent_error,
            mdm_user_info_user_name,
            mdm_user_info_user_mail,
            mdm_user_info_user_phone_number,
            mdm_user_info_user_devices_count,
            mdm_user_info_user_domain,
            mdm_profiles,
            mdm_profiles_upgrade,
            mdm_profiles_disassociate,
            mdm_clear_app_data,
            mdm_clear_app_data_message,
            mdm_groups_remove_devices,
            mdm_groups_remove_users,
            mdm_groups_remove_users_confirmation,
            mdm_groups_remove_devices_confirmation,
            mdm_profiles_disassociate_profile_confirmation,
            mdm_profiles_disassociate_group_confirmation,
            mdm_profiles_disassociate_profile_success,
            mdm_profiles_disassociate_profile_failed,
            mdm_profiles_disassociate_group_success,
            mdm_profiles_disassociate_group_failed,
            mdm_profiles_upgrade_profile_confirmation,
            mdm_profiles_upgrade_profile_success,
            mdm_profiles_upgrade_profile_failed,
            mdm_actions_add_groups_to_device,
            mdm_actions_add_group_to_device,
            mdm_actions_associate_profile,
            mdm_actions_distribute_apps,
            mdm_actions_clear_app_data,
            mdm_actions_create_group,
            mdm_actions_modify_group,
            mdm_actions_delete_group,
            mdm_actions_add_devices_to_group,
            mdm_actions_add_users_to_group,
            mdm_actions_remove_device_from_group,
            mdm_actions_remove_user_from_group,
            mdm_actions_group_info,
            mdm_actions_select_group,
            mdm_actions_upgrade_profiles,
            mdm_actions_disassociate_profiles,
            mdm_actions_disassociate_group_from_device,
            mdm_actions_restart_group,
            mdm_actions_restart_device_in_group,
            mdm_actions_shutdown_group,
            mdm_actions_shutdown_device_in_group,
            mdm_actions_add_devices_to_group_success,
            mdm_actions_add_users_to_group_success,
            mdm_actions_remove_device_from_group_success,
            mdm_actions_remove_user_from_group_success,
            mdm_actions_associate_profile_success,
            mdm_actions_disassociate_profile_success,
            mdm_actions_disassociate_group_from_device_success,
            mdm_actions_add_device_to_group_success,
            mdm_actions_upgrade_profile_success,
            mdm_actions_clear_app_data_success,
            mdm_actions_restart_group_success,
            mdm_actions_restart_device_success,
            mdm_actions_shutdown_group_success,
            mdm_actions_shutdown_device_success,
            mdm_actions_delete_group_warning,
            mdm_actions_remove_device_from_group_warning,
            mdm_actions_remove_user_from_group_warning,
            mdm_actions_disassociate_profile_warning,
            mdm_actions_upgrade_profile_warning,
            mdm_actions_disassociate_device_group_warning,
            mdm_profile_association_available_profiles,
            mdm_profile_association_associated_profiles,
            mdm_profile_association_selected_profiles,
            mdm_group_association_available_groups,
            mdm_group_association_associated_groups,
            mdm_group_association_selected_groups,
            mdm_search_serial_number,
            mdm_search_imei,
            mdm_search_platform_ios,
            mdm_search_platform_android,
            mdm_search_platform_chrome,
            mdm_search_platform_mac_os,
            mdm_search_platform_tv_os,
            mdm_search_device_type,
            mdm_search_device_type_smart_phone,
            mdm_search_device_type_tablet,
            mdm_search_device_type_laptop,
            mdm_search_device_type_desktop,
            mdm_search_device_type_tv,
            mdm_search_device_type_others,
            mdm_search_owned_by,
            mdm_search_owned_by_corporate,
            mdm_search_owned_by_personal,
            mdm_search_group
        )
    }
}

/*
 * Exposes the remote access module's strings as moko-resources StringResource handles, each
 * wrapping the Android R.string id of the same name. The nested strings object implements
 * ResourceContainer, so values() hands every handle to code that walks the container. A key added
 * as a field but left out of values() can still be used by name, but it is missing from that list.
 */
package com.calvodex.uem.module.rap

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * Handles to the remote access module's string resources, one per key.
 */
object RAPFWResHub {
    /**
     * Callers reach a handle as RAPFWResHub.strings.<key>. Kotlin creates the object on first
     * access and builds every handle at that moment.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * ResourceContainer requires this override; it gets a fresh default
         * ResourcePlatformDetails.
         */
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

        /**
         * Action keys follow action_<action>_display_name, _dialog_content and _positive_btn, but
         * not every action has all three; chat has the full set.
         */
        val action_chat_dialog_content = StringResource(R.string.action_chat_dialog_content)
        val action_chat_display_name = StringResource(R.string.action_chat_display_name)
        val action_chat_positive_btn = StringResource(R.string.action_chat_positive_btn)
        val action_command_prompt_dialog_content = StringResource(R.string.action_command_prompt_dialog_content)
        val action_command_prompt_display_name = StringResource(R.string.action_command_prompt_display_name)
        /**
         * These two action keys carry no single action's name, and no display name pairs with
         * them.
         */
        val action_common_dialog_content = StringResource(R.string.action_common_dialog_content)
        val action_connect_positive_btn = StringResource(R.string.action_connect_positive_btn)
        val action_disconnect_dialog_content = StringResource(R.string.action_disconnect_dialog_content)
        val action_disconnect_display_name = StringResource(R.string.action_disconnect_display_name)
        val action_disconnect_positive_btn = StringResource(R.string.action_disconnect_positive_btn)
        /**
         * The only error text among the action keys.
         */
        val action_field_empty_error = StringResource(R.string.action_field_empty_error)
        val action_hibernate_dialog_content = StringResource(R.string.action_hibernate_dialog_content)
        val action_hibernate_display_name = StringResource(R.string.action_hibernate_display_name)
        val action_hibernate_positive_btn = StringResource(R.string.action_hibernate_positive_btn)
        val action_lock_dialog_content = StringResource(R.string.action_lock_dialog_content)
        val action_lock_display_name = StringResource(R.string.action_lock_display_name)
        val action_lock_positive_btn = StringResource(R.string.action_lock_positive_btn)
        /**
         * Log off has two display names, one for all users and one for the current user, and they
         * share one dialog content key and one positive button key.
         */
        val action_log_off_all_user_display_name = StringResource(R.string.action_log_off_all_user_display_name)
        val action_log_off_current_user_display_name = StringResource(R.string.action_log_off_current_user_display_name)
        val action_log_off_dialog_content = StringResource(R.string.action_log_off_dialog_content)
        val action_log_off_positive_btn = StringResource(R.string.action_log_off_positive_btn)
        /**
         * Remote control and remote view each have a display name and dialog content but no
         * positive button key of their own.
         */
        val action_remote_control_dialog_content = StringResource(R.string.action_remote_control_dialog_content)
        val action_remote_control_display_name = StringResource(R.string.action_remote_control_display_name)
        val action_remote_view_dialog_content = StringResource(R.string.action_remote_view_dialog_content)
        val action_remote_view_display_name = StringResource(R.string.action_remote_view_display_name)
        val action_restart_dialog_content = StringResource(R.string.action_restart_dialog_content)
        val action_restart_display_name = StringResource(R.string.action_restart_display_name)
        val action_restart_positive_btn = StringResource(R.string.action_restart_positive_btn)
        val action_shutdown_dialog_content = StringResource(R.string.action_shutdown_dialog_content)
        val action_shutdown_display_name = StringResource(R.string.action_shutdown_display_name)
        val action_shutdown_positive_btn = StringResource(R.string.action_shutdown_positive_btn)
        val action_standby_dialog_content = StringResource(R.string.action_standby_dialog_content)
        val action_standby_display_name = StringResource(R.string.action_standby_display_name)
        val action_standby_positive_btn = StringResource(R.string.action_standby_positive_btn)
        /**
         * Terminal has a display name and a user-selection string but no dialog content or
         * positive button.
         */
        val action_terminal_display_name = StringResource(R.string.action_terminal_display_name)
        val action_terminal_select_user = StringResource(R.string.action_terminal_select_user)
        /**
         * Video call and voice call each have the full set of three keys, like chat.
         */
        val action_video_call_dialog_content = StringResource(R.string.action_video_call_dialog_content)
        val action_video_call_display_name = StringResource(R.string.action_video_call_display_name)
        val action_video_call_positive_btn = StringResource(R.string.action_video_call_positive_btn)
        /**
         * action_view_positive_btn matches no display name of its own.
         */
        val action_view_positive_btn = StringResource(R.string.action_view_positive_btn)
        val action_voice_call_dialog_content = StringResource(R.string.action_voice_call_dialog_content)
        val action_voice_call_display_name = StringResource(R.string.action_voice_call_display_name)
        val action_voice_call_positive_btn = StringResource(R.string.action_voice_call_positive_btn)
        /**
         * Wake on LAN has the full set of three keys.
         */
        val action_wake_on_lan_dialog_content = StringResource(R.string.action_wake_on_lan_dialog_content)
        val action_wake_on_lan_display_name = StringResource(R.string.action_wake_on_lan_display_name)
        val action_wake_on_lan_positive_btn = StringResource(R.string.action_wake_on_lan_positive_btn)
        /**
         * The powershell pair uses the rapfw_ prefix instead of action_, so a search for action_
         * keys misses it.
         */
        val rapfw_powershell_dialog_content = StringResource(R.string.rapfw_powershell_dialog_content)
        val rapfw_powershell_display_name = StringResource(R.string.rapfw_powershell_display_name)
        /**
         * From here the rc_settings_ keys cover remote control settings: section titles such as
         * general and performance, single options, and option values grouped under their option
         * key.
         */
        val rc_settings_blacken_monitor = StringResource(R.string.rc_settings_blacken_monitor)
        val rc_settings_capture_alpha_blending = StringResource(R.string.rc_settings_capture_alpha_blending)
        /**
         * color_quality has four value keys: high, low, medium and true_color.
         */
        val rc_settings_color_quality = StringResource(R.string.rc_settings_color_quality)
        val rc_settings_color_quality_high = StringResource(R.string.rc_settings_color_quality_high)
        val rc_settings_color_quality_low = StringResource(R.string.rc_settings_color_quality_low)
        val rc_settings_color_quality_medium = StringResource(R.string.rc_settings_color_quality_medium)
        val rc_settings_color_quality_true_color = StringResource(R.string.rc_settings_color_quality_true_color)
        /**
         * compression has two value keys, best and fast.
         */
        val rc_settings_compression = StringResource(R.string.rc_settings_compression)
        val rc_settings_compression_best = StringResource(R.string.rc_settings_compression_best)
        val rc_settings_compression_fast = StringResource(R.string.rc_settings_compression_fast)
        val rc_settings_disable_aero = StringResource(R.string.rc_settings_disable_aero)
        val rc_settings_disable_keyboard = StringResource(R.string.rc_settings_disable_keyboard)
        val rc_settings_disable_wallpaper = StringResource(R.string.rc_settings_disable_wallpaper)
        val rc_settings_enable_quick_launch = StringResource(R.string.rc_settings_enable_quick_launch)
        val rc_settings_end_user_disconnect = StringResource(R.string.rc_settings_end_user_disconnect)
        val rc_settings_general = StringResource(R.string.rc_settings_general)
        val rc_settings_hide_cursor = StringResource(R.string.rc_settings_hide_cursor)
        val rc_settings_idle_session = StringResource(R.string.rc_settings_idle_session)
        val rc_settings_log_reason = StringResource(R.string.rc_settings_log_reason)
        val rc_settings_max_time_limit = StringResource(R.string.rc_settings_max_time_limit)
        val rc_settings_performance = StringResource(R.string.rc_settings_performance)
        val rc_settings_show_agent_window = StringResource(R.string.rc_settings_show_agent_window)
        /**
         * timeout_action has two value keys, disconnect and disconnect_and_lock.
         */
        val rc_settings_timeout_action = StringResource(R.string.rc_settings_timeout_action)
        val rc_settings_timeout_action_disconnect = StringResource(R.string.rc_settings_timeout_action_disconnect)
        val rc_settings_timeout_action_disconnect_and_lock = StringResource(R.string.rc_settings_timeout_action_disconnect_and_lock)
        val rc_settings_view_only_mode = StringResource(R.string.rc_settings_view_only_mode)
        val rc_settings_vista_or_above = StringResource(R.string.rc_settings_vista_or_above)
        val rc_settings_windows_only = StringResource(R.string.rc_settings_windows_only)

        /**
         * Lists all 76 handles in declaration order. A new key must be added both as a field and
         * here, or the container's list will not include it.
         */
        override fun values(): List<StringResource> = listOf(
            action_chat_dialog_content,
            action_chat_display_name,
            action_chat_positive_btn,
            action_command_prompt_dialog_content,
            action_command_prompt_display_name,
            action_common_dialog_content,
            action_connect_positive_btn,
            action_disconnect_dialog_content,
            action_disconnect_display_name,
            action_disconnect_positive_btn,
            action_field_empty_error,
            action_hibernate_dialog_content,
            action_hibernate_display_name,
            action_hibernate_positive_btn,
            action_lock_dialog_content,
            action_lock_display_name,
            action_lock_positive_btn,
            action_log_off_all_user_display_name,
            action_log_off_current_user_display_name,
            action_log_off_dialog_content,
            action_log_off_positive_btn,
            action_remote_control_dialog_content,
            action_remote_control_display_name,
            action_remote_view_dialog_content,
            action_remote_view_display_name,
            action_restart_dialog_content,
            action_restart_display_name,
            action_restart_positive_btn,
            action_shutdown_dialog_content,
            action_shutdown_display_name,
            action_shutdown_positive_btn,
            action_standby_dialog_content,
            action_standby_display_name,
            action_standby_positive_btn,
            action_terminal_display_name,
            action_terminal_select_user,
            action_video_call_dialog_content,
            action_video_call_display_name,
            action_video_call_positive_btn,
            action_view_positive_btn,
            action_voice_call_dialog_content,
            action_voice_call_display_name,
            action_voice_call_positive_btn,
            action_wake_on_lan_dialog_content,
            action_wake_on_lan_display_name,
            action_wake_on_lan_positive_btn,
            rapfw_powershell_dialog_content,
            rapfw_powershell_display_name,
            rc_settings_blacken_monitor,
            rc_settings_capture_alpha_blending,
            rc_settings_color_quality,
            rc_settings_color_quality_high,
            rc_settings_color_quality_low,
            rc_settings_color_quality_medium,
            rc_settings_color_quality_true_color,
            rc_settings_compression,
            rc_settings_compression_best,
            rc_settings_compression_fast,
            rc_settings_disable_aero,
            rc_settings_disable_keyboard,
            rc_settings_disable_wallpaper,
            rc_settings_enable_quick_launch,
            rc_settings_end_user_disconnect,
            rc_settings_general,
            rc_settings_hide_cursor,
            rc_settings_idle_session,
            rc_settings_log_reason,
            rc_settings_max_time_limit,
            rc_settings_performance,
            rc_settings_show_agent_window,
            rc_settings_timeout_action,
            rc_settings_timeout_action_disconnect,
            rc_settings_timeout_action_disconnect_and_lock,
            rc_settings_view_only_mode,
            rc_settings_vista_or_above,
            rc_settings_windows_only
        )
    }
}

package com.calvodex.uem.module.rap

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * Handles to the remote access module's string resources, one per key.
 */
object RAPFWResHub {
    object strings : ResourceContainer<StringResource> {
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

        val action_chat_display_name = StringResource(R.string.action_chat_display_name)
        val action_field_empty_error = StringResource(R.string.action_field_empty_error)
        val action_terminal_select_user = StringResource(R.string.action_terminal_select_user)
        val rc_settings_blacken_monitor = StringResource(R.string.rc_settings_blacken_monitor)
        val rc_settings_capture_alpha_blending = StringResource(R.string.rc_settings_capture_alpha_blending)
        val rc_settings_color_quality = StringResource(R.string.rc_settings_color_quality)
        val rc_settings_color_quality_high = StringResource(R.string.rc_settings_color_quality_high)
        val rc_settings_color_quality_low = StringResource(R.string.rc_settings_color_quality_low)
        val rc_settings_color_quality_medium = StringResource(R.string.rc_settings_color_quality_medium)
        val rc_settings_color_quality_true_color = StringResource(R.string.rc_settings_color_quality_true_color)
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
        val rc_settings_timeout_action = StringResource(R.string.rc_settings_timeout_action)
        val rc_settings_timeout_action_disconnect = StringResource(R.string.rc_settings_timeout_action_disconnect)
        val rc_settings_timeout_action_disconnect_and_lock = StringResource(R.string.rc_settings_timeout_action_disconnect_and_lock)
        val rc_settings_view_only_mode = StringResource(R.string.rc_settings_view_only_mode)
        val rc_settings_vista_or_above = StringResource(R.string.rc_settings_vista_or_above)
        val rc_settings_windows_only = StringResource(R.string.rc_settings_windows_only)

        override fun values(): List<StringResource> = listOf(
            action_chat_display_name,
            action_field_empty_error,
            action_terminal_select_user,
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

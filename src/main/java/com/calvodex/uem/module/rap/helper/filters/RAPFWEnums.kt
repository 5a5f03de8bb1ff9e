/*
 * Defines the remote-access enums for meeting status and remote-control settings. Most entries
 * pair a wire ID string or integer values with a localized string resource. Each ID lookup in a
 * companion object falls back to a DEFAULT entry instead of throwing, so unexpected server values
 * still resolve. MeetingStatus is serialized as its statusID string through a private serializer
 * built on EnumAsStringSerializer. The settings enums give the screen titles, subtitles and option
 * labels.
 */
package com.calvodex.uem.module.rap.helper.filters

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.helper.serialize.EnumAsStringSerializer
import com.calvodex.uem.module.rap.RAPFWResHub
import dev.icerock.moko.resources.StringResource
import kotlinx.serialization.Serializable

/**
 * The outer class holds no state and only groups the nested enums, which callers reach as
 * RAPFWEnums.MeetingStatus and so on.
 */
class RAPFWEnums {

    /**
     * On the wire a status is its statusID string, so STARTED is written as "1" and "1" reads back
     * as STARTED.
     */
    @Serializable(with = MeetingStatusSerializer::class)
    enum class MeetingStatus(val statusID: String) {
        YET_TO_START("0"),
        STARTED("1"),
        FAILED("2"),
        USER_DENIED_ACCESS("3"),
        PROMPT_TIMED_OUT("4"),
        YET_TO_STOP("5"),
        STOPPED("6"),
        NOT_YET_INITIATED("7"),
        RDP_RUNNING("8"),
        RDS_PORT_NOT_REACHABLE_FROM_AGENT("9"),
        DEFAULT("10");

        companion object {
            val filterConstantLegacyAPI: String = ""
            val filterConstantDCAPI: String = ""
            val filterConstantEMSAPI: String = ""

            /**
             * Compares the input against each listed entry's statusID in order and returns the
             * first match. Despite its name it only returns a value and changes nothing. DEFAULT
             * is not listed, but "10" still returns it through else, as does any unknown ID such
             * as "99".
             */
            fun setMeetingStatusByID(statusID: String): MeetingStatus {
                return when(statusID) {
                    YET_TO_START.statusID -> YET_TO_START
                    STARTED.statusID -> STARTED
                    FAILED.statusID -> FAILED
                    USER_DENIED_ACCESS.statusID -> USER_DENIED_ACCESS
                    PROMPT_TIMED_OUT.statusID -> PROMPT_TIMED_OUT
                    YET_TO_STOP.statusID -> YET_TO_STOP
                    STOPPED.statusID -> STOPPED
                    NOT_YET_INITIATED.statusID -> NOT_YET_INITIATED
                    RDP_RUNNING.statusID -> RDP_RUNNING
                    RDS_PORT_NOT_REACHABLE_FROM_AGENT.statusID -> RDS_PORT_NOT_REACHABLE_FROM_AGENT
                    else -> DEFAULT
                }
            }
        }
    }

    // Unknown status IDs are decoded as DEFAULT
    private class MeetingStatusSerializer :
        EnumAsStringSerializer<MeetingStatus>(
            "MeetingStatus",
            { it.statusID },
            { v -> MeetingStatus.entries.firstOrNull { it.statusID == v } ?: MeetingStatus.DEFAULT },
        )

    /**
     * Each toggle carries the integer used for its on and off states. Most use 1 and 0, but
     * SHOW_AGENT_WINDOW and LOG_REASON use 100 for on, so callers must read onValue rather than
     * assume 1.
     */
    enum class RCGeneralSettingsEnum(
        val title: StringResource,
        val onValue: Int,
        val offValue: Int
    ) {
        SHOW_AGENT_WINDOW(
            title = RAPFWResHub.strings.rc_settings_show_agent_window,
            onValue = 100,
            offValue = 0
        ),
        END_USER_DISCONNECT(
            title = RAPFWResHub.strings.rc_settings_end_user_disconnect,
            onValue = 1,
            offValue = 0
        ),
        SHOW_QUICK_LAUNCH(
            title = RAPFWResHub.strings.rc_settings_enable_quick_launch,
            onValue = 1,
            offValue = 0
        ),
        DISABLE_WALLPAPER(
            title = RAPFWResHub.strings.rc_settings_disable_wallpaper,
            onValue = 1,
            offValue = 0
        ),
        DISABLE_AERO_THEME(
            title = RAPFWResHub.strings.rc_settings_disable_aero,
            onValue = 1,
            offValue = 0
        ),
        BLANKEN_MONITOR(
            title = RAPFWResHub.strings.rc_settings_blacken_monitor,
            onValue = 1,
            offValue = 0
        ),
        DISABLE_KEYBOARD_MOUSE(
            title = RAPFWResHub.strings.rc_settings_disable_keyboard,
            onValue = 1,
            offValue = 0
        ),
        CAPTURE_ALPHA_BLENDING(
            title = RAPFWResHub.strings.rc_settings_capture_alpha_blending,
            onValue = 1,
            offValue = 0
        ),
        LOG_REASON(
            title = RAPFWResHub.strings.rc_settings_log_reason,
            onValue = 100,
            offValue = 0
        ),
        VIEW_ONLY_MODE(
            title = RAPFWResHub.strings.rc_settings_view_only_mode,
            onValue = 1,
            offValue = 0
        ),
        HIDE_CURSER(
            title = RAPFWResHub.strings.rc_settings_hide_cursor,
            onValue = 1,
            offValue = 0
        );

        companion object {
            /**
             * Returns a platform note for toggles limited by operating system.
             * END_USER_DISCONNECT, SHOW_QUICK_LAUNCH, LOG_REASON and VIEW_ONLY_MODE fall to else
             * and get the shared mobilefw_common_empty_string resource. A new entry gets that
             * resource unless it is added here.
             */
            fun getSubTitle(settings: RCGeneralSettingsEnum): StringResource {
                return when(settings) {
                    SHOW_AGENT_WINDOW -> RAPFWResHub.strings.rc_settings_windows_only
                    // DISABLE_AERO_THEME is the only entry that gets the vista_or_above note
                    // instead of the windows_only one.
                    DISABLE_AERO_THEME -> RAPFWResHub.strings.rc_settings_vista_or_above
                    DISABLE_WALLPAPER -> RAPFWResHub.strings.rc_settings_windows_only
                    BLANKEN_MONITOR -> RAPFWResHub.strings.rc_settings_windows_only
                    DISABLE_KEYBOARD_MOUSE -> RAPFWResHub.strings.rc_settings_windows_only
                    CAPTURE_ALPHA_BLENDING -> RAPFWResHub.strings.rc_settings_windows_only
                    HIDE_CURSER -> RAPFWResHub.strings.rc_settings_windows_only
                    else -> UEMMobileFWResHub.strings.mobilefw_common_empty_string
                }
            }
        }
    }

    /**
     * The id is the string exchanged for the color setting, and value is the label shown for it.
     * DEFAULT pairs id "0" with the shared empty-string resource.
     */
    enum class RCSettingsColorQuality(
        val id: String,
        val value: StringResource
    ) {

        LOW("4", RAPFWResHub.strings.rc_settings_color_quality_low),
        MEDIUM("8", RAPFWResHub.strings.rc_settings_color_quality_medium),
        HIGH("16", RAPFWResHub.strings.rc_settings_color_quality_high),
        TRUE_COLOR("24",RAPFWResHub.strings.rc_settings_color_quality_true_color),
        DEFAULT("0", UEMMobileFWResHub.strings.mobilefw_common_empty_string);

        companion object {
            /**
             * Matches against the entries' own ids, so "16" returns HIGH. "0" and unknown input
             * such as "32" both return DEFAULT.
             */
            fun setRCSettingsColorQualityByID(id: String): RCSettingsColorQuality {
                return when(id) {
                    LOW.id -> LOW
                    MEDIUM.id -> MEDIUM
                    HIGH.id -> HIGH
                    TRUE_COLOR.id -> TRUE_COLOR
                    else -> DEFAULT
                }
            }
        }
    }

    enum class RCSettingsCompressionType(
        val id: String,
        val value: StringResource
    ) {
        FAST("0", RAPFWResHub.strings.rc_settings_compression_fast),
        BEST("1", RAPFWResHub.strings.rc_settings_compression_best),
        DEFAULT("", UEMMobileFWResHub.strings.mobilefw_common_empty_string);

        companion object {
            /**
             * Tests the literals "0" and "1" rather than FAST.id and BEST.id. Changing either id
             * therefore needs the matching change here, or lookups and stored values stop
             * agreeing. Any other string returns DEFAULT.
             */
            fun setRCSettingsCompressionTypeByID(compressionTypeID: String): RCSettingsCompressionType {
                return if (compressionTypeID == "0")
                    FAST
                else if (compressionTypeID == "1")
                    BEST
                else
                    DEFAULT
            }
        }
    }

    enum class RCSettingsTimeoutAction(
        val id: String,
        val value: StringResource
    ) {
        DISCONNECT("0", RAPFWResHub.strings.rc_settings_timeout_action_disconnect),
        DISCONNECT_AND_LOCK("1", RAPFWResHub.strings.rc_settings_timeout_action_disconnect_and_lock),
        DEFAULT("", UEMMobileFWResHub.strings.mobilefw_common_empty_string);

        companion object {
            /**
             * Uses the same literal checks as the compression lookup, so "1" returns
             * DISCONNECT_AND_LOCK while "2" or null-like text returns DEFAULT.
             */
            fun setRCSettingsTimeoutActionByID(timeoutActionID: String): RCSettingsTimeoutAction {
                return if (timeoutActionID == "0")
                    DISCONNECT
                else if (timeoutActionID == "1")
                    DISCONNECT_AND_LOCK
                else
                    DEFAULT
            }
        }
    }
}

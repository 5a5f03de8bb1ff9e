package com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol

import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums

/**
 * Describes a single general setting toggle row for the RC Settings screen.
 *
 * @param setting   The enum entry representing this setting.
 * @param isEnabled Current toggle state.
 */
data class RCGeneralSettingItem(
    val setting: RAPFWEnums.RCGeneralSettingsEnum,
    val isEnabled: Boolean
)

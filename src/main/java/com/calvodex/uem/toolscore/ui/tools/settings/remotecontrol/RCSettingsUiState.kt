/*
 * Models the RC Settings screen as one of three states: loading, loaded settings values, or a
 * fetch failure with an error template.
 */
package com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol

import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums
import com.calvodex.uem.toolscore.ui.emptydata.ToolsCoreErrorTemplates

/**
 * All UI state for the RC Settings screen.
 */
sealed class RCSettingsUiState {

    /**
     * Has no fields; a single shared instance.
     */
    object Loading : RCSettingsUiState()

    /**
     * Holds every value the screen renders; isSaveEnabled defaults to false unless the creator
     * passes true.
     */
    data class Success(
        val generalSettings                  : List<RCGeneralSettingItem>,
        val idleSessionEnabled               : Boolean,
        val idleTimeout                      : Int,

        val timeoutAction                    : RAPFWEnums.RCSettingsTimeoutAction,
        val showPerformanceSettings          : Boolean,
        val performanceSettingsEditable      : Boolean,
        val compressionType                  : RAPFWEnums.RCSettingsCompressionType,
        val colorQuality                     : RAPFWEnums.RCSettingsColorQuality,

        val isSaveEnabled                    : Boolean = false
    ) : RCSettingsUiState()

    /**
     * Carries only the template describing the failure.
     */
    data class FetchError(
        val template: ToolsCoreErrorTemplates
    ) : RCSettingsUiState()
}

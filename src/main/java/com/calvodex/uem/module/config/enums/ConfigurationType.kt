/*
 * Maps configuration categories, user or computer, to numeric API codes and localized labels, with
 * lookups by name or by code that fall back to DEFAULT and companion data for a category filter.
 */
package com.calvodex.uem.module.config.enums

import com.calvodex.uem.module.config.ConfigFWResHub
import dev.icerock.moko.resources.StringResource

enum class ConfigurationType(val apiParamKey: String, var value: String, val displayValue: StringResource) {
    USER("2", "User",ConfigFWResHub.strings.configfw_category_user),
    COMPUTER("1", "Computer",ConfigFWResHub.strings.configfw_category_computer),
    DEFAULT("", "-",ConfigFWResHub.strings.configfw_unknown_hyphen);

    companion object {
        fun setConfigurationType(configType: String): ConfigurationType {
            return entries.find { configurationType ->
                configurationType.value.equals(configType, true)
            } ?: DEFAULT
        }

        /**
         * Matches apiParamKey, so "1" returns COMPUTER and "2" returns USER even though USER is
         * declared first.
         */
        fun setConfigurationTypeWithCode(code: String): ConfigurationType {
            return entries.find { configurationType ->
                configurationType.apiParamKey.equals(code, true)
            } ?: DEFAULT
        }

        val filterTitle = ConfigFWResHub.strings.configfw_category_filter_title
        const val filterAPIKey = "configurationType"
        /**
         * Holds USER then COMPUTER, without DEFAULT.
         */
        val supportedFilterList = entries.filter { it != DEFAULT }
    }
}

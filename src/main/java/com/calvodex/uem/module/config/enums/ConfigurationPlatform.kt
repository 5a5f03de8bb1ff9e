/*
 * Maps configuration platforms to numeric API ids and localized names; a name lookup falls back to
 * DEFAULT, and the companion holds the platform filter's title, key and choices.
 */
package com.calvodex.uem.module.config.enums

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.module.config.ConfigFWResHub
import dev.icerock.moko.resources.StringResource

enum class ConfigurationPlatform(
    val apiParamKey: String,
    var apiValue: String,
    val displayValue: StringResource
) {
    WINDOWS("1", "Windows", UEMMobileFWResHub.strings.uem_common_windows),
    MAC("2", "Mac", UEMMobileFWResHub.strings.uem_common_mac),
    LINUX("3", "Linux", UEMMobileFWResHub.strings.uem_common_linux),
    DEFAULT("", "-", ConfigFWResHub.strings.configfw_unknown_hyphen);

    companion object {
        /**
         * Compares against apiValue ignoring case, so "mac" returns MAC, while an id such as "2"
         * matches nothing and returns DEFAULT.
         */
        fun setConfigurationPlatform(configPlatform: String): ConfigurationPlatform {
            return entries.find { configurationPlatform ->
                configurationPlatform.apiValue.equals(configPlatform, true)
            } ?: DEFAULT
        }

        val filterTitle = UEMMobileFWResHub.strings.uem_common_platform
        const val filterAPIKey = "platFormID"
        val supportedFilterList = ConfigurationPlatform.entries.filter { it != DEFAULT }
    }
}

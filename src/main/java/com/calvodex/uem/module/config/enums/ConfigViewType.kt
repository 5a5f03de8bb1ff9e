/*
 * Pairs the two view scopes, own views and everyone's, with their API values and labels, plus the
 * title and request key of the filter that selects between them.
 */
package com.calvodex.uem.module.config.enums

import com.calvodex.uem.module.config.ConfigFWResHub
import dev.icerock.moko.resources.StringResource

enum class ConfigViewType(
    val apiKey: String,
    val displayValue: StringResource
) {
    CREATED_BY_ME("myview", ConfigFWResHub.strings.configfw_created_by_me),
    CREATED_BY_ALL("globalview", ConfigFWResHub.strings.configfw_created_by_all);

    companion object {
        val filterTitle = ConfigFWResHub.strings.configfw_viewType_filter_title
        const val filterAPIKey = "configurationViewByUser"
    }
}

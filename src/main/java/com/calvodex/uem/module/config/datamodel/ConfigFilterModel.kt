/*
 * Holds configuration filter options decoded with kotlinx.serialization, split into a
 * configuration-status section and a platform section, each a list of named filter groups with
 * selectable values. Every property has a default, so fields absent from the input decode as empty
 * lists, empty strings or zero.
 */
package com.calvodex.uem.module.config.datamodel

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class ConfigFilterModel(
    var configurationStatus: ConfigurationStatus = ConfigurationStatus(),
    var platform: Platform = Platform()
) : APIModelParser {
    /**
     * Performs no checks and always reports the model as valid with no error, even when both
     * filter-group lists are empty.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }

    @Serializable
    data class ConfigurationStatus(
        var filterGroups: List<FilterGroup> = listOf()
    ) {
        @Serializable
        data class FilterGroup(
            var groupName: String = "",
            var displayName: String = "",
            var values: List<Value> = listOf()
        ) {
            /**
             * Here the key is a String and displayName an Int, the reverse of the platform
             * section's Value.
             */
            @Serializable
            data class Value(
                var key: String = "",
                var displayName: Int = 0
            )
        }
    }

    @Serializable
    data class Platform(
        var filterGroups: List<FilterGroup> = listOf()
    ) {
        @Serializable
        data class FilterGroup(
            var groupName: String = "",
            var displayName: String = "",
            var values: List<Value> = listOf()
        ) {
            /**
             * The key is an Int and displayName a String, so values from the two sections cannot
             * share one type.
             */
            @Serializable
            data class Value(
                var key: Int = 0,
                var displayName: String = ""
            )
        }
    }
}

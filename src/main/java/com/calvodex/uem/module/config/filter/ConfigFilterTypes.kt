/*
 * Maps each configuration-list filter category to a StaticFilter that holds its title, the request
 * parameter it sets and the options a user can pick. Callers either pass a constant to the
 * companion constructFilters or call the instance shortcut, which forwards to it. A new filter
 * object is built on every call, and in every branch its id is the constant's name. The title and
 * options come from the matching configuration enum, so each filter's contents are decided there.
 */
package com.calvodex.uem.module.config.filter

import com.calvodex.uem.framework.filters.Filter
import com.calvodex.uem.framework.filters.FilterOption
import com.calvodex.uem.framework.filters.StaticFilter
import com.calvodex.uem.module.config.enums.ConfigViewType
import com.calvodex.uem.module.config.enums.ConfigurationCategory
import com.calvodex.uem.module.config.enums.ConfigurationPlatform
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import com.calvodex.uem.module.config.enums.ConfigurationType

enum class ConfigFilterTypes {
    CONFIG_VIEW_TYPE,
    CONFIG_STATUS,
    CONFIG_PLATFORM,
    CONFIG_TYPE,
    CONFIG_CATEGORY;

    /**
     * Lets callers write CONFIG_STATUS.constructFilters(); it delegates to the companion, so both
     * forms yield the same filter.
     */
    fun constructFilters(): Filter = constructFilters(this)

    companion object {
        fun constructFilters(filterType : ConfigFilterTypes) : Filter {
            return when(filterType) {
                // View-type options come from every ConfigViewType entry rather than a supported
                // subset as in the other branches, so any new entry appears as an option with no
                // change here.
                CONFIG_VIEW_TYPE -> {
                    StaticFilter(
                        id = filterType.name,
                        filterTitle = ConfigViewType.filterTitle,
                        filterApiParamKey = "configurationViewByUser",
                        filterValues = ConfigViewType.entries.map {
                            FilterOption(
                                displayRes = it.displayValue,
                                apiValue = it.apiKey
                            )
                        }
                    )
                }
                // Status, platform and type options submit apiParamKey as their value, whereas the
                // view-type options above submit apiKey.
                CONFIG_STATUS -> {
                    StaticFilter(
                        id = filterType.name,
                        filterTitle = ConfigurationStatus.filterTitle,
                        filterApiParamKey = "configurationStatus",
                        filterValues = ConfigurationStatus.supportedFilterList.map {
                            FilterOption(
                                displayRes = it.displayValue,
                                apiValue = it.apiParamKey
                            )
                        }
                    )
                }
                CONFIG_PLATFORM -> {
                    StaticFilter(
                        id = filterType.name,
                        filterTitle = ConfigurationPlatform.filterTitle,
                        filterApiParamKey = "platFormID",
                        filterValues = ConfigurationPlatform.supportedFilterList.map {
                            FilterOption(
                                displayRes = it.displayValue,
                                apiValue = it.apiParamKey
                            )
                        }
                    )
                }
                CONFIG_TYPE -> {
                    StaticFilter(
                        id = filterType.name,
                        filterTitle = ConfigurationType.filterTitle,
                        filterApiParamKey = "configurationType",
                        filterValues = ConfigurationType.supportedFilterList.map {
                            FilterOption(
                                displayRes = it.displayValue,
                                apiValue = it.apiParamKey
                            )
                        }
                    )
                }
                // Category options are not mapped here;
                // ConfigurationCategory.getSupportedFilterList supplies them already in
                // filter-value form, so their display text and API values are set in that enum.
                CONFIG_CATEGORY -> {
                    StaticFilter(
                        id = filterType.name,
                        filterTitle = ConfigurationCategory.filterTitle,
                        filterApiParamKey = "category",
                        filterValues = ConfigurationCategory.getSupportedFilterList()
                    )
                }
            }
        }
    }

}

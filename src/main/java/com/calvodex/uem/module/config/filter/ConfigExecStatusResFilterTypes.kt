/*
 * Builds the single static filter that narrows a configuration's execution-status resource list by
 * status: each entry of ConfigDetailExecGraphStatus.supportedFilterList becomes one FilterOption,
 * with its display resource and API value taken from that entry, and the selection is sent under
 * the "status" request key.
 */
package com.calvodex.uem.module.config.filter

import com.calvodex.uem.framework.filters.Filter
import com.calvodex.uem.framework.filters.FilterOption
import com.calvodex.uem.framework.filters.StaticFilter
import com.calvodex.uem.module.config.enums.ConfigDetailExecGraphStatus

enum class ConfigExecStatusResFilterTypes {
    CONFIG_DETAIL_EXEC_STATUS;

    companion object {
        /**
         * The when is used as an expression over this one-constant enum, so adding a constant
         * breaks compilation until it gets its own branch here.
         */
        fun constructFilters(filterType: ConfigExecStatusResFilterTypes) : Filter {
            return when(filterType) {
                CONFIG_DETAIL_EXEC_STATUS -> {
                    StaticFilter(
                        id = filterType.name,
                        filterTitle = ConfigDetailExecGraphStatus.filterTitle,
                        filterApiParamKey = "status",
                        filterValues = ConfigDetailExecGraphStatus.supportedFilterList.map {
                            FilterOption(
                                displayRes = it.displayValue,
                                apiValue = it.apiKey
                            )
                        }
                    )
                }
            }
        }
    }

}

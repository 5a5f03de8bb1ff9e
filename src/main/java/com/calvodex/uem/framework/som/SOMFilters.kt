/*
 * Builds the filter definitions for the computers list, one per SOMFilterType. Domain, branch
 * office and custom group become DynamicFilter objects whose filter key depends on the API
 * version. The other types become StaticFilter objects with a fixed key and option list. Each
 * option pairs a display string with the value sent to the server.
 */
package com.calvodex.uem.framework.som

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.framework.filters.DynamicFilter
import com.calvodex.uem.framework.filters.Filter
import com.calvodex.uem.framework.filters.FilterOption
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.filters.StaticFilter
import com.calvodex.uem.framework.filters.som.SOMFilterHandler

/**
 * The filters of the computers list.
 */
enum class SOMFilterType {
    DOMAIN,
    BRANCH_OFFICES,
    LIVE_STATUS,
    AGENT_INSTALLATION_STATUS,
    AGENT_CONTACT_STATUS,
    CUSTOM_GROUP,
    PLATFORM,
    DEVICE_APPROVAL_STATUS
}

object SOMFilters {
    /**
     * The domain, remote office and custom group options come from the server's properties, so
     * those filters carry no options of their own.
     */
    fun createFilter(filterType: SOMFilterType, apiVersion: APIVersion): Filter {
        // Read once per call for all the titles below.
        val strings = UEMMobileFWResHub.strings
        return when (filterType) {
            // Every branch passes filterType.name, such as "DOMAIN", as the first argument.
            SOMFilterType.DOMAIN ->
                DynamicFilter(filterType.name, strings.som_filter_domain_title, SOMFilterHandler.getFilterKeyForDomain(apiVersion)) { emptyList() }
            SOMFilterType.BRANCH_OFFICES ->
                DynamicFilter(filterType.name, strings.som_filter_branch_office_title, SOMFilterHandler.getFilterKeyForBranchOffice(apiVersion)) { emptyList() }
            SOMFilterType.CUSTOM_GROUP ->
                DynamicFilter(filterType.name, strings.som_filter_custom_group_title, SOMFilterHandler.getFilterKeyForCustomGroup(apiVersion)) { emptyList() }
            // Only LIVE and DOWN are offered; each shows its string resource when it has one,
            // otherwise its plain name, and is valued by its numeric id as text.
            SOMFilterType.LIVE_STATUS -> StaticFilter(
                filterType.name, strings.enum_live_status_title, LiveStatus.filterConstantLegacyAPI,
                listOf(LiveStatus.LIVE, LiveStatus.DOWN).map { FilterOption(it.statusStringRes ?: it.statusName, it.statusID.toString()) }
            )
            // Every AgentInstallStatus entry becomes an option, in declaration order, valued by
            // its apiReference.
            SOMFilterType.AGENT_INSTALLATION_STATUS -> StaticFilter(
                filterType.name, strings.som_filter_agent_installation_status_title, AgentInstallStatus.agentInstallationStatus,
                AgentInstallStatus.entries.map { FilterOption(it.displayNameRes, it.apiReference) }
            )
            // Contacted is sent as "1" and not contacted as "0".
            SOMFilterType.AGENT_CONTACT_STATUS -> StaticFilter(
                filterType.name, strings.som_filter_agent_contact_status_title, "agentcontactstatusfilter",
                listOf(FilterOption(strings.som_filter_agent_contacted, "1"), FilterOption(strings.som_filter_agent_not_contacted, "0"))
            )
            // The key depends on the API: "platform" for DC_API, "platformfilter" for every other
            // version.
            SOMFilterType.PLATFORM -> StaticFilter(
                filterType.name, strings.uem_common_platform, if (apiVersion == APIVersion.DC_API) "platform" else "platformfilter",
                OSPlatformType.entries.map { FilterOption(it.platformName, it.platformID.toString()) }
            )
            // Three approval states, each valued by its statusId as text.
            SOMFilterType.DEVICE_APPROVAL_STATUS -> StaticFilter(
                filterType.name, strings.som_filter_approval_status_title, "approvalStatus",
                listOf(
                    FilterOption(strings.som_approval_status_yet_to_approve, ComputerApprovalStatus.YET_TO_APPROVE.statusId.toString()),
                    FilterOption(strings.som_approval_status_approved, ComputerApprovalStatus.APPROVED.statusId.toString()),
                    FilterOption(strings.som_approval_status_declined, ComputerApprovalStatus.DECLINED.statusId.toString())
                )
            )
        }
    }
}

/*
 * Holds the patch deployment list filters and their mapping to query parameters. PatchFilters is a
 * mutable parcelable holder whose set fields toQueryParams turns into request keys.
 * ConfigurationsPagingDataSource merges these keys into each page request. PatchConfigStatus and
 * PatchDeploymentType define the values that the status and type filters can take and what each
 * one sends.
 */
package com.calvodex.uem.patchcore.filter

import android.os.Parcelable
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import com.calvodex.uem.module.pmp.helper.filters.ConfigViewType
import kotlinx.parcelize.Parcelize

/**
 * The filters of the patch deployments list. Each one set is sent as a query parameter of the
 * list request; configStatus and viewType show as chips.
 */
@Parcelize
data class PatchFilters(
    var searchColumn: String? = null,
    var searchValue: String? = null,
    var platform: String? = null,
    var createdBy: String? = null,
    var modifiedFrom: String? = null,
    var modifiedTo: String? = null,
    var domain: String? = null,
    var branchOffice: String? = null,
    var customGroup: String? = null,
    var configViewType: ConfigViewType? = null,
    var configStatus: PatchConfigStatus? = null,
    var viewType: PatchDeploymentType? = null,
    var sortOrder: String? = null
) : Parcelable {

    /**
     * True when no filter narrows the list (the default view, all users' deployments, narrows
     * nothing).
     */
    val isEmpty: Boolean
        get() = listOf(searchColumn, searchValue, platform, createdBy, modifiedFrom, modifiedTo, domain,
            branchOffice, customGroup, configStatus, viewType, sortOrder).all { it == null } &&
                (configViewType == null || configViewType == ConfigViewType.CREATED_BY_ALL)

    /**
     * Adds only the keys whose fields are set, so an all-null filter gives an empty map.
     */
    fun toQueryParams(): Map<String, String> = buildMap {
        // The search is sent only when both the column and the value are set; either one alone
        // sends nothing.
        searchColumn?.let { column -> searchValue?.let { put("searchcolumn", column); put("searchvalue", it) } }
        platform?.let { put("platformfilter", it) }
        createdBy?.let { put("createdby", it) }
        modifiedFrom?.let { put("modifiedfrom", it) }
        modifiedTo?.let { put("modifiedto", it) }
        domain?.let { put("domainfilter", it) }
        branchOffice?.let { put("branchofficefilter", it) }
        customGroup?.let { put("customgroupfilter", it) }
        // The key name comes from ConfigViewType. A CREATED_BY_ALL view is still sent, although
        // isEmpty counts it as no filter.
        configViewType?.let { put(ConfigViewType.filterAPIKey, it.apiKey) }
        configStatus?.let { put("configstatusfilter", it.statusId) }
        // The type goes out as its number, for example AUTOMATED as "1".
        viewType?.let { put("deploymenttype", it.id.toString()) }
        sortOrder?.let { put("sortorder", it) }
    }
}

/**
 * The state of a patch deployment, as the list filters it.
 */
enum class PatchConfigStatus(val statusId: String, val status: String) {
    /**
     * The ids and key names come from ConfigurationStatus, so the filter sends the same ids as
     * that enum.
     */
    YET_TO_DEPLOY(ConfigurationStatus.YET_TO_DEPLOY.statusId, ConfigurationStatus.YET_TO_DEPLOY.statusKeyName),
    DEPLOYED(ConfigurationStatus.DEPLOYED.statusId, ConfigurationStatus.DEPLOYED.statusKeyName),
    IN_PROGRESS(ConfigurationStatus.IN_PROGRESS.statusId, ConfigurationStatus.IN_PROGRESS.statusKeyName)
}

/**
 * How a patch deployment was made: by hand, by an automated task, or by test and approve.
 */
enum class PatchDeploymentType(val id: Int, val status: String) {
    /**
     * The ids 0 to 2 are what the deploymenttype parameter sends; status is the display text.
     */
    MANUAL(0, "Manual"), AUTOMATED(1, "Automated"), TEST_AND_APPROVE(2, "Test and Approve")
}

/*
 * Gives the query parameter name of the domain, remote office and custom group filters for the API
 * in use: camelCase names for the DC API and lowercase names ending in "filter" for the legacy
 * API.
 */
package com.calvodex.uem.framework.filters.som

import com.calvodex.uem.framework.constants.APIVersion

/**
 * The query parameter of each server-side computer filter, per API.
 */
object SOMFilterHandler {
    /**
     * Any version other than DC_API gets the legacy name.
     */
    fun getFilterKeyForDomain(apiVersion: APIVersion) = if (apiVersion == APIVersion.DC_API) "domain" else "domainfilter"

    fun getFilterKeyForBranchOffice(apiVersion: APIVersion) =
        if (apiVersion == APIVersion.DC_API) "branchOffice" else "branchofficefilter"

    fun getFilterKeyForCustomGroup(apiVersion: APIVersion) =
        if (apiVersion == APIVersion.DC_API) "customGroup" else "customgroupfilter"
}

/*
 * Builds the query parameters for a text search, choosing the key names by API version.
 */
package com.calvodex.uem.module.inventory.helper

import com.calvodex.uem.framework.constants.APIVersion

object InventorySearchManager {

    object LegacyAPI{
        const val DEFINITION_NAME = "definition_name"
        const val SOFTWARE_NAME = "software_name"
    }

    fun getSearchParams(
        searchString: String,
        searchParam: InventorySearchParam,
        apiVersion: APIVersion? = APIVersion.LEGACY_API,
    ): Map<String, String> {
        // DC_API sends two keys. Any other version, including a null apiVersion, falls to the else
        // branch and sends the column name as both searchtype and searchcolumn. For example,
        // SOFTWARE_NAME with "zip" on the legacy API gives searchtype=software_name,
        // searchcolumn=software_name and searchvalue=zip.
        return when (apiVersion) {
            APIVersion.DC_API -> {
                hashMapOf(
                    "searchColumn" to searchParam.columnName,
                    "searchValue" to searchString,
                )
            } else -> {

                hashMapOf(
                    "searchtype" to searchParam.columnName,
                    "searchcolumn" to searchParam.columnName,
                    "searchvalue" to searchString,
                )
            }
        }

    }
}

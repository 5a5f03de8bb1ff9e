/*
 * Enumerates two fetch modes, ASSOCIATED and ALL, carrying no extra data.
 */
package com.calvodex.uem.mdmcore.inventory.apps.paging

enum class AppsFetchType {
    ASSOCIATED,
    ALL
}

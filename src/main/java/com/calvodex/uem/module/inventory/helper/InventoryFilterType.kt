/*
 * Names each inventory filter; InventoryFilters.createFilter has one branch for every value here,
 * so each one can become a concrete filter.
 */
package com.calvodex.uem.module.inventory.helper

enum class InventoryFilterType{
    LICENSE_TYPE,
    ACCESS_TYPE,
    COMPLIANCE_STATUS,
    OS_COMPATIBILITY,
    LIVE_STATUS,
    SOFTWARE_CATEGORIES,
    UNINSTALL_SUPPORT,
    INSTALLER_FORMATE,
    SCAN_STATUS,


    OPERATING_SYSTEM,
    LICENSE,

}

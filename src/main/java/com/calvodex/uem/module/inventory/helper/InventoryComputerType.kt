/*
 * Pairs each kind of computer listing with the request parameter key held in apiParamKey.
 */
package com.calvodex.uem.module.inventory.helper

enum class InventoryComputerType(val apiParamKey:String) {
    SOFTWARE_COMPUTERS("swid"),
    PROHIBITED_SW_COMPUTERS("prohibitedswid"),
    SW_METERING_COMPUTERS("swmeruleID"),
    LICENSE_COMPUTERS("licswid"),
}

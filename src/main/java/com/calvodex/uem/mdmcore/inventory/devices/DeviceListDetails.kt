/*
 * Pairs a list row's display details with the device type, user name and an optional Bundle that
 * defaults to null.
 */
package com.calvodex.uem.mdmcore.inventory.devices

import android.os.Bundle
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.dto.ListItemDetails

data class DeviceListDetails(
    val listItemDetails: ListItemDetails,
    val deviceType: MDMEnumTypes.DeviceType,
    val deviceUserName: String,
    val bundle: Bundle? = null
)

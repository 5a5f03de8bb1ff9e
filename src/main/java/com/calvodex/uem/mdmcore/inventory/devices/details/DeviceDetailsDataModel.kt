/*
 * Holds a device's key-value display rows together with its MDMDeviceModel; both properties are
 * mutable.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details

import com.calvodex.uem.module.mdm.datamodels.mdm.MDMDeviceModel
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

data class DeviceDetailsDataModel(var keyValueList: List<KeyValueListItem>,var mdmDeviceModel:MDMDeviceModel)

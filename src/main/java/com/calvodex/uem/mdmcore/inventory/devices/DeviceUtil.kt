/*
 * Turns MDMDeviceModel lists into UI rows, as DeviceListDetails for a plain list or
 * SearchSectionListItem for search. Both keep input order, cut long names with an ellipsis, pick
 * the icon by platform type, and attach a Bundle with the device type value and user name. No
 * state is held between calls.
 */
package com.calvodex.uem.mdmcore.inventory.devices

import android.os.Bundle
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.datamodels.mdm.MDMDeviceModel
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchSectionListItem

object DeviceUtil {

    /**
     * Every input device yields exactly one row; an empty list gives an empty result.
     */
    fun populateDevicesList(devicesList : List<MDMDeviceModel>): List<DeviceListDetails> {
        val deviceListDetailsList = ArrayList<DeviceListDetails>()
        for (device in devicesList) {
            var shortenedDevName = device.deviceName
            var shortenedUserName = device.username
            var shortenedModelName = device.deviceModelName
            // A name longer than 25 chars keeps its first 24 plus the ellipsis, so a 30-char name
            // shows as 25 chars; one of exactly 25 is left as is.
            if(shortenedDevName.length > 25) {
                shortenedDevName = shortenedDevName.substring(0, 24) + "…"
            }
            // User and model names use a 15 limit: a 20-char user name becomes its first 14 chars
            // plus the ellipsis.
            if(shortenedUserName.length > 15) {
                shortenedUserName = shortenedUserName.substring(0, 14) + "…"
            }
            if(shortenedModelName.length > 15) {
                shortenedModelName = shortenedModelName.substring(0, 14) + "…"
            }
            // The Bundle stores the shortened user name, matching the deviceUserName field, not
            // the full one.
            val deviceDetailsBundle = Bundle().apply {
                putString("deviceType", device.deviceType.deviceTypeValue)
                putString("deviceUserName", shortenedUserName)
            }
            deviceListDetailsList.add(
                DeviceListDetails(
                    ListItemDetails(
                        primaryText = shortenedDevName,
                        secondaryText = "$shortenedUserName | $shortenedModelName",
                        icon = MDMCoreUtil.getMobileDevicePlatformIcon(device.platformType),
                        listItemDetailId = device.deviceId,
                        iconBackground = MDMCoreUtil.getBackgroundImg()
                    ),
                        deviceType = device.deviceType,
                        deviceUserName = shortenedUserName,
                        bundle = deviceDetailsBundle
                )
            )
        }
        return deviceListDetailsList
    }
    /**
     * limit defaults to the list size; the loop stops when the index reaches limit, so limit 3
     * gives at most 3 items, 0 gives none, and a negative limit never matches, so every device is
     * kept.
     */
    fun populateSearchItems(
        devicesList: List<MDMDeviceModel>,
        limit: Int = devicesList.size,
        secondaryTextKey: String? = null
    ): ArrayList<SearchSectionListItem> {

        val searchListItems = ArrayList<SearchSectionListItem>()

        for ((index, device) in devicesList.withIndex()) {
            if(index == limit) {
                break
            }
            var shortenedDevName = device.deviceName
            var shortenedUserName = device.username
            var shortenedModelName = device.deviceModelName
            if (shortenedDevName.length > 25) {
                shortenedDevName = shortenedDevName.substring(0, 24) + "…"
            }

            // With no key, user and model names are cut to 15 chars and joined with a bar;
            // otherwise one field is shown uncut.
            val secondaryText =
                when {
                    secondaryTextKey.isNullOrEmpty() -> {
                        if (shortenedUserName.length > 15) {
                            shortenedUserName = shortenedUserName.substring(0, 14) + "…"
                        }
                        if (shortenedModelName.length > 15) {
                            shortenedModelName = shortenedModelName.substring(0, 14) + "…"
                        }
                        "$shortenedUserName | $shortenedModelName"
                    }
                    else -> {
                        // imei, email and serial_number pick that raw device field; any other key
                        // falls back to the full, uncut user name.
                        when(secondaryTextKey) {
                            "imei" -> device.imeiNo
                            "email" -> device.userEmail
                            "serial_number" -> device.serialNo
                            else -> shortenedUserName
                        }
                    }
                }

            // The user name is shortened only when secondaryTextKey was null or empty, so other
            // keys put the full name in the Bundle.
            val deviceDetailsBundle = Bundle().apply {
                putString("deviceType", device.deviceType.deviceTypeValue)
                putString("deviceUserName", shortenedUserName)
            }

            searchListItems.add(
                SearchSectionListItem(
                    listItem = ListItemDetails(
                        primaryText = shortenedDevName,
                        secondaryText = secondaryText,
                        icon = MDMCoreUtil.getMobileDevicePlatformIcon(device.platformType),
                        listItemDetailId = device.deviceId,
                        iconBackground = MDMCoreUtil.getBackgroundImg(),
                    ),
                    bundle = deviceDetailsBundle
                ))
        }
        return searchListItems
    }
}

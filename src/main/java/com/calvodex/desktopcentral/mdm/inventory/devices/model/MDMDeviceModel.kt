/*
 * MDMDeviceModel holds one managed device's inventory fields, with "-" as the default for text
 * fields. Its two parse functions never change the instance they are called on: each builds and
 * returns new MDMDeviceModel objects. parseJSON turns a device list response into a list of
 * summary models and drops removed entries. parseDetailsJSON fills one detailed model from a
 * details object, with the user, device type and location passed in by the caller.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.model

import android.util.Log
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes.DevicePlatformType
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes.DeviceType
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class MDMDeviceModel : Serializable {

    /**
     * "-" stays only where a parse path never assigns the field; org.json's optString returns ""
     * for a missing key, so a field read from an absent key ends up empty rather than "-".
     */
    var deviceId: String = "-"
    var deviceName: String = "-"
    var deviceType: DeviceType = DeviceType.DEFAULT
    /**
     * Only parseJSON sets this, copying product_name into it; parseDetailsJSON puts the same key
     * into productName instead.
     */
    var deviceModelCode: String = "-"
    var username: String = "-"
    var userEmail: String = "-"
    var platformType: DevicePlatformType = DevicePlatformType.DEFAULT
    var deviceModelName: String = "-"
    var imeiNo: String = "-"
    var productName: String = "-"
    var manufacturer: String = "-"
    var lastScanTime: String = "-"
    var lastContactTime: String = "-"
    var osVersion: String = "-"
    var buildVersion: String = "-"
    var serialNo: String = "-"
    var phoneNo: String = "-"
    var subscriberNetwork: String = "-"
    var bluetoothMac: String = "-"
    var wifiMac: String = "-"
    var hardwareEncryptionCaps: String = "-"
    var efrpStatus: String = "-"
    var totalDeviceCapacity: String = "-"
    var availableDeviceCapacity: String = "-"

    var isSharedDevice: Boolean = false
    var isActivationLockEnabled: Boolean = false
    var isLostModeEnabled: Boolean = false
    var isRoamingEnabled: Boolean = false
    var isSuperVised: Boolean = false
    var isDeviceRooted: Boolean = false
    var isPasscodeComplaint: Boolean = false
    var isPasscodeComplaintProfile: Boolean = false
    var isPasscodeEnabled: Boolean = false
    var isStorageEncrypted: Boolean = false
    var isGooglePlayProtect: Boolean = false
    /**
     * True only when the caller asked for location and reading the coordinates did not throw.
     */
    var isLocation = false
    /**
     * Latitude, longitude and locatedTime stay 0 when no location is parsed.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var locatedTime: Long = 0


    /**
     * Device type, user name and email come from the arguments, not the JSON. isLocation has a
     * default but locationJSON does not, so callers must always pass it, null allowed.
     */
    fun parseDetailsJSON(json: JSONObject, deviceType: DeviceType, userName: String, userEmail: String, isLocation: Boolean = false, locationJSON: JSONObject?): MDMDeviceModel {
        val deviceModel = MDMDeviceModel()

        deviceModel.deviceId = json.optString("device_id")
        deviceModel.deviceName = json.optString("device_name")

        deviceModel.username = userName
        deviceModel.userEmail = userEmail
        deviceModel.deviceType = deviceType

        deviceModel.deviceModelName = json.optString("model_name")
        deviceModel.productName = json.optString("product_name")
        deviceModel.manufacturer = json.optString("manufacturer")
        deviceModel.imeiNo = json.optString("imei")

        deviceModel.isSuperVised = json.optBoolean("is_supervised")
        deviceModel.isLostModeEnabled = json.optBoolean("is_lost_mode_enabled")
        deviceModel.isActivationLockEnabled = json.optBoolean("is_activation_lock_enabled")
        deviceModel.isSharedDevice = json.optBoolean("is_multiuser")

        deviceModel.lastScanTime = Utilities.convertStringToTimeStamp(json.optString("last_scan_time"))
        deviceModel.lastContactTime = Utilities.convertStringToTimeStamp(json.optString("last_contact_time"))
        // The details payload uses the "platform_type" key, while the list payload in parseJSON
        // uses "platform_type_id".
        deviceModel.platformType = DevicePlatformType.setPlatformType(json.optString("platform_type"))

        // Nested groups are read only when the key holds an object. If "os" is missing, osVersion
        // keeps "-"; if "os" exists without "os_version", osVersion becomes "".
        if (json.has("os") && json.optJSONObject("os") != null) {

            val osJSONObject = json.optJSONObject("os")

            deviceModel.osVersion = osJSONObject.optString("os_version")
            deviceModel.buildVersion = osJSONObject.optString("build_version")

        }
        deviceModel.serialNo = json.optString("serial_number")

        if (json.has("network") && json.optJSONObject("network") != null) {
            val networkJSONObject = json.optJSONObject("network")

            deviceModel.phoneNo = networkJSONObject.optString("phone_number")
            deviceModel.subscriberNetwork = networkJSONObject.optString("subscriber_carrier_network")
            deviceModel.bluetoothMac = networkJSONObject.optString("bluetooth_mac")
            deviceModel.wifiMac = networkJSONObject.optString("wifi_mac")

            deviceModel.isRoamingEnabled = networkJSONObject.optBoolean("data_roaming_enabled")
        }

        // Every flag in this block stays false when "security" is absent, and optBoolean also
        // gives false for a missing key inside it.
        if (json.has("security") && json.optJSONObject("security") != null) {

            val securityJSONObject = json.optJSONObject("security")

            deviceModel.isDeviceRooted = securityJSONObject.optBoolean("device_rooted")

            deviceModel.isPasscodeComplaint = securityJSONObject.optBoolean("passcode_complaint")
            deviceModel.isPasscodeComplaintProfile = securityJSONObject.optBoolean("passcode_complaint_profiles")
            deviceModel.isPasscodeEnabled = securityJSONObject.optBoolean("passcode_present")
            deviceModel.isStorageEncrypted = securityJSONObject.optBoolean("storage_encryption")
            deviceModel.isGooglePlayProtect = securityJSONObject.optBoolean("play_protect")

            deviceModel.hardwareEncryptionCaps = securityJSONObject.optString("hardware_encryption_caps")
            deviceModel.efrpStatus = securityJSONObject.optString("efrp_status")

        }
        deviceModel.totalDeviceCapacity = json.optString("device_capacity")
        deviceModel.availableDeviceCapacity = json.optString("available_device_capacity")

        //Location Data
        deviceModel.isLocation = isLocation

        // A null locationJSON does not clear isLocation: the coordinates fall back to 0.0 and 0L,
        // and the model still reports a location at (0.0, 0.0).
        if (isLocation) {
            try {
                deviceModel.latitude = locationJSON?.optDouble("latitude", 0.0) ?: 0.0
                deviceModel.longitude = locationJSON?.optDouble("longitude", 0.0) ?: 0.0
                deviceModel.locatedTime = locationJSON?.optLong("located_time", 0L) ?: 0L

            } catch (e: Exception) {
                // Clears the flag so a failed read is not shown as a valid location.
                deviceModel.isLocation = false
                Log.e("ParseErr-MDMDetails-Loc", e.toString())
            }
        }

        return deviceModel
    }

    /**
     * getJSONArray throws when "devices" is missing or not an array. The catch then returns an
     * empty list; a failure partway through the loop returns the devices added so far.
     */
    fun parseJSON(json: JSONObject): ArrayList<MDMDeviceModel> {
        val dataList = ArrayList<MDMDeviceModel>()
        try {

            val dataJsonArray: JSONArray = json.getJSONArray("devices")

            for (i in 0 until dataJsonArray.length()) {
                val dataJSONObj = dataJsonArray.optJSONObject(i)

                // is_removed defaults to true, so only entries that explicitly say false are kept.
                // For example, {"is_removed": false} is added, while an entry without the key, or
                // a null element, is skipped.
                if (dataJSONObj != null && !dataJSONObj.optBoolean("is_removed", true)) {
                    val appData = MDMDeviceModel()
                    appData.deviceId = dataJSONObj.optString("device_id")
                    appData.deviceName = dataJSONObj.optString("device_name")
                    appData.deviceType = DeviceType.setDeviceType(dataJSONObj.optString("device_type"))
                    appData.deviceModelCode = dataJSONObj.optString("product_name")
                    appData.platformType = DevicePlatformType.setPlatformType(dataJSONObj.optString("platform_type_id"))

                    // Without a "user" object, username and userEmail keep "-". The "" fallbacks
                    // below apply only if optJSONObject returns null after the check.
                    if (dataJSONObj.has("user") && dataJSONObj.optJSONObject("user") != null) {
                        val userJSONObject = dataJSONObj.optJSONObject("user")
                        appData.username = userJSONObject?.optString("user_name") ?: ""
                        appData.userEmail = userJSONObject?.optString("user_email") ?: ""
                    }
                    dataList.add(appData)
                }
            }

        } catch (e: Exception) {
            Log.e("ParseErr-MDMDevicesData", e.toString())
        }
        return dataList
    }
}

/*
 * Holds one device's detail record decoded from an API response with kotlinx.serialization,
 * mapping snake_case JSON keys onto nullable properties that default to null. Transient
 * constructor parameters work out enum lookups and formatted timestamps from the raw string fields
 * when the object is built. The IMEI list is joined into a display string right after
 * construction. validateModel fulfils the APIModelParser contract, and a record passes only when
 * it has a device id.
 */
package com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.helper.serialize.StringListSerializer
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The transient parameters must stay after the fields they read, because a Kotlin default argument
 * can only refer to earlier parameters. A null code becomes "0" before the lookup, so a missing
 * deviceType calls setDeviceTypeByCode("0"). The paired enums read different keys: deviceTypeEnum
 * reads device_type while deviceTypeDetailsEnum reads model_type, and platformTypeEnum reads
 * platform_type_id while platformTypeDetailsEnum reads platform_type.
 */
@Serializable
data class DeviceDetailModel(
    @SerialName("managed_status") val managedStatus: String? = null,
    @SerialName("device_id") val deviceId: String? = null,
    @SerialName("is_supervised") val isSupervised: Boolean? = null,
    @SerialName("os_version") val osVersion: String? = null,
    @SerialName("is_lost_mode_enabled") val isLostModeEnabled: Boolean? = null,
    @SerialName("is_kiosk_enabled") val isKioskEnabled: Boolean? = null,
    @SerialName("is_activation_lock_enabled") val isActivationLockEnabled: Boolean? = null,
    @SerialName("is_multiuser") val isSharedDevice: Boolean? = null,
    @SerialName("battery_level") val batteryLevel: String? = null,
    @SerialName("serial_number") val serialNumber: String? = null,
    @SerialName("device_type") val deviceType: String? = null,
    @SerialName("owned_by") val ownedBy: String? = null,
    @SerialName("is_removed") val isRemoved: String? = null,
    val manufacturer: String? = null,
    @SerialName("product_name") val productName: String? = null,
    @SerialName("device_name") val deviceName: String? = null,
    @SerialName("platform_type") val platformType: String? = null,
    @SerialName("located_time") val locatedTime: String? = null,
    @SerialName("wifi_mac") val wifiMac: String? = null,
    @SerialName("imei")
    @Serializable(with = StringListSerializer::class)
    val imeiArray: List<String>? = null,
    val model: String? = null,
    @SerialName("model_name") val modelName: String? = null,
    @SerialName("customer_name") val customerName: String? = null,
    @SerialName("customer_id") val customerId: String? = null,
    val udid: String? = null,
    @SerialName("last_contact_time") val lastContactTime: String? = null,
    @SerialName("last_scan_time") val lastScanTime: String? = null,
    @SerialName("platform_type_id") val platformTypeId: String? = null,
    val user: UserDetailModel? = null,
    val os: OS? = null,
    val network: Network? = null,
    val security: Security? = null,
    @SerialName("device_capacity") val deviceCapacity: String? = null,
    @SerialName("available_device_capacity") val availableDeviceCapacity: String? = null,
    val sims: List<Sims>? = null,
    @SerialName("model_type") val modelType: String? = null,
    @Transient val deviceTypeEnum: MDMEnumTypes.DeviceType? = MDMEnumTypes.DeviceType.setDeviceTypeByCode(deviceType ?: "0"),
    @Transient val platformTypeEnum: MDMEnumTypes.DevicePlatformType? = MDMEnumTypes.DevicePlatformType.setPlatformTypeByID(platformTypeId ?: "0"),
    @Transient val lastContactTimeInmillis: String? = Utilities.convertEpochToStringTimeStamp(lastContactTime ?: ""),
    @Transient val lastScanTimeInmillis: String? = Utilities.convertEpochToStringTimeStamp(lastScanTime ?: ""),
    @Transient val platformTypeDetailsEnum: MDMEnumTypes.DevicePlatformType? = MDMEnumTypes.DevicePlatformType.setPlatformTypeByID(platformType ?: "0"),
    @Transient val deviceTypeDetailsEnum: MDMEnumTypes.DeviceType? = MDMEnumTypes.DeviceType.setDeviceTypeByCode(modelType ?: "0")
) : APIModelParser {
    // This is declared in the body, not the constructor, so equals, hashCode, toString and copy
    // ignore it. For example, ["123", " ", "456"] becomes "123, 456", and a null list becomes "".
    var imeiString: String? = imeiArray.toCommaSeparatedString()

    /**
     * Validates the model for device; a model without a device id fails validation.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // This only checks for null, so an empty or blank device id still passes.
        return if (deviceId != null) {
            Pair(true, null)
        } else {
            // The failure pair comes unchanged from ErrorParser.
            ErrorParser.getDefaultErrorForFailedValidation()
        }
    }

    /**
     * Parses the given array of string into one string with comma separation , if there is no element in
     * list returns as string empty value
     *
     * @receiver string array
     * @return converted string with comma separation
     */
    fun List<String>?.toCommaSeparatedString(): String {
        // A null receiver and a list whose entries are all blank both end up as "". The safe call
        // covers the null receiver, and joinToString on an empty list covers the all-blank case.
        return this?.filter {
            // Whitespace-only entries are dropped here, so they never leave stray ", " separators
            // in the result.
            !it.isNullOrBlank()
        }?.joinToString(", ") ?: ""
    }
}

/*
 * Turns JSON text from device endpoints into MDMDeviceModel objects. parseDetailsJSON reads one
 * device-detail object, including its nested user, os, network, security and sims parts, into a
 * single model. parseJSON reads a "devices" array into a list of lighter models. Both parsers
 * build fresh instances and never change the receiver, so any instance can serve as the entry
 * point. Fields keep their "-" or false defaults until a parser reaches them. A top-level key that
 * is absent is usually written as "", but a nested block that is missing or not an object leaves
 * its fields at "-".
 */
package com.calvodex.uem.module.mdm.datamodels.mdm

import co.touchlab.kermit.Logger
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Mutable holder shared by both the list and the detail parsers. Fields that only the detail
 * parser fills stay at their defaults in list results.
 */
class MDMDeviceModel {

    /**
     * "-" marks a field the parser never reached. That happens when a nested block was skipped or
     * when parsing stopped at an exception.
     */
    var deviceId = "-"
    var deviceName = "-"
    var deviceType: MDMEnumTypes.DeviceType = MDMEnumTypes.DeviceType.DEFAULT
    var deviceModelCode = "-"
    var username = "-"
    var userEmail = "-"
    var platformType: MDMEnumTypes.DevicePlatformType = MDMEnumTypes.DevicePlatformType.DEFAULT
    var customerId = "-"

    //Details API
    var deviceModelName = "-"
    var imeiNo = "-"
    var productName = "-"
    var manufacturer = "-"
    var isSuperVised = false
    var isLostModeEnabled = false
    var isActivationLockEnabled = false
    var isSharedDevice = false
    /**
     * For the scan and contact times, the parsers store the raw JSON text in the ...Inmillis
     * field. The result of Utilities.convertStringToTimeStamp for that same text goes into the
     * field without the suffix.
     */
    var lastScanTimeInmillis: String? = "-"
    var lastScanTime: String? = "-"
    var lastContactTimeInmillis: String? = "-"
    var lastContactTime: String? = "-"
    var osVersion = "-"
    var buildVersion = "-"
    var serialNo = "-"
    var phoneNo = "-"
    var subscriberNetwork = "-"
    var bluetoothMac = "-"
    var wifiMac = "-"
    var isRoamingEnabled = false
    var isDeviceRooted = false
    var isPasscodeComplaint = false
    var isPasscodeComplaintProfile = false
    var isPasscodeEnabled = false
    var isStorageEncrypted = false
    var isGooglePlayProtect = false
    var hardwareEncryptionCaps = "-"
    var efrpStatus = "-"
    var totalDeviceCapacity = "-"
    var availableDeviceCapacity = "-"
    /**
     * Starts empty in each new instance and is only appended to. The detail parser fills it from
     * "sims" and the list parser from the "imei" array.
     */
    var imeiArray: MutableList<String> = arrayListOf()
    var isKioskEnabled = false

    /**
     * Returns a new model and leaves the receiver untouched. deviceType comes from the argument,
     * not from the JSON. If any step throws, the error is logged and the partly filled model is
     * still returned: fields set before the failure keep their values, and later ones keep "-" or
     * false.
     */
    fun parseDetailsJSON(jsonString: String, deviceType: MDMEnumTypes.DeviceType): MDMDeviceModel {
        val detailsModel = MDMDeviceModel()
        try {
            val jsonObject = Json.decodeFromString<JsonObject>(jsonString)

            // A present key holding JSON null yields the text "null", because JsonNull is a
            // primitive. A present key holding an object or array throws in jsonPrimitive, and the
            // rest of the parse is abandoned.
            detailsModel.deviceId = if(jsonObject.containsKey("device_id")) jsonObject["device_id"]!!.jsonPrimitive.content else ""
            detailsModel.deviceName = if(jsonObject.containsKey("device_name")) jsonObject["device_name"]!!.jsonPrimitive.content else ""
            // A JSON null or a non-boolean literal reads as false here.
            detailsModel.isKioskEnabled = if(jsonObject.containsKey("is_kiosk_enabled")) jsonObject["is_kiosk_enabled"]!!.jsonPrimitive.booleanOrNull ?: false else false

            // containsKey is true for an explicit JSON null, so the type check below skips it.
            if(jsonObject.containsKey("user")){
                if(jsonObject["user"] is JsonObject){
                    val userJson = jsonObject["user"] as JsonObject
                    detailsModel.username = if(userJson.containsKey("user_name")) userJson["user_name"]!!.jsonPrimitive.content else ""
                    detailsModel.userEmail = if(userJson.containsKey("user_email")) userJson["user_email"]!!.jsonPrimitive.content else ""
                }
            }

            detailsModel.deviceType = deviceType
            detailsModel.deviceModelName = if(jsonObject.containsKey("model_name")) jsonObject["model_name"]!!.jsonPrimitive.content else ""
            detailsModel.productName = if(jsonObject.containsKey("product_name")) jsonObject["product_name"]!!.jsonPrimitive.content else ""
            detailsModel.manufacturer = if(jsonObject.containsKey("manufacturer")) jsonObject["manufacturer"]!!.jsonPrimitive.content else ""
            detailsModel.imeiNo = if(jsonObject.containsKey("imei")) jsonObject["imei"]!!.jsonPrimitive.content else ""
            // Unlike the kiosk flag above, .boolean throws when the value is not a boolean
            // literal. A JSON null or a value like "yes" therefore ends the whole parse here.
            detailsModel.isSuperVised = if(jsonObject.containsKey("is_supervised")) jsonObject["is_supervised"]!!.jsonPrimitive.boolean else false
            detailsModel.isLostModeEnabled = if(jsonObject.containsKey("is_lost_mode_enabled")) jsonObject["is_lost_mode_enabled"]!!.jsonPrimitive.boolean else false
            // When the key is absent the field simply keeps its false default, which matches the
            // explicit else-false of the neighbouring lines.
            if(jsonObject.containsKey("is_activation_lock_enabled")){
                detailsModel.isActivationLockEnabled = jsonObject["is_activation_lock_enabled"]!!.jsonPrimitive.boolean
            }
            detailsModel.isSharedDevice = if(jsonObject.containsKey("is_multiuser")) jsonObject["is_multiuser"]!!.jsonPrimitive.boolean else false
            // The same "last_scan_time" text is read twice: kept raw here and converted on the
            // next line. When the key is absent, "" is stored and "" is passed to the converter.
            detailsModel.lastScanTimeInmillis = if(jsonObject.containsKey("last_scan_time")) jsonObject["last_scan_time"]!!.jsonPrimitive.content else ""
            detailsModel.lastScanTime = Utilities.convertStringToTimeStamp(if(jsonObject.containsKey("last_scan_time")) jsonObject["last_scan_time"]!!.jsonPrimitive.content else "")
            detailsModel.lastContactTimeInmillis = if(jsonObject.containsKey("last_contact_time")) jsonObject["last_contact_time"]!!.jsonPrimitive.content else ""
            detailsModel.lastContactTime = Utilities.convertStringToTimeStamp(if(jsonObject.containsKey("last_contact_time")) jsonObject["last_contact_time"]!!.jsonPrimitive.content else "")
            // The detail payload names this key "platform_type". The list payload at parseJSON
            // uses "platform_type_id" for the same field.
            detailsModel.platformType = MDMEnumTypes.DevicePlatformType.setPlatformTypeByID(if(jsonObject.containsKey("platform_type")) jsonObject["platform_type"]!!.jsonPrimitive.content else "")

            // If "os" is missing or not an object, osVersion and buildVersion stay "-" rather than
            // becoming "".
            if(jsonObject.containsKey("os")) {
                if(jsonObject["os"] is JsonObject){
                    val osJson = jsonObject["os"] as JsonObject
                    detailsModel.osVersion = if(osJson.containsKey("os_version")) osJson["os_version"]!!.jsonPrimitive.content else ""
                    detailsModel.buildVersion = if(osJson.containsKey("build_version")) osJson["build_version"]!!.jsonPrimitive.content else ""
                }
            }

            detailsModel.serialNo = if(jsonObject.containsKey("serial_number")) jsonObject["serial_number"]!!.jsonPrimitive.content else ""

            if(jsonObject.containsKey("network")){
                if(jsonObject["network"] is JsonObject){
                    val networkJson = jsonObject["network"] as JsonObject
                    detailsModel.phoneNo = if(networkJson.containsKey("phone_number")) networkJson["phone_number"]!!.jsonPrimitive.content else ""
                    detailsModel.subscriberNetwork = if(networkJson.containsKey("subscriber_carrier_network")) networkJson["subscriber_carrier_network"]!!.jsonPrimitive.content else ""
                    detailsModel.bluetoothMac = if(networkJson.containsKey("bluetooth_mac")) networkJson["bluetooth_mac"]!!.jsonPrimitive.content else ""
                    detailsModel.wifiMac = if(networkJson.containsKey("wifi_mac")) networkJson["wifi_mac"]!!.jsonPrimitive.content else ""
                    detailsModel.isRoamingEnabled = if(networkJson.containsKey("data_roaming_enabled")) networkJson["data_roaming_enabled"]!!.jsonPrimitive.boolean else false
                }
            }

            if(jsonObject.containsKey("security")){
                if(jsonObject["security"] is JsonObject){
                    val securityJson = jsonObject["security"] as JsonObject
                    detailsModel.isDeviceRooted = if(securityJson.containsKey("device_rooted")) securityJson["device_rooted"]!!.jsonPrimitive.boolean else false
                    detailsModel.isPasscodeComplaint = if(securityJson.containsKey("passcode_complaint")) securityJson["passcode_complaint"]!!.jsonPrimitive.boolean else false
                    detailsModel.isPasscodeComplaintProfile = if(securityJson.containsKey("passcode_complaint_profiles")) securityJson["passcode_complaint_profiles"]!!.jsonPrimitive.boolean else false
                    detailsModel.isPasscodeEnabled = if(securityJson.containsKey("passcode_present")) securityJson["passcode_present"]!!.jsonPrimitive.boolean else false
                    detailsModel.isStorageEncrypted = if(securityJson.containsKey("storage_encryption")) securityJson["storage_encryption"]!!.jsonPrimitive.boolean else false
                    detailsModel.isGooglePlayProtect = if(securityJson.containsKey("play_protect")) securityJson["play_protect"]!!.jsonPrimitive.boolean else false
                    detailsModel.hardwareEncryptionCaps = if(securityJson.containsKey("hardware_encryption_caps")) securityJson["hardware_encryption_caps"]!!.jsonPrimitive.content else ""
                    detailsModel.efrpStatus = if(securityJson.containsKey("efrp_status")) securityJson["efrp_status"]!!.jsonPrimitive.content else ""
                }
            }

            // Each sims element is cast to JsonObject. A non-object element throws, so IMEIs
            // already collected stay and the capacity fields below remain "-".
            if(jsonObject.containsKey("sims")){
                if(jsonObject["sims"] is JsonArray){
                    val simsJsonArray = jsonObject["sims"] as JsonArray
                    simsJsonArray.forEach {
                        val jsObject = it as JsonObject
                        if(jsObject.containsKey("imei") && jsObject["imei"] != null){
                            // The primitive's content is appended, so a JSON null IMEI is stored
                            // as the text "null".
                            detailsModel.imeiArray.add(jsObject["imei"]!!.jsonPrimitive.content)
                        }
                    }
                }
            }

            // Capacities are copied as raw strings, with no numeric parsing or unit handling.
            detailsModel.totalDeviceCapacity = if(jsonObject.containsKey("device_capacity")) jsonObject["device_capacity"]!!.jsonPrimitive.content else ""
            detailsModel.availableDeviceCapacity = if(jsonObject.containsKey("available_device_capacity")) jsonObject["available_device_capacity"]!!.jsonPrimitive.content else ""

        } catch (e: Exception) {
            Logger.e("ParseErr-MDMDeviceDetailParsing\n$e")
        }
        return detailsModel
    }

    /**
     * Expects an object with a "devices" array. If the text is not a JSON object, an empty list is
     * returned at once. If "devices" is absent or not an array, the cast throws, the outer catch
     * logs it, and the empty list is returned. For example, with three devices where the second
     * has an object as "device_id", the result holds the first and third.
     */
    fun parseJSON(jsonString: String): MutableList<MDMDeviceModel> {
        val jsonDataList = mutableListOf<MDMDeviceModel>()
        val jsonObjects = try { Json.decodeFromString<JsonObject>(jsonString) } catch (e: Exception) { Logger.e("ParseErr-string_to_json_conversion\n$e"); return jsonDataList }
        try {
            val devices = jsonObjects["devices"] as JsonArray
            for (value in devices) {
                // A failure on one device drops only that device; the devices before and after
                // it are returned.
                try {
                    val valObject = value as JsonObject
                    val model = MDMDeviceModel()
                    model.deviceId = if(valObject.containsKey("device_id")) valObject["device_id"]!!.jsonPrimitive.content else ""
                    model.deviceName = if(valObject.containsKey("device_name")) valObject["device_name"]!!.jsonPrimitive.content else ""
                    // Unlike the detail parser, the device type here is decoded from the payload's
                    // "device_type" code.
                    model.deviceType = MDMEnumTypes.DeviceType.setDeviceTypeByCode(if(valObject.containsKey("device_type")) valObject["device_type"]!!.jsonPrimitive.content else "")
                    // In this payload "product_name" fills deviceModelCode, and the model name
                    // comes from "model" rather than "model_name".
                    model.deviceModelCode = if(valObject.containsKey("product_name")) valObject["product_name"]!!.jsonPrimitive.content else ""
                    model.deviceModelName = if(valObject.containsKey("model")) valObject["model"]!!.jsonPrimitive.content else ""
                    model.isKioskEnabled = if(valObject.containsKey("is_kiosk_enabled")) valObject["is_kiosk_enabled"]!!.jsonPrimitive.booleanOrNull ?: false else false
                    model.platformType = MDMEnumTypes.DevicePlatformType.setPlatformTypeByID(if(valObject.containsKey("platform_type_id")) valObject["platform_type_id"]!!.jsonPrimitive.content else "")
                    if (valObject.containsKey("user")) {
                        if (valObject["user"] is JsonObject) {
                            val userJson = valObject["user"] as JsonObject
                            model.username = if(userJson.containsKey("user_name")) userJson["user_name"]!!.jsonPrimitive.content else ""
                        }
                    }
                    // The email is read from a top-level "user_mail" key, not from inside the
                    // "user" object as in the detail parser.
                    model.userEmail = if(valObject.containsKey("user_mail")) valObject["user_mail"]!!.jsonPrimitive.content else ""
                    model.customerId = if(valObject.containsKey("customer_id")) valObject["customer_id"]!!.jsonPrimitive.content else ""
                    model.serialNo = if(valObject.containsKey("serial_number")) valObject["serial_number"]!!.jsonPrimitive.content else ""
                    // An "imei" value that is not an array is ignored, leaving imeiNo at "-" and
                    // imeiArray empty. An empty array likewise leaves imeiNo at "-".
                    if (valObject.containsKey("imei")) {
                        if (valObject["imei"] is JsonArray) {
                            val imeiArr = valObject["imei"] as JsonArray
                            // imeiNo starts as "-", and the first IMEI replaces it.
                            // For example, ["1","2"] gives both items joined by a
                            // comma.
                            imeiArr.forEachIndexed { index, item ->
                                // IMEIs replace the default value, comma separated
                                if (index != 0) {
                                    // Trace for ["1","2"]: index 0 clears imeiNo and appends "1";
                                    // index 1 appends "," and then "2", giving "1,2". Meanwhile
                                    // imeiArray receives "1" and "2" separately.
                                    model.imeiNo += ","
                                } else {
                                    model.imeiNo = ""
                                }
                                model.imeiNo += item.jsonPrimitive.content
                                model.imeiArray.add(item.jsonPrimitive.content)
                            }
                        }
                    }
                    // A model is added only after every field above has parsed. A device that
                    // throws part-way is therefore never added in a half-filled state.
                    jsonDataList.add(model)
                } catch (e: Exception) {
                    Logger.e("ParseErr-MDMDevicesData\n$e")
                    // This skips to the next device without rethrowing, so the outer catch does
                    // not run for per-device errors.
                    continue
                }
            }
        } catch (e: Exception) {
            Logger.e("ParseErr-MDMDevicesData\n$e")
        }
        // Holds the devices that parsed fully, in their original array order.
        return jsonDataList
    }
}

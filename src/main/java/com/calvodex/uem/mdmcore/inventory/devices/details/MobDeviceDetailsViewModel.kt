/*
 * Backs a device details screen by fetching one managed device's details through
 * MDMTempRepository, turning the parsed MDMDeviceModel into a flat list of labelled rows, and then
 * asking MapsUtility for that device's last location. getDeviceDetails is the entry point, and it
 * stores the device id that getLocationThumbnail later reads. Results reach the UI only through
 * LiveData fields posted with postValue from the callbacks: deviceDetailsList, progress, the
 * thumbnail flag, locationData and locationDataJson. The row list is chosen first by the model's
 * platform type and then by its device type. Each branch emits its own fixed run of section
 * headers and label-value rows.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.LocationFetchResponse
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapsUtility
import com.calvodex.uem.module.mdm.datamodels.actions.GetLocationActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.mdm.MDMDeviceModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMTempRepository
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Extends AndroidViewModel so the Application is available for every label lookup and for the
 * yes/no text. Because a ViewModel outlives configuration changes and LiveData keeps its latest
 * value, a re-created screen that observes these fields gets the last posted results without
 * issuing the request again.
 */
class MobDeviceDetailsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Written by getDeviceDetails and read by getLocationThumbnail. As a lateinit property,
     * reading it before the first getDeviceDetails call throws
     * UninitializedPropertyAccessException, so getLocationThumbnail has a hard precondition that a
     * details request has been started.
     */
    private lateinit var deviceId: String
    /**
     * Receives one DeviceDetailsDataModel per finished details request. On success that is the
     * built rows plus the parsed model; on failure it is an empty row list with a default
     * MDMDeviceModel. It is a public var, so other code can swap in a different LiveData;
     * observers attached to the earlier instance would then miss later posts.
     */
    var deviceDetailsList: MutableLiveData<DeviceDetailsDataModel> = MutableLiveData()
    /**
     * Query parameters for the details request. getDeviceDetails writes the "service" key on every
     * call, overwriting any earlier value for it, and leaves any other entries added through
     * internal access in place, so they are sent too.
     */
    internal val params = HashMap<String, String?>()
    /**
     * Passed unchanged as the request headers. Nothing in this class adds entries, so whatever
     * headers go out are the ones other code with internal access has put here.
     */
    internal val headers = HashMap<String, String?>()
    private val className: String = "DeviceDetailsViewModel"
    /**
     * Handed to parseDetailsJSON on every successful fetch, so it must be set before
     * getDeviceDetails to influence parsing. The row layout in parseDataClassToKeyValueList does
     * not read this field; it branches on the parsed model's own deviceType.
     */
    var deviceType = MDMEnumTypes.DeviceType.DEFAULT
    /**
     * Starts true so a screen can show loading before any request finishes. Both details callbacks
     * and both location callbacks post false, and nothing in this class posts true, so a second
     * getDeviceDetails call does not bring the loading state back.
     */
    var progress = MutableLiveData<Boolean>(true)
    /**
     * Tells whether a last-location lookup has succeeded. It starts false, and only
     * getLocationThumbnail posts to it. The field is private and reached through isThumbnail and
     * setThumbnail.
     */
    private var thumbnail = MutableLiveData<Boolean>(false)
    /**
     * Holds a default GetLocationActionResponseModel until a location lookup succeeds. A failed
     * lookup does not touch it, so it can still carry an earlier successful result.
     */
    var locationData = MutableLiveData(GetLocationActionResponseModel())

    /**
     * Carries the same location in the {"locations": [...]} form built by
     * convertToLegacyLocationJson. It starts as an empty JSONObject with no "locations" key at
     * all, so readers must handle that key being absent until the first successful lookup.
     */
    var locationDataJson = MutableLiveData(JSONObject())

    /**
     * Starts the details request for deviceId and returns at once; results arrive later through
     * deviceDetailsList and progress. Each call launches its own coroutine, so two quick calls can
     * both deliver, in whatever order their callbacks fire, and the value delivered last is the
     * one the LiveData keeps.
     */
    fun getDeviceDetails(deviceId: String) {
        // Stored before the request so the success callback's getLocationThumbnail call can read
        // it. A later call with another id overwrites it while an earlier request may still be in
        // flight, and that earlier request's success would then look up the location of the newer
        // id.
        this.deviceId = deviceId
        // Written into the shared params map rather than a local copy, so the entry stays in
        // params after the call and is seen by anything else that reads the map.
        params["service"] = "mdm"

        // viewModelScope ties the launched coroutine to this ViewModel, so the coroutine is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // The repository call is made from an IO dispatcher thread, off the main thread. Every
            // post in the listener below uses postValue, which is valid from any thread, so the
            // callbacks do not depend on which thread the repository invokes them on.
            withContext(Dispatchers.IO) {
                // The repository receives the id, the params map, the headers map and this
                // listener. In the shown code the listener's two methods are the only way results
                // come back to this ViewModel.
                MDMTempRepository.sendRequestForMDMDetailView(
                    deviceId, params, headers,
                    object : ApiResponseListener {
                        // Failure still posts a value, so observers waiting on deviceDetailsList
                        // always get a result. The location lookup is not started on this path, so
                        // thumbnail keeps its previous value, which is false on a first failed
                        // load.
                        override fun onFailure(errorModel: ErrorModel) {
                            // Logs the server's error text under the "MDM" tag at info level.
                            LogMaster.info(
                                "MDM",
                                "DEVICE_DETAIL_FETCH_FAILURE: ${errorModel.serverError.actualError}"
                            )
                            // An empty row list with a freshly constructed MDMDeviceModel stands
                            // for failure. Observers can tell it apart from success by the list
                            // size, because every success layout adds at least the four header
                            // rows and in fact at least 15 items.
                            deviceDetailsList.postValue(
                                DeviceDetailsDataModel(
                                    ArrayList(), MDMDeviceModel()
                                )
                            )
                            // Cleared only after the empty result has been posted.
                            progress.postValue(false)
                        }

                        // The success path runs in a fixed order: parse the response, build the
                        // rows, publish them, clear progress, and then start the location lookup.
                        override fun onSuccess(apiResponse: SuccessResponse) {
                            // Logged before parsing starts, so this line is written whatever
                            // happens during parsing.
                            LogMaster.info(
                                "MDM",
                                "DEVICE_DETAIL_FETCH_SUCCESS"
                            )
                            // apiResponse.actualMessage is parsed with the current value of the
                            // deviceType field. The resulting model drives both the row list and
                            // the model stored next to it.
                            val mdmDeviceModel =
                                MDMDeviceModel().parseDetailsJSON(
                                    apiResponse.actualMessage,
                                    deviceType
                                )
                            // parseDataClassToKeyValueList runs here, inside the callback, before
                            // anything is posted. The posted DeviceDetailsDataModel pairs those
                            // rows with the very same model instance they were built from.
                            deviceDetailsList.postValue(
                                DeviceDetailsDataModel(
                                    parseDataClassToKeyValueList(mdmDeviceModel),
                                    mdmDeviceModel
                                )
                            )
                            // Progress is cleared as soon as the rows are posted. It does not wait
                            // for the location lookup that follows.
                            progress.postValue(false)
                            // Chained only after a success, so no location request is made for a
                            // device whose details failed to load. It reads the deviceId stored at
                            // the start of getDeviceDetails.
                            getLocationThumbnail()

                        }

                    }
                )
            }
        }
    }

    /**
     * Returns the current thumbnail LiveData instance itself, not a snapshot of its value. After
     * setThumbnail is called, this returns the replacement instance.
     */
    fun isThumbnail(): MutableLiveData<Boolean> {
        return thumbnail
    }

    /**
     * Replaces the whole LiveData rather than posting a value into it. getLocationThumbnail then
     * posts to the new instance, so observers still attached to the old one receive no further
     * updates.
     */
    fun setThumbnail(thumbnail: MutableLiveData<Boolean>) {
        this.thumbnail = thumbnail
    }

    /**
     * Looks up the last location for the stored deviceId and publishes the result. It requires
     * getDeviceDetails to have run first so that deviceId is initialised. It is called
     * automatically after a successful details fetch, and because it is public a screen can also
     * call it again to refresh.
     */
    fun getLocationThumbnail() {
        // A new callback object is created on each call. Both of its methods use postValue, so
        // they work on whatever thread MapsUtility calls them from.
        MapsUtility.getLastLocation(deviceId, object : LocationFetchResponse {
            override fun onFetchSuccessListener(locationModel: GetLocationActionResponseModel) {
                // Set to true on any successful fetch, even when locationModel carries no
                // lastKnownLocation. In that case locationDataJson receives an empty "locations"
                // array.
                thumbnail.postValue(true)
                // locationData receives the whole response model, while locationDataJson below
                // gets a JSON form of only its last known location.
                locationData.postValue(locationModel)
                // progress may already be false from the details callback. Posting false again
                // only re-notifies observers with the same value.
                progress.postValue(false)
                // The JSON form is built on the callback's thread before it is posted.
                locationDataJson.postValue(convertToLegacyLocationJson(locationModel))
            }

            // Failure sets thumbnail to false and leaves locationData and locationDataJson
            // unchanged, so they can still show an earlier successful location.
            override fun onFetchFailureListener(errorModel: ErrorModel) {
                thumbnail.postValue(false)
                progress.postValue(false)
                // Logged at debug level, unlike the info-level logs of the details request.
                LogMaster.debug(
                    "MDM",
                    "LOCATION_THUMBNAIL_LOAD_FAILED: ${errorModel.serverError.actualError}"
                )
            }
        })
    }

    // Wraps the last known location (if any) in the older {"locations": [...]} JSON shape
    private fun convertToLegacyLocationJson(locationResponse: GetLocationActionResponseModel): JSONObject {
        // The array starts empty, so a response without a last known location still yields
        // {"locations": []} rather than leaving the key out.
        val locationsArray = JSONArray()
        // Only the single lastKnownLocation is written, so the array holds zero or one element.
        // Example: a location with latitude 12.5 and longitude 77.6 becomes one object in the
        // array whose "latitude" and "longitude" keys hold those two numbers, alongside its two
        // time keys.
        locationResponse.lastKnownLocation?.let { location ->
            val locationObj = JSONObject()
            // Key names use underscores and match the model's field names. If any of these four
            // values is null, org.json's put removes that key instead of storing null, so the
            // object can end up with fewer than four keys.
            locationObj.put("added_time", location.added_time)
            locationObj.put("located_time", location.located_time)
            locationObj.put("latitude", location.latitude)
            locationObj.put("longitude", location.longitude)
            // The object is appended only after all four puts have run.
            locationsArray.put(locationObj)
        }

        // put returns the same JSONObject, so the wrapper is built and returned in one expression.
        return JSONObject().put("locations", locationsArray)
    }

    /**
     * Builds the flat row list for a device. It starts with a fixed four-row header and then picks
     * a layout by platformType and, within that, by deviceType. Rows are label-value pairs, and
     * section headers are title-only items. Labels are resolved from string resources through the
     * application context, and Boolean fields go through booleanToString. A fresh ArrayList is
     * filled on every call and returned as a List. The method is internal, so code elsewhere in
     * the module can call it directly with any model.
     */
    internal fun parseDataClassToKeyValueList(mDMDeviceModel: MDMDeviceModel): List<KeyValueListItem> {
        val keyValueList: ArrayList<KeyValueListItem> = ArrayList()
        // Section header text is uppercased with Locale.ROOT so the result does not depend on the
        // device locale. Under a Turkish default locale, for example, a lowercase i would
        // otherwise become a dotted capital İ.
        val title: String = getApplication<Application>().applicationContext.getString(
            R.string.mdm_summary_view_device_summary
        ).uppercase(Locale.ROOT)
        // A title-only item marks the start of the device summary section, whereas data rows are
        // built from a label and a value.
        keyValueList.add(KeyValueListItem(title = title))

        val realType = getApplication<Application>().applicationContext.getString(
            R.string.mdm_search_device_type
        )
        // Shows the parsed model's deviceType value, not this ViewModel's deviceType field, so the
        // two can differ if parsing sets a different type.
        val realTypeValue = mDMDeviceModel.deviceType.deviceTypeValue
        keyValueList.add(
            KeyValueListItem(
                realType,
                realTypeValue
            )
        )

        val modelType = getApplication<Application>().applicationContext.getString(
            R.string.mdm_summary_view_device_model
        )
        // The model name is passed through as the model holds it, with no formatting or fallback
        // text.
        val modelTypeValue = mDMDeviceModel.deviceModelName
        keyValueList.add(
            KeyValueListItem(
                modelType, modelTypeValue
            )
        )

        val assignedUser = getApplication<Application>().applicationContext.getString(
            R.string.mdm_summary_view_email
        )
        // The assigned-user row shows the model's userEmail.
        val assignedUserValue = mDMDeviceModel.userEmail
        keyValueList.add(
            KeyValueListItem(
                assignedUser, assignedUserValue
            )
        )

        // The four header rows above appear for every platform, and everything after them depends
        // on platformType. Worked item counts, headers included: an Android-family smartphone,
        // tablet or laptop gives 29 items, other Android-family types give 19, an iOS smartphone
        // or tablet gives 25, an iOS laptop 19, other iOS types 15, and any other platform 19.
        when (mDMDeviceModel.platformType) {
            // Android, Windows, ChromeOS and DEFAULT platforms share one layout, so a model whose
            // platformType is DEFAULT gets the Android-style rows rather than the layout of the
            // final else branch.
            MDMEnumTypes.DevicePlatformType.ANDROID, MDMEnumTypes.DevicePlatformType.WINDOWS,
            MDMEnumTypes.DevicePlatformType.CHROMEOS, MDMEnumTypes.DevicePlatformType.DEFAULT -> {
                // Within this platform group, smartphones, tablets and laptops get the full layout
                // with IMEI, telephony rows and a security section. Every other device type falls
                // through to the shorter else layout.
                when (mDMDeviceModel.deviceType) {
                    MDMEnumTypes.DeviceType.SMARTPHONE, MDMEnumTypes.DeviceType.TABLET,
                    MDMEnumTypes.DeviceType.LAPTOP -> {
                        // IMEI is the first row after the header for these device types, and its
                        // value is shown as the model holds it.
                        val imeiLabel = getApplication<Application>().applicationContext.getString(
                            R.string.mdm_summary_view_IMEI_number
                        )
                        val imeiValue = mDMDeviceModel.imeiNo
                        keyValueList.add(
                            KeyValueListItem(
                                imeiLabel, imeiValue
                            )
                        )

                        val deviceNameLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_device_name
                            )
                        // Device name, product name and manufacturer appear only in the
                        // Android-family layouts and in the final else branch. No iOS layout shows
                        // them.
                        val deviceNameValue = mDMDeviceModel.deviceName

                        keyValueList.add(
                            KeyValueListItem(
                                deviceNameLabel, deviceNameValue
                            )
                        )

                        val productNameLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_product_name
                            )
                        val productNameValue = mDMDeviceModel.productName

                        keyValueList.add(
                            KeyValueListItem(
                                productNameLabel, productNameValue
                            )
                        )

                        val deviceManufacturerLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_device_manufacturer
                            )
                        val deviceManufacturerValue = mDMDeviceModel.manufacturer

                        keyValueList.add(
                            KeyValueListItem(
                                deviceManufacturerLabel, deviceManufacturerValue
                            )
                        )

                        // Shared-device status appears in all six layouts.
                        val shareDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_shared_device
                            )

                        // Boolean flags are rendered through booleanToString as the localised yes
                        // or no text rather than as true or false.
                        val shareDeviceValue = booleanToString(mDMDeviceModel.isSharedDevice)

                        keyValueList.add(
                            KeyValueListItem(
                                shareDeviceLabel, shareDeviceValue
                            )
                        )

                        val lastScanTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_scan_time
                            )
                        // toString() is applied to the last scan time, so the row shows the
                        // value's plain string form with no date formatting.
                        val lastScanTimeValue = mDMDeviceModel.lastScanTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastScanTimeLabel, lastScanTimeValue
                            )
                        )

                        val lastContactTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_contact_time
                            )
                        // The last contact time gets the same plain toString() conversion as the
                        // scan time.
                        val lastContactTimeValue = mDMDeviceModel.lastContactTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastContactTimeLabel, lastContactTimeValue
                            )
                        )

                        // The OS section header is uppercased with Locale.ROOT, like the device
                        // summary header.
                        val osSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_summary
                            ).uppercase(Locale.ROOT)
                        // OS summary, OS type and OS version appear in every layout. Build version
                        // and serial number, which follow here, do not.
                        keyValueList.add(KeyValueListItem(title = osSummary))

                        val osTypeLabel = getApplication<Application>().applicationContext.getString(
                            R.string.mdm_summary_view_os
                        )
                        // Shows platformType.platformName, taken from the same platformType this
                        // when branched on.
                        val osTypeValue = mDMDeviceModel.platformType.platformName
                        keyValueList.add(
                            KeyValueListItem(
                                osTypeLabel, osTypeValue
                            )
                        )

                        val osVersionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_version
                            )
                        val osVersionValue = mDMDeviceModel.osVersion
                        keyValueList.add(
                            KeyValueListItem(
                                osVersionLabel, osVersionValue
                            )
                        )

                        // The build version label comes from the android_mdm_details resource set
                        // but is reused by every layout that shows build version, including iOS
                        // smartphones and tablets.
                        val buildVersionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.android_mdm_details_summary_build_version
                            )
                        val buildVersionValue = mDMDeviceModel.buildVersion
                        keyValueList.add(
                            KeyValueListItem(
                                buildVersionLabel, buildVersionValue
                            )
                        )

                        val serialNoLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_serial_number
                            )
                        // Serial number is shown only in the layouts that also show build version:
                        // both Android-family layouts and the iOS smartphone and tablet layout.
                        val serialNoValue = mDMDeviceModel.serialNo
                        keyValueList.add(
                            KeyValueListItem(
                                serialNoLabel, serialNoValue
                            )
                        )

                        val networkSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_network_summary
                            ).uppercase(Locale.ROOT)
                        // Each layout opens a network section with an uppercased header.
                        keyValueList.add(KeyValueListItem(title = networkSummary))

                        // This phone number label is resolved through
                        // com.calvodex.uem.module.mdm.R, while the iOS branch reads the same
                        // resource name through this package's R.
                        val userPhoneNoLabel =
                            getApplication<Application>().applicationContext.getString(
                                com.calvodex.uem.module.mdm.R.string.mdm_user_info_user_phone_number
                            )
                        // Phone number appears only here and in the iOS smartphone and tablet
                        // layout.
                        val userPhoneNoValue = mDMDeviceModel.phoneNo
                        keyValueList.add(
                            KeyValueListItem(
                                userPhoneNoLabel, userPhoneNoValue
                            )
                        )

                        val subscriberCarrierNetWorkLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_subscriber_carrier_network
                            )
                        // Subscriber carrier network comes from subscriberNetwork and appears
                        // here, in the iOS smartphone and tablet layout, and in the final else
                        // branch.
                        val subscriberCarrierNetWorkValue = mDMDeviceModel.subscriberNetwork

                        keyValueList.add(
                            KeyValueListItem(
                                subscriberCarrierNetWorkLabel, subscriberCarrierNetWorkValue
                            )
                        )

                        val blueToothDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_bluetooth_mac
                            )
                        // Bluetooth MAC appears in every Android-family and iOS layout but not in
                        // the final else branch.
                        val blueToothDeviceValue = mDMDeviceModel.bluetoothMac

                        keyValueList.add(
                            KeyValueListItem(
                                blueToothDeviceLabel, blueToothDeviceValue
                            )
                        )

                        val wifiMacAddressLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_wifi_mac
                            )
                        // Wi-Fi MAC is the one network row present in all six layouts.
                        val wifiMacAddressValue = mDMDeviceModel.wifiMac

                        keyValueList.add(
                            KeyValueListItem(
                                wifiMacAddressLabel, wifiMacAddressValue
                            )
                        )

                        val roamingEnabledLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_roaming_enabled
                            )
                        // Roaming is rendered as yes or no, and is absent only from the final else
                        // branch.
                        val roamingEnabledValue =
                            booleanToString(mDMDeviceModel.isRoamingEnabled)

                        keyValueList.add(
                            KeyValueListItem(
                                roamingEnabledLabel, roamingEnabledValue
                            )
                        )

                        // In this branch the security header is not uppercased, unlike the OS and
                        // network headers above. Only the final else branch uppercases it.
                        val securitySummary: String =
                            getApplication<Application>().applicationContext.getString(R.string.mdm_summary_view_security_information)

                        keyValueList.add(KeyValueListItem(title = securitySummary))

                        // Labelled as rooted for this platform group. The iOS layouts show the
                        // same isDeviceRooted flag under the jailbroken label.
                        val jailbrokenDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_rooted_device
                            )
                        val jailbrokenDeviceValue =
                            booleanToString(mDMDeviceModel.isDeviceRooted)

                        keyValueList.add(
                            KeyValueListItem(
                                jailbrokenDeviceLabel, jailbrokenDeviceValue
                            )
                        )

                        val passcodeCompliantPolicyLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_passcode_complaint_with_policy
                            )
                        // Passcode compliance is read from isPasscodeComplaintProfile and appears
                        // in every layout that has a security section except the final else
                        // branch.
                        val passcodeCompliantPolicyValue =
                            booleanToString(mDMDeviceModel.isPasscodeComplaintProfile)

                        keyValueList.add(
                            KeyValueListItem(
                                passcodeCompliantPolicyLabel, passcodeCompliantPolicyValue
                            )
                        )

                        val passCodeEnabledLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.android_mdm_details_summary_passcode_enabled
                            )
                        // The passcode-enabled row appears only in this layout.
                        val passCodeEnabledValue =
                            booleanToString(mDMDeviceModel.isPasscodeEnabled)

                        keyValueList.add(
                            KeyValueListItem(
                                passCodeEnabledLabel, passCodeEnabledValue
                            )
                        )

                        val superVisedDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_supervised_device
                            )
                        // Supervision status is shown here and in all three iOS layouts, but not
                        // in the shorter Android-family layout or the final else branch.
                        val superVisedDeviceValue =
                            booleanToString(mDMDeviceModel.isSuperVised)

                        keyValueList.add(
                            KeyValueListItem(
                                superVisedDeviceLabel, superVisedDeviceValue
                            )
                        )

                        val storageEncryptionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_storage_encryption
                            )
                        // Storage encryption appears here, in the iOS laptop layout, and as the
                        // only security row of the final else branch.
                        val storageEncryptionValue =
                            booleanToString(mDMDeviceModel.isStorageEncrypted)

                        keyValueList.add(
                            KeyValueListItem(
                                storageEncryptionLabel, storageEncryptionValue
                            )
                        )

                        // The Play Protect row appears only in this layout, which also covers
                        // Windows and ChromeOS devices of these three types.
                        val googlePlayProtectLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_google_play_protect
                            )
                        val googlePlayProtectValue =
                            booleanToString(mDMDeviceModel.isGooglePlayProtect)

                        keyValueList.add(
                            KeyValueListItem(
                                googlePlayProtectLabel, googlePlayProtectValue
                            )
                        )
                    }

                    else -> {
                        // The shorter Android-family layout has no IMEI, phone number, subscriber
                        // network or security section. It still shows device name, product,
                        // manufacturer, build version and serial number.
                        val deviceNameLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_device_name
                            )
                        val deviceNameValue = mDMDeviceModel.deviceName

                        keyValueList.add(
                            KeyValueListItem(
                                deviceNameLabel, deviceNameValue
                            )
                        )

                        val productNameLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_product_name
                            )
                        val productNameValue = mDMDeviceModel.productName

                        keyValueList.add(
                            KeyValueListItem(
                                productNameLabel, productNameValue
                            )
                        )

                        val deviceManufacturerLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_device_manufacturer
                            )
                        val deviceManufacturerValue = mDMDeviceModel.manufacturer

                        keyValueList.add(
                            KeyValueListItem(
                                deviceManufacturerLabel, deviceManufacturerValue
                            )
                        )

                        val shareDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_shared_device
                            )

                        // Shared-device status is rendered as yes or no, as in every other layout.
                        val shareDeviceValue = booleanToString(mDMDeviceModel.isSharedDevice)

                        keyValueList.add(
                            KeyValueListItem(
                                shareDeviceLabel, shareDeviceValue
                            )
                        )

                        val lastScanTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_scan_time
                            )
                        // Times are converted with plain toString() here as well.
                        val lastScanTimeValue = mDMDeviceModel.lastScanTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastScanTimeLabel, lastScanTimeValue
                            )
                        )

                        val lastContactTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_contact_time
                            )
                        val lastContactTimeValue = mDMDeviceModel.lastContactTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastContactTimeLabel, lastContactTimeValue
                            )
                        )

                        val osSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_summary
                            ).uppercase(Locale.ROOT)
                        // The OS section header is uppercased with Locale.ROOT.
                        keyValueList.add(KeyValueListItem(title = osSummary))

                        val osTypeLabel = getApplication<Application>().applicationContext.getString(
                            R.string.mdm_summary_view_os
                        )
                        val osTypeValue = mDMDeviceModel.platformType.platformName
                        keyValueList.add(
                            KeyValueListItem(
                                osTypeLabel, osTypeValue
                            )
                        )

                        val osVersionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_version
                            )
                        val osVersionValue = mDMDeviceModel.osVersion
                        keyValueList.add(
                            KeyValueListItem(
                                osVersionLabel, osVersionValue
                            )
                        )

                        val buildVersionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.android_mdm_details_summary_build_version
                            )
                        // Build version and serial number follow the OS version in this layout, as
                        // in the full Android-family layout.
                        val buildVersionValue = mDMDeviceModel.buildVersion
                        keyValueList.add(
                            KeyValueListItem(
                                buildVersionLabel, buildVersionValue
                            )
                        )

                        val serialNoLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_serial_number
                            )
                        val serialNoValue = mDMDeviceModel.serialNo
                        keyValueList.add(
                            KeyValueListItem(
                                serialNoLabel, serialNoValue
                            )
                        )

                        val networkSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_network_summary
                            ).uppercase(Locale.ROOT)
                        // The network section here has Bluetooth MAC, Wi-Fi MAC and roaming, with
                        // no phone or carrier rows.
                        keyValueList.add(KeyValueListItem(title = networkSummary))

                        val blueToothDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_bluetooth_mac
                            )
                        val blueToothDeviceValue = mDMDeviceModel.bluetoothMac

                        keyValueList.add(
                            KeyValueListItem(
                                blueToothDeviceLabel, blueToothDeviceValue
                            )
                        )

                        val wifiMacAddressLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_wifi_mac
                            )
                        val wifiMacAddressValue = mDMDeviceModel.wifiMac

                        keyValueList.add(
                            KeyValueListItem(
                                wifiMacAddressLabel, wifiMacAddressValue
                            )
                        )

                        val roamingEnabledLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_roaming_enabled
                            )
                        // Roaming is the last row of this layout; no security header follows it.
                        val roamingEnabledValue =
                            booleanToString(mDMDeviceModel.isRoamingEnabled)

                        keyValueList.add(
                            KeyValueListItem(
                                roamingEnabledLabel, roamingEnabledValue
                            )
                        )
                    }
                }
            }

            // iOS splits three ways: smartphones and tablets, laptops, and every other device
            // type.
            MDMEnumTypes.DevicePlatformType.IOS -> {
                when (mDMDeviceModel.deviceType) {

                    // LAPTOP is not in this list for iOS, unlike the Android-family group, so iOS
                    // laptops take the separate LAPTOP layout below.
                    MDMEnumTypes.DeviceType.SMARTPHONE, MDMEnumTypes.DeviceType.TABLET -> {
                        // iOS smartphones and tablets show IMEI first, then activation lock and
                        // supervision, ahead of the sharing and time rows.
                        val imeiLabel = getApplication<Application>().applicationContext.getString(
                            R.string.mdm_summary_view_IMEI_number
                        )
                        val imeiValue = mDMDeviceModel.imeiNo
                        keyValueList.add(
                            KeyValueListItem(
                                imeiLabel, imeiValue
                            )
                        )

                        val activationLockLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_activation_lock
                            )
                        // Activation lock appears only in this layout and is rendered as yes or
                        // no.
                        val activationLockValue =
                            booleanToString(mDMDeviceModel.isActivationLockEnabled)

                        keyValueList.add(
                            KeyValueListItem(
                                activationLockLabel, activationLockValue
                            )
                        )

                        val superVisedDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_supervised_device
                            )
                        val superVisedDeviceValue =
                            booleanToString(mDMDeviceModel.isSuperVised)

                        keyValueList.add(
                            KeyValueListItem(
                                superVisedDeviceLabel, superVisedDeviceValue
                            )
                        )

                        val shareDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_shared_device
                            )

                        // Shared-device status comes after supervision in every iOS layout.
                        val shareDeviceValue = booleanToString(mDMDeviceModel.isSharedDevice)

                        keyValueList.add(
                            KeyValueListItem(
                                shareDeviceLabel, shareDeviceValue
                            )
                        )

                        val lastScanTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_scan_time
                            )
                        // The last scan time is converted with plain toString(), with no
                        // formatting.
                        val lastScanTimeValue = mDMDeviceModel.lastScanTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastScanTimeLabel, lastScanTimeValue
                            )
                        )

                        val lastContactTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_contact_time
                            )
                        val lastContactTimeValue = mDMDeviceModel.lastContactTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastContactTimeLabel, lastContactTimeValue
                            )
                        )

                        val osSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_summary
                            ).uppercase(Locale.ROOT)
                        keyValueList.add(KeyValueListItem(title = osSummary))

                        val osTypeLabel = getApplication<Application>().applicationContext.getString(
                            R.string.mdm_summary_view_os
                        )
                        // The OS row shows platformType.platformName, the IOS value that selected
                        // this branch.
                        val osTypeValue = mDMDeviceModel.platformType.platformName
                        keyValueList.add(
                            KeyValueListItem(
                                osTypeLabel, osTypeValue
                            )
                        )

                        val osVersionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_version
                            )
                        val osVersionValue = mDMDeviceModel.osVersion
                        keyValueList.add(
                            KeyValueListItem(
                                osVersionLabel, osVersionValue
                            )
                        )

                        val buildVersionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.android_mdm_details_summary_build_version
                            )
                        // This is the only iOS layout that shows build version and serial number.
                        val buildVersionValue = mDMDeviceModel.buildVersion
                        keyValueList.add(
                            KeyValueListItem(
                                buildVersionLabel, buildVersionValue
                            )
                        )

                        val serialNoLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_serial_number
                            )
                        val serialNoValue = mDMDeviceModel.serialNo
                        keyValueList.add(
                            KeyValueListItem(
                                serialNoLabel, serialNoValue
                            )
                        )

                        val networkSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_network_summary
                            ).uppercase(Locale.ROOT)
                        keyValueList.add(KeyValueListItem(title = networkSummary))

                        // This label is resolved through this package's R, not the module R used
                        // in the Android-family branch.
                        val userPhoneNoLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_user_info_user_phone_number
                            )
                        val userPhoneNoValue = mDMDeviceModel.phoneNo
                        keyValueList.add(
                            KeyValueListItem(
                                userPhoneNoLabel, userPhoneNoValue
                            )
                        )

                        val subscriberCarrierNetWorkLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_subscriber_carrier_network
                            )
                        // Subscriber network follows the phone number, as in the full
                        // Android-family layout.
                        val subscriberCarrierNetWorkValue = mDMDeviceModel.subscriberNetwork

                        keyValueList.add(
                            KeyValueListItem(
                                subscriberCarrierNetWorkLabel, subscriberCarrierNetWorkValue
                            )
                        )

                        val blueToothDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_bluetooth_mac
                            )
                        val blueToothDeviceValue = mDMDeviceModel.bluetoothMac

                        keyValueList.add(
                            KeyValueListItem(
                                blueToothDeviceLabel, blueToothDeviceValue
                            )
                        )

                        val wifiMacAddressLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_wifi_mac
                            )
                        val wifiMacAddressValue = mDMDeviceModel.wifiMac

                        keyValueList.add(
                            KeyValueListItem(
                                wifiMacAddressLabel, wifiMacAddressValue
                            )
                        )

                        val roamingEnabledLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_roaming_enabled
                            )
                        // Roaming is rendered as yes or no before the security section begins.
                        val roamingEnabledValue =
                            booleanToString(mDMDeviceModel.isRoamingEnabled)

                        keyValueList.add(
                            KeyValueListItem(
                                roamingEnabledLabel, roamingEnabledValue
                            )
                        )

                        // This security header is not uppercased, matching the other iOS and
                        // Android-family security headers.
                        val securitySummary: String =
                            getApplication<Application>().applicationContext.getString(R.string.mdm_summary_view_security_information)

                        keyValueList.add(KeyValueListItem(title = securitySummary))

                        val hardwareEncryptionCapsLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_hardware_encryption_caps
                            )
                        // Hardware encryption caps is placed as the model holds it, not passed
                        // through booleanToString like the other security rows, and it appears
                        // only in this layout.
                        val hardwareEncryptionCapsValue = mDMDeviceModel.hardwareEncryptionCaps

                        keyValueList.add(
                            KeyValueListItem(
                                hardwareEncryptionCapsLabel, hardwareEncryptionCapsValue
                            )
                        )

                        val jailBrokenDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_jailbroken_device
                            )
                        // The jailbroken label is shown over the same isDeviceRooted flag that the
                        // Android-family layout shows as rooted.
                        val jailBrokenDeviceValue =
                            booleanToString(mDMDeviceModel.isDeviceRooted)

                        keyValueList.add(
                            KeyValueListItem(
                                jailBrokenDeviceLabel, jailBrokenDeviceValue
                            )
                        )

                        val passcodeCompliantPolicyLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_passcode_complaint_with_policy
                            )
                        // Passcode compliance is the last row for iOS smartphones and tablets.
                        val passcodeCompliantPolicyValue =
                            booleanToString(mDMDeviceModel.isPasscodeComplaintProfile)

                        keyValueList.add(
                            KeyValueListItem(
                                passcodeCompliantPolicyLabel, passcodeCompliantPolicyValue
                            )
                        )
                    }

                    // The iOS laptop layout has no IMEI, device name, product, manufacturer, build
                    // version, serial, phone or subscriber rows. It starts with supervision and
                    // ends with a security section of storage encryption, jailbroken state and
                    // passcode compliance.
                    MDMEnumTypes.DeviceType.LAPTOP -> {
                        val superVisedDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_supervised_device
                            )
                        val superVisedDeviceValue =
                            booleanToString(mDMDeviceModel.isSuperVised)

                        keyValueList.add(
                            KeyValueListItem(
                                superVisedDeviceLabel, superVisedDeviceValue
                            )
                        )

                        val shareDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_shared_device
                            )

                        val shareDeviceValue = booleanToString(mDMDeviceModel.isSharedDevice)

                        keyValueList.add(
                            KeyValueListItem(
                                shareDeviceLabel, shareDeviceValue
                            )
                        )

                        val lastScanTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_scan_time
                            )
                        // Scan and contact times again go through plain toString().
                        val lastScanTimeValue = mDMDeviceModel.lastScanTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastScanTimeLabel, lastScanTimeValue
                            )
                        )

                        val lastContactTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_contact_time
                            )
                        val lastContactTimeValue = mDMDeviceModel.lastContactTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastContactTimeLabel, lastContactTimeValue
                            )
                        )

                        val osSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_summary
                            ).uppercase(Locale.ROOT)
                        keyValueList.add(KeyValueListItem(title = osSummary))

                        val osTypeLabel = getApplication<Application>().applicationContext.getString(
                            R.string.mdm_summary_view_os
                        )
                        val osTypeValue = mDMDeviceModel.platformType.platformName
                        keyValueList.add(
                            KeyValueListItem(
                                osTypeLabel, osTypeValue
                            )
                        )

                        val osVersionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_version
                            )
                        val osVersionValue = mDMDeviceModel.osVersion
                        // The OS section ends at the version here; no build version or serial rows
                        // follow.
                        keyValueList.add(
                            KeyValueListItem(
                                osVersionLabel, osVersionValue
                            )
                        )

                        val networkSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_network_summary
                            ).uppercase(Locale.ROOT)
                        // The network section has Bluetooth MAC, Wi-Fi MAC and roaming only.
                        keyValueList.add(KeyValueListItem(title = networkSummary))

                        val blueToothDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_bluetooth_mac
                            )
                        val blueToothDeviceValue = mDMDeviceModel.bluetoothMac

                        keyValueList.add(
                            KeyValueListItem(
                                blueToothDeviceLabel, blueToothDeviceValue
                            )
                        )

                        val wifiMacAddressLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_wifi_mac
                            )
                        val wifiMacAddressValue = mDMDeviceModel.wifiMac

                        keyValueList.add(
                            KeyValueListItem(
                                wifiMacAddressLabel, wifiMacAddressValue
                            )
                        )

                        val roamingEnabledLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_roaming_enabled
                            )
                        val roamingEnabledValue =
                            booleanToString(mDMDeviceModel.isRoamingEnabled)

                        keyValueList.add(
                            KeyValueListItem(
                                roamingEnabledLabel, roamingEnabledValue
                            )
                        )

                        val securitySummary: String =
                            getApplication<Application>().applicationContext.getString(R.string.mdm_summary_view_security_information)

                        keyValueList.add(KeyValueListItem(title = securitySummary))

                        val storageEncryptionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_storage_encryption
                            )
                        // In the iOS laptop layout, storage encryption leads the security section.
                        val storageEncryptionValue =
                            booleanToString(mDMDeviceModel.isStorageEncrypted)

                        keyValueList.add(
                            KeyValueListItem(
                                storageEncryptionLabel, storageEncryptionValue
                            )
                        )

                        val jailBrokenDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_jailbroken_device
                            )
                        val jailBrokenDeviceValue =
                            booleanToString(mDMDeviceModel.isDeviceRooted)

                        keyValueList.add(
                            KeyValueListItem(
                                jailBrokenDeviceLabel, jailBrokenDeviceValue
                            )
                        )

                        val passcodeCompliantPolicyLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_passcode_complaint_with_policy
                            )
                        // Passcode compliance is the last row for iOS laptops.
                        val passcodeCompliantPolicyValue =
                            booleanToString(mDMDeviceModel.isPasscodeComplaintProfile)

                        keyValueList.add(
                            KeyValueListItem(
                                passcodeCompliantPolicyLabel, passcodeCompliantPolicyValue
                            )
                        )
                    }

                    else -> {
                        // The fallback for other iOS device types repeats the iOS laptop rows up
                        // to roaming but adds no security section, which gives 15 items in total.
                        val superVisedDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_supervised_device
                            )
                        val superVisedDeviceValue =
                            booleanToString(mDMDeviceModel.isSuperVised)

                        keyValueList.add(
                            KeyValueListItem(
                                superVisedDeviceLabel, superVisedDeviceValue
                            )
                        )

                        val shareDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_shared_device
                            )

                        val shareDeviceValue = booleanToString(mDMDeviceModel.isSharedDevice)

                        keyValueList.add(
                            KeyValueListItem(
                                shareDeviceLabel, shareDeviceValue
                            )
                        )

                        val lastScanTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_scan_time
                            )
                        // Times use plain toString() here too.
                        val lastScanTimeValue = mDMDeviceModel.lastScanTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastScanTimeLabel, lastScanTimeValue
                            )
                        )

                        val lastContactTimeLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_last_contact_time
                            )
                        val lastContactTimeValue = mDMDeviceModel.lastContactTime.toString()

                        keyValueList.add(
                            KeyValueListItem(
                                lastContactTimeLabel, lastContactTimeValue
                            )
                        )

                        val osSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_summary
                            ).uppercase(Locale.ROOT)
                        keyValueList.add(KeyValueListItem(title = osSummary))

                        val osTypeLabel = getApplication<Application>().applicationContext.getString(
                            R.string.mdm_summary_view_os
                        )
                        // The OS row again shows the IOS platformName.
                        val osTypeValue = mDMDeviceModel.platformType.platformName
                        keyValueList.add(
                            KeyValueListItem(
                                osTypeLabel, osTypeValue
                            )
                        )

                        val osVersionLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_os_version
                            )
                        val osVersionValue = mDMDeviceModel.osVersion
                        keyValueList.add(
                            KeyValueListItem(
                                osVersionLabel, osVersionValue
                            )
                        )

                        val networkSummary: String =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_network_summary
                            ).uppercase(Locale.ROOT)
                        // The network section matches the iOS laptop layout: Bluetooth MAC, Wi-Fi
                        // MAC and roaming.
                        keyValueList.add(KeyValueListItem(title = networkSummary))

                        val blueToothDeviceLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_bluetooth_mac
                            )
                        val blueToothDeviceValue = mDMDeviceModel.bluetoothMac

                        keyValueList.add(
                            KeyValueListItem(
                                blueToothDeviceLabel, blueToothDeviceValue
                            )
                        )

                        val wifiMacAddressLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_wifi_mac
                            )
                        val wifiMacAddressValue = mDMDeviceModel.wifiMac

                        keyValueList.add(
                            KeyValueListItem(
                                wifiMacAddressLabel, wifiMacAddressValue
                            )
                        )

                        val roamingEnabledLabel =
                            getApplication<Application>().applicationContext.getString(
                                R.string.mdm_summary_view_roaming_enabled
                            )
                        // Roaming is the final row for these devices.
                        val roamingEnabledValue =
                            booleanToString(mDMDeviceModel.isRoamingEnabled)

                        keyValueList.add(
                            KeyValueListItem(
                                roamingEnabledLabel, roamingEnabledValue
                            )
                        )
                    }
                }
            }

            else -> {
                // This branch covers any platform not matched above and has no device-type split.
                // It shows IMEI and identity rows, the time rows, OS type and version only, then
                // subscriber network and Wi-Fi MAC, and a security section with storage encryption
                // alone.
                val imeiLabel = getApplication<Application>().applicationContext.getString(
                    R.string.mdm_summary_view_IMEI_number
                )
                val imeiValue = mDMDeviceModel.imeiNo
                keyValueList.add(
                    KeyValueListItem(
                        imeiLabel, imeiValue
                    )
                )

                val deviceNameLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_device_name
                    )
                // This is the only layout outside the Android-family group that shows device name,
                // product and manufacturer.
                val deviceNameValue = mDMDeviceModel.deviceName

                keyValueList.add(
                    KeyValueListItem(
                        deviceNameLabel, deviceNameValue
                    )
                )

                val productNameLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_product_name
                    )
                val productNameValue = mDMDeviceModel.productName

                keyValueList.add(
                    KeyValueListItem(
                        productNameLabel, productNameValue
                    )
                )

                val deviceManufacturerLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_device_manufacturer
                    )
                val deviceManufacturerValue = mDMDeviceModel.manufacturer

                keyValueList.add(
                    KeyValueListItem(
                        deviceManufacturerLabel, deviceManufacturerValue
                    )
                )

                val shareDeviceLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_shared_device
                    )

                val shareDeviceValue = booleanToString(mDMDeviceModel.isSharedDevice)

                keyValueList.add(
                    KeyValueListItem(
                        shareDeviceLabel, shareDeviceValue
                    )
                )

                val lastScanTimeLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_last_scan_time
                    )
                // The scan time is converted with toString() and shown unformatted.
                val lastScanTimeValue = mDMDeviceModel.lastScanTime.toString()

                keyValueList.add(
                    KeyValueListItem(
                        lastScanTimeLabel, lastScanTimeValue
                    )
                )

                val lastContactTimeLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_last_contact_time
                    )
                val lastContactTimeValue = mDMDeviceModel.lastContactTime.toString()

                keyValueList.add(
                    KeyValueListItem(
                        lastContactTimeLabel, lastContactTimeValue
                    )
                )

                val osSummary: String =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_os_summary
                    ).uppercase(Locale.ROOT)
                keyValueList.add(KeyValueListItem(title = osSummary))

                val osTypeLabel = getApplication<Application>().applicationContext.getString(
                    R.string.mdm_summary_view_os
                )
                val osTypeValue = mDMDeviceModel.platformType.platformName
                keyValueList.add(
                    KeyValueListItem(
                        osTypeLabel, osTypeValue
                    )
                )

                val osVersionLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_os_version
                    )
                val osVersionValue = mDMDeviceModel.osVersion
                // The OS section here ends at the version, with no build version or serial rows.
                keyValueList.add(
                    KeyValueListItem(
                        osVersionLabel, osVersionValue
                    )
                )

                val networkSummary: String =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_network_summary
                    ).uppercase(Locale.ROOT)
                keyValueList.add(KeyValueListItem(title = networkSummary))

                // This layout shows subscriber network but no Bluetooth MAC, phone number or
                // roaming rows.
                val subscriberCarrierNetWorkLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_subscriber_carrier_network
                    )
                val subscriberCarrierNetWorkValue = mDMDeviceModel.subscriberNetwork

                keyValueList.add(
                    KeyValueListItem(
                        subscriberCarrierNetWorkLabel, subscriberCarrierNetWorkValue
                    )
                )

                val wifiMacAddressLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_wifi_mac
                    )
                val wifiMacAddressValue = mDMDeviceModel.wifiMac

                keyValueList.add(
                    KeyValueListItem(
                        wifiMacAddressLabel, wifiMacAddressValue
                    )
                )

                // Only this branch uppercases the security header, so here its case matches the OS
                // and network headers.
                val securitySummary: String =
                    getApplication<Application>().applicationContext.getString(R.string.mdm_summary_view_security_information)
                        .uppercase(
                            Locale.ROOT
                        )
                keyValueList.add(KeyValueListItem(title = securitySummary))

                val storageEncryptionLabel =
                    getApplication<Application>().applicationContext.getString(
                        R.string.mdm_summary_view_storage_encryption
                    )
                // Storage encryption is the only security row and the last row for these
                // platforms.
                val storageEncryptionValue =
                    booleanToString(mDMDeviceModel.isStorageEncrypted)

                keyValueList.add(
                    KeyValueListItem(
                        storageEncryptionLabel, storageEncryptionValue
                    )
                )
            }
        }
        // Returns the list after exactly one layout has run. No branch produces fewer than 15
        // items.
        return keyValueList
    }

    /**
     * Maps a flag to the UI SDK's shared yes or no string, looked up on every call, so the text
     * follows the app's current resource configuration. Example: true yields the ui_sdk_common_yes
     * text, and false yields ui_sdk_common_no.
     */
    private fun booleanToString(status: Boolean): String {
        return if (status) getApplication<Application>().applicationContext.getString(com.calvodex.uem.uisdk.R.string.ui_sdk_common_yes) else getApplication<Application>().applicationContext.getString(
            com.calvodex.uem.uisdk.R.string.ui_sdk_common_no
        )
    }
}

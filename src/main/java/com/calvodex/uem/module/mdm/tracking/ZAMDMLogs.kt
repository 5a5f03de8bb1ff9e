/*
 * Holds string constants for map, locate, location-history, notification and NFC enrollment
 * events; each value is used exactly as written, so changing a value changes the text every
 * referencing caller gets.
 */
package com.calvodex.uem.module.mdm.tracking

object ZAMDMLogs {

    const val GOOGLE_MAP_VIEW_LOADED = "Google_Map_View_Loaded"
    const val OSM_MAP_VIEW_LOADED = "OSM_Map_View_Loaded"
    /**
     * Casing is not consistent: the locate and history names are all lowercase, while the map,
     * notification and NFC names use capitalized words.
     */
    const val LOCATE_DEVICE_REFRESH_BTN_CLICKED = "locate_device_refresh_btn_clicked"
    const val LOCATE_DEVICE_ADDRESS_DATA_FETCH_FAILED = "locate_device_address_data_fetch_failed"
    const val LOCATION_HISTORY_BTN_CLICKED = "location_history_btn_clicked"
    const val LOCATION_HISTORY_LOAD_SUCCESS = "location_history_load_success"
    const val LOCATION_HISTORY_LOAD_FAILED = "location_history_load_failed"
    const val OPEN_IN_GMAPS_CLICKED = "Open_In_GMaps_Clicked"


    // Action
    const val LOCATION_SEND_NOTIFICATION_BUTTON_TAPPED = "Location_Send_Notification_Button_Tapped"

    // NFC Enrollment
    const val NFC_ENROLLMENT_DEVICE_NOT_SUPPORTED_ERROR = "NFC_Enrollment_device_Not_Supported_Error"
    const val NFC_ENROLLMENT_DATA_SERIALIZATION_ERROR = "NFC_Enrollment_Data_Serialization_Error"

}

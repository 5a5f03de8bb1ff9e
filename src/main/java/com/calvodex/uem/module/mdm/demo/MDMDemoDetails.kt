package com.calvodex.uem.module.mdm.demo

/**
 * Every value is a String, including the device count and consent, which defaults to "false".
 */
data class MDMDemoDetails(
    val name: String,
    val email: String,
    val phone: String,
    val demoDate: String,
    val demoTime: String,
    val noOfDevices: String,
    val gdprCountry: String,
    val state: String = "",
    val consent: String = "false",
    val countryChanged: String = "",
    val productName: String,
    val mobileApp: String,
    val leadSource: String = "Web Demo",
) {

    /**
     * Every key is always included, so empty defaults such as state and countryChanged appear as
     * empty strings. Key spelling and casing vary between entries and must stay exactly as
     * written.
     */
    fun getContentAsMapForDemoReq(): Map<String, String> {
        // HashMap keeps no key order.
        val details: HashMap<String, String> = HashMap()
        details["Name"] = name //no i18n
        details["Email"] = email //no i18n
        details["Phone"] = phone //no i18n
        details["DemoDate"] = demoDate //no i18n
        details["DemoTime"] = demoTime //no i18n
        details["NumOfDevices"] = noOfDevices //no i18n
        details["gdpr_country"] = gdprCountry //no i18n
        details["state"] = state //no i18n
        details["Consent"] = consent //no i18n
        details["countrychanged"] = countryChanged //no i18n
        details["productname"] = productName //no i18n
        details["leadsource"] = leadSource //no i18n
        details["Mobile_App"] = mobileApp //no i18n
        return details
    }

}

package com.calvodex.desktopcentral.Common.tracking

object TrackInstallConstants {

    /**
     * Source of track install
     * **/

    //If referrer source is cloud
    const val CLOUD_REFERRER_SOURCE = "cloud"

    //If referrer source is operational page
    const val OP_REFERRER_SOURCE = "op"

    //key through which referrer source should be passed
    const val REFERRER_SOURCE = "referrer_source"


    //Source values to track install

    const val MENUBAR_QR = "menubar_qr"
    const val MENUBAR_ICON = "menubar_icon"

    /**
     * Its value is "feature_qr", not "feature_store_qr".
     */
    const val FEATURE_STORE_QR = "feature_qr"
    const val FEATURE_STORE_ICON = "feature_store_icon"

    /**
     * These values follow their own naming scheme and can't be derived from the generic constants
     * above.
     */
    const val DC_MENUBAR_ICON="pro_userinfo_storeicon"
    const val DC_MOBAPP_ICON="pro_mobapp_storeicon"
    /**
     * Unlike DC_MOBAPP_ICON, this value has no "storeicon" suffix.
     */
    const val DC_MSP_MOBAPP_ICON="pro_mobapp_icon"
    const val DC_DLOAD_ICON="dcdload_storeicon"
    const val DC_TRIALOP_ICON="dctrialop_storeicon"
    const val DC_FEATURE_STORE_QR="dcapppage_qr"
    const val DC_FEATURE_STORE_ICON="dcapppage_storeicon"
    const val DC_MOBAPP_QR="pro_mobapp_qr"
    const val DC_MENUBAR_QR="pro_userinfo_qr"
    const val DC_APPPAGE_REF="dcapppage_textref"
    const val DC_MSP_FEATURE_STORE_ICON="dcmsp_feature_storeicon"
    const val DC_MSP_FEATURE_STORE_QR="dcmsp_feature_qr"

    const val MOBAPP_QR = "mobileapp_qr"
    const val MOBAPP_ICON = "mobileapp_icon"
}

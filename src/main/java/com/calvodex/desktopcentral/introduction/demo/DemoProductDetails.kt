/*
 * Lists the products a demo can be requested for, giving each a display name, the form endpoint
 * the request goes to, a mobile source label and the field names that form expects. A caller picks
 * a constant and reads these values to build the request for that product.
 */
package com.calvodex.desktopcentral.introduction.demo

enum class DemoProductDetails(
    var productName: String,
    var creatorUrl: String,
    var mobileSource: String,
    var productParamDetails: ProductParamDetails
) {

    DC(
        "Endpoint Central",
        "https://creator.zoho.com/publishapi/v2/adventnetwebmaster/dcextfroms/form/Demo_Request?privatelink=DC_DEMO_PRIVATE_LINK",
        "EndpointCentral_android",
        ProductParamDetails("Email", "Phone", "Demo_Date", "Demo_Time", "Endpoints", "Country_Name")
    ),

    /**
     * Shares DC's endpoint and field names, so only the display name and source label tell the two
     * apart.
     */
    DC_MSP(
        "Endpoint Central MSP",
        "https://creator.zoho.com/publishapi/v2/adventnetwebmaster/dcextfroms/form/Demo_Request?privatelink=DC_DEMO_PRIVATE_LINK",
        "EndpointCentralMsp_android",
        ProductParamDetails("Email", "Phone", "Demo_Date", "Demo_Time", "Endpoints", "Country_Name")
    ),

    RAP(
        "Remote Access Plus",
        "https://creator.zoho.com/publishapi/v2/desktopcentral1/remoteaccessplus/form/ReqDemo?privatelink=RAP_DEMO_PRIVATE_LINK",
        "RemoteAccessPlus_android",
        ProductParamDetails("Email", "Phone", "DemoDate", "DemoTime", "MangedCom", "")
    ),

    PMP(
        "Patch Manager Plus",
        "https://creator.zoho.com/publishapi/v2/desktopcentral1/patchmanagerplus/form/Demo?privatelink=PMP_DEMO_PRIVATE_LINK",
        "PatchManagerPlus_android",
        ProductParamDetails("Email", "PhoneNumber", "DemoDate", "DemoTime", "MangedCom", "")
    );

    /**
     * Holds the form field keys for each value sent. Keys vary by product, e.g. "Demo_Date" for DC
     * against "DemoDate" for RAP. Enum constants are singletons, so assigning to any of these var
     * properties changes them for every caller.
     */
    data class ProductParamDetails(
        var email: String,
        var phone: String,
        var demoDate: String,
        var demoTime: String,
        var managedComputers: String,
        var countryName: String,
    )
}

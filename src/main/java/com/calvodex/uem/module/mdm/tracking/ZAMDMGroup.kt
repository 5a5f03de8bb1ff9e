/*
 * Holds string constants used verbatim wherever they are referenced: Users, Groups and Profile
 * first, then the MDM, device, range, enrollment and demo-login keys.
 */
package com.calvodex.uem.module.mdm.tracking

object ZAMDMGroup {

    const val USERS = "Users"
    const val GROUPS = "Groups"
    const val PROFILE = "Profile"

    const val MDM = "MDM"
    const val DEVICE_MGMT_DEVICES = "Device_Mgmt_Devices"
    const val MOBILE_DEVICE_RANGE = "Mobile_Device_Range"
    const val QR_ENROLLMENT = "QR_Enrollment"
    const val NFC_ENROLLMENT = "NFC_Enrollment"
    const val DEMO_LOGIN = "Demo_Login"

}

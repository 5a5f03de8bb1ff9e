/*
 * Names one group per feature area, one for each nested object in ZAPMPEvents. Only PATCH_APPROVAL
 * is all lowercase.
 */
package com.calvodex.uem.module.pmp.tracking

object ZAPMPGroups {
    const val TEST_GROUP = "Test_Group"

    const val INSTALL_MISSING_PATCHES = "Install_Missing_Patches"

    const val PATCH_SCAN_SYSTEMS = "Patch_ScanSystems"

    const val PATCH = "Patch"

    const val PATCH_APPROVAL = "patch_approval"

    const val APD = "APD"
}

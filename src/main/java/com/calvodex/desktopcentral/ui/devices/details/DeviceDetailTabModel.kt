/*
 * Defines the five tabs of the device details pager, each with a position and a title resource. It
 * maps a tab to its title text and to a new fragment instance. getTitleText resolves the tab's
 * string and uses the device's platform only for the security tab. getDeviceFragmentFor builds the
 * tab's fragment and puts arguments into a Bundle, taken from the device details and, for the
 * overview tab, also from the session data and user id.
 */
package com.calvodex.desktopcentral.ui.devices.details

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.details.hardware.HardwareFragment
import com.calvodex.desktopcentral.ui.devices.details.overview.ComputerDetailsFragment
import com.calvodex.desktopcentral.ui.devices.details.security.SecurityDetailsFragment
import com.calvodex.desktopcentral.ui.software.SoftwareFragment
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.patchcore.devices.patchdetails.DeviceBasedPatchesFragment

/**
 * position runs from 0 to 4 in declaration order, so it equals each entry's ordinal; for example,
 * SOFTWARE has position 3.
 */
enum class DeviceDetailTabModel (val position: Int, val title: Int) {
    OVERVIEW(0, R.string.dc_detail_title_overview),
    HARDWARE(1, R.string.detail_hardware_summary),
    PATCHES(2, R.string.dc_device_detail_title_patches),
    SOFTWARE(3, R.string.dc_detail_software),
    SECURITY(4, R.string.dc_device_detail_security);

    companion object {

        fun getTitleText(
            context: Context,
            value: DeviceDetailTabModel,
            deviceData: CommonDeviceDetails
        ): String {
            // Returns the same string resources as the entries' title fields, except for SECURITY,
            // whose text depends on the device.
            return when (value) {
                OVERVIEW -> context.getString(R.string.dc_detail_title_overview)
                HARDWARE -> context.getString(R.string.detail_hardware_summary)
                PATCHES -> context.getString(R.string.dc_device_detail_title_patches)
                SOFTWARE -> context.getString(R.string.dc_detail_software)
                SECURITY -> getSecurityTabText(context, deviceData)
            }
        }

        private fun getSecurityTabText(context: Context, deviceData: CommonDeviceDetails): String {
            // The platform type is whatever OSPlatformType.setOSPlatformTypeByID returns for
            // devicePlatformID. WINDOWS and MAC each get their own string, and any other result
            // falls back to the general security string.
            return when (OSPlatformType.setOSPlatformTypeByID(deviceData.devicePlatformID)) {
                OSPlatformType.WINDOWS -> context.getString(R.string.dc_common_bitlocker)
                OSPlatformType.MAC -> context.getString(R.string.dc_common_file_vault)
                else -> context.getString(R.string.dc_device_detail_security)
            }
        }

        fun getDeviceFragmentFor(
            value: DeviceDetailTabModel?,
            computerData: CommonDeviceDetails?,
            sessionData: String?,
            userID: String?
        ): Fragment {
            // Each call builds a new fragment. A null computerData still produces a fragment,
            // carrying a null argument value or a null resourceId.
            return when (value) {
                OVERVIEW -> getComputerDetailsFragment(computerData, sessionData, userID)

                HARDWARE -> HardwareFragment().apply {
                    arguments = bundleOf("resourceData" to computerData)
                }

                PATCHES -> DeviceBasedPatchesFragment().apply {
                    arguments = bundleOf("RESOURCE_ID_DETAILS" to computerData?.resourceId)
                }

                SOFTWARE -> SoftwareFragment().apply {
                    // The resourceId is passed twice: inside the SoftwareList view type, along
                    // with two nulls, and again under the deviceId key.
                    arguments = bundleOf("softwareViewType" to SoftwareViewType.SoftwareList(computerData?.resourceId, null, null), "deviceId" to computerData?.resourceId)
                }

                SECURITY -> SecurityDetailsFragment().apply {
                    arguments = bundleOf("resourceData" to computerData)
                }

                // A null tab falls back to the overview fragment, the same result as OVERVIEW.
                null -> getComputerDetailsFragment(computerData, sessionData, userID)
            }
        }

        private fun getComputerDetailsFragment(
            computerData: CommonDeviceDetails?,
            sessionData: String?,
            userID: String?
        ): ComputerDetailsFragment {
            // Only the overview fragment receives sessionData and userId in addition to
            // resourceData; the hardware and security tabs get resourceData alone.
            return ComputerDetailsFragment().apply {
                arguments = bundleOf(
                    "resourceData" to computerData,
                    "sessionData" to sessionData,
                    "userId" to userID
                )
            }
        }
    }
}

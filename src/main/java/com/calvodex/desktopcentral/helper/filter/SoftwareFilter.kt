/*
 * Holds up to four optional enum criteria for filtering software and carries them across Android
 * Parcel boundaries. writeToParcel writes each field in a fixed order as an int flag, 0 for absent
 * or 1 for present, followed by the constant's name when present. CREATOR reads them back in the
 * same order and rebuilds each one with valueOf. The two sides must stay in step: adding, removing
 * or reordering a field on one side without the other shifts every later read.
 */
package com.calvodex.desktopcentral.helper.filter

import android.os.Parcel
import android.os.Parcelable
import com.calvodex.uem.module.inventory.helper.OSCompatability
import com.calvodex.uem.module.inventory.helper.SoftwareAccessType
import com.calvodex.uem.module.inventory.helper.SoftwareComplianceStatus
import com.calvodex.uem.module.inventory.helper.SoftwareLicenseType

data class SoftwareFilter(
    var softwareType: SoftwareLicenseType? = null,
    var accessType: SoftwareAccessType? = null,
    var complianceStatus: SoftwareComplianceStatus? = null,
    var osCompatibility: OSCompatability? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoftwareFilter> = object : Parcelable.Creator<SoftwareFilter> {
            // Kotlin evaluates arguments left to right, which matches the write order; each reads
            // a flag and reads the name string only when the flag is nonzero, and a name matching
            // no constant makes valueOf throw IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel) = SoftwareFilter(
                if (parcel.readInt() == 0) null else SoftwareLicenseType.valueOf(parcel.readString()),
                if (parcel.readInt() == 0) null else SoftwareAccessType.valueOf(parcel.readString()),
                if (parcel.readInt() == 0) null else SoftwareComplianceStatus.valueOf(parcel.readString()),
                if (parcel.readInt() == 0) null else OSCompatability.valueOf(parcel.readString())
            )

            override fun newArray(size: Int): Array<SoftwareFilter?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The !! calls are needed after the null checks because mutable var properties cannot be
     * smart-cast.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (softwareType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(softwareType!!.name)
        }

        if (accessType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(accessType!!.name)
        }

        if (complianceStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(complianceStatus!!.name)
        }

        if (osCompatibility == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(osCompatibility!!.name)
        }
    }
}

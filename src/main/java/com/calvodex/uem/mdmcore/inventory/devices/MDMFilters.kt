/*
 * Carries an optional set of device-inventory filter criteria across Android Parcels.
 * writeToParcel writes every field in one fixed order, and the CREATOR reads them back in that
 * same order, so the two must change together. Each enum field and the group are stored as an int
 * presence flag followed by the value. isEmpty lets callers check whether any of the fields it
 * lists are set.
 */
package com.calvodex.uem.mdmcore.inventory.devices

import android.os.Parcel
import android.os.Parcelable

import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import kotlinx.parcelize.parcelableCreator

data class MDMFilters (
    var platform: MDMEnumTypes.DevicePlatformType? = null,
    var deviceType: MDMEnumTypes.DeviceType? = null,
    var unassignedDeviceType: String? = null,
    var user: MDMEnumTypes.UserType? = null,
    var ownedBy: MDMEnumTypes.DeviceOwnedBy? = null,
    var group: DeviceGroup? = null,
    var groupType: MDMEnumTypes.GroupType? = null,
    var appType : AppTypeFilter? = null,
    var licenseType : LicenseTypeFilter? = null
) : Parcelable {
    /**
     * Android looks up the creator through the CREATOR name, so it can rebuild MDMFilters
     * instances that were written with writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<MDMFilters> {
        override fun createFromParcel(parcel: Parcel): MDMFilters {
            // The arguments are evaluated in order, and each one consumes the parcel exactly as
            // writeToParcel produced it. A nonzero flag means a name follows. valueOf throws
            // IllegalArgumentException if that name matches no constant.
            return MDMFilters(
                if (parcel.readInt() != 0) MDMEnumTypes.DevicePlatformType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) MDMEnumTypes.DeviceType.valueOf(parcel.readString()!!) else null,
                parcel.readString(),
                if (parcel.readInt() != 0) MDMEnumTypes.UserType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) MDMEnumTypes.DeviceOwnedBy.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) parcelableCreator<DeviceGroup>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) MDMEnumTypes.GroupType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) AppTypeFilter.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) LicenseTypeFilter.valueOf(parcel.readString()!!) else null,
            )
        }

        override fun newArray(size: Int): Array<MDMFilters?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns true only when every field listed here is null.
     */
    fun isEmpty(): Boolean =
        platform == null && deviceType == null && unassignedDeviceType == null && user == null &&
        ownedBy == null && group == null && appType == null && licenseType == null

    /**
     * A return of 0 declares that no special objects, such as file descriptors, are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writing flag 0 alone for null keeps the reader from trying to read a missing string. For
     * example, with platform null, this writes only int 0, and createFromParcel skips straight to
     * deviceType.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (platform == null) writeInt(0)
            else {
                writeInt(1)
                // The constant name is stored, not its ordinal, so reordering the constants keeps
                // old parcels readable, but renaming a constant does not.
                writeString(platform!!.name)
            }
            if (deviceType == null) writeInt(0)
            else {
                writeInt(1)
                writeString(deviceType!!.name)
            }
            // No flag is written here, because Parcel.writeString encodes null itself and
            // readString returns it.
            writeString(unassignedDeviceType)
            if (user == null) writeInt(0)
            else {
                writeInt(1)
                writeString(user!!.name)
            }
            if (ownedBy == null) writeInt(0)
            else {
                writeInt(1)
                writeString(ownedBy!!.name)
            }
            if (group == null) writeInt(0)
            else {
                writeInt(1)
                // The group is written inline, so DeviceGroup's creator must read exactly
                // what its writeToParcel writes.
                group!!.writeToParcel(this, flags)
            }
            if (groupType == null) writeInt(0)
            else {
                writeInt(1)
                writeString(groupType!!.name)
            }
            if(appType == null) writeInt(0)
            else{
                writeInt(1)
                writeString(appType!!.name)
            }
            // Any new field must be appended here and read at the matching position in
            // createFromParcel.
            if(licenseType == null) writeInt(0)
            else{
                writeInt(1)
                writeString(licenseType!!.name)
            }
        }
    }
}

/*
 * Carries an app's id, name, identifier and platform type between Android components as a
 * Parcelable. writeToParcel writes the four strings in a fixed order, and CREATOR reads them back
 * in that same order, so the two must always change together.
 */
package com.calvodex.uem.mdmcore.inventory.actions.clearappdata

import android.os.Parcel
import android.os.Parcelable

data class AppSelectionModel(
    val appId: String,
    val appName: String,
    val identifier: String,
    val platformType: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppSelectionModel> = object : Parcelable.Creator<AppSelectionModel> {
            // Each read is asserted non-null with !!, so a null in any slot throws
            // NullPointerException. Parcels written by writeToParcel round-trip, since every field
            // is a non-null String.
            override fun createFromParcel(parcel: Parcel) = AppSelectionModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<AppSelectionModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(appName)
        dest.writeString(identifier)
        dest.writeString(platformType)
    }
}

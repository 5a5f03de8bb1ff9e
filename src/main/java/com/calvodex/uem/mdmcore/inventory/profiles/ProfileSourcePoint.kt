/*
 * fromId scans the entries for a matching id: 2 gives GROUPS, while 0 or 3 fall back to DEVICES.
 */
package com.calvodex.uem.mdmcore.inventory.profiles

/**
 * Where a profiles list or association was opened from: a device or a group. The id travels in
 * navigation arguments (sourcePoint) and comes back through [fromId].
 */
enum class ProfileSourcePoint(val id: Int) {
    DEVICES(1),
    GROUPS(2);

    companion object {
        /** An unknown id is read as a device, the screens' default source. */
        fun fromId(id: Int): ProfileSourcePoint = entries.firstOrNull { it.id == id } ?: DEVICES
    }
}

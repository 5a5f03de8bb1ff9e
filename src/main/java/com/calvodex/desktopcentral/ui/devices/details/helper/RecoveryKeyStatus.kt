/*
 * Maps a status string to one of two recovery-key states and to its localized label, with anything
 * unrecognized treated as unavailable.
 */
package com.calvodex.desktopcentral.ui.devices.details.helper

import android.content.Context
import com.calvodex.desktopcentral.R

enum class RecoveryKeyStatus(val id: Int, val key: String, val displayString: Int) {
    AVAILABLE(1, "BitlockerKeyAvailable", R.string.dc_bitlocker_recovery_key_status_available),
    UN_AVAILABLE(2, "BitlockerKeyUnavailable", R.string.dc_bitlocker_recovery_key_status_un_available);

    companion object {

        fun getRecoveryStatus(key: String?): RecoveryKeyStatus {
            // Compares against the constant name, ignoring case, not the key field; "available"
            // finds AVAILABLE, while null or "BitlockerKeyAvailable" falls back to UN_AVAILABLE.
            val status = entries.find { it.name.equals(key, true) }
            if (status == null) {
                return UN_AVAILABLE;
            }else{
                return status
            }
        }
        fun getRecoveryDisplayString(context: Context, key: String?): String {
            val status = entries.find { it.name.equals(key, true) }
            // Same name lookup, resolved straight to a string resource id before reading it from
            // context.
            return context.getString(status?.displayString ?: UN_AVAILABLE.displayString)
        }
    }
}

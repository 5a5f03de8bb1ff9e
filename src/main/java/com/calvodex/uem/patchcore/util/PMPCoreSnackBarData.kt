/*
 * Maps a patch server error code to the data for its snack bar, falling back to UNKNOWN_ERROR.
 */
package com.calvodex.uem.patchcore.util

import com.calvodex.uem.uisdk.snackbar.SnackBarDataTemplate
import com.calvodex.uem.uisdk.snackbar.SnackBarTimePeriod
import com.calvodex.uem.uisdk.snackbar.SnackBarType

/**
 * Pairs a patch server error code with the message shown in the snack bar.
 */
enum class PMPCoreSnackBarData(
    override var snackBarCode: String,
    override var snackBarMessage: Int,
    override var snackBarType: SnackBarType,
    override var snackBarTimePeriod: SnackBarTimePeriod,
    override var customMessage: String? = null
) : SnackBarDataTemplate {

    /**
     * What an error code that no entry knows maps to.
     */
    UNKNOWN_ERROR(
        "UNKNOWN_ERROR",
        com.calvodex.uem.uisdk.R.string.error_internal_error,
        SnackBarType.ERROR,
        SnackBarTimePeriod.LONG,
        "Unknown Error, Please try later."
    );

    companion object {
        /**
         * Codes are matched exactly. With UNKNOWN_ERROR as the only entry, every code, known or
         * not, yields UNKNOWN_ERROR.
         */
        fun checkIfErrorExistsInSnackBarData(errorCode: String): PMPCoreSnackBarData =
            entries.firstOrNull { it.snackBarCode == errorCode } ?: UNKNOWN_ERROR
    }
}

/*
 * Enum constants that implement SnackBarDataTemplate. Their properties are var, so changing one
 * affects every place that uses it.
 */
package com.calvodex.uem.uisdk.snackbar

import com.calvodex.uem.uisdk.R

enum class CommonSnackBarData(
    override var snackBarCode: String,
    override var snackBarMessage: Int,
    override var snackBarType: SnackBarType,
    override var snackBarTimePeriod: SnackBarTimePeriod,
    override var customMessage: String? = null
) : SnackBarDataTemplate {
    INTERNAL_ERROR("INTERNAL_ERROR", R.string.error_internal_error, SnackBarType.ERROR, SnackBarTimePeriod.LONG)
}

/*
 * Ties each snack bar length to the matching Material Snackbar duration constant.
 */
package com.calvodex.uem.uisdk.snackbar

import com.google.android.material.snackbar.Snackbar

enum class SnackBarTimePeriod(val duration: Int) {
    SHORT(Snackbar.LENGTH_SHORT),
    LONG(Snackbar.LENGTH_LONG)
}

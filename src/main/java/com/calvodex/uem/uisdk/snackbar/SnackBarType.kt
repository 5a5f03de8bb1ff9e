/*
 * Pairs each snack bar kind with two colour resource ids, one for its background and one for its
 * text. WARNING alone uses dark text.
 */
package com.calvodex.uem.uisdk.snackbar

import com.calvodex.uem.uisdk.R

/**
 * The colours a snack bar of each kind is drawn in.
 */
enum class SnackBarType(val backgroundColor: Int, val textColor: Int) {
    SUCCESS(R.color.action_success_text, R.color.white),
    ERROR(R.color.action_failed, R.color.white),
    WARNING(R.color.dashboard_yellow, R.color.black)
}

/*
 * Waits 800 ms, then starts or stops progress on the given row and calls delayAndClearStatus for
 * it.
 */
package com.calvodex.desktopcentral.ui.actions

import kotlinx.coroutines.delay

internal suspend fun ComputersActionsFragment.delayedStatusUpdate(doProgress: Boolean, position: Int) {

    delay(800)

    if (doProgress) {
        actionsListAdapter.startProgress(position)
    } else {
        actionsListAdapter.stopProgress(position)
    }

    delayAndClearStatus(position)
}

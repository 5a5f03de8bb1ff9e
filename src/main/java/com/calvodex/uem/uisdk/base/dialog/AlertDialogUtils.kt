/*
 * Holds a helper that swaps a dialog fragment's window background.
 */
package com.calvodex.uem.uisdk.base.dialog

import androidx.fragment.app.DialogFragment
import com.calvodex.uem.uisdk.R

object AlertDialogUtils {
    /**
     * Draws the dialog's window as a rounded card, as the tablet dialogs show. The dialog exists
     * from onCreateView on; called earlier this does nothing.
     */
    fun roundedCorner(fragment: DialogFragment) {
        // With no dialog or no window, nothing changes.
        fragment.dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corner)
    }
}

/*
 * Subclasses get a bottom sheet dialog that is switched to the expanded state each time it is
 * shown.
 */
package com.calvodex.uem.uisdk.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the actions and info sheets: a bottom sheet that opens fully expanded, so short lists
 * are not shown half-height.
 */
open class AlertDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // A Dialog keeps a single show listener, so a subclass that sets its own on this dialog
        // replaces this one.
        dialog.setOnShowListener {
            // The sheet is looked up at show time; with no sheet view the state is left as it is.
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }
}

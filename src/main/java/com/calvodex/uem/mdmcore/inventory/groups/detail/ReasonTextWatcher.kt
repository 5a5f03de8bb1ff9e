/*
 * Watches a reason input and re-checks after every edit whether the confirm button may be pressed.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import com.google.android.material.textfield.TextInputLayout

/**
 * TextWatcher that handles:
 *  - Error clearing on input
 *  - Confirm-button enable/disable: requires trim() length >= 3
 */
internal class ReasonTextWatcher(
    private val reasonLayout: TextInputLayout,
    private val confirm: Button
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Whitespace is trimmed first, so "  ab " counts as 2 characters and leaves confirm
        // disabled; a null Editable counts as empty.
        val reason = s?.toString()?.trim() ?: ""
        reasonLayout.error = null
        confirm.isEnabled = reason.length >= 3
    }
}

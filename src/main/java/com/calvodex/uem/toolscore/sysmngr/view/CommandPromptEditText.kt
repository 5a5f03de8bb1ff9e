/*
 * Sets the widget's input type, IME action and single-line mode once, at construction, so the
 * editor reports plain typed characters and a single Done action.
 */
package com.calvodex.uem.toolscore.sysmngr.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/**
 * The console's hidden input. The console diffs every edit against the last text, so the keyboard
 * must hand over exactly what is typed: no suggestions, no corrections, one line ended by Done.
 */
class CommandPromptEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    init {
        // The visible-password variation backs up the no-suggestions flag, since keyboards
        // commonly leave prediction and autocorrect off for password fields.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        // NO_EXTRACT_UI keeps landscape keyboards from replacing the screen with a full-screen
        // extract editor.
        imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        isSingleLine = true
    }
}

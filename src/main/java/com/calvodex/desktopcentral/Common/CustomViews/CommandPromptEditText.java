/*
 * Keeps keyboard input raw for the command prompt: the connection the platform builds is returned
 * unchanged, and only the editor info it filled is widened with flags that ask for no suggestions
 * and no extracted full-screen editor.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The command prompt's hidden input field. It asks the keyboard for no suggestions or full-screen
 * editing, so each typed key reaches the console's text watcher as it is typed.
 */
public class CommandPromptEditText extends AppCompatEditText {

    public CommandPromptEditText(Context context) {
        super(context);
    }

    public CommandPromptEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommandPromptEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The flags are ORed in after the super call because that call fills outAttrs from the
        // view's own settings; ORing keeps every bit it set.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        outAttrs.inputType |= EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return connection;
    }
}

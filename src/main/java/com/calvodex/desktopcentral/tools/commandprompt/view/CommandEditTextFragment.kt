/*
 * Wraps the command input field and reports its text in two ways. Every text change is passed on
 * as the full current text. Pressing Enter with non-empty text sends the command and then empties
 * the field. Clearing the field fires the change listener again, so onCommandTextEntered then
 * receives an empty string.
 */
package com.calvodex.desktopcentral.tools.commandprompt.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnKeyListener
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.calvodex.administrator.desktopcentral.R

class CommandEditTextFragment : Fragment() {
    var onCommandTextEntered: ((String) -> Unit)? = null
    var onCommandEntered: ((String) -> Unit)? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(com.calvodex.desktopcentral.R.layout.cmd_edittext_fragment, container, false)
        rootView.findViewById<EditText>(R.id.commandInput)
            .setOnKeyListener(OnKeyListener { _, keyCode, event -> // If the event is a key-down event on the "enter" button
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter is consumed on both key down and key up, but only the down event
                    // submits, so one press sends the command once.
                    if (event.action == KeyEvent.ACTION_DOWN) {

                        //Validate User Input
                        val text: Editable = rootView.findViewById<EditText>(R.id.commandInput).text
                        // An empty field is not submitted, though the Enter key is still consumed.
                        if (text.length > 0) {
                            onCommandEntered?.invoke(rootView.findViewById<EditText>(R.id.commandInput).text.toString())
                            // The field is cleared after the callback runs, so the handler sees
                            // the typed text before the field resets.
                            rootView.findViewById<EditText>(R.id.commandInput).setText("")
                        }
                    }
                    return@OnKeyListener true //This is to handle the enter key shortcut
                }
                // Other keys fall through to the default handling, so normal typing still works.
                false
            })

        rootView.findViewById<EditText>(R.id.commandInput)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null sequence is sent as an empty string.
                    onCommandTextEntered?.invoke(s?.toString()?: "")
                }
                override fun afterTextChanged(s: Editable?) {

                }

            })
        return rootView
    }
}

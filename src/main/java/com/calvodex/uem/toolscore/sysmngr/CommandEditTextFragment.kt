/*
 * Hosts one command input line and reports it through two optional callbacks: onCommandEntered
 * gets the full text when Enter is pressed on non-empty input, and onCommandTextEntered gets the
 * text after every change.
 */
package com.calvodex.uem.toolscore.sysmngr

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calvodex.uem.toolscore.databinding.CmdEdittextFragmentBinding

class CommandEditTextFragment : Fragment() {
  private var _binding: CmdEdittextFragmentBinding? = null
  /**
   * Valid only after onCreateView has set _binding; any earlier access throws
   * NullPointerException.
   */
  private val binding get() = _binding!!

  var onCommandEntered: ((String) -> Unit)? = null
  var onCommandTextEntered: ((String) -> Unit)? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    _binding = CmdEdittextFragmentBinding.inflate(layoutInflater)

    // Enter is consumed on both key down and key up, so the field never gets default Enter
    // handling; only the down event submits.
    binding.commandInput.setOnKeyListener { _, keyCode, event ->
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        if (event.action == KeyEvent.ACTION_DOWN) {
          if (binding.commandInput.text.isNotEmpty()) {
            onCommandEntered?.invoke(binding.commandInput.text.toString())
            // Clearing the field fires onTextChanged, so onCommandTextEntered receives an empty
            // string right after each submitted command.
            binding.commandInput.setText("")
          }
        }
        return@setOnKeyListener true
      }
      false
    }

    binding.commandInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onCommandTextEntered?.invoke(s?.toString() ?: "")
      }

      override fun afterTextChanged(s: Editable?) {}
    })
    return binding.root
  }
}

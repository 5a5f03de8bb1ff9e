/*
 * A console helper fragment whose up, down and Ctrl-C buttons, and a run-as user picker, only
 * forward to callbacks set by the host. The picker shows users in a single-choice dialog and is
 * ignored while the activity's cmdPromptProgress bar is shown. On a new choice it saves the old
 * index before reporting the new user. The host can roll back with setPreviousSelectedUser, set
 * the choice by name, or read it with getSelectedUser, which falls back to SYSTEM.
 */
package com.calvodex.uem.toolscore.sysmngr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.toolscore.databinding.CmdArrowFragmentBinding
import com.calvodex.uem.toolscore.helper.ToolsCoreUtils

class ArrowFragment : Fragment() {

    private val TAG = "ArrowFragment"

    /**
     * Index 0 is the "Select" placeholder, so the default selection is not a real user. Hosts may
     * replace this list, and both indices below point into it.
     */
    var users : ArrayList<String> = arrayListOf("Select", "SYSTEM")

    private var _binding: CmdArrowFragmentBinding? = null

    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding
        get() = _binding!!

    var onUpArrowClicked: (() -> Unit)? = null
    var onDownArrowClicked : (() -> Unit)? = null
    var onBreakClicked : (() -> Unit)? = null
    var onUserToggled : ((String) -> Unit)? = null

    /**
     * Both start at 0. The previous index changes only when the dialog picks a different row, so
     * it holds the choice made before the last change.
     */
    private var currentSelectedUserIndex = 0
    private var previousSelectedUserIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CmdArrowFragmentBinding.inflate(inflater)

        binding.upArrow.setOnClickListener {
            onUpArrowClicked?.invoke()
        }

        binding.downArrow.setOnClickListener {
            onDownArrowClicked?.invoke()
        }

        binding.ctrlC.setOnClickListener {
            onBreakClicked?.invoke()
        }

        setupUserToggle()

        return binding.root
    }

    private fun setupUserToggle() {
        binding.userToggle.visibility = View.VISIBLE
        binding.userToggle.setOnClickListener {

            // Ignore the toggle while a command is still running
            val cmdPrompProgress = activity?.findViewById<ProgressBar>(R.id.cmdPromptProgress)
            // isShown is true only if the bar and all its ancestors are visible. A missing bar
            // yields null, which lets the dialog open.
            if (cmdPrompProgress?.isShown == true){
                return@setOnClickListener
            }

            context?.let {
                MaterialAlertDialogBuilder(it, com.calvodex.uem.uisdk.R.style.UEMMaterialAlertDialogStyle)
                    .setTitle(R.string.cmd_prompt_console_actions_run_as)
                    .setSingleChoiceItems(users.toTypedArray(), currentSelectedUserIndex) { dialogInterface, pos ->
                        val currentSelectedIndex = currentSelectedUserIndex
                        // Picking the row that is already selected just dismisses the dialog and
                        // does not fire onUserToggled.
                        if (currentSelectedIndex != pos) {
                            previousSelectedUserIndex = currentSelectedIndex
                            currentSelectedUserIndex = pos
                            onUserToggled?.invoke(users[pos])
                        }
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }
    }

    fun setCurrentSelectedUser(userName: String) {
        try {
            // indexOf returns -1 for an unknown name rather than throwing. A name not in users
            // sets -1, and getSelectedUser then returns "SYSTEM".
            currentSelectedUserIndex = users.indexOf(userName)
        }catch (ex: Exception) {
            with(ToolsCoreUtils) {
                LogMaster.errorWithServerDetails("${TAG}::setCurrentSelectedUser",
                    "exception in setting current user: $ex")
            }
        }
    }

    fun setPreviousSelectedUser(){
        // Restores the index saved by the last dialog change and reports that user again. The
        // previous index is not updated, so a second call finds both indices equal and does
        // nothing.
        if(currentSelectedUserIndex != previousSelectedUserIndex){
            currentSelectedUserIndex = previousSelectedUserIndex
            onUserToggled?.invoke(users[previousSelectedUserIndex])
        }
    }

    fun getSelectedUser(): String{
        // The range check covers the -1 left by an unknown name and any index beyond a replaced,
        // shorter users list.
        return if(currentSelectedUserIndex >= 0 && currentSelectedUserIndex < users.size) users[currentSelectedUserIndex] else "SYSTEM"
    }
}

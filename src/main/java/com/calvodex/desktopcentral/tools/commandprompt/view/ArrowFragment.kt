/*
 * Hosts the command prompt's control strip: the up arrow, down arrow and Ctrl C buttons only
 * forward taps to whatever callbacks the owner assigns, while the user toggle opens a run-as
 * picker over the users list. The selection is kept as an index into users, and SYSTEM is returned
 * when that index is past the end. Reassigning users rebinds the toggle once the view exists.
 */
package com.calvodex.desktopcentral.tools.commandprompt.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.calvodex.desktopcentral.Common.CustomViews.CustomAlertDialog
import com.calvodex.desktopcentral.Common.CustomViews.DropDownAdapter
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog
import com.calvodex.desktopcentral.R

class ArrowFragment : Fragment() {

    var rootView: View? = null

    var onUpArrowClicked: (() -> Unit)? = null
    var onDownArrowClicked: (() -> Unit)? = null
    var onCtrlClicked: (() -> Unit)? = null
    /**
     * Called by setPreviousSelectedUser with the user name it restores.
     */
    var onUserTogged: ((String) -> Unit)? = null

    /**
     * Rolls the current index back to the previous one and reports that user; there is no range
     * check here, so users must still hold that index.
     */
    fun setPreviousSelectedUser(){
        currentSelectedUserIndex = previousSelectedUserIndex
        onUserTogged?.invoke(users[currentSelectedUserIndex])
    }
    /**
     * Both indexes start at 1, which is SYSTEM in the default users list.
     */
    internal var previousSelectedUserIndex = 1
    internal var currentSelectedUserIndex = 1

    var users = arrayListOf("Select", "SYSTEM")
    set(value) {
        field = value
        // Before onCreateView runs, rootView is null, so this does nothing and the binding happens
        // in onCreateView instead.
        setupUserToggle()
    }

    fun getSelectedUser() : String {
        var selectedUser = "SYSTEM"
        // An index past the end of users gives SYSTEM; for example, index 3 with two entries
        // returns SYSTEM.
        if(currentSelectedUserIndex < users.size){
            selectedUser = users[currentSelectedUserIndex]
        }
        return selectedUser
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.cmd_arrow_fragment, container, false)
        rootView?.findViewById<LinearLayout?>(com.calvodex.administrator.desktopcentral.R.id.upArrow)
            ?.setOnClickListener {
                onUpArrowClicked?.invoke()
            }
        rootView?.findViewById<LinearLayout?>(com.calvodex.administrator.desktopcentral.R.id.downArrow)
            ?.setOnClickListener {
                onDownArrowClicked?.invoke()
            }
        rootView?.findViewById<LinearLayout?>(com.calvodex.administrator.desktopcentral.R.id.ctrlC)
            ?.setOnClickListener {
                onCtrlClicked?.invoke()
            }
        // Binds the toggle now that the view exists, covering a users list that was set before
        // inflation.
        setupUserToggle()
        return rootView
    }

    fun setupUserToggle(){
        rootView?.findViewById<LinearLayout?>(com.calvodex.administrator.desktopcentral.R.id.userToggle)
            ?.visibility = View.VISIBLE
        rootView?.findViewById<LinearLayout?>(com.calvodex.administrator.desktopcentral.R.id.userToggle)
            ?.setOnClickListener {
                // Ignore taps while a command is still running
                if(activity?.findViewById<ProgressBar?>(R.id.cmdPromptProgress)?.isShown == true){
                    return@setOnClickListener
                }
                context?.apply {
                    val filterDialog = FilterDialog(this, R.layout.custom_spinner, users.toTypedArray())
                    filterDialog.setDropDownViewResource(R.layout.custom_spinner)
                    // Preselects the current user only when the index lies inside users; otherwise
                    // the dialog keeps its default selection.
                    if(currentSelectedUserIndex != -1 && currentSelectedUserIndex <  users.size ){
                        filterDialog.setSelection(currentSelectedUserIndex)
                    }
                    val dropDownAdapter = DropDownAdapter(filterDialog)
                    CustomAlertDialog(this,dropDownAdapter, resources.getString(R.string.cmd_run_as),
                        UserSelectionCallback(this@ArrowFragment))
                }
            }
    }
}

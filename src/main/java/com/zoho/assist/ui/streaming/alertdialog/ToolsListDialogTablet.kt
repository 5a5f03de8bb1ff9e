/*
 * Shows the tools available for the connected agent as grouped, searchable lists in a dialog sized
 * to the tablet screen. When the view is created, the groups are built from the license
 * permissions and the agent OS and bound to a RecyclerView. The special keys on the
 * activity-scoped view model are hidden while the dialog is open and shown again when it is
 * dismissed. A chosen option is turned into a group position code and passed to
 * executeToolsAction. Power options first need the user to confirm, or show a run-as-service
 * notice instead.
 */
package com.zoho.assist.ui.streaming.alertdialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.tools.ToolsOption
import com.zoho.assist.ui.streaming.model.tools.ToolsOptionGroups
import com.zoho.assist.ui.streaming.streaming.options.tools.ToolsRecyclerAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class ToolsListDialogTablet : DialogFragment() {

    var adapter: ToolsRecyclerAdapter? = null
    /**
     * Scoped to the activity, so the streaming screen shares this instance. It is null if first
     * read before the fragment is attached. The lazy body reads viewModelClass, which is set
     * during construction, before any later access.
     */
    val viewModel: StreamScreenViewModel? by lazy {
        activity?.let { activity ->
            ViewModelProviders.of(activity).get(viewModelClass)
        }
    }

    var listItems: ArrayList<ToolsOptionGroups> = ArrayList()

    /**
     * The power group is added only when the license has POWER_OPTIONS. A Windows agent gets
     * POWER_OPTIONS, and any other or null OS gets POWER_OPTIONS_LINUX_MAC. For example, a
     * licensed Windows agent yields [POWER_OPTIONS, ADMINISTRATOR_TASKS, QUICK_LAUNCH_WINDOWS],
     * while an unlicensed Mac agent yields only [QUICK_LAUNCH_MAC].
     */
    private fun generateAdapterList(): ArrayList<ToolsOptionGroups> {
        val adapterList = ArrayList<ToolsOptionGroups>()

        viewModel?.licensePermissions?.let { permission ->
            if (permission.hasFeature("POWER_OPTIONS")) {
                if (viewModel?.agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS) {
                    adapterList.add(ToolsOptionGroups.POWER_OPTIONS)
                } else {
                    adapterList.add(ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC)
                }
            }
        }

        when (viewModel?.agentParticipantDetails?.os) {
            ParticipantDetails.ParticipantOS.WINDOWS -> {
                adapterList.add(ToolsOptionGroups.ADMINISTRATOR_TASKS)
                adapterList.add(ToolsOptionGroups.QUICK_LAUNCH_WINDOWS)
            }

            ParticipantDetails.ParticipantOS.LINUX -> adapterList.add(ToolsOptionGroups.QUICK_LAUNCH_LINUX)
            ParticipantDetails.ParticipantOS.MAC -> adapterList.add(ToolsOptionGroups.QUICK_LAUNCH_MAC)
            else -> {}
        }
        return adapterList
    }

    /**
     * Maps groups to the numeric action codes used by executeToolsAction: 0 for power, 1 for quick
     * launch and 2 for administrator tasks. The when has no else branch, so every new
     * ToolsOptionGroups entry must be mapped here for this to compile.
     */
    private fun getToolsOptionGroupPosition(item: ToolsOptionGroups): Int {
        return when (item) {
            ToolsOptionGroups.POWER_OPTIONS, ToolsOptionGroups.POWER_OPTIONS_LINUX_MAC -> 0
            ToolsOptionGroups.QUICK_LAUNCH_WINDOWS, ToolsOptionGroups.QUICK_LAUNCH_LINUX, ToolsOptionGroups.QUICK_LAUNCH_MAC -> 1
            ToolsOptionGroups.ADMINISTRATOR_TASKS -> 2
        }
    }

    private fun setupAdapter() {
        listItems = generateAdapterList()
        adapter = ToolsRecyclerAdapter(listItems, this.requireActivity().application)
        view?.findViewById<RecyclerView>(R.id.list)?.layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.list)?.adapter = adapter

        // Position 0 is the only case that opens a dialog before acting; every other group runs
        // its action at once.
        adapter?.setItemSelectedCallback { toolsOptionGroup, toolsOption ->
            val position = getToolsOptionGroupPosition(toolsOptionGroup)
            // Power options are only executed after the user confirms them
            if (position == 0) {
                activity?.let {
                    // Shows the run-as-service notice only for a remote support session with
                    // run-as-service off, on an agent that is not macOS.
                    if (viewModel?.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.MAC && viewModel?.sessionType == ConnectionMode.REMOTE_SUPPORT && !(viewModel?.isRunAsServiceEnabled ?: false)) {
                        it.showDialog(title = it.getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                                message = it.getString(R.string.remote_support_dialog_runs_as_service_dialog_msg, toolsOption.getDisplayName().lowercase()),
                                isCancellable = true,
                                positiveText = getString(R.string.remote_support_common_ok),
                                positiveCallback = { dismiss() },
                                negativeText = getString(R.string.remote_support_common_cancel),
                                negativeCallback = {})
                    } else {
                        it.showDialog(title = toolsOption.getDisplayName(),
                            message = it.getString(R.string.remote_support_dialog_confirmation_message,toolsOption.getDisplayName().lowercase()),
                            isCancellable = true,
                            positiveText = getString(R.string.remote_support_common_ok),
                            positiveCallback = { viewModel?.executeToolsAction(position, toolsOption.name) },
                            negativeText = getString(R.string.remote_support_common_cancel),
                            negativeCallback = {})
                    }
                }
            } else {
                viewModel?.executeToolsAction(position, toolsOption.name)
            }
        }
    }

    /**
     * Each query starts again from getDefaultGroupOptions, so narrowing does not build up across
     * keystrokes. An empty query matches every option, because contains("") is true, which brings
     * the full lists back. Matching ignores case.
     */
    fun filter(text: String) {
        val filterList = listItems
        val temp = ArrayList<ToolsOptionGroups>()
        for (i in 0..<filterList.size) {
            val tempOptionsList = ArrayList<ToolsOption>()
            val list = filterList[i].getDefaultGroupOptions()
            for (j in 0..<list.size) {
                if (list[j].getDisplayName().contains(text, true)) {
                    tempOptionsList.add(list[j])
                }
            }
            // Changes the group objects held in listItems in place. Groups left with no matches
            // are dropped from the list passed to the adapter.
            filterList[i].setGroupOptions(tempOptionsList)
            if (filterList[i].getGroupOptions().isNotEmpty()) {
                temp.add(filterList[i])
            }
        }
        adapter?.updateList(temp)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the dialog window sets the size later in onStart.
        return inflater.inflate(R.layout.fragment_tools_list_dialog, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Undoes the hiding done in onViewCreated, so the keys come back however the dialog
        // closes.
        viewModel?.setSpecialKeysToBeHidden(false)
    }

    override fun onStart() {
        super.onStart()
        // Uses three quarters of the device width in pixels. If no resolution is available, it
        // falls back to 1200, giving 900.
        val width = (context?.getDeviceResolution()?.x ?: 1200) * 3 / 4
        this.dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after the view exists, since setupAdapter finds the RecyclerView through view.
        setupAdapter()

        viewModel?.setSpecialKeysToBeHidden(true)

        view.findViewById<SearchView>(R.id.search_view)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting is consumed without doing anything, because filtering already happens
                // on every text change.
                override fun onQueryTextSubmit(query: String?): Boolean = true

                override fun onQueryTextChange(newText: String?): Boolean {
                    filter(newText.toString())
                    return true
                }
            })

    }

    var shouldMatchParentHeight: Boolean = true
    val viewModelClass = StreamScreenViewModel::class.java

    companion object {
        fun newInstance() = ToolsListDialogTablet()
    }
}

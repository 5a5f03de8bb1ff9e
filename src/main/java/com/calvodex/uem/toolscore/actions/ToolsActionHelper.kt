/*
 * Turns a computer's state and the user's module permissions into the list of tool actions, and
 * maps each action to its list row, icon and button colour. It also reads the remote control and
 * terminal dialogs: checkFilled validates a shown field and marks it, and the JSON and string
 * builders read the same view ids. Permissions come from BuilderData through canWrite at each
 * call, so a changed permission check shows in the next list.
 */
package com.calvodex.uem.toolscore.actions

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.rap.RAPFWResHub
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.toolsbuilder.Module
import com.calvodex.uem.toolscore.toolsbuilder.Permissions
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import org.json.JSONObject

/**
 * Which tool actions a computer offers, their icons and colours, and the fields of the remote
 * control and terminal dialogs.
 */
object ToolsActionHelper {

    /**
     * The tool actions for a computer: a computer that is not live can only be woken up; a live
     * one offers the remote session action that its session state allows, its shells, chat and
     * calls, and the power options. [userId] is (the session is the user's own, its viewer is
     * still open). Each group needs the user's write permission on its module.
     */
    fun getToolsActionFromResponse(
        meetingStatus: String,
        liveStatus: Int,
        userId: Pair<Boolean, Boolean>,
        platform: String
    ): List<ActionsInterface> {
        // Actions are added in a fixed order: session action, shells, chat and calls, then power
        // options.
        val actions = mutableListOf<ActionsInterface>()
        // E.g. a DOWN computer with TOOLS write permission yields just [WAKE_ON_LAN]; without that
        // permission the list is empty.
        if (liveStatus != LiveStatus.LIVE.statusID) {
            if (canWrite(Module.TOOLS)) actions.add(RAPSupportedActions.WAKE_ON_LAN)
            return actions
        }
        if (canWrite(Module.TOOL_RDS)) {
            // userId.first is whether the session is the user's own and userId.second whether its
            // viewer is still open. Exactly one session action is added.
            actions.add(checkWhichRDSActionToShow(meetingStatus, userId.first, userId.second))
        }
        if (canWrite(Module.TERMINAL)) {
            // Platform matches ignore case: "Windows" gets both shells, "Linux" the terminal, and
            // any other platform no shell.
            when {
                platform.equals("windows", true) -> actions.addAll(listOf(RAPSupportedActions.COMMAND_PROMPT, RAPSupportedActions.POWERSHELL))
                platform.equals("linux", true) -> actions.add(RAPSupportedActions.TERMINAL)
            }
        }
        if (canWrite(Module.TOOLS_COMMON)) {
            actions.addAll(listOf(RAPSupportedActions.CHAT, RAPSupportedActions.VOICE_CALL, RAPSupportedActions.VIDEO_CALL))
        }
        if (canWrite(Module.TOOLS)) {
            actions.addAll(
                listOf(
                    RAPSupportedActions.SHUTDOWN, RAPSupportedActions.RESTART, RAPSupportedActions.LOG_OFF_CURRENT_USER,
                    RAPSupportedActions.LOG_OFF_ALL_USERS, RAPSupportedActions.STAND_BY, RAPSupportedActions.LOCK,
                    RAPSupportedActions.HIBERNATE
                )
            )
        }
        return actions
    }

    // Without a permission check every action is allowed.
    private fun canWrite(module: Module) =
        BuilderData.userDetails.checkPermission?.invoke(module.value, Permissions.WRITE.value) ?: true

    /**
     * While a session runs, its owner whose viewer is closed is offered to disconnect it and
     * another technician to view it; otherwise remote control.
     */
    fun checkWhichRDSActionToShow(meetingStatus: String, isOwnerSame: Boolean, isViewerAlive: Boolean): RAPSupportedActions {
        // Any status that does not map to STARTED offers a fresh remote control session.
        if (RAPFWEnums.MeetingStatus.setMeetingStatusByID(meetingStatus) != RAPFWEnums.MeetingStatus.STARTED) {
            return RAPSupportedActions.REMOTE_CONTROL
        }
        // E.g. the owner with the viewer open gets REMOTE_CONTROL again, and the owner with the
        // viewer closed gets DISCONNECT_REMOTE_VIEW. Another technician gets REMOTE_VIEW whatever
        // the viewer's state.
        return when {
            isOwnerSame && !isViewerAlive -> RAPSupportedActions.DISCONNECT_REMOTE_VIEW
            !isOwnerSame -> RAPSupportedActions.REMOTE_VIEW
            else -> RAPSupportedActions.REMOTE_CONTROL
        }
    }

    /**
     * An actions list row; [showOpenIcon] marks the actions that go on to a dialog of their own.
     */
    fun getActionModelToListModel(action: RAPSupportedActions, showOpenIcon: Boolean): ActionsListItemDetails =
        ActionsListItemDetails(
            actionItemId = action.actionItemId,
            itemDetails = ListItemDetails(
                primaryText = action.actionName,
                icon = actionIcon(action),
                endIcon = if (showOpenIcon) R.drawable.next else null
            )
        )

    /**
     * The when has no else branch, so a new RAPSupportedActions constant fails to compile until it
     * gets an icon here.
     */
    fun actionIcon(action: RAPSupportedActions): Int = when (action) {
        RAPSupportedActions.REMOTE_CONTROL -> R.drawable.action_remote_connect_popup
        RAPSupportedActions.REMOTE_VIEW -> R.drawable.action_remote_view_popup
        RAPSupportedActions.DISCONNECT_REMOTE_VIEW -> R.drawable.action_disconnect_popup
        RAPSupportedActions.COMMAND_PROMPT -> R.drawable.action_command_prompt_popup
        RAPSupportedActions.POWERSHELL, RAPSupportedActions.TERMINAL -> R.drawable.action_powershell_terminal_icon
        RAPSupportedActions.SHUTDOWN -> R.drawable.action_shutdown_popup
        RAPSupportedActions.RESTART -> R.drawable.action_restart_popup
        RAPSupportedActions.LOG_OFF_CURRENT_USER -> R.drawable.action_log_off_current_user_popup
        RAPSupportedActions.LOG_OFF_ALL_USERS -> R.drawable.action_log_off_all_users_popup
        RAPSupportedActions.STAND_BY -> R.drawable.action_standby_popup
        RAPSupportedActions.LOCK -> R.drawable.action_lock_popup
        RAPSupportedActions.HIBERNATE -> R.drawable.action_hibernate_popup
        RAPSupportedActions.WAKE_ON_LAN -> R.drawable.action_wake_on_lan_popup
        RAPSupportedActions.CHAT -> R.drawable.action_chat_list
        RAPSupportedActions.VOICE_CALL -> R.drawable.action_voice_call_list
        RAPSupportedActions.VIDEO_CALL -> R.drawable.action_video_call_list
    }

    /** Critical actions confirm in red. */
    fun getActionBtnColor(action: RAPSupportedActions): Int =
        if (action.isActionCritical) com.calvodex.uem.uisdk.R.color.red else com.calvodex.uem.uisdk.R.color.color_primary

    /**
     * The user is always needed; the reason and the ticket when their fields are shown. Each empty
     * field shows its error.
     */
    fun checkIfMandateFieldsAreFilledForRemoteControl(view: View): Boolean =
        listOf(
            checkFilled(view, R.id.selectUser, R.id.selectUserAutoComplete),
            checkFilled(view, R.id.reasonView, R.id.reasonEditText),
            checkFilled(view, R.id.sdpTicket, R.id.sdpTicketEditText)
        ).all { it }

    /**
     * The terminal dialog asks only for the user.
     */
    fun checkIfMandateFieldsAreFilledForTerminal(view: View): Boolean =
        checkFilled(view, R.id.selectUser, R.id.selectUserAutoComplete)

    /**
     * Returns true for a layout that is INVISIBLE or GONE, so hidden fields never block. A blank
     * or whitespace-only text sets the localised error, and a filled one clears it. The remote
     * control check builds all three results in a list before calling all, so every empty field
     * shows its error at once instead of stopping at the first.
     */
    private fun checkFilled(view: View, layoutId: Int, fieldId: Int): Boolean {
        val layout = view.findViewById<TextInputLayout>(layoutId)
        if (layout.visibility != View.VISIBLE) return true
        val filled = !view.findViewById<EditText>(fieldId).text.isNullOrBlank()
        layout.error = if (filled) null else view.context.getLocalString(RAPFWResHub.strings.action_field_empty_error)
        return filled
    }

    /**
     * The remote control request: the computer, the user to connect to and, when asked for, the
     * reason and the ticket.
     */
    fun getUserFilledFieldsAsJSONForRemoteControl(view: View?, resId: String, resourcePlatform: String): JSONObject {
        // resource_id and platform are always sent; a null view gives just these two.
        val json = JSONObject()
            .put("resource_id", resId)
            .put("platform", resourcePlatform)
        view ?: return json
        // The user name is sent as typed, untrimmed, unlike the terminal's. Hidden reason and
        // ticket fields are left out rather than sent empty.
        json.put("user_name", view.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete).text.toString())
        if (view.findViewById<View>(R.id.reasonView).visibility == View.VISIBLE) {
            json.put("reason", view.findViewById<EditText>(R.id.reasonEditText).text.toString())
        }
        if (view.findViewById<View>(R.id.sdpTicket).visibility == View.VISIBLE) {
            json.put("ticket_id", view.findViewById<EditText>(R.id.sdpTicketEditText).text.toString())
        }
        return json
    }

    /**
     * The user the terminal's commands run as, as chosen in the dialog.
     */
    fun getUserFieldsAsJSONForTerminal(view: View, resourcePlatform: String): String =
        view.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete).text.toString().trim()
}

/*
 * Builds and drives the remote-control dialogs for one resource. It inflates a shared layout,
 * fills in its buttons, user picker and optional reason and ticket fields, and wires the positive
 * button to authenticate the user before starting, viewing or disconnecting a session.
 * checkAndInitiateRemoteControlAction opens the dialog with a loader and hands it to
 * fetchRemoteControlSharedDetails; changeViewForRemoteControlActions later swaps the loader for
 * the content of one action. buildConfirmationDialogForRemoteControl is a separate path that uses
 * the dialog's own buttons. The status helpers switch the same layout between progress, success
 * and failure, and alreadySharedUser is the one field shared across calls.
 */
package com.calvodex.uem.toolscore.actions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.toolscore.helper.SettingsCacheUtil
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * context inflates layouts, resolves strings, colours and drawables, and is the context passed to
 * AuthManager; scope runs the fetch, session and request calls started from the dialogs.
 */
class RemoteControlCustomDialog(val context: Activity, val scope: CoroutineScope) {

    /**
     * Holds the name substituted into the disconnect-and-reconnect message. Within this class it
     * is only ever reset to empty, at the start of each checkAndInitiateRemoteControlAction call,
     * so a name left over from an earlier resource is not shown.
     */
    var alreadySharedUser: String = ""

    /**
     * Returns the dialog at once, showing only a loader and REMOTE_CONTROL's labels, while the
     * shared-details fetch runs in scope against the same view, builder and dialog reference.
     */
    fun checkAndInitiateRemoteControlAction(
        resId: String,
        resourceName: String,
        resourcePlatform: String,
        currentUserAndIsViewerAlive: Pair<String?, Boolean>,
        actionStatusListener: ActionStatusListener,
    ): CustomDialog {
        // The title, the icon and both button labels come from REMOTE_CONTROL here, whatever
        // action the view is later switched to.
        val action = RAPSupportedActions.REMOTE_CONTROL
        val view = LayoutInflater.from(context).inflate(R.layout.action_remote_control_layout, null)
        val loaderContainer = view.findViewById<ConstraintLayout>(R.id.loaderContainer)
        // The loader is shown with its text blanked, so only the spinner appears while the fetch
        // is pending.
        loaderContainer.visibility = View.VISIBLE
        loaderContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.loaderText).text = ""
        val positiveBtn = view.findViewById<Button>(R.id.positive_btn)
        positiveBtn.visibility = View.VISIBLE
        positiveBtn.text = getLocalString(context, action.dialogPositiveBtn)
        val negativeBtn = view.findViewById<Button>(R.id.negative_btn)
        negativeBtn.visibility = View.VISIBLE
        negativeBtn.text = getLocalString(context, action.dialogNegativeBtn)

        val builder = CustomDialog.Builder()
            .setTitle(getLocalString(context, action.actionDisplayName))
            .setIcon(
                ResourcesCompat.getDrawable(
                    context.resources,
                    ToolsActionHelper.actionIcon(action),
                    null
                )
            )
        builder.setAdditionalLayoutView(view)
        // The dialog is kept in a Ref because the negative button and the launched fetch read
        // element when they use it, so they see the instance assigned after the launch, not this
        // first build.
        val dialog = Ref.ObjectRef<CustomDialog>().apply { element = builder.build() }

        // dialog.element is read at click time, so this dismisses whichever instance the Ref holds
        // when the button is tapped.
        negativeBtn.setOnClickListener {
            dialog.element.dismiss()
        }
        alreadySharedUser = ""
        // The fetch receives this instance together with the same view, loader, builder and dialog
        // Ref, so any change it makes to them shows in the dialog returned below.
        scope.launch {
            fetchRemoteControlSharedDetails(
                resId,
                this@RemoteControlCustomDialog,
                currentUserAndIsViewerAlive,
                Ref.ObjectRef<RAPSupportedActions>().apply { element = action },
                resourceName,
                resourcePlatform,
                loaderContainer,
                view,
                dialog,
                actionStatusListener,
                builder
            )
        }
        // This rebuild replaces the first instance in the Ref, so the returned dialog is the one
        // that the negative button and the fetch act on.
        dialog.element = builder.build()
        return dialog.element
    }

    /**
     * Asks ToolsActionUtils whether REMOTE_CONTROL needs a prerequisite on this resource, then
     * passes the flag and model, together with the caller's view, dialog, builder and optional
     * loader, on to handlePrerequisiteResult. Null defaults for loaderContainer and builder are
     * forwarded unchanged.
     */
    fun getPrerequisiteForRemoteControl(
        resId: String,
        resourceName: String,
        resourcePlatform: String,
        loaderContainer: View? = null,
        additionalView: View,
        dialog: CustomDialog,
        actionStatusListener: ActionStatusListener,
        builder: CustomDialog.Builder? = null
    ) {
        ToolsActionUtils.checkIfAnyPrerequisiteNeeded(
            context,
            RAPSupportedActions.REMOTE_CONTROL,
            scope,
            resId,
            resourcePlatform
        ) { isPrerequisiteNeeded, model ->
            CoroutineScope(Dispatchers.Main).launch {
                // The callback hops onto Dispatchers.Main first, so the view work runs on the UI
                // thread whatever thread reports the result. The new scope is not tied to scope,
                // so cancelling scope does not cancel this launch.
                handlePrerequisiteResult(
                    isPrerequisiteNeeded,
                    RAPSupportedActions.REMOTE_CONTROL,
                    resId,
                    resourceName,
                    resourcePlatform,
                    additionalView,
                    dialog,
                    actionStatusListener,
                    builder,
                    loaderContainer,
                    model
                )
            }
        }
    }

    /**
     * Turns the shared layout from its loading state into the ready state of one action and sets
     * what the positive button does. isDisconnectAndReConnect selects a variant with a reconnect
     * label, a message naming alreadySharedUser and no negative button.
     */
    fun changeViewForRemoteControlActions(
        action: RAPSupportedActions,
        resId: String,
        resourceName: String,
        resourcePlatform: String,
        additionalView: View,
        dialog: CustomDialog,
        actionStatusListener: ActionStatusListener,
        builder: CustomDialog.Builder? = null,
        isDisconnectAndReConnect: Boolean = false
    ) {
        val positiveBtn = additionalView.findViewById<Button>(R.id.positive_btn)
        // Example: with isDisconnectAndReConnect true the button reads the reconnect string and
        // the negative button below becomes GONE, leaving a single choice; with false both buttons
        // show the action's own labels.
        if (isDisconnectAndReConnect) {
            positiveBtn.text = context.getString(R.string.toolscore_rc_disconnect_and_reconnect)
        } else {
            positiveBtn.text = getLocalString(context, action.dialogPositiveBtn)
        }
        positiveBtn.visibility = View.VISIBLE
        val negativeBtn = additionalView.findViewById<View>(R.id.negative_btn)
        negativeBtn.visibility = if (isDisconnectAndReConnect) View.GONE else View.VISIBLE
        // The button row is made visible again because the status helpers can hide the buttons.
        val buttonLayout = additionalView.findViewById<View>(R.id.buttonLayout)
        buttonLayout.visibility = View.VISIBLE
        val actionMsg = additionalView.findViewById<TextView>(R.id.messageTxt)
        // REMOTE_CONTROL shows the input form and hides the message; every other action shows only
        // the message text.
        if(action == RAPSupportedActions.REMOTE_CONTROL){
            actionMsg.visibility = View.GONE
            val customView = additionalView.findViewById<ConstraintLayout>(R.id.remoteControlContainer)
            customView.visibility = View.VISIBLE
            // Each optional field is hidden only when cached settings exist and its flag is
            // exactly false; when the settings are null, both the reason field and the ticket
            // field stay visible.
            val settings = SettingsCacheUtil.rdsSettingsDataCached
            if(settings != null && settings.reasonBox == false){
                customView.findViewById<View>(R.id.reasonView).visibility = View.GONE
            }
            if(settings != null && settings.sdpRdsEnabled == false){
                customView.findViewById<View>(R.id.sdpTicket).visibility = View.GONE
            }
            // The platform match ignores case, so "Windows" uses the cached logged-on users, while
            // "mac" with resourceName "host-01" offers the single entry "host-01".
            val userArrayList = if (resourcePlatform.equals("windows", true)) {
                SettingsCacheUtil.loggedOnUserList
            }
            else{
                arrayListOf(resourceName)
            }
            customView.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete)
                .setAdapter(
                    ArrayAdapter(
                        context,
                        androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                        userArrayList
                    )
                )
            customView.visibility = View.VISIBLE
        }
        else{
            actionMsg.visibility = View.VISIBLE
            // The reconnect message inserts alreadySharedUser, which is empty unless it was set
            // after the last reset.
            if (isDisconnectAndReConnect) {
                actionMsg.text = context.getString(R.string.toolscore_rc_disconnect_and_reconnect_msg, alreadySharedUser)
                LogMaster.debug("Disconnect and Reconnect", "Disconnect and Reconnect dialog shown")
            }
            else {
                // The plain message is the action's localized text, with resourceName as its one
                // argument.
                actionMsg.text = getLocalString(context, action.actionDialogMsg, listOf(resourceName))
            }
        }

        // The tint colour is chosen per action, so the same layout shows a different button colour
        // for each of the three actions.
        positiveBtn.backgroundTintList = context.resources.getColorStateList(
            ToolsActionHelper.getActionBtnColor(action), null
        )
        // The spinner is hidden before the button is enabled; the status area is left as it is.
        stopProgress(additionalView)
        // setOnClickListener replaces any earlier listener, so after repeated calls only the
        // handler for the latest action runs.
        positiveBtn.setOnClickListener {
            when(action){
                RAPSupportedActions.DISCONNECT_REMOTE_VIEW ->{
                    // When localPersistenceHelper is null the tap does nothing and shows no
                    // feedback; the same holds for the other two branches.
                    if (BuilderData.localPersistenceHelper != null) {
                        // The app-lock flag defaults to false when appLockDetails or its function
                        // is null. The callback taking an error shows errorMsg on the dialog's
                        // root view; the other callbacks start the app-lock listener and run the
                        // action.
                        AuthManager.authenticateUser(context,
                            BuilderData.localPersistenceHelper!!,
                            BuilderData.serverConfig.isDemo,
                            action.isAdditionalAuthRequired,
                            BuilderData.appLockDetails?.isAppLockConfigured?.invoke() ?: false,
                            {
                                BuilderData.appLockDetails?.startAppLockListener?.invoke(context)
                            },
                            {
                                // LOADING goes to startProgress, which hides both buttons while
                                // the command is pending.
                                showStatus(ActionStatus.LOADING, additionalView)
                                // resource_id is the only parameter sent with the disconnect
                                // command.
                                val paramMap = HashMap<String, String>()
                                paramMap["resource_id"] = resId

                                // The response listener receives the reconnect flag, actionMsg,
                                // the resource details and the builder, so the response is handled
                                // against the same view and dialog.
                                ToolsActionUtils.sendActionCommand(
                                    action,
                                    paramMap,
                                    RemoteControlActionResponseListener(
                                        this@RemoteControlCustomDialog,
                                        action,
                                        actionStatusListener,
                                        additionalView,
                                        dialog,
                                        isDisconnectAndReConnect,
                                        actionMsg,
                                        resId,
                                        resourceName,
                                        resourcePlatform,
                                        builder
                                    )
                                )
                            },
                            { error ->
                                SecurityUiHelper.handleAuthError(error.errorMsg, dialog.rootView)
                            })
                    }
                }
                // REMOTE_VIEW passes the same authentication, then runs performRemoteSessionAction
                // in scope rather than sending a command from here.
                RAPSupportedActions.REMOTE_VIEW -> {
                    if (BuilderData.localPersistenceHelper != null) {
                        AuthManager.authenticateUser(context,
                            BuilderData.localPersistenceHelper!!,
                            BuilderData.serverConfig.isDemo,
                            action.isAdditionalAuthRequired,
                            BuilderData.appLockDetails?.isAppLockConfigured?.invoke() ?: false,
                            {
                                BuilderData.appLockDetails?.startAppLockListener?.invoke(context)
                            },
                            {
                                showStatus(ActionStatus.LOADING, additionalView)
                                scope.launch {
                                    performRemoteSessionAction(
                                        action,
                                        resId,
                                        this@RemoteControlCustomDialog,
                                        additionalView,
                                        dialog,
                                        actionStatusListener,
                                        resourceName,
                                        resourcePlatform,
                                        builder
                                    )
                                }
                            },
                            { error ->
                                SecurityUiHelper.handleAuthError(error.errorMsg, dialog.rootView)
                            })
                    }
                }
                else ->{ //REMOTE_CONTROL
                    // This branch covers REMOTE_CONTROL and any other action. The mandatory fields
                    // are checked before authentication, so with an incomplete form the tap does
                    // nothing and no prompt appears.
                    if(ToolsActionHelper.checkIfMandateFieldsAreFilledForRemoteControl(additionalView)){
                        if (BuilderData.localPersistenceHelper != null) {
                            AuthManager.authenticateUser(context,
                                BuilderData.localPersistenceHelper!!,
                                BuilderData.serverConfig.isDemo,
                                action.isAdditionalAuthRequired,
                                BuilderData.appLockDetails?.isAppLockConfigured?.invoke() ?: false,
                                {
                                    BuilderData.appLockDetails?.startAppLockListener?.invoke(context)
                                },
                                {
                                    showStatus(ActionStatus.LOADING, additionalView)
                                    scope.launch {
                                        // The request gets the filled-in layout, so the selected
                                        // user and the optional fields are read from
                                        // additionalView.
                                        sendRemoteControlRequest(
                                            this@RemoteControlCustomDialog,
                                            additionalView,
                                            resId,
                                            resourcePlatform,
                                            action,
                                            dialog,
                                            actionStatusListener
                                        )
                                    }
                                },
                                { error ->
                                    SecurityUiHelper.handleAuthError(error.errorMsg, dialog.rootView)
                                })
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds a confirmation dialog with the form already filled in, with no fetch step. Its
     * buttons are the dialog's own, set on the builder, not the layout's positive_btn and
     * negative_btn.
     */
    fun buildConfirmationDialogForRemoteControl(
        action: RAPSupportedActions,
        resId: String,
        resourceName: String,
        resourcePlatform: String,
        actionStatusListener: ActionStatusListener
    ): CustomDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.action_remote_control_layout, null)
        val loaderContainer = view.findViewById<ConstraintLayout>(R.id.loaderContainer)
        val customView = view.findViewById<ConstraintLayout>(R.id.remoteControlContainer)
        customView.visibility = View.VISIBLE
        // Same rule as the ready view: with null settings both optional fields show, and only an
        // explicit false hides one.
        val settings = SettingsCacheUtil.rdsSettingsDataCached
        if(settings != null && settings.reasonBox == false){
            customView.findViewById<View>(R.id.reasonView).visibility = View.GONE
        }
        if(settings != null && settings.sdpRdsEnabled == false){
            customView.findViewById<View>(R.id.sdpTicket).visibility = View.GONE
        }

        loaderContainer.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.loaderText).text =
            context.getString(R.string.action_remote_control_loading_users)
        val builder = CustomDialog.Builder()
            .setTitle(getLocalString(context, action.actionDisplayName))
            .setIcon(
                ResourcesCompat.getDrawable(
                    context.resources,
                    ToolsActionHelper.actionIcon(action),
                    null
                )
            )
        builder.setAdditionalLayoutView(view)
        // A null listener is passed, so the negative button has no extra action here.
        builder.setNegativeButton(getLocalString(context, action.dialogNegativeBtn), null)
        // Either branch hides the loader and fills the picker: cached logged-on users for Windows,
        // in any letter case, and otherwise a list holding only resourceName.
        if (resourcePlatform.equals("windows", true)) {
            val loggedOnUserList = SettingsCacheUtil.loggedOnUserList
            loaderContainer.visibility = View.GONE
            customView.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete)
                .setAdapter(
                    ArrayAdapter(
                        context,
                        androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                        loggedOnUserList
                    )
                )
            customView.visibility = View.VISIBLE
        }
        else{
            loaderContainer.visibility = View.GONE
            val userArrayList = arrayListOf(resourceName)
            customView.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete)
                .setAdapter(
                    ArrayAdapter(
                        context,
                        androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                        userArrayList
                    )
                )
            customView.visibility = View.VISIBLE
        }
        // This first build gives the positive-button lambda a dialog variable to capture. The
        // lambda captures the variable itself, so at click time it reads the instance reassigned
        // below.
        var dialog = builder.build()
        builder.setPositiveButton(getLocalString(context, action.dialogPositiveBtn)) {
            // Validation is done against view, the same layout the form lives in; an incomplete
            // form makes the tap do nothing.
            if(ToolsActionHelper.checkIfMandateFieldsAreFilledForRemoteControl(view)){
                if (BuilderData.localPersistenceHelper != null) {
                    AuthManager.authenticateUser(context,
                        BuilderData.localPersistenceHelper!!,
                        BuilderData.serverConfig.isDemo,
                        action.isAdditionalAuthRequired,
                        BuilderData.appLockDetails?.isAppLockConfigured?.invoke() ?: false,
                        {
                            BuilderData.appLockDetails?.startAppLockListener?.invoke(context)
                        },
                        {
                            // This uses CustomDialog's own status display, not the layout helpers
                            // of this class.
                            dialog.showStatus(ActionStatus.LOADING)
                            scope.launch {
                                // The Ref wraps the dialog as it stands when the click happens,
                                // which is the returned instance.
                                requestRemoteControlAction(
                                    action,
                                    this@RemoteControlCustomDialog,
                                    view,
                                    resId,
                                    resourcePlatform,
                                    Ref.ObjectRef<CustomDialog>().apply { element = dialog },
                                    actionStatusListener
                                )
                            }
                        },
                        { error ->
                            SecurityUiHelper.handleAuthError(error.errorMsg, dialog.rootView)
                        })
                }
            }
        }

        // The rebuild includes the positive button set above, and this instance is returned.
        dialog = builder.build()
        return dialog
    }

    /**
     * Clears the dialog's own status and dismisses it after remainingDelay milliseconds, 2000 by
     * default, always on the main looper, so it may be called from any thread. The Handler is
     * local, so the pending close cannot be cancelled by the caller.
     */
    fun delayAndCloseDialog(dialog: CustomDialog, remainingDelay: Long = 2000) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            dialog.clearStatus()
            dialog.dismiss()
        }, remainingDelay)
    }

    /**
     * Like the overload above, except that it hides the layout's clStatus through
     * clearStatus(view) rather than clearing the dialog's own status.
     */
    fun delayAndCloseDialog(view: View, dialog: CustomDialog, remainingDelay: Long = 2000) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(Runnable { clearStatus(view)
            dialog.dismiss() }, remainingDelay)

    }


    /**
     * Only the status area is hidden; progress and button visibility are left as they are.
     */
    fun clearStatus(view: View) {
        val clStatus = view.findViewById<View>(R.id.clStatus)
        clStatus.visibility = View.GONE
    }

    /**
     * Hides the buttons and the progress views, then shows the status block with the success image
     * and colour. A null text falls back to the success string of ActionStatus.
     */
    private fun showSuccessWithText(view: View, text: String?) {
        buttonsVisibility(view, false)
        val progress = view.findViewById<View>(R.id.progress)
        progress.visibility = View.GONE
        val progressText = view.findViewById<View>(R.id.progress_text)
        progressText.visibility = View.GONE
        val clStatus = view.findViewById<View>(R.id.clStatus)
        clStatus.visibility = View.VISIBLE
        val imgStatus = clStatus.findViewById<ImageView>(com.calvodex.uem.uisdk.R.id.imgStatus)
        // layoutParams are in pixels, so the image is 100 by 100 pixels whatever the screen
        // density.
        imgStatus.layoutParams.height = 100
        imgStatus.layoutParams.width = 100
        // The !! throws if ActionStatus.SUCCESS has no image or text resource.
        imgStatus.setImageResource(ActionStatus.SUCCESS.img!!)
        val txtStatus = clStatus.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.txtStatus)
        txtStatus.visibility = View.VISIBLE
        txtStatus.textSize = 16f
        txtStatus.text = text ?: view.context.getString(ActionStatus.SUCCESS.text!!)
        txtStatus.setTextColor(txtStatus.resources.getColor(com.calvodex.uem.uisdk.R.color.action_success_text, null))
    }

    /**
     * The failure counterpart of showSuccessWithText. It differs only in the FAILED image, the
     * FAILED fallback text and the failure colour.
     */
    private fun showFailureWithText(view: View, text: String?) {
        buttonsVisibility(view, false)
        val progress = view.findViewById<View>(R.id.progress)
        progress.visibility = View.GONE
        val progressText = view.findViewById<View>(R.id.progress_text)
        progressText.visibility = View.GONE
        val clStatus = view.findViewById<View>(R.id.clStatus)
        clStatus.visibility = View.VISIBLE
        val imgStatus = clStatus.findViewById<ImageView>(com.calvodex.uem.uisdk.R.id.imgStatus)
        imgStatus.layoutParams.height = 100
        imgStatus.layoutParams.width = 100
        imgStatus.setImageResource(ActionStatus.FAILED.img!!)
        val txtStatus = clStatus.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.txtStatus)
        txtStatus.visibility = View.VISIBLE
        txtStatus.textSize = 16f
        txtStatus.text = text ?: view.context.getString(ActionStatus.FAILED.text!!)
        txtStatus.setTextColor(txtStatus.resources.getColor(com.calvodex.uem.uisdk.R.color.action_failed, null))
    }

    /**
     * Shows the spinner and its text and hides both buttons; the status block is not hidden here.
     */
    private fun startProgress(view: View, text: String?) {
        val progress = view.findViewById<View>(R.id.progress)
        progress.visibility = View.VISIBLE
        val progressText: TextView = view.findViewById(R.id.progress_text)
        progressText.visibility = View.VISIBLE
        progressText.textSize = 16f
        progressText.visibility = View.VISIBLE
        // A null text keeps whatever progressText already shows, so the LOADING call with no text
        // reuses the earlier message.
        text?.run {
            progressText.text = this
        }
        progressText.setTextColor(progressText.resources.getColor(com.calvodex.uem.uisdk.R.color.text_primary, null))
        buttonsVisibility(view, false)
    }

    /**
     * Hides only the spinner and its text; the buttons stay as they are, so callers show them
     * separately.
     */
    fun stopProgress(view: View) {
        val progress = view.findViewById<View>(R.id.progress)
        progress.visibility = View.GONE
        val progressText = view.findViewById<View>(R.id.progress_text)
        progressText.visibility = View.GONE
    }

    /**
     * Both layout buttons always change together; there is no way to show only one of them here.
     */
    private fun buttonsVisibility(view: View, isVisible: Boolean) {
        val positiveBtn = view.findViewById<View>(R.id.positive_btn)
        positiveBtn.visibility = if (isVisible) View.VISIBLE else View.GONE
        val negativeBtn = view.findViewById<View>(R.id.negative_btn)
        negativeBtn.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * SUCCESS and FAILED show the result block, and every other status, LOADING included, starts
     * the progress view; text, when given, replaces the default message.
     */
    fun showStatus(type: ActionStatus, view: View, text: String? = null) {
        when (type) {
            ActionStatus.SUCCESS -> showSuccessWithText(view, text)
            ActionStatus.FAILED -> showFailureWithText(view, text)
            else -> startProgress(view, text)
        }
    }


}

/*
 * Builds confirmation dialogs for remote actions on a managed resource and records an analytics
 * event at each stage of an action. getDialogForAction picks a dialog builder for the action. Each
 * builder's positive button calls AuthManager.authenticateUser, and the callback that runs the
 * action shows a loading state and then dispatches the work. Dispatch goes either through
 * ToolsActionUtils.sendActionCommand, with a body from constructJSONBodyForAction, or through a
 * coroutine launched in the handler's scope. The companion's handleEvents maps an action and its
 * status to TrackingService events, and delayAndCloseDialog and closeDialog clear a dialog's
 * status and dismiss it. Shared state lives outside the class: BuilderData supplies persistence,
 * server and app-lock settings, and SettingsCacheUtil supplies cached user lists and receives the
 * chosen terminal user.
 */
package com.calvodex.uem.toolscore.actions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.module.rap.RAPFWResHub
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel
import com.calvodex.uem.module.rap.helper.RAPActionsHelper
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.toolscore.helper.SettingsCacheUtil
import com.calvodex.uem.toolscore.sysmngr.SysMgrUtil
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The activity is used to inflate views and to resolve strings and drawables. The scope runs every
 * coroutine this class launches, so those coroutines end if the scope is cancelled. Both are also
 * handed to RemoteControlCustomDialog and TimeoutPropParser.
 */
@Suppress("DEPRECATION")
class ToolsActionHandler(val context: Activity, val scope: CoroutineScope) {

    /**
     * Companion members need no handler: handleEvents and constructJSONBodyForAction read no
     * instance state, and _instance is the only field shared here.
     */
    companion object {
        /**
         * Cached handler read by getInstance. In the code shown it is only ever set to null, by
         * destroyActionInstance, which delayAndCloseDialog also calls.
         */
        private var _instance: ToolsActionHandler? = null

        /**
         * Returns _instance when it is non-null, otherwise constructs a new handler from the given
         * activity and scope. The new handler is returned without being stored in _instance, so
         * two calls while the cache is null yield two distinct objects.
         */
        fun getInstance(context: Activity, scope: CoroutineScope): ToolsActionHandler {
            return _instance ?: ToolsActionHandler(context, scope)
        }

        /**
         * Sends at most one TrackingService event per call, chosen first by actionStatus and then
         * by action. SUCCESS and FAILED have their own event names, and any other status,
         * including the default null, falls into the initiated branch. An action not listed in the
         * chosen branch sends nothing. resourceData only adds a log line and never changes which
         * event is sent.
         */
        fun handleEvents(
            action: ActionsInterface,
            actionStatus: ActionStatus? = null,
            errorHandler: ErrorHandler? = null,
            resourceData: ResourceData? = null
        ) {
            // Logs the action, the status and the resource's name, id, type and OS type.
            resourceData?.let { LogMaster.info("ToolsActionHandler", "${action.actionName} $actionStatus on ${it.resourceName} (${it.resourceId}, ${it.resourceType}, ${it.osType})") }

            // Example: handleEvents(RAPSupportedActions.LOCK) with no status reaches the else
            // branch and sends Tools/Lock_Initiated, while the same call with ActionStatus.SUCCESS
            // sends Tools/Lock_Success.
            when (actionStatus) {
                // The action is compared with == against each RAPSupportedActions value in turn,
                // so the first match wins. COMMAND_PROMPT and TERMINAL both send
                // Command_Prompt_Computer_Login_Attempt here, the same event name the initiated
                // branch uses for COMMAND_PROMPT.
                ActionStatus.SUCCESS -> {
                    if (action == RAPSupportedActions.SHUTDOWN) {
                        TrackingService.addEvent("Tools", "Shutdown_Success")

                    } else if (action == RAPSupportedActions.RESTART) {
                        TrackingService.addEvent("Tools", "Restart_Success")

                    } else if (action == RAPSupportedActions.LOG_OFF_CURRENT_USER) {
                        TrackingService.addEvent("Tools", "Log_Off_Current_User_Success")

                    } else if (action == RAPSupportedActions.LOG_OFF_ALL_USERS) {
                        TrackingService.addEvent("Tools", "Log_Off_All_User_Success")

                    } else if (action == RAPSupportedActions.STAND_BY) {
                        TrackingService.addEvent("Tools", "StandBy_Success")

                    } else if (action == RAPSupportedActions.LOCK) {
                        TrackingService.addEvent("Tools", "Lock_Success")

                    } else if (action == RAPSupportedActions.HIBERNATE) {
                        TrackingService.addEvent("Tools", "Hibernate_Success")

                    } else if (action == RAPSupportedActions.WAKE_ON_LAN) {
                        TrackingService.addEvent("Tools", "WakeOnLan_Success")

                    } else if (action == RAPSupportedActions.REMOTE_CONTROL) {
                        TrackingService.addEvent("Remote_Control", "Connection_Success")

                    } else if (action == RAPSupportedActions.REMOTE_VIEW) {
                        TrackingService.addEvent("Remote_Control", "viewdesktop_connect_success")

                    } else if (action == RAPSupportedActions.DISCONNECT_REMOTE_VIEW) {
                        TrackingService.addEvent("Remote_Control", "disconnect_success")

                    } else if (action == RAPSupportedActions.COMMAND_PROMPT) {
                        TrackingService.addEvent(
                            "Command_Prompt",
                            "Command_Prompt_Computer_Login_Attempt"
                        )

                    } else if (action == RAPSupportedActions.TERMINAL) {
                        TrackingService.addEvent(
                            "Command_Prompt",
                            "Command_Prompt_Computer_Login_Attempt"
                        )

                    } else if (action == RAPSupportedActions.POWERSHELL) {
                        TrackingService.addEvent("Command_Prompt", "POWERSHELL_CONNECTION_SUCCESS")
                    } else if (action == RAPSupportedActions.CHAT) {
                        TrackingService.addEvent("Tools", "Chat_Success")
                    } else if (action == RAPSupportedActions.VIDEO_CALL) {
                        TrackingService.addEvent("Tools", "Video_Call_Success")
                    } else if (action == RAPSupportedActions.VOICE_CALL) {
                        TrackingService.addEvent("Tools", "Voice_Call_Success")
                    }

                }

                // Every failure event carries an "error" entry holding the ErrorHandler's
                // toString(). When the caller passes no errorHandler, one with actualError "Action
                // failed" is built, so the entry is always present.
                ActionStatus.FAILED -> {
                    val handler = errorHandler ?: ErrorHandler(actualError = "Action failed")
                    val map = hashMapOf<String, String>("error" to handler.toString())

                    // This when has no else branch, so an action without a branch here sends no
                    // failure event.
                    when (action) {
                        RAPSupportedActions.SHUTDOWN -> TrackingService.addEventWithMap(
                            "Tools",
                            "Shutdown_Failure",
                            map
                        )

                        RAPSupportedActions.RESTART -> TrackingService.addEventWithMap(
                            "Tools",
                            "Restart_Failure",
                            map
                        )

                        RAPSupportedActions.LOG_OFF_CURRENT_USER -> TrackingService.addEventWithMap(
                            "Tools",
                            "Log_Off_Current_User_Failed",
                            map
                        )

                        RAPSupportedActions.LOG_OFF_ALL_USERS -> TrackingService.addEventWithMap(
                            "Tools",
                            "Log_Off_All_User_Failed",
                            map
                        )

                        RAPSupportedActions.STAND_BY -> TrackingService.addEventWithMap(
                            "Tools",
                            "StandBy_Failure",
                            map
                        )

                        RAPSupportedActions.LOCK -> TrackingService.addEventWithMap(
                            "Tools",
                            "Lock_Failure",
                            map
                        )

                        RAPSupportedActions.HIBERNATE -> TrackingService.addEventWithMap(
                            "Tools",
                            "Hibernate_Failure",
                            map
                        )

                        RAPSupportedActions.WAKE_ON_LAN -> TrackingService.addEventWithMap(
                            "Tools",
                            "WakeOnLan_Failure",
                            map
                        )

                        RAPSupportedActions.REMOTE_CONTROL -> TrackingService.addEventWithMap(
                            "Remote_Control",
                            "Connect_Failed",
                            map
                        )

                        RAPSupportedActions.REMOTE_VIEW -> TrackingService.addEventWithMap(
                            "Remote_Control", "viewdesktop_connect_failed", map
                        )

                        RAPSupportedActions.DISCONNECT_REMOTE_VIEW -> TrackingService.addEventWithMap(
                            "Remote_Control", "disconnect_failed", map
                        )

                        RAPSupportedActions.COMMAND_PROMPT -> TrackingService.addEventWithMap(
                            "Command_Prompt",
                            "Command_Prompt_Computer_Login_Failed",
                            map
                        )

                        // Terminal failures share the COMMAND_PROMPT event name and are told apart
                        // by an extra "mode" = "terminal" entry. That is why this branch builds
                        // its own map instead of reusing map.
                        RAPSupportedActions.TERMINAL -> {
                            val map1 = hashMapOf<String, String>()
                            map1["mode"] = "terminal"
                            map1["error"] = handler.toString()
                            TrackingService.addEventWithMap(
                                "Command_Prompt", "Command_Prompt_Computer_Login_Failed", map1
                            )
                        }

                        RAPSupportedActions.POWERSHELL -> TrackingService.addEventWithMap(
                            "Command_Prompt",
                            "POWERSHELL_CONNECTION_FAILED",
                            map
                        )

                        RAPSupportedActions.CHAT -> TrackingService.addEventWithMap(
                            "Tools",
                            "Chat_Failure",
                            map
                        )

                        RAPSupportedActions.VIDEO_CALL -> TrackingService.addEventWithMap(
                            "Tools",
                            "Video_Call_Failure",
                            map
                        )

                        RAPSupportedActions.VOICE_CALL -> TrackingService.addEventWithMap(
                            "Tools",
                            "Voice_Call_Failure",
                            map
                        )
                    }

                }

                else -> {
                    // Reached for any status other than SUCCESS and FAILED, including null, which
                    // callers get by leaving out actionStatus. These events carry no error map.
                    when (action) {
                        RAPSupportedActions.SHUTDOWN -> {
                            TrackingService.addEvent("Tools", "Shutdown_Initiated")
                        }

                        RAPSupportedActions.RESTART -> {
                            TrackingService.addEvent("Tools", "Restart_Initiated")
                        }

                        RAPSupportedActions.LOG_OFF_CURRENT_USER -> {
                            TrackingService.addEvent("Tools", "Log_Off_Current_User_Initiated")
                        }

                        RAPSupportedActions.LOG_OFF_ALL_USERS -> {
                            TrackingService.addEvent("Tools", "Log_Off_All_User_Initiated")
                        }

                        RAPSupportedActions.STAND_BY -> {
                            TrackingService.addEvent("Tools", "StandBy_Initiated")
                        }

                        RAPSupportedActions.LOCK -> {
                            TrackingService.addEvent("Tools", "Lock_Initiated")
                        }

                        RAPSupportedActions.HIBERNATE -> {
                            TrackingService.addEvent("Tools", "Hibernate_Initiated")
                        }

                        RAPSupportedActions.WAKE_ON_LAN -> {
                            TrackingService.addEvent("Tools", "WakeOnLan_Initiated")
                        }

                        RAPSupportedActions.REMOTE_CONTROL -> {
                            TrackingService.addEvent("Remote_Control", "Connect_Initiated")
                        }

                        RAPSupportedActions.REMOTE_VIEW -> {
                            TrackingService.addEvent("Remote_Control", "viewdesktop")
                        }

                        RAPSupportedActions.DISCONNECT_REMOTE_VIEW -> {
                            TrackingService.addEvent("Remote_Control", "disconnect")
                        }

                        RAPSupportedActions.COMMAND_PROMPT -> {
                            TrackingService.addEvent(
                                "Command_Prompt", "Command_Prompt_Computer_Login_Attempt"
                            )
                        }

                        // As in the failure branch, terminal attempts share the command prompt
                        // event name and differ only by the "mode" = "terminal" property.
                        RAPSupportedActions.TERMINAL -> {
                            TrackingService.addEventWithMap(
                                "Command_Prompt",
                                "Command_Prompt_Computer_Login_Attempt",
                                hashMapOf("mode" to "terminal")
                            )
                        }

                        RAPSupportedActions.POWERSHELL -> {
                            TrackingService.addEvent(
                                "Command_Prompt",
                                "POWERSHELL_CONNECTION_INITIATED"
                            )
                        }

                        RAPSupportedActions.CHAT -> {
                            TrackingService.addEvent("Tools", "Chat_Initiated")
                        }

                        RAPSupportedActions.VIDEO_CALL -> {
                            TrackingService.addEvent("Tools", "Video_Call_Initiated")
                        }

                        RAPSupportedActions.VOICE_CALL -> {
                            TrackingService.addEvent("Tools", "Voice_Call_Initiated")
                        }
                    }
                }


            }

        }

        /**
         * Returns the request body that buildConfirmationDialog passes to sendActionCommand. The
         * seven power options share constructBodyForPowerOptions, which receives the action's
         * name, its operationType as a string and all resIds. WAKE_ON_LAN has its own builder, and
         * every other action gets an empty string.
         */
        fun constructJSONBodyForAction(
            actions: RAPSupportedActions, resIds: List<String>
        ): String {

            when (actions) {
                RAPSupportedActions.SHUTDOWN, RAPSupportedActions.RESTART, RAPSupportedActions.LOG_OFF_CURRENT_USER, RAPSupportedActions.LOG_OFF_ALL_USERS, RAPSupportedActions.STAND_BY, RAPSupportedActions.LOCK, RAPSupportedActions.HIBERNATE -> {
                    return RAPActionsHelper.constructBodyForPowerOptions(
                        actions.actionName, actions.operationType.toString(), resIds
                    )
                }

                // Wake on LAN needs only the resource ids, so no action name or operation type is
                // passed.
                RAPSupportedActions.WAKE_ON_LAN -> {
                    return RAPActionsHelper.constructBodyForWOLOption(resIds)
                }

                else -> return ""
            }
        }
    }

    /**
     * The when is an expression with no else branch, so every RAPSupportedActions value needs a
     * branch here for the code to compile. Every branch after the first calls resIds.first(),
     * which throws NoSuchElementException on an empty list. The first branch also reads the first
     * id, once the action is confirmed, for DISCONNECT_REMOTE_VIEW, COMMAND_PROMPT and POWERSHELL,
     * so callers must pass at least one id.
     */
    fun getDialogForAction(
        action: RAPSupportedActions,
        resIds: List<String>,
        resourceName: String,
        resourcePlatform: String,
        actionStatusListener: ActionStatusListener
    ): CustomDialog {
        return when (action) {
            // Power options, wake on LAN, disconnect, command prompt and PowerShell share the
            // plain confirmation dialog, which has no input fields. It is built here with its
            // defaults, so isDisconnectAndReConnect is false and this path never shows the
            // reconnect wording.
            RAPSupportedActions.SHUTDOWN, RAPSupportedActions.RESTART, RAPSupportedActions.LOG_OFF_CURRENT_USER, RAPSupportedActions.LOG_OFF_ALL_USERS, RAPSupportedActions.STAND_BY, RAPSupportedActions.LOCK, RAPSupportedActions.HIBERNATE, RAPSupportedActions.WAKE_ON_LAN, RAPSupportedActions.DISCONNECT_REMOTE_VIEW, RAPSupportedActions.COMMAND_PROMPT, RAPSupportedActions.POWERSHELL -> {
                buildConfirmationDialog(
                    action, resIds, resourceName, resourcePlatform, actionStatusListener
                )
            }

            RAPSupportedActions.REMOTE_VIEW -> buildConfirmationDialogForRemoteView(
                action, resIds.first(), resourceName, actionStatusListener
            )

            RAPSupportedActions.REMOTE_CONTROL -> {
                // Remote control is handed to a separate RemoteControlCustomDialog built from this
                // handler's activity and scope, and a new one is created on every call.
                RemoteControlCustomDialog(context,scope).buildConfirmationDialogForRemoteControl(
                    action,
                    resIds.first(),
                    resourceName,
                    resourcePlatform,
                    actionStatusListener
                )
            }

            RAPSupportedActions.TERMINAL -> buildConfirmationDialogForTerminal(
                action, resIds.first(), resourcePlatform, actionStatusListener
            )

            RAPSupportedActions.CHAT, RAPSupportedActions.VOICE_CALL, RAPSupportedActions.VIDEO_CALL -> {
                buildConfirmationDialogForCommunication(
                    action, resIds.first(), actionStatusListener
                )
            }
        }
    }

    /**
     * Builds a confirm/cancel dialog whose positive button authenticates the user and then runs
     * the action. The builder is set up in steps and built twice. The final build, made after the
     * positive button, its label and its color are set, is both the returned dialog and the one
     * the click handler uses. isDisconnectAndReConnect changes the wording only together with
     * DISCONNECT_REMOTE_VIEW, and it and fm are also handed to the response listener.
     */
    fun buildConfirmationDialog(
        action: RAPSupportedActions,
        resIds: List<String>,
        resourceName: String,
        resourcePlatform: String,
        actionStatusListener: ActionStatusListener,
        isDisconnectAndReConnect: Boolean = false,
        alreadySharedUserName: String = "",
        fm: FragmentManager? = null
    ): CustomDialog {

        val dialogBuilder = CustomDialog.Builder()
            .setTitle(getLocalString(context, action.actionDisplayName))
            .setIcon(
                ResourcesCompat.getDrawable(
                    context.resources, ToolsActionHelper.actionIcon(action), null
                )
            )

        // In reconnect mode the message names the user who already shares the session, and no
        // negative button is added. Otherwise the message is the action's localized text with
        // resourceName filled in, and a negative button is added.
        if (action == RAPSupportedActions.DISCONNECT_REMOTE_VIEW && isDisconnectAndReConnect) {
            dialogBuilder.setMessage(
                context.getString(
                    R.string.toolscore_rc_disconnect_and_reconnect_msg, alreadySharedUserName
                )

            )
            LogMaster.debug("Disconnect and Reconnect", "Disconnect and Reconnect dialog shown")
        } else {
            dialogBuilder.setNegativeButton(
                getLocalString(
                    context, action.dialogNegativeBtn
                ), null
            )
            dialogBuilder.setMessage(
                getLocalString(
                    context, action.actionDialogMsg, listOf(resourceName)
                )
            )

        }

        // Kotlin boxes a local var that a lambda captures, so the click handler reads whichever
        // dialog was assigned last, not the one present when the lambda was created.
        lateinit var dialog: CustomDialog

        // This early dialog only gives the variable a value before the click lambda is attached;
        // it is replaced by the build at the end and is never returned.
        dialog = dialogBuilder.build()


        // setPositiveButtonTxt below sets the label again, to the reconnect string in reconnect
        // mode. If BuilderData.localPersistenceHelper is null, the click returns at once with no
        // authentication, no status change and no request.
        dialogBuilder.setPositiveButton(getLocalString(context, action.dialogPositiveBtn), {
            val helper = BuilderData.localPersistenceHelper ?: return@setPositiveButton
            // Arguments after the helper, in order: the demo-server flag, whether the action needs
            // extra authentication, and whether app lock is configured, which falls back to false
            // when appLockDetails or its callback is absent. The first lambda starts the app-lock
            // listener, the second runs the action, and the third shows the auth error on the
            // dialog's root view.
            AuthManager.authenticateUser(
                context,
                helper,
                BuilderData.serverConfig.isDemo,
                action.isAdditionalAuthRequired,
                BuilderData.appLockDetails?.isAppLockConfigured?.invoke() ?: false,
                {
                    BuilderData.appLockDetails?.startAppLockListener?.invoke(context)
                },
                {
                    // The loading state is shown before dispatch, so the dialog shows progress
                    // while the request or coroutine runs.
                    dialog.showStatus(ActionStatus.LOADING)
                    // Command prompt and PowerShell act on a single resource, the first id, and
                    // run as coroutines in scope. All other actions go through sendActionCommand.
                    if (action == RAPSupportedActions.COMMAND_PROMPT) {
                        commandPromptResponseHandler(dialog, resIds.first(), action, actionStatusListener)
                    } else if (action == RAPSupportedActions.POWERSHELL) {
                        executePowerShellAction(dialog, resIds.first(), action, actionStatusListener)
                    } else {
                        // Only disconnect sends a parameter: resource_id set to the first id, with
                        // an empty body from constructJSONBodyForAction. Power options and wake on
                        // LAN send no parameters and put all resIds in the body. Example: SHUTDOWN
                        // on ["11","12"] sends an empty map and a power-option body listing both
                        // ids.
                        val params = if (action == RAPSupportedActions.DISCONNECT_REMOTE_VIEW) {
                            hashMapOf("resource_id" to resIds.first())
                        } else {
                            emptyMap<String, String>()
                        }

                        // The listener gets this handler, the reconnect flag, fm, every id, the
                        // name and the platform. It also gets the final dialog wrapped in a
                        // Ref.ObjectRef, so it works with the same dialog the user is looking at.
                        ToolsActionUtils.sendActionCommand(
                            action,
                            params,
                            ActionConfirmationResponseListener(
                                this@ToolsActionHandler,
                                action,
                                actionStatusListener,
                                Ref.ObjectRef<CustomDialog>().apply { element = dialog },
                                isDisconnectAndReConnect,
                                fm,
                                resIds,
                                resourceName,
                                resourcePlatform
                            ),
                            constructJSONBodyForAction(action, resIds)
                        )
                    }
                },
                {
                    SecurityUiHelper.handleAuthError(it.errorMsg, dialog.rootView)
                }

            )

        })
        // In reconnect mode a dedicated string resource replaces the action's positive label, and
        // in both modes the button color comes from the action.
        if (action == RAPSupportedActions.DISCONNECT_REMOTE_VIEW && isDisconnectAndReConnect) {
            dialogBuilder.setPositiveButtonTxt(context.getString(R.string.toolscore_rc_disconnect_and_reconnect))
        } else {
            dialogBuilder.setPositiveButtonTxt(getLocalString(context, action.dialogPositiveBtn))
        }
        dialogBuilder.setPositiveButtonBg(ToolsActionHelper.getActionBtnColor(action))

        // This build is the dialog returned to the caller and, through the captured variable, the
        // one whose status the click handler sets.
        dialog = dialogBuilder.build()

        return dialog

    }

    /**
     * Follows the same authenticate-then-run flow as buildConfirmationDialog and always adds a
     * negative button. The action runs as performRemoteViewAction in a coroutine on scope and is
     * given only the first resource id.
     */
    private fun buildConfirmationDialogForRemoteView(
        action: RAPSupportedActions,
        resId: String,
        resourceName: String,
        actionStatusListener: ActionStatusListener
    ): CustomDialog {

        val dialogBuilder = CustomDialog.Builder()
            .setTitle(getLocalString(context, action.actionDisplayName))
            .setMessage(
                getLocalString(
                    context, action.actionDialogMsg, listOf(resourceName)
                )
            )
            .setIcon(
                ResourcesCompat.getDrawable(
                    context.resources, ToolsActionHelper.actionIcon(action), null
                )
            ).setNegativeButton(getLocalString(context, action.dialogNegativeBtn), null)

        lateinit var dialog: CustomDialog

        // As in buildConfirmationDialog, this first build only gives the captured variable a
        // value; the build at the end is the one returned.
        dialog = dialogBuilder.build()

        dialogBuilder.setPositiveButton(getLocalString(context, action.dialogPositiveBtn), {
            val helper = BuilderData.localPersistenceHelper ?: return@setPositiveButton
            AuthManager.authenticateUser(
                context,
                helper,
                BuilderData.serverConfig.isDemo,
                action.isAdditionalAuthRequired,
                BuilderData.appLockDetails?.isAppLockConfigured?.invoke() ?: false,
                {
                    BuilderData.appLockDetails?.startAppLockListener?.invoke(context)
                },
                {
                    dialog.showStatus(ActionStatus.LOADING)
                    // The click handler returns as soon as the coroutine is launched, and the
                    // dialog stays in its loading state while performRemoteViewAction runs in
                    // scope.
                    scope.launch {
                        performRemoteViewAction(action, resId, this@ToolsActionHandler, actionStatusListener, Ref.ObjectRef<CustomDialog>().apply { element = dialog })
                    }
                },
                {
                    SecurityUiHelper.handleAuthError(it.errorMsg, dialog.rootView)
                }

            )
        })

        dialog = dialogBuilder.build()

        return dialog
    }

    /**
     * Reuses the remote control layout with the reason and ticket fields hidden, leaving a user
     * picker filled from SettingsCacheUtil.loggedOnUserList. The positive button first checks the
     * form with checkIfMandateFieldsAreFilledForTerminal and does nothing more if the check fails.
     * After authentication it starts the command prompt coroutine and stores the user fields as
     * JSON in SettingsCacheUtil.currentLoggedOnUserForTerminal.
     */
    private fun buildConfirmationDialogForTerminal(
        action: RAPSupportedActions,
        resId: String,
        resourcePlatform: String,
        actionStatusListener: ActionStatusListener
    ): CustomDialog {

        // Inflated with a null parent, so the view is attached only when the dialog adds it
        // through setAdditionalLayoutView.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.action_remote_control_layout, null)
        val loaderLayout = view.findViewById<ConstraintLayout>(R.id.loaderContainer)
        val controlLayout = view.findViewById<ConstraintLayout>(R.id.remoteControlContainer)

        controlLayout.findViewById<TextInputLayout>(R.id.selectUser).hint = getLocalString(
            context, RAPFWResHub.strings.action_terminal_select_user
        )
        controlLayout.findViewById<View>(R.id.reasonView).visibility = View.GONE
        controlLayout.findViewById<View>(R.id.sdpTicket).visibility = View.GONE

        loaderLayout.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.loaderText).text =
            context.getString(R.string.action_remote_control_loading_users)

        val dialogBuilder = CustomDialog.Builder()
            .setTitle(getLocalString(context, action.actionDisplayName)).setIcon(
                ResourcesCompat.getDrawable(
                    context.resources, ToolsActionHelper.actionIcon(action), null
                )
            )

        dialogBuilder.setAdditionalLayoutView(view)

        dialogBuilder.setNegativeButton(getLocalString(context, action.dialogNegativeBtn), null)

        val users = SettingsCacheUtil.loggedOnUserList
        // The loader is hidden before the dialog shows because the user list is read from
        // SettingsCacheUtil right away rather than fetched, so the loader text set above does not
        // appear on this path.
        loaderLayout.visibility = View.GONE
        // An ArrayAdapter wraps the cached list as the dropdown's suggestions, and an empty list
        // gives no suggestions.
        controlLayout.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete).setAdapter(
            ArrayAdapter<String>(
                context,
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                users
            )
        )

        controlLayout.visibility = View.VISIBLE


        lateinit var dialog: CustomDialog

        dialog = dialogBuilder.build()

        // Unlike the other dialogs, the positive label is the action's display name rather than
        // dialogPositiveBtn, and this method sets no positive button color.
        dialogBuilder.setPositiveButton(getLocalString(context, action.actionDisplayName), {

            // When this check fails the click ends here, without authentication or a status
            // change.
            if (ToolsActionHelper.checkIfMandateFieldsAreFilledForTerminal(view)) {
                val helper = BuilderData.localPersistenceHelper ?: return@setPositiveButton
                AuthManager.authenticateUser(
                    context,
                    helper,
                    BuilderData.serverConfig.isDemo,
                    action.isAdditionalAuthRequired,
                    BuilderData.appLockDetails?.isAppLockConfigured?.invoke() ?: false,
                    {
                        BuilderData.appLockDetails?.startAppLockListener?.invoke(context)
                    },
                    {
                        dialog.showStatus(ActionStatus.LOADING)
                        commandPromptResponseHandler(dialog, resId, action, actionStatusListener)
                        // commandPromptResponseHandler only launches a coroutine and returns, so
                        // this assignment happens right after the launch, not after the command
                        // prompt finishes.
                        SettingsCacheUtil.currentLoggedOnUserForTerminal =
                            ToolsActionHelper.getUserFieldsAsJSONForTerminal(
                                view, resourcePlatform
                            )
                    },
                    {
                        SecurityUiHelper.handleAuthError(it.errorMsg, dialog.rootView)
                    }
                )


            }
        })

        dialog = dialogBuilder.build()

        return dialog

    }

    /**
     * Serves chat, voice call and video call. The shared layout shows a display-name field with
     * suggestions from SettingsCacheUtil.communicationUserList. A blank name puts an error on the
     * field. Otherwise the error is cleared, the user is authenticated, and startChatSession is
     * launched with the first resource id, the name and a request type derived from the action.
     */
    private fun buildConfirmationDialogForCommunication(
        action: RAPSupportedActions,
        resId: String,
        actionStatusListener: ActionStatusListener
    ): CustomDialog {

        val view = LayoutInflater.from(context)
            .inflate(R.layout.action_remote_control_layout, null)
        val loaderLayout = view.findViewById<ConstraintLayout>(R.id.loaderContainer)
        val controlLayout = view.findViewById<ConstraintLayout>(R.id.remoteControlContainer)

        controlLayout.findViewById<TextInputLayout>(R.id.selectUser).hint = getLocalString(
            context, RAPFWResHub.strings.action_chat_display_name
        )
        controlLayout.findViewById<View>(R.id.reasonView).visibility = View.GONE
        controlLayout.findViewById<View>(R.id.sdpTicket).visibility = View.GONE

        val dialogBuilder = CustomDialog.Builder()
            .setTitle(getLocalString(context, action.actionDisplayName)).setIcon(
                ResourcesCompat.getDrawable(
                    context.resources, ToolsActionHelper.actionIcon(action), null
                )
            )

        dialogBuilder.setAdditionalLayoutView(view)

        dialogBuilder.setNegativeButton(getLocalString(context, action.dialogNegativeBtn), null)
        val users = SettingsCacheUtil.communicationUserList

        loaderLayout.visibility = View.GONE
        controlLayout.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete).setAdapter(
            ArrayAdapter<String>(
                context,
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                users
            )
        )

        controlLayout.visibility = View.VISIBLE


        lateinit var dialog: CustomDialog

        dialog = dialogBuilder.build()

        dialogBuilder.setPositiveButton(getLocalString(context, action.dialogPositiveBtn), {

            // isNullOrBlank treats empty or whitespace-only input as missing, so an entry of "  "
            // shows the empty-field error and no request is made.
            if (!controlLayout.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete).getText()
                    .isNullOrBlank()
            ) {
                controlLayout.findViewById<TextInputLayout>(R.id.selectUser).error = null
                // The name is captured at click time, before authentication starts, and that
                // captured value is what startChatSession receives.
                val loggedOnUser =
                    controlLayout.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete).getText()
                        .toString()
                val helper = BuilderData.localPersistenceHelper ?: return@setPositiveButton
                AuthManager.authenticateUser(
                    context,
                    helper,
                    BuilderData.serverConfig.isDemo,
                    action.isAdditionalAuthRequired,
                    BuilderData.appLockDetails?.isAppLockConfigured?.invoke() ?: false,
                    {
                        BuilderData.appLockDetails?.startAppLockListener?.invoke(context)
                    },
                    {
                        dialog.showStatus(ActionStatus.LOADING)
                        // Request type: 1 = chat, 2 = voice call, 3 = video call
                        val reqType = when (action) {
                            RAPSupportedActions.VOICE_CALL -> "2"
                            RAPSupportedActions.VIDEO_CALL -> "3"
                            else -> "1"
                        }

                        scope.launch {
                            startChatSession(resId, loggedOnUser, reqType, this@ToolsActionHandler, action, actionStatusListener, Ref.ObjectRef<CustomDialog>().apply { element = dialog })
                        }
                    },
                    {
                        SecurityUiHelper.handleAuthError(it.errorMsg, dialog.rootView)
                    }
                )


            } else {
                controlLayout.findViewById<TextInputLayout>(R.id.selectUser).error =
                    getLocalString(context, RAPFWResHub.strings.action_field_empty_error)

            }
        })

        // Set before the final build so the returned dialog carries the action's button color.
        dialogBuilder.setPositiveButtonBg(ToolsActionHelper.getActionBtnColor(action))

        dialog = dialogBuilder.build()

        return dialog

    }

    /**
     * Launches commandPromptCoroutine in scope with this handler and the dialog, and returns at
     * once. It is used by both the plain command prompt dialog and the terminal dialog.
     */
    private fun commandPromptResponseHandler(
        dialog: CustomDialog,
        resId: String,
        action: RAPSupportedActions,
        actionStatusListener: ActionStatusListener
    ) {

        scope.launch {
            commandPromptCoroutine(resId, this@ToolsActionHandler, action, actionStatusListener, dialog)
        }

    }

    /**
     * Same launch-and-return pattern for PowerShell, with powerShellCoroutine running in scope.
     */
    private fun executePowerShellAction(
        dialog: CustomDialog,
        resId: String,
        action: RAPSupportedActions,
        actionStatusListener: ActionStatusListener
    ) {

        scope.launch {
           powerShellCoroutine(resId, this@ToolsActionHandler, action, actionStatusListener, dialog)
        }

    }


    /**
     * Starts SysMgrUtil.syncTimeoutProperties in scope and returns nothing. The TimeoutPropParser
     * it receives holds the action, listener, initiate model, this handler, the dialog and the
     * activity.
     */
    internal fun getTimeoutProp(
        action: RAPSupportedActions,
        systemManagerInitiateModel: SystemManagerInitiateModel,
        actionStatusListener: ActionStatusListener,
        dialog: CustomDialog
    ) {
        SysMgrUtil.syncTimeoutProperties(
            scope, TimeoutPropParser(
                action, actionStatusListener, systemManagerInitiateModel, this@ToolsActionHandler, dialog, context
            )
        )
    }


    /**
     * Clears the companion's cached handler; delayAndCloseDialog calls it after dismissing.
     */
    fun destroyActionInstance() {
        _instance = null
    }

    /**
     * Posts the close to the main looper so it runs on the UI thread even when called from a
     * coroutine on another thread. It runs after closeDelay milliseconds: the default 2000 waits
     * two seconds. Inside, the status is cleared before dismissal, and then the cached handler is
     * dropped.
     */
    internal fun delayAndCloseDialog(
        dialog: CustomDialog,
        closeDelay: Long = 2000
    ) {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                dialog.clearStatus()
                dialog.dismiss()
                destroyActionInstance()
            },
            closeDelay
        )
    }

    /**
     * Immediate close: clears status and dismisses on the calling thread without posting, and
     * leaves _instance untouched, so it must be called from a thread where the dialog can be
     * changed.
     */
    internal fun closeDialog(dialog: CustomDialog) {
        dialog.clearStatus()
        dialog.dismiss()
    }


}

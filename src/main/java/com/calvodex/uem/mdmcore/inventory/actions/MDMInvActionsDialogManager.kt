/*
 * Builds the confirmation dialog for a device action chosen from inventory, or sends the action at
 * once when no confirmation is needed. A caller gets a manager from getInstance and calls
 * getMDMInvActionDialog with the action, device id, a coroutine scope and an optional status
 * listener. The result is a CustomDialog to show, or null when the action was already dispatched
 * or has nothing to show here. Every dialog starts from one CustomDialog.Builder filled from the
 * action, and each branch adds input views and a positive-button handler. That handler
 * authenticates through AuthManager, using the persistence helper from MDMCoreBuilder, before
 * passing the request to MDMActionHelper, or to MDMActionsRepository and MDMCloudRdsController for
 * remote sessions.
 */
package com.calvodex.uem.mdmcore.inventory.actions

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.core.content.res.ResourcesCompat
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.deprovision.DeprovisionCustomDialog
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapsUtility
import com.calvodex.uem.mdmcore.inventory.actions.remotecontrol.MDMCloudRdsController
import com.calvodex.uem.mdmcore.tracker.MDMInvActionsTracker
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.actions.MDMRCSessionStatus
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.actions.MDMRemoteSessionRespModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMActionsRepository
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.hapticfeedback.HapticFeedbackUtils
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.calvodex.uem.uisdk.snackbar.CommonSnackBarData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds the context, activity and platform for one use. The activity's decor view receives haptic
 * feedback when no dialog exists, and the activity is what AuthManager and the app-lock launcher
 * receive. The platform selects the iOS or non-iOS variant of several dialogs and payloads.
 */
class MDMInvActionsDialogManager private constructor(
    var context: Context, var activity: Activity,
    var platformType: MDMEnumTypes.DevicePlatformType
) {

    /**
     * Tag for every LogMaster entry and the tagName handed to MDMActionHelper. It is taken from
     * the runtime class, so it reads MDMInvActionsDialogManager.
     */
    private val className = this::class.java.simpleName

    companion object {

        /**
         * Fixed integer codes from 607 to 616 kept on the companion. 613 is declared after 614, so
         * listing order is not numeric order.
         */
        const val DELETE_USER = 607
        const val DELETE_MULTIPLE_USER = 608
        const val DELETE_MULTIPLE_DEVICE = 609
        const val DISASSOCIATE_PROFILE_GROUP = 610
        const val DISASSOCIATE_PROFILE_DEVICE = 611
        const val UPGRADE_PROFILE = 612
        const val ASSOCIATE_PROFILE_DEVICE = 614
        const val DISASSOCIATE_GROUP = 613
        const val ASSOCIATE_GROUP_WITH_DEVICE = 615
        const val CLEAR_APP_DATA_DEVICE  = 616

        /**
         * Returns a new manager on every call. Nothing is cached, so no context, activity or
         * platform carries over from an earlier dialog.
         */
        fun getInstance(
            context: Context, activity: Activity,
            platformType: MDMEnumTypes.DevicePlatformType
        ): MDMInvActionsDialogManager {
            return MDMInvActionsDialogManager(context, activity, platformType)
        }
    }

    /**
     * Result by action: null for SCAN and LOCATE_DEVICE, which are sent straight away, and null
     * for DELETE_GROUP, DELETE_GROUP_MEMBER, DELETE_USER and CLEAR_APP_DATA. DEPROVISION and
     * RETURN_TO_SERVICE get the deprovision dialog; the rest get the built CustomDialog. The scope
     * is used only by the remote-session status sync. The listener is called directly for SCAN and
     * otherwise passed on to MDMActionHelper, MapsUtility or the deprovision dialog.
     */
    fun getMDMInvActionDialog(
        action: MDMSupportedActions, scope: CoroutineScope,
        deviceId: String, actionStatusListener: ActionStatusListener?
    ): CustomDialog? {

        LogMaster.info(className, "${action.name} action initiated")
        // Tracked for every action before the branch, so the cases that return null early are also
        // recorded as initiated.
        MDMInvActionsTracker.monitorActionInitiated(action)

        // Declared var because the REMOTE_LOCK and COMPLETE_WIPE branches replace it with an
        // iOS-specific text.
        var dialogLocalizedMsg = getLocalString(context, action.actionDialogMsg)
        // Icon and positive-button colour come from MDMActionHelper extension functions on the
        // action, brought into scope with with().
        val dialogIcon =
            ResourcesCompat.getDrawable(context.resources, with(MDMActionHelper) { action.actionIcon() }, null)
        val negativeBtnText = getLocalString(context, action.dialogNegativeBtn)
        val positiveBtnText = getLocalString(context, action.dialogPositiveBtn)
        val positiveBtnColor = with(MDMActionHelper) { action.actionBtnColor() }

        // Shared base dialog: it sets only the negative button, with no handler. Each confirming
        // branch adds its own positive button, so any action that matches no branch falls through
        // with a dialog that has only the negative button.
        val builder = CustomDialog.Builder().setTitle(getLocalString(context, action.actionDisplayName))
            .setMessage(dialogLocalizedMsg).setIcon(dialogIcon)
            .setNegativeButton(negativeBtnText, null)

        builder.setPositiveButtonBg(positiveBtnColor)
        // Declared var because most branches rebuild it after changing the builder. The button
        // lambdas read this variable when clicked, not when created, so they act on whichever
        // dialog was assigned here last, which is the one returned.
        var actionDialog: CustomDialog = builder.build()  // Need to call this to query dialog.rootview


        // Each branch either returns early or leaves actionDialog rebuilt from the builder, and
        // the final return hands that dialog back.
        when (action) {
            MDMSupportedActions.SCAN,
            -> { //Alert Dialogs which doesn't require any additional params
                // SCAN needs no confirmation: the command is sent as soon as the dialog is
                // requested, with two empty maps, and the method returns null. The outcome reaches
                // the caller only through actionStatusListener.
                MDMActionHelper.sendActionCommand(action, deviceId,
                    HashMap(), HashMap(), object : ApiResponseListener {
                        override fun onSuccess(successResponse: SuccessResponse) {
                            LogMaster.info(className, "${action.name} action success")
                            // Haptic type 1 on success and type 2 on failure, as in the session
                            // branch. It plays on the activity's decor view because no dialog
                            // exists for SCAN.
                            HapticFeedbackUtils.performHaptic(
                                view = activity.window.decorView, type = 1
                            )

                            actionStatusListener?.onActionSuccess(
                                action, successResponse.actualMessage
                            )

                            MDMInvActionsTracker.monitorActionSuccess(action)
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            LogMaster.info(
                                className,
                                "${action.name} action failed. Error: ${errorModel.serverError.actualError}"
                            )

                            HapticFeedbackUtils.performHaptic(
                                view = activity.window.decorView, type = 2
                            )

                            actionStatusListener?.onActionFailed(
                                action, errorModel
                            )

                            // Failure tracking carries the server message and the actual error
                            // under two fixed keys. LOCATE_DEVICE uses the same keys.
                            MDMInvActionsTracker.monitorActionFailed(
                                action, hashMapOf(
                                    "Error" to errorModel.serverError.message,
                                    "Actual_Error" to errorModel.serverError.actualError
                                )
                            )
                        }
                    }, "", context
                )
                return null
            }

            MDMSupportedActions.REMOTE_ALARM,
            MDMSupportedActions.CORPORATE_WIPE,
            MDMSupportedActions.CLEAR_PASSCODE,
            MDMSupportedActions.RESTART,
            MDMSupportedActions.SHUTDOWN,
            MDMSupportedActions.RESUME_KIOSK -> {
                // Confirm-only actions: clicking starts authentication. On success,
                // MDMActionHelper.performAction sends the action with an empty payload and reports
                // into actionDialog.
                builder.setPositiveButton(positiveBtnText) {
                    // AuthManager needs the persistence helper. If MDMCoreBuilder has none, the
                    // run block below shows an internal-error message instead, and no
                    // authentication or request starts.
                    MDMCoreBuilder.localPersistenceHelper?.let { persistenceHelper ->
                        AuthManager.authenticateUser(
                            activity, persistenceHelper,
                            MDMCoreBuilder.isDemo, action.isAdditionalAuthRequired,
                            MDMCoreBuilder.isAppLockConfigured(), {
                                // Launches the app-lock screen through the hook set on
                                // MDMCoreBuilder. With no hook set, the ?. call skips it.
                                MDMCoreBuilder.startAppLockActivity?.invoke(activity)
                            }, {
                                LogMaster.info(className, "${action.name} additional auth success.")
                                MDMActionHelper.performAction(
                                    actionDialog, deviceId, className, action,
                                    actionStatusListener, context, ""
                                )
                            }, { authErrorHandler ->
                                LogMaster.info(
                                    className,
                                    "${action.name} additional auth failed. Error ${authErrorHandler.errorMsg}"
                                )
                                // The failure text is passed to SecurityUiHelper along with the
                                // dialog's root view as the place to show it.
                                SecurityUiHelper.handleAuthError(
                                    authErrorHandler.errorMsg,
                                    actionDialog.rootView
                                )
                            })

                    } ?: run {
                        LogMaster.info(
                            className,
                            "${action.name} additional auth failed. Error local persistence instance is null"
                        )

                        val errorMsg =
                            context.getString(CommonSnackBarData.INTERNAL_ERROR.snackBarMessage)
                        // Same reporting path as an auth failure, but using the fixed
                        // INTERNAL_ERROR snackbar string, because no auth error object exists
                        // here.
                        SecurityUiHelper.handleAuthError(errorMsg, actionDialog.rootView)
                    }
                }

                // Rebuilt after the positive button is added so the returned dialog carries it.
                // The click lambda reads actionDialog at click time, so it refers to this dialog.
                actionDialog = builder.build()
            }

            MDMSupportedActions.REMOTE_LOCK, MDMSupportedActions.COMPLETE_WIPE -> {

                // Set only for the two combinations that need input: iOS REMOTE_LOCK and non-iOS
                // COMPLETE_WIPE. It stays null for non-iOS REMOTE_LOCK and for iOS COMPLETE_WIPE,
                // and the later !! uses depend on this.
                var extraView: View? = null
                if (action == MDMSupportedActions.REMOTE_LOCK) {         //Show view for passcode input
                    //for remote lock ios
                    if (platformType == MDMEnumTypes.DevicePlatformType.IOS) {
                        extraView = LayoutInflater.from(context)
                            .inflate(R.layout.remote_lock_extra_layout_ios, null)
                        builder.addAdditionalViews(extraView)

                        // The iOS lock dialog replaces the default message; other platforms keep
                        // the one already set on the builder.
                        dialogLocalizedMsg =
                            getLocalString(context,MDMFWResHub.strings.mdm_remote_lock_dialogMsg_ios)

                        builder.setMessage(dialogLocalizedMsg)
                    }
                } else if (action == MDMSupportedActions.COMPLETE_WIPE) {
                    //if complete wipe on ios
                    if (platformType == MDMEnumTypes.DevicePlatformType.IOS) {

                        // iOS COMPLETE_WIPE gets its own message and no extra view, so its payload
                        // is empty and its errors go to the root view.
                        dialogLocalizedMsg =
                            getLocalString(
                                context,
                                MDMFWResHub.strings.mdm_complete_wipe_iOS_dialogMsg
                                )
                        builder.setMessage(dialogLocalizedMsg)
                    } else { // if complete wipe on android
                        // Non-iOS COMPLETE_WIPE adds an input view; its fields become the payload
                        // and it also receives any error message.
                        extraView = LayoutInflater.from(context)
                            .inflate(R.layout.complete_wipe_extra_layout, null)
                        builder.addAdditionalViews(extraView)
                    }
                }

                // This dialog already contains the added view and message. It is replaced by the
                // rebuild at the end of the branch, which is the dialog returned and the one the
                // click handler sees.
                actionDialog = builder.build()

                builder.setPositiveButton(positiveBtnText) {

                    //To show actionStatus in dialog
                    val view = if (action == MDMSupportedActions.COMPLETE_WIPE) {
                        if (platformType == MDMEnumTypes.DevicePlatformType.IOS) {
                            actionDialog.rootView
                        } else {
                            extraView!!
                        }
                    } else {
                        actionDialog.rootView
                    }

                    MDMCoreBuilder.localPersistenceHelper?.let { persistenceHelper ->
                        AuthManager.authenticateUser(
                            activity, persistenceHelper,
                            MDMCoreBuilder.isDemo, action.isAdditionalAuthRequired,
                            MDMCoreBuilder.isAppLockConfigured(), {
                                MDMCoreBuilder.startAppLockActivity?.invoke(activity)
                            }, {
                                LogMaster.info(
                                    className,
                                    "${action.name} additional auth success."
                                )

                                // The payload follows the views added above. iOS REMOTE_LOCK reads
                                // fields from the lock view, and non-iOS COMPLETE_WIPE reads them
                                // from the wipe view. The other two combinations send an empty
                                // string; for example, REMOTE_LOCK on Android has no extra view
                                // and takes the else branch.
                                val jsonObj: String =
                                    if (action == MDMSupportedActions.REMOTE_LOCK && platformType == MDMEnumTypes.DevicePlatformType.IOS) {
                                        MDMActionHelper.getJSONObjectFromAdditionalView(
                                            MDMSupportedActions.REMOTE_LOCK, extraView!!
                                        ).toString()
                                    } else if (action == MDMSupportedActions.COMPLETE_WIPE && platformType != MDMEnumTypes.DevicePlatformType.IOS) {
                                        MDMActionHelper.getJSONObjectFromAdditionalView(
                                            MDMSupportedActions.COMPLETE_WIPE, extraView!!
                                        ).toString()
                                    } else {
                                        ""
                                    }

                                MDMActionHelper.performAction(
                                    actionDialog,
                                    deviceId,
                                    className,
                                    action,
                                    actionStatusListener,
                                    context,
                                    jsonObj
                                )
                            },
                            { authErrorHandler ->
                                LogMaster.info(
                                    className,
                                    "${action.name} additional auth failed. Error ${authErrorHandler.errorMsg}"
                                )
                                // Auth errors go to the view picked at click time, so a non-iOS
                                // wipe shows them on its input view.
                                SecurityUiHelper.handleAuthError(authErrorHandler.errorMsg, view)
                            }
                        )
                    }
                        ?: run {
                            LogMaster.info(
                                className,
                                "${action.name} additional auth failed. Error local persistence instance is null"
                            )

                            val errorMsg =
                                context.getString(CommonSnackBarData.INTERNAL_ERROR.snackBarMessage)
                            SecurityUiHelper.handleAuthError(errorMsg, view)
                        }
                }

                // Final build carrying the positive button; this is the dialog returned for both
                // actions.
                actionDialog = builder.build()
            }


            MDMSupportedActions.RESET_PASSCODE,  //Epass code View required, eg. reset passcode, lost mode.
            MDMSupportedActions.ENABLE_LOST_MODE,
            MDMSupportedActions.DISABLE_LOST_MODE,
            MDMSupportedActions.PAUSE_KIOSK
            -> {

                // Each action in this group has its own input layout. PAUSE_KIOSK takes the final
                // else.
                val extraView: View = if (action == MDMSupportedActions.RESET_PASSCODE) {
                    LayoutInflater.from(context).inflate(R.layout.reset_passcode_extra_layout, null)
                } else if (action == MDMSupportedActions.ENABLE_LOST_MODE) {
                    LayoutInflater.from(context).inflate(R.layout.lostmode_extra_layout, null)
                } else if (action == MDMSupportedActions.DISABLE_LOST_MODE) {
                    LayoutInflater.from(context).inflate(R.layout.stop_lost_mode_extra_layout, null)
                } else {
                    LayoutInflater.from(context).inflate(R.layout.pause_kiosk_extra_layout, null)
                }
                if (action == MDMSupportedActions.PAUSE_KIOSK) {
                    val pauseRadioButton1 = extraView.findViewById<RadioButton>(R.id.pauseRadioBtn1)
                    val pauseRadioButton2 = extraView.findViewById<RadioButton>(R.id.pauseRadioBtn2)

                    // The two pause options are kept mutually exclusive by hand: clicking either
                    // one checks it and clears the other, so after any click exactly one is
                    // checked.
                    pauseRadioButton1.setOnClickListener {
                        pauseRadioButton2.isChecked = false
                        pauseRadioButton1.isChecked = true
                    }

                    pauseRadioButton2.setOnClickListener {
                        pauseRadioButton1.isChecked = false
                        pauseRadioButton2.isChecked = true
                    }
                }

                builder.addAdditionalViews(extraView)

                // This build is replaced at the end of the branch. The click handler reads
                // actionDialog when clicked, so it uses the final dialog.
                actionDialog = builder.build()
                builder.setPositiveButton(positiveBtnText) {

                    // When MDMActionHelper.checkIfAllFieldsAreFilled returns false, the click
                    // stops here, with no authentication and no request.
                    if (MDMActionHelper.checkIfAllFieldsAreFilled(action, extraView)) {

                        // The payload is read from the input view before authentication, so it
                        // holds the field values as they were at the click.
                        val jsonObj: JSONObject? =
                            MDMActionHelper.getJSONObjectFromAdditionalView(action, extraView)
                        MDMCoreBuilder.localPersistenceHelper?.let { persistenceHelper ->
                            AuthManager.authenticateUser(
                                activity, persistenceHelper,
                                MDMCoreBuilder.isDemo, action.isAdditionalAuthRequired,
                                MDMCoreBuilder.isAppLockConfigured(), {
                                    MDMCoreBuilder.startAppLockActivity?.invoke(activity)
                                }, {
                                    LogMaster.info(
                                        className,
                                        "${action.name} additional auth success."
                                    )
                                    MDMActionHelper.performAction(
                                        actionDialog, deviceId, className, action,
                                        actionStatusListener, context, jsonObj.toString()
                                    )
                                },
                                { authErrorHandler ->
                                    LogMaster.info(
                                        className,
                                        "${action.name} additional auth failed. Error ${authErrorHandler.errorMsg}"
                                    )
                                    // In this group, errors are shown on the input view rather
                                    // than the dialog's root view.
                                    SecurityUiHelper.handleAuthError(
                                        authErrorHandler.errorMsg,
                                        extraView
                                    )
                                }
                            )
                        }
                            ?: run {
                                LogMaster.info(
                                    className,
                                    "${action.name} additional auth failed. Error local persistence instance is null"
                                )

                                val errorMsg =
                                    context.getString(CommonSnackBarData.INTERNAL_ERROR.snackBarMessage)
                                // With no persistence helper, the internal-error text also goes to
                                // the input view.
                                SecurityUiHelper.handleAuthError(errorMsg, extraView)
                            }
                    }
                }

                // Final build carrying the positive button and the input view; returned to the
                // caller.
                actionDialog = builder.build()
            }

            MDMSupportedActions.LOCATE_DEVICE -> {
                // LOCATE_DEVICE is sent without confirmation. openMapView is called right after
                // the send and not from a callback, so the map opens whatever the outcome. The
                // callbacks only log and track.
                MDMActionHelper.sendActionCommand(
                    action,
                    deviceId,
                    emptyMap(),
                    emptyMap(),
                    object : ApiResponseListener {
                        override fun onSuccess(successResponse: SuccessResponse) {
                            // Success is logged at debug level and not reported to
                            // actionStatusListener here; the listener is handed to MapsUtility
                            // instead.
                            LogMaster.debug(className, "${action.name} action success")
                            MDMInvActionsTracker.monitorActionSuccess(action)
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            LogMaster.info(
                                className,
                                "${action.name} action failed. Error - ${errorModel.serverError.actualError}"
                            )
                            MDMInvActionsTracker.monitorActionFailed(
                                action, hashMapOf(
                                    "Error" to errorModel.serverError.message,
                                    "Actual_Error" to errorModel.serverError.actualError
                                )
                            )
                        }
                    },
                    "", context
                )

                MapsUtility.openMapView(context, deviceId, actionStatusListener)
                // Returns null because the map view takes the place of a dialog.
                return null
            }

            MDMSupportedActions.DEPROVISION,
            MDMSupportedActions.RETURN_TO_SERVICE
            -> {
                // Both actions are handed to the deprovision dialog, which receives the listener
                // and platform. The builder set up above is not used for them.
                return DeprovisionCustomDialog.getDeprovisionCustomDialog(
                    context, activity, deviceId, platformType = platformType,
                    actionStatusListener = actionStatusListener
                )
            }


            MDMSupportedActions.REMOTE_VIEW, MDMSupportedActions.REMOTE_CONTROL -> {
                val positiveButtonText = getLocalString(context, action.dialogPositiveBtn)
                var actionName = action.name

                val dialogMsg =
                    getLocalString(context,MDMFWResHub.strings.mdm_remote_view_dialogMsg)

                val dialogMsgIos =  if (platformType == MDMEnumTypes.DevicePlatformType.IOS) {
                    getLocalString(context,MDMFWResHub.strings.mdm_remote_view_dialogMsg_ios)
                } else {
                    dialogMsg
                }

                // Message by action and platform: REMOTE_CONTROL always uses the remote-control
                // text. REMOTE_VIEW uses the iOS text on iOS and the generic remote-view text
                // elsewhere. For example, REMOTE_VIEW on Android gives dialogMsg, while
                // REMOTE_CONTROL on iOS still gives the remote-control text.
                val finalMsg = if (action == MDMSupportedActions.REMOTE_CONTROL) {
                    getLocalString(
                        context,
                        MDMFWResHub.strings.mdm_remote_control_dialogMsg
                        )
                } else {
                    dialogMsgIos
                }

                builder.setMessage(finalMsg)

                // Rebuilt with the chosen message; replaced again at the end of the branch once
                // the positive button is set.
                actionDialog = builder.build()

                builder.setPositiveButton(positiveButtonText) {
                    MDMCoreBuilder.localPersistenceHelper?.let { persistenceHelper ->
                        AuthManager.authenticateUser(
                            activity, persistenceHelper,
                            MDMCoreBuilder.isDemo, action.isAdditionalAuthRequired,
                            MDMCoreBuilder.isAppLockConfigured(), {
                                MDMCoreBuilder.startAppLockActivity?.invoke(activity)
                            }, {
                                // The dialog switches to loading as soon as auth succeeds. Later
                                // session statuses replace this with a success, failure or another
                                // loading message.
                                actionDialog.showStatus(ActionStatus.LOADING)
                                LogMaster.info(
                                    className,
                                    "$actionName additional auth success."
                                )

                                // The session request runs in a new main-thread scope, not in the
                                // scope passed in. Cancelling the caller's scope therefore does
                                // not cancel this launch; the passed scope goes only to the status
                                // sync below.
                                val coroutine = CoroutineScope(Dispatchers.Main)
                                coroutine.launch {

                                    MDMActionsRepository.initiateRemoteSession(
                                        mdmAction = action,
                                        deviceId = deviceId,
                                        apiResponseParser = object :
                                            APIResponseParser<MDMRemoteSessionRespModel> {
                                            // A failure of the session request itself goes to
                                            // MDMActionHelper.handleFailureResponse with the
                                            // dialog and listener.
                                            override fun onFailure(errorModel: ErrorModel) {
                                                //FAiled
                                                MDMActionHelper.handleFailureResponse(
                                                    className, action, context,
                                                    actionDialog, actionStatusListener, errorModel
                                                )
                                            }

                                            override fun onSuccess(successResponse: MDMRemoteSessionRespModel) {
                                                LogMaster.info(
                                                    className, "$actionName action success."
                                                )

                                                //Session Token is not null and Not Empty
                                                if (successResponse.sessionToken != null && successResponse.sessionToken != "") {
                                                    // Status sync starts only after this token check. If
                                                    // the token fails the check, nothing further happens
                                                    // in this callback, and the dialog keeps the loading
                                                    // status set after auth.
                                                    LogMaster.info(
                                                        actionName,
                                                        "Valid Session token obtained"
                                                    )

                                                    //pollAndLoadRemoteControlSession
                                                    MDMCloudRdsController.checkAndSyncRemoteSessionStatus(
                                                        context = context,
                                                        scope = scope,
                                                        deviceId = deviceId
                                                    ) { remoteSessionStatus ->
                                                        when (remoteSessionStatus) {
                                                            // Session running: success is reported through
                                                            // MDMActionHelper with an empty message, then the
                                                            // session is opened with the response that carried
                                                            // the token.
                                                            MDMRCSessionStatus.STARTED_AND_INPROGRESS -> {
                                                                MDMActionHelper
                                                                    .handleSuccessResponse(
                                                                        context = context,
                                                                        tagName = className,
                                                                        mdmAction = action,
                                                                        dialog = actionDialog,
                                                                        actionStatusListener = actionStatusListener,
                                                                        apiResponse = SuccessResponse(
                                                                            actualMessage = ""
                                                                        )
                                                                    )

                                                                // loadRemoteSession receives the whole response
                                                                // object, not only the token.
                                                                MDMCloudRdsController.loadRemoteSession(
                                                                    context = context,
                                                                    sessionData = successResponse
                                                                )
                                                            }

                                                            // Terminal statuses end the attempt: the dialog
                                                            // shows FAILED with the localized status name, and
                                                            // the listener is told of the failure.
                                                            MDMRCSessionStatus.FAILED,
                                                            MDMRCSessionStatus.FAILED_VIEWER_INACTIVE,
                                                            MDMRCSessionStatus.FETCH_FAILED,
                                                            MDMRCSessionStatus.STOPPED_USER_REJECTED
                                                            -> {
                                                                LogMaster.info(
                                                                    actionName, "Session Failed as " +
                                                                            "${
                                                                                getLocalString(
                                                                                    context,
                                                                                    remoteSessionStatus.statusName
                                                                                )
                                                                            }"
                                                                )

                                                                // Failure haptic, type 2, is played on the dialog's
                                                                // root view, since the dialog is open here.
                                                                HapticFeedbackUtils.performHaptic(
                                                                    view = actionDialog.rootView,
                                                                    type = 2
                                                                )

                                                                // The localized status name is used three times in
                                                                // this branch: in the log, in the dialog status and
                                                                // in the error sent to the listener.
                                                                actionDialog.showStatus(
                                                                    ActionStatus.FAILED,
                                                                    getLocalString(
                                                                        context,
                                                                        remoteSessionStatus.statusName
                                                                    )
                                                                )

                                                                // The delayed status handling runs after the FAILED
                                                                // status is set, so it acts on the failed state.
                                                                MDMActionHelper
                                                                    .delayAndShowActionStatus(
                                                                        actionDialog
                                                                    )

                                                                // No server error exists for this path, so a local
                                                                // ErrorModel is built with HTTP status 400 and the
                                                                // localized status name.
                                                                actionStatusListener?.onActionFailed(
                                                                    action = action,
                                                                    errorModel = ErrorModel(
                                                                        httpError = HttpError(
                                                                            400,
                                                                            getLocalString(
                                                                                context,
                                                                                remoteSessionStatus.statusName
                                                                            )
                                                                        )
                                                                    )
                                                                )
                                                            }

                                                            else -> {
                                                                // Any status not listed above, including
                                                                // FAILED_DEVICE_NOT_REACHABLE, counts as not started
                                                                // yet and keeps the dialog loading.
                                                                LogMaster.info(
                                                                    actionName,
                                                                    "Session Yet to Start as the reason is ${
                                                                        getLocalString(
                                                                            context,
                                                                            remoteSessionStatus.statusName
                                                                        )
                                                                    }"
                                                                )

                                                                val message = getLocalString(
                                                                    context,
                                                                    remoteSessionStatus.statusName
                                                                )

                                                                // On iOS, the waiting-for-device and
                                                                // device-not-reachable statuses both show the iOS
                                                                // waiting text, matched by statusCode. Example:
                                                                // FAILED_DEVICE_NOT_REACHABLE on Android shows its
                                                                // own localized name, while on iOS it shows the iOS
                                                                // waiting text.
                                                                val locMsg = if (platformType == MDMEnumTypes.DevicePlatformType.IOS && (remoteSessionStatus.statusCode == MDMRCSessionStatus.CREATED_WAITING_FOR_DEVICE.statusCode ||
                                                                        remoteSessionStatus.statusCode == MDMRCSessionStatus.FAILED_DEVICE_NOT_REACHABLE.statusCode)
                                                                ) {
                                                                    getLocalString(
                                                                        context,
                                                                        MDMFWResHub.strings.mdm_rc_session_status_created_waiting_for_device_ios
                                                                    )
                                                                } else {
                                                                    message
                                                                }

                                                                // The dialog stays in LOADING but with the current
                                                                // status text, so the user sees progress while the
                                                                // sync continues.
                                                                actionDialog.showStatus(
                                                                    ActionStatus.LOADING, locMsg
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    )
                                }
                            },
                                { authErrorHandler ->
                                    LogMaster.info(
                                        className,
                                        "${action.name} additional auth failed. Error ${authErrorHandler.errorMsg}"
                                    )
                                    // Auth errors are reported against the dialog's root view, as
                                    // for the confirm-only actions.
                                    SecurityUiHelper
                                        .handleAuthError(
                                            authErrorHandler.errorMsg,
                                            actionDialog.rootView
                                        )
                                })
                        }
                        ?: run {
                            LogMaster.info(
                                className,
                                "${action.name} additional auth failed. Error local persistence instance is null"
                            )

                            val errorMsg =
                                context.getString(CommonSnackBarData.INTERNAL_ERROR.snackBarMessage)
                            // With no persistence helper, the internal-error text is shown and no
                            // session request starts.
                            SecurityUiHelper.handleAuthError(errorMsg, actionDialog.rootView)
                        }
                }

                // Final build carrying the positive button; this is the remote session dialog
                // returned.
                actionDialog = builder.build()
            }

            // These four actions return null here: this method builds no dialog and sends no
            // request for them.
            MDMSupportedActions.DELETE_GROUP -> {
                return null
            }

            MDMSupportedActions.DELETE_GROUP_MEMBER -> {
                return null
            }

            MDMSupportedActions.DELETE_USER -> {
                return null
            }

            MDMSupportedActions.CLEAR_APP_DATA -> {
                return null
            }

        }

        // Reached only by branches that did not return. Any action not matched by a branch also
        // arrives here, with the base dialog that has no positive button.
        return actionDialog
    }
}

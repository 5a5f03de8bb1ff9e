/*
 * Turns each remote device action into an icon and a button color, checks and reads the extra
 * input form some actions show in their confirmation dialog, sends the command, and reports the
 * result. checkIfAllFieldsAreFilled and getJSONObjectFromAdditionalView both look up widgets by id
 * in the same form view, and the JSON the second builds is what performAction takes as its body
 * string. performAction hands the send to sendActionCommand, whose listener calls lead to
 * handleSuccessResponse or handleFailureResponse. Both handlers end with delayAndShowActionStatus.
 * The one piece of state passed along is the CustomDialog, which moves from loading to success or
 * failed, then is cleared and dismissed.
 */
package com.calvodex.uem.mdmcore.inventory.actions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible

import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.deprovision.ProfileArrayAdapter
import com.calvodex.uem.mdmcore.tracker.MDMInvActionsTracker
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.actions.WIPE_REASON
import com.calvodex.uem.module.mdm.actions.WIPE_TYPE
import com.calvodex.uem.module.mdm.datamodels.deprovision.DeprovisionActionResponseModel
import com.calvodex.uem.module.mdm.repository.MDMActionsRepository
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.hapticfeedback.HapticFeedbackUtils
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * Has no fields, so calls share no state; every method works only on its parameters and the static
 * helpers it calls.
 */
object MDMActionHelper {

    /**
     * Several actions share a drawable: REMOTE_CONTROL and REMOTE_VIEW both use ic_remote_view,
     * and CLEAR_APP_DATA and DEPROVISION reuse ic_complete_wipe. Any action not listed falls to
     * the else branch and gets the scan icon, so a new enum value shows that icon until it is
     * given a branch.
     */
    fun MDMSupportedActions.actionIcon(): Int {
        return when (this) {
            MDMSupportedActions.SCAN -> {
                R.drawable.ic_scan
            }

            MDMSupportedActions.REMOTE_LOCK -> {
                R.drawable.ic_remote_lock
            }

            MDMSupportedActions.REMOTE_ALARM -> {
                R.drawable.ic_remote_alarm
            }

            MDMSupportedActions.CLEAR_PASSCODE -> {
                R.drawable.ic_clear_passcode
            }

            MDMSupportedActions.RESET_PASSCODE -> {
                R.drawable.ic_reset_passcode
            }

            MDMSupportedActions.SHUTDOWN -> {
                R.drawable.ic_shutdown
            }

            MDMSupportedActions.RESTART -> {
                R.drawable.ic_restart_device
            }

            MDMSupportedActions.REMOTE_CONTROL -> {
                R.drawable.ic_remote_view
            }

            MDMSupportedActions.REMOTE_VIEW -> {
                R.drawable.ic_remote_view
            }

            MDMSupportedActions.LOCATE_DEVICE -> {
                R.drawable.ic_locate_device
            }

            MDMSupportedActions.ENABLE_LOST_MODE -> {
                R.drawable.ic_lost_mode
            }

            MDMSupportedActions.DISABLE_LOST_MODE -> {
                R.drawable.ic_stop_lost_mode
            }

            MDMSupportedActions.PAUSE_KIOSK -> {
                R.drawable.ic_pause_kiosk
            }

            MDMSupportedActions.RESUME_KIOSK -> {
                R.drawable.ic_resume_kiosk
            }

            /*
            * TODO - Separate icons for each action
            * */
            MDMSupportedActions.CORPORATE_WIPE -> {
                R.drawable.ic_corporate_wipe
            }
            MDMSupportedActions.COMPLETE_WIPE -> {
                R.drawable.ic_complete_wipe
            }

            MDMSupportedActions.CLEAR_APP_DATA -> {
                R.drawable.ic_complete_wipe
            }

            MDMSupportedActions.DEPROVISION -> {
                R.drawable.ic_complete_wipe
            }

            else -> R.drawable.ic_scan
        }
    }


    /**
     * Returns a color resource id, not a resolved color. The eight actions listed get red and
     * every other action gets the primary color.
     */
    fun MDMSupportedActions.actionBtnColor(): Int {
        return when (this) {
            MDMSupportedActions.CLEAR_PASSCODE,
            MDMSupportedActions.RESET_PASSCODE,
            MDMSupportedActions.SHUTDOWN,
            MDMSupportedActions.RESTART,
            MDMSupportedActions.DISABLE_LOST_MODE,
            MDMSupportedActions.CORPORATE_WIPE,
            MDMSupportedActions.COMPLETE_WIPE,
            MDMSupportedActions.DEPROVISION -> com.calvodex.uem.uisdk.R.color.red

            else -> com.calvodex.uem.uisdk.R.color.color_primary
        }
    }

    /**
     * className is used only as the log tag in the handlers. Params and headers are always empty
     * maps here, so anything the request needs beyond the device id travels in jsonBodyString. For
     * DEPROVISION, sendActionCommand does not forward deviceId at all, so the device ids must
     * already be inside the body.
     */
    fun performAction(
        dialog: CustomDialog,
        deviceId: String,
        className: String,
        action: MDMSupportedActions,
        actionStatusListener: ActionStatusListener?,
        context: Context,
        jsonBodyString: String
    ) {
        // Loading is set before the send because the permission branch of sendActionCommand calls
        // onFailure synchronously, so the failure status can replace loading before this call
        // returns.
        dialog.showStatus(ActionStatus.LOADING)
        sendActionCommand(
            action,
            deviceId,
            mapOf(),
            mapOf(),
            object : ApiResponseListener {
                override fun onSuccess(apiResponse: SuccessResponse) {
                    handleSuccessResponse(
                        context,
                        className,
                        action,
                        dialog,
                        actionStatusListener,
                        apiResponse
                    )
                }

                override fun onFailure(errorModel: ErrorModel) {
                    handleFailureResponse(
                        className, action,
                        context, dialog,
                        actionStatusListener, errorModel
                    )
                }
            },
            jsonBodyString,
            context
        )
    }

    /**
     * Two paths. When the write permission check passes, a coroutine is started on the main
     * dispatcher: DEPROVISION goes to performDeprovision and every other action goes to
     * postMDMAction with the device id. When the check fails, no request is made, and the listener
     * gets an ErrorModel built here with the permission-denied text and UNAUTHORISED_ACCESS_ERROR.
     */
    fun sendActionCommand(
        mdmAction: MDMSupportedActions, deviceId: String,
        params: Map<String, String>, headers: Map<String, String>,
        apiResponseListener: ApiResponseListener, jsonBodyString: String, context: Context
    ) {
        // The permission is read through a function each time, so a change in it applies from the
        // next send onward.
        if (MDMCoreBuilder.hasMDMInvWritePermission.invoke()) {
            CoroutineScope(Dispatchers.Main).launch {
                if (mdmAction == MDMSupportedActions.DEPROVISION) {
                    MDMActionsRepository.performDeprovision(
                        params, headers,
                        object : APIResponseParser<DeprovisionActionResponseModel> {
                            // The deprovision result is flattened to a SuccessResponse whose
                            // actualMessage is only successList's toString. handleSuccessResponse
                            // later passes that string to onActionSuccess, and the other fields of
                            // the response go no further.
                            override fun onSuccess(response: DeprovisionActionResponseModel) {
                                apiResponseListener.onSuccess(
                                    SuccessResponse(
                                        actualMessage = response.successList.toString()
                                    )
                                )
                            }

                            // Failures pass through unchanged, so the caller sees the repository's
                            // ErrorModel as is.
                            override fun onFailure(errorModel: ErrorModel) {
                                apiResponseListener.onFailure(
                                    errorModel
                                )
                            }
                        },
                        jsonBodyString
                    )
                } else {
                    // The caller's listener is handed straight to the repository, so no adapting
                    // happens on this path.
                    MDMActionsRepository.postMDMAction(
                        mdmAction,
                        deviceId,
                        params,
                        headers,
                        apiResponseListener,
                        jsonBodyString
                    )
                }
            }
        } else {
            // Built in the same ErrorModel shape as a server failure, so handleFailureResponse
            // logs, shows and tracks it like any other error.
            apiResponseListener.onFailure(
                ErrorModel(
                    httpError = HttpError(
                        statusCode = 329,
                        responseErrorMessage = context.getString(R.string.android_mdm_actions_permission_denied),

                        ), serverError = Enums.Error.UNAUTHORISED_ACCESS_ERROR
                )
            )
        }
    }

    /**
     * Order: log, haptic, SUCCESS status, scheduled dismissal, listener, tracker. The listener and
     * tracker run at once, about 1500 ms before the dialog actually closes, so a listener must not
     * count on the dialog being gone. tagName serves only as the log tag.
     */
    fun handleSuccessResponse(
        context: Context, tagName: String, mdmAction: MDMSupportedActions,
        dialog: CustomDialog,
        actionStatusListener: ActionStatusListener?, apiResponse: SuccessResponse,
    ) {
        LogMaster.info(tagName, "${mdmAction.name} action success")
        HapticFeedbackUtils.performHaptic(
            dialog.rootView,
            1
        )
        // The success text is the action's localized actionSuccessMsg, filled with a one-item list
        // holding the action's localized display name.
        dialog.showStatus(
            ActionStatus.SUCCESS,
            context.getLocalString(
                mdmAction.actionSuccessMsg,
                listOf(context.getLocalString(mdmAction.actionDisplayName))
            )
        )
        delayAndShowActionStatus(dialog)
        actionStatusListener?.onActionSuccess(mdmAction, apiResponse.actualMessage)
        MDMInvActionsTracker.monitorActionSuccess(mdmAction)
    }

    /**
     * Mirrors handleSuccessResponse step for step, but passes a different haptic value and a
     * FAILED status. The shown text comes from MDMCoreUtil.parseMDMErrorResponse, which is given
     * the server's actualError and the action's localized failure message.
     */
    fun handleFailureResponse(
        className: String,
        mdmAction: MDMSupportedActions, context: Context,
        dialog: CustomDialog,
        actionStatusListener: ActionStatusListener?, errorModel: ErrorModel,
    ) {
        LogMaster.info(
            className,
            "${mdmAction.name} action failed. Error - ${errorModel.serverError.actualError}"
        )
        HapticFeedbackUtils.performHaptic(
            dialog.rootView,
            2
        )
        dialog.showStatus(
            ActionStatus.FAILED,
            MDMCoreUtil.parseMDMErrorResponse(
                context,
                errorModel.serverError.actualError,
                context.getLocalString(
                    mdmAction.actionFailureMsg,
                    listOf(context.getLocalString(mdmAction.actionDisplayName))
                )
            )
        )
        delayAndShowActionStatus(dialog)
        actionStatusListener?.onActionFailed(mdmAction, errorModel)
        // Both keys are filled on every failure, including the permission failure built in
        // sendActionCommand, so the tracker always gets "Error" and "Actual_Error".
        val logHashMap = HashMap<String, String>()
        logHashMap["Error"] = errorModel.serverError.message
        logHashMap["Actual_Error"] = errorModel.serverError.actualError
        MDMInvActionsTracker.monitorActionFailed(mdmAction, logHashMap)
    }

    fun delayAndShowActionStatus(dialog: CustomDialog) {
        // The dismissal is posted to the main looper, which lets this be called from any thread.
        // The 1500 ms delay is what keeps the status visible before the dialog closes. A dialog
        // that has left by then (the screen rotated) is skipped.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!dialog.isAdded) return@postDelayed
            dialog.clearStatus()
            dialog.dismiss()
        }, 1500)
    }

    /**
     * Returns true only when the form for this action passes its rules. As a side effect it sets
     * or clears TextInputLayout errors, and for DEPROVISION it may show a snackbar, so the user
     * sees which field failed. Any action without a branch here returns false.
     */
    fun checkIfAllFieldsAreFilled(mdmAction: MDMSupportedActions, additionalView: View): Boolean {

        // Matching is by actionItemId rather than by enum identity, so any value that shares an id
        // with a listed action takes that branch.
        return when (mdmAction.actionItemId) {
            MDMSupportedActions.RESET_PASSCODE.actionItemId -> {
                val textFieldLayout: TextInputLayout = additionalView.findViewById(R.id.passcode)
                val textFieldEditText: TextInputEditText = additionalView.findViewById(R.id.passcodeInput)
                // The error is reset before the check so an old message goes away once the field
                // is filled. Only emptiness is tested here, so any non-empty passcode passes
                // whatever its length.
                textFieldLayout.isErrorEnabled = false
                textFieldLayout.error = null

                return when {
                    // A null text counts as filled. For example, text null makes isEmpty() not
                    // run, null == true is false, so the else branch returns true.
                    textFieldEditText.text?.isEmpty() == true -> {
                        textFieldLayout.error = textFieldLayout.context.getString(
                            R.string.mdm_settings_contact_us_form_validation_error
                        )

                        false
                    }

                    else -> {
                        textFieldLayout.error = null
                        true
                    }
                }
            }

            MDMSupportedActions.ENABLE_LOST_MODE.actionItemId -> {
                val textFieldLayout: TextInputLayout = additionalView.findViewById(R.id.message)
                val textFieldEditText: TextInputEditText = additionalView.findViewById(R.id.messageInput)

                val textFieldLayout2: TextInputLayout = additionalView.findViewById(R.id.ticketID)
                val textFieldEditText2: TextInputEditText = additionalView.findViewById(R.id.ticketIDInput)

                val textFieldLayout3: TextInputLayout = additionalView.findViewById(R.id.auditMessage)
                val textFieldEditText3: TextInputEditText = additionalView.findViewById(R.id.auditMessageInput)


                // Rules run in order: message, then ticket ID, then audit message. The first
                // failure sets only its own error and returns, so with both message and audit
                // message empty, only the message error appears on this call.
                return when {
                    textFieldEditText.text?.isEmpty() == true -> {
                        textFieldLayout.error = textFieldLayout.context.getString(
                            R.string.mdm_enable_lost_mode_confirmation_specify_ticket_reason
                        )

                        false
                    }

                    // The ticket ID is optional, but must be alphanumeric when given
                    textFieldEditText2.text?.isNotEmpty() == true &&
                            !MDMCoreUtil.checkIfStringIsAlphaNumeric(textFieldEditText2.text.toString()) -> {
                        textFieldLayout2.error = textFieldLayout2.context.getString(
                            R.string.android_mdm_settings_numeric_and_alphablets_mandate_error
                        )
                        false
                    }

                    // Unlike the ticket ID, the audit message is required.
                    textFieldEditText3.text?.isEmpty() == true -> {
                        textFieldLayout3.error = textFieldLayout3.context.getString(
                            R.string.mdm_settings_contact_us_form_validation_error
                        )

                        false
                    }

                    else -> {
                        // All three errors are cleared together only when every rule passes.
                        textFieldLayout.error = null
                        textFieldLayout2.error = null
                        textFieldLayout3.error = null
                        true
                    }
                }
            }

            // Only the message field is required here. getJSONObjectFromAdditionalView sends the
            // same field as audit_message.
            MDMSupportedActions.DISABLE_LOST_MODE.actionItemId -> {
                val textFieldLayout: TextInputLayout = additionalView.findViewById(R.id.message)
                val textFieldEditText: TextInputEditText = additionalView.findViewById(R.id.messageInput)

                return when {
                    textFieldEditText.text?.isEmpty() == true -> {
                        textFieldLayout.error = textFieldEditText.context.getString(
                            R.string.mdm_settings_contact_us_form_validation_error
                        )
                        false
                    }

                    else -> {
                        textFieldLayout.error = null
                        true
                    }
                }
            }

            // Only the reason is checked. The minutes field is not validated, and
            // getJSONObjectFromAdditionalView falls back to its default for text that is not a
            // usable number.
            MDMSupportedActions.PAUSE_KIOSK.actionItemId -> {
                val textFieldLayout: TextInputLayout = additionalView.findViewById(R.id.reasonLayout)
                val textFieldEditText: TextInputEditText = additionalView.findViewById(R.id.reason)

                return when {
                    textFieldEditText.text?.isEmpty() == true -> {
                        textFieldLayout.error = textFieldEditText.context.getString(
                            R.string.mdm_settings_contact_us_form_validation_error
                        )
                        false
                    }

                    else -> {
                        textFieldLayout.error = null
                        true
                    }
                }

            }

            // Rules run in order, and the first failure wins: the reason text is required, a
            // visible unlock PIN must be exactly 6 characters, return to service needs a selected
            // Wi-Fi profile, and a visible consent checkbox must be checked. The three field
            // errors are cleared up front so only the current failure shows.
            MDMSupportedActions.DEPROVISION.actionItemId -> {
                val deprovisionMsgLayoutBox: TextInputLayout = additionalView.findViewById(R.id.reasonBox)
                val deprovisionMsgEditText: TextInputEditText =
                    additionalView.findViewById(R.id.deprovisionMessageInput)

                val readInstructionsCheckBox: MaterialCheckBox =
                    additionalView.findViewById(R.id.consentCheckbox)

                val unLockPinTextLayout: TextInputLayout =
                    additionalView.findViewById(R.id.unLockPinTextLayout)
                val unLockPinTextInput: TextInputEditText =
                    additionalView.findViewById(R.id.unLockPinTextInput)

                val rtsView = additionalView.findViewById<View>(R.id.returnToService)

                // Return to service counts only when its view is visible and Yes is checked.
                // getJSONObjectFromAdditionalView tests the same state through the radio group's
                // checked id.
                val isReturnToServiceEnabled =
                    (rtsView.visibility == View.VISIBLE) && additionalView.findViewById<MaterialRadioButton>(R.id.rtsYes).isChecked

                val wifiProfileAutoComplete: AutoCompleteTextView =
                    additionalView.findViewById(R.id.wifiProfileAutoComplete)
                val rTSSelectProfile: TextInputLayout = additionalView.findViewById(R.id.rTSSelectProfile)

                deprovisionMsgLayoutBox.error = null
                unLockPinTextLayout.error = null
                rTSSelectProfile.error = null
                return when {
                    deprovisionMsgEditText.text?.isEmpty() == true -> {
                        deprovisionMsgLayoutBox.error = deprovisionMsgEditText.context.getString(
                            R.string.mdm_settings_contact_us_form_validation_error
                        )
                        false
                    }

                    // Worked cases: a hidden layout skips this rule. Empty text gives the
                    // required-field message, "1234" has length 4, not 6, so it gives the
                    // PIN-length message, and null text also gives the PIN-length message, since
                    // null != 6 holds but null == true does not.
                    unLockPinTextLayout.isVisible && unLockPinTextInput.text?.length != 6 -> {
                        if (unLockPinTextInput.text?.isEmpty() == true) {
                            unLockPinTextLayout.error = unLockPinTextInput.context.getString(
                                R.string.mdm_settings_contact_us_form_validation_error
                            )
                        } else {
                            unLockPinTextLayout.error = unLockPinTextInput.context.getString(
                                R.string.mdm_actions_deprovision_unlock_pin_check
                            )
                        }
                        false
                    }

                    // A selected position of -1 fails this rule. The body builder treats -1 the
                    // same way.
                    isReturnToServiceEnabled && (wifiProfileAutoComplete.adapter as ProfileArrayAdapter).getSelectedPosition() == -1 -> {
                        rTSSelectProfile.error = rTSSelectProfile.context.getString(
                            R.string.mdm_deprovision_select_any_wifi_profile
                        )
                        false
                    }

                    // A hidden checkbox is skipped. This failure is shown as a warning snackbar on
                    // the form view instead of a field error.
                    readInstructionsCheckBox.isVisible && !readInstructionsCheckBox.isChecked -> {
                        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                            additionalView,
                            readInstructionsCheckBox.context.getString(
                                R.string.mdm_actions_deprovision_read_check_box
                            ),
                            SnackBarType.WARNING
                        )
                        false
                    }

                    else -> {
                        deprovisionMsgLayoutBox.error = null
                        unLockPinTextLayout.error = null
                        true
                    }
                }
            }

            else -> false
        }

    }

    /**
     * Builds the request body from the form for seven actions: REMOTE_LOCK, RESET_PASSCODE,
     * COMPLETE_WIPE, ENABLE_LOST_MODE, DISABLE_LOST_MODE, PAUSE_KIOSK and DEPROVISION. Every other
     * action gets null. It does no validation and reads whatever the widgets hold, so
     * checkIfAllFieldsAreFilled is where rules live. deviceId is read only in the DEPROVISION
     * branch.
     */
    fun getJSONObjectFromAdditionalView(
        mdmAction: MDMSupportedActions,
        additionalView: View,
        deviceId: String? = null
    ): JSONObject? {
        var jsonBody: JSONObject? = JSONObject()
        when (mdmAction.actionItemId) {
            MDMSupportedActions.REMOTE_LOCK.actionItemId -> {
                val messageCtrl = additionalView.findViewById<TextInputEditText>(R.id.messageInput)
                val contactNoCtrl = additionalView.findViewById<TextInputEditText>(R.id.phoneNumberInput)

                jsonBody = JSONObject()
                // Optional fields are left out rather than sent empty. For example, message "Call
                // IT" with an empty phone gives {"lock_message":"Call IT"}.
                if (messageCtrl.text?.isNotEmpty() == true)
                    jsonBody.put(
                        "lock_message",
                        messageCtrl.text.toString()
                    )
                if (contactNoCtrl.text?.isNotEmpty() == true)
                    jsonBody.put(
                        "phone_number",
                        contactNoCtrl.text.toString()
                    )
            }

            MDMSupportedActions.RESET_PASSCODE.actionItemId -> {
                val sendPasscodeCheckBox: MaterialCheckBox =
                    additionalView.findViewById(R.id.sendPasscodeCheckBox)
                val passcodeTF = additionalView.findViewById<TextInputEditText>(R.id.passcodeInput)
                jsonBody = JSONObject()
                // The passcode is always put, even when empty. The emptiness rule for this action
                // sits in checkIfAllFieldsAreFilled.
                jsonBody.put("passcode", passcodeTF.text.toString())
                jsonBody.put(
                    "email_sent_to_user",
                    sendPasscodeCheckBox.isChecked
                )
            }

            MDMSupportedActions.COMPLETE_WIPE.actionItemId -> {
                jsonBody = JSONObject()
                val rgp = additionalView.findViewById<RadioGroup>(R.id.completeWipeRadioGrp)
                // When neither radio is checked, the checked id matches no branch, no key is added
                // and the body stays {}.
                when (rgp.checkedRadioButtonId) {
                    R.id.deviceBtnRadio -> {
                        jsonBody.put("wipe_sd_card", false)
                    }

                    R.id.deviceAndSdBtnRadio -> {
                        jsonBody.put("wipe_sd_card", true)
                    }
                }
            }

            // Lock message, ticket id and audit message are always sent, as "" when empty. Phone
            // and passcode are added only when non-empty. The email flag here is keyed
            // send_email_to_user, while RESET_PASSCODE uses email_sent_to_user.
            MDMSupportedActions.ENABLE_LOST_MODE.actionItemId -> {
                val contactNoCtrl = additionalView.findViewById<TextInputEditText>(R.id.contactNoInput)
                val messageCtrl = additionalView.findViewById<TextInputEditText>(R.id.messageInput)
                val ticketIDCtrl = additionalView.findViewById<TextInputEditText>(R.id.ticketIDInput)
                val auditMessageCtrl = additionalView.findViewById<TextInputEditText>(R.id.auditMessageInput)
                val passcodeTF = additionalView.findViewById<TextInputEditText>(R.id.passcode)
                val sendPasscodeCheckBox: MaterialCheckBox =
                    additionalView.findViewById(R.id.sendPasscodeCheckBox)
                jsonBody = JSONObject()
                jsonBody.put(
                    "lock_message",
                    messageCtrl.text.toString()
                )
                jsonBody.put("ticket_id", ticketIDCtrl.text.toString())
                jsonBody.put(
                    "audit_message",
                    auditMessageCtrl.text.toString()
                )
                if (contactNoCtrl.text?.isNotEmpty() == true)
                    jsonBody.put(
                        "phone_number",
                        contactNoCtrl.text.toString()
                    )
                if (passcodeTF.text?.isNotEmpty() == true)
                    jsonBody.put("passcode", passcodeTF.text.toString())
                jsonBody.put(
                    "send_email_to_user",
                    sendPasscodeCheckBox.isChecked
                )
            }

            MDMSupportedActions.DISABLE_LOST_MODE.actionItemId -> {
                val messageCtrl = additionalView.findViewById<TextInputEditText>(R.id.messageInput)
                jsonBody = JSONObject()
                jsonBody.put(
                    "audit_message",
                    messageCtrl.text.toString()
                )
            }

            MDMSupportedActions.PAUSE_KIOSK.actionItemId -> {

                val remarksCtrl: TextInputEditText = additionalView.findViewById(R.id.reason)
                val minsCtrl: EditText = additionalView.findViewById(R.id.timeText)
                val radioBtn: RadioButton = additionalView.findViewById(R.id.pauseRadioBtn1)
                jsonBody = JSONObject()
                // The reason field goes out under the key "remarks" and is left out when empty.
                if (remarksCtrl.text?.isNotEmpty() == true)
                    jsonBody.put(
                        "remarks",
                        remarksCtrl.text.toString()
                    )
                // Worked values: "5" gives 5 * 1000 * 60 = 300000 ms, and blank text gives the
                // default 120000 ms. Text that is not a whole number, or a count too large to
                // convert to milliseconds, also gives the default.
                val minsText = minsCtrl.text.toString()
                // -1 keeps kiosk paused indefinitely; otherwise minutes in milliseconds (default 2)
                val mins = if (radioBtn.isChecked)
                    -1L
                else
                    (minsText.toLongOrNull()
                        ?.takeIf { it in Long.MIN_VALUE / 60000..Long.MAX_VALUE / 60000 } ?: 2L) * 1000 * 60

                // re_enter_time is a Long, either -1 or a count of milliseconds.
                jsonBody.put("re_enter_time", mins)
            }

            // The keys depend on the wipe type and on return to service. Example: complete wipe,
            // return to service hidden, SD group visible with Yes checked gives wipe_type,
            // wipe_sd_card false, wipe_reason, device_ids [deviceId] and other_reason. With return
            // to service shown and Yes checked, plus a profile selected, only collection_id and
            // reason are sent.
            MDMSupportedActions.DEPROVISION.actionItemId -> {


                jsonBody = JSONObject()

                val typeRGP: RadioGroup = additionalView.findViewById(R.id.deprovisionTypes)

                val inStockRB: MaterialRadioButton = additionalView.findViewById(R.id.inStock)
                val repairRB: MaterialRadioButton = additionalView.findViewById(R.id.repair)

                val deprovisionMsgEditText: TextInputEditText =
                    additionalView.findViewById(R.id.deprovisionMessageInput)
                val retainSDRadioGrp: RadioGroup = additionalView.findViewById(R.id.retainSDRadioGrp)
                val retainMDMRadioGrp: RadioGroup = additionalView.findViewById(R.id.retainMDMRadioGrp)
                val retainESimRadioGrp: RadioGroup = additionalView.findViewById(R.id.retainESimRadioGrp)

                val unLockPinTextLayout: TextInputLayout =
                    additionalView.findViewById(R.id.unLockPinTextLayout)
                val unLockPinTextInput: TextInputEditText =
                    additionalView.findViewById(R.id.unLockPinTextInput)

                val rtsView: TextView = additionalView.findViewById(R.id.returnToService)
                val rtsRadioGrp = additionalView.findViewById<RadioGroup>(R.id.rtsRadioGrp)

                val wifiProfileAutoComplete = additionalView.findViewById<AutoCompleteTextView>(
                    R.id.wifiProfileAutoComplete
                )
                // The safe cast leaves profileArrayAdapter null when the adapter is of another
                // type. Then the -1 test is false, item is null, and collection_id is put with a
                // null value, which Android's JSONObject treats as removing the key.
                val profileArrayAdapter = wifiProfileAutoComplete.adapter as? ProfileArrayAdapter
                when (typeRGP.checkedRadioButtonId) {
                    R.id.completeWipe -> {
                        // With return to service on, wipe_type is not sent. If no profile is
                        // selected, a short toast is shown and no collection_id is added, but the
                        // body is still returned.
                        if (rtsView.visibility == View.VISIBLE && rtsRadioGrp.checkedRadioButtonId == R.id.rtsYes) {
                            if (profileArrayAdapter?.getSelectedPosition() == -1) {
                                Toast.makeText(
                                    rtsView.context,
                                    rtsView.context.getString(com.calvodex.uem.uisdk.R.string.error_internal_error),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                val item =
                                    profileArrayAdapter?.getItem(profileArrayAdapter.getSelectedPosition())
                                jsonBody.put(
                                    "collection_id",
                                    item?.collectionId
                                )
                            }
                        } else
                            jsonBody.put(
                                "wipe_type",
                                WIPE_TYPE.COMPLETE_WIPE.id
                            )
                        // Only the first visible group among SD, MDM and eSIM adds a key, and the
                        // unlock PIN is read only when none of them is visible. For SD, Yes means
                        // keep the card, so wipe_sd_card is true for any other checked id,
                        // including none checked (-1).
                        if (retainSDRadioGrp.isVisible) {
                            val isSDCardWiped =
                                retainSDRadioGrp.checkedRadioButtonId != R.id.retainSDYes
                            jsonBody.put("wipe_sd_card", isSDCardWiped)
                        } else if (retainMDMRadioGrp.isVisible) {
                            // true only when Yes is checked. No selection sends false.
                            val isMdmRetained =
                                retainMDMRadioGrp.checkedRadioButtonId == R.id.retainMDMYes
                            jsonBody.put(
                                "wipe_but_retain_mdm",
                                isMdmRetained
                            )
                        } else if (retainESimRadioGrp.isVisible) {
                            val isESimSelected =
                                retainESimRadioGrp.checkedRadioButtonId == R.id.retainESimYes
                            jsonBody.put(
                                "wipe_but_retain_esim",
                                isESimSelected
                            )
                        } else {
                            // The PIN is sent as typed. Its 6-character rule lives in
                            // checkIfAllFieldsAreFilled.
                            if (unLockPinTextLayout.visibility == View.VISIBLE)
                                jsonBody.put(
                                    "wipe_lock_pin",
                                    unLockPinTextInput.text.toString()
                                )
                        }
                    }

                    // Corporate wipe sends only wipe_type from this block; the retain groups, PIN
                    // and profile are not read. When neither type is checked, no wipe_type key is
                    // added.
                    R.id.corporateWipe -> {
                        jsonBody.put("wipe_type", WIPE_TYPE.CORPORATE_WIPE.id)

                    }
                }
                // Outside return to service, the reason is chosen in priority order in stock, then
                // repair, then retire, so retire is used when neither of the first two is checked.
                // device_ids is a one-element array holding deviceId.
                if (!(rtsView.visibility == View.VISIBLE && rtsRadioGrp.checkedRadioButtonId == R.id.rtsYes)) {
                    jsonBody.put(
                        "wipe_reason",
                        when {
                            inStockRB.isChecked -> WIPE_REASON.IN_STOCK.id
                            repairRB.isChecked -> WIPE_REASON.REPAIR.id
                            else -> WIPE_REASON.RETIRE.id
                        }
                    )
                    jsonBody.put("device_ids", JSONArray(arrayOf(deviceId)))
                }
                // The message text is always sent: under "reason" in return-to-service mode,
                // otherwise under "other_reason".
                val key: String =
                    if (rtsView.visibility == View.VISIBLE && rtsRadioGrp.checkedRadioButtonId == R.id.rtsYes)
                        "reason"
                    else "other_reason"
                jsonBody.put(key, deprovisionMsgEditText.text.toString())
            }

            else -> jsonBody = null
        }
        // null here means only that the action has no branch above.
        return jsonBody
    }

}

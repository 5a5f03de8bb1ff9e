/*
 * Builds the confirmation dialog for deprovisioning one device, then sends either a deprovision or
 * a return-to-service command once the user confirms. The dialog is returned at once while wipe
 * options are fetched on an IO coroutine. The reply decides which wipe modes, reason choices and
 * retain options appear, and UI updates are posted back to the main dispatcher. The local
 * variables isCompleteWipeEnabled, dialog and profileArrayAdapter are captured and shared by every
 * listener inside getDeprovisionCustomDialog. On confirmation the user is authenticated first, and
 * the result handlers show status on the dialog, report to the tracker and notify the optional
 * ActionStatusListener.
 */
package com.calvodex.uem.mdmcore.inventory.actions.deprovision

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.MDMActionHelper
import com.calvodex.uem.mdmcore.tracker.MDMInvActionsTracker
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.deprovision.WipeOptionsModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileListModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileWithVersionDetailModel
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

/**
 * Singleton holding the dialog factory and its command and result helpers; its only state is the
 * log tag below.
 */
object DeprovisionCustomDialog {

    /**
     * Tag passed to LogMaster for this object's own log lines; some calls below use the literal
     * tags "MDM", "AUTHENTICATION" or "MDM_Action" instead.
     */
    private val className = "DeprovisionCustomDialog"

    /**
     * context inflates the layout and loads strings, activity is used for authentication and the
     * Wi-Fi profile adapter, and platformType limits return-to-service to iOS devices. The dialog
     * is usable before the wipe-options request completes; its controls are filled in later by the
     * callbacks.
     */
    fun getDeprovisionCustomDialog(
        context: Context,
        activity: Activity,
        deviceId: String,
        platformType: MDMEnumTypes.DevicePlatformType,
        actionStatusListener: ActionStatusListener?
    ): CustomDialog {

        LogMaster.info(className, "${MDMSupportedActions.DEPROVISION.actionName} action initiated.")

        // Inflated with no parent because the builder attaches it through addAdditionalViews;
        // every findViewById below searches this view, not the dialog.
        val extraLayout =
            LayoutInflater.from(context).inflate(R.layout.deprovision_extra_layout, null)

        val dialogBuilder = CustomDialog.Builder().setTitle(context.getString(R.string.mdm_action_deprovision_title))
            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_complete_wipe_colored))
            .setNegativeButton(context.getString(R.string.mdm_common_cancel), null)
        // The first build gives dialog a value at once so the failure callback can refer to it.
        // Because dialog is a var captured by the lambdas, later reads see whatever instance it
        // holds at that moment, including the rebuild further down.
        dialogBuilder.addAdditionalViews(extraLayout)
        var dialog = dialogBuilder.build()

        // Stays false until wipe options succeed. It needs both the server flag and the admin
        // permission, and confirmation reads it to choose between complete and corporate wipe.
        var isCompleteWipeEnabled = false

        // The two shimmers cover the reason and wipe-type areas while loading; success calls
        // hideShimmer, failure calls stopShimmer and dismisses the dialog.
        val reasonTypesShimmer = extraLayout.findViewById<ShimmerFrameLayout>(R.id.reasonTypesShimmer)
        val deprovisionTypesShimmer = extraLayout.findViewById<ShimmerFrameLayout>(R.id.deprovisionTypesShimmer)

        val completeWipe = extraLayout.findViewById<MaterialRadioButton>(R.id.completeWipe)
        val corporateWipe = extraLayout.findViewById<MaterialRadioButton>(R.id.corporateWipe)
        val retainMDM = extraLayout.findViewById<TextView>(R.id.retainMDM)
        val retainMDMRadioGrp = extraLayout.findViewById<RadioGroup>(R.id.retainMDMRadioGrp)
        val retainSDCard = extraLayout.findViewById<TextView>(R.id.retainSDCard)
        val retainSDRadioGrp = extraLayout.findViewById<RadioGroup>(R.id.retainSDRadioGrp)
        val retainESim = extraLayout.findViewById<TextView>(R.id.retainESim)
        val retainESimToolTip =
            extraLayout.findViewById<ImageView>(R.id.retainESimToolTip)
        val retainESimRadioGrp = extraLayout.findViewById<RadioGroup>(R.id.retainESimRadioGrp)

        val retainMDMToolTip = extraLayout.findViewById<ImageView>(R.id.retainMDMToolTip)
        val unLockPin = extraLayout.findViewById<TextView>(R.id.unLockPin)
        val unLockPinToolTip = extraLayout.findViewById<ImageView>(R.id.unLockPinToolTip)
        val unLockPinTextLayout = extraLayout.findViewById<TextInputLayout>(R.id.unLockPinTextLayout)

        val inStock = extraLayout.findViewById<MaterialRadioButton>(R.id.inStock)
        val repair = extraLayout.findViewById<MaterialRadioButton>(R.id.repair)
        val retire = extraLayout.findViewById<MaterialRadioButton>(R.id.retire)

        val consentCheckbox = extraLayout.findViewById<MaterialCheckBox>(R.id.consentCheckbox)

        val moveDevicesTo = extraLayout.findViewById<TextView>(R.id.moveDevicesTo)

        val returnToService = extraLayout.findViewById<TextView>(R.id.returnToService)
        val rtsRadioGrp = extraLayout.findViewById<RadioGroup>(R.id.rtsRadioGrp)
        val returnToServiceToolTip =
            extraLayout.findViewById<ImageView>(R.id.returnToServiceToolTip)
        val rTSWifiProfiles = extraLayout.findViewById<TextView>(R.id.rTSWifiProfiles)
        val rTSWifiNote = extraLayout.findViewById<TextView>(R.id.rTSWifiNote)
        val rTSWifiProfilesToolTip =
            extraLayout.findViewById<ImageView>(R.id.rTSWifiProfilesToolTip)

        val rTSSelectProfile = extraLayout.findViewById<TextInputLayout>(R.id.rTSSelectProfile)
        val wifiProfileAutoComplete =
            extraLayout.findViewById<AutoCompleteTextView>(R.id.wifiProfileAutoComplete)

        val inStockToolTip = extraLayout.findViewById<ImageView>(R.id.inStockToolTip)
        val repairToolTip = extraLayout.findViewById<ImageView>(R.id.repairToolTip)
        val retireToolTip = extraLayout.findViewById<ImageView>(R.id.retireToolTip)

        // Group the radio buttons
        val radioGroup = listOf(inStock, repair, retire)

        // Set a listener on each radio button to handle changes
        radioGroup.forEach { radioButton ->
            radioButton.setOnClickListener {
                // The three reason buttons are kept mutually exclusive by hand: clicking one
                // unchecks the other two, so clicking repair clears inStock and retire.
                radioGroup.forEach { rb -> if (rb != radioButton) rb.isChecked = false }
            }
        }

        // A tap on a tooltip icon acts as a long click
        listOf(inStockToolTip, repairToolTip, retireToolTip, retainESimToolTip, retainMDMToolTip, unLockPinToolTip, returnToServiceToolTip, rTSWifiProfilesToolTip).forEach { toolTip ->
            toolTip.setOnClickListener { toolTip.performLongClick() }
        }

        // Return to Service views visibility logic
        val rtsOptionsListener = RadioGroup.OnCheckedChangeListener{ group, checkedId ->
            val rtsOptions: Boolean = rtsRadioGrp.checkedRadioButtonId == R.id.rtsYes
            // Checking rtsYes shows the Wi-Fi profile label, tooltip, note and selector, and hides
            // the "move devices to" label and the reason area. Any other checked id reverses all
            // six, so only one of the two sections shows at a time.
            rTSWifiProfiles.visibility = if (rtsOptions) View.VISIBLE else View.GONE
            rTSWifiProfilesToolTip.visibility = if (rtsOptions) View.VISIBLE else View.GONE
            rTSWifiNote.visibility = if (rtsOptions) View.VISIBLE else View.GONE
            rTSSelectProfile.visibility = if (rtsOptions) View.VISIBLE else View.GONE
            moveDevicesTo.visibility = if (rtsOptions) View.GONE else View.VISIBLE
            reasonTypesShimmer.visibility = if (rtsOptions) View.GONE else View.VISIBLE
        }

        // This also fires on programmatic changes, so the corporate-wipe handler forcing rtsNo
        // restores the reason section without extra code.
        rtsRadioGrp.setOnCheckedChangeListener(rtsOptionsListener)

        // WIFI Profiles Auto-complete adapter
        var profileArrayAdapter: ProfileArrayAdapter? = null

        // The request runs on Dispatchers.IO. Control enabling and shimmer changes in the success
        // path are wrapped in Dispatchers.Main launches.
        CoroutineScope(Dispatchers.IO).launch {
            // Options are requested for a one-element list holding this device's id.
            MDMActionsRepository.getWipeOptionsForDeprovision((listOf(deviceId)), apiResponseParser = object : APIResponseParser<WipeOptionsModel> {
                override fun onSuccess(response: WipeOptionsModel) {
                    LogMaster.info("MDM", "WIPE_OPTIONS_API_SUCCESS")
                    // Both conditions must hold. With the server flag true but the permission
                    // false, the value stays false, completeWipe is never enabled here, and
                    // confirmation sends a corporate wipe.
                    isCompleteWipeEnabled =
                        response.is_complete_wipe_enabled && MDMCoreBuilder.hasMDMDeprovisionAdminPermission.invoke() as Boolean
                    // Set only for iOS when the server allows it. It is a var because a failed or
                    // empty profile fetch switches it off later.
                    var isReturnToServiceEnabled =
                        platformType == MDMEnumTypes.DevicePlatformType.IOS && response.is_return_to_service_enabled

                    // On each completeWipe click the consent box reappears unchecked, so consent
                    // must be given again, and inStock and repair are re-enabled after the
                    // corporate path may have disabled them. Return-to-service rows appear only
                    // while isReturnToServiceEnabled is still true.
                    completeWipe.setOnClickListener {
                        consentCheckbox.visibility = View.VISIBLE
                        consentCheckbox.isChecked = false
                        inStock.isEnabled = true
                        repair.isEnabled = true
                        if (isReturnToServiceEnabled) {
                            returnToService.visibility = View.VISIBLE
                            returnToServiceToolTip.visibility = View.VISIBLE
                            rtsRadioGrp.visibility = View.VISIBLE
                        }
                        // Only the first true option in the order eSIM, MDM, SD card, lock PIN
                        // gets a row. If both wipe_but_retain_esim and wipe_sd_card are true, only
                        // the eSIM row is shown.
                        if (response.show_wipe_options.wipe_but_retain_esim) {
                            retainESim.visibility = View.VISIBLE
                            retainESimToolTip.visibility = View.VISIBLE
                            retainESimToolTip.setOnClickListener {
                                retainESimToolTip.performLongClick()
                            }
                            retainESimRadioGrp.visibility = View.VISIBLE
                        } else if (response.show_wipe_options.wipe_but_retain_mdm) {
                            retainMDM.visibility = View.VISIBLE
                            retainMDMToolTip.visibility = View.VISIBLE
                            retainMDMToolTip.setOnClickListener {
                                retainMDMToolTip.performLongClick()
                            }
                            retainMDMRadioGrp.visibility = View.VISIBLE
                        } else if (response.show_wipe_options.wipe_sd_card) {
                            retainSDCard.visibility = View.VISIBLE
                            retainSDRadioGrp.visibility = View.VISIBLE
                        } else if (response.show_wipe_options.wipe_lock_pin) {
                            unLockPin.visibility = View.VISIBLE
                            unLockPinToolTip.visibility = View.VISIBLE
                            unLockPinToolTip.setOnClickListener {
                                unLockPinToolTip.performLongClick()
                            }
                            unLockPinTextLayout.visibility = View.VISIBLE
                        }
                    }
                    // Corporate wipe hides consent and every return-to-service view and forces
                    // rtsNo. That triggers rtsOptionsListener, so the confirm step later computes
                    // the return-to-service flag as false.
                    corporateWipe.setOnClickListener {
                        consentCheckbox.visibility = View.GONE
                        returnToService.visibility = View.GONE
                        returnToServiceToolTip.visibility = View.GONE
                        rtsRadioGrp.visibility = View.GONE
                        extraLayout.findViewById<RadioButton>(R.id.rtsNo).isChecked = true
                        rTSWifiProfiles.visibility = View.GONE
                        rTSWifiProfilesToolTip.visibility = View.GONE
                        rTSWifiNote.visibility = View.GONE
                        rTSSelectProfile.visibility = View.GONE
                        // With one or more personal devices, inStock and repair are disabled and
                        // retire is checked. With a count of 0, inStock is enabled and checked and
                        // repair is enabled. A count of 2 gives retire checked and inStock
                        // unchecked.
                        val hasPersonalDevices = response.personal_devices_count.toLong() >= 1
                        inStock.isEnabled = !hasPersonalDevices
                        inStock.isChecked = !hasPersonalDevices
                        repair.isEnabled = !hasPersonalDevices
                        retire.isChecked = hasPersonalDevices
                        // This hides the one retain row the complete-wipe handler would have
                        // shown, chosen by the same eSIM, MDM, SD card, lock PIN precedence.
                        if (response.show_wipe_options.wipe_but_retain_esim) {
                            retainESim.visibility = View.GONE
                            retainESimRadioGrp.visibility = View.GONE
                        } else if (response.show_wipe_options.wipe_but_retain_mdm) {
                            retainMDM.visibility = View.GONE
                            retainMDMRadioGrp.visibility = View.GONE
                        } else if (response.show_wipe_options.wipe_sd_card) {
                            retainSDCard.visibility = View.GONE
                            retainSDRadioGrp.visibility = View.GONE
                        } else if (response.show_wipe_options.wipe_lock_pin) {
                            unLockPin.visibility = View.GONE
                            unLockPinTextLayout.visibility = View.GONE
                        }
                    }
                    // With return-to-service on, the reason defaults, completeWipe enabling and
                    // shimmer hiding wait until the Wi-Fi profile reply arrives. Otherwise they
                    // run at once.
                    if (isReturnToServiceEnabled) {
                       getWifiProfiles { responsePair ->
                           CoroutineScope(Dispatchers.Main).launch {
                               // Success needs both the flag and a non-null list; an empty list
                               // still builds an adapter. Picking an item records its position in
                               // the adapter.
                               if (responsePair.second && responsePair.first != null) {
                                   profileArrayAdapter = ProfileArrayAdapter(
                                       activity,
                                       responsePair.first!!
                                   )
                                   wifiProfileAutoComplete.setAdapter(profileArrayAdapter)
                                   wifiProfileAutoComplete.setOnItemClickListener { _, _, selectedItemPosition, _ ->
                                       profileArrayAdapter?.setSelectedPosition(selectedItemPosition)
                                   }
                               } else {
                                   // Turning the flag off here makes later completeWipe clicks
                                   // skip the return-to-service rows, and hides any rows already
                                   // shown.
                                   isReturnToServiceEnabled = false
                                   returnToService.visibility = View.GONE
                                   returnToServiceToolTip.visibility = View.GONE
                                   rtsRadioGrp.visibility = View.GONE
                               }
                               // Same personal-device defaults as the corporate handler, so the
                               // reasons start in a consistent state before the user picks a wipe
                               // type.
                               val hasPersonalDevices = response.personal_devices_count.toLong() >= 1
                               inStock.isEnabled = !hasPersonalDevices
                               inStock.isChecked = !hasPersonalDevices
                               repair.isEnabled = !hasPersonalDevices
                               retire.isChecked = hasPersonalDevices
                               // Nothing in this function disables completeWipe; it is only
                               // enabled, and only when the combined server-and-permission flag is
                               // true.
                               if (isCompleteWipeEnabled) {
                                   completeWipe.isEnabled = true
                               }
                               // hideShimmer reveals the loaded content. The failure path uses
                               // stopShimmer because it dismisses the dialog anyway.
                               reasonTypesShimmer.hideShimmer()
                               deprovisionTypesShimmer.hideShimmer()
                           }
                       }
                    } else {
                        // Without return-to-service there is nothing else to wait for, so the
                        // defaults are applied on the main dispatcher right away.
                        CoroutineScope(Dispatchers.Main).launch {
                            val hasPersonalDevices = response.personal_devices_count.toLong() >= 1
                            inStock.isEnabled = !hasPersonalDevices
                            inStock.isChecked = !hasPersonalDevices
                            repair.isEnabled = !hasPersonalDevices
                            retire.isChecked = hasPersonalDevices
                            if (isCompleteWipeEnabled) {
                                completeWipe.isEnabled = true
                            }
                            reasonTypesShimmer.hideShimmer()
                            deprovisionTypesShimmer.hideShimmer()
                        }
                    }
                }
                // A failed options request ends the flow: the dialog is dismissed and the listener
                // gets DEPROVISION with the error model. There is no retry.
                override fun onFailure(errorModel: ErrorModel) {
                    LogMaster.debug("MDM", "WIPE_OPTIONS_API_FAILURE")
                    CoroutineScope(Dispatchers.Main).launch {
                        reasonTypesShimmer.stopShimmer()
                        deprovisionTypesShimmer.stopShimmer()
                        dialog.dismiss()
                        actionStatusListener?.onActionFailed(MDMSupportedActions.DEPROVISION, errorModel)
                    }
                }
            })
        }

        // The confirm label is resolved through getLocalString from the MDM resource hub, unlike
        // the title and cancel labels, which use context.getString.
        val mdmNotifyPositiveBtnText = getLocalString(context, MDMFWResHub.strings.mdm_wipe_action_dialog_positiveBtn)

        // The same builder, now with a positive button, is built again, and this second dialog is
        // the one returned and seen by the callbacks.
        dialog = dialogBuilder
            .setPositiveButton(mdmNotifyPositiveBtnText) {
                // When the field check fails, the click does nothing further: no JSON is built, no
                // authentication runs and no command is sent.
                if (MDMActionHelper.checkIfAllFieldsAreFilled(MDMSupportedActions.DEPROVISION, extraLayout)) {
                    // The body is built before authentication, so it captures the selections as
                    // they were when the button was pressed.
                    val jsonObject = MDMActionHelper.getJSONObjectFromAdditionalView(MDMSupportedActions.DEPROVISION, extraLayout, deviceId)
                    val persistenceHelper = MDMCoreBuilder.localPersistenceHelper
                    if (persistenceHelper != null) {
                        // The three trailing lambdas are, in order, the hook that starts the
                        // app-lock activity, the success path that sends the command, and the
                        // error path that shows the auth message inside the layout.
                        AuthManager.authenticateUser(activity, persistenceHelper, MDMCoreBuilder.isDemo, MDMSupportedActions.DEPROVISION.isAdditionalAuthRequired, MDMCoreBuilder.isAppLockConfigured.invoke() as Boolean, {
                            MDMCoreBuilder.startAppLockActivity?.invoke(activity)
                        }, {
                            dialog.showStatus(ActionStatus.LOADING)
                            // Complete wipe is logged only when it was allowed and its radio is
                            // checked; every other case, including a checked but disabled option,
                            // counts as corporate wipe.
                            if (isCompleteWipeEnabled && completeWipe.isChecked) {
                                LogMaster.debug("AUTHENTICATION", "MDM_DEVICE_COMPLETE_WIPE_ADD_AUTH_SUCCESS")
                                LogMaster.info("MDM", "COMPLETE_WIPE_ACTION_CONFIRMED")
                            } else  {
                                LogMaster.debug("AUTHENTICATION", "MDM_DEVICE_CORPORATE_WIPE_ADD_AUTH_SUCCESS")
                                LogMaster.info("MDM", "CORPORATE_WIPE_ACTION_CONFIRMED")
                            }
                            // Return-to-service is sent only when its row is visible and rtsYes is
                            // checked. After a corporate-wipe click the row is hidden, so an
                            // earlier rtsYes choice is ignored and DEPROVISION is sent.
                            sendActionCommand(context, isCompleteWipeEnabled && completeWipe.isChecked, returnToService.visibility == View.VISIBLE && rtsRadioGrp.checkedRadioButtonId == R.id.rtsYes, deviceId, dialog, jsonObject.toString(), actionStatusListener)
                        }, { authErrorHandler ->
                            LogMaster.info(className, "${MDMSupportedActions.DEPROVISION.actionName} additional auth failed. Error ${authErrorHandler.errorMsg}")
                            SecurityUiHelper.handleAuthError(authErrorHandler.errorMsg, extraLayout)
                        })
                    } else {
                        // Without a persistence helper authentication cannot start, so an
                        // internal-error message is shown in the layout and no command is sent.
                        LogMaster.info(className, "${MDMSupportedActions.DEPROVISION.actionName} additional auth failed. Error local persistence instance is null")
                        val message =
                            context.getString(CommonSnackBarData.INTERNAL_ERROR.snackBarMessage)
                        SecurityUiHelper.handleAuthError(message, extraLayout)
                    }
                }
            }.build()
        return dialog
    }

    /**
     * Builds one listener for both outcomes and sends the same JSON body to either
     * RETURN_TO_SERVICE or DEPROVISION. The two empty maps fill the helper's positional
     * parameters.
     */
    fun sendActionCommand(context: Context, completeWipeEnabled: Boolean, returnToServiceEnabled: Boolean, deviceId: String, dialog: CustomDialog, jsonString: String, actionStatusListener: ActionStatusListener? = null) {

        val apiListener = object : ApiResponseListener{
            override fun onSuccess(successResponse: SuccessResponse) {
                // The dialog shows its result first, then the listener is told; both outcomes
                // report DEPROVISION even when RETURN_TO_SERVICE was sent.
                handleSuccessResponse(context, completeWipeEnabled, returnToServiceEnabled, dialog)
                actionStatusListener?.onActionSuccess(MDMSupportedActions.DEPROVISION, successResponse.actualMessage)
            }

            override fun onFailure(errorModel: ErrorModel) {
                // The raw ErrorModel is converted for the dialog message and tracker attributes,
                // while the listener still receives the original model.
                handleFailureResponse(context, ErrorParser.toErrorHandler(errorModel), completeWipeEnabled, returnToServiceEnabled, dialog)
                actionStatusListener?.onActionFailed(MDMSupportedActions.DEPROVISION, errorModel)
            }
        }
        if(returnToServiceEnabled) {
            MDMActionHelper.sendActionCommand(
                mdmAction = MDMSupportedActions.RETURN_TO_SERVICE,
                deviceId = deviceId,
                mapOf(),
                mapOf(),
                apiResponseListener = apiListener,
                jsonBodyString = jsonString,
                context = context
            )
        } else {
            MDMActionHelper.sendActionCommand(
                mdmAction = MDMSupportedActions.DEPROVISION,
                deviceId = deviceId,
                mapOf(),
                mapOf(),
                apiResponseListener = apiListener,
                jsonBodyString = jsonString,
                context = context
            )
        }
    }

    /**
     * Status text comes from the action's success template filled with its localized display name.
     * Tracking picks the first true case: return-to-service, then complete wipe, then corporate
     * wipe.
     */
    fun handleSuccessResponse(context: Context, completeWipeEnabled: Boolean, returnToServiceEnabled: Boolean, dialog: CustomDialog) {
        val action = if(returnToServiceEnabled) MDMSupportedActions.RETURN_TO_SERVICE else MDMSupportedActions.DEPROVISION
        LogMaster.info(className, "${action.name} action success.")
        HapticFeedbackUtils.performHaptic(dialog.rootView, 1)
        dialog.showStatus(
            ActionStatus.SUCCESS,
            getLocalString(
                context, action.actionSuccessMsg,
                listOf(getLocalString(context,action.actionDisplayName))
            )
        )
        // With both flags true, only RETURN_TO_SERVICE is tracked, because return-to-service is
        // checked first.
        if (returnToServiceEnabled) {
            LogMaster.info("MDM", "RETURN_TO_SERVICE_SUCCESS")
            MDMInvActionsTracker.monitorActionSuccess(MDMSupportedActions.RETURN_TO_SERVICE)
        } else if (completeWipeEnabled) {
            LogMaster.info("MDM", "COMPLETE_WIPE_ACTION_SUCCESS")
            MDMInvActionsTracker.monitorActionSuccess(MDMSupportedActions.COMPLETE_WIPE)
        } else {
            LogMaster.info("MDM", "CORPORATE_WIPE_ACTION_SUCCESS")
            MDMInvActionsTracker.monitorActionSuccess(MDMSupportedActions.CORPORATE_WIPE)
        }
        // Called last so the success status has already been set on the dialog before the helper
        // delays and shows it.
        MDMActionHelper.delayAndShowActionStatus(dialog)
    }

    /**
     * The failure message comes from parseMDMErrorResponse, given the raw error and a localized
     * fallback built from the action's failure template and display name.
     */
    fun handleFailureResponse(context: Context, errorHandler: ErrorHandler, completeWipeEnabled: Boolean, returnToServiceEnabled: Boolean, dialog: CustomDialog) {
        val action = if(returnToServiceEnabled) MDMSupportedActions.RETURN_TO_SERVICE else MDMSupportedActions.DEPROVISION
        LogMaster.info(
            className,
            "${action.name} action failed. Error ${errorHandler.actualError}"
        )

        HapticFeedbackUtils.performHaptic(dialog.rootView, 2)
        dialog.showStatus(
            ActionStatus.FAILED,
            MDMCoreUtil.parseMDMErrorResponse(
                context,
                errorHandler.actualError,
                getLocalString(
                    context, action.actionFailureMsg,
                    listOf(getLocalString(context,action.actionDisplayName))
                )
            )
        )

        // These two fields are attached to the failure tracking event and written to the debug
        // log.
        val attributes = hashMapOf(
            Pair("Error", errorHandler.errorDescription),
            Pair("Actual_Error", errorHandler.actualError)
        )
        // Same precedence as the success path, so one attempt yields exactly one tracked failure
        // event.
        if (returnToServiceEnabled) {
            LogMaster.debug("MDM_Action", "RETURN_TO_SERVICE_FAILED: $attributes")
            MDMInvActionsTracker.monitorActionFailed(MDMSupportedActions.RETURN_TO_SERVICE, attributes)
        } else if (completeWipeEnabled) {
            LogMaster.debug("MDM_Action", "COMPLETE_WIPE_ACTION_FAILURE: $attributes")
            MDMInvActionsTracker.monitorActionFailed(MDMSupportedActions.COMPLETE_WIPE, attributes)
        } else {
            LogMaster.debug("MDM", "CORPORATE_WIPE_ACTION_FAILURE: $attributes")
            MDMInvActionsTracker.monitorActionFailed(MDMSupportedActions.CORPORATE_WIPE, attributes)
        }
        // Called last, as in the success path, after the failed status and tracking are recorded.
        MDMActionHelper.delayAndShowActionStatus(dialog)
    }

    /**
     * Runs the request on Dispatchers.IO and reports a pair: (profiles, true) when the list is
     * non-null, even if empty, and (null, false) on a null list or on failure. The listener is
     * invoked on the callback's thread, so the caller above moves to Dispatchers.Main. With a null
     * listener the request still runs and its result is dropped.
     */
    fun getWifiProfiles(responseListener: ((Pair<List<ProfileWithVersionDetailModel>?, Boolean>) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            MDMActionsRepository.getWifiProfile(apiResponseParser = object : APIResponseParser<ProfileListModel> {
                override fun onSuccess(response: ProfileListModel) {
                    response.profiles?.let {
                        responseListener?.invoke(Pair(it, true))
                    } ?: run {
                        responseListener?.invoke(Pair(null, false))
                    }
                }
                override fun onFailure(errorModel: ErrorModel) {
                    responseListener?.invoke(Pair(null, false))
                }
            })
        }
    }
}

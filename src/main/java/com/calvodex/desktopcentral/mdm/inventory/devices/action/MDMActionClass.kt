/*
 * Turns a chosen device action into a server request, showing whatever confirmation that action
 * needs first. sendMDMActionRequest builds the action path, records INITIATED, and then does one
 * of three things: it posts at once for scan and locate, opens the yes/no alert from
 * buildConfirmationDialog, or opens the form dialog from buildCustomConfirmationDialog. In the
 * form dialog, showFieldsBasedOnAction fills the fields and handleCustomDialogPositiveClick
 * validates them into a JSON body. Where DeviceLockAuthHelper.authenticate is called, the action,
 * listener, url and body are handed to a callback object instead of being sent from here; the
 * other paths call sendMDMActionReqPost or sendMDMActionReqPostJSON directly. Enabling lost mode
 * takes two dialogs that pass the message and contact number between them, parseMDMResponseJSON
 * maps a server reply to an Error.ErrorObject, and trackResponse sends the tracking event for an
 * action at a given stage.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.action

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.AlertDialogView
import com.calvodex.desktopcentral.Common.Data.Error
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.zoho.apptics.analytics.ZAEvents
import java.util.HashMap
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class MDMActionClass {
	/**
	 * Stages recorded by trackResponse. INITIATED is recorded when sendMDMActionRequest starts,
	 * and CONFIRMED when the user accepts a dialog (scan and locate record it at once). SUCCESS,
	 * FAILURE and the ADDITIONAL_AUTH pair each have their own event set in trackResponse.
	 */
	enum class MDMTrackingResponse{
		INITIATED,
		CONFIRMED,
		ADDITIONAL_AUTH_SUCCESS,
		ADDITIONAL_AUTH_FAILURE,
		SUCCESS,
		FAILURE
	}
	/**
	 * Each entry carries a menu id and title, the last path segment of its action URL, and string
	 * resources for the dialog's title, body and two buttons. isEnabled is a mutable flag that
	 * stays false for every entry, because none passes a value for it.
	 */
	enum class MDMActions(val menuId:Int, var menuTitle:Int, var endpoint:String, @StringRes var titleMsg:Int, @StringRes var contentMsg:Int, @StringRes var positiveBtnTxt:Int, @StringRes var negativeBtnTxt: Int, var isEnabled:Boolean= false)
	{
		/**
		 * SCAN and LOCATE_DEVICE use the empty string resource for body and buttons because
		 * sendMDMActionRequest posts them without opening any dialog.
		 */
		SCAN(501, R.string.dc_mobileapp_mdm_actions_scan, "scan", R.string.dc_mobileapp_mdm_actions_scan, R.string.dc_mobileapp_empty, R.string.dc_mobileapp_empty, R.string.dc_mobileapp_empty),
		REMOTE_LOCK(502, R.string.dc_mobileapp_mdm_actions_remote_lock, "lock", R.string.dc_mobileapp_mdm_actions_remote_lock, R.string.dc_mobileapp_mdm_lock_action_content, R.string.dc_mobileapp_common_yes, R.string.dc_mobileapp_common_no),
		REMOTE_ALARM(503, R.string.dc_mobileapp_mdm_actions_remote_alarm, "remote_alarm", R.string.dc_mobileapp_mdm_actions_remote_alarm, R.string.dc_mobileapp_mdm_alarm_action_content, R.string.dc_mobileapp_common_yes, R.string.dc_mobileapp_common_no),
		CLEAR_PASSCODE(504, R.string.dc_mobileapp_mdm_actions_clear_passcode, "clear_passcode", R.string.dc_mobileapp_mdm_actions_clear_passcode, R.string.dc_mobileapp_mdm_action_clear_passcode_content, R.string.dc_mobileapp_common_yes, R.string.dc_mobileapp_common_no),
		RESET_PASSCODE(505, R.string.dc_mobileapp_mdm_actions_reset_passcode, "reset_passcode", R.string.dc_mobileapp_mdm_actions_reset_passcode, R.string.dc_mobileapp_mdm_action_reset_passcode_content, R.string.dc_mobileapp_common_save, R.string.dc_mobileapp_common_cancel),
		CORPORATE_WIPE(506, R.string.dc_mobileapp_mdm_actions_corporate_wipe, "corporate_wipe", R.string.dc_mobileapp_mdm_actions_corporate_wipe, R.string.dc_mobileapp_mdm_corporate_wipe_action_content, R.string.dc_mobileapp_common_yes, R.string.dc_mobileapp_common_no),
		COMPLETE_WIPE(507, R.string.dc_mobileapp_mdm_actions_complete_wipe, "complete_wipe", R.string.dc_mobileapp_mdm_complete_wipe_title, R.string.dc_mobileapp_mdm_complete_wipe_action_content, R.string.dc_mobileapp_common_apply, R.string.dc_mobileapp_common_cancel),
		RESTART(508, R.string.dc_mobileapp_mdm_actions_restart, "restart", R.string.dc_mobileapp_mdm_restart_title, R.string.dc_mobileapp_mdm_restart_action_content, R.string.dc_mobileapp_mdm_restart_now, R.string.dc_mobileapp_common_cancel),
		/**
		 * The Next button of this entry does not send anything; it leads to the
		 * ADDITIONAL_LOST_MODE_DATA dialog.
		 */
		ENABLE_LOST_MODE(509, R.string.dc_mobileapp_mdm_actions_enable_lost_mode, "enable_lost_mode", R.string.dc_mobileapp_mdm_actions_enable_lost_mode, R.string.dc_mobileapp_mdm_enable_lost_mode_action_content, R.string.dc_mobileapp_common_next, R.string.dc_mobileapp_common_cancel),
		DISABLE_LOST_MODE(510, R.string.dc_mobileapp_mdm_actions_disable_lost_mode, "disable_lost_mode", R.string.dc_mobileapp_mdm_actions_disable_lost_mode, R.string.dc_mobileapp_mdm_stop_lost_action_content, R.string.dc_mobileapp_mdm_actions_disable_lost_mode, R.string.dc_mobileapp_common_cancel),
		SHUTDOWN(511, R.string.dc_mobileapp_mdm_actions_shutdown, "shutdown", R.string.dc_mobileapp_mdm_actions_shutdown, R.string.dc_mobileapp_mdm_shutdown_action_content, R.string.dc_mobileapp_common_yes, R.string.dc_mobileapp_common_no),
		REMOTE_CONTROL(512, R.string.dc_mobileapp_mdm_actions_remote_control, "remote_control", R.string.dc_mobileapp_mdm_actions_remote_control, R.string.dc_mobileapp_mdm_remote_view_content, R.string.dc_mobileapp_mdm_remote_positive_btn_text, R.string.dc_mobileapp_mdm_negative_btn_not_now),
		/**
		 * REMOTE_VIEW reuses the remote-control title and body. On iOS, buildConfirmationDialog
		 * swaps the body for a separate string.
		 */
		REMOTE_VIEW(513, R.string.dc_mobileapp_mdm_actions_remote_view, "remote_view", R.string.dc_mobileapp_mdm_actions_remote_control, R.string.dc_mobileapp_mdm_remote_view_content, R.string.dc_mobileapp_mdm_remote_positive_btn_text, R.string.dc_mobileapp_mdm_negative_btn_not_now),
		LOCATE_DEVICE(514, R.string.dc_mobileapp_mdm_actions_fetch_location, "fetch_location", R.string.dc_mobileapp_mdm_actions_fetch_location, R.string.dc_mobileapp_empty, R.string.dc_mobileapp_empty, R.string.dc_mobileapp_empty),
		PAUSE_KIOSK(515, R.string.dc_mobileapp_mdm_actions_pause_kiosk, "pause_kiosk", R.string.dc_mobileapp_mdm_actions_pause_kiosk, R.string.dc_mobileapp_mdm_pause_kiosk_content, R.string.dc_mobileapp_mdm_actions_pause_kiosk, R.string.dc_mobileapp_common_cancel),
		RESUME_KIOSK(516, R.string.dc_mobileapp_mdm_actions_resume_kiosk, "re_apply_kiosk", R.string.dc_mobileapp_mdm_actions_resume_kiosk, R.string.dc_mobileapp_mdm_resume_kiosk_content, R.string.dc_mobileapp_mdm_actions_resume_kiosk, R.string.dc_mobileapp_common_cancel),
		/**
		 * Second lost-mode dialog. It shares the enable_lost_mode endpoint, sendMDMActionRequest
		 * does nothing for it, and it is opened only from the ENABLE_LOST_MODE confirm button with
		 * that dialog's url.
		 */
		ADDITIONAL_LOST_MODE_DATA(-203, R.string.dc_mobileapp_mdm_actions_enable_lost_mode, "enable_lost_mode", R.string.dc_mobileapp_mdm_lost_mode_title, R.string.dc_mobileapp_mdm_additional_lostMode_action_content, R.string.dc_mobileapp_mdm_enable, R.string.dc_mobileapp_common_back);

		companion object {
			/**
			 * Linear search in declaration order that returns the first entry whose endpoint
			 * equals the argument exactly, or null when none matches. ENABLE_LOST_MODE is declared
			 * before ADDITIONAL_LOST_MODE_DATA, so "enable_lost_mode" always resolves to
			 * ENABLE_LOST_MODE.
			 */
			fun getMDMActionFromEndpoint(endpoint:String):MDMActions?
			{
				for(element in values())
				{
					if(element.endpoint == endpoint)
					{
						return element
					}
				}
				return null
			}
		}
	}
	/**
	 * Static helpers only; per-dialog state lives in locals and in the Ref holders created by
	 * buildCustomConfirmationDialog.
	 */
	companion object {
		/**
		 * Shows a two-button alert for actions whose only input is yes or no. Title, body and
		 * labels come from the enum entry, with two exceptions: an iOS complete wipe chooses
		 * between an activation-lock warning and a plain confirmation naming the device, and an
		 * iOS remote view uses its own body text. devicePlatform and isActivationLockEnabled
		 * matter only for those two cases.
		 */
		private fun buildConfirmationDialog(context:Context, mdmAction:MDMActions, mdmActionListener: MDMActionListener, url:String, deviceName:String, devicePlatform:MDMEnumTypes.DevicePlatformType, isActivationLockEnabled:Boolean, onActionConfirmationListener: (() -> Unit)?)
		{
			// Both labels are vals declared without a value; each branch below assigns them
			// exactly once before the buttons are set up.
			val sendDataNegativeButton : String?
			val sendDataPositiveButton : String?
			val alertDialogView = AlertDialogView.DcAlertDialog(context)
			if(mdmAction == MDMActions.COMPLETE_WIPE && devicePlatform == MDMEnumTypes.DevicePlatformType.IOS){
				// With activation lock on, only the wording and the confirm label change; the
				// confirm path below is the same either way.
				if(isActivationLockEnabled){
					alertDialogView.setTitle(context.getString(R.string.dc_mobileapp_mdm_activation_lock_enabled))
					alertDialogView.setMessage(context.getString(R.string.dc_mobileapp_mdm_complete_wipe_ios_activation_lock_content))
					sendDataPositiveButton = context.getString(R.string.dc_mobileapp_mdm_wipe_device)
					sendDataNegativeButton = context.getString(R.string.dc_mobileapp_common_cancel)
				}else{
					// Example: a device named Lab-01 gets the complete-wipe title, a space, then
					// Lab-01.
					alertDialogView.setTitle(context.getString(R.string.dc_mobileapp_mdm_complete_wipe_title) +" "+deviceName)
					alertDialogView.setMessage(context.getString(R.string.dc_mobileapp_mdm_complete_wipe_ios_content))
					sendDataPositiveButton = context.getString(R.string.dc_mobileapp_common_yes)
					sendDataNegativeButton = context.getString(R.string.dc_mobileapp_common_no)
				}
			}
			else{
				// All other actions, including an iOS complete wipe, take every text from their
				// enum entry; remote view on iOS differs only in the body.
				alertDialogView.setTitle(context.getString(mdmAction.titleMsg))

				if (mdmAction == MDMActions.REMOTE_VIEW && devicePlatform == MDMEnumTypes.DevicePlatformType.IOS){
					alertDialogView.setMessage(context.getString(R.string.dc_mdm_rc_ios_content))
				}else{
					alertDialogView.setMessage(context.getString(mdmAction.contentMsg))
				}
				sendDataPositiveButton = context.getString(mdmAction.positiveBtnTxt)
				sendDataNegativeButton = context.getString(mdmAction.negativeBtnTxt)
			}
			// Cancelling just closes the alert: nothing is tracked and
			// onActionConfirmationListener is not called.
			alertDialogView.setNegativeButton(sendDataNegativeButton) { dialog, which -> dialog.cancel() }
			// Confirm closes the alert first and records CONFIRMED. Only after that does it either
			// start device-lock authentication or send the request.
			alertDialogView.setPositiveButton(sendDataPositiveButton) { dialog, which ->
				dialog?.cancel()
				trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
				when(mdmAction){
					// These five actions must pass DeviceLockAuthHelper.authenticate. The listener
					// and the request are handed to the callback rather than run here, so this
					// method itself never notifies or posts for them.
					MDMActions.CLEAR_PASSCODE,
					MDMActions.CORPORATE_WIPE,
					MDMActions.COMPLETE_WIPE,
					MDMActions.REMOTE_CONTROL,
					MDMActions.REMOTE_VIEW -> {
						DeviceLockAuthHelper.authenticate(context,
							BuildConfirmationDialogAuthCallback(mdmAction, onActionConfirmationListener, context,  mdmActionListener, url)
						)
					}
					else -> {
						// The remaining actions (alarm, restart, shutdown, and remote lock on
						// non-iOS) notify the caller, then post with no JSON body.
						onActionConfirmationListener?.invoke()
						sendMDMActionReqPost(context, mdmAction, mdmActionListener, url) }
				}
			}
			// Buttons are coloured only once show() has returned the dialog, and each button is
			// null-checked before its colour is set.
			val alertDialog = alertDialogView.show()
			if(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color))
			if(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null)
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color))
		}
		/**
		 * Fills in and reveals only the parts of the shared mdm_action_dialog layout that one
		 * action needs; containers it does not touch keep the visibility the layout gives them.
		 * lostModeMsg and contactNo prefill the lock and lost-mode fields. email is used only for
		 * the second lost-mode step. Actions without a branch leave the layout as inflated.
		 */
		private fun showFieldsBasedOnAction(context: Context, dialog: Dialog, mdmAction: MDMActions, email:String, lostModeMsg:String = "", contactNo:String = "")
		{
			when (mdmAction) {
				MDMActions.REMOTE_LOCK -> {
					val passcodeContainer = dialog.findViewById<View>(R.id.passcodeContainer)
					val passcodeTxtView = dialog.findViewById<TextView>(R.id.passcodeTxtView)
					val passcodeEdtTxtView = dialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
					val passcodeCheckBox = dialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
					val msgContainer = dialog.findViewById<View>(R.id.msgContainer)
					val msgTxtView = dialog.findViewById<TextView>(R.id.msgTxtView)
					val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
					// For a lock, the passcode row is reused as a numeric contact-number field, so
					// its checkbox is hidden.
					passcodeCheckBox.visibility = View.GONE
					passcodeTxtView.text = context.getString(R.string.dc_mobileapp_common_contact_number)
					passcodeEdtTxtView.inputType = InputType.TYPE_CLASS_NUMBER
					if(contactNo.isNotEmpty())
					{
						passcodeEdtTxtView.setText(contactNo, TextView.BufferType.EDITABLE)
					}
					passcodeEdtTxtView.hint = "+91-9876543210"
					msgTxtView.text = StringHelper.fromHtml(context.getString(R.string.dc_mobileapp_mdm_message_field))
					if(mdmAction==MDMActions.REMOTE_LOCK)
					{
						msgTxtView.text = context.getString(R.string.dc_mobileapp_mdm_lock_message)
					}
					// A saved message is restored. Otherwise the lost-mode default text is set as
					// real, editable text rather than a hint, so it is sent as lock_message unless
					// the user clears it.
					if(lostModeMsg.isNotEmpty())
					{
						msgEdtTxt.setText(lostModeMsg, TextView.BufferType.EDITABLE)
					}
					else
					{
						msgEdtTxt.setText(context.getString(R.string.dc_mobileapp_mdm_lost_mode_hint), TextView.BufferType.EDITABLE)
					}
					passcodeContainer.visibility = View.VISIBLE
					msgContainer.visibility = View.VISIBLE
				}
				// Only reveals the container. handleCustomDialogPositiveClick reads its radio
				// choice back as wipe_sd_card.
				MDMActions.COMPLETE_WIPE -> {
					val completeWipeContainer = dialog.findViewById<View>(R.id.completeWipeContainer)
					completeWipeContainer.visibility = View.VISIBLE
				}
				// The new passcode goes in the passcode row with the input type from the layout.
				// The email checkbox starts ticked, so email_sent_to_user is true unless the user
				// unticks it.
				MDMActions.RESET_PASSCODE -> {
					val passcodeContainer = dialog.findViewById<View>(R.id.passcodeContainer)
					val passcodeTxtView = dialog.findViewById<TextView>(R.id.passcodeTxtView)
					val passcodeCheckBox = dialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
					passcodeTxtView.text = StringHelper.fromHtml(context.getString(R.string.dc_mobileapp_mdm_enter_new_password))
					passcodeCheckBox.text = context.getString(R.string.dc_mobileapp_mdm_send_new_passcode)
					passcodeCheckBox.isChecked = true
					passcodeContainer.visibility = View.VISIBLE
				}
				// Same contact-number and message setup as the lock branch but with the HTML
				// message label. The prefilled values arrive when the user presses Back in the
				// second lost-mode step.
				MDMActions.ENABLE_LOST_MODE -> {
					val passcodeContainer = dialog.findViewById<View>(R.id.passcodeContainer)
					val passcodeTxtView = dialog.findViewById<TextView>(R.id.passcodeTxtView)
					val passcodeEdtTxtView = dialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
					val passcodeCheckBox = dialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
					val msgContainer = dialog.findViewById<View>(R.id.msgContainer)
					val msgTxtView = dialog.findViewById<TextView>(R.id.msgTxtView)
					val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
					passcodeCheckBox.visibility = View.GONE
					passcodeTxtView.text = context.getString(R.string.dc_mobileapp_common_contact_number)
					passcodeEdtTxtView.inputType = InputType.TYPE_CLASS_NUMBER
					if(contactNo.isNotEmpty())
					{
						passcodeEdtTxtView.setText(contactNo, TextView.BufferType.EDITABLE)
					}
					passcodeEdtTxtView.hint = "+91-9876543210"
					msgTxtView.text = StringHelper.fromHtml(context.getString(R.string.dc_mobileapp_mdm_message_field))
					if(lostModeMsg.isNotEmpty())
					{
						msgEdtTxt.setText(lostModeMsg, TextView.BufferType.EDITABLE)
					}
					else
					{
						msgEdtTxt.setText(context.getString(R.string.dc_mobileapp_mdm_lost_mode_hint), TextView.BufferType.EDITABLE)
					}
					passcodeContainer.visibility = View.VISIBLE
					msgContainer.visibility = View.VISIBLE
				}
				// The label is hidden and only a hint is set, so the field starts empty. The
				// confirm handler rejects it until text is typed, and that text becomes
				// audit_message.
				MDMActions.DISABLE_LOST_MODE ->
				{
					val msgContainer = dialog.findViewById<View>(R.id.msgContainer)
					val msgTxtView = dialog.findViewById<TextView>(R.id.msgTxtView)
					val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
					msgContainer.visibility = View.VISIBLE
					msgTxtView.visibility = View.GONE
					msgEdtTxt.hint = context.getString(R.string.dc_mobileapp_mdm_lost_mode_msg_hint)
				}
				// Remarks reuse the message row, and the pause container holds the choice that is
				// read back as re_enter_time.
				MDMActions.PAUSE_KIOSK ->
				{
					val msgContainer = dialog.findViewById<View>(R.id.msgContainer)
					val msgTxtView = dialog.findViewById<TextView>(R.id.msgTxtView)
					msgContainer.visibility = View.VISIBLE
					msgTxtView.text = StringHelper.fromHtml(context.getString(R.string.dc_mobileapp_mdm_pause_kiosk_remarks))
					msgTxtView.visibility = View.VISIBLE
					val pauseKioskContainer = dialog.findViewById<View>(R.id.pauseKioskContainer)
					pauseKioskContainer.visibility = View.VISIBLE

					val resumeKioskTitle = dialog.findViewById<TextView>(R.id.resumeKioskTitle)
					// Adds a colon to the title text from the layout. Each Dialog inflates its own
					// content view, so the colon is added once per dialog.
					resumeKioskTitle.text = resumeKioskTitle.text.toString()+" :"
					val radioButton1 = dialog.findViewById<RadioButton>(R.id.pauseRadioBtn1)
					val radioButton2 = dialog.findViewById<RadioButton>(R.id.pauseRadioBtn2)
					// The two radio buttons uncheck each other by hand on click, so after a click
					// on either one, exactly one of them is checked.
					radioButton1.setOnClickListener(View.OnClickListener{
						radioButton2.isChecked = false
						radioButton1.isChecked = true
					})
					radioButton2.setOnClickListener(View.OnClickListener{
						radioButton1.isChecked = false
						radioButton2.isChecked = true
					})
				}
				// Second lost-mode step. The passcode row asks for a new passcode, the checkbox
				// offers to email it, and the lost-mode container adds an audit note and the
				// ticketIdEditTxt field. Here the message field starts empty with only a hint,
				// unlike the first step.
				MDMActions.ADDITIONAL_LOST_MODE_DATA ->
				{
					val passcodeContainer = dialog.findViewById<View>(R.id.passcodeContainer)
					val passcodeTxtView = dialog.findViewById<TextView>(R.id.passcodeTxtView)
					val passcodeEdtTxtView = dialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
					val passcodeCheckBox = dialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
					val msgContainer = dialog.findViewById<View>(R.id.msgContainer)
					val msgTxtView = dialog.findViewById<TextView>(R.id.msgTxtView)
					val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
					val lostModeContainer = dialog.findViewById<View>(R.id.lostModeContainer)
					val lostModeAdditionalInfoTxtView = dialog.findViewById<TextView>(R.id.lostModeAdditionalInfoTxtView)
					val passcodeIdEditText = dialog.findViewById<EditText>(R.id.ticketIdEditTxt)

					passcodeTxtView.text = context.getString(R.string.dc_mobileapp_new_passcode)
					passcodeCheckBox.isChecked = true
					// The email is wrapped in HTML so the address is shown in a colour. It comes
					// from the userEmail that sendMDMActionRequest passed in.
					passcodeCheckBox.text = StringHelper.fromHtml("Send the new passcode to <font color='#1273D7'>"+ email +"</font>")
					lostModeAdditionalInfoTxtView.text = context.getString(R.string.dc_mobileapp_mdm_lost_mode_audit)
					passcodeIdEditText.hint = context.getString(R.string.dc_mobileapp_mdm_lost_mode_passcode_hint)
					msgTxtView.text = StringHelper.fromHtml(context.getString(R.string.dc_mobileapp_mdm_message_field))
					msgEdtTxt.hint = context.getString(R.string.dc_mobileapp_mdm_lost_mode_msg_hint)
					passcodeContainer.visibility = View.VISIBLE
					lostModeContainer.visibility = View.VISIBLE
					msgContainer.visibility = View.VISIBLE
				}
				else -> {}
			}
		}
		/**
		 * Builds a form dialog from the mdm_action_dialog layout for actions that need input or a
		 * choice. The three Ref holders are created fresh for each dialog and shared by its two
		 * button listeners. Confirm fills jsonObject and, on the first lost-mode step, writes
		 * lostModeMsg and contactNumber before opening the second step with those values. Back on
		 * the second step reads its own holders, which were seeded from those values, to reopen
		 * the first step prefilled.
		 */
		private fun buildCustomConfirmationDialog(context: Context, mdmAction: MDMActions, mdmActionListener: MDMActionListener, url: String, deviceName:String, userEmail:String, onActionConfirmationListener: (() -> Unit)?, lostModeMsgTxt:String = "", contactNo:String = "")
		{
			val dialog = Dialog(context)
			dialog.setContentView(R.layout.mdm_action_dialog)
			val titleTxtView = dialog.findViewById<TextView>(R.id.titleMsg)
			val contentTxtView = dialog.findViewById<TextView>(R.id.contentMsg)
			val positiveBtnTxt = dialog.findViewById<TextView>(R.id.positive_button)
			val negativeBtnTxt = dialog.findViewById<TextView>(R.id.negative_button)
			// Example: a complete wipe on Lab-01 shows the wipe title, a space, then Lab-01; other
			// actions show the title alone.
			if (mdmAction == MDMActions.COMPLETE_WIPE)
				titleTxtView.text = context.getString(mdmAction.titleMsg) + " " + deviceName
			else
				titleTxtView.text = context.getString(mdmAction.titleMsg)
			contentTxtView.text = context.getString(mdmAction.contentMsg)
			// Remote lock reaches this dialog only on iOS, and its body is replaced with HTML
			// text.
			if (mdmAction == MDMActions.REMOTE_LOCK)
				contentTxtView.text = StringHelper.fromHtml(context.getString(R.string.dc_mobileapp_mdm_remote_lock_ios))
			positiveBtnTxt.text = context.getString(mdmAction.positiveBtnTxt)
			negativeBtnTxt.text = context.getString(mdmAction.negativeBtnTxt)

			// Ref.ObjectRef is a mutable box, so the listeners and handleCustomDialogPositiveClick
			// can replace the value it holds and every holder of the same box sees the change.
			val jsonObject = Ref.ObjectRef<JSONObject>()
			jsonObject.element = JSONObject()
			val lostModeMsg = Ref.ObjectRef<String>()
			lostModeMsg.element = lostModeMsgTxt
			val contactNumber = Ref.ObjectRef<String>()
			contactNumber.element = contactNo

			// The fields are filled in before the listeners are attached and before show().
			showFieldsBasedOnAction(context, dialog, mdmAction, userEmail, lostModeMsgTxt, contactNo)
			// All validation and body building happen in handleCustomDialogPositiveClick. The
			// dialog is dismissed there only when the input passes, so a rejected tap leaves it
			// open with an error on the field.
			positiveBtnTxt.setOnClickListener {
				handleCustomDialogPositiveClick(
					mdmAction,
					jsonObject,
					dialog,
					context,
					onActionConfirmationListener,
					mdmActionListener,
					url,
					lostModeMsg,
					contactNumber,
					deviceName,
					userEmail
				)
			}
			// For these actions Cancel closes the dialog without tracking anything or notifying
			// the caller.
			negativeBtnTxt.setOnClickListener {
				when(mdmAction)
				{
					MDMActions.REMOTE_LOCK,
					MDMActions.COMPLETE_WIPE,
					MDMActions.RESET_PASSCODE,
					MDMActions.ENABLE_LOST_MODE,
					MDMActions.DISABLE_LOST_MODE,
					MDMActions.PAUSE_KIOSK,
					MDMActions.RESUME_KIOSK -> dialog.dismiss()
					MDMActions.ADDITIONAL_LOST_MODE_DATA ->
					{
						// Back from the second lost-mode step opens a new first-step dialog
						// carrying this dialog's message and contact number, then dismisses this
						// one. The !! holds because both holders were seeded with non-null
						// parameters.
						buildCustomConfirmationDialog(context, MDMActions.ENABLE_LOST_MODE, mdmActionListener, url, deviceName, userEmail, onActionConfirmationListener, lostModeMsg.element!!, contactNumber.element!!)
						dialog.dismiss()
					}
					else -> {}
				}
			}
			dialog.show()
		}

		/**
		 * Turns the form fields into the request body for each action. Each branch that sends
		 * resets jsonObject to a new JSONObject, so nothing from an earlier rejected tap is
		 * carried over. Only remote lock is posted from here directly. Complete wipe, reset
		 * passcode, stop lost mode, pause and resume kiosk, and the second lost-mode step go
		 * through DeviceLockAuthHelper.authenticate. The first lost-mode step sends nothing and
		 * opens the second step instead.
		 */
		private fun handleCustomDialogPositiveClick(mdmAction: MDMActions, jsonObject: Ref.ObjectRef<JSONObject>, alertDialog: Dialog, context: Context, onActionConfirmationListener: (() -> Unit)?, mdmActionListener: MDMActionListener, url: String, lostModeMsg: Ref.ObjectRef<String>, contactNumber: Ref.ObjectRef<String>, deviceName: String, userEmail: String)
		{
			when (mdmAction) {
				// Both fields are optional, and empty ones are left out of the body, so a lock
				// with both fields cleared posts an empty JSON object.
				MDMActions.REMOTE_LOCK ->
				{
					// CONFIRMED is recorded as soon as the button is pressed, ahead of any
					// validation in the branch.
					trackResponse(mdmAction,MDMTrackingResponse.CONFIRMED)
					jsonObject.element = JSONObject()
					val msgEdtTxt = alertDialog.findViewById<EditText>(R.id.msgEdtTxt)
					val pwdEdtTxtView = alertDialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
					if (msgEdtTxt.text.isNotEmpty())
						jsonObject.element?.put("lock_message", msgEdtTxt.text.toString())
					if (pwdEdtTxtView.text.isNotEmpty())
						jsonObject.element?.put("phone_number", pwdEdtTxtView.text.toString())
					alertDialog.dismiss()
					// The caller is notified before the request is queued.
					onActionConfirmationListener?.invoke()
					sendMDMActionReqPostJSON(context, mdmAction, mdmActionListener, url, jsonObject.element!!)
				}
				MDMActions.COMPLETE_WIPE ->
				{
					trackResponse(mdmAction,MDMTrackingResponse.CONFIRMED)
					jsonObject.element = JSONObject()
					val mdmRadioGroup = alertDialog.findViewById<RadioGroup>(R.id.mdmRadioGroup)
					// radioBtn1 sends wipe_sd_card false and radioBtn2 sends true. With neither
					// checked, the key is left out.
					when(mdmRadioGroup.checkedRadioButtonId)
					{
						R.id.radioBtn1 -> {
							jsonObject.element?.put("wipe_sd_card", false)
						}
						R.id.radioBtn2 -> {
							jsonObject.element?.put("wipe_sd_card", true)
						}
						else ->
						{}
					}
					alertDialog.dismiss()
					// The dialog is already gone when authentication starts; the body travels in
					// the jsonObject holder given to the callback.
					DeviceLockAuthHelper.authenticate(context,
						CustomConfirmationDialogAuthCallback1(mdmAction,onActionConfirmationListener,context, mdmActionListener, url, jsonObject)
					)
				}
				MDMActions.RESET_PASSCODE -> {
					trackResponse(mdmAction,MDMTrackingResponse.CONFIRMED)
					jsonObject.element = JSONObject()
					val pwdEdtTxtView = alertDialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
					val pwdCheckBox = alertDialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
					// An empty passcode keeps the dialog open with an error. Example: passcode
					// 4821 with the box ticked gives email_sent_to_user true and passcode "4821".
					if (pwdEdtTxtView.text.isEmpty()) {
						pwdEdtTxtView.error = context.getString(R.string.dc_mobileapp_common_fill_this_field)
					} else {
						jsonObject.element?.put("email_sent_to_user", pwdCheckBox.isChecked)
						jsonObject.element?.put("passcode", pwdEdtTxtView.text.toString())
						alertDialog.dismiss()
						DeviceLockAuthHelper.authenticate(context,
							CustomConfirmationDialogAuthCallback2(mdmAction,onActionConfirmationListener,context, mdmActionListener, url, jsonObject)
						)
					}
				}
				// First lost-mode step: nothing is tracked here and no request is sent. A
				// non-empty message and the contact number, which may be empty, are saved in the
				// holders and passed to the second step, which is opened with the same url.
				MDMActions.ENABLE_LOST_MODE ->
				{
					val msgEdtTxt = alertDialog.findViewById<EditText>(R.id.msgEdtTxt)
					val contactEdtTxt= alertDialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
					// showFieldsBasedOnAction prefills default text, so this error appears only
					// when the user has emptied the field.
					if (msgEdtTxt.text.isEmpty()) {
						msgEdtTxt.error = context.getString(R.string.dc_mobileapp_mdm_reason_for_lostMode)
					} else {
						lostModeMsg.element = msgEdtTxt.text.toString()
						contactNumber.element = contactEdtTxt.text.toString()
						alertDialog.dismiss()
						buildCustomConfirmationDialog(context, MDMActions.ADDITIONAL_LOST_MODE_DATA, mdmActionListener, url, deviceName, userEmail, onActionConfirmationListener, lostModeMsg.element!!, contactNumber.element!!)
					}
				}
				MDMActions.DISABLE_LOST_MODE ->
				{
					trackResponse(mdmAction,MDMTrackingResponse.CONFIRMED)
					jsonObject.element = JSONObject()
					val msgEdtTxt = alertDialog.findViewById<EditText>(R.id.msgEdtTxt)
					// audit_message is required. The field starts empty, so the user must type
					// one.
					if (msgEdtTxt.text.isEmpty()) {
						msgEdtTxt.error = context.getString(R.string.dc_mobileapp_common_fill_this_field)
					} else {
						jsonObject.element?.put("audit_message", msgEdtTxt.text.toString())
						alertDialog.dismiss()
						DeviceLockAuthHelper.authenticate(context,
							CustomConfirmationDialogAuthCallback3(mdmAction,onActionConfirmationListener,context, mdmActionListener, url, jsonObject)
						)
					}
				}
				MDMActions.PAUSE_KIOSK ->
				{
					trackResponse(mdmAction,MDMTrackingResponse.CONFIRMED)
					jsonObject.element = JSONObject()
					val textMsg = alertDialog.findViewById<EditText>(R.id.msgEdtTxt)
					if (textMsg.text.isEmpty()) {
						textMsg.error = context.getString(R.string.dc_mobileapp_common_fill_this_field)
					} else {
						jsonObject.element?.put("remarks", textMsg.text.toString())
						// timeText is read as raw text here and is converted to milliseconds
						// further down.
						val reApplyTimeEditText = alertDialog.findViewById<EditText>(R.id.timeText).text.toString()
						var reApplyTime = 0L
						// When pauseRadioBtn1 is checked, -1 is sent instead of a duration. When
						// it is unchecked, the minutes in timeText apply.
						val reEnableLockScreen = alertDialog.findViewById<RadioButton>(R.id.pauseRadioBtn1)
						if(reEnableLockScreen.isChecked)
						{
							reApplyTime = -1
						}
						else
						{
							// Entered minutes are sent in milliseconds; blank input means 2 minutes
							if(reApplyTimeEditText.isBlank())
							{
								reApplyTime = 2*60*1000
							}
							else
							{
								// Example: "5" gives 5*60*1000 = 300000. Text that is not a whole
								// number, or a count too large to convert, gives 2 minutes.
								reApplyTime= (reApplyTimeEditText.toLongOrNull()
									?.takeIf { it in Long.MIN_VALUE / 60000..Long.MAX_VALUE / 60000 } ?: 2L)*60*1000
							}
						}
						// Example: pauseRadioBtn2 chosen and timeText blank give re_enter_time
						// 120000, along with the remarks as typed.
						jsonObject.element?.put("re_enter_time", reApplyTime)
						alertDialog.dismiss()
						DeviceLockAuthHelper.authenticate(context,
							CustomConfirmationDialogAuthCallback4(mdmAction,onActionConfirmationListener,context, mdmActionListener, url, jsonObject)
						)
					}
				}
				// Resume needs no input, so the body is an empty JSON object.
				MDMActions.RESUME_KIOSK ->
				{
					trackResponse(mdmAction,MDMTrackingResponse.CONFIRMED)
					jsonObject.element = JSONObject()
					alertDialog.dismiss()
					DeviceLockAuthHelper.authenticate(context,
						CustomConfirmationDialogAuthCallback5(mdmAction,onActionConfirmationListener,context, mdmActionListener, url, jsonObject)
					)
				}
				// Second lost-mode step. The audit message is required, and a non-empty ticket id
				// must pass Utilities.checkIfStringIsAlphanumeric. Either failure leaves the
				// dialog open with the error on that field.
				MDMActions.ADDITIONAL_LOST_MODE_DATA ->
				{
					trackResponse(mdmAction,MDMTrackingResponse.CONFIRMED)
					jsonObject.element = JSONObject()
					val msgEdtTxt = alertDialog.findViewById<EditText>(R.id.msgEdtTxt)
					val pwdEdtTxtView = alertDialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
					val pwdCheckBox = alertDialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
					val passcodeIdEditText = alertDialog.findViewById<EditText>(R.id.ticketIdEditTxt)
					if (msgEdtTxt.text.isEmpty()) {
						msgEdtTxt.error = context.getString(R.string.dc_mobileapp_common_fill_this_field)
					} else {
						if(passcodeIdEditText.text.isNotEmpty() && !Utilities.checkIfStringIsAlphanumeric(passcodeIdEditText.text.toString()))
						{
							passcodeIdEditText.error = context.getString(R.string.dc_mobileapp_mdm_lost_mode_passcode_allowed_char)
						}
						else
						{
							// The body merges both steps: audit_message, passcode and ticket_id
							// come from this dialog, and lock_message and phone_number come from
							// the first step's holders. Optional keys are added only when
							// non-empty, and send_email_to_user always comes from the checkbox.
							jsonObject.element?.put("audit_message", msgEdtTxt.text.toString())
							if(lostModeMsg.element!!.isNotEmpty())
							{
								jsonObject.element?.put("lock_message", lostModeMsg.element)
							}
							if(pwdEdtTxtView.text.isNotEmpty())
							{
								jsonObject.element?.put("passcode", pwdEdtTxtView.text.toString())
							}
							if(passcodeIdEditText.text.isNotEmpty())
							{
								jsonObject.element?.put("ticket_id", passcodeIdEditText.text.toString())
							}
							if(contactNumber.element!!.isNotEmpty())
							{
								jsonObject.element?.put("phone_number", contactNumber.element)
							}
							jsonObject.element?.put("send_email_to_user", pwdCheckBox.isChecked)
							alertDialog.dismiss()
							// The first-step message and contact number reach the server only
							// through this body; nothing was sent after the first step.
							DeviceLockAuthHelper.authenticate(context,
								CustomConfirmationDialogAuthCallback6(mdmAction,onActionConfirmationListener,context, mdmActionListener, url, jsonObject)
							)
						}
					}
				}
				else -> {}
			}
		}
		/**
		 * Maps the server's JSON reply for an action to an Error.ErrorObject. Success needs
		 * is_success true and status_code 200 or 202, and the chosen object then gets a message
		 * naming the device. Otherwise the response field is parsed as JSON and its error code is
		 * taken from error_code or errorCode. Anything that cannot be parsed ends as
		 * MDM_SERVER_ERROR.
		 */
		fun parseMDMResponseJSON(json: JSONObject, action: MDMActions, deviceName:String):Error.ErrorObject{
			// A missing status_code reads as 404, which fails the success test below.
			val statusCode = json.optInt("status_code", 404)
			var retObject: Error.ErrorObject
			// Example: is_success true with status_code 201 does not pass and goes to the error
			// path.
			if (json.optBoolean("is_success", false) && (statusCode == 202 || statusCode == 200)) {
				// Every action except ADDITIONAL_LOST_MODE_DATA has its own success object; that
				// one falls to the generic MDM_ACTION_SUCCESS text.
				when (action)
				{
					MDMActions.SCAN -> { retObject = Error.ErrorObject.MDM_SCAN_SUCCESS; retObject.message = "Scan initiated on $deviceName successfully" }
					MDMActions.LOCATE_DEVICE -> { retObject = Error.ErrorObject.MDM_FETCH_LOCATION_SUCCESS; retObject.message = "Fetch Location initiated on $deviceName successfully" }
					MDMActions.CLEAR_PASSCODE -> { retObject = Error.ErrorObject.MDM_CLEAR_PASSCODE_SUCCESS; retObject.message = "Clear passcode initiated on $deviceName successfully" }
					MDMActions.REMOTE_ALARM -> { retObject = Error.ErrorObject.MDM_ALARM_SUCCESS; retObject.message = "Remote alarm initiated on $deviceName successfully" }
					MDMActions.RESTART -> { retObject = Error.ErrorObject.MDM_RESTART_SUCCESS; retObject.message = "Restart initiated on $deviceName successfully" }
					MDMActions.CORPORATE_WIPE -> { retObject = Error.ErrorObject.MDM_CORPORATE_WIPE_SUCCESS; retObject.message = "Corporate wipe initiated on $deviceName successfully" }
					MDMActions.SHUTDOWN -> { retObject = Error.ErrorObject.MDM_SHUTDOWN_SUCCESS; retObject.message = "Remote shutdown initiated on $deviceName successfully" }
					MDMActions.REMOTE_CONTROL -> { retObject = Error.ErrorObject.MDM_REMOTE_CONTROL_SUCCESS; retObject.message = "Remote control initiated on $deviceName successfully" }
					MDMActions.REMOTE_VIEW -> { retObject = Error.ErrorObject.MDM_REMOTE_VIEW_SUCCESS; retObject.message = "Remote view initiated on $deviceName successfully" }
					MDMActions.REMOTE_LOCK -> { retObject = Error.ErrorObject.MDM_LOCK_SUCCESS; retObject.message = "Remote lock initiated on $deviceName successfully" }
					MDMActions.COMPLETE_WIPE -> { retObject = Error.ErrorObject.MDM_COMPLETE_WIPE_SUCCESS; retObject.message = "Complete wipe initiated on $deviceName successfully" }
					MDMActions.RESET_PASSCODE -> { retObject = Error.ErrorObject.MDM_RESET_PASSCODE_SUCCESS; retObject.message = "Reset passcode initiated on $deviceName successfully" }
					MDMActions.ENABLE_LOST_MODE -> { retObject = Error.ErrorObject.MDM_ENABLE_LOST_MODE_SUCCESS; retObject.message = "Enable lost mode initiated on $deviceName successfully" }
					MDMActions.DISABLE_LOST_MODE -> { retObject = Error.ErrorObject.MDM_DISABLE_LOST_MODE_SUCCESS; retObject.message = "Stop lost mode initiated on $deviceName successfully" }
					MDMActions.PAUSE_KIOSK -> { retObject = Error.ErrorObject.MDM_PAUSE_KIOSK_VIEW_SUCCESS; retObject.message = "Pause kiosk action initiated on $deviceName successfully" }
					MDMActions.RESUME_KIOSK -> { retObject = Error.ErrorObject.MDM_RESUME_KIOSK_VIEW_SUCCESS; retObject.message = "Resume kiosk action initiated on $deviceName successfully" }
					else ->{ retObject = Error.ErrorObject.MDM_ACTION_SUCCESS; retObject.message = "Action initiated on $deviceName successfully" }
				}
			} else {
				try {
					// If response is absent or is not JSON text, the JSONObject constructor throws
					// and the catch below returns MDM_SERVER_ERROR.
					val errorMsg = json.optString("response");
					val errorJSON = JSONObject(errorMsg)
					// Two key spellings are accepted. A description without a code falls back to
					// MDM_SERVER_ERROR's code. The whole response string, not just the
					// description, is passed to Error.
					retObject = if(errorJSON.has("error_code") || errorJSON.has("error_description")) {
						val errorCode = errorJSON.optString("error_code", Error.ErrorObject.MDM_SERVER_ERROR.errorCode)
						Error(errorCode, errorMsg).errorObject
					} else {
						if(errorJSON.has("errorCode") || errorJSON.has("errorMsg")) {
							var errorCode = errorJSON.optString("errorCode", Error.ErrorObject.MDM_SERVER_ERROR.errorCode)
							Error(errorCode, errorMsg).errorObject
						} else
							Error.ErrorObject.MDM_SERVER_ERROR
					}
				} catch (e: Exception) {
					// The exception is only logged at debug level; callers get nothing beyond
					// MDM_SERVER_ERROR.
					retObject = Error.ErrorObject.MDM_SERVER_ERROR
					Log.d("Err-MDMActionResp", e.toString())
				}
			}
			return retObject
		}

		/**
		 * Posts to url without building a JSON body. The reply goes to a
		 * SendMDMActionReqPostCallback holding the listener and the action.
		 */
		fun sendMDMActionReqPost(context: Context, mdmAction: MDMActions, mdmActionListener: MDMActionListener, url:String){
			NetworkConnection.getInstance(context).sendEmberRequestPost(1, SendMDMActionReqPostCallback(mdmActionListener, mdmAction),url, "*/*", "", HashMap<String, String>(), false)
		}

		/**
		 * Entry point for a device action. It picks no dialog, the yes/no alert or the form dialog
		 * according to the action, and for lock and complete wipe also according to the device
		 * platform.
		 */
		fun sendMDMActionRequest(context:Context, mdmAction:MDMActions, mdmActionListener: MDMActionListener, deviceData: MDMDeviceModel, onActionConfirmationListener: (() -> Unit)?){
			// Example: device id 42 with RESTART gives mdm/devices/42/actions/restart.
			val endPoint = "mdm/devices/"+deviceData.deviceId+"/actions/"+mdmAction.endpoint
			// INITIATED is recorded for every action, including ones the when below does nothing
			// for.
			trackResponse(mdmAction,MDMTrackingResponse.INITIATED)
			when(mdmAction){
				// Scan and locate skip confirmation: the caller is notified, CONFIRMED is recorded
				// and the post is sent at once.
				MDMActions.SCAN,
				MDMActions.LOCATE_DEVICE -> {
					onActionConfirmationListener?.invoke()
					trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
					sendMDMActionReqPost(context, mdmAction, mdmActionListener, endPoint)
				}
				// These actions need only a yes or no, so they use the alert; clear passcode,
				// corporate wipe, remote control and remote view are then gated by device-lock
				// authentication there.
				MDMActions.CLEAR_PASSCODE,
				MDMActions.REMOTE_ALARM,
				MDMActions.RESTART,
				MDMActions.CORPORATE_WIPE,
				MDMActions.SHUTDOWN,
				MDMActions.REMOTE_CONTROL,
				MDMActions.REMOTE_VIEW -> buildConfirmationDialog(context, mdmAction, mdmActionListener, endPoint, deviceData.deviceName,deviceData.platformType, deviceData.isActivationLockEnabled, onActionConfirmationListener)
				// An iOS lock uses the form dialog to collect a contact number and a message.
				// Other platforms get the plain alert and post without a body.
				MDMActions.REMOTE_LOCK ->{
					if(deviceData.platformType==MDMEnumTypes.DevicePlatformType.IOS)
					{
						buildCustomConfirmationDialog(context, mdmAction, mdmActionListener, endPoint, deviceData.deviceName, deviceData.userEmail, onActionConfirmationListener)
					}
					else
					{
						buildConfirmationDialog(context, mdmAction, mdmActionListener, endPoint, deviceData.deviceName,deviceData.platformType, deviceData.isActivationLockEnabled, onActionConfirmationListener)
					}
				}
				// The split is reversed for complete wipe: iOS gets the alert with activation-lock
				// wording, and other platforms get the form with the SD-card choice.
				MDMActions.COMPLETE_WIPE ->{
					if(deviceData.platformType==MDMEnumTypes.DevicePlatformType.IOS)
					{
						buildConfirmationDialog(context, mdmAction, mdmActionListener, endPoint, deviceData.deviceName, deviceData.platformType, deviceData.isActivationLockEnabled, onActionConfirmationListener)
					}
					else
					{
						buildCustomConfirmationDialog(context, mdmAction, mdmActionListener, endPoint, deviceData.deviceName, deviceData.userEmail, onActionConfirmationListener)
					}
				}
				// These actions always need input or a choice, so they always use the form dialog.
				// ADDITIONAL_LOST_MODE_DATA falls to the else and does nothing here.
				MDMActions.RESET_PASSCODE,
				MDMActions.ENABLE_LOST_MODE,
				MDMActions.DISABLE_LOST_MODE,
				MDMActions.PAUSE_KIOSK,
				MDMActions.RESUME_KIOSK -> buildCustomConfirmationDialog(context, mdmAction, mdmActionListener, endPoint, deviceData.deviceName, deviceData.userEmail, onActionConfirmationListener)
				else -> {}
			}
		}
		/**
		 * Sends at most one TrackingService event per call, chosen by stage and action.
		 * errorObject is used only for FAILURE, where it fills the Error and Actual Error
		 * properties, and customProps is used only for ADDITIONAL_AUTH_FAILURE.
		 * ADDITIONAL_LOST_MODE_DATA is reported under the enable-lost-mode events.
		 */
		fun trackResponse(mdmAction: MDMActions, responseState: MDMTrackingResponse, errorObject: Error.ErrorObject = Error.ErrorObject.MDM_SERVER_ERROR, customProps: HashMap<String, String> = HashMap<String, String>())
		{
			when(responseState)
			{
				// SUCCESS, FAILURE, INITIATED and CONFIRMED each name all seventeen actions, so
				// every call at these stages sends an event.
				MDMTrackingResponse.SUCCESS -> {
					when (mdmAction) {
						MDMActions.SCAN -> TrackingService.addEvent(ZAEvents.MDM.scan_action_success)
						MDMActions.LOCATE_DEVICE -> TrackingService.addEvent(ZAEvents.MDM.locate_device_action_success)
						MDMActions.CLEAR_PASSCODE -> TrackingService.addEvent(ZAEvents.MDM.clear_passcode_action_success)
						MDMActions.REMOTE_ALARM -> TrackingService.addEvent(ZAEvents.MDM.remote_alarm_action_success)
						MDMActions.RESTART -> TrackingService.addEvent(ZAEvents.MDM.restart_device_action_success)
						MDMActions.CORPORATE_WIPE -> TrackingService.addEvent(ZAEvents.MDM.corporate_wipe_action_success)
						MDMActions.SHUTDOWN -> TrackingService.addEvent(ZAEvents.MDM.shutdown_action_success)
						MDMActions.REMOTE_CONTROL -> TrackingService.addEvent(ZAEvents.MDM.remote_control_action_success)
						MDMActions.REMOTE_VIEW -> TrackingService.addEvent(ZAEvents.MDM.remote_view_action_success)
						MDMActions.REMOTE_LOCK -> TrackingService.addEvent(ZAEvents.MDM.remote_lock_action_success)
						MDMActions.COMPLETE_WIPE -> TrackingService.addEvent(ZAEvents.MDM.complete_wipe_action_success)
						MDMActions.RESET_PASSCODE -> TrackingService.addEvent(ZAEvents.MDM.reset_passcode_action_success)
						MDMActions.ENABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_success)
						MDMActions.DISABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.MDM.stop_lost_mode_action_success)
						MDMActions.PAUSE_KIOSK -> TrackingService.addEvent(ZAEvents.MDM.pause_kiosk_action_success)
						MDMActions.RESUME_KIOSK -> TrackingService.addEvent(ZAEvents.MDM.resume_kiosk_action_success)
						MDMActions.ADDITIONAL_LOST_MODE_DATA -> TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_success)
					}
				}
				MDMTrackingResponse.FAILURE -> {
					when (mdmAction) {
						// Example: a failed scan with the default errorObject sends
						// scan_action_failure, with Error set to MDM_SERVER_ERROR's toString() and
						// Actual Error set to its actualError.
						MDMActions.SCAN -> TrackingService.addEvent(ZAEvents.MDM.scan_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.LOCATE_DEVICE -> TrackingService.addEvent(ZAEvents.MDM.locate_device_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.CLEAR_PASSCODE -> TrackingService.addEvent(ZAEvents.MDM.clear_passcode_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.REMOTE_ALARM -> TrackingService.addEvent(ZAEvents.MDM.remote_alarm_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.RESTART -> TrackingService.addEvent(ZAEvents.MDM.restart_device_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.CORPORATE_WIPE -> TrackingService.addEvent(ZAEvents.MDM.corporate_wipe_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.SHUTDOWN -> TrackingService.addEvent(ZAEvents.MDM.shutdown_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.REMOTE_CONTROL -> TrackingService.addEvent(ZAEvents.MDM.remote_control_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.REMOTE_VIEW -> TrackingService.addEvent(ZAEvents.MDM.remote_view_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.REMOTE_LOCK -> TrackingService.addEvent(ZAEvents.MDM.remote_lock_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.COMPLETE_WIPE -> TrackingService.addEvent(ZAEvents.MDM.complete_wipe_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.RESET_PASSCODE -> TrackingService.addEvent(ZAEvents.MDM.reset_passcode_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.ENABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.DISABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.MDM.stop_lost_mode_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.PAUSE_KIOSK -> TrackingService.addEvent(ZAEvents.MDM.pause_kiosk_action_failed, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.RESUME_KIOSK -> TrackingService.addEvent(ZAEvents.MDM.resume_kiosk_action_failed, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
						MDMActions.ADDITIONAL_LOST_MODE_DATA -> TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_failure, HashMap<String, String>().apply {put("Error", errorObject.toString()); put("Actual Error", errorObject.actualError)})
					}
				}
				MDMTrackingResponse.INITIATED -> {
					when (mdmAction) {
						MDMActions.SCAN -> TrackingService.addEvent(ZAEvents.MDM.scan_action_initiated)
						MDMActions.LOCATE_DEVICE -> TrackingService.addEvent(ZAEvents.MDM.locate_device_action_initiated)
						MDMActions.CLEAR_PASSCODE -> TrackingService.addEvent(ZAEvents.MDM.clear_passcode_action_initiated)
						MDMActions.REMOTE_ALARM -> TrackingService.addEvent(ZAEvents.MDM.remote_alarm_action_initiated)
						MDMActions.RESTART -> TrackingService.addEvent(ZAEvents.MDM.restart_device_action_initiated)
						MDMActions.CORPORATE_WIPE -> TrackingService.addEvent(ZAEvents.MDM.corporate_wipe_action_initiated)
						MDMActions.SHUTDOWN -> TrackingService.addEvent(ZAEvents.MDM.shutdown_action_initiated)
						MDMActions.REMOTE_CONTROL -> TrackingService.addEvent(ZAEvents.MDM.remote_control_action_initiated)
						MDMActions.REMOTE_VIEW -> TrackingService.addEvent(ZAEvents.MDM.remote_view_action_initiated)
						MDMActions.REMOTE_LOCK -> TrackingService.addEvent(ZAEvents.MDM.remote_lock_action_initiated)
						MDMActions.COMPLETE_WIPE -> TrackingService.addEvent(ZAEvents.MDM.complete_wipe_action_initiated)
						MDMActions.RESET_PASSCODE -> TrackingService.addEvent(ZAEvents.MDM.reset_passcode_action_initiated)
						MDMActions.ENABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_initiated)
						MDMActions.DISABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.MDM.stop_lost_mode_action_initiated)
						MDMActions.PAUSE_KIOSK->TrackingService.addEvent(ZAEvents.MDM.pause_kiosk_action_initiated)
						MDMActions.RESUME_KIOSK->TrackingService.addEvent(ZAEvents.MDM.resume_kiosk_action_initiated)
						MDMActions.ADDITIONAL_LOST_MODE_DATA->TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_initiated)
					}
				}
				MDMTrackingResponse.CONFIRMED -> {
					when (mdmAction) {
						MDMActions.SCAN -> TrackingService.addEvent(ZAEvents.MDM.scan_action_confirmed)
						MDMActions.LOCATE_DEVICE -> TrackingService.addEvent(ZAEvents.MDM.locate_device_action_confirmed)
						MDMActions.CLEAR_PASSCODE -> TrackingService.addEvent(ZAEvents.MDM.clear_passcode_action_confirmed)
						MDMActions.REMOTE_ALARM -> TrackingService.addEvent(ZAEvents.MDM.remote_alarm_action_confirmed)
						MDMActions.RESTART -> TrackingService.addEvent(ZAEvents.MDM.restart_device_action_confirmed)
						MDMActions.CORPORATE_WIPE -> TrackingService.addEvent(ZAEvents.MDM.corporate_wipe_action_confirmed)
						MDMActions.SHUTDOWN -> TrackingService.addEvent(ZAEvents.MDM.shutdown_action_confirmed)
						MDMActions.REMOTE_CONTROL -> TrackingService.addEvent(ZAEvents.MDM.remote_control_action_confirmed)
						MDMActions.REMOTE_VIEW -> TrackingService.addEvent(ZAEvents.MDM.remote_view_action_confirmed)
						MDMActions.REMOTE_LOCK -> TrackingService.addEvent(ZAEvents.MDM.remote_lock_action_confirmed)
						MDMActions.COMPLETE_WIPE -> TrackingService.addEvent(ZAEvents.MDM.complete_wipe_action_confirmed)
						MDMActions.RESET_PASSCODE -> TrackingService.addEvent(ZAEvents.MDM.reset_passcode_action_confirmed)
						MDMActions.ENABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_confirmed)
						MDMActions.DISABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.MDM.stop_lost_mode_action_confirmed)
						MDMActions.PAUSE_KIOSK->TrackingService.addEvent(ZAEvents.MDM.pause_kiosk_action_confirmed)
						MDMActions.RESUME_KIOSK->TrackingService.addEvent(ZAEvents.MDM.resume_kiosk_action_confirmed)
						MDMActions.ADDITIONAL_LOST_MODE_DATA->TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_confirmed)
					}
				}
				// Only the eleven actions listed have authentication events. Scan, locate, alarm,
				// restart, shutdown and remote lock send nothing at this stage.
				MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS -> {
					when(mdmAction){
						MDMActions.REMOTE_CONTROL -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Remote_Control_AddAuth_Success)
						MDMActions.REMOTE_VIEW -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Remote_View_AddAuth_Success)
						MDMActions.CLEAR_PASSCODE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Clear_Passcode_AddAuth_Success)
						MDMActions.COMPLETE_WIPE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Complete_Wipe_AddAuth_Success)
						MDMActions.CORPORATE_WIPE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Corporate_Wipe_AddAuth_Success)
						MDMActions.RESET_PASSCODE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Reset_Passcode_AddAuth_Success)
						MDMActions.ENABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Enable_Lost_Mode_AddAuth_Success)
						MDMActions.DISABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Disable_Lost_Mode_AddAuth_Success)
						MDMActions.ADDITIONAL_LOST_MODE_DATA -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Enable_Lost_Mode_AddAuth_Success)
						MDMActions.PAUSE_KIOSK -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Pause_Kiosk_AddAuth_Success)
						MDMActions.RESUME_KIOSK -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Resume_Kiosk_AddAuth_Success)
						else -> {}
					}
				}
				// Same eleven actions as above, with customProps passed through unchanged (an
				// empty map by default).
				MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE -> {
					when(mdmAction){
						MDMActions.REMOTE_CONTROL -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Remote_Control_AddAuth_Failure, customProps)
						MDMActions.REMOTE_VIEW -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Remote_View_AddAuth_Failure, customProps)
						MDMActions.CLEAR_PASSCODE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Clear_Passcode_AddAuth_Failure, customProps)
						MDMActions.COMPLETE_WIPE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Complete_Wipe_AddAuth_Failure, customProps)
						MDMActions.CORPORATE_WIPE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Corporate_Wipe_AddAuth_Failure, customProps)
						MDMActions.RESET_PASSCODE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Reset_Passcode_AddAuth_Failure, customProps)
						MDMActions.ENABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Enable_Lost_Mode_AddAuth_Failure, customProps)
						MDMActions.DISABLE_LOST_MODE -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Disable_Lost_Mode_AddAuth_Failure, customProps)
						MDMActions.ADDITIONAL_LOST_MODE_DATA -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Enable_Lost_Mode_AddAuth_Failure, customProps)
						MDMActions.PAUSE_KIOSK -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Pause_Kiosk_AddAuth_Failure, customProps)
						MDMActions.RESUME_KIOSK -> TrackingService.addEvent(ZAEvents.Additional_Authentication.MDM_Device_Resume_Kiosk_AddAuth_Failed, customProps)
						else -> {}
					}
				}
			}
		}
		/**
		 * Posts jsonObject as the body, passing "application/json" alongside it. The reply goes to
		 * a SendMDMActionReqPostJSONCallback holding the listener and the action.
		 */
		fun sendMDMActionReqPostJSON(context: Context, mdmAction: MDMActions, mdmActionListener: MDMActionListener, url:String, jsonObject: JSONObject){
			NetworkConnection.getInstance(context).sendEmberRequestPostJSON(1, SendMDMActionReqPostJSONCallback(mdmActionListener, mdmAction),url
				,"application/json", "", jsonObject, false)
		}
	}
}

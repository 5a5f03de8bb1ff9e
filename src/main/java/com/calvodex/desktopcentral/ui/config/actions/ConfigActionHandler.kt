/*
 * Shows confirmation dialogs for actions on configurations and runs the chosen action through
 * ConfigRepository after the user authenticates. getDialogForAction builds the dialog from
 * per-action texts, icon and button colour. Its positive button calls AuthManager, then
 * initiateAction, and routes the result through parseConfigActionSuccessResponse into the dialog
 * status and the caller's ActionStatusListener. On success the dialog closes itself after a delay
 * on the main thread, and the companion's stored instance is cleared.
 */
package com.calvodex.desktopcentral.ui.config.actions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.core.content.res.ResourcesCompat
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.ui.config.ConfigActionHelper
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.module.config.actions.ConfigSupportedActions
import com.calvodex.uem.module.config.repository.ConfigRepository
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class ConfigActionHandler(private val activity: Activity, private val scope: CoroutineScope) {

	/**
	 * Returns a dialog whose positive button authenticates the user, shows LOADING, then starts
	 * the action. A null configId or list is passed on as an empty string or empty list.
	 */
	fun getDialogForAction(
		action: ConfigSupportedActions,
		configId: String? = "",
		configName: String,
		configIdListForJsonBody: List<String>? = emptyList<String>(),
		actionStatusListener: ActionStatusListener
	): CustomDialog {
		val dialogBuilder = CustomDialog.Builder()
			.setTitle(getLocalString(activity, action.actionDisplayName))
			.setMessage(formDialogContent(action,configName))
			.setIcon(ResourcesCompat.getDrawable(activity.resources, ConfigActionHelper.getConfigActionIcon(action), null))
			.setNegativeButton(getLocalString(activity, action.dialogNegativeBtn),
			null)

		// The lambda below reads this var when clicked, not when built, so it sees the dialog
		// reassigned and returned at the end. This first build only gives the var a value before
		// the lambda captures it.
		var dialog = dialogBuilder.build()

		dialogBuilder.setPositiveButton(getLocalString(activity, action.dialogPositiveBtn), {

			AuthManager.authenticateUser(
				activity,
				dataStorageService = LocalPersistenceService.getInstance(),
				isDemoServer = DataVault.isDemoServer(),
				action.isAdditionalAuthRequired,
				isAppLockConfigured = AppLocker.isAppLockConfigured(),
				onNoAppLockConfigured = {
					AppLocker.startAppLockSettingsActivity(activity)
				},
				onAuthSuccess = {
					dialog.showStatus(ActionStatus.LOADING)

					initiateAction(
						action = action,
						configId = configId ?: "",
						configIdListForJsonBody = configIdListForJsonBody ?: emptyList(),
						object: ApiResponseListener {
							override fun onSuccess(successResponse: SuccessResponse) {
								val (isActionSuccessful, firstContributingTemplate) = parseConfigActionSuccessResponse(action, successResponse)
								// A parsed failure shows the failure message but, unlike
								// onFailure, does not call the listener or tracking.
								if (!isActionSuccessful) {
									dialog.showStatus(ActionStatus.FAILED, getLocalString(activity, action.actionFailureMsg))
									return
								}
								dialog.showStatus(ActionStatus.SUCCESS, formActionSuccessMsg(action, configName, firstContributingTemplate))
								// Only the success path closes the dialog; on failure it stays
								// open showing the failed status.
								delayAndCloseDialog(dialog)
								actionStatusListener.onActionSuccess(action, successResponse.actualMessage)
								ConfigActionHelper.trackConfigActionSuccess(action)
							}

							override fun onFailure(errorModel: ErrorModel) {
								dialog.showStatus(ActionStatus.FAILED, getLocalString(activity, action.actionFailureMsg))
								actionStatusListener.onActionFailed(action, errorModel)
								ConfigActionHelper.trackConfigActionFailure(action, errorModel)
							}
						}
					)
				},
				onAuthFailure = { authErrorHandler ->
                    dialog.showStatus(ActionStatus.FAILED, authErrorHandler.errorMsg)
                    SecurityUiHelper.handleAuthError(authErrorHandler.errorMsg, dialog.rootView)
				}
			)
		})
			.setPositiveButtonBg(getActionBtnColor(action))

		dialog = dialogBuilder.build()
		return dialog

	}

	/**
	 * Runs the repository call in the handler's coroutine scope and passes both callbacks through
	 * to the caller's listener unchanged.
	 */
	fun initiateAction(
		action: ConfigSupportedActions,
		configId: String,
		configIdListForJsonBody: List<String> = emptyList<String>(),
		apiResponseListener: ApiResponseListener)
	{
		scope.launch {
			ConfigRepository.performConfigAction(action, configId, configIdListForJsonBody, apiResponseListener = object: ApiResponseListener {
				override fun onSuccess(successResponse: SuccessResponse) {
					apiResponseListener.onSuccess(successResponse)
				}

				override fun onFailure(errorModel: ErrorModel) {
					apiResponseListener.onFailure(errorModel)
				}
			})
		}
	}

	fun formDialogContent(action: ConfigSupportedActions, configName: String) : String {

		return when (action) {
			ConfigSupportedActions.DRAFT_DEPLOY,
			ConfigSupportedActions.SUSPEND,
			ConfigSupportedActions.RESUME,
			ConfigSupportedActions.RESTORE -> {
				// For example, an action whose display name is "Suspend" and config "Web" gives
				// the argument: suspend "Web".
				val displayName = getLocalString(activity, action.actionDisplayName).lowercase() + " \"" + configName + "\""
				getLocalString(activity, action.actionDialogMsg, listOf<String>(displayName))
			}

			ConfigSupportedActions.SAVE_AS_TEMPLATE,
			ConfigSupportedActions.MOVE_TO_TRASH,
			ConfigSupportedActions.DELETE ->
				getLocalString(activity, action.actionDialogMsg, listOf<String>(configName))

			// EMPTY_TRASH acts on no single configuration, so its message takes no arguments.
			ConfigSupportedActions.EMPTY_TRASH ->
				getLocalString(activity, action.actionDialogMsg)
		}

	}

	fun getActionBtnColor(action: ConfigSupportedActions) : Int {

		return when(action) {
			// Actions that trash or delete get a red confirm button; all other actions use the
			// primary colour.
			ConfigSupportedActions.MOVE_TO_TRASH,
			ConfigSupportedActions.DELETE,
			ConfigSupportedActions.EMPTY_TRASH ->
				R.color.red

			else ->
				R.color.color_primary
		}
	}

	fun formActionSuccessMsg(action: ConfigSupportedActions, configName: String, templateName: String = ""): String {

		return when(action) {
			// SAVE_AS_TEMPLATE fills two placeholders, the config name and the template name
			// parsed from the response.
			ConfigSupportedActions.SAVE_AS_TEMPLATE,
			-> {
				getLocalString(activity, action.actionSuccessMsg, listOf<String>(configName, templateName))
			}

			ConfigSupportedActions.EMPTY_TRASH -> {
				getLocalString(activity, action.actionSuccessMsg)
			}

			else ->
				getLocalString(activity, action.actionSuccessMsg, listOf<String>(configName))
		}
	}

	/**
	 * Posts to the main looper, so the dismiss runs on the UI thread even if the response callback
	 * does not.
	 */
	private fun delayAndCloseDialog(dialog: CustomDialog, delayTime: Long = 2000L) {
		Handler(Looper.getMainLooper()).postDelayed({
			dialog.clearStatus()
			dialog.dismiss()
			destroyActionInstance()
		}, delayTime )
	}

	/**
	 * Clears the companion's stored handler, so the next getInstance call with no stored handler
	 * creates a new one.
	 */
	private fun destroyActionInstance() {
		_instance = null
	}

	/**
	 * Returns whether the response body counts as success, plus a template name when one is found.
	 * Checks run in order and the first match wins. optString gives "" for missing keys, and a
	 * body that is not a JSON object makes the JSONObject constructor throw. For example,
	 * {"templateName":"Orders_Template"} gives (true, "Orders_Template"), and {"status":"Failed"}
	 * gives (false, "").
	 */
	fun parseConfigActionSuccessResponse(action: ConfigSupportedActions, successResponse: SuccessResponse): Pair<Boolean, String> {

		var jsonObject = JSONObject(successResponse.actualMessage)
		// "success" is compared ignoring case, while "Resumed" and "Deployed success" must match
		// exactly.
		if (jsonObject.optString("status").equals("success", ignoreCase = true)) {
			return Pair(true, "")
		} else if (jsonObject.optString("status") == "Resumed") {
			return Pair(true, "")
		} else if (jsonObject.optString("templateName").contains("_Template")) {
			return Pair(true, jsonObject.optString("templateName"))
		} else if (jsonObject.optString("status").contains("restored successfully")) {
			return Pair(true, "")
		}else if(jsonObject.optString("status") == "Deployed success") {
			return Pair(true, "")
		}
		return Pair(false, "")
	}


	companion object {
		private var _instance : ConfigActionHandler? = null

		/**
		 * Returns the stored handler when there is one. Otherwise it builds a new handler from the
		 * given activity and scope.
		 */
		fun getInstance(context: Activity, scope: CoroutineScope) : ConfigActionHandler = _instance ?: ConfigActionHandler(context, scope)
	}
}

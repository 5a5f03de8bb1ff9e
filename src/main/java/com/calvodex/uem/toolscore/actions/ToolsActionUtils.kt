/*
 * Checks, for each remote action, whether settings or user data must be synced before the action
 * can run, and reports the result through one callback. It also posts the action command itself.
 * checkIfAnyPrerequisiteNeeded sends each action either straight to the callback or to one of
 * three private helpers. Each helper chains asynchronous calls into SettingsCacheUtil or
 * SysMgrUtil on the caller's scope and ends by invoking proceedForAction. sendActionCommand
 * resolves the API version for the action and posts it from a main-dispatcher coroutine.
 */
package com.calvodex.uem.toolscore.actions

import android.content.Context
import android.view.Menu
import androidx.fragment.app.Fragment

import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.common.LoggedOnUserModel
import com.calvodex.uem.module.rap.helper.RAPActionsHelper
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.helper.SettingsCacheUtil
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.toolscore.sysmngr.SysMgrUtil
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ToolsActionUtils {
    /** A computer's task manager is no screen of this program, so its menu item stays hidden. */
    fun shouldShowTaskManagerMenu(menu: Menu): Boolean = false

    /** Nothing opens: see [shouldShowTaskManagerMenu]. */
    fun openTaskManager(fragment: Fragment, location: String, resourceId: String?) = Unit

    /**
     * The callback's Boolean says whether the action may go ahead, and the ErrorModel gives the
     * reason when there is one. The result usually arrives later on the supplied scope. The power
     * actions are the exception: for them the callback runs before this method returns.
     */
    fun checkIfAnyPrerequisiteNeeded(
        context: Context,
        action: RAPSupportedActions,
        scope: CoroutineScope,
        resourceId: String,
        platformString: String,
        proceedForAction: (isPrerequisitesFine: Boolean, errorModel: ErrorModel?) -> Unit
    ) {
        when (action) {
            // Power and session actions need no sync, so the callback reports success at once.
            RAPSupportedActions.SHUTDOWN, RAPSupportedActions.RESTART,
            RAPSupportedActions.LOG_OFF_CURRENT_USER, RAPSupportedActions.LOG_OFF_ALL_USERS,
            RAPSupportedActions.STAND_BY, RAPSupportedActions.LOCK,
            RAPSupportedActions.HIBERNATE, RAPSupportedActions.WAKE_ON_LAN -> proceedForAction.invoke(true, null)  //no prerequisites needed.

            // Remote view and control first need the RDS settings synced, then a lookup of
            // logged-on users.
            RAPSupportedActions.REMOTE_CONTROL, RAPSupportedActions.REMOTE_VIEW,
            RAPSupportedActions.DISCONNECT_REMOTE_VIEW -> {
                checkAndSyncRDSSettings(context, scope, resourceId, platformString, proceedForAction)
            }

            // Shell sessions need the system manager settings. For Linux platforms they also need
            // the logged-on users.
            RAPSupportedActions.COMMAND_PROMPT, RAPSupportedActions.TERMINAL,
            RAPSupportedActions.POWERSHELL -> {
                checkAndSyncSysManagerSettings(
                    context,
                    scope,
                    resourceId,
                    platformString,
                    proceedForAction
                )
            }

            // Chat and calls depend only on the communication user list, and its outcome is passed
            // through unchanged.
            RAPSupportedActions.CHAT, RAPSupportedActions.VOICE_CALL,
            RAPSupportedActions.VIDEO_CALL -> {
                fetchCommunicationUsers(context, scope, resourceId, proceedForAction)
            }
        }
    }

    /**
     * hardReload = true forces the RDS settings to sync again rather than relying on the cache. A
     * failure of the later logged-on-user lookup does not block the action. The callback still
     * gets true, but with the error attached, so callers may see true together with a non-null
     * ErrorModel.
     */
    private fun checkAndSyncRDSSettings(
        context: Context,
        scope: CoroutineScope,
        resourceId: String,
        platformString: String,
        proceedForAction: (isPrerequisitesFine: Boolean, errorModel: ErrorModel?) -> Unit
    ) {
        SettingsCacheUtil.checkAndSyncRDSSettings(context, scope, responseCallback = {
            if (it.first) {
                SettingsCacheUtil.getLoggedOnUsersForRemoteControl(
                    context,
                    resourceId,
                    scope,
                    object :
                        CoreAPIResponseParser<LoggedOnUserModel>(
                            context,
                        ) {
                        override fun onNewFailureResponse(errorModel: ErrorModel) {
                            proceedForAction.invoke(
                                true,
                                errorModel
                            )  //proceeding even though loggedOnUserAPI is failed
                        }

                        override fun onNewSuccessResponse(response: LoggedOnUserModel) {
                            proceedForAction.invoke(true, null)
                        }
                    },
                    platformString
                )
            } else {
                // A failed sync reports false along with the error model carried in the pair's
                // second value.
                it.second?.let { errorModel -> proceedForAction.invoke(false, errorModel) }
            }
        }, hardReload = true)
    }

    /**
     * Unlike the RDS path, a failed logged-on-user lookup here blocks the action with false.
     */
    private fun checkAndSyncSysManagerSettings(
        context: Context,
        scope: CoroutineScope,
        resourceId: String,
        platformString: String,
        proceedForAction: (isPrerequisitesFine: Boolean, errorModel: ErrorModel?) -> Unit
    ) {
        SysMgrUtil.checkAndSyncSysManagerSettings(context, scope, object : ApiResponseListener {
            override fun onSuccess(successResponse: SuccessResponse) {
                // The match ignores case and looks for a substring, so a platform string such as
                // "Ubuntu Linux" takes this branch.
                if (platformString.contains("linux", true)) {
                    SettingsCacheUtil.getLoggedOnUsersForRemoteControl(
                        context,
                        resourceId,
                        scope,
                        object :
                            CoreAPIResponseParser<LoggedOnUserModel>(context) {
                            override fun onNewSuccessResponse(response: LoggedOnUserModel) {
                                proceedForAction.invoke(true, null)
                            }

                            override fun onNewFailureResponse(errorModel: ErrorModel) {
                                proceedForAction.invoke(false, errorModel)
                            }
                        },
                        platformString
                    )
                } else proceedForAction.invoke(true, null)
            }

            override fun onFailure(errorModel: ErrorModel) {
                // The optional global error handler runs first, and only then does the caller's
                // callback receive the same error.
                BuilderData.errorHandling?.invoke(
                    context,
                    errorModel
                )
                proceedForAction.invoke(false, errorModel)
            }
        }, true)
    }

    private fun fetchCommunicationUsers(
        context: Context,
        scope: CoroutineScope,
        resourceId: String,
        proceedForAction: (isPrerequisitesFine: Boolean, errorModel: ErrorModel?) -> Unit
    ) {
        SettingsCacheUtil.fetchAndCacheCommunicationUsers(
            context,
            resourceId,
            scope
        ) { isSuccess, errorModel ->
            proceedForAction.invoke(isSuccess, errorModel)
        }
    }

    /**
     * The coroutine is launched on a new Main scope that nothing here holds or cancels, so the
     * call returns at once. The outcome reaches the caller only through apiResponse.
     */
    fun sendActionCommand(action: RAPSupportedActions,
                          params: Map<String, String>,
                          apiResponse: ApiResponseListener,
                          jsonBodyString: String = "") {

        CoroutineScope(Dispatchers.Main).launch {
            // The version is looked up per action inside the coroutine and passed to the
            // repository together with the params and body.
            val version = RAPActionsHelper.getAPIVersionForAction(action)

            RAPRepository.postActionCommand(
                action,
                version,
                params,
                apiResponse = apiResponse,
                jsonBodyString = jsonBodyString
                )
        }
    }
}

package com.calvodex.uem.toolscore.helper

import android.content.Context
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.datamodels.common.LoggedOnUserModel
import com.calvodex.uem.module.rap.datamodels.tools.RemoteControlPrerequisiteModel
import com.calvodex.uem.module.rap.datamodels.tools.SettingDetails
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Util class to cache settings used across Tools only for single session.
 */
object SettingsCacheUtil {

    /**
     * Null means the settings have not been fetched yet in this session.
     */
    var rdsSettingsDataCached: SettingDetails? = null

    /**
     * Holds the default entry before the first fetch.
     */
    var loggedOnUserList: ArrayList<String> = arrayListOf("System")

    var currentLoggedOnUserForTerminal: String = ""

    var communicationUserList: ArrayList<String> = ArrayList()

    /**
     * Method to fetch the list of logged on users for communication
     * @param context Activity/Fragment context
     * @param resId Resource id of the device for which the users needs to be fetched
     * @param scope coroutine scope from where the call is being made
     * @param responseCallback lambda that receives response
     */
    fun fetchAndCacheCommunicationUsers(
        context: Context,
        resId: String,
        scope: CoroutineScope,
        responseCallback: (isSuccess: Boolean, errorModel: ErrorModel?) -> Unit
    ) {
        // On a cache hit the callback runs at once on the caller's thread, with no request. An
        // empty result is never treated as cached, so it is fetched again on every call.
        if (communicationUserList.isNotEmpty()) responseCallback(true, null)
        else {
            scope.launch {
                RAPRepository.getLoggedOnUsers(resId, responseCallback = object :
                    CoreAPIResponseParser<LoggedOnUserModel>(context) {
                    override fun onNewFailureResponse(errorModel: ErrorModel) {
                        with(ToolsCoreUtils) {
                            LogMaster.errorWithServerDetails("javaClass", "ErrorInFetchingCommunicationUsers" + errorModel.serverError.actualError)
                        }
                        responseCallback(false, errorModel)
                    }

                    override fun onNewSuccessResponse(response: LoggedOnUserModel) {
                        // Clearing before adding stops a repeated fetch from duplicating users.
                        communicationUserList.clear()
                        communicationUserList.addAll(response.loggedOnUser)
                        responseCallback(true, null)
                    }
                })
            }
        }
    }

    /**
     * Method to clear communication user cache
     */
    fun clearCommunicationUserCache() {
        communicationUserList.clear()
    }

    /**
     * Method to fetch RDS setting details
     * @param context Activity/Fragment context
     * @param scope coroutine scope from where the call is being made
     * @param responseCallback optional Lambda to receive the status of the API
     * @param hardReload optional parameter to decide whether to refetch the settings or not, if this flag is on then cached data (if available) will not be checked
     */
    fun checkAndSyncRDSSettings(
        context: Context,
        scope: CoroutineScope,
        responseCallback: ((Pair<Boolean, ErrorModel?>) -> Unit)? = null,
        hardReload: Boolean = false
    ) {
        // Dropping the cache forces the fetch path below.
        if (hardReload) {
            rdsSettingsDataCached = null
        }
        // Cached settings are reported only when a callback is given, otherwise they are fetched again
        rdsSettingsDataCached?.let {
            responseCallback?.invoke(Pair(true, null))
        } ?: run {
            scope.launch {
                RAPRepository.getRCSettingsActionData(
                    responseCallback = object : CoreAPIResponseParser<RemoteControlPrerequisiteModel>(context) {

                        override fun onNewSuccessResponse(response: RemoteControlPrerequisiteModel) {
                            // Only a success fills the cache. A failure leaves it null, so the
                            // next call retries.
                            rdsSettingsDataCached = response.settingDetails
                            responseCallback?.invoke(Pair(true, null))
                        }

                        override fun onNewFailureResponse(errorModel: ErrorModel) {
                            responseCallback?.invoke(Pair(false, errorModel))
                        }
                    }
                )
            }
        }
    }

    /**
     * Method to get logged on users for remote control.
     * The received response will be parsed and then
     * the callback will be invoked after adding additional
     * default user details
     * @param context Activity context
     * @param resId Resource Id of the device
     * @param scope coroutine scope from where the call is being made
     * @param responseCallback lambda that receives response
     */
    fun getLoggedOnUsersForRemoteControl(
        context: Context,
        resId: String,
        scope: CoroutineScope,
        responseCallback: APIResponseParser<LoggedOnUserModel>,
        resourcePlatform: String
    ) {
        // The request doesn't clear the list, so it must be cleared first or users repeat. If the
        // request fails, the list stays empty until a later success.
        loggedOnUserList.clear()
        scope.launch {
            RAPRepository.getLoggedOnUsers(resId,
                responseCallback = object : CoreAPIResponseParser<LoggedOnUserModel>(context) {
                    override fun onNewFailureResponse(errorModel: ErrorModel) {
                        with(ToolsCoreUtils) {
                            LogMaster.errorWithServerDetails("javaClass", "ErrorInFetchingUsers" + errorModel.serverError.actualError)
                        }
                        responseCallback.onFailure(errorModel)
                    }

                    override fun onNewSuccessResponse(response: LoggedOnUserModel) {
                        parseLoggedOnUserResponse(
                            response.loggedOnUser,
                            if (resourcePlatform.contains("linux", true)) null else "System"
                        )
                        responseCallback.onSuccess(response)
                    }
                })
        }
    }

    /**
     * Method to parse the logged on user response.
     * @param loggedOnUsers the list of logged on user to be parsed
     * @param defaultUserString the string that has to be appended at the begining of the user list, pass null if no default entry needs to be added
     */
    internal fun parseLoggedOnUserResponse(
        loggedOnUsers: List<String>,
        defaultUserString: String? = "System"
    ) {
        // The default entry goes in at index 0 before the users are added, so it is always first.
        // For example, ["u1","u2"] with "System" gives ["System","u1","u2"]. With null it gives
        // ["u1","u2"].
        defaultUserString?.let { loggedOnUserList.add(0, it) }
        loggedOnUserList.addAll(loggedOnUsers)
    }
}

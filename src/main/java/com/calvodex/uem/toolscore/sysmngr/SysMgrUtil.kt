/*
 * Fetches the system manager prerequisites and timeout properties through RAPRepository in
 * coroutines, keeps each in a shared mutable field of this singleton, and turns the cached
 * prerequisites into a WebSocket address. checkAndSyncSysManagerSettings has to finish
 * successfully before getWebSocketData can return anything but null. getWebSocketUrl then formats
 * the model that getWebSocketData builds. Callers get results through listeners and should not
 * expect anything when the launch call returns.
 */
package com.calvodex.uem.toolscore.sysmngr

import android.content.Context

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.CommandPromptModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerComplianceModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel
import com.calvodex.uem.module.rap.helper.WebSocketUrlDataModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object SysMgrUtil {

    /**
     * Sent as serverError.actualError when the gateway port status check fails after a successful
     * fetch.
     */
    const val PORT_BUSY_ERROR =
        "Command Prompt port is occupied. Kindly try again later."


    /**
     * Null until syncTimeoutProperties gets a successful response, and null again while each new
     * fetch runs.
     */
    var timeoutProperties: CommandPromptModel? = null
    /**
     * Null until a successful fetch. It is read by the port check and by getWebSocketData.
     */
    var sysManagerPrerequisites: SystemManagerComplianceModel? = null

    // common attributes
    private val tempSuccessResponse: SuccessResponse by lazy {
        // A single lazily created instance, passed to every success callback in this object.
        SuccessResponse(actualMessage = "Response updated")
    }

    fun checkAndSyncSysManagerSettings(
        context: Context,
        scope: CoroutineScope,
        responseCallback: ApiResponseListener?,
        hardReload: Boolean
    ) {
        // A hard reload drops the cache, so the prerequisites are always fetched again.
        if (hardReload) sysManagerPrerequisites = null
        if (sysManagerPrerequisites != null) {
            LogMaster.info("EndpointsViewModel", "Sys Manager Pre-requisite Already available")
            // Without a callback the settings are fetched again below
            responseCallback?.let {
                it.onSuccess(tempSuccessResponse)
                return
            }
        }
        scope.launch {
            RAPRepository.getSystemManagerPrerequisite(responseParser = object :
                CoreAPIResponseParser<SystemManagerComplianceModel>(
                    context
                ) {
                override fun onNewSuccessResponse(response: SystemManagerComplianceModel) {
                    // Cached before the port check, which reads useSsl from this field. The
                    // response stays cached even when the port is reported busy.
                    sysManagerPrerequisites = response
                    if (checkIfPortIsAvailableToInitiateCmdPrompt(response)) {
                        LogMaster.info("EndpointsViewModel", "Sys Manager Pre-requisite Sync Success")
                        responseCallback?.onSuccess(tempSuccessResponse)
                    } else {
                        LogMaster.error("EndpointsViewModel", "sys Manager Pre-requisite Sync failure - Port Busy")
                        responseCallback?.onFailure(ErrorModel().apply {
                            serverError.actualError = PORT_BUSY_ERROR
                        })
                    }
                }

                override fun onNewFailureResponse(errorModel: ErrorModel) {
                    LogMaster.error("EndpointsViewModel", "sys Manager Pre-requisite Sync failure")
                    responseCallback?.onFailure(errorModel)
                }
            })
        }
    }

    private fun checkIfPortIsAvailableToInitiateCmdPrompt(systemManagerComplianceModel: SystemManagerComplianceModel):Boolean {
        // With useSsl true, only the secure port status counts, and it must equal "GW_PORT_FINE"
        // exactly. Any other value returns false.
        return if (sysManagerPrerequisites?.portDetails?.useSsl == true) {
            systemManagerComplianceModel.portDetails.gwSecurePortStatus == "GW_PORT_FINE"
        } else {
            systemManagerComplianceModel.portDetails.gwNonSecurePortStatus == "GW_PORT_FINE"
        }
    }

    fun syncTimeoutProperties(scope: CoroutineScope, responseCallback: APIResponseParser<CommandPromptModel>) {
        // Cleared first, so a failed fetch leaves it null instead of holding older values.
        timeoutProperties = null
        scope.launch {
            RAPRepository.getTimeoutProperties(responseParser = object : APIResponseParser<CommandPromptModel> {
                override fun onSuccess(response: CommandPromptModel) {
                    timeoutProperties = response
                    responseCallback.onSuccess(response)
                }

                override fun onFailure(errorModel: ErrorModel) {
                    responseCallback.onFailure(errorModel)
                }
            })
        }
    }

    fun getWebSocketData(systemManagerInitiateModel: SystemManagerInitiateModel): WebSocketUrlDataModel? {
        // Returns null when the prerequisites have not been synced yet.
        val portNumber = sysManagerPrerequisites
        return portNumber?.let {
            val protocol = if (portNumber.portDetails.useSsl)
                "wss"
            else
                "ws"
            // The port follows the protocol: wss uses gwSecurePort and ws uses gwNonSecurePort.
            val port = if (protocol == "wss")
                portNumber.portDetails.gwSecurePort
            else
                portNumber.portDetails.gwNonSecurePort
            WebSocketUrlDataModel(
                protocol,
                port,
                systemManagerInitiateModel.userDetails?.webClientMemberId ?: "",
                systemManagerInitiateModel.sessionDetails?.sessionId ?: "",
                systemManagerInitiateModel.ticket
            )
        }
    }

    fun getWebSocketUrl(webSocketUrlDataModel: WebSocketUrlDataModel, serverNameWOPort: String): String {
        var url = "${webSocketUrlDataModel.wsProtocol}://$serverNameWOPort:" +
                "${webSocketUrlDataModel.port}/dcWebSocket/RCP_WEBCLIENT?" +
                "clientName=127.0.0.1&clientId=${webSocketUrlDataModel.clientId}" +
                "&sessionId=${webSocketUrlDataModel.sessionId}"
        // The ticket parameter is added only when the ticket is non-empty.
        if (webSocketUrlDataModel.ticket.isNotEmpty())
            url += "&ticket=${webSocketUrlDataModel.ticket}"
        return url
    }

}

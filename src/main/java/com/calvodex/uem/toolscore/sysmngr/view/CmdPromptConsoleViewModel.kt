/*
 * Publishes session outcomes through sessionDetails. onSessionReady reports an address already
 * known, while initCmdPrompt and executePowerShellAction ask the server for a new session and feed
 * one shared parser. That parser chains a second request, the timeout sync, and builds the address
 * only after it succeeds, so a failure of either request posts the error.
 */
package com.calvodex.uem.toolscore.sysmngr.view

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.CommandPromptModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.sysmngr.SysMgrUtil
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import kotlinx.coroutines.launch

/**
 * The console's session: each event says whether a session is ready, with the error or the
 * WebSocket address to connect to. The first address comes with the console's arguments; a
 * reconnect opens a new command prompt or PowerShell session on the server.
 */
class CmdPromptConsoleViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The pair reads (ready, (error, address)). Success is (true, (null, url)), a failure is
     * (false, (error, null)), and an address that cannot be built gives (false, (null, null)).
     */
    val sessionDetails = MutableLiveData<Event<Pair<Boolean, Pair<ErrorModel?, String?>>>>()

    fun onSessionReady(webSocketUrl: String) {
        // Uses value rather than postValue, so it must be called on the main thread; the callbacks
        // below post from wherever they run.
        sessionDetails.value = Event(Pair(true, Pair(null, webSocketUrl)))
    }

    fun initCmdPrompt(resID: String) {
        // Command prompt and PowerShell share initiateParser, so both reach sessionDetails the
        // same way.
        viewModelScope.launch { RAPRepository.performCommandPrompt(resID, initiateParser) }
    }

    fun executePowerShellAction(resID: String) {
        viewModelScope.launch { RAPRepository.initPowerShell(resID, initiateParser) }
    }

    private fun onFailed(errorModel: ErrorModel) {
        sessionDetails.postValue(Event(Pair(false, Pair(errorModel, null))))
    }

    // The session opened: the timeout properties are synced, then the address is made from the
    // cached gateway ports.
    private val initiateParser = object : APIResponseParser<SystemManagerInitiateModel> {
        override fun onSuccess(response: SystemManagerInitiateModel) {
            // The fetched timeout model is not read here; its success only lets the session go on.
            SysMgrUtil.syncTimeoutProperties(viewModelScope, object : APIResponseParser<CommandPromptModel> {
                override fun onSuccess(timeout: CommandPromptModel) {
                    // If no WebSocket data comes out of the response, url stays null and the
                    // session is reported as not ready with no error.
                    val url = SysMgrUtil.getWebSocketData(response)?.let {
                        SysMgrUtil.getWebSocketUrl(it, BuilderData.serverConfig.serverURLWithoutPort)
                    }
                    sessionDetails.postValue(Event(Pair(url != null, Pair(null, url))))
                }

                override fun onFailure(errorModel: ErrorModel) = onFailed(errorModel)
            })
        }

        override fun onFailure(errorModel: ErrorModel) = onFailed(errorModel)
    }
}

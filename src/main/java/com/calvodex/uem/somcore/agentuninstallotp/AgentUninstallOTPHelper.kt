package com.calvodex.uem.somcore.agentuninstallotp

import android.content.Context
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.som.datamodel.agentsettings.AgentSecuritySettingsModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the server's agent security settings: when agent uninstallation is restricted, the app
 * offers the server's one-time password that allows it.
 */
object AgentUninstallOTPHelper {

    /**
     * Null until the settings were fetched once.
     */
    private var isAgentUninstallRestricted: Boolean? = null

    /**
     * Fetches the settings in [scope]; [onResult] gets whether the OTP can be shown. A failure
     * keeps what was known before.
     */
    fun getAgentSecuritySettings(context: Context, scope: CoroutineScope, onResult: ((Boolean) -> Unit)?) {
        scope.launch {
            SOMRepository.getAgentSecuritySettings(object : APIResponseParser<AgentSecuritySettingsModel> {
                override fun onSuccess(response: AgentSecuritySettingsModel) {
                    isAgentUninstallRestricted = response.message_response.isAgentUninstallRestricted
                    onResult?.invoke(canShowServerSpecificOTP())
                }

                override fun onFailure(errorModel: ErrorModel) {
                    LogMaster.error("AgentUninstallOTPHelper", "Agent security settings not fetched: ${errorModel.serverError.actualError}")
                    onResult?.invoke(canShowServerSpecificOTP())
                }
            })
        }
    }

    fun canShowServerSpecificOTP(): Boolean = isAgentUninstallRestricted == true
}

/*
 * Holds the last security settings fetched from the server in securitySettings and answers from
 * them through canShowServerSpecificOTP. getAgentSecuritySettings refreshes that cache and reports
 * the answer. getAgentUninstallOTP fetches the password with no state of its own and leaves the
 * result to the caller's parser. Until a fetch succeeds, the cache is null and the password is not
 * offered.
 */
package com.calvodex.uem.somcore.agentuninstallotp

import android.content.Context
import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.somcore.sombuilder.SomCoreBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The agent-uninstall one-time password: whether the server asks for it (fetched again by each
 * screen that offers it) and the password itself.
 */
object AgentUninstallOTPHelper {
    private const val TAG = "AgentUninstallOTPHelper"

    /**
     * Shared by all callers; it is replaced only on a successful fetch.
     */
    private var securitySettings: AgentSecuritySettingsModel.SecuritySettings? = null

    /** True once the server said that uninstalling an agent needs its one-time password. */
    fun canShowServerSpecificOTP(): Boolean = securitySettings?.isOtpEnabled == true

    /**
     * Fetches the agents' security settings; [onResult] gets whether the password is to be shown.
     * A failure keeps the settings known before.
     */
    fun getAgentSecuritySettings(context: Context, scope: CoroutineScope, onResult: ((Boolean) -> Unit)?) {
        // The request is launched in the caller's scope, so its lifetime follows the caller's.
        scope.launch {
            APIServiceModelHandler.sendReqWithBaseServerUrl(
                RequestMethod.GET, "/api/1.4/som/agents/security-settings", emptyMap(), emptyMap(),
                AgentSecuritySettingsModel(),
                object : APIResponseParser<AgentSecuritySettingsModel> {
                    override fun onSuccess(response: AgentSecuritySettingsModel) {
                        securitySettings = response.messageResponse
                        onResult?.invoke(canShowServerSpecificOTP())
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        LogMaster.error(TAG, "security settings failed: ${errorModel.serverError.actualError}")
                        // The app's shared handler, set through SomCoreBuilder.initialize, is
                        // called only when set. The caller still gets the old answer, which is
                        // false if the settings were never fetched.
                        SomCoreBuilder.errorHandling?.invoke(context, errorModel)
                        onResult?.invoke(canShowServerSpecificOTP())
                    }
                }
            )
        }
    }

    /**
     * Suspends in the caller's coroutine. The parser gets onSuccess or onFailure, and nothing is
     * cached here.
     */
    suspend fun getAgentUninstallOTP(parser: APIResponseParser<AgentUninstallOTPModel>) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            RequestMethod.GET, "/api/1.4/som/agents/totp", emptyMap(), emptyMap(), AgentUninstallOTPModel(), parser
        )
    }
}

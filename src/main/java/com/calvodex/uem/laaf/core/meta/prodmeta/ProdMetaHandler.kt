/*
 * Asks the server for its login meta inside the caller's coroutine scope and keeps parts of the
 * answer. The build number and the MSP flag go into Persistence under DataVault keys, and the
 * login data goes to LaaFUtil's gateway-status tracking. A failure is only logged, so the values
 * already stored stay as they were.
 */
package com.calvodex.uem.laaf.core.meta.prodmeta

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.repository.authentication.model.discover.LoginMetaData
import com.calvodex.uem.laaf.core.storage.Persistence
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.util.LaaFUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Refreshes what the vault knows of the signed-in server (its build after an upgrade, MSP) from
 * the login meta, and records its gateway settings.
 */
object ProdMetaHandler {

    fun getProductMeta(scope: CoroutineScope) {
        scope.launch {
            // Params and headers are passed as null, so the request carries only the base URL and
            // path.
            APIServiceModelHandler.sendReqWithBaseServerUrl(
                Enums.RequestMethod.GET, "/emsapi/login/loginMeta", null, null, LoginMetaData(),
                object : APIResponseParser<LoginMetaData> {
                    override fun onSuccess(response: LoginMetaData) {
                        // Without serverData nothing is stored, but the loginData tracking below
                        // still runs.
                        response.serverData?.let {
                            // An empty build number keeps the stored one, while the MSP flag is
                            // overwritten whenever serverData is present.
                            if (it.buildNo.isNotEmpty()) Persistence.put(DataVault.SERVER_BUILD, it.buildNo, false)
                            Persistence.putBoolean(DataVault.IS_MSP, it.isMsp)
                        }
                        LaaFUtil.trackSGSMobileAppCommStatus(response.loginData)
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        // Logs only the HTTP status code, and nothing else in the app is told of
                        // the failure.
                        LogMaster.error("ProdMetaHandler", "Product meta not fetched: " + errorModel.httpError.statusCode)
                    }
                })
        }
    }
}

/*
 * Caches the server's approval setting in isApprovalRequired. getDevicesForApprovalSettings
 * refreshes it through SOMRepository and passes the value to onResult. getToShowDevicesForApproval
 * returns whatever was cached last, which is false before any successful fetch.
 */
package com.calvodex.uem.somcore.deviceapproval

import android.content.Context
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.som.datamodel.agentsettings.DevicesApprovalSettingsModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps whether the server makes new computers wait for approval, which decides whether the list
 * of computers waiting for approval is offered.
 */
object DevicesForApprovalHelper {

    /**
     * Shared by every caller; only a successful fetch changes it.
     */
    private var isApprovalRequired = false

    /**
     * Fetches the setting in [scope]; [onResult] gets whether the list is offered. A failure keeps
     * what was known before.
     */
    fun getDevicesForApprovalSettings(context: Context, scope: CoroutineScope, onResult: ((Boolean) -> Unit)?) {
        scope.launch {
            SOMRepository.getDevicesForApprovalSettings(object : APIResponseParser<DevicesApprovalSettingsModel> {
                override fun onSuccess(response: DevicesApprovalSettingsModel) {
                    isApprovalRequired = response.isApprovalRequired
                    onResult?.invoke(isApprovalRequired)
                }

                // Unlike the security-settings fetch, a failure here is only logged and the shared
                // error handler is not called. onResult still gets the cached value, so a caller
                // always hears back.
                override fun onFailure(errorModel: ErrorModel) {
                    LogMaster.error("DevicesForApprovalHelper", "Approval settings not fetched: ${errorModel.serverError.actualError}")
                    onResult?.invoke(isApprovalRequired)
                }
            })
        }
    }

    fun getToShowDevicesForApproval(): Boolean = isApprovalRequired
}

/*
 * Polls the status of a device's most recent MDM command until it reports success or failure, or
 * until a two-minute timeout passes. checkAndCallRecentCommands schedules checks on the supplied
 * Handler. Each check calls checkForRecentCommand, which queries the repository on an IO coroutine
 * and passes back the status, or FAILED on error. A shared AtomicBoolean makes the caller's
 * callback fire at most once, for whichever comes first: a final status or the timeout.
 */
package com.calvodex.uem.mdmcore.inventory.actions

import android.os.Handler
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.module.mdm.actions.MDMRecentCommandStatus
import com.calvodex.uem.module.mdm.datamodels.actions.MDMRecentCommandStatusModel
import com.calvodex.uem.module.mdm.repository.MDMActionsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class RecentCommandsHandler(private val handler: Handler) {

    /**
     * The first check runs only after delay, not immediately. With the default 10000 ms and the
     * 120000 ms timeout, that allows roughly twelve checks at most.
     */
    fun checkAndCallRecentCommands(deviceId: String, delay: Long = 10000L, networkCallback: (( status: MDMRecentCommandStatus ) -> Unit)? = null) {
        val done = AtomicBoolean(false)
        // lateinit lets the poll refer to the timeout runnable, which is only assigned further
        // down in this method.
        lateinit var timeoutRunnable: Runnable
        val runnable = object : Runnable {
            override fun run() {
                checkForRecentCommand(deviceId){
                    // Responses that arrive after a final status or after the timeout are dropped.
                    if (done.get()) return@checkForRecentCommand
                    if(it == MDMRecentCommandStatus.SUCCESS || it == MDMRecentCommandStatus.FAILED) {
                        // compareAndSet settles any race with the timeout, so only one of the two
                        // invokes the callback.
                        if (done.compareAndSet(false, true)) {
                            handler.removeCallbacks(timeoutRunnable)
                            networkCallback?.invoke(it)
                        }
                        return@checkForRecentCommand
                    }

                    // Any non-final status reposts this same runnable, so the next check starts a
                    // full delay after this response, not after the previous post.
                    handler.postDelayed(this, delay)
                }
            }
        }

        handler.postDelayed(runnable, delay)

        // Stop polling and report failure after two minutes
        timeoutRunnable = Runnable {
            // Removes only this poll's pending check, leaving other callbacks on this handler.
            handler.removeCallbacks(runnable)
            if (done.compareAndSet(false, true)) {
                networkCallback?.invoke(MDMRecentCommandStatus.FAILED)
            }
        }
        // The timeout is fixed at 120000 ms whatever delay is passed.
        handler.postDelayed(timeoutRunnable, 120000L)
    }

    fun checkForRecentCommand(deviceId: String, networkCallback: (( status: MDMRecentCommandStatus ) -> Unit)? = null) {
        // A fresh scope tied to no lifecycle is created on each call, and the callback runs on
        // whatever thread the repository invokes the parser on.
        CoroutineScope(Dispatchers.IO).launch {

            val apiResponseParser = object : APIResponseParser<MDMRecentCommandStatusModel> {
                override fun onSuccess(response: MDMRecentCommandStatusModel) {
                    networkCallback?.let { it(response.command_status_enum) }
                }
                // Network errors are reported as FAILED, which ends polling in
                // checkAndCallRecentCommands.
                override fun onFailure(errorModel: ErrorModel) {
                    LogMaster.error("MapViewModel", "fetch recent command ${ErrorParser.toErrorHandler(errorModel).actualError}")
                    networkCallback?.let { it(MDMRecentCommandStatus.FAILED) }
                    return
                }
            }
            MDMActionsRepository.getMDMRecentActionStatus(deviceId, apiResponseParser = apiResponseParser)
        }
    }
}

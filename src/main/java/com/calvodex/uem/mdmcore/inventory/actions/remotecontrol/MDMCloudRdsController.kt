package com.calvodex.uem.mdmcore.inventory.actions.remotecontrol

import android.content.Context
import android.os.CountDownTimer
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.module.mdm.actions.MDMRCSessionStatus
import com.calvodex.uem.module.mdm.datamodels.actions.MDMRemoteSessionRespModel
import com.calvodex.uem.module.mdm.repository.MDMActionsRepository
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Manages the lifecycle and state monitoring for Cloud Remote Control (RDS) sessions.
 *
 * This object acts as a centralized controller for initiating remote access requests and
 * tracking the asynchronous progress of establishing a connection. It utilizes a
 * polling-based strategy to synchronize session status between the client and the
 * remote gateway.
 */
object MDMCloudRdsController {
    private lateinit var networkTimer: CountDownTimer
    private var isNetworkCallCancelled = false
    private var syncJob : Job? = null

    /**
     * Triggers the ZAssist SDK to launch the remote streaming view.
     *
     * This method bridges the core MDM logic with the ZAssist SDK's UI components.
     * It gathers user identity information and session tokens to initiate
     * [StreamScreenArgs], which opens the dedicated Remote Screen in [ConnectionMode.REMOTE_ACCESS] mode.
     *
     * @param context The [Context] from which to launch the screen, typically an Activity.
     * @param sessionData The [MDMRemoteSessionRespModel] containing the authentication
     * tokens and base URL required to connect to the gateway server.
     */
    fun loadRemoteSession(
        context: Context,
        sessionData: MDMRemoteSessionRespModel
    ) {
        LogMaster.info("MDM Remote Control", "Starting remote session")
        StreamScreenArgs(
            MDMCoreBuilder.userNameForRDS,
            MDMCoreBuilder.userEmailForRDS,
            null,
            ConnectionMode.REMOTE_ACCESS,
            sessionToken = sessionData.sessionToken,
            technicianEmail = MDMCoreBuilder.userEmailForRDS,
            src = MDMCoreBuilder.srcForRDS,
            baseUrl = sessionData.baseUrl
        ).launch(context)
    }

    /**
     * Starts an asynchronous polling loop to track the [MDMRCSessionStatus] of a device.
     *
     * This method uses coroutines to perform a periodic check every 3 seconds for a
     * total duration of 119 seconds. It terminates the loop if it fails to fetch the
     * actual session status or when [MDMRCSessionStatus.shouldStopPolling] is true.
     *
     * @param context Used for resolving localized status strings.
     * @param scope The [CoroutineScope] used to launch the polling background task.
     * @param deviceId The unique identifier of the target device/session to monitor.
     * @param onSessionStatusFetched Callback receiving each fetched status, or
     * [MDMRCSessionStatus.FETCH_FAILED] on failure or timeout.
     */
    fun checkAndSyncRemoteSessionStatus(
        context: Context,
        scope: CoroutineScope,
        deviceId: String,
        onSessionStatusFetched: (sessionStatus: MDMRCSessionStatus) -> Unit
    ) {
        // Only one polling loop runs at a time. A new call cancels the previous job before
        // replacing it, since this object's state is shared by every caller.
        syncJob?.cancel()
        // The flag is reset per run so that onFinish can tell whether a listener has already
        // delivered a final status for this run.
        this.isNetworkCallCancelled = false
        syncJob = scope.launch {
            val waitTime = 119000L
            val syncInterval = 3000L
            val startTime = System.currentTimeMillis()
            // The loop is bounded by wall-clock time and by cancellation. With a 3 s delay and
            // quick responses, that is at most about 40 requests (at 0, 3, …, 117 s) within the
            // 119 s window.
            while (System.currentTimeMillis() - startTime < waitTime && isActive) {
                try {
                    MDMActionsRepository.syncRemoteSessionStatus(Enums.RequestMethod.GET, deviceId, apiResponseListener = object : ApiResponseListener {
                        override fun onSuccess(successResponse: SuccessResponse) {
                            try {
                                val sessionStatusData = JSONObject(successResponse.actualMessage)
                                // A response without a "status" key falls back to the code given
                                // here instead of throwing, so it still maps to a status.
                                val sessionStatusEnum = MDMRCSessionStatus.getSessionStatus(sessionStatusData.optString("status", "14"))
                                // An unreachable device also gets a PUT for the same session.
                                // Whether polling continues is still decided by shouldStopPolling
                                // below.
                                if (sessionStatusEnum == MDMRCSessionStatus.FAILED_DEVICE_NOT_REACHABLE) {
                                    sendSessionStatusUpdate(deviceId)
                                }
                                if (sessionStatusEnum.shouldStopPolling) {
                                    LogMaster.info("Remote Session Status Checker", "Stopping Session Call as ${getLocalString(context, sessionStatusEnum.statusName)}is${sessionStatusEnum.shouldStopPolling}")
                                    // The job is cancelled and the flag set before the callback,
                                    // so the timeout path in onFinish never reports FETCH_FAILED
                                    // after a final status.
                                    syncJob?.cancel()
                                    isNetworkCallCancelled = true
                                }
                                onSessionStatusFetched.invoke(sessionStatusEnum)
                            } catch (e : Exception) {
                                // A body that is not valid JSON ends polling and is reported as
                                // FETCH_FAILED.
                                isNetworkCallCancelled = true
                                onSessionStatusFetched.invoke(MDMRCSessionStatus.FETCH_FAILED)
                                syncJob?.cancel()
                            }
                        }

                        // Any request failure ends the whole poll. The flag is set first so the
                        // timeout path does not report a second FETCH_FAILED.
                        override fun onFailure(errorModel: ErrorModel) {
                            isNetworkCallCancelled = true
                            syncJob?.cancel()
                            onSessionStatusFetched.invoke(MDMRCSessionStatus.FETCH_FAILED)
                        }
                    })
                } catch (e: Exception) {
                    // An exception while issuing the request stops polling and is reported as
                    // FETCH_FAILED; a cancelled poll reports nothing.
                    LogMaster.debug("ExceptionCaughtInFetchingSessionStatus", e.toString())
                    if (isActive) {
                        isNetworkCallCancelled = true
                        onSessionStatusFetched.invoke(MDMRCSessionStatus.FETCH_FAILED)
                    }
                    syncJob?.cancel()
                }
                // A cancel from any listener takes effect here. The delay then throws
                // CancellationException, so onFinish below is reached only when the 119 s window
                // runs out.
                delay(syncInterval)
            }
            onFinish(onSessionStatusFetched)
        }
    }

    /**
     * This runs only on timeout. FETCH_FAILED is sent unless a listener already ended the run and
     * reported its own status.
     */
    private fun onFinish(onSessionStatusFetched: (sessionStatus: MDMRCSessionStatus) -> Unit) {
        if (!isNetworkCallCancelled) {
            onSessionStatusFetched.invoke(MDMRCSessionStatus.FETCH_FAILED)
        }
        syncJob?.cancel()
    }

    @Deprecated(message = "Don't use this method and CountDownTimer since it is not working properly with Coroutines;" +
            " Use the above method with coroutines.Job instead")
    fun checkIfDeviceIsReadyForRemoteSession(
        context: Context,
        deviceId: String,
        onSessionStatusFetched: (sessionStatus: MDMRCSessionStatus) -> Unit
    ) {
        this.isNetworkCallCancelled = false
        // CountDownTimer delivers onTick every 3 s for 119 s on the looper thread it was created
        // on. The runBlocking inside onTick blocks that thread until the request returns.
        this.networkTimer = object : CountDownTimer(
            119000L, 3000L
        ) {

            override fun onTick(millisUntilFinished: Long) {
                try {
                    runBlocking {
                        MDMActionsRepository.syncRemoteSessionStatus(Enums.RequestMethod.GET, deviceId, apiResponseListener = object : ApiResponseListener {
                            override fun onSuccess(successResponse: SuccessResponse) {
                                try {
                                    val sessionStatusData = JSONObject(successResponse.actualMessage)
                                    val sessionStatusEnum = MDMRCSessionStatus.getSessionStatus(sessionStatusData.optString("status", "14"))
                                    if (sessionStatusEnum == MDMRCSessionStatus.FAILED_DEVICE_NOT_REACHABLE) {
                                        sendSessionStatusUpdate(deviceId)
                                    }
                                    if (sessionStatusEnum.shouldStopPolling) {
                                        LogMaster.info("Remote Session Status Checker", "Stopping Session Call as ${getLocalString(context, sessionStatusEnum.statusName)}is${sessionStatusEnum.shouldStopPolling}")
                                        // Both the blocking scope and the timer are cancelled, so
                                        // no further ticks run and onFinish is not reached.
                                        this@runBlocking.cancel()
                                        networkTimer.cancel()
                                        isNetworkCallCancelled = true
                                    }
                                    onSessionStatusFetched.invoke(sessionStatusEnum)
                                } catch (e : Exception) {
                                    isNetworkCallCancelled = true
                                    onSessionStatusFetched.invoke(MDMRCSessionStatus.FETCH_FAILED)
                                    this@runBlocking.cancel()
                                    networkTimer.cancel()
                                }
                            }

                            override fun onFailure(errorModel: ErrorModel) {
                                isNetworkCallCancelled = true
                                this@runBlocking.cancel()
                                networkTimer.cancel()
                                onSessionStatusFetched.invoke(MDMRCSessionStatus.FETCH_FAILED)
                            }
                        })
                    }
                } catch (e: Exception) {
                    LogMaster.debug("ExceptionCaughtInFetchingSessionStatus", e.toString())
                    // A listener's own cancel has already reported its status; any other
                    // exception is reported as FETCH_FAILED.
                    if (!isNetworkCallCancelled) {
                        onSessionStatusFetched.invoke(MDMRCSessionStatus.FETCH_FAILED)
                    }
                    networkTimer.cancel()
                }
            }

            override fun onFinish() {
                // onFinish runs only if the timer was not cancelled. It reports FETCH_FAILED
                // unless a listener already delivered a final status.
                if (!isNetworkCallCancelled) {
                    onSessionStatusFetched.invoke(MDMRCSessionStatus.FETCH_FAILED)
                }
                networkTimer.cancel()
            }

        }.start()
    }

    private fun sendSessionStatusUpdate(deviceId: String) {
        try {
            // The PUT runs on its own IO scope, so it is not tied to the polling job and continues
            // after polling is cancelled.
            CoroutineScope(Dispatchers.IO).launch {
                // The response of this status update is not needed.
                MDMActionsRepository.syncRemoteSessionStatus(Enums.RequestMethod.PUT, deviceId, apiResponseListener = object : ApiResponseListener {
                    override fun onSuccess(apiResponse: SuccessResponse) {
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                    }

                })
            }
        } catch (e: Exception) {
            LogMaster.debug("ExceptionCaughtInUpdatingSessionStatus", e.toString())
        }
    }
}

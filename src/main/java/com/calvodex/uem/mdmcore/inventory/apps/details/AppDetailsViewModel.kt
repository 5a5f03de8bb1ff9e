/*
 * Fetches one group app's details from MDMRepository, publishes the outcome through
 * detailStateFlow, and formats stored timestamps for display. fetchAppDetails starts a coroutine
 * in viewModelScope and switches to Dispatchers.IO for the repository call. The callback object
 * then writes a new pair into the flow on success or on failure, and formatAssociatedTime works
 * apart from that flow.
 */
package com.calvodex.uem.mdmcore.inventory.apps.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.mdm.datamodels.apps.GroupAppDetailsModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AppDetailsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "AppDetails"
    }

    /**
     * Null until the first callback, then either (details, null) on success or (null, message) on
     * failure. Each fetch overwrites the previous pair, and nothing is emitted while a request is
     * pending.
     */
    private val _detailStateFlow = MutableStateFlow<Pair<GroupAppDetailsModel?, String?>?>(null)
    val detailStateFlow: StateFlow<Pair<GroupAppDetailsModel?, String?>?> = _detailStateFlow

    /**
     * Returns at once, and the result arrives only through detailStateFlow.
     */
    fun fetchAppDetails(sourceId: String, appId: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                MDMRepository.getGroupAppDetails(
                    sourceId,
                    appId,
                    object : APIResponseParser<GroupAppDetailsModel> {
                        override fun onSuccess(response: GroupAppDetailsModel) {
                            LogMaster.info(
                                TAG,
                                "fetchAppDetails - Success: appName=${response.appName}, appType=${response.appType}"
                            )
                            _detailStateFlow.value = Pair(response, null)
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            LogMaster.error(
                                TAG,
                                "fetchAppDetails - Failure: ${errorModel.serverError.actualError}"
                            )
                            // If serverError.message is an empty string, actualError becomes the
                            // message shown instead.
                            _detailStateFlow.value = Pair(
                                null,
                                errorModel.serverError.message.ifEmpty {
                                    errorModel.serverError.actualError
                                }
                            )
                        }
                    }
                )
            }
        }
    }

    fun formatAssociatedTime(timestamp: String?): String {
        if (timestamp.isNullOrEmpty()) return "--"
        return try {
            // Only a whole decimal number counts as epoch milliseconds, so for example "12abc" or
            // "1.5" gives "--" without reaching the formatter.
            val millis = timestamp.toLongOrNull() ?: return "--"
            val date = Date(millis)
            // Formats in the device's default locale and time zone, so the same timestamp reads
            // differently across devices.
            val sdf = SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.getDefault())
            sdf.format(date)
        } catch (e: Exception) {
            LogMaster.error(TAG, "formatAssociatedTime - Error: ${e.message}")
            "--"
        }
    }
}

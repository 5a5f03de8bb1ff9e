/*
 * Turns one remote control history record into an ordered list of label and value rows for a
 * key-value details screen. parseHistoryDataAsKeyValueList checks the record first, then adds rows
 * in a fixed order: computer name, user name, start time, end time, duration when it can be
 * computed, viewer IP, domain, confirmation status and connection id. Any exception, including the
 * ones raised on purpose for a null or empty record, is caught and turned into an empty list.
 * Nothing in this class posts to keyValueListItem.
 */
package com.calvodex.uem.toolscore.ui.history.details

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calvodex.uem.framework.helper.AndroidUtils
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.rap.datamodels.history.RCHistoryModel
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

class HistoryDetailsViewModel(application: Application) : AndroidViewModel(application) {

    val keyValueListItem by lazy { MutableLiveData<List<KeyValueListItem>>() }

    fun parseHistoryDataAsKeyValueList(rcHistoryData: RCHistoryModel?): List<KeyValueListItem> {
        val context = getApplication<Application>().applicationContext

        // The whole build sits inside one try, so the deliberate throws below and any conversion
        // failure all end in the same catch.
        return try {
            if (rcHistoryData == null) {
                throw NullPointerException("History data is null")
            } else if (rcHistoryData.connection_id.toInt() == 0 || rcHistoryData.computer_name.isEmpty()) {
                throw Resources.NotFoundException("No Value in history data")
            }

            val list = mutableListOf<KeyValueListItem>()

            list.add(
                KeyValueListItem(
                    key = context.getString(R.string.history_detail_computer_name),
                    value = rcHistoryData.computer_name,
                    separator = null
                )
            )

            list.add(
                KeyValueListItem(
                    key = context.getString(R.string.history_detail_user_name),
                    value = rcHistoryData.logon_user_name,
                    separator = null
                )
            )

            // Start and end times are converted to Long before they are formatted as timestamps;
            // the same converted values also feed the duration step below.
            list.add(
                KeyValueListItem(
                    key = context.getString(R.string.history_detail_start_time),
                    value = AndroidUtils.convertLongToTimeStamp(
                        Utilities.toCheckedLong(rcHistoryData.start_time)
                    ),
                    separator = null
                )
            )
            list.add(
                KeyValueListItem(
                    key = context.getString(R.string.history_detail_end_time),
                    value = AndroidUtils.convertLongToTimeStamp(
                        Utilities.toCheckedLong(rcHistoryData.end_time)
                    ),
                    separator = null
                )
            )

            // A duration row is added only when calcTimeDifference returns non-null, so a valid
            // record gives either eight or nine rows.
            AndroidUtils.calcTimeDifference(
                Utilities.toCheckedLong(rcHistoryData.start_time),
                Utilities.toCheckedLong(rcHistoryData.end_time)
            )?.let {
                list.add(
                    KeyValueListItem(
                        key = context.getString(R.string.history_detail_time_duration),
                        value = it,
                        separator = null
                    )
                )
            }

            list.add(
                KeyValueListItem(
                    key = context.getString(R.string.history_detail_viewer_ip),
                    value = rcHistoryData.viewer_ip,
                    separator = null
                )
            )

            list.add(
                KeyValueListItem(
                    key = context.getString(R.string.history_detail_domain_name),
                    value = rcHistoryData.domain_netbios_name,
                    separator = null
                )
            )

            list.add(
                KeyValueListItem(
                    key = context.getString(R.string.history_detail_user_confirmation_status),
                    value = parseUserConfirmationStatus(rcHistoryData.user_confirmation_status),
                    separator = null
                )
            )

            list.add(
                KeyValueListItem(
                    key = context.getString(R.string.history_detail_connection_id),
                    value = rcHistoryData.connection_id,
                    separator = null
                )
            )

            list

        } catch (e: Exception) {
            mutableListOf()
        }
    }

    // Maps the server's status keys to display text; other values are shown as they are
    private fun parseUserConfirmationStatus(status: String): String {
        // Matching uses substring contains rather than equality, and the first matching branch
        // wins; for example, "dc.common.ENABLED" becomes "Enabled".
        return when {
            status.contains("dc.common.DISABLED") -> {
                "Disabled"
            }
            status.contains("dc.common.ENABLED") -> {
                "Enabled"
            }
            else -> {
                status
            }
        }
    }
}

package com.calvodex.uem.module.rap.datamodels.history

import kotlinx.serialization.Serializable

/**
 * One remote control session of the history, with the server's field names; times are epoch
 * milliseconds as text.
 */
@Serializable
data class RCHistoryModel(
    val connection_id: String = "",
    val computer_name: String = "",
    val domain_netbios_name: String = "",
    val logon_user_name: String = "",
    val viewer_ip: String = "",
    val start_time: String = "",
    val end_time: String = "",
    val user_confirmation_status: String = ""
)

package com.calvodex.uem.module.rap.datamodels.tools

import kotlinx.serialization.Serializable

/**
 * The remote control settings the connect dialog follows: whether it asks for a reason and for a
 * service desk ticket. Null when the server does not say.
 */
@Serializable
data class SettingDetails(
    val reasonBox: Boolean? = null,
    val sdpRdsEnabled: Boolean? = null
)

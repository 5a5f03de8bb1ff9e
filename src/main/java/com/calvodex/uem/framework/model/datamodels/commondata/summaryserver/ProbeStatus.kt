/*
 * Older enum form of probe status that carries string codes and maps them to the same three states
 * ProbeDetailInfo derives from its integer field, plus fixed English labels.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.summaryserver

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Deprecated("Use ProbeDetailInfo.status (Int) — migrated to emsapi/allProbeDetails")
enum class ProbeStatus(val value: String?) {

    @SerialName("1")
    LIVE("1"),
    @SerialName("2")
    DOWN("2"),
    /**
     * It has no SerialName, so it serializes under its constant name rather than a code.
     */
    NOT_INSTALLED(null);

    companion object {
        /**
         * Null, empty or unknown codes all yield NOT_INSTALLED.
         */
        fun fromString(status: String?): ProbeStatus {
            return when (status) {
                "1" -> LIVE
                "2" -> DOWN
                else -> NOT_INSTALLED
            }
        }
    }

    fun isLive(): Boolean = this == LIVE

    fun isDown(): Boolean = this == DOWN

    fun isNotInstalled(): Boolean = this == NOT_INSTALLED

    fun displayText(): String {
        return when (this) {
            LIVE -> "Live"
            DOWN -> "Down"
            NOT_INSTALLED -> "Not Installed"
        }
    }
}

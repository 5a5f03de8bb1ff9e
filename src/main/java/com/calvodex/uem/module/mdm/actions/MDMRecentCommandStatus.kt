/*
 * Maps integer command result codes to a label and a hex display color, and any unmatched code
 * falls back to TIMED_OUT.
 */
package com.calvodex.uem.module.mdm.actions

enum class MDMRecentCommandStatus(var actionStatusCode: Int, var actionStatus: String, var actionStatusColor: String) {

    SUCCESS(2, "Success", "#49ae48"),
    FAILED(0, "Failed", "#f65854"),
    INITIATED(1, "Initiated", "#F19409"),
    NO_HISTORY(3, "No History", "#F19409"),
    TIMED_OUT(-1, "Timed Out", "#f86567");

    companion object {
        fun getRecentCommandStatus(statusCode: Int): MDMRecentCommandStatus {
            // A code outside -1..3, such as 7, returns TIMED_OUT, the same result as -1.
            return entries.firstOrNull { it.actionStatusCode == statusCode }
                ?: TIMED_OUT
        }
    }
}

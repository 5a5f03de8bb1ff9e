/*
 * Holds the exact, case-sensitive JSON keys for notification payload fields, grouped into general
 * fields, product notification fields and marketing fields.
 */
package com.calvodex.desktopcentral.notifications.constants

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object NotificationPayloadKeyConstants {
    const val TITLE_KEY="title"
    /**
     * Message and type each have more than one key here ("msg" and "message", "nType", "n_type"
     * and "notificationType"), and "addinfo" and "addInfo" are distinct keys because JSON keys are
     * case-sensitive.
     */
    const val NEW_MSG_KEY="msg"
    const val NEW_NTYPE_KEY="nType"
    const val TEMP_ADDINFO_KEY="addinfo"
    const val OLD_MSG_KEY="message"
    const val OLD_NTYPE_KEY="n_type"
    const val SUMMARY_KEY="summary"
    const val NOTIFICATION_TYPE_KEY="notificationType"
    const val ADDINFO_KEY="addInfo"
    const val MODULE_ID_KEY="moduleId"
    const val VERSION_KEY="version"
    const val PRD_TASK_ID_KEY="taskId"

    //keys for product notification data
    const val PRD_DESC_KEY="Description"
    /**
     * Product keys mix capitalised and snake_case spellings, such as "Description" and "is_known",
     * and must match the payload exactly.
     */
    const val PRD_EXCEPTION_KEY="isException"
    const val PRD_LINK_KEY="Link"
    const val PRD_SEVERITY_KEY="Severity"
    const val PRD_ISKNOWN_KEY="is_known"
    const val PRD_COLLECTION_ID_KEY="collectionId"

//    keys for MKTG notification data
    const val MKTG_CONTENT_URL_KEY="url"
    const val MKTG_IMG_URL_KEY="img_url"

    const val PAYLOAD_KEY="payload"

}

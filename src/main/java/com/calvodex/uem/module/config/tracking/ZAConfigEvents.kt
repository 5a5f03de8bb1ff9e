/*
 * Holds event name strings for configuration actions in a nested object, with one success and one
 * failure name for each of eight actions: deploy, delete, save as template, move to trash, resume,
 * restore, suspend and empty trash.
 */
package com.calvodex.uem.module.config.tracking

object ZAConfigEvents {

    /** Configuration Action Events */
    object ConfigAction{
        const val DEPLOY_SUCCESS = "Deploy_Success"
        const val DELETE_SUCCESS = "Delete_Success"
        const val SAVE_AS_TEMPLATE_SUCCESS = "SaveAsTemplate_Success"
        const val MOVETOTRASH_SUCCESS = "MovetoTrash_Success"
        const val RESUME_SUCCESS = "Resume_Success"
        const val RESTORE_SUCCESS = "Restore_Success"
        const val SUSPEND_SUCCESS = "Suspend_Success"
        const val EMPTY_TRASH_SUCCESS = "EmptyTrash_Success"

        /**
         * Each failure name mirrors the success name above it, with the same action prefix and
         * only the suffix after the underscore changed.
         */
        const val DEPLOY_FAILURE = "Deploy_Failure"
        const val DELETE_FAILURE = "Delete_Failure"
        const val SAVE_AS_TEMPLATE_FAILURE = "SaveAsTemplate_Failure"
        const val MOVETOTRASH_FAILURE = "MovetoTrash_Failure"
        const val RESUME_FAILURE = "Resume_Failure"
        const val RESTORE_FAILURE = "Restore_Failure"
        const val SUSPEND_FAILURE = "Suspend_Failure"
        const val EMPTY_TRASH_FAILURE = "EmptyTrash_Failure"
    }
}

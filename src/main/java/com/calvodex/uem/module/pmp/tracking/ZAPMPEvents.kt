/*
 * String constants naming patch-management events, sorted into nested objects by feature: patch
 * database updates, installing missing patches, patch approval, patch scans, APD actions and test
 * groups. The six nested objects match the six group names in ZAPMPGroups one for one. Each value
 * is a compile-time const val, so its text is copied into every place that uses it. Nothing here
 * holds state or needs calls in any order.
 */
package com.calvodex.uem.module.pmp.tracking

object ZAPMPEvents {
    object Patch {
        const val PATCH_DB_UPDATE = "Patch_DB_Update"
    }

    /**
     * Deploy and single-patch installs each have a click name. Installs of multiple patches have
     * only success and failure names.
     */
    object InstallMissingPatches {
        const val DEPLOY_MISSING_PATCHES_CLICKED = "Deploy_Missing_Patches_Clicked"
        const val SINGLE_PATCH_INSTALL_CLICKED = "Single_Patch_Install_Clicked"

        const val DEPLOY_MISSING_PATCHES_SUCCESS = "Deploy_Missing_Patches_Success"
        const val DEPLOY_MISSING_PATCHES_FAILED = "Deploy_Missing_Patches_Failed"

        const val SINGLE_PATCH_INSTALL_SUCCESS = "Single_Patch_Install_Success"
        const val SINGLE_PATCH_INSTALL_FAILED = "Single_Patch_Install_Failed"

        const val MULTIPLE_PATCHES_INSTALL_SUCCESS = "Multiple_Patches_Install_Success"
        const val MULTIPLE_PATCHES_INSTALL_FAILED = "Multiple_Patches_Install_Failed"
    }

    object PatchApproval {
        /**
         * These four values are bare lowercase action words with no success or failure suffix,
         * unlike the result pairs below.
         */
        const val APPROVED = "approved"
        const val NOT_APPROVED= "not_approved"
        const val DECLINED = "declined"
        const val DOWNLOAD = "download"

        /**
         * Approve, unapprove, decline and download each get a success and failure pair. The
         * unapprove pair says "unapproved", while the status above says "not_approved".
         */
        const val PATCH_APPROVE_SUCCESS = "patch_approve_success"
        const val PATCH_APPROVE_FAILURE = "patch_approve_failure"

        const val PATCH_UNAPPROVED_SUCCESS = "patch_unapproved_success"
        const val PATCH_UNAPPROVED_FAILURE = "patch_unapproved_failure"

        const val PATCH_DECLINED_SUCCESS = "patch_declined_success"
        const val PATCH_DECLINED_FAILURE = "patch_declined_failure"

        const val PATCH_DOWNLOAD_SUCCESS = "patch_download_success"
        const val PATCH_DOWNLOAD_FAILURE = "patch_download_failure"
    }

    object PatchScanSystems {
        /**
         * These values are all lowercase, like PatchApproval's, while the other objects use
         * capitalised words.
         */
        const val PATCH_SCAN = "patch_scan"
        const val PATCH_SCAN_ALL = "patch_scan_all"

        const val PATCH_SCAN_SUCCESS = "patch_scan_success"
        const val PATCH_SCAN_FAILURE = "patch_scan_failure"
    }

    /**
     * Every value here starts with APD_, so none is equal to the test-group names below.
     */
    object APD {
        const val DELETE_SUCCESS = "APD_Delete_Success"
        const val DELETE_FAILURE = "APD_Delete_Failure"

        const val SUSPEND_SUCCESS = "APD_Suspend_Success"
        const val SUSPEND_FAILURE = "APD_Suspend_Failure"

        const val RESUME_SUCCESS = "APD_Resume_Success"
        const val RESUME_FAILURE = "APD_Resume_Failure"
    }

    object TestGroup {
        /**
         * These values carry no feature prefix, so "Delete_Success" here and "APD_Delete_Success"
         * above are different strings.
         */
        const val DELETE_INITIATED = "Delete_Initiated"
        const val SUSPEND_INITIATED = "Suspend_Initiated"
        const val RESUME_INITIATED = "Resume_Initiated"

        const val DELETE_SUCCESS = "Delete_Success"
        const val SUSPEND_SUCCESS = "Suspend_Success"
        const val RESUME_SUCCESS = "Resume_Success"

        const val DELETE_FAILURE = "Delete_Failure"
        const val SUSPEND_FAILURE = "Suspend_Failure"
        const val RESUME_FAILURE = "Resume_Failure"
    }

}

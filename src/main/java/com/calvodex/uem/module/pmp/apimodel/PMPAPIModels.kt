/*
 * Builds Api request descriptors for the patch-management server endpoints, in two parallel sets:
 * DCAPIModel and LegacyAPIModel. Each factory method calls the Api constructor with a relative
 * path and, for some endpoints, an HTTP method and a header map. Where only a path is passed, the
 * method and headers are whatever the Api constructor defaults to. DCAPIModel attaches versioned
 * vendor media types as headers, and some of its methods insert a caller-supplied id into the
 * path. Apart from compile-time constants nothing is shared, so the methods can be called in any
 * order and repeatedly.
 */
package com.calvodex.uem.module.pmp.apimodel

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.framework.network.networkutils.HeaderConstants

/**
 * Holds no members of its own; callers reach endpoints through one of the two nested objects,
 * which expose similar operations under different paths and methods.
 */
object PMPAPIModels {

    /**
     * In this endpoint set, most write calls put the same vendor media type in both Content-Type
     * and Accept. The test-group calls set only Content-Type, and the plain GET reports set no
     * headers.
     */
    object DCAPIModel {

        /**
         * These three paths are public while every other path is private, so code outside this
         * object can build its own Api from them; no factory method in this object reads them.
         */
        const val PATCH_DECLINE_CUSTOM_GROUPS = "patch/som/customGroups"
        const val PATCH_MSP_CUSTOMERS = "patch/som/customers"
        const val PATCH_DECLINE_REASONS = "patch/uninstallDeclineReasons"

        private const val ALL_SYSTEMS_LIST_API = "patch/reports/systems"
        private const val SCAN_SYSTEMS_LIST_API = "patch/reports/scan"
        private const val REBOOT_PENDING_SYSTEMS = "patch/reports/rebootPendingSystems"
        private const val ALL_PATCHES_LIST_API = "patch/reports/applicablePatches"
        private const val SUPPORTED_PATCHES_LIST_API = "patch/reports/supportedPatches"
        private const val DOWNLOADED_PATCHES_LIST_API = "patch/reports/downloadedPatches"
        private const val SCAN_DEVICE_API = "patch/systems/scanSystems"
        private const val DOWNLOAD_PATCH_API = "patch/downloads"
        private const val APPROVE_PATCH = "patch/settings/approvePatches"
        private const val DECLINE_PATCH = "patch/settings/declinePatch/declinePatches"
        private const val APPROVAL_SETTINGS = "patch/settings/approvalSettings"
        private const val DEPLOYMENT_POLICY = "patch/deploymentPolicy"
        private const val UN_APPROVE_PATCH = "patch/settings/unApprovePatches"

        /**
         * Ends in a slash because fetchADPDetailsAPIModel appends the task id directly after it,
         * with no separator of its own.
         */
        private const val FETCH_APD_DETAILS = "patch/autopatchdeployment/"
        private const val DELETE_APD_TASK = "patch/autopatchdeployment/delete"
        private const val RESUME_APD_TASK = "patch/autopatchdeployment/resume"
        private const val SUSPEND_APD_TASK = "patch/autopatchdeployment/suspend"
        private const val LIST_ALL_ADP_TASKS = "patch/reports/apdTasks"
        private const val TEST_AND_APPROVE_REPORT = "patch/deployment/testGroup"
        /**
         * Both suffixes begin with a slash because they are appended straight after the collection
         * id, e.g. colId "7" gives "patch/deployment/testGroup/7/resume".
         */
        private const val RESUME_TEST_AND_APPROVE = "/resume"
        private const val SUSPEND_TEST_AND_APPROVE = "/suspend"

        /**
         * Passes only the path, so the request method and headers come from the Api constructor's
         * defaults; the other report getters below follow the same pattern.
         */
        fun getAllSystemsListAPIModel(): Api {
            return Api(ALL_SYSTEMS_LIST_API)
        }

        fun getScanSystemsListAPIModel(): Api {
            return Api(SCAN_SYSTEMS_LIST_API)
        }

        fun getRebootPendingListAPIModel(): Api {
            return Api(REBOOT_PENDING_SYSTEMS)
        }

        fun getAllPatchesListAPIModel(): Api {
            return Api(ALL_PATCHES_LIST_API)
        }

        fun getDeploymentPolicies(): Api {
            return Api(DEPLOYMENT_POLICY)
        }

        fun getSupportedPatchesListAPIModel(): Api {
            return Api(SUPPORTED_PATCHES_LIST_API)
        }

        fun getDownloadedPatchesListAPIModel(): Api {
            return Api(DOWNLOADED_PATCHES_LIST_API)
        }

        /**
         * Posts to the scan endpoint, sending and expecting the scanSystems v1 JSON media type.
         */
        fun scanDeviceAPIModel(): Api {
            return Api(
                SCAN_DEVICE_API, Enums.RequestMethod.POST, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/scanSystems.v1+json"),
                    Pair(HeaderConstants.primitiveHeaders.accept, "application/scanSystems.v1+json")
                )
            )
        }

        fun downloadPatchAPIModel(): Api {
            return Api(
                DOWNLOAD_PATCH_API, Enums.RequestMethod.POST, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/downloads.v1+json"),
                    Pair(HeaderConstants.primitiveHeaders.accept, "application/downloads.v1+json")
                )
            )
        }

        /**
         * Approve, unapprove and decline use PUT in this set, each with its own media type,
         * whereas LegacyAPIModel sends the same three operations as POST without headers.
         */
        fun approvePatchAPIModel(): Api {
            return Api(
                APPROVE_PATCH, Enums.RequestMethod.PUT, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/approvePatches.v1+json"),
                    Pair(HeaderConstants.primitiveHeaders.accept, "application/approvePatches.v1+json")
                )
            )
        }

        fun unApprovePatchAPIModel(): Api {
            return Api(
                UN_APPROVE_PATCH, Enums.RequestMethod.PUT, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/unApprovePatches.v1+json"),
                    Pair(HeaderConstants.primitiveHeaders.accept, "application/unApprovePatches.v1+json")
                )
            )
        }

        fun declinePatchAPIModel(): Api {
            return Api(
                DECLINE_PATCH, Enums.RequestMethod.PUT, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/declinePatches.v1+json"),
                    Pair(HeaderConstants.primitiveHeaders.accept, "application/declinePatches.v1+json")
                )
            )
        }

        /**
         * An explicit GET with no headers; the legacy approval-settings call uses POST instead.
         */
        fun approvalSettingsAPIModel(): Api {
            return Api(APPROVAL_SETTINGS, Enums.RequestMethod.GET)
        }

        /**
         * Suspend, resume and delete of an auto patch deployment task each target a fixed path, so
         * the task to act on is not part of the URL here.
         */
        fun suspendAPDTask(): Api {
            return Api(
                SUSPEND_APD_TASK, Enums.RequestMethod.POST, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/suspend.v1+json"),
                    Pair(HeaderConstants.primitiveHeaders.accept, "application/suspend.v1+json")
                )
            )
        }

        /**
         * Uses the DELETE method with a deletetask media type; the legacy counterpart deletes with
         * a POST.
         */
        fun deleteAPDTask(): Api {
            return Api(
                DELETE_APD_TASK, Enums.RequestMethod.DELETE, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/deletetask.v1+json"),
                    Pair(HeaderConstants.primitiveHeaders.accept, "application/deletetask.v1+json")
                )
            )
        }

        fun resumeAPDTask(): Api {
            return Api(
                RESUME_APD_TASK, Enums.RequestMethod.POST, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/resume.v1+json"),
                    Pair(HeaderConstants.primitiveHeaders.accept, "application/resume.v1+json")
                )
            )
        }

        /**
         * taskID is appended verbatim with no encoding or validation, e.g. "42" yields
         * "patch/autopatchdeployment/42". Characters such as "/" or "?" in the id would therefore
         * change the path or start a query string.
         */
        fun fetchADPDetailsAPIModel(taskID: String): Api {
            return Api(
                "$FETCH_APD_DETAILS$taskID", Enums.RequestMethod.GET, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/viewtaskstatus.v1+json"),
                    Pair(HeaderConstants.primitiveHeaders.accept, "application/viewtaskstatus.v1+json")
                )
            )
        }

        /**
         * Task listing lives under the reports path and sends no custom headers, unlike the
         * per-task actions above.
         */
        fun getAPDTaskListAPIModel(): Api {
            return Api(
                LIST_ALL_ADP_TASKS, Enums.RequestMethod.GET
            )
        }

        /**
         * GET on the test group base path; the three methods below reuse this same base with a
         * collection id inserted after it.
         */
        fun testAndApproveReportAPIModel(): Api {
            return Api(
                TEST_AND_APPROVE_REPORT, Enums.RequestMethod.GET
            )
        }

        /**
         * Builds base + "/" + colId + "/suspend" and sets only Content-Type; no Accept header is
         * added, unlike most other write calls in this object.
         */
        fun suspendTestGroup(colId: String): Api {
            return Api(
                "$TEST_AND_APPROVE_REPORT/$colId$SUSPEND_TEST_AND_APPROVE", Enums.RequestMethod.POST, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/suspendTestGroup.v1+json"),
                )
            )
        }

        /**
         * Same layout as suspendTestGroup but with the "/resume" suffix, e.g. colId "7" gives
         * "patch/deployment/testGroup/7/resume".
         */
        fun resumeTestGroup(colId: String): Api {
            return Api(
                "$TEST_AND_APPROVE_REPORT/$colId$RESUME_TEST_AND_APPROVE", Enums.RequestMethod.POST, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/resumeTestGroup.v1+json"),
                )
            )
        }

        /**
         * Targets base + "/" + colId with no suffix, so the DELETE method alone separates this
         * call from a request on that collection's own path.
         */
        fun deleteTestGroup(colId: String): Api {
            return Api(
                "$TEST_AND_APPROVE_REPORT/$colId", Enums.RequestMethod.DELETE, hashMapOf(
                    Pair(HeaderConstants.primitiveHeaders.contentType, "application/deleteTestGroup.v1+json"),
                )
            )
        }

    }


    /**
     * In this set every path is a flat lowercase name under "patch/" and no method passes headers.
     * All state-changing calls use POST, including the APD task delete.
     */
    object LegacyAPIModel {

        private const val DASHBOARD_API = "patch/summary"
        private const val ALL_SYSTEMS_LIST_API = "patch/allsystems"
        private const val SCAN_SYSTEMS_LIST_API = "patch/scandetails"
        private const val SYSTEM_REPORT_API = "patch/systemreport"
        private const val ALL_PATCHES_LIST_API = "patch/allpatches"
        private const val SUPPORTED_PATCHES_LIST_API = "patch/supportedpatches"
        private const val DOWNLOADED_PATCHES_LIST_API = "patch/downloadedpatches"
        private const val DEVICES_LIST_OF_PARTICULAR_PATCH_API = "patch/allpatchdetails"
        private const val INSTALL_MISSING_PATCH_API = "patch/installpatch"
        private const val DEPLOYMENT_POLICY_LIST_API = "patch/deploymentpolicies"
        private const val SCAN_DEVICE_API = "patch/computers/scan"
        private const val SCAN_ALL_DEVICE_API = "patch/computers/scanall"
        private const val DOWNLOAD_PATCH_API = "patch/downloadpatch"
        private const val APPROVE_PATCH = "patch/approvepatch"
        private const val UNAPPROVE_PATCH = "patch/unapprovepatch"
        private const val DECLINE_PATCH = "patch/declinepatch"
        private const val APPROVAL_SETTINGS = "patch/approvalsettings"
        private const val PATCH_CONFIG = "patch/viewconfig"
        private const val UPDATE_DB = "patch/updatedb"

        private const val DELETE_APD_TASK = "patch/deleteAPDTask"
        private const val RESUME_APD_TASK = "patch/resumeAPDTask"
        private const val SUSPEND_APD_TASK = "patch/suspendAPDTask"
        private const val LIST_ALL_ADP_TASKS = "patch/apdTaskListdetails"

        /**
         * Only this set exposes a dashboard summary endpoint; DCAPIModel has no matching method.
         */
        fun getDashboardAPIModel(): Api {
            return Api(DASHBOARD_API)
        }

        fun getAllSystemsListAPIModel() : Api {
            return Api(ALL_SYSTEMS_LIST_API)
        }

        fun getScanSystemsListAPIModel(): Api {
            return Api(SCAN_SYSTEMS_LIST_API)
        }

        /**
         * Returns the system report path, so the result is per-system patch data even though the
         * method name speaks of a resource.
         */
        fun getPatchListOfResourceAPIModel(): Api {
            return Api(SYSTEM_REPORT_API)
        }

        fun getAllPatchesListAPIModel(): Api {
            return Api(ALL_PATCHES_LIST_API)
        }

        fun getSupportedPatchesListAPIModel(): Api {
            return Api(SUPPORTED_PATCHES_LIST_API)
        }

        fun getDownloadedPatchesListAPIModel(): Api {
            return Api(DOWNLOADED_PATCHES_LIST_API)
        }

        fun getDevicesListOfPatchAPIModel(): Api {
            return Api(DEVICES_LIST_OF_PARTICULAR_PATCH_API)
        }

        /**
         * Installing missing patches is a plain POST; any body or parameters must be supplied by
         * the caller of the returned Api.
         */
        fun installMissingPatchAPIModel(): Api {
            return Api(INSTALL_MISSING_PATCH_API, Enums.RequestMethod.POST)
        }

        fun getDeploymentPoliciesAPIModel(): Api {
            return Api(DEPLOYMENT_POLICY_LIST_API)
        }

        /**
         * Scans a single device via POST; scanAllDeviceAPIModel below hits a separate endpoint
         * rather than passing a flag to this one.
         */
        fun scanDeviceAPIModel(): Api {
            return Api(SCAN_DEVICE_API, Enums.RequestMethod.POST)
        }

        fun scanAllDeviceAPIModel(): Api {
            return Api(SCAN_ALL_DEVICE_API, Enums.RequestMethod.POST)
        }

        fun downloadPatchAPIModel(): Api {
            return Api(DOWNLOAD_PATCH_API, Enums.RequestMethod.POST)
        }

        fun approvePatchAPIModel(): Api {
            return Api(APPROVE_PATCH, Enums.RequestMethod.POST)
        }

        fun unApprovePatchAPIModel(): Api {
            return Api(UNAPPROVE_PATCH, Enums.RequestMethod.POST)
        }

        fun declinePatchAPIModel(): Api {
            return Api(DECLINE_PATCH, Enums.RequestMethod.POST)
        }

        /**
         * Uses POST here, while the DCAPIModel method of the same name uses GET on its own path.
         */
        fun approvalSettingsAPIModel(): Api {
            return Api(APPROVAL_SETTINGS, Enums.RequestMethod.POST)
        }

        fun getPatchConfigListAPIModel(): Api {
            return Api(PATCH_CONFIG)
        }
        /**
         * A POST to the update endpoint with default headers, like the other legacy write calls.
         */
        fun getUpdateDBAPIModel(): Api {
            return Api(UPDATE_DB, Enums.RequestMethod.POST)
        }
        /**
         * States GET explicitly, unlike the one-argument getters above that leave the method to
         * the constructor default.
         */
        fun listAllAPDTasksAPIModel(): Api {
            return Api(
                LIST_ALL_ADP_TASKS,
                Enums.RequestMethod.GET
            )
        }
        fun resumeAPDTaskAPIModel(): Api {
            return Api(
                RESUME_APD_TASK,
                Enums.RequestMethod.POST
            )
        }
        fun suspendAPDTaskAPIModel(): Api {
            return Api(
                SUSPEND_APD_TASK,
                Enums.RequestMethod.POST
            )
        }
        /**
         * Sends the delete as a POST to a dedicated path, whereas DCAPIModel.deleteAPDTask uses
         * the DELETE method.
         */
        fun deleteAPDTaskAPIModel(): Api {
            return Api(
                DELETE_APD_TASK,
                Enums.RequestMethod.POST
            )
        }

    }
}

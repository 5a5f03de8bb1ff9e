/*
 * Holds the catalogue of snackbar messages for the MDM core module as enum entries. Each entry
 * pairs a server or local code with a string resource, a severity, a display duration and optional
 * fallback text. Callers either pick an entry directly or resolve a code string through
 * getSnackBarWithCode, which falls back to UNKNOWN_ERROR. MDMCoreUtil.parseMDMErrorResponse uses
 * that lookup to turn server error codes into localized text.
 */
package com.calvodex.uem.mdmcore.util

import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.uisdk.snackbar.SnackBarDataTemplate
import com.calvodex.uem.uisdk.snackbar.SnackBarTimePeriod
import com.calvodex.uem.uisdk.snackbar.SnackBarType

/**
 * The properties are var, and each enum entry is a single shared instance, so assigning to a
 * property of an entry changes it for every later reader. Entries that omit customMessage leave it
 * null.
 */
enum class MDMCoreSnackBarData(
    override var snackBarCode: String,
    override var snackBarMessage: Int,
    override var snackBarType: SnackBarType,
    override var snackBarTimePeriod: SnackBarTimePeriod,
    override var customMessage: String? = null
) : SnackBarDataTemplate {

    /**
     * Its text comes from the UI SDK's resources rather than this module's R. It is also what
     * getSnackBarWithCode returns for any unmatched code.
     */
    UNKNOWN_ERROR(
        "UNKNOWN_ERROR",
        com.calvodex.uem.uisdk.R.string.error_internal_error,
        SnackBarType.ERROR,
        SnackBarTimePeriod.LONG,
        "Unknown Error, Please try later."
    ),
    PERMISSION_DENIED(
        "329",
        R.string.android_mdm_actions_permission_denied,
        SnackBarType.ERROR,
        SnackBarTimePeriod.SHORT,
        "User does not have the required permission to perform this action."
    ),
    FETCH_LOCATION_FAILED(
        "40011",
        R.string.android_mdm_actions_fetch_location_action_failed,
        SnackBarType.ERROR,
        SnackBarTimePeriod.SHORT,
        "Location fetch failed"
    ),
    NO_LOCATION_FOUND(
        "40012",
        R.string.android_mdm_locate_device_no_location_found,
        SnackBarType.ERROR,
        SnackBarTimePeriod.SHORT,
        "No Location found"
    ),
    /**
     * The only WARNING entry: it reports that a previously known location is being opened, not
     * that something failed.
     */
    SHOW_LAST_KNOWN_LOCATION(
        "30011",
        R.string.android_mdm_actions_open_last_location,
        SnackBarType.WARNING,
        SnackBarTimePeriod.SHORT,
        "Opening Last known location"
    ),
    API_LIMIT_EXCEEDED(
        "COM0002",
        R.string.android_mdm_login_api_limit_exceeded,
        SnackBarType.ERROR,
        SnackBarTimePeriod.LONG
    ),
    INTERNAL_SERVER_ERROR(
        "COM0004",
        R.string.mdm_error_server_error,
        SnackBarType.ERROR,
        SnackBarTimePeriod.LONG
    ),
    RESOURCE_ALREADY_EXISTS(
        "COM0010",
        R.string.mdm_error_resource_already_exists,
        SnackBarType.ERROR,
        SnackBarTimePeriod.LONG
    ),
    LOCATION_FETCH_ERROR(
        "LOC0001",
        R.string.mdm_error_locations_fetch_error,
        SnackBarType.ERROR,
        SnackBarTimePeriod.LONG
    ),
    COMMAND_NOT_APPLICABLE(
        "CMD0001",
        R.string.mdm_error_command_not_applicable,
        SnackBarType.ERROR,
        SnackBarTimePeriod.LONG
    ),

    LICENSE_LIMIT_REACHED(
        "COM00020",
        R.string.mdm_error_command_not_applicable,
        SnackBarType.ERROR,
        SnackBarTimePeriod.LONG
    ),

    GEOTRACKING_DISABLED(
        "LOC0006",
        R.string.mdm_error_locations_service_disabled_error,
        SnackBarType.ERROR,
        SnackBarTimePeriod.LONG,
        "Geo tracking is disabled."
    ),

    SUCCESS_RESPONSE(
        "SUCCESS",
        R.string.snackbar_action_success,
        SnackBarType.SUCCESS,
        SnackBarTimePeriod.SHORT,
        "Action completed successfully"
    ),

    /**
     * The NFC and consent entries pass named arguments and leave customMessage at its null
     * default.
     */
    NFC_NOT_ENABLED(
        snackBarCode = "NFC_NOT_ENABLED",
        snackBarMessage = R.string.mdm_enrollment_nfc_not_enabled,
        snackBarType = SnackBarType.ERROR,
        snackBarTimePeriod = SnackBarTimePeriod.SHORT,
    ),
    NFC_NOT_SUPPORTED(
        snackBarCode = "NFC_NOT_SUPPORTED",
        snackBarMessage = R.string.mdm_enrollment_nfc_not_supported,
        snackBarType = SnackBarType.ERROR,
        snackBarTimePeriod = SnackBarTimePeriod.SHORT,
    ),
    NFC_TAG_WRITING_SUCCESS(
        snackBarCode = "NFC_TAG_SUCCESS",
        snackBarMessage = R.string.mdm_enrollment_tag_written_success,
        snackBarType = SnackBarType.SUCCESS,
        snackBarTimePeriod = SnackBarTimePeriod.SHORT,
    ),
    NFC_TAG_WRITING_FAILED(
        snackBarCode = "NFC_TAG_FAILED",
        snackBarMessage = R.string.mdm_enrollment_tag_written_failed,
        snackBarType = SnackBarType.ERROR,
        snackBarTimePeriod = SnackBarTimePeriod.SHORT,
    ),

    CONSENT_NOT_ACCEPTED(
        snackBarCode = "CONSENT_NOT_ACCEPTED",
        snackBarMessage = R.string.mdm_actions_deprovision_read_check_box,
        snackBarType = SnackBarType.ERROR,
        snackBarTimePeriod = SnackBarTimePeriod.SHORT,
    );

    companion object {
        /**
         * Scans the entries in declaration order and returns the first one whose snackBarCode
         * equals code exactly, so the match is case-sensitive and the result is never null.
         * Example: "40012" returns NO_LOCATION_FOUND, while "loc0001" returns UNKNOWN_ERROR
         * because the case differs.
         */
        fun getSnackBarWithCode(code: String): MDMCoreSnackBarData {
            return entries.firstOrNull { code == it.snackBarCode } ?: UNKNOWN_ERROR
        }
    }

}

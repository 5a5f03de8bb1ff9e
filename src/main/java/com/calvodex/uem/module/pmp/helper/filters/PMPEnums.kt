/*
 * Defines the patch enums keyed by the server's string ids. Severity, PatchStatus and both
 * approval enums serialize as their id through EnumAsStringSerializer subclasses, whose decoders
 * fall back to a default constant when an id matches no entry. Health and ScanStatus have no
 * serializer; PMPFilters turns their entries into filter options. APDStatus is found by its label
 * rather than an id.
 */
package com.calvodex.uem.module.pmp.helper.filters

import com.calvodex.uem.framework.helper.serialize.EnumAsStringSerializer
import kotlinx.serialization.Serializable

/**
 * The severity of a patch, by the server's id.
 */
@Serializable(with = SeveritySerializer::class)
enum class Severity(val id: String) {
    UNRATED("0"), LOW("1"), MODERATE("2"), IMPORTANT("3"), CRITICAL("4")
}

/**
 * Decoding "3" gives IMPORTANT, and an unmatched value such as "7" gives UNRATED.
 */
private class SeveritySerializer : EnumAsStringSerializer<Severity>(
    "Severity", { it.id }, { v -> Severity.entries.firstOrNull { it.id == v } ?: Severity.UNRATED })

/**
 * How exposed a computer is to missing patches.
 */
enum class Health(val id: String, val status: String) {
    HEALTHY("1", "Healthy"), VULNERABLE("2", "Vulnerable"), HIGHLY_VULNERABLE("3", "Highly Vulnerable"), UNKNOWN("0", "Unknown")
}

/**
 * Whether a patch is installed on a computer.
 */
@Serializable(with = PatchStatusSerializer::class)
enum class PatchStatus(val id: String, val status: String) {
    INSTALLED("201", "Installed"), MISSING("202", "Missing")
}

/**
 * "201" decodes to INSTALLED; every other value, "202" included, decodes to MISSING.
 */
private class PatchStatusSerializer : EnumAsStringSerializer<PatchStatus>(
    "PatchStatus", { it.id }, { v -> PatchStatus.entries.firstOrNull { it.id == v } ?: PatchStatus.MISSING })

/**
 * The state of a computer's last patch scan.
 */
enum class ScanStatus(val id: String, val status: String) {
    // PMPFilters turns each entry into a scan-status filter option built from its status and id.
    SUCCESS("2", "Success"), FAILURE("0", "Failed"), YET_TO_SCAN("-1", "Yet to Scan")
}

/**
 * Whether a patch is approved for deployment (DC API ids).
 */
@Serializable(with = ApprovalStatusDCAPISerializer::class)
enum class ApprovalStatusDCAPI(@get:JvmName("id") val id: String, val status: String) {
    APPROVED("1", "Approved"), NOT_APPROVED("2", "Not Approved");

    fun getId(): String = id
}

/**
 * DC ids are tried first, "1" giving APPROVED and "2" NOT_APPROVED; failing that, "211" gives
 * APPROVED and every other value, "212" or unknown, gives NOT_APPROVED.
 */
private class ApprovalStatusDCAPISerializer : EnumAsStringSerializer<ApprovalStatusDCAPI>(
    "ApprovalStatusDCAPI", { it.id }, { v ->
        // A legacy answer carries the legacy ids.
        ApprovalStatusDCAPI.entries.firstOrNull { it.id == v }
            ?: if (v == ApprovalStatusLegacyAPI.APPROVED.id) ApprovalStatusDCAPI.APPROVED else ApprovalStatusDCAPI.NOT_APPROVED
    })

/**
 * Whether a patch is approved for deployment (legacy API ids).
 */
@Serializable(with = ApprovalStatusLegacyAPISerializer::class)
enum class ApprovalStatusLegacyAPI(@get:JvmName("id") val id: String, val status: String) {
    APPROVED("211", "Approved"), NOT_APPROVED("212", "Not Approved");

    // The getter renamed by @get:JvmName keeps this getId() from clashing with the id property on
    // the JVM.
    fun getId(): String = id
}

/**
 * Matches only "211" or "212", so a DC id such as "1" decodes to NOT_APPROVED.
 */
private class ApprovalStatusLegacyAPISerializer : EnumAsStringSerializer<ApprovalStatusLegacyAPI>(
    "ApprovalStatusLegacyAPI", { it.id },
    { v -> ApprovalStatusLegacyAPI.entries.firstOrNull { it.id == v } ?: ApprovalStatusLegacyAPI.NOT_APPROVED })

/**
 * The state of an automatic patch deployment task.
 */
enum class APDStatus(val status: String) {
    YET_TO_DEPLOY("Yet to Deploy"), IN_PROGRESS("In Progress"), DEPLOYED("Deployed"), SUSPENDED("Suspended");

    companion object {
        /**
         * Matches the display label ignoring case, so "in progress" gives IN_PROGRESS; a label
         * that matches no entry returns null.
         */
        fun setAPDStatusByStatus(status: String): APDStatus? = entries.firstOrNull { it.status.equals(status, true) }
    }
}

/**
 * The configuration list's views are the same for patch deployments.
 */
typealias ConfigViewType = com.calvodex.uem.module.config.enums.ConfigViewType

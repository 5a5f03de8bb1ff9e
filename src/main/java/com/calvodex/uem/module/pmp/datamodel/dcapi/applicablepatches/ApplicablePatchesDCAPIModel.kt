/*
 * Decodes a page of patches with the number of computers each is missing, installed or failed on.
 * The same ApplicablePatches item is shared by the downloaded and supported patch pages. Keys may
 * come in camelCase or snake_case through JsonNames. Approval status and severity decode straight
 * into enums, with NOT_APPROVED and UNRATED used when the key is absent.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches

import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusDCAPI
import com.calvodex.uem.module.pmp.helper.filters.Severity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Transient

/**
 * A page of the patches that apply to the managed computers.
 */
@Serializable
open class ApplicablePatchesDCAPIModel(val totalRecords: Int = 0, val items: List<ApplicablePatches> = emptyList()) : APIModelParser {
    /**
     * Always passes. Missing totalRecords or items fall back to 0 and an empty list.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * One patch with the number of computers it is missing, installed or failed on.
 */
@Serializable
data class ApplicablePatches(
    @JsonNames("patch_id") val patchId: String = "",
    @JsonNames("patch_name") val patchName: String = "",
    @JsonNames("bulletin_id") val bulletinId: String = "",
    @JsonNames("patch_description") val patchDescription: String = "",
    @JsonNames("patch_released_time") val releasedTime: String = "",
    @SerialName("platformType") @JsonNames("platform_name") val platformName: String = "",
    @JsonNames("missing_systems") val missingSystems: String = "",
    @JsonNames("installed_systems") val installedSystems: String = "",
    @JsonNames("failed_systems") val failedSystems: String = "",
    @JsonNames("patch_approve_status") val patchApprovalStatus: ApprovalStatusDCAPI = ApprovalStatusDCAPI.NOT_APPROVED,
    @JsonNames("severity") val severityStatus: Severity = Severity.UNRATED
) {
    /**
     * The JSON key platformType fills platformName; this transient property of the same name is
     * not read from JSON and is instead derived from that string, possibly as null.
     */
    @Transient val platformType: OSPlatformType? = OSPlatformType.setOSPlatformTypeByName(platformName)
}

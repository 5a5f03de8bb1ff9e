package com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches

import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusDCAPI
import com.calvodex.uem.module.pmp.helper.filters.Severity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Transient

/**
 * A page of the patches that apply to the managed computers.
 */
@Serializable
open class ApplicablePatchesDCAPIModel(val totalRecords: Int = 0, val items: List<ApplicablePatches> = emptyList()) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * One patch with the number of computers it is missing, installed or failed on.
 */
@Serializable
data class ApplicablePatches(
    val patchId: String = "",
    val patchName: String = "",
    val bulletinId: String = "",
    val patchDescription: String = "",
    val releasedTime: String = "",
    @SerialName("platformType") val platformName: String = "",
    val missingSystems: String = "",
    val installedSystems: String = "",
    val failedSystems: String = "",
    val patchApprovalStatus: ApprovalStatusDCAPI = ApprovalStatusDCAPI.NOT_APPROVED,
    val severityStatus: Severity = Severity.UNRATED
) {
    @Transient val platformType: OSPlatformType? = OSPlatformType.setOSPlatformTypeByName(platformName)
}

/*
 * Holds one test group's details as decoded from an API response, and reports every decoded
 * instance as valid through the parser interface.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * Nullable Int and Boolean fields default to null, so a missing key stays distinct from zero or
 * false. String fields default to empty, so a missing key and an empty value decode alike.
 */
@Serializable
data class TestGroupDetail(
    val approvePatchesAfter: Int? = null,
    val bios: Boolean? = null,
    val collectionID: String = "",
    val collnStatus: Int? = null,
    val containsYetToApprovePatches: Boolean? = null,
    val createdTime: String = "",
    val customGroupName: String = "",
    val customGroupResID: String = "",
    val definitionUpdates: Boolean? = null,
    val deployPatchesAfter: Int? = null,
    val description: String = "",
    val downloadFailedDepPatchesCount: Int? = null,
    val downloadFailedDepPkgsCount: Int? = null,
    val downloadFailedFilesCount: Int? = null,
    val downloadFailedPatchesCount: Int? = null,
    val driver: Boolean? = null,
    val enableAutomaticApproval: Boolean? = null,
    val modifiedTime: String = "",
    val notApprovedPatchesCount: Int? = null,
    val platformID: Int? = null,
    val recentlyApprovedCount: Int? = null,
    val resumeSuspendedConfig: Boolean? = null,
    val taskID: String = "",
    val templateID: String = ""
) : APIModelParser {
    /**
     * Checks no fields and returns success with no ErrorModel, so even an instance left entirely
     * at its defaults passes.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }
}

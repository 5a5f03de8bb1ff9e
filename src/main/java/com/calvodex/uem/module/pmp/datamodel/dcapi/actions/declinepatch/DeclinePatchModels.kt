/*
 * Decodes the three pick lists of the decline-patch flow: reasons, MSP customers and custom
 * groups. Items are kept as raw JsonElement values, so any item shape decodes and the caller reads
 * fields from them. Every list defaults to empty, and no model ever rejects a body.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.actions.declinepatch

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The reasons an administrator can give for declining a patch.
 */
@Serializable
data class DeclineReasonDCAPIModel(val reasons: List<JsonElement> = emptyList()) : APIModelParser {
    /**
     * Always passes, even when reasons is missing and the list is empty.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * The MSP customers a patch can be declined for.
 */
@Serializable
data class MSPCustomerListDCAPIModel(val customers: List<JsonElement> = emptyList()) : APIModelParser {
    /**
     * Always passes, even when customers is missing and the list is empty.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * The custom groups a patch can be declined for.
 */
@Serializable
data class PatchDeclineCustomGroupsDCAPIModel(val customGroups: List<JsonElement> = emptyList()) : APIModelParser {
    /**
     * Always passes, even when customGroups is missing and the list is empty.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/*
 * Models a JSON app picklist reply decoded with kotlinx.serialization: a record count, optional
 * paging and a list of app entries, each field mapped from its snake_case key.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppPicklistResponseModel(
    @SerialName("metadata") val metadata: Metadata,
    @SerialName("paging") val paging: Paging? = null,
    @SerialName("apps") val apps: List<AppInfo>
) : APIModelParser {
    /**
     * Accepts every decoded instance without checking any field, so only decoding itself can
     * reject a reply.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }

    /**
     * The count arrives as a JSON string, not a number, so callers must parse it themselves.
     */
    @Serializable
    data class Metadata(
        @SerialName("total_record_count") val totalRecordCount: String
    )

    /**
     * Both paging and next default to null, so a reply without a paging object still decodes.
     */
    @Serializable
    data class Paging(
        @SerialName("next") val next: String? = null
    )

    /**
     * Every field is required and non-null, so one entry that lacks a key or holds null fails
     * decoding of the whole reply.
     */
    @Serializable
    data class AppInfo(
        @SerialName("identifier") val identifier: String,
        @SerialName("app_name") val appName: String,
        @SerialName("app_type") val appType: String,
        @SerialName("show_app_icon") val showAppIcon: Boolean,
        @SerialName("is_global_blacklisted") val isGlobalBlacklisted: Boolean,
        @SerialName("package_id") val packageId: String,
        @SerialName("display_image_loc") val displayImageLoc: String,
        @SerialName("app_scope_id") val appScopeId: String,
        @SerialName("app_id") val appId: String,
        @SerialName("app_scope") val appScope: String,
        @SerialName("platform") val platform: String
    )
}

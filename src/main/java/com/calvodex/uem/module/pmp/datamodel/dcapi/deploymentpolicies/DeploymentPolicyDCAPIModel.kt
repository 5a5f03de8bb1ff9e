/*
 * Decodes the deployment policy templates for a patch deployment and defines the platform scope
 * used when asking for them.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.deploymentpolicies

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The deployment policies a patch deployment can follow.
 */
@Serializable
data class DeploymentPolicyDCAPIModel(val templates: List<TemplateModel> = emptyList()) : APIModelParser {
    /**
     * Always passes; a missing templates key gives an empty list.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * Every field has a default, so a template without tempID decodes with an empty id rather than
 * failing.
 */
@Serializable
data class TemplateModel(val tempID: String = "", val templateName: String = "", val isDefault: Boolean = false)

/**
 * Which computers' policies are asked for.
 */
enum class PlatformScope(val id: Int) {
    /**
     * Each entry carries an explicit id, so reordering the entries leaves the ids unchanged,
     * unlike ordinal.
     */
    WINDOWS_OR_LINUX(1),
    MAC(2)
}

/*
 * Builds the JSON body of a patch install request as a string, encoded with the shared
 * Utilities.json instance.
 */
package com.calvodex.uem.module.pmp.helper.action

import com.calvodex.uem.framework.helper.Utilities
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Bodies of the patch action requests.
 */
object PatchActionUtil {
    /**
     * The body of a patch deployment: a configuration named [configName] that installs the
     * patches on the computers by the given deployment policy.
     */
    fun constructBodyForInstallPatch(
        configName: String,
        configDesc: String,
        deploymentPolicy: String,
        patchIds: List<String>,
        resourceIds: List<String>
    ): String = Utilities.json.encodeToString(buildJsonObject {
        // The JSON keys differ from the parameter names: configDesc goes under configDescription
        // and deploymentPolicy under deploymentPolicyTemplateID.
        put("configName", configName)
        put("configDescription", configDesc)
        put("deploymentPolicyTemplateID", deploymentPolicy)
        // Each id is added as a string element in list order, so patchIds ["101", "102"] gives the
        // array ["101","102"]; an empty list still writes an empty array.
        putJsonArray("patchIDs") { patchIds.forEach { add(it) } }
        putJsonArray("resourceIDs") { resourceIds.forEach { add(it) } }
    })
}

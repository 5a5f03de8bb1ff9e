/*
 * Lists the patch filter screens and the filter choices each one offers.
 */
package com.calvodex.uem.patchcore.filter

/**
 * Which list a patch filter screen filters, and so which filters it offers.
 */
enum class PatchFilterProvider(val statuses: List<PatchConfigStatus>, val deploymentTypes: List<PatchDeploymentType>) {
    /**
     * Offers every status and every deployment type.
     */
    PATCH_DEPLOYMENTS(PatchConfigStatus.entries, PatchDeploymentType.entries)
}

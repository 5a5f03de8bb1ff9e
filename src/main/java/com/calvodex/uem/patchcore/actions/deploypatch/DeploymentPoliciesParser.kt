package com.calvodex.uem.patchcore.actions.deploypatch

import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.deploymentpolicies.DeploymentPolicyDCAPIModel

/**
 * Hands the server's deployment policies to the deploy screen; the policy the server marks as
 * default is chosen until the user picks another.
 */
class DeploymentPoliciesParser(private val deployPatchVM: DeployPatchViewModel) : APIResponseParser<DeploymentPolicyDCAPIModel> {
    override fun onSuccess(response: DeploymentPolicyDCAPIModel) {
        deployPatchVM.deploymentPolicies.postValue(Pair(response, null))
        if (deployPatchVM.selectedDeploymentPolicy.value == null) {
            deployPatchVM.selectedDeploymentPolicy.postValue(response.templates.firstOrNull { it.isDefault } ?: response.templates.firstOrNull())
        }
    }

    override fun onFailure(errorModel: ErrorModel) {
        deployPatchVM.deploymentPolicies.postValue(Pair(null, errorModel))
    }
}

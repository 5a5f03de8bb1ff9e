/*
 * Holds the state of a patch deployment flow as LiveData: the chosen platform and target, the
 * patch and device selections, the fetched deployment policies, the chosen policy and the deploy
 * result. getDeploymentPolicies asks the repository for policies and hands the response to a
 * parser built with this view model. deployPatch reads the current selections and the selected
 * policy, builds a request body and launches a block that also receives this view model.
 * selectedDeploymentPolicy must be set before deployPatch, or the call does nothing.
 * trackResultVariant sorts an outcome into single or multiple analytics events, and clearData
 * resets every field.
 */
package com.calvodex.uem.patchcore.actions.deploypatch

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.helper.build.BuildComparator
import com.calvodex.uem.framework.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.deploymentpolicies.DeploymentPolicyDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.deploymentpolicies.PlatformScope
import com.calvodex.uem.module.pmp.datamodel.dcapi.deploymentpolicies.TemplateModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.actions.installpatch.InstallPatchLegacyModel
import com.calvodex.uem.module.pmp.helper.action.PatchActionUtil
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.patchcore.PatchCoreBuilder
import com.calvodex.uem.patchcore.tracker.PatchActionsTracker
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.dto.ListItemModel
import kotlinx.coroutines.launch

class DeployPatchViewModel : ViewModel() {

    /**
     * Read by getDeploymentPolicies to pick the platform scope: MAC maps to PlatformScope.MAC, and
     * any other value, null included, maps to WINDOWS_OR_LINUX.
     */
    var platformChosen: OSPlatformType? = null
        private set

    /**
     * Public setter, needed because the property's own setter is private.
     */
    fun setPlatformChosen(platformType: OSPlatformType?) {
        platformChosen = platformType
    }

    /**
     * Wrapped in Event; clearData sets Event(null) instead of null.
     */
    var targetChosen: MutableLiveData<Event<Pair<Int, Int>?>> = MutableLiveData(null)

    /**
     * In each Pair, the first value is an "all selected" flag and the second holds the selected
     * items, whose ids deployPatch sends; devicesList follows the same layout.
     */
    val patchesList: MutableLiveData<Pair<Boolean, List<ListItemModel>?>?> = MutableLiveData(null)
    val devicesList: MutableLiveData<Pair<Boolean, List<ListItemModel>?>?> = MutableLiveData(null)

    /**
     * Starts as Pair(null, null) rather than null, and clearData restores that same value.
     */
    val deploymentPolicies: MutableLiveData<Pair<DeploymentPolicyDCAPIModel?, ErrorModel?>?> =
        MutableLiveData(Pair(null, null))
    val selectedDeploymentPolicy: MutableLiveData<TemplateModel?> = MutableLiveData(null)

    val deployPatch: MutableLiveData<Event<Pair<InstallPatchLegacyModel?, ErrorModel?>?>> =
        MutableLiveData(null)

    fun getDeploymentPolicies() {

        viewModelScope.launch {

            PMPRepository.getDeploymentPoliciesDCAPI(
                headers = hashMapOf(
                    "Accept" to "*/*"
                ),
                platformScope = if (PatchCoreUtil.isPatchMacPoliciesEnabled && PatchCoreBuilder.buildNumber.toString()
                        .let { BuildComparator.isTargetBuildGreaterOrSameAsCurrentBuild(PatchCoreUtil.macPoliciesBuild ?: "", it) == true }
                ) {

                    if (platformChosen == OSPlatformType.MAC) PlatformScope.MAC else PlatformScope.WINDOWS_OR_LINUX

                } else null,
                apiResponseParser = DeploymentPoliciesParser(this@DeployPatchViewModel)
            )
        }

    }

    fun deployPatch(configName: String, configDesc: String) {

        // Without a selected policy the call returns silently and nothing is sent.
        val selectedPolicy = selectedDeploymentPolicy.value ?: return

        // A missing Pair counts as not "all".
        val isPatchesAll = patchesList.value?.first ?: false
        val isDevicesAll = devicesList.value?.first ?: false

        // The elvis belongs to the else branch: "all" gives null, while a missing list gives an
        // empty list; devices follow the same rule.
        val patches =
            if (isPatchesAll) null else patchesList.value?.second?.map { it.id } ?: emptyList()
        val devices =
            if (isDevicesAll) null else devicesList.value?.second?.map { it.id } ?: emptyList()

        executeDeployPatch(
            configName = configName,
            configDesc = configDesc,
            deploymentPolicy = selectedPolicy,
            patchIds = patches,
            deviceIds = devices
        )
    }

    private fun executeDeployPatch(
        configName: String,
        configDesc: String,
        deploymentPolicy: TemplateModel,
        patchIds: List<String>?,
        deviceIds: List<String>?
    ) {

        // Null id lists are passed on as empty lists, so an "all" selection reaches the body as an
        // empty list.
        val body = PatchActionUtil.constructBodyForInstallPatch(
            configName = configName,
            configDesc = configDesc,
            deploymentPolicy = deploymentPolicy.tempID,
            patchIds = patchIds ?: emptyList(),
            resourceIds = deviceIds ?: emptyList()
        )

        // The request runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch(block = ExecuteDeployPatchBlock(body = body, deployPatchVM = this@DeployPatchViewModel))

    }

    /**
     * Tests can call this; other code should treat it as private.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun trackResultVariant(
        patches: List<ListItemModel>,
        resources: List<ListItemModel>,
        isSuccess: Boolean,
        errorMsg: String? = null
    ) {

        val noOfPatches = patches.size
        val noOfResources = resources.size

        // Examples: 1 patch and 0 resources gives true; 1 and 3 gives false; 2 and 1 gives false.
        // When both lists are non-empty, it is true only when each holds exactly one item.
        val isSingle = (noOfPatches == 1 && noOfResources <= 1) || (noOfResources == 1 && noOfPatches <= 1)

        // When both lists are empty, none of the branches runs and no event is recorded.
        if (patches.isNotEmpty() && resources.isNotEmpty()) {
            // if either single patch & resource selected then it is single
            // else it is multiple/all
            if (isSingle) {
                if (isSuccess) {
                    TrackingService.addEvent("Install_Missing_Patches", "Single_Patch_Install_Success")
                } else {
                    // errorMsg may be null, since it defaults to null.
                    PatchActionsTracker.addErrorEvent(
                        TrackingService,
                        "Install_Missing_Patches",
                        "Single_Patch_Install_Failed",
                        errorMsg
                    )
                }
            } else {
                if (isSuccess) {
                    TrackingService.addEvent("Install_Missing_Patches", "Multiple_Patches_Install_Success")
                } else {
                    PatchActionsTracker.addErrorEvent(
                        TrackingService,
                        "Install_Missing_Patches",
                        "Multiple_Patches_Install_Failed",
                        errorMsg
                    )
                }
            }
        } else if(patches.isNotEmpty()) {
            // With only patches, the count alone decides: 1 is single and more is multiple.
            if (noOfPatches == 1) {
                if (isSuccess) {
                    TrackingService.addEvent("Install_Missing_Patches", "Single_Patch_Install_Success")
                } else {
                    PatchActionsTracker.addErrorEvent(
                        TrackingService,
                        "Install_Missing_Patches",
                        "Single_Patch_Install_Failed",
                        errorMsg
                    )
                }
            } else {
                if (isSuccess) {
                    TrackingService.addEvent("Install_Missing_Patches", "Multiple_Patches_Install_Success")
                } else {
                    PatchActionsTracker.addErrorEvent(
                        TrackingService,
                        "Install_Missing_Patches",
                        "Multiple_Patches_Install_Failed",
                        errorMsg
                    )
                }
            }
        } else if (resources.isNotEmpty()) {
            // With only resources, the same patch event names are used, chosen by the resource
            // count.
            if (noOfResources == 1) {
                if (isSuccess) {
                    TrackingService.addEvent("Install_Missing_Patches", "Single_Patch_Install_Success")
                } else {
                    PatchActionsTracker.addErrorEvent(
                        TrackingService,
                        "Install_Missing_Patches",
                        "Single_Patch_Install_Failed",
                        errorMsg
                    )
                }
            } else {
                if (isSuccess) {
                    TrackingService.addEvent("Install_Missing_Patches", "Multiple_Patches_Install_Success")
                } else {
                    PatchActionsTracker.addErrorEvent(
                        TrackingService,
                        "Install_Missing_Patches",
                        "Multiple_Patches_Install_Failed",
                        errorMsg
                    )
                }
            }
        }
    }

    /**
     * Resets every selection and result so the flow can start again with empty state.
     */
    fun clearData() {
        patchesList.value = null
        devicesList.value = null
        deployPatch.value = null
        deploymentPolicies.value = Pair(null, null)
        selectedDeploymentPolicy.value = null // trigger the observer
        // Event(null) rather than null, in the same way as deployPatch's reset above.
        targetChosen.value = Event(null)
    }

}

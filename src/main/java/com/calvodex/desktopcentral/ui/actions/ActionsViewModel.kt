/*
 * Builds the list of actions offered for one computer and loads its remote-session sharing state,
 * publishing both through LiveData for the UI to observe. The public
 * getApplicableActionsForComputers posts either approval-only actions or a combined list gathered
 * by the private overload from the patch, inventory, tools and SOM helpers. fetchMeetingStatusFor
 * runs a repository call in viewModelScope. Its success and failure callbacks both update
 * sharedDetails, rdsSharedUserName and progress.
 */
package com.calvodex.desktopcentral.ui.actions

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.rap.datamodels.computer.RapSharedDetailsModel
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.somcore.actions.SOMActionHelper
import com.calvodex.uem.toolscore.actions.ToolsActionHelper
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser

import kotlinx.coroutines.launch

class ActionsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The error half of the pair is null in every value this class posts.
     */
    val actionsList: MutableLiveData<Pair<ErrorHandler?, List<ActionsInterface>>> = MutableLiveData()
    var progress = MutableLiveData(true)
    /**
     * First is whether the session counts as shared with the current user, second is a meeting
     * status id; starts as not shared with DEFAULT until a fetch completes.
     */
    var sharedDetails = MutableLiveData(Pair(false, RAPFWEnums.MeetingStatus.DEFAULT.statusID))
    /**
     * Set from the last successful response and reset to empty on failure.
     */
    var rdsSharedUserName = ""

    /**
     * Results go out through postValue, so this can be called off the main thread. wfaAction
     * defaults to not awaiting approval, which takes the combined branch.
     */
    fun getApplicableActionsForComputers(userId : Pair<Boolean, Boolean> , meetingStatus: String, liveStatusId: Int, installationStatus: Int?,resourcePlatform : String, isMissingPatchesPresent : Boolean, wfaAction: Pair<Boolean, Int> = Pair(
            false, ComputerApprovalStatus.YET_TO_APPROVE.statusId))
    {
        // Computers awaiting approval only get the approval actions
        if(wfaAction.first)
        {
            // If the id maps to no status, the fallback below uses YET_TO_APPROVE.
            val approvalStatus = ComputerApprovalStatus.setApprovalStatus(wfaAction.second)
            val actionsList = SOMActionHelper.getApprovalActions(approvalStatus?: ComputerApprovalStatus.YET_TO_APPROVE)
            this.actionsList.postValue(Pair(null,actionsList))
        }
        else {
            this.actionsList.postValue(
                Pair(
                    null,
                    getApplicableActionsForComputers(
                        meetingStatus, liveStatusId, installationStatus, userId, resourcePlatform,isMissingPatchesPresent
                    )
                )
            )
        }
    }



    /**
     * Actions are appended in a fixed order (patch, inventory scan, tools, SOM), and nothing
     * removes duplicates.
     */
    private fun getApplicableActionsForComputers(meetingStatus: String, liveStatus: Int, installationStatusId: Int? , userId: Pair<Boolean, Boolean>,platform: String, isMissingPatchesPresent : Boolean): List<ActionsInterface> {
        val applicableActions = mutableListOf<ActionsInterface>()
        applicableActions.addAll(PatchActionHelper.getPatchBasedDeviceAction(isMissingPatchesPresent))
        if (UserPermission.checkUserPermission(
                UserPermission.Permission.WRITE,
                UserPermission.Module.INVENTORY
            )
        ) {
            // Added only when the user has write permission on the inventory module.
            applicableActions.add(InventoryActionEnumTypes.INVENTORY_SCAN)
        }
        applicableActions.addAll(
            ToolsActionHelper.getToolsActionFromResponse(
                meetingStatus,
                liveStatus,
                userId,
                platform
            )
        )
        // A known installation status decides the SOM actions; live status is used here only when
        // it is null, though tools actions always receive it.
        if (installationStatusId != null) {
            applicableActions.addAll(
                SOMActionHelper.getActionBasedOnInstallationStatus(
                    installationStatusId
                )
            )
        } else {
            applicableActions.addAll(SOMActionHelper.getSOMActionBasedOnLiveStatus(liveStatus))
        }
        return applicableActions
    }

    fun fetchMeetingStatusFor(resourceId: String) {
        // The application context outlives any screen, so the parser and DataVault lookup can use
        // it inside the coroutine.
        val context = getApplication<Application>().applicationContext
        // Set before launching and cleared in both callbacks, so a finished fetch always ends the
        // loading state.
        progress.postValue(true)
        viewModelScope.launch {
            RAPRepository.getSharedDetails(
                resourceId = resourceId,
                responseParser = object : CoreAPIResponseParser<RapSharedDetailsModel>(context) {
                    // Shared is true if the already-shared user matches the stored user name or
                    // the response's current user. For example, currentUser "a" and
                    // alreadySharedUser "a" give true even when the stored name differs.
                    override fun onNewSuccessResponse(response: RapSharedDetailsModel) {
                        rdsSharedUserName = response.alreadySharedUser
                        // Shared when the session belongs to the logged-in user
                        sharedDetails.postValue(Pair(
                            rdsSharedUserName==DataVault.getUserName(context) || response.currentUser ==response.alreadySharedUser,
                            response.meetingStatusEnum.statusID))
                        progress.postValue(false)
                    }

                    // Resetting to defaults means a failed fetch never leaves a previous
                    // computer's sharing state in place.
                    override fun onNewFailureResponse(errorModel: ErrorModel) {
                        rdsSharedUserName = ""
                        sharedDetails.postValue(Pair(false, RAPFWEnums.MeetingStatus.DEFAULT.statusID))
                        progress.postValue(false)
                    }

                }
            )
        }
    }


}

/*
 * Builds the list of device actions to show for one device and publishes it, with a loading flag,
 * through LiveData. getMDMInvActionsForDevice sets progress to true. In demo mode it then posts a
 * fixed list at once. Otherwise it asks the repository for the device's applicable actions inside
 * viewModelScope. Every path, success or failure, maps action enums to localized list items,
 * passes the result through appendDeviceManagementActions for the permission-gated extra entries,
 * and then sets progress back to false.
 */
package com.calvodex.uem.mdmcore.inventory.actions

import android.app.Application
import com.calvodex.uem.mdmcore.inventory.actions.MDMActionHelper.actionIcon
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.actions.ApplicableMDMDeviceActionsModel
import com.calvodex.uem.module.mdm.repository.MDMActionsRepository
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.launch

internal class MDMActionsListViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Holds no value until the first post, so observers receive nothing before a fetch completes.
     */
    val actionsList = MutableLiveData<List<ActionsListItemDetails>>()
    /**
     * Starts as true so a view observing it shows loading before the first fetch is even
     * requested.
     */
    var progress = MutableLiveData(true)

    fun getMDMInvActionsForDevice(deviceId: String) {
        // postValue lets the repository callbacks set values from any thread; LiveData delivers on
        // the main thread and keeps only the latest value posted before delivery.
        progress.postValue(true)
        val context = getApplication<Application>().applicationContext
        // Demo mode never touches the network and clears progress synchronously.
        if(MDMCoreBuilder.isDemo) {
            actionsList.postValue(getDemoServerActions(context))
            progress.postValue(false)
            return
        }
        // Only the service path parameter is sent, and the query map is empty.
        val pathParameters = hashMapOf("service" to "mdm")

        viewModelScope.launch {
            MDMActionsRepository.getApplicableActionsForDevice(
                deviceId,
                pathParameters,
                emptyMap(),
                object : APIResponseParser<ApplicableMDMDeviceActionsModel> {
                    override fun onSuccess(response: ApplicableMDMDeviceActionsModel) {
                        actionsList.postValue(populateActionsList(context, response.supportedActionEnumsList))
                        progress.postValue(false)
                    }

                    // The error is not shown; it is treated as an empty server list, so the user
                    // still sees whichever extra entries the permissions allow, or an empty list.
                    override fun onFailure(errorModel: ErrorModel) {
                        actionsList.postValue(populateActionsList(context, emptyList()))
                        progress.postValue(false)
                    }

                }
            )
        }
    }

    fun getDemoServerActions(context: Context): List<ActionsListItemDetails> {
        // These eleven demo actions appear in exactly this order, ahead of any appended extras.
        var actionItems = ArrayList<MDMSupportedActions>().apply {
            add(MDMSupportedActions.SCAN)
            add(MDMSupportedActions.REMOTE_LOCK)
            add(MDMSupportedActions.REMOTE_ALARM)
            add(MDMSupportedActions.COMPLETE_WIPE)
            add(MDMSupportedActions.CORPORATE_WIPE)
            add(MDMSupportedActions.ENABLE_LOST_MODE)
            add(MDMSupportedActions.RESET_PASSCODE)
            add(MDMSupportedActions.RESTART)
            add(MDMSupportedActions.LOCATE_DEVICE)
            add(MDMSupportedActions.PAUSE_KIOSK)
            add(MDMSupportedActions.DEPROVISION)
        }
        val actionsListItems = ArrayList<ActionsListItemDetails>()
        for (action in actionItems) {
            actionsListItems.add(
                ActionsListItemDetails(
                    action.actionItemId,
                    ListItemDetails(
                        primaryText = context.getLocalString(action.actionDisplayName),
                        null,
                        icon = action.actionIcon(),
                        itemId = action.actionItemId
                    )
                )
            )
        }

        // In demo mode the associate-profile entry (614) is always added, because isDemo alone
        // allows it, while app distribution (609) is never added.
        appendDeviceManagementActions(actionsListItems, context)
        return actionsListItems
    }

    fun populateActionsList(context: Context, mdmActionsList: List<MDMSupportedActions>): List<ActionsListItemDetails> {
        val actionsListItems = ArrayList<ActionsListItemDetails>()
        // An empty input skips mapping, but the extras are still appended below.
        if(mdmActionsList.isNotEmpty()) {
            mdmActionsList.forEach { action ->
                actionsListItems.add(
                    ActionsListItemDetails(
                        action.actionItemId,
                        ListItemDetails(
                            primaryText = context.getLocalString(action.actionDisplayName),
                            null,
                            icon = action.actionIcon(),
                            itemId = action.actionItemId
                        )
                    )
                )
            }
        }
        appendDeviceManagementActions(actionsListItems, context)
        return actionsListItems
    }

    // Adds the associate-profile (614) and app-distribution (609) entries when missing and permitted
    private fun appendDeviceManagementActions(actionsListItems: MutableList<ActionsListItemDetails>, context: Context) {
        // Matching on itemId avoids duplicates: if the server list already contains an item with
        // id 614, no second one is added.
        if(!actionsListItems.any { it.itemDetails.itemId == 614 }) {
            if(MDMCoreBuilder.hasMDMProfileWritePermission() || MDMCoreBuilder.isDemo)
                actionsListItems.add(ActionsListItemDetails(
                    actionItemId = 614,
                    itemDetails = ListItemDetails(
                        primaryText = SharedRes.getLocalString(MDMFWResHub.strings.mdm_associate_profile).toString(context),
                        null,
                        icon = com.calvodex.uem.mdmcore.R.drawable.ic_associate_profile,
                        itemId = 614)))
        }
        if(!actionsListItems.any { it.itemDetails.itemId == 609 }) {
            // Requires both a non-demo build and app write permission, unlike the 614 check, which
            // accepts either.
            if((!MDMCoreBuilder.isDemo)&&MDMCoreBuilder.hasMDMAppWritePermission())
                actionsListItems.add(ActionsListItemDetails(
                    actionItemId = 609,
                    itemDetails = ListItemDetails(
                        primaryText = context.getString(R.string.mdm_app_distribution_title),
                        null,
                        icon = com.calvodex.uem.mdmcore.R.drawable.ic_app_distribution,
                        itemId = 609)))
        }
    }

}

/*
 * Loads one group's details, including its summary, and turns them into that group's action menu,
 * published through LiveData together with a progress flag. getActionsList records the requested
 * id, resets both outputs right away, and launches a repository call. The callbacks of that call
 * discard any result whose id is no longer the latest, so a slow earlier reply cannot overwrite a
 * newer request. convertResponseToActions builds the menu in a fixed order, gated by permissions
 * and by the group's editable, deletable, type and member-count fields.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.launch

class GroupActionsViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Holds the id of the most recent request, which the callbacks compare against to drop stale
     * replies.
     */
    private var latestRequestedGroupId: String? = null


    /*
     first element is GroupDetailModel
     second element is List<ActionsListItemDetails>
    */
    val actionsList = MutableLiveData<Pair<GroupDetailModel?,List<ActionsListItemDetails>>>()
    /**
     * Starts as true, so a loading state shows before the first request is made.
     */
    var progress = MutableLiveData(true)

    val refreshAdapter = MutableLiveData<Boolean?>(null)

    fun getActionsList(groupID:String){

        // This is set before the launch so that any callback already in flight for an older id
        // fails the comparison.
        latestRequestedGroupId = groupID

        // setValue is used here, so getActionsList must be called on the main thread. The reset
        // clears the previous group's details and actions at once.
        progress.value = true
        actionsList.value = Pair(null, mutableListOf())
        viewModelScope.launch {
            val queryMap = HashMap<String,String>()
            // The summary supplies the member count that decides whether the Restart and Clear App
            // Data rows appear.
            queryMap.put("include","summary")
            MDMRepository.getGroupDetail(groupID,queryMap,
                apiResponseParser = object : APIResponseParser<GroupDetailModel> {
                    override fun onFailure(errorModel: ErrorModel) {

                        // Ignore responses for a group that is no longer the latest request
                        if (latestRequestedGroupId != groupID) { return }
                        // postValue can be called from any thread. On failure the outputs go back
                        // to the empty reset state, but with progress turned off.
                        progress.postValue(false)
                        actionsList.postValue(Pair(null, mutableListOf()))

                    }

                    override fun onSuccess(response: GroupDetailModel) {

                        // This is the same staleness check as in onFailure.
                        if (latestRequestedGroupId != groupID) { return }
                        progress.postValue(false)
                        // The pair holds the group details first and the built action list second.
                        actionsList.postValue(Pair(response, convertResponseToActions(response)))

                    }
                }
            )
        }
    }

    /**
     * Info always comes first. Without the group-management write permission, Info is the only
     * row. With that permission, an editable group adds an add-users or add-devices row (only when
     * groupType is set), Modify, and Associate Profile (which needs profile write). Device groups
     * then add App Distribution (needs app write), plus Restart and Clear App Data when the member
     * count is above zero. Delete comes last when the group is deletable. Example: a deletable,
     * editable device group with 3 members and every permission yields 8 rows.
     */
    private fun convertResponseToActions(response:GroupDetailModel): List<ActionsListItemDetails> {
        
        val context = getApplication<Application>().applicationContext

        val modelList = mutableListOf<ActionsListItemDetails>()

        //Info
        modelList.add(
            ActionsListItemDetails(
                actionItemId = 0,
                itemDetails = ListItemDetails(
                    primaryText = SharedRes.getLocalString(MDMFWResHub.strings.mdmfw_group_info).toString(context),
                    secondaryText = null,
                    icon = R.drawable.ic_info_neutral,
                    itemId = 601
                ),
            )
        )

        // Both isEditable and isDeletable are checked only inside this block.
        if (MDMCoreBuilder.hasMDMGrpMgmtWritePermission()) {

            // A null isEditable counts as not editable.
            if (response.isEditable == true) {

                response.groupType?.let { groupType ->
                    val isUserGroup = MDMEnumTypes.GroupType.getGroupTypeByID(groupType) == MDMEnumTypes.GroupType.USER_GROUP
                    // This row's actionItemId carries the group type converted by
                    // Utilities.toCheckedInt, while other rows use 0. USER_GROUP picks the user
                    // icon and text, and every other type picks the device ones.
                    modelList.add(
                        ActionsListItemDetails(
                            itemDetails = ListItemDetails(
                                itemId = 605,
                                secondaryText = null,
                                icon = if (isUserGroup) R.drawable.group_user else R.drawable.group_device,
                                primaryText = if (isUserGroup)
                                    SharedRes.getLocalString(MDMFWResHub.strings.mdmfw_group_action_add_users).toString(context)
                                else
                                    SharedRes.getLocalString(
                                        MDMFWResHub.strings.mdmfw_group_action_add_devices
                                    ).toString(context)
                            ),
                            actionItemId = Utilities.toCheckedInt(groupType)
                        )
                    )
                }

                //Modify Group
                modelList.add(
                    ActionsListItemDetails(
                        actionItemId = 0,
                        itemDetails = ListItemDetails(
                            itemId = 603,
                            secondaryText = null,
                            icon = R.drawable.ic_group_modify,
                            primaryText = SharedRes.getLocalString(MDMFWResHub.strings.mdmfw_group_modify_group)
                                .toString(context)
                        ),
                    )
                )

                //Associate Profile
                if (MDMCoreBuilder.hasMDMProfileWritePermission()) {
                    // This row is only reached for editable groups and additionally needs the
                    // profile write permission.
                    modelList.add(
                        ActionsListItemDetails(
                            actionItemId = 0,
                            itemDetails = ListItemDetails(
                                itemId = 604,
                                secondaryText = null,
                                icon = R.drawable.ic_associate_profile,
                                primaryText = SharedRes.getLocalString(MDMFWResHub.strings.mdm_associate_profile)
                                    .toString(context)
                            ),
                        )
                    )
                }

                val groupType = response.groupType
                // A null or non-device type skips the rest. For the member count, "3" parses to 3
                // and adds Restart and Clear App Data. A missing summary, "0", or non-numeric text
                // falls back to 0 or less and skips them.
                if (groupType != null && MDMEnumTypes.GroupType.getGroupTypeByID(groupType) == MDMEnumTypes.GroupType.DEVICE_GROUP) {

                    //App Distribution
                    if (MDMCoreBuilder.hasMDMAppWritePermission()) {
                        // This row only needs the app write permission, and it appears whatever
                        // the member count is.
                        modelList.add(
                            ActionsListItemDetails(
                                actionItemId = 0,
                                itemDetails = ListItemDetails(
                                    itemId = 609,
                                    secondaryText = null,
                                    icon = R.drawable.ic_app_distribution,
                                    primaryText = context.getString(R.string.mdm_app_distribution_title)
                                )
                            )
                        )
                    }

                    //If device count is greater than 0 show Menu items Restart Devices and Clear App Data
                    if ((response.summary?.memberCout?.toIntOrNull() ?: 0) > 0) {

                        //Restart Devices
                        modelList.add(
                            ActionsListItemDetails(
                                actionItemId = 0,
                                itemDetails = ListItemDetails(
                                    itemId = 606,
                                    secondaryText = null,
                                    icon = R.drawable.ic_restart_device,
                                    primaryText = SharedRes.getLocalString(MDMFWResHub.strings.mdm_action_restart_title)
                                        .toString(context)
                                )
                            )
                        )


                        //Clear App Data
                        modelList.add(
                            ActionsListItemDetails(
                                actionItemId = 0,
                                itemDetails = ListItemDetails(
                                    itemId = 608,
                                    secondaryText = null,
                                    icon = R.drawable.ic_complete_wipe,
                                    primaryText = context.getString(com.calvodex.uem.module.mdm.R.string.mdm_clear_app_data)
                                )
                            )
                        )


                    }

                }

            }

            //Delete Group
            if (response.isDeletable == true) {
                // The deletable check sits outside the editable check, so a deletable but
                // non-editable group shows only Info and Delete.
                modelList.add(
                    ActionsListItemDetails(
                        actionItemId = 0,
                        itemDetails = ListItemDetails(
                            itemId = 602,
                            secondaryText = null,
                            icon = R.drawable.ic_remove_neutral,
                            primaryText = SharedRes.getLocalString(MDMFWResHub.strings.mdmfw_group_delete_group)
                                .toString(context)
                        ),
                    )
                )
            }

        }

        return modelList
    }

}

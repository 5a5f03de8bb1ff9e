/*
 * Turns a group-management configuration's JSON into the rows of an expandable detail list.
 * parseConfigDetailsJSON reads each entry of "details" into a GroupModel, then
 * getDetailViewListItems shows one group per entry, choosing its rows by the entry's action. There
 * are no preference fields, so an empty or unreadable "details" array yields an empty list with no
 * title. A parse exception is logged and stops reading, but entries already read are still shown.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.GroupMgmtAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.GroupMgmtMemberType
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

class GroupMgmtConfigModel : Serializable {

    /* Preference Details */
    // no preference in groupMgmt

    private var groupMgmtDataList: ArrayList<GroupModel> = arrayListOf()

    companion object {

        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject
        ): ConfigSpecificDetailModel {
            // A new model per call, so entries from an earlier parse never mix in.
            val groupMgmtConfigDataModel = GroupMgmtConfigModel()
            // A missing "details" array or a non-object entry throws and ends the loop; the catch
            // keeps the entries added before that point.
            try {
                val detailsArray: JSONArray = configDetailsJSON.getJSONArray("details")
                for (i in 0 until detailsArray.length()) {
                    val jsonObj = detailsArray.getJSONObject(i)
                    // A member type is parsed only when its member name is non-empty and the type
                    // key is present; otherwise DEFAULT is kept. Example: "addMember":"x" without
                    // "addMemberType" gives DEFAULT, and "addMemberType" with an empty "addMember"
                    // also gives DEFAULT.
                    val model = GroupModel(
                        GroupMgmtAction.setGroupMgmtAction(jsonObj.optString("action", "-")),
                        jsonObj.optString("groupName", "-"),
                        jsonObj.optString("description", "-"),
                        if (jsonObj.optString("addMember", "").isNotEmpty() && jsonObj.has("addMemberType"))
                            GroupMgmtMemberType.setGroupMgmtMemberType(jsonObj.optString("addMemberType", "-")) else GroupMgmtMemberType.DEFAULT,
                        jsonObj.optString("addMember", ""),
                        if (jsonObj.optString("removeMember", "").isNotEmpty() && jsonObj.has("removeMemberType"))
                            GroupMgmtMemberType.setGroupMgmtMemberType(jsonObj.optString("removeMemberType", "-")) else GroupMgmtMemberType.DEFAULT,
                        jsonObj.optString("removeMember", ""),
                        jsonObj.optBoolean("overwrite", false)
                    )
                    groupMgmtConfigDataModel.groupMgmtDataList.add(model)
                }
            } catch (e: Exception) {
                // Debug log only; the caller still gets a normal result built from the entries
                // read so far.
                Log.d("Err-GroupMgmtModel", e.toString())
            }

            // Built even after a failed parse, so a partial list is shown rather than none.
            val detailViewListItems = getDetailViewListItems(res, groupMgmtConfigDataModel)
            return ConfigSpecificDetailModel(detailViewListItems)
        }

        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            groupMgmtConfigData: GroupMgmtConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val detailViewListItems = arrayListOf<ConfigDetailsExpListViewModel>()

            // With no entries the method returns an empty list, not a lone title row.
            if (groupMgmtConfigData.groupMgmtDataList.isNotEmpty()) {
                detailViewListItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_groupMgmt_title),
                            "",
                            true
                        )
                    )
                )

                // Each entry becomes an expandable group headed by its groupName, with a fresh
                // child row list.
                groupMgmtConfigData.groupMgmtDataList.forEach { data ->
                    val groupModelList = arrayListOf<DetailViewListItem>()
                    groupModelList.add(
                        DetailViewListItem(
                            res.getString(data.action.value),
                            res.getString(R.string.dc_mobileapp_config_action_key),
                            "",
                            false
                        )
                    )
                    // ADD and MODIFY show the description and add-member rows; any other action
                    // leaves the group with the action row alone.
                    if (data.action == GroupMgmtAction.ADD || data.action == GroupMgmtAction.MODIFY) {
                        groupModelList.add(
                            DetailViewListItem(
                                data.description,
                                res.getString(R.string.dc_mobileapp_config_groupMgmt_desc_key),
                                "",
                                false
                            )
                        )
                        groupModelList.add(
                            DetailViewListItem(
                                res.getString(data.addMemberType.value),
                                res.getString(R.string.dc_mobileapp_config_groupMgmt_addMemType_key),
                                "",
                                false
                            )
                        )
                        groupModelList.add(
                            DetailViewListItem(
                                data.addMemberName,
                                res.getString(R.string.dc_mobileapp_config_groupMgmt_addMemName_key),
                                "",
                                false
                            )
                        )
                        // overwrite is shown through toString, so the value reads "true" or
                        // "false" rather than a localized string.
                        if (data.action == GroupMgmtAction.ADD) {
                            groupModelList.add(
                                DetailViewListItem(
                                    data.overwrite.toString(),
                                    res.getString(R.string.dc_mobileapp_config_groupMgmt_overwrite_key),
                                    "",
                                    false
                                )
                            )
                        }
                        // Remove-member rows apply only to MODIFY. Example: ADD gives five child
                        // rows (action, description, add type, add name, overwrite) and MODIFY
                        // gives six (action, description, add type, add name, remove type, remove
                        // name).
                        if (data.action == GroupMgmtAction.MODIFY) {
                            groupModelList.add(
                                DetailViewListItem(
                                    res.getString(data.removeMemberType.value),
                                    res.getString(R.string.dc_mobileapp_config_groupMgmt_removeMemType_key),
                                    "",
                                    false
                                )
                            )
                            groupModelList.add(
                                DetailViewListItem(
                                    data.removeMemberName,
                                    res.getString(R.string.dc_mobileapp_config_groupMgmt_removeMemName_key),
                                    "",
                                    false
                                )
                            )
                        }
                    }
                    detailViewListItems.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            data.groupName,
                            groupModelList
                        )
                    )
                }
            }
            // Groups follow the order of the "details" array, after the single title row.
            return detailViewListItems
        }
    }
}

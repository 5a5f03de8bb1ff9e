/*
 * Parses a patch configuration's table JSON into PatchModel rows and turns them, with the
 * configuration's deployment and schedule fields, into the rows of an expandable detail list.
 * parseConfigDetailsJSON is the entry point: it reads the column names and maps each table row to
 * a PatchModel by column position. It then hands the filled PatchConfigModel to the private
 * getDetailViewListItems, whose output is wrapped in a ConfigSpecificDetailModel. A parse failure
 * still yields a list, holding whatever patches were read before it.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel

import java.io.Serializable

import org.json.JSONObject

class PatchConfigModel : Serializable {
    /**
     * Filled in table-row order by parseConfigDetailsJSON; an empty list hides the whole patches
     * section.
     */
    var patchesDataList: ArrayList<PatchModel> = ArrayList()

    companion object {
        // Builds a flat list in fixed order: deployment title, policy name, scheduler title,
        // install-after time and expiry time. If any patches exist, a patch title follows, then
        // one expandable entry per patch. Two patches give 5 + 1 + 2 = 8 entries; no patches give
        // just the first 5.
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            patchConfigData: PatchConfigModel,
            configDetailData: ConfigDetailModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val listItems = ArrayList<ConfigDetailsExpListViewModel>()

            // Section title rows carry an empty value and true as the last argument, while value
            // rows pass false.
            listItems.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_deployment_title),
                        "", true
                    )
                )
            )

                // Unlike the other labels, this one is a literal string rather than read from
                // resources.
                listItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            configDetailData.deploymentPolicyName,
                            "Deployment Policy",
                            "",
                            false
                        )
                    )
                )


            listItems.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_scheduler_title),
                        "", true
                    )
                )
            )

            listItems.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        configDetailData.getInstallAfterTimeValue(),
                        res.getString(R.string.dc_mobileapp_config_installAfter_key),
                        "", false
                    )
                )
            )

            listItems.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        configDetailData.getExpiryTimeValue(),
                        res.getString(R.string.dc_mobileapp_config_expiry_key),
                        "", false
                    )
                )
            )

            if (patchConfigData.patchesDataList.isNotEmpty()) {
                listItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_patch_title),
                            "", true
                        )
                    )
                )

                // Each patch contributes seven sub-items in the same order as the PatchModel
                // fields, with enum fields shown through their value text.
                for (patch in patchConfigData.patchesDataList) {
                    val subItems = ArrayList<DetailViewListItem>()

                    subItems.add(
                        DetailViewListItem(
                            patch.patchName,
                            res.getString(R.string.dc_mobileapp_config_patch_name_key),
                            "", false
                        )
                    )
                    subItems.add(
                        DetailViewListItem(
                            patch.bulletinId,
                            res.getString(R.string.dc_mobileapp_config_patch_bulletinId_key),
                            "", false
                        )
                    )
                    subItems.add(
                        DetailViewListItem(
                            patch.patchDescription,
                            res.getString(R.string.dc_mobileapp_config_patch_desc_key),
                            "", false
                        )
                    )
                    subItems.add(
                        DetailViewListItem(
                            patch.severity.value,
                            res.getString(R.string.dc_mobileapp_config_patch_severity_key),
                            "", false
                        )
                    )
                    subItems.add(
                        DetailViewListItem(
                            patch.approveStatus.value,
                            res.getString(R.string.dc_mobileapp_config_patch_approveStatus_key),
                            "", false
                        )
                    )
                    subItems.add(
                        DetailViewListItem(
                            patch.patchType,
                            res.getString(R.string.dc_mobileapp_config_patch_type_key),
                            "", false
                        )
                    )
                    subItems.add(
                        DetailViewListItem(
                            patch.reboot.value,
                            res.getString(R.string.dc_mobileapp_config_patch_reboot_key),
                            "", false
                        )
                    )

                    // The patch's id keys the expandable entry that holds its seven sub-items.
                    listItems.add(
                        ConfigDetailsExpListViewModel(true, false, patch.patchId, subItems)
                    )
                }
            }
            return listItems
        }


        // Errors while reading the JSON are only logged, so callers always get a
        // ConfigSpecificDetailModel. The deployment and schedule rows appear even when no patch
        // was parsed.
        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject,
            configDetailData: ConfigDetailModel
        ): ConfigSpecificDetailModel {
            val patchConfigData =
                PatchConfigModel()
            try {
                val tableModel = configDetailsJSON.getJSONObject("TableModel")
                val tableModelRows = tableModel.getJSONArray("tableModelRows")

                // Rows are positional arrays, so the header names are collected first to find each
                // field's index by name.
                val columnNamesJson = tableModel.getJSONArray("columnNames")
                val columnNames = ArrayList<String>()
                for (j in 0..<columnNamesJson.length()) {
                    columnNames.add(columnNamesJson.optString(j))
                }

                for (i in 0..<tableModelRows.length()) {
                    val patchRow = tableModelRows.getJSONArray(i)
                    // If a column is missing, indexOf returns -1, and org.json's optString returns
                    // the fallback for that out-of-range index, giving "-". For example, with
                    // columns [Patch.PATCHID, Patch.PATCHNAME] and row ["103", "KB1"], patchId is
                    // "103" and bulletinId is "-".
                    val patchId = patchRow.optString(columnNames.indexOf("Patch.PATCHID"), "-")
                    val patchName = patchRow.optString(columnNames.indexOf("Patch.PATCHNAME"), "-")
                    val bulletinId = patchRow.optString(columnNames.indexOf("Patch.BULLETINID"), "-")
                    val description = patchRow.optString(
                        columnNames.indexOf("PatchDetails.DESCRIPTION"),
                        "-"
                    )
                    // Severity and reboot are stored as enums converted from the raw column text,
                    // with "-" passed when the column is missing.
                    val severity = ConfigDetailEnums.PatchSeverityType.setSeverityType(
                        patchRow.optString(
                            columnNames.indexOf("Patch.SEVERITYID"),
                            ("-")
                        )
                    )
                    // This lookup has no "-" fallback, so a missing column passes org.json's
                    // default empty string to setApprovalStatus.
                    val approvalStatus = ConfigDetailEnums.PatchApprovalStatus.setApprovalStatus(
                        patchRow.optString(columnNames.indexOf("ConfigStatusDefn.LABEL"))
                    )
                    val type = patchRow.optString(
                        columnNames.indexOf("UpdateDefinition.UPDATENAME"),
                        "-"
                    )
                    val reboot = ConfigDetailEnums.PatchRebootStatus.setRebootStatus(
                        patchRow.optString(
                            columnNames.indexOf("Patch.NOREBOOT"),
                            ("-")
                        )
                    )

                    // A row that throws, for instance because tableModelRows holds something other
                    // than an array, ends the loop, but patches already added stay in the list.
                    patchConfigData.patchesDataList.add(
                        PatchModel(
                            patchId,
                            patchName,
                            bulletinId,
                            description,
                            severity,
                            approvalStatus,
                            type,
                            reboot
                        )
                    )
                }
            } catch (e: Exception) {
                Log.d("Error-PatchConfigModel", e.toString())
            }

            // The list is built after the try block, so it runs whether or not parsing succeeded.
            val listItems =
                getDetailViewListItems(res, patchConfigData, configDetailData)

            return ConfigSpecificDetailModel(listItems)
        }
    }
}

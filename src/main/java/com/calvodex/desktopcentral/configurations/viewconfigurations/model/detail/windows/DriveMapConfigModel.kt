/*
 * Turns a drive-mapping configuration's JSON into the rows of an expandable detail list.
 * parseConfigDetailsJSON fills a fresh DriveMapConfigModel from the "details" array, reading its
 * two preference fields and one DriveModel per mapped drive. It then hands that model to
 * getDetailViewListItems, which builds a preference section and, when any drive was read, one
 * group per drive. An exception while reading stops the parse but is only logged, so whatever was
 * read up to that point is still turned into rows.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.DriveMapDisconnectDriveOption
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.DriveMapOperation
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.YesOrNoOption
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

class DriveMapConfigModel : Serializable {

    /* Preference Details */
    private var driveOption: DriveMapDisconnectDriveOption = DriveMapDisconnectDriveOption.DEFAULT
    /**
     * Both preference fields start at DEFAULT, and that value is what gets shown if the JSON has
     * no details entry or fails before they are read.
     */
    private var continueOnFailure: YesOrNoOption = YesOrNoOption.DEFAULT

    /**
     * Filled in JSON order by parseConfigDetailsJSON; an empty list drops the whole drive section
     * from the output.
     */
    private var driveDataList: ArrayList<DriveModel> = arrayListOf()

    companion object {

        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject
        ): ConfigSpecificDetailModel {
            // A new model per call, so nothing read by an earlier parse carries over.
            val driveMapConfigData = DriveMapConfigModel()
            // getJSONArray and getJSONObject throw when a key is missing or has the wrong type;
            // the catch below ends the parse there instead of letting the exception reach the
            // caller.
            try {
                val detailsArray: JSONArray = configDetailsJSON.getJSONArray("details")
                for (i in 0 until detailsArray.length()) {
                    val driveDetails = detailsArray.getJSONObject(i)
                    val preferenceDetails = driveDetails.getJSONObject("preferenceDetails")
                    // Every details entry overwrites both preferences, so with several entries the
                    // last one read decides what is shown; "-" is passed on when a key is absent.
                    driveMapConfigData.driveOption =
                        DriveMapDisconnectDriveOption.setOption(preferenceDetails.optString("disconnectExistingDrives", "-"))
                    driveMapConfigData.continueOnFailure =
                        YesOrNoOption.setYesOrNoOptionWithCode(
                            preferenceDetails.optString(
                                "continueOnFailure",
                                "-"
                            )
                        )
                    // Drives from all details entries go into one flat list; an entry without
                    // "driveMapDetails" throws here after its preferences were already stored.
                    val driveDetailsList = driveDetails.getJSONArray("driveMapDetails")
                    for (j in 0 until driveDetailsList.length()) {
                        val drivesConfig = driveDetailsList.getJSONObject(j)
                        // hideFromExplorer is kept as the text "Yes" or "No" rather than a
                        // boolean, and a missing flag reads as "No"; missing text fields become
                        // "-".
                        val driveModel = DriveModel(
                            DriveMapOperation.setOperation(drivesConfig.optString("action", "-")),
                            drivesConfig.optString("driveName", "-"),
                            drivesConfig.optString("drivePath", "-"),
                            if (drivesConfig.optBoolean("hideFromExplorer", false)) "Yes" else "No",
                            drivesConfig.optString("explorerLabel", "-")
                        )
                        driveMapConfigData.driveDataList.add(driveModel)
                    }
                }
            } catch (e: Exception) {
                // Only logged at debug level; the model keeps the preferences and drives read
                // before the failure.
                Log.d("Error-DriveConfigModel", e.toString())
            }
            // Rows are built even after a failed parse, from the defaults plus whatever was
            // collected.
            val detailViewListItems = getDetailViewListItems(res, driveMapConfigData)
            return ConfigSpecificDetailModel(detailViewListItems)
        }

        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            driveMapConfigData: DriveMapConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val detailViewListItems = arrayListOf<ConfigDetailsExpListViewModel>()

            // Section title row: empty value and true as the last argument, unlike the false used
            // by the key/value rows below.
            detailViewListItems.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_driveMap_pref_title),
                        "",
                        true
                    )
                )
            )

            // The option's string resource is passed first and the localized label second, the
            // same order every key/value row here uses.
            detailViewListItems.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        res.getString(driveMapConfigData.driveOption.value),
                        res.getString(R.string.dc_mobileapp_config_driveMap_actionOnDrive_key),
                        "",
                        false
                    )
                )
            )

            detailViewListItems.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        res.getString(driveMapConfigData.continueOnFailure.value),
                        res.getString(R.string.dc_mobileapp_config_driveMap_continueOnFailure_key),
                        "",
                        false
                    )
                )
            )

            // Without any drive the list ends after the three preference rows.
            if (driveMapConfigData.driveDataList.isNotEmpty()) {
                detailViewListItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_driveMap_title),
                            "",
                            true
                        )
                    )
                )

                // Each drive becomes one expandable group named after its driveName, with a child
                // row list built fresh for that drive.
                driveMapConfigData.driveDataList.forEach { data ->
                    val driveModelList = arrayListOf<DetailViewListItem>()
                    driveModelList.add(
                        DetailViewListItem(
                            res.getString(data.operation.value),
                            res.getString(R.string.dc_mobileapp_config_operation_key),
                            "",
                            false
                        )
                    )
                    // Only an ADD operation shows the path, hide flag and label; for any other
                    // operation the group holds just the operation row. Example: a drive with
                    // action ADD yields four child rows, one with another action yields one.
                    if (data.operation == DriveMapOperation.ADD) {
                        driveModelList.add(
                            DetailViewListItem(
                                data.resource,
                                res.getString(R.string.dc_mobileapp_config_driveMap_resource_key),
                                "",
                                false
                            )
                        )
                        driveModelList.add(
                            DetailViewListItem(
                                data.hideFromExplorer,
                                res.getString(R.string.dc_mobileapp_config_driveMap_hideFromExp_key),
                                "",
                                false
                            )
                        )
                        driveModelList.add(
                            DetailViewListItem(
                                data.explorerDriveLabel,
                                res.getString(R.string.dc_mobileapp_config_driveMap_driveLabel_key),
                                "",
                                false
                            )
                        )
                    }
                    detailViewListItems.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            data.driveName,
                            driveModelList
                        )
                    )
                }
            }

            // Output order is fixed: preference title, drive option, continue-on-failure, then, if
            // drives exist, the drive title and one group per drive in parse order.
            return detailViewListItems
        }
    }
}

/*
 * Turns a configuration-detail JSON object into display rows for the SD detail screen.
 * parseConfigDetailsJSON reads each entry of the "details" array into a PackageModel kept in a
 * temporary SDConfigModel. getDetailViewListItems then builds one flat list that mixes deployment
 * and schedule values taken from ConfigDetailModel with one expandable row per package. Parse
 * errors are logged and swallowed, so a partial package list still renders.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.model

import android.content.res.Resources
import android.util.Log
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import org.json.JSONObject
import java.io.Serializable

class SDConfigModel : Serializable {

    /**
     * Packages are kept in the order of the JSON array.
     */
    var packagesDataList = ArrayList<PackageModel>()

    companion object {
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject, configDetailData: ConfigDetailModel): ConfigSpecificDetailModel {

            val sdConfigData = SDConfigModel()
            // Any exception, such as a missing "details" key or an entry that is not an object,
            // stops parsing there; packages added before it are kept, so a failure at the third
            // entry leaves two packages.
            try {
                val detailsJSONArray = configDetailsJSON.getJSONArray("details")

                var packageName: String
                var packageId: String
                var operation: ConfigDetailEnums.SDOperation
                var userType: ConfigDetailEnums.SDUserType
                var runAsUser: String
                var copyOption: ConfigDetailEnums.SDCopyOption

                for (i in 0 until detailsJSONArray.length()) {
                    val packageDetailJSONObject: JSONObject = detailsJSONArray.getJSONObject(i)

                    // Missing keys fall back to "-", and the enum setters receive that same "-"
                    // when a key is absent.
                    packageId = packageDetailJSONObject.optString("packageId", "-")
                    packageName = packageDetailJSONObject.optString("packageName", "-")
                    operation = ConfigDetailEnums.SDOperation.setOperation(packageDetailJSONObject.optString("operation", "-"))
                    userType = ConfigDetailEnums.SDUserType.setUserType(packageDetailJSONObject.optString("installAs", "-"))
                    // A credential name is shown only for RUN_AS_USER; other user types, or a
                    // missing credentialDetails object, give "--", while a missing credentialName
                    // inside that object gives "-".
                    runAsUser = when (userType) {
                        ConfigDetailEnums.SDUserType.RUN_AS_USER -> packageDetailJSONObject.let {
                            if (packageDetailJSONObject.has("credentialDetails"))
                                packageDetailJSONObject.getJSONObject("credentialDetails").optString("credentialName", "-") else "--"
                        }
                        else -> "--"
                    }
                    copyOption = ConfigDetailEnums.SDCopyOption.setCopyOption(packageDetailJSONObject.optString("copyOption", "-"))

                    sdConfigData.packagesDataList.add(PackageModel(packageId = packageId, packageName = packageName, operation = operation, runAsUserCredential = runAsUser, copyOption = copyOption))
                }

            } catch (e: Exception) {
                Log.d("Error-SDConfigModel", e.toString())
            }

            // This is built outside the try, so the deployment and scheduler rows are returned
            // even when parsing fails.
            val detailViewListItem = getDetailViewListItems(res, sdConfigData, configDetailData)

            return ConfigSpecificDetailModel(detailViewListItems = detailViewListItem)
        }

        @JvmStatic
        private fun getDetailViewListItems(res: Resources, sdConfigData: SDConfigModel, configDetailData: ConfigDetailModel): ArrayList<ConfigDetailsExpListViewModel> {

            val detailViewListItem = ArrayList<ConfigDetailsExpListViewModel>()

            // The deployment and scheduler sections are always added, even with no packages; each
            // starts with a row made from a resource title, an empty value and the flag true,
            // followed by value rows with the flag false.
            detailViewListItem.add(ConfigDetailsExpListViewModel(DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_deployment_title), "", true)))
            // The "Deployment Policy" label is literal text rather than a string resource.
            detailViewListItem.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.deploymentPolicyName, "Deployment Policy", "", false)))

            detailViewListItem.add(ConfigDetailsExpListViewModel(DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_scheduler_title), "", true)))
            detailViewListItem.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.installAfterTimeValue, res.getString(R.string.dc_mobileapp_config_installAfter_key), "", false)))
            detailViewListItem.add(ConfigDetailsExpListViewModel(DetailViewListItem(configDetailData.expiryTimeValue, res.getString(R.string.dc_mobileapp_config_expiry_key), "", false)))

            // The package section appears only when at least one package was parsed.
            if (sdConfigData.packagesDataList.isNotEmpty()) {
                // Windows and Mac get their own titles; any other platform value falls to the
                // general title.
                var title = when (configDetailData.collectionPlatform) {
                    Enums.ConfigurationPlatform.WINDOWS -> res.getString(R.string.dc_mobileapp_config_sd_windows_title)
                    Enums.ConfigurationPlatform.MAC -> res.getString(R.string.dc_mobileapp_config_sd_mac_title)
                    else -> res.getString(R.string.dc_mobileapp_config_sd_general_title)
                }

                detailViewListItem.add(ConfigDetailsExpListViewModel(DetailViewListItem("", title, "", true)))

                var optionDataList: ArrayList<DetailViewListItem>
                // Each package becomes one expandable row labelled with its package name; a
                // Windows package gets three option rows (operation, run-as, copy option) and any
                // other platform gets only the operation row.
                for (packageData in sdConfigData.packagesDataList) {
                    optionDataList = ArrayList()
                    // The operation's value is used as a string resource id, so each SDOperation
                    // must map to a valid string resource.
                    optionDataList.add(DetailViewListItem(res.getString(packageData.operation.value), res.getString(R.string.dc_mobileapp_config_opType_key), "", false))

                    if (configDetailData.collectionPlatform == Enums.ConfigurationPlatform.WINDOWS) {
                        optionDataList.add(DetailViewListItem(packageData.runAsUserCredential, res.getString(R.string.dc_mobileapp_config_sd_runAs_key), "", false))
                        optionDataList.add(DetailViewListItem(res.getString(packageData.copyOption.value), res.getString(R.string.dc_mobileapp_config_sd_copy_key), "", false))
                    }

                    detailViewListItem.add(ConfigDetailsExpListViewModel(true, false, packageData.packageName, optionDataList))
                }
            }

            return detailViewListItem
        }
    }
}

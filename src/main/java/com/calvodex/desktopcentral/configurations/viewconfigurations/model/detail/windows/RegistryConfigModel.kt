/*
 * Parses a configuration's JSON "details" array into a RegistryConfigModel and turns it into the
 * rows of an expandable detail list. parseConfigDetailsJSON is the entry point. It fills a fresh
 * model, sending import entries to setImportTypeRegistryDetails and appending one
 * RegistryManualModel per manual entry. It then passes the model to getDetailViewListItems and
 * wraps the resulting rows in a ConfigSpecificDetailModel. Because registryType is overwritten for
 * each array element, the last element's type decides which display branch runs. Any exception
 * during parsing is only logged, and the partly filled model is still displayed.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class RegistryConfigModel : Serializable {

    /**
     * Selects which fields getDetailViewListItems reads; DEFAULT, or any type other than IMPORT
     * and MANUAL, produces an empty row list.
     */
    private var registryType: ConfigDetailEnums.RegistryType = ConfigDetailEnums.RegistryType.DEFAULT
    /**
     * Becomes true once any parsed element carries credentialDetails and never resets; only the
     * import display checks it.
     */
    private var useCredential: Boolean = false

    // Import Type
    private var registryFileName: String = ""

    // Manual Type
    private var manualRegistryList: ArrayList<RegistryManualModel> = ArrayList()

    // Import Type
    private var credentialDetails: String = ""

    companion object{

        /**
         * For IMPORT, emits a title row, a file-names row and an optional credential row. For
         * MANUAL, emits a title row only when at least one entry exists, then one expandable group
         * per entry, titled by its headerKey value.
         */
        @JvmStatic
        private fun getDetailViewListItems(res: Resources, registryConfigData: RegistryConfigModel): ArrayList<ConfigDetailsExpListViewModel> {
            val detailViewListItems = ArrayList<ConfigDetailsExpListViewModel>()

            if(registryConfigData.registryType == ConfigDetailEnums.RegistryType.IMPORT) {

                detailViewListItems.add(ConfigDetailsExpListViewModel(DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_registry_title), "", true)))
                detailViewListItems.add(ConfigDetailsExpListViewModel(DetailViewListItem(registryConfigData.registryFileName, res.getString(R.string.dc_mobileapp_config_registry_regFiles_key), "", false)))
                if (registryConfigData.useCredential) {
                    detailViewListItems.add(ConfigDetailsExpListViewModel(DetailViewListItem(registryConfigData.credentialDetails, res.getString(R.string.dc_mobileapp_config_registry_credentials_key), "", false)))
                }

            } else if(registryConfigData.registryType == ConfigDetailEnums.RegistryType.MANUAL) {
                if(!registryConfigData.manualRegistryList.isEmpty()) {
                    detailViewListItems.add(ConfigDetailsExpListViewModel(DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_registry_title), "", true)))
                    for (registryManual in registryConfigData.manualRegistryList) {

                        val subDetailList = ArrayList<DetailViewListItem>()

                        // The action's value is looked up as a string resource, whereas the data
                        // type's value on the write branch is shown as it is.
                        subDetailList.add(DetailViewListItem(res.getString(registryManual.action.value), res.getString(R.string.dc_mobileapp_config_action_key), "", false))
                        subDetailList.add(DetailViewListItem(registryManual.subkey, res.getString(R.string.dc_mobileapp_config_registry_sub_key), "", false))

                        // WRITE_VALUE adds data type, value name and value data. DELETE_VALUE adds
                        // only the value name. Any other action shows just action and subkey
                        // before the credential row.
                        if (registryManual.action == ConfigDetailEnums.RegistryManualAction.WRITE_VALUE) {
                            subDetailList.add(DetailViewListItem(registryManual.dataType.value, res.getString(R.string.dc_mobileapp_config_registry_data_key), "", false))
                            subDetailList.add(DetailViewListItem(registryManual.valueName, res.getString(R.string.dc_mobileapp_config_registry_valueName_key), "", false))
                            subDetailList.add(DetailViewListItem(registryManual.valueData, res.getString(R.string.dc_mobileapp_config_registry_valueData_key), "", false))

                        }else if(registryManual.action == ConfigDetailEnums.RegistryManualAction.DELETE_VALUE) {
                            subDetailList.add(DetailViewListItem(registryManual.valueName, res.getString(R.string.dc_mobileapp_config_registry_valueName_key), "", false))
                        }

                        // Added for every manual entry, showing "--" when that entry had no
                        // credentialDetails.
                        subDetailList.add(DetailViewListItem(registryManual.credentialDetails, res.getString(R.string.dc_mobileapp_config_registry_credentials_key), "", false))

                        detailViewListItems.add(ConfigDetailsExpListViewModel(true, false, registryManual.headerKey.value, subDetailList))
                    }
                }
            }
            return detailViewListItems
        }

        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject): ConfigSpecificDetailModel {
            val registryConfigData = RegistryConfigModel()
            try {
                val details = configDetailsJSON.getJSONArray("details")

                for (i in 0 until details.length()) {
                    val jsonObject = details.getJSONObject(i)

                    // Reassigned on every element, so in a mixed array, data parsed from earlier
                    // elements of the other type is kept but not displayed.
                    registryConfigData.registryType = ConfigDetailEnums.RegistryType.setRegistryType(jsonObject.optString("registryType", "-"))

                    if (registryConfigData.registryType == ConfigDetailEnums.RegistryType.IMPORT) {

                        setImportTypeRegistryDetails(registryConfigData, jsonObject)

                    } else if (registryConfigData.registryType == ConfigDetailEnums.RegistryType.MANUAL) {

                        val action = ConfigDetailEnums.RegistryManualAction.setRegistryManualAction(jsonObject.optString("action", "-"))
                        val headerKey = ConfigDetailEnums.RegistryHeaderKeyType.setRegistryHKeyType(jsonObject.optString("headerKey", "-"))
                        val subkey = jsonObject.optString("subKey", "-")
                        val valueName = jsonObject.optString("valueName", "--")
                        val dataType = ConfigDetailEnums.RegistryValueDataType.setRegistryValueDataType(jsonObject.optString("dataType", "--"))
                        val valueData = jsonObject.optString("valueData", "--")
                        // Each manual entry keeps its own credential name, while the useCredential
                        // flag is shared on the model.
                        var fetchedCredentialDetails = "--"

                        if (jsonObject.has("credentialDetails")) {
                            registryConfigData.useCredential = true
                            fetchedCredentialDetails = jsonObject.getJSONObject("credentialDetails").optString("credentialName", "--")
                        }

                        registryConfigData.manualRegistryList.add(RegistryManualModel(action, headerKey, subkey, dataType, valueName, valueData, fetchedCredentialDetails))
                    }
                }

            } catch (e: Exception) {
                // A missing "details" array lands here before any element is read, so the list
                // comes back empty.
                Log.d("Err-RegistryConfigModel", e.toString())
            }

            val detailViewListItems = getDetailViewListItems(res, registryConfigData)
            return ConfigSpecificDetailModel(detailViewListItems)
        }

        @JvmStatic
        @Throws(JSONException::class)
        private fun setImportTypeRegistryDetails(registryConfigData: RegistryConfigModel, detailsJSON: JSONObject) {
            // Only HTTP and NETWORK_SHARE with their matching array present fill file names; every
            // other case falls to the "--" branch.
            val fileLocationType = ConfigDetailEnums.RegistryImportFileType.setRegistryImportFileType(detailsJSON.optString("fileLocationType", "-"))

            if (fileLocationType == ConfigDetailEnums.RegistryImportFileType.HTTP && detailsJSON.has("registryFiles")) {
                val registryFiles = detailsJSON.getJSONArray("registryFiles")
                for (i in 0 until registryFiles.length()) {
                    // Appends with += onto the shared field, so several IMPORT elements
                    // concatenate into one string. A missing fileName yields "", and no separator
                    // follows an empty accumulated string: names "", "b", "c" give "b, c".
                    registryConfigData.registryFileName += registryFiles.getJSONObject(i).optString("fileName")
                    if (registryConfigData.registryFileName.isNotEmpty() && (i != registryFiles.length() - 1)) {
                        registryConfigData.registryFileName += ", "
                    }
                }
            } else if (fileLocationType == ConfigDetailEnums.RegistryImportFileType.NETWORK_SHARE && detailsJSON.has("registryShareFilePaths")) {
                val registryShareFilePaths = detailsJSON.getJSONArray("registryShareFilePaths")
                for (i in 0 until registryShareFilePaths.length()) {
                    // optString(i) returns "" for a missing index, so share paths follow the same
                    // joining rule as file names: paths "x", "y" give "x, y".
                    registryConfigData.registryFileName += registryShareFilePaths.optString(i)
                    if (registryConfigData.registryFileName.isNotEmpty() && (i != registryShareFilePaths.length() - 1)) {
                        registryConfigData.registryFileName += ", "
                    }
                }
            } else {
                // Plain assignment, so any names gathered from earlier import elements are
                // replaced.
                registryConfigData.registryFileName= "--"
            }

            // Overwritten per import element, so only the last one's credential name is kept.
            val fetchedCredentialDetails = if (detailsJSON.has("credentialDetails")) {
                registryConfigData.useCredential = true
                detailsJSON.getJSONObject("credentialDetails").optString("credentialName", "--")
            } else {
                "--"
            }
            registryConfigData.credentialDetails = fetchedCredentialDetails
        }
    }
}

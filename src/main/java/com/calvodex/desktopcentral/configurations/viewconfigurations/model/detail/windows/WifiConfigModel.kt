/*
 * Turns the wifi section of a configuration's JSON details into the rows of an expandable detail
 * list. parseConfigDetailsJSON is the only entry point. It reads each details object into a fresh
 * WifiConfigModel, setting the enable state and appending one WirelessAdaptorModel per usable
 * profile, then passes that model to getDetailViewListItems. The renderer emits a title row, then
 * either the disabled state or, for an enabled config, one row or group per profile, with fields
 * that depend on the profile's operation. Any parse exception is logged, and rendering still runs
 * on whatever was collected.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.WifiEnableOrDisable
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.WifiOperation
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.YesOrNoOption
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel

import java.io.Serializable

import org.json.JSONObject

/**
 * Instances are created only in parseConfigDetailsJSON. Both fields are private: the parser writes
 * them and getDetailViewListItems reads them.
 */
class WifiConfigModel: Serializable {

    /**
     * The last wirelessAction read wins, because each details object overwrites it. It stays
     * DEFAULT when parsing fails before any object is read, and the renderer then returns an empty
     * list.
     */
    private var isEnabled: WifiEnableOrDisable =
        WifiEnableOrDisable.DEFAULT

    /**
     * Profiles are kept in JSON order and accumulate across all details objects. The parser never
     * appends an entry with a DEFAULT operation.
     */
    private var wifiList: ArrayList<WirelessAdaptorModel> = arrayListOf()

    companion object {

        // Builds the rows from a parsed model. DISABLE gives exactly two rows: the title and the
        // state. ENABLE with at least one profile gives the title followed by the per-profile
        // rows. Any other state, or ENABLE with no profiles, gives an empty list.
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            wifiConfigData: WifiConfigModel
        )
                : ArrayList<ConfigDetailsExpListViewModel> {
            val listItems: ArrayList<ConfigDetailsExpListViewModel> = arrayListOf()

            // res.getString takes the enum's value as a string resource id. In this branch any
            // profiles in wifiList are not shown.
            if (wifiConfigData.isEnabled == WifiEnableOrDisable.DISABLE) {
                listItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_wifi_title),
                            "",
                            true
                        ))
                )
                listItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            res.getString(wifiConfigData.isEnabled.value),
                            res.getString(R.string.dc_mobileapp_config_wifi_adaptor_key),
                            "",
                            false
                        ))
                )
            } else if (wifiConfigData.isEnabled == WifiEnableOrDisable.ENABLE && !wifiConfigData.wifiList.isEmpty()) {
                listItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_wifi_title),
                            "",
                            true
                        ))
                )
                val size = wifiConfigData.wifiList.size
                // An index loop is used because the delete-all branch compares i with the first
                // and last index. The isEmpty check above keeps size at least one, so the range is
                // never 0..-1 here.
                for (i in 0..(size - 1)) {
                    val model = wifiConfigData.wifiList[i]


                    // A delete-all entry is a flat operation row, not a group. For example, with
                    // [DELETE_ALL, NEW] the rows are the title, the delete-all row and one blank
                    // separator (i is 0, lastIndex is 1), then the NEW group. A delete-all entry
                    // in the middle gets blank rows on both sides.
                    if (model.operation == WifiOperation.DELETE_ALL) {
                        // Blank header rows separate the delete-all entry from its neighbours
                        if(i != 0 ){
                            listItems.add(
                                ConfigDetailsExpListViewModel(
                                    DetailViewListItem("", "", "", true)
                                )
                            )
                        }
                        listItems.add(
                            ConfigDetailsExpListViewModel(
                                DetailViewListItem(
                                    res.getString(model.operation.value),
                                    res.getString(R.string.dc_mobileapp_config_operation_key),
                                    "",
                                    false
                                ))
                        )
                        // No separator follows the final entry, so this branch never ends the list
                        // with a blank row.
                        if(i != wifiConfigData.wifiList.lastIndex) {
                            listItems.add(
                                ConfigDetailsExpListViewModel(
                                    DetailViewListItem("", "", "", true)
                                )
                            )
                        }
                    } else if (model.operation != WifiOperation.DEFAULT) {

                        // Every other operation becomes one group of child rows, starting with the
                        // operation row. An entry with a DEFAULT operation produces nothing.
                        val detailViewListItems: ArrayList<DetailViewListItem> = arrayListOf()

                        detailViewListItems.add(
                            DetailViewListItem(
                                res.getString(model.operation.value),
                                res.getString(R.string.dc_mobileapp_config_operation_key),
                                "",
                                false
                            ))

                        // Security and encryption rows appear for every grouped operation except
                        // DELETE and IMPORT. A DELETE entry would only hold the empty defaults,
                        // since the parser stores just its name.
                        if (model.operation != WifiOperation.DELETE && model.operation != WifiOperation.IMPORT) {
                            detailViewListItems.add(
                                DetailViewListItem(
                                    model.securityType,
                                    res.getString(R.string.dc_mobileapp_config_wifi_secType_key),
                                    "",
                                    false
                                ))
                            detailViewListItems.add(
                                DetailViewListItem(
                                    model.encryptionType,
                                    res.getString(R.string.dc_mobileapp_config_wifi_encType_key),
                                    "",
                                    false
                                )
                            )
                        }

                        if (model.operation == WifiOperation.NEW || model.operation == WifiOperation.MODIFY) {
                            detailViewListItems.add(
                                DetailViewListItem(
                                    res.getString(model.autoConnect.value),
                                    res.getString(R.string.dc_mobileapp_config_wifi_autoConnect_key),
                                    "",
                                    false
                                )
                            )
                            detailViewListItems.add(
                                DetailViewListItem(
                                    res.getString(model.connectHidden.value),
                                    res.getString(R.string.dc_mobileapp_config_wifi_connectHidden_key),
                                    "",
                                    false
                                )
                            )
                        }


                        // The overwrite row is shown for NEW and IMPORT only, so MODIFY never
                        // shows it even though the parser stores it.
                        if (model.operation == WifiOperation.NEW || model.operation == WifiOperation.IMPORT) {
                            detailViewListItems.add(
                                DetailViewListItem(
                                    res.getString(model.overwrite.value),
                                    res.getString(R.string.dc_mobileapp_config_wifi_overWrite_key),
                                    "",
                                    false
                                )
                            )
                        }

                        // Adds the group labelled with the profile name. Child counts by
                        // operation: NEW has 6 (operation, security, encryption, auto-connect,
                        // hidden, overwrite), MODIFY has 5, IMPORT has 2 (operation and
                        // overwrite), and DELETE has 1.
                        listItems.add(
                            ConfigDetailsExpListViewModel(
                                true,
                                false,
                                model.profileName,
                                detailViewListItems
                            )
                        )
                    }
                }
            }

            return listItems
        }


        // Parses the details and returns the rendered rows wrapped in a ConfigSpecificDetailModel.
        // Parsing errors do not propagate. A missing "details" array or a malformed entry stops
        // parsing at that point, and the rows reflect only what was stored before the failure.
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject)
                : ConfigSpecificDetailModel {

            val wifiConfigModel = WifiConfigModel()

            try {
                val detailsArray = configDetailsJSON.getJSONArray("details")
                // For an empty array the range 0..-1 is empty, so nothing is read and the model
                // keeps its DEFAULT state.
                for (detailsIndex in 0..(detailsArray.length() - 1)) {
                    val detailsObject = detailsArray.getJSONObject(detailsIndex)
                    // A missing wirelessAction is passed on as "-" for setEnableOrDisable to map.
                    // The result replaces any state set by an earlier details object.
                    wifiConfigModel.isEnabled = WifiEnableOrDisable.setEnableOrDisable(
                        detailsObject.optString(
                            "wirelessAction",
                            "-"
                        )
                    )
                    // Profiles are read only when this object is enabled and has a wifiProfiles
                    // key. getJSONArray still throws if that key holds something other than an
                    // array, and the outer catch handles it.
                    if (wifiConfigModel.isEnabled == WifiEnableOrDisable.ENABLE && detailsObject.has(
                            "wifiProfiles"
                        )
                    ) {
                        val wifiProfilesArray = detailsObject.getJSONArray("wifiProfiles")
                        for (wifiProfileIndex in 0..(wifiProfilesArray.length() - 1)) {
                            val wifiProfileObject = wifiProfilesArray.getJSONObject(wifiProfileIndex)
                            val wifiOperation = WifiOperation.setWifiOperation(
                                wifiProfileObject.optString(
                                    "wirelessSettingAction",
                                    "-"
                                )
                            )
                            // Operations are stored in three shapes: DELETE_ALL with no profile
                            // data, DELETE with only the profile name, and any other non-DEFAULT
                            // operation with all fields. Entries whose wirelessSettingAction maps
                            // to DEFAULT are dropped.
                            if (wifiOperation != WifiOperation.DELETE_ALL && wifiOperation != WifiOperation.DEFAULT) {
                                val profileName = wifiProfileObject.optString(
                                    "wifiProfileName",
                                    "-"
                                )
                                if (wifiOperation != WifiOperation.DELETE) {
                                    val securityType =
                                        wifiProfileObject.optString("securityType", "-")
                                    val encryptionType =
                                        wifiProfileObject.optString("encryptionType", "-")
                                    // Missing boolean flags read as false before setYesOrNoOption
                                    // converts them, just as missing strings read as "-".
                                    val autoConnect = YesOrNoOption.setYesOrNoOption(
                                        wifiProfileObject.optBoolean(
                                            "autoConnect",
                                            false
                                        )
                                    )
                                    val hidden = YesOrNoOption.setYesOrNoOption(
                                        wifiProfileObject.optBoolean(
                                            "connectHidden",
                                            false
                                        )
                                    )
                                    val overwrite = YesOrNoOption.setYesOrNoOption(
                                        wifiProfileObject.optBoolean(
                                            "overwrite",
                                            false
                                        )
                                    )
                                    wifiConfigModel.wifiList.add(
                                        WirelessAdaptorModel(
                                            wifiOperation,
                                            profileName,
                                            securityType,
                                            encryptionType,
                                            autoConnect,
                                            hidden,
                                            overwrite
                                        )
                                    )
                                } else {
                                    wifiConfigModel.wifiList.add(
                                        WirelessAdaptorModel(
                                            wifiOperation,
                                            profileName
                                        )
                                    )
                                }

                            } else if (wifiOperation != WifiOperation.DEFAULT) {
                                wifiConfigModel.wifiList.add(WirelessAdaptorModel(wifiOperation))
                            }
                        }
                    }

                }
            } catch (e: Exception) {
                // Logging is the only error handling. Profiles already appended stay in the model,
                // and rendering below runs on that partial model.
                Log.d("Error-WifiConfigModel", e.toString())
            }

            return ConfigSpecificDetailModel(getDetailViewListItems(res, wifiConfigModel))
        }

    }
}

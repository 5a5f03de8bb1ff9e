/*
 * Turns the "details" array of a network share configuration JSON into rows for an expandable
 * detail list. parseConfigDetailsJSON reads each entry into a NetworkShareModel, splitting its URL
 * into protocol, host and volume, and keeps them in networkSharesDataList in array order. It then
 * passes the filled model to getDetailViewListItems, which builds a title row and one group or
 * operation row per entry. The rows are wrapped in a ConfigSpecificDetailModel, and parse errors
 * are logged rather than thrown.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.AddRemoveOperation
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel

import java.io.Serializable

import org.json.JSONObject

class NetworkSharesConfigModel: Serializable {

    /**
     * Parsed entries in JSON array order; only parseConfigDetailsJSON fills it and only
     * getDetailViewListItems reads it, both through the companion, which can reach this private
     * field.
     */
    private var networkSharesDataList: ArrayList<NetworkShareModel> = arrayListOf()



    companion object{

        @JvmStatic
        private fun getDetailViewListItems(res: Resources, networkSharesConfigData: NetworkSharesConfigModel): ArrayList<ConfigDetailsExpListViewModel> {
            val detailViewListItems: ArrayList<ConfigDetailsExpListViewModel> = arrayListOf()

            if (networkSharesConfigData.networkSharesDataList.isNotEmpty()) {

                detailViewListItems.add(
                        ConfigDetailsExpListViewModel(
                                DetailViewListItem(
                                        "",
                                        res.getString(R.string.dc_mobileapp_config_netShare_title),
                                        "",
                                        true)
                        )
                )
                for (i in networkSharesConfigData.networkSharesDataList.indices) {
                    val currentItem = networkSharesConfigData.networkSharesDataList[i]

                    // REMOVE_ALL entries never have their URL parsed, so their fields stay "--"
                    // and they get a flat operation row instead of a group.
                    if (currentItem.operation == AddRemoveOperation.REMOVE_ALL) {
                        // The blank row before is skipped at index 0, so no separator sits
                        // directly under the title.
                        if (i != 0) {
                            detailViewListItems.add(ConfigDetailsExpListViewModel(DetailViewListItem("", "", "", true)))
                        }
                        detailViewListItems.add(
                                ConfigDetailsExpListViewModel(
                                        DetailViewListItem(
                                                res.getString(currentItem.operation.value),
                                                res.getString(R.string.dc_mobileapp_config_operation_key),
                                                "",
                                                false
                                        )
                                )
                        )
                        // The blank row after is skipped for the last entry, so the list does not
                        // end with a separator.
                        if (i != networkSharesConfigData.networkSharesDataList.lastIndex) {
                            detailViewListItems.add(ConfigDetailsExpListViewModel(DetailViewListItem("", "", "", true)))
                        }
                    } else {
                        // Children of this entry's group; the group header is hostName, which
                        // stays "--" when the URL was empty or shorter than three characters.
                        val mapDataList: ArrayList<DetailViewListItem> = arrayListOf()

                        mapDataList.add(
                                DetailViewListItem(
                                        res.getString(currentItem.operation.value),
                                        res.getString(R.string.dc_mobileapp_config_operation_key),
                                        "",
                                        false
                                )
                        )
                        mapDataList.add(
                                DetailViewListItem(
                                        currentItem.protocol,
                                        res.getString(R.string.dc_mobileapp_config_netShare_protocol_key),
                                        "",
                                        false
                                )
                        )
                        mapDataList.add(
                                DetailViewListItem(
                                        currentItem.volume,
                                        res.getString(R.string.dc_mobileapp_config_netShare_volume_key),
                                        "",
                                        false
                                )
                        )

                        detailViewListItems.add(
                                ConfigDetailsExpListViewModel(
                                        true,
                                        false,
                                        currentItem.hostName,
                                        mapDataList
                                )
                        )
                    }
                }
            }

            return detailViewListItems
        }

        @JvmStatic
        fun parseConfigDetailsJSON(res:Resources, configDetailsJSON: JSONObject): ConfigSpecificDetailModel {

            val networkSharesConfigData = NetworkSharesConfigModel()

            try {
                val detailsArray = configDetailsJSON.getJSONArray("details")
                for (i in 0 until detailsArray.length()) {
                    val detailsObj = detailsArray.getJSONObject(i)
                    // A missing operationType is passed to AddRemoveOperation.setOperation as "-".
                    val operation = AddRemoveOperation.setOperation(detailsObj.optString("operationType", "-"))
                    val networkShareUrl = detailsObj.optString("url", "")

                    // Placeholders kept whenever the URL is not parsed: for REMOVE_ALL, for an
                    // empty URL, or for one shorter than three characters.
                    var hostName = "--"
                    var protocol = "--"
                    var volume = "--"

                    if (operation != AddRemoveOperation.REMOVE_ALL && networkShareUrl.isNotEmpty()) {
                        // The length check guards substring(0, 3); a shorter URL leaves all three
                        // fields at "--".
                        if (networkShareUrl.length >= 3) {
                            // URL is of the form "protocol://host/volume"
                            protocol = networkShareUrl.substring(0, 3).uppercase()
                            val parts: List<String> = networkShareUrl.split("/")
                            hostName = parts.getOrNull(2) ?: "--"
                            volume = parts.getOrNull(3) ?: "--"
                        }
                    }

                    networkSharesConfigData.networkSharesDataList.add(
                            NetworkShareModel(
                                    operation = operation,
                                    hostName = hostName,
                                    protocol = protocol,
                                    volume = volume
                            )
                    )
                }
            } catch (ex: Exception) {
                // Entries added before the exception stay in the list, so a bad object at index 2
                // still leaves entries 0 and 1 displayed.
                Log.d("Err-NetworkSharesModel", ex.toString())
            }

            val detailViewListItems = getDetailViewListItems(res, networkSharesConfigData)

            return ConfigSpecificDetailModel(detailViewListItems)
        }
    }
}

/*
 * Turns the "details" array of a web shortcut configuration JSON into rows for an expandable
 * detail list. parseConfigDetailsJSON reads each entry's operation, label, URL and, for ADD
 * entries, icon file name into a WebShortcutsModel kept in webShortcutsDataList.
 * getDetailViewListItems then turns that list into a title row and one group or operation row per
 * entry, wrapped in a ConfigSpecificDetailModel. Parse errors are logged, not thrown.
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

class WebShortcutsConfigModel: Serializable {

    /**
     * Entries in JSON array order; written by parseConfigDetailsJSON and read by
     * getDetailViewListItems, both in the companion.
     */
    private var webShortcutsDataList: ArrayList<WebShortcutsModel> = arrayListOf()

    companion object {

        @JvmStatic
        private fun getDetailViewListItems(res: Resources, webShortcutsConfigData: WebShortcutsConfigModel): ArrayList<ConfigDetailsExpListViewModel> {
            val detailViewListItems: ArrayList<ConfigDetailsExpListViewModel> = arrayListOf()

            if (webShortcutsConfigData.webShortcutsDataList.isNotEmpty()) {

                detailViewListItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_webShortcuts_title),
                            "",
                            true)
                    )
                )
                for (i in webShortcutsConfigData.webShortcutsDataList.indices) {
                    val currentItem = webShortcutsConfigData.webShortcutsDataList[i]

                    // REMOVE_ALL entries show only their operation; their label, URL and icon are
                    // not displayed.
                    if (currentItem.operation == AddRemoveOperation.REMOVE_ALL) {
                        // No separator is added before the first entry, so none sits directly
                        // under the title.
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
                        // No separator is added after the last entry, so the list does not end
                        // blank.
                        if (i != webShortcutsConfigData.webShortcutsDataList.lastIndex) {
                            detailViewListItems.add(ConfigDetailsExpListViewModel(DetailViewListItem("", "", "", true)))
                        }
                    } else {
                        val mapDataList: ArrayList<DetailViewListItem> = arrayListOf()

                        mapDataList.add(
                            DetailViewListItem(
                                res.getString(currentItem.operation.value),
                                res.getString(R.string.dc_mobileapp_config_operation_key),
                                "",
                                false
                            )
                        )

                        // Only ADD entries show the URL and icon rows; any other operation gives a
                        // group with just the operation row, even though a URL was read for it.
                        if (currentItem.operation == AddRemoveOperation.ADD) {
                            mapDataList.add(
                                DetailViewListItem(
                                    currentItem.webShortcutUrl,
                                    res.getString(R.string.dc_mobileapp_config_webShortcuts_url_key),
                                    "",
                                    false
                                )
                            )
                            mapDataList.add(
                                DetailViewListItem(
                                    currentItem.iconFileName,
                                    res.getString(R.string.dc_mobileapp_config_webShortcuts_icon_key),
                                    "",
                                    false
                                )
                            )
                        }

                        detailViewListItems.add(
                            ConfigDetailsExpListViewModel(
                                true,
                                false,
                                currentItem.webShortcutLabel,
                                mapDataList
                            )
                        )
                    }
                }
            }

            return detailViewListItems
        }

        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject): ConfigSpecificDetailModel {

            val webShortcutsData = WebShortcutsConfigModel()

            try {
                val webShortcuts = configDetailsJSON.getJSONArray("details")

                for (i in 0 until webShortcuts.length()) {
                    val currentItem = webShortcuts.getJSONObject(i)
                    // The key read here is "operation", whereas the network share parser reads
                    // "operationType"; a missing key passes "-" to setOperation.
                    val operation = AddRemoveOperation.setOperation(currentItem.optString("operation", "-"))

                    // A missing label or URL shows as "-"; the label becomes the group header in
                    // the detail list.
                    val webShortcutLabel : String = currentItem.optString("webclipLabel", "-")
                    val webShortcutUrl : String = currentItem.optString("url", "-")
                    // The icon name is read only for ADD entries that have an "iconFile" key.
                    // getJSONObject throws if that value is not a JSON object, which ends the loop
                    // through the catch below. Otherwise the name is "--", or "-" when fileName is
                    // absent.
                    val iconFileName : String = if (operation == AddRemoveOperation.ADD && currentItem.has("iconFile")) {
                        currentItem.getJSONObject("iconFile").optString("fileName", "-")
                    } else "--"

                    webShortcutsData.webShortcutsDataList.add(
                        WebShortcutsModel(
                            operation = operation,
                            webShortcutLabel = webShortcutLabel,
                            webShortcutUrl = webShortcutUrl,
                            iconFileName = iconFileName
                        )
                    )
                }
            } catch (ex: Exception) {
                // Entries parsed before the failure remain in webShortcutsDataList and are still
                // displayed.
                Log.d("Error-WebShortcutsModel", ex.toString())
            }

            val detailViewListItems = getDetailViewListItems(res, webShortcutsData)

            return ConfigSpecificDetailModel(detailViewListItems)
        }

    }

}

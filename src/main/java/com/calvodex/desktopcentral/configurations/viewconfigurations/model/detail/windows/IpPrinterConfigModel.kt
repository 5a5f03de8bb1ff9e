/*
 * Turns a configuration's details JSON into a ConfigSpecificDetailModel whose rows describe IP
 * printer entries for an expandable list view. parseConfigDetailsJSON reads each element of the
 * "details" array into a PrinterModel and appends it to the private printersDataList of a fresh
 * IpPrinterConfigModel. It then passes that instance to getDetailViewListItems, which turns the
 * list, in array order, into a title row, separator rows, flat action rows and expandable groups.
 * A parsing exception is logged and ends the loop, but printers added before it are still shown.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.IpPrinterAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.IpPrinterDriverType
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import java.io.Serializable
import org.json.JSONObject

class IpPrinterConfigModel : Serializable {

    /**
     * Filled only by parseConfigDetailsJSON, in the same order as the JSON array, and read only by
     * getDetailViewListItems.
     */
    private var printersDataList: ArrayList<PrinterModel> = java.util.ArrayList()

    companion object {

        // Always returns a model, even on bad input: if "details" is missing, getJSONArray throws
        // inside the try, the list stays empty and the result holds no rows.
        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject
        ): ConfigSpecificDetailModel {

            val configDetail = IpPrinterConfigModel()
            // One try wraps the whole loop, so a failing element (for example a non-object entry
            // making getJSONObject throw) drops that element and every later one, while earlier
            // ones are kept.
            try {
                val detailsJSONArray = configDetailsJSON.getJSONArray("details")
                for (index in 0 until detailsJSONArray.length()) {
                    val detailJSON = detailsJSONArray.getJSONObject(index)

                    // Both the action string and the delete-all flag go to setIpPrinterAction;
                    // absent keys fall back to "-" and false.
                    val deleteAllIpPrinter = detailJSON.optBoolean("deleteAllIPPrinter", false)
                    val action = IpPrinterAction.setIpPrinterAction(
                        detailJSON.optString("action", "-"),
                        deleteAllIpPrinter
                    )

                    // Each missing string key becomes "-", so the view shows a dash rather than an
                    // empty value.
                    val displayName = detailJSON.optString("printerDisplayName", "-")
                    val dnsOrIpName = detailJSON.optString("dnsNameOrIP", "-")
                    val overWrite = detailJSON.optBoolean("overWrite", false)
                    val protocol = detailJSON.optString("protocol", "-")
                    val portNumber = detailJSON.optString("portNumber", "-")
                    val portName = detailJSON.optString("portName", "-")

                    val driverType = IpPrinterDriverType.setDriverType(
                        detailJSON.optString(
                            "driverType",
                            "-"
                        )
                    )

                    // The driver text depends on the driver type: a new driver gives the fileName
                    // inside driverFile, a pre-installed driver gives driverName, and a shared
                    // network printer gives sharedPrinterPath. Any other type gives "--", as does
                    // ADD_NEW_DRIVER without a driverFile key, because the later branches do not
                    // match it. A matched branch with a missing key gives "-" instead.
                    val driverName = if (driverType == IpPrinterDriverType.ADD_NEW_DRIVER && detailJSON.has("driverFile")) {
                        // getJSONObject throws if driverFile is present but not an object, and the
                        // outer catch ends parsing.
                        val driverFileJSON = detailJSON.getJSONObject("driverFile")
                        driverFileJSON.optString("fileName", "-")
                    } else if (driverType == IpPrinterDriverType.PRE_INSTALLED_DRIVER) {
                        detailJSON.optString("driverName", "-")
                    } else if (driverType == IpPrinterDriverType.SHARED_NETWORK_PRINTER) {
                        detailJSON.optString("sharedPrinterPath", "-")
                    } else {
                        "--"
                    }

                    val setAsDefault = detailJSON.optBoolean("setAsDefault", false)

                    // The PrinterModel arguments are positional, so their order must match its
                    // constructor; setAsDefault fills setAsDefaultPrinter.
                    configDetail.printersDataList.add(PrinterModel(action, displayName, dnsOrIpName,
                        overWrite, protocol, portNumber, portName, driverType, driverName, setAsDefault))
                }
            } catch (e: Exception) {
                // Logged at debug level only and not rethrown, so callers cannot tell that parsing
                // stopped early.
                Log.d("Error-IpPrinterModel", e.toString())
            }

            // getDetailViewListItems runs outside the try, so parsing errors never prevent this
            // return.
            return ConfigSpecificDetailModel(getDetailViewListItems(res, configDetail))
        }

        // Builds the view rows from the parsed list. For example, with [ADD A, DELETE_ALL, ADD B]
        // it adds the title, A's group, a blank row (index 1 is not 0), the delete-all action row,
        // another blank row (index 1 is not lastIndex 2), then B's group, six rows in total. An
        // empty list yields an empty result with no title.
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            printerConfigData: IpPrinterConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val listItems = ArrayList<ConfigDetailsExpListViewModel>()

            // Printer Config Data
            if (printerConfigData.printersDataList.isNotEmpty()) {
                // The title row is added once, and only when at least one printer exists.
                listItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "", res.getString(
                                R.string.dc_mobileapp_config_ipPrinter_title
                            ), "", true
                        )
                    )
                )

                for (index in printerConfigData.printersDataList.indices) {

                    val printerDataBundle = printerConfigData.printersDataList[index]

                    // A delete-all entry becomes a flat action row instead of an expandable group,
                    // with blank rows placed around it.
                    if (printerDataBundle.action == IpPrinterAction.DELETE_ALL_EXISTING_PRINTER) {
                        // The leading blank row is skipped for the first entry, so it does not
                        // follow the title directly. Two delete-all entries in a row put two blank
                        // rows between them.
                        if (index != 0) listItems.add(
                            ConfigDetailsExpListViewModel(
                                DetailViewListItem(
                                    "",
                                    "",
                                    "",
                                    true
                                )
                            )
                        )

                        listItems.add(
                            ConfigDetailsExpListViewModel(
                                DetailViewListItem(
                                    res.getString(
                                        printerDataBundle.action.value
                                    ),
                                    res.getString(R.string.dc_mobileapp_config_action_key),
                                    "",
                                    false
                                )
                            )
                        )

                        // The trailing blank row is skipped for the last entry, so the list does
                        // not end with a blank row.
                        if (index != printerConfigData.printersDataList.lastIndex) listItems.add(
                            ConfigDetailsExpListViewModel(
                                DetailViewListItem(
                                    "",
                                    "",
                                    "",
                                    true
                                )
                            )
                        )

                    } else {
                        // Every other action becomes an expandable group, and these rows are its
                        // children.
                        val expandableListItems = ArrayList<DetailViewListItem>()

                        // The action row is always the first child; getString resolves the enum's
                        // value as a string resource id.
                        expandableListItems.add(
                            DetailViewListItem(
                                res.getString(
                                    printerDataBundle.action.value
                                ),
                                res.getString(R.string.dc_mobileapp_config_action_key),
                                "",
                                false
                            )
                        )

                        // Only ADD gets the full set of printer details; any other action that is
                        // not delete-all yields a group holding just its action row.
                        if (printerDataBundle.action == IpPrinterAction.ADD) {
                            expandableListItems.add(
                                DetailViewListItem(
                                    printerDataBundle.dnsOrIpName,
                                    res.getString(R.string.dc_mobileapp_config_ipPrinter_dnsOrIp_key),
                                    "",
                                    false
                                )
                            )

                            // Booleans are shown as the text "true" or "false" through toString.
                            expandableListItems.add(
                                DetailViewListItem(
                                    printerDataBundle.overWrite.toString(),
                                    res.getString(R.string.dc_mobileapp_config_ipPrinter_overWrite_key),
                                    "",
                                    false
                                )
                            )

                            expandableListItems.add(
                                DetailViewListItem(
                                    printerDataBundle.protocol,
                                    res.getString(R.string.dc_mobileapp_config_ipPrinter_protocol_key),
                                    "",
                                    false
                                )
                            )

                            expandableListItems.add(
                                DetailViewListItem(
                                    printerDataBundle.portNumber,
                                    res.getString(R.string.dc_mobileapp_config_ipPrinter_portNo_key),
                                    "",
                                    false
                                )
                            )

                            expandableListItems.add(
                                DetailViewListItem(
                                    printerDataBundle.portName,
                                    res.getString(R.string.dc_mobileapp_config_ipPrinter_portName_key),
                                    "",
                                    false
                                )
                            )

                            // Like the action, the driver type is displayed through its value used
                            // as a string resource id.
                            expandableListItems.add(
                                DetailViewListItem(
                                    res.getString(printerDataBundle.driverType.value),
                                    res.getString(R.string.dc_mobileapp_config_ipPrinter_driverType_key),
                                    "",
                                    false
                                )
                            )

                            expandableListItems.add(
                                DetailViewListItem(
                                    printerDataBundle.driverName,
                                    res.getString(R.string.dc_mobileapp_config_ipPrinter_driverName_key),
                                    "",
                                    false
                                )
                            )

                            expandableListItems.add(
                                DetailViewListItem(
                                    printerDataBundle.setAsDefaultPrinter.toString(),
                                    res.getString(R.string.dc_mobileapp_config_ipPrinter_setAsDefault_key),
                                    "",
                                    false
                                )
                            )
                        }

                        // The group is appended only after all its children are collected and is
                        // titled by displayName, which is "-" when the JSON lacked it.
                        listItems.add(
                            ConfigDetailsExpListViewModel(
                                true,
                                false,
                                printerDataBundle.displayName,
                                expandableListItems
                            )
                        )
                    }
                }
            }
            // Rows keep the order of printersDataList, so the display order matches the JSON
            // array.
            return listItems
        }
    }
}

/*
 * Parses a JSON object whose "details" array lists service entries, and turns them into rows for
 * an expandable detail list. parseConfigDetailsJSON is the only public entry point. It creates a
 * fresh instance, fills the private servicesDataList with one ServiceModel per array element, then
 * passes the instance to getDetailViewListItems. That method flattens the list into a title row
 * followed by one group per service, and the result is wrapped in a ConfigSpecificDetailModel.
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

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class ServiceConfigModel : Serializable {

    /**
     * Only parseConfigDetailsJSON fills this list, and it keeps the order of the JSON array, which
     * becomes the display order of the groups.
     */
    private val servicesDataList = arrayListOf<ServiceModel>()

    companion object {
        // Returns an empty list when there are no services, so an empty config shows no title
        // either. Otherwise it returns one title row (built with the last flag true) and then one
        // group per service. For example, two services give three outer entries, each group
        // holding three child rows.
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            serviceConfigData: ServiceConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val configDetailsExpandableListData = arrayListOf<ConfigDetailsExpListViewModel>()

            if (serviceConfigData.servicesDataList.isNotEmpty()) {
                configDetailsExpandableListData.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_service_title),
                            "",
                            true
                        )
                    )
                )

                // Each child row passes the shown value first and the resource label second.
                // Action and startup type are enums resolved to text through res.getString on
                // their value field, while displayName is shown exactly as parsed.
                serviceConfigData.servicesDataList.forEach {
                    val listItems = arrayListOf<DetailViewListItem>()

                    /*Service Action*/
                    listItems.add(
                        DetailViewListItem(
                            res.getString(it.serviceAction.value),
                            res.getString(R.string.dc_mobileapp_config_action_key),
                            "",
                            false
                        )
                    )

                    /*Display Name*/
                    listItems.add(
                        DetailViewListItem(
                            it.displayName,
                            res.getString(R.string.dc_mobileapp_config_service_dpName_key),
                            "",
                            false
                        )
                    )

                    /*Startup Type*/
                    listItems.add(
                        DetailViewListItem(
                            res.getString(it.startUpType.value),
                            res.getString(R.string.dc_mobileapp_config_service_startUpType_key),
                            "",
                            false
                        )
                    )

                    // The group is titled with serviceName (the API name) and not displayName,
                    // which appears only as a child row; a missing name shows as "-".
                    configDetailsExpandableListData.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            it.serviceName,
                            listItems
                        )
                    )
                }
            }

            return configDetailsExpandableListData
        }

        // Marked @JvmStatic so Java callers can call it on the class without going through
        // Companion.
        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject
        ): ConfigSpecificDetailModel {

            val serviceConfigData = ServiceConfigModel()

            // One try block covers the whole loop, so the first failure stops parsing, and the
            // services already added are kept.
            try {
                // getJSONArray throws when "details" is missing or is not an array; the exception
                // is caught and the method then returns a model with an empty row list.
                val servicesArray = configDetailsJSON.getJSONArray("details")

                for (i in 0 until servicesArray.length()) {
                    // getJSONObject throws if an element is not an object, which ends the loop at
                    // that index. Missing keys inside an object fall back to "-" instead of
                    // throwing.
                    val serviceDetailJSON = servicesArray.getJSONObject(i)

                    /*Name from API for service*/
                    val serviceName = serviceDetailJSON.optString("serviceName", "-")

                    /*Name displayed for user for service*/
                    val displayName = serviceDetailJSON.optString("displayName", "-")

                    /*Action to be performed on the service*/
                    val serviceAction = ConfigDetailEnums.ServiceAction.setServiceAction(
                        serviceDetailJSON.optString("action", "-")
                    )

                    /*Startup Type for the service*/
                    val serviceStartUpType = ConfigDetailEnums.ServiceStartUpType.setServiceStartUpType(
                        serviceDetailJSON.optString("serviceType", "-")
                    )

                    // A "-" from a missing action or serviceType is handed to the enum parsers as
                    // is; what enum it becomes is decided in ConfigDetailEnums.
                    serviceConfigData.servicesDataList.add(
                        ServiceModel(
                            serviceAction,
                            serviceName,
                            displayName,
                            serviceStartUpType
                        )
                    )
                }

            } catch (e: Exception) {
                // Errors are only logged at debug level, and the caller still gets a model built
                // from whatever was parsed before the failure.
                Log.d("Err-ServiceConfigModel", e.toString())
            }

            // Row building runs outside the try block, so a failing res.getString here reaches the
            // caller instead of being logged.
            val detailViewListItems = getDetailViewListItems(res, serviceConfigData)
            return ConfigSpecificDetailModel(detailViewListItems)
        }
    }
}

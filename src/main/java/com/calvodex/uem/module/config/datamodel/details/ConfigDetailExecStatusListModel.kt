/*
 * Turns the rows of a generic EC view table into typed per-resource execution-status entries. The
 * data class defaults mark absent data ("" id, "-" names, UNKNOWN and DEFAULT statuses), and the
 * companion parser overwrites each field by finding its column name in the table header and
 * reading the matching cell of every row.
 */
package com.calvodex.uem.module.config.datamodel.details

import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.model.ecview.CommonECViewModel
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import kotlinx.serialization.Serializable

@Serializable
data class ConfigDetailExecStatusListModel(
    var resourceId: String = "",
    var resourceStatus : LiveStatus = LiveStatus.UNKNOWN,
    var resourceName: String = "-",
    var domainName: String = "-",
    var configStatus: ConfigurationStatus = ConfigurationStatus.DEFAULT
) {
    companion object {

        /**
         * Produces one entry per table row, in row order, and an empty table gives an empty list.
         * Column positions are looked up by name for each row, so column order in the view does
         * not matter. Each cell is cast to String?, so a non-null cell of another type throws
         * ClassCastException.
         */
        fun parseECViewToModel(ecViewModel: CommonECViewModel): MutableList<ConfigDetailExecStatusListModel> {
            val configDetailExecModelsList = mutableListOf<ConfigDetailExecStatusListModel>()
            for (rowItem in ecViewModel.tableModel.tableModelRows) {
                val execStatusModel = ConfigDetailExecStatusListModel()

                // indexOf returns -1 for a missing column, and the upper bound check covers rows
                // shorter than the header; either case, like a null cell, leaves resourceId as "".
                var index = ecViewModel.tableModel.columnNames.indexOf("resource.resource_id")
                execStatusModel.resourceId =
                    (if (index >= 0 && index < rowItem.size) rowItem[index] else "") as String? ?: ""

                index = ecViewModel.tableModel.columnNames.indexOf("mcls.STATUS")
                // The status text is passed to setLiveStatusByID, with "" standing in for a
                // missing column or a null cell; a null result from that lookup falls back to
                // UNKNOWN.
                execStatusModel.resourceStatus =
                    LiveStatus.setLiveStatusByID(if (index >= 0 && index < rowItem.size) rowItem[index] as String? ?: "" else "")
                        ?: LiveStatus.UNKNOWN

                index = ecViewModel.tableModel.columnNames.indexOf("resource.name")
                // A missing column and a null cell both give "-", the same as the constructor
                // default, and the domain name below follows the same rule.
                execStatusModel.resourceName =
                    (if (index >= 0 && index < rowItem.size) rowItem[index] else "-") as String? ?: "-"

                index = ecViewModel.tableModel.columnNames.indexOf("resource.domain_netbios_name")
                execStatusModel.domainName =
                    (if (index >= 0 && index < rowItem.size) rowItem[index] else "-") as String? ?: "-"

                // A missing column yields "", a null cell yields "-"
                index = ecViewModel.tableModel.columnNames.indexOf("csd.status_id")
                // Both the "" and "-" fallbacks still go through setConfigStatusById, so that
                // method decides which status they map to.
                execStatusModel.configStatus = ConfigurationStatus.setConfigStatusById(
                    (if (index >= 0 && index < rowItem.size) rowItem[index] else "") as String? ?: "-"
                )
                configDetailExecModelsList.add(execStatusModel)
            }
            return configDetailExecModelsList
        }
    }
}

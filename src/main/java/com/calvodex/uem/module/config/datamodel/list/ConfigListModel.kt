/*
 * Turns the rows of a generic table view model into configuration list entries, one entry per row
 * and in row order. Each field is read from a row by its column name. The raw text codes are then
 * mapped to enum values by the lookup functions on each enum type.
 */
package com.calvodex.uem.module.config.datamodel.list

import com.calvodex.uem.framework.model.ecview.CommonECViewModel
import com.calvodex.uem.module.config.enums.ConfigurationCategory
import com.calvodex.uem.module.config.enums.ConfigurationPlatform
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import com.calvodex.uem.module.config.enums.ConfigurationType
import kotlinx.serialization.Serializable

/**
 * The fields are mutable so the parser can start from a default instance and fill them in one at a
 * time.
 */
@Serializable
data class ConfigListModel(
    var collectionId: String = "",
    var collectionName: String = "-",
    var isSingleConfig: Boolean = true,
    var collectionCategoryType: ConfigurationCategory = ConfigurationCategory.DEFAULT,
    var collectionType: ConfigurationType = ConfigurationType.DEFAULT,
    var collectionStatus: ConfigurationStatus = ConfigurationStatus.DEFAULT,
    var collectionPlatform: ConfigurationPlatform = ConfigurationPlatform.DEFAULT
) {
    companion object {
        // Missing columns or cells fall back to the field defaults
        fun parseECViewToModel(ecViewModel: CommonECViewModel): List<ConfigListModel> {
            val tempConfigList = ArrayList<ConfigListModel>()
            // Each cell is read by its position in columnNames; indexOf gives -1 for an absent
            // column, and getOrElse then returns the supplied default.
            ecViewModel.tableModel.tableModelRows.forEach { row ->
                val tempConfigListModel = ConfigListModel()
                tempConfigListModel.collectionId = row.getOrElse(ecViewModel.tableModel.columnNames.indexOf("Collection.COLLECTION_ID")) { "" } as String? ?: ""
                tempConfigListModel.collectionName = row.getOrElse(ecViewModel.tableModel.columnNames.indexOf("Collection.COLLECTION_NAME")) { "-" } as String? ?: "-"
                // toBoolean on a nullable String is true only for "true", ignoring case. An absent
                // column yields true, but a null cell or text such as "1" yields false.
                tempConfigListModel.isSingleConfig = (row.getOrElse(ecViewModel.tableModel.columnNames.indexOf("Collection.IS_SINGLE_CONFIG")) { "true" } as String?).toBoolean()
                tempConfigListModel.collectionType = ConfigurationType.setConfigurationTypeWithCode(row.getOrElse(ecViewModel.tableModel.columnNames.indexOf("CONFIG_TYPE")) { "" } as String? ?: "")
                // This must run after isSingleConfig is set, because the category lookup takes
                // that flag.
                tempConfigListModel.collectionCategoryType = ConfigurationCategory.setConfigTypeWithId(row.getOrElse(ecViewModel.tableModel.columnNames.indexOf("CONFIG_ID")) { "" } as String? ?: "", tempConfigListModel.isSingleConfig)
                tempConfigListModel.collectionStatus = ConfigurationStatus.setConfigStatusById(row.getOrElse(ecViewModel.tableModel.columnNames.indexOf("ConfigStatusDefn.STATUS_ID")) { "-" } as String? ?: "-")
                tempConfigListModel.collectionPlatform = ConfigurationPlatform.setConfigurationPlatform(row.getOrElse(ecViewModel.tableModel.columnNames.indexOf("OSPlatformType.OS_PLATFORM_NAME")) { "-" } as String? ?: "-")
                tempConfigList.add(tempConfigListModel)
            }
            // A table with no rows yields an empty list.
            return tempConfigList
        }
    }
}

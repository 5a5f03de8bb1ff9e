/*
 * Bundles four inventory filter groups; each defaults to a newly constructed instance, so decoding
 * succeeds when any group is absent.
 */
package com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams

import kotlinx.serialization.Serializable

@Serializable
data class Filterparams(
    val category_filter_params: CategoryFilterParams = CategoryFilterParams(),
    val hardware_manufacturer_filter_params: HardwareManufacturerFilterParams = HardwareManufacturerFilterParams(),
    val hardware_type_filter_params: HardwareTypeFilterParams = HardwareTypeFilterParams(),
    val os_filter_params: OsFilterParams = OsFilterParams()
)

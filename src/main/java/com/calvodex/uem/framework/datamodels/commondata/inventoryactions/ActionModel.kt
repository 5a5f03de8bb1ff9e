/*
 * Holds one action's name, enabled flag (false by default), optional endpoint and owning group
 * name.
 */
package com.calvodex.uem.framework.datamodels.commondata.inventoryactions

data class ActionModel(
    var actionName:String,
    var isActionEnabled:Boolean = false,
    var actionEndpoint:String? = null,
    var actionGroup:String
)

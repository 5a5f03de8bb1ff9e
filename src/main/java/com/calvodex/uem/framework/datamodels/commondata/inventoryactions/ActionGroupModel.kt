/*
 * Holds one action group's name, its parsed actions and the response's device ID.
 */
package com.calvodex.uem.framework.datamodels.commondata.inventoryactions

data class ActionGroupModel(var actionGroup:String, var actionsList:List<ActionModel>, var deviceIdForMDM:String?)

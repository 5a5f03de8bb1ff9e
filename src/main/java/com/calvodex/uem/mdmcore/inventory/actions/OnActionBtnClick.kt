/*
 * Reports an action's outcome by item id: failure with an ErrorHandler, success with a JSON
 * string.
 */
package com.calvodex.uem.mdmcore.inventory.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler

interface OnActionBtnClick {
    fun onActionFailed(itemId: Int, errorHandler: ErrorHandler)
    fun onActionSuccess(itemId: Int, jsonObjectString: String)
}

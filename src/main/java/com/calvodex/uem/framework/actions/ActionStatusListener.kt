/*
 * Callbacks a screen passes to an action. The listener is first asked whether the action may run,
 * and it then gets one success or one failure call with the server's response or error.
 */
package com.calvodex.uem.framework.actions

import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel

/**
 * Follows one action: before it starts (the listener decides whether to go on), and its result.
 */
interface ActionStatusListener {
    fun onActionInitiated(action: ActionsInterface, itemPosition: Int, proceedForAction: (Boolean) -> Unit) {
        // By default the action is allowed at once. An override decides when to call
        // proceedForAction and with what value.
        proceedForAction(true)
    }

    fun onActionSuccess(action: ActionsInterface, response: String)

    fun onActionFailed(action: ActionsInterface, errorModel: ErrorModel)
}

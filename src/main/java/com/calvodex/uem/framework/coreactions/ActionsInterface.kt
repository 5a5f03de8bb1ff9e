/*
 * Describes one action for the shared action flow. It holds the identity, endpoint and API used
 * for the request, and the string resources for the confirmation dialog and the result messages.
 * It also holds flags for critical handling, extra authentication and a rating prompt shown once
 * under a stored key.
 */
package com.calvodex.uem.framework.coreactions

import com.calvodex.uem.framework.network.Api
import dev.icerock.moko.resources.StringResource

/**
 * An action a module offers on a device, patch or configuration: its id, API and the texts the
 * confirmation dialog and the result messages show.
 */
interface ActionsInterface {
    val actionItemId: Int
    var actionName: String
    var actionEndpoint: String
    var actionAPI: Api
    var actionDisplayName: StringResource
    var actionDialogMsg: StringResource
    var dialogPositiveBtn: StringResource
    var dialogNegativeBtn: StringResource
    var actionSuccessMsg: StringResource
    var actionFailureMsg: StringResource
    val isActionCritical: Boolean
    val isAdditionalAuthRequired: Boolean
    val canShowRatingForAction: Boolean
    var persistenceKeyToShowRatingOnce: String
    var operationType: Int
}

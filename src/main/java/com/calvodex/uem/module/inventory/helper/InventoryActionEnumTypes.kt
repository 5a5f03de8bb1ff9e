/*
 * Implements ActionsInterface as an enum so each inventory action carries its id, endpoint, texts
 * and flags; every field but the id, endpoint and two texts takes a default.
 */
package com.calvodex.uem.module.inventory.helper

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.module.inventory.InventoryFWResHub
import com.calvodex.uem.module.inventory.apimodels.InventoryAPIModels
import dev.icerock.moko.resources.StringResource

/**
 * The inventory actions on a computer: an inventory scan (POST inventory/computers/scan).
 */
enum class InventoryActionEnumTypes(
    override val actionItemId: Int,
    override var actionEndpoint: String,
    override var actionDisplayName: StringResource,
    override var actionDialogMsg: StringResource,
    override var actionName: String = "",
    override var actionAPI: Api = Api(actionEndpoint, Enums.RequestMethod.POST),
    override var dialogPositiveBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_confirm,
    override var dialogNegativeBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_cancel,
    override var actionSuccessMsg: StringResource = UEMMobileFWResHub.strings.action_init_success_msg,
    override var actionFailureMsg: StringResource = UEMMobileFWResHub.strings.action_init_failure_msg,
    override val isActionCritical: Boolean = false,
    override val isAdditionalAuthRequired: Boolean = false,
    override val canShowRatingForAction: Boolean = false,
    override var persistenceKeyToShowRatingOnce: String = "",
    override var operationType: Int = -1
) : ActionsInterface {
    /**
     * Only the id 901, the endpoint and the title and dialog texts are given. The defaults make it
     * a POST to that endpoint, with confirm and cancel buttons and the shared success and failure
     * messages. It is not critical, needs no extra auth and shows no rating. actionAPI is built
     * once from the endpoint passed in, so later assigning actionEndpoint does not change it.
     */
    INVENTORY_SCAN(
        901, InventoryAPIModels.INVENTORY_COMPUTERS_SCAN,
        InventoryFWResHub.strings.inventory_action_scan_now_title,
        InventoryFWResHub.strings.inventory_action_scan_dialog_msg
    )
}

/*
 * Loads the all-computers list page by page from the SOM computers API and turns each Computer
 * into a row whose extras hold the record as JSON. That JSON is decoded again whenever an id,
 * name, platform, details model or logged-on user is needed. The shared base drives paging, menus
 * and navigation, while this class supplies the request, the row layout and two actions. Remote
 * control is the row's action, gated by write permission on the TOOL_RDS module, and an inventory
 * scan is the swipe, gated by inventory write permission.
 */
package com.calvodex.desktopcentral.ui.devices.subviews

import android.content.Context
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.devices.details.helper.DetailsModelHelper
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.Computer
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.SOMComputersLegacyApi
import com.calvodex.uem.framework.som.repository.SOMRepository
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.toolscore.actions.ToolsActionHelper
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * All managed computers (agent management list): remote control as the row's action, an
 * inventory scan on a swipe.
 */
class ComputerListContentProvider : ComputersListContentProvider() {

    override val listType get() = DevicesListType.ALL_COMPUTERS

    /**
     * Maps every computer of the response to a row and passes the server's total for the base's
     * next-page check. A failure reports no rows and a total of 0, which the base turns into a
     * load error.
     */
    override suspend fun fetchPage(context: Context, params: Map<String, String>, result: (List<ListItemDetails>?, Int, ErrorModel?) -> Unit) {
        SOMRepository.getSOMComputers(params, object : APIResponseParser<SOMComputersLegacyApi> {
            override fun onSuccess(response: SOMComputersLegacyApi) =
                result(response.message_response.computers.map { row(it) }, response.message_response.total, null)

            override fun onFailure(errorModel: ErrorModel) = result(null, 0, errorModel)
        })
    }

    /**
     * The secondary text is the logged-on users and the OS name, and the base drops an empty one,
     * so a computer with no logged-on user shows only its OS name.
     */
    private fun row(computer: Computer) = computerRow(computer.resourceName, listOf(computer.agentLoggedOnUsers, computer.osName),
        computer.platformType, computer.compLiveStatus, computer.resourceId, CustomSerializer.encodeToString(computer))

    override fun idNameAndPlatform(dataString: String): Triple<String, String, String> =
        decode(dataString)?.let { Triple(it.resourceId, it.resourceName, it.platformType?.platformName ?: "") } ?: Triple("", "", "")

    /**
     * A string that does not parse as a Computer, such as the one read from a row without extras,
     * decodes to null instead of throwing.
     */
    private fun decode(dataString: String) = runCatching { CustomSerializer.decodeFromString<Computer>(dataString) }.getOrNull()

    override fun convertToDetailsModel(context: Context, dataString: String): CommonDeviceDetails? =
        DetailsModelHelper.getSOMCommonDeviceDetails(context, decode(dataString))

    override fun userId(dataString: String): String = decode(dataString)?.agentLoggedOnUsers ?: ""

    override fun getDetailsProminentAction(precondition: Boolean): ActionsInterface? =
        if (precondition) RAPSupportedActions.REMOTE_CONTROL else null

    override fun getProminentActionIconId(): Int = ToolsActionHelper.actionIcon(RAPSupportedActions.REMOTE_CONTROL)

    override fun isProminentActionAllowed(): Boolean =
        UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOL_RDS)

    /**
     * This is a getter rather than a stored value, so the permission is checked again each time
     * the base reads it. isSwipeActionAllowed turns false once inventory write permission is gone.
     */
    override val swipeAction: ActionsInterface?
        get() = InventoryActionEnumTypes.INVENTORY_SCAN.takeIf {
            UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.INVENTORY)
        }

    override fun getSwipeActionIconAndText(): Pair<Int, Int> = R.drawable.ic_inv_scan to R.string.dc_mobileapp_inv_scan_now
}

/*
 * Feeds the inventory scan list from the inventory repository's scan-computers API. It builds rows
 * whose extras hold each ScanComputer as JSON and decodes that JSON for ids, details and the
 * logged-on user. Both the row's prominent action and the swipe start INVENTORY_SCAN. Both are
 * offered only while the user holds write permission on the inventory module.
 */
package com.calvodex.desktopcentral.ui.devices.subviews

import android.content.Context
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.devices.details.helper.DetailsModelHelper
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.inventory.datamodels.scancomputers.InventoryScanComputersModel
import com.calvodex.uem.module.inventory.datamodels.scancomputers.ScanComputer
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * The computers of the inventory scan list, with their scan status; an inventory scan is the row's
 * action and the swipe's.
 */
class InvScanComputersLCProvider : ComputersListContentProvider() {

    override val listType get() = DevicesListType.INVENTORY_SCAN_COMPUTERS

    /**
     * Page rows come from scancomputers and the total from the message response. A failure passes
     * null rows and 0, so the base reports a load error.
     */
    override suspend fun fetchPage(context: Context, params: Map<String, String>, result: (List<ListItemDetails>?, Int, ErrorModel?) -> Unit) {
        InventoryRepository.getInventoryScanComputers(params, apiResponseParser = object : APIResponseParser<InventoryScanComputersModel> {
            override fun onSuccess(response: InventoryScanComputersModel) =
                result(response.messageResponse.scancomputers.map { row(context, it) }, response.messageResponse.total, null)

            override fun onFailure(errorModel: ErrorModel) = result(null, 0, errorModel)
        })
    }

    /**
     * The second detail is the scan status's localized text, looked up through the context, so a
     * computer with no logged-on user shows only that status.
     */
    private fun row(context: Context, computer: ScanComputer) = computerRow(computer.resourceName, listOf(computer.agentLoggedOnUsers, context.getLocalString(computer.scanStatusEnum.status)),
        computer.platformType, computer.computerLiveStatusEnum, computer.resourceId, CustomSerializer.encodeToString(computer))

    /**
     * Any string that does not parse as a ScanComputer yields null, which idNameAndPlatform and
     * userId turn into empty values.
     */
    private fun decode(dataString: String) = runCatching { CustomSerializer.decodeFromString<ScanComputer>(dataString) }.getOrNull()

    override fun idNameAndPlatform(dataString: String): Triple<String, String, String> =
        decode(dataString)?.let { Triple(it.resourceId, it.resourceName, it.platformType?.platformName ?: "") } ?: Triple("", "", "")

    override fun convertToDetailsModel(context: Context, dataString: String): CommonDeviceDetails? =
        DetailsModelHelper.convertScanComputerToCommonDeviceDetails(context, decode(dataString))

    override fun userId(dataString: String): String = decode(dataString)?.agentLoggedOnUsers ?: ""

    /**
     * Checked on every call, so the prominent and swipe actions follow permission changes without
     * the provider being rebuilt.
     */
    private fun canScan() = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.INVENTORY)

    /**
     * When the precondition is false, there is no prominent action.
     */
    override fun getDetailsProminentAction(precondition: Boolean): ActionsInterface? =
        InventoryActionEnumTypes.INVENTORY_SCAN.takeIf { precondition }

    override fun getProminentActionIconId(): Int = R.drawable.ic_inv_scan

    override fun isProminentActionAllowed(): Boolean = canScan()

    override val swipeAction: ActionsInterface? get() = InventoryActionEnumTypes.INVENTORY_SCAN.takeIf { canScan() }

    override fun getSwipeActionIconAndText(): Pair<Int, Int> = R.drawable.ic_inv_scan to R.string.dc_mobileapp_inv_scan_now
}

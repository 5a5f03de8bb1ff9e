/*
 * Lists computers waiting for a reboot after patching, from the PMP reboot-pending API. These
 * records carry no platform field, so the platform is derived from the operating system name. That
 * happens both when the row's icon is built and when actions read the id, name and platform.
 * RESTART is the prominent and the swipe action, offered only with write permission on the
 * TOOLS_PM module, and the base opens the tools confirmation dialog for it. The menu uses the
 * reboot-pending set of actions rather than the one chosen by listType.
 */
package com.calvodex.desktopcentral.ui.devices.subviews

import android.content.Context
import android.view.Menu
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.actions.ActionHelper
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.devices.details.helper.DetailsModelHelper
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.pmp.datamodel.dcapi.rebootpendingsystems.RebootPendingSystem
import com.calvodex.uem.module.pmp.datamodel.dcapi.rebootpendingsystems.RebootPendingSystemsDCAPIModel
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.somcore.helper.SOMDeviceListHelper
import com.calvodex.uem.toolscore.actions.ToolsActionHelper
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * The computers that wait for a reboot after patching; a restart is the row's action and the
 * swipe's.
 */
class RebootPendingListContentProvider : ComputersListContentProvider() {

    override val listType get() = DevicesListType.REBOOT_PENDING_COMPUTERS

    /**
     * This API takes the page size under pageLimit.
     */
    override fun pageParams(page: Int) = mapOf("page" to page.toString(), "pageLimit" to PAGE_SIZE.toString())

    override suspend fun fetchPage(context: Context, params: Map<String, String>, result: (List<ListItemDetails>?, Int, ErrorModel?) -> Unit) {
        PMPRepository.getRebootPendingSystems(params, apiResponseParser = object : APIResponseParser<RebootPendingSystemsDCAPIModel> {
            // items become rows and totalRecords bounds the paging, while a failure passes null
            // and 0.
            override fun onSuccess(response: RebootPendingSystemsDCAPIModel) = result(response.items.map { row(it) }, response.totalRecords, null)
            override fun onFailure(errorModel: ErrorModel) = result(null, 0, errorModel)
        })
    }

    /**
     * No live status is passed, so the icon background is whatever the helper returns for null,
     * and the OS name is the only detail.
     */
    private fun row(system: RebootPendingSystem) = computerRow(system.computerName, listOf(system.operatingSystem),
        SOMDeviceListHelper.getPlatformTypeByOSName(system.operatingSystem), null, system.resourceID, CustomSerializer.encodeToString(system))

    private fun decode(dataString: String) = runCatching { CustomSerializer.decodeFromString<RebootPendingSystem>(dataString) }.getOrNull()

    /**
     * Uses the same OS-name lookup as row, so the platform an action receives matches the icon
     * shown. An OS name the helper maps to no platform gives an empty platform.
     */
    override fun idNameAndPlatform(dataString: String): Triple<String, String, String> = decode(dataString)?.let {
        Triple(it.resourceID, it.computerName, SOMDeviceListHelper.getPlatformTypeByOSName(it.operatingSystem)?.platformName ?: "")
    } ?: Triple("", "", "")

    override fun convertToDetailsModel(context: Context, dataString: String): CommonDeviceDetails? =
        DetailsModelHelper.getRebootPendingSystemCommonDeviceDetails(context, decode(dataString))

    override fun enableMenuAction(menu: Menu) = ActionHelper.enableRebootPendingViewMenuActions(menu)

    /**
     * Evaluated on every call, so both actions track the current permission.
     */
    private fun canRestart() = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOLS_PM)

    override fun getDetailsProminentAction(precondition: Boolean): ActionsInterface? = RAPSupportedActions.RESTART.takeIf { precondition }

    /**
     * The prominent action and the swipe share the tools module's restart icon.
     */
    override fun getProminentActionIconId(): Int = ToolsActionHelper.actionIcon(RAPSupportedActions.RESTART)

    override fun isProminentActionAllowed(): Boolean = canRestart()

    override val swipeAction: ActionsInterface? get() = RAPSupportedActions.RESTART.takeIf { canRestart() }

    override fun getSwipeActionIconAndText(): Pair<Int, Int> = ToolsActionHelper.actionIcon(RAPSupportedActions.RESTART) to R.string.action_restart_display_name
}

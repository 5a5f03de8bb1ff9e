/*
 * Feeds the list of computers awaiting approval from SOMRepository and supplies the row, menu and
 * swipe actions the base provider asks for. fetchPage reports each page through its result
 * callback. On success it passes the rows and the server's total; on failure it passes null rows,
 * a zero total and the error. Every row carries its Computer encoded as JSON, and
 * idNameAndPlatform and convertToDetailsModel decode that same string, so row and decode must stay
 * in step. Approve and decline are offered only to users with the SOM admin permission.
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
import com.calvodex.uem.framework.som.actionutil.SOMSupportedActions
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.Computer
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.ComputersForApprovalModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * The computers waiting for an administrator's approval; approving is the row's action, declining
 * the swipe's.
 */
class WaitingForApprovalLCProvider : ComputersListContentProvider() {

    override val listType get() = DevicesListType.WAITING_FOR_APPROVAL_COMPUTERS

    /**
     * Both the page number and the limit go to the server as strings, under "page" and
     * "pageLimit".
     */
    override fun pageParams(page: Int) = mapOf("page" to page.toString(), "pageLimit" to PAGE_SIZE.toString())

    override suspend fun fetchPage(context: Context, params: Map<String, String>, result: (List<ListItemDetails>?, Int, ErrorModel?) -> Unit) {
        SOMRepository.getComputersForApproval(params, object : APIResponseParser<ComputersForApprovalModel> {
            override fun onSuccess(response: ComputersForApprovalModel) =
                result(response.message_response.computers.map { row(it) }, response.message_response.total, null)

            override fun onFailure(errorModel: ErrorModel) = result(null, 0, errorModel)
        })
    }

    private fun row(computer: Computer) = computerRow(computer.resourceName, listOf(computer.domainNetbiosName, computer.osName),
        computer.platformType, computer.compLiveStatus, computer.resourceId, CustomSerializer.encodeToString(computer))

    /**
     * A string that does not decode as a Computer yields null instead of throwing, so callers get
     * a fallback rather than a crash.
     */
    private fun decode(dataString: String) = runCatching { CustomSerializer.decodeFromString<Computer>(dataString) }.getOrNull()

    /**
     * An undecodable row gives three empty strings, and a computer without a platform type gives
     * an empty platform name.
     */
    override fun idNameAndPlatform(dataString: String): Triple<String, String, String> =
        decode(dataString)?.let { Triple(it.resourceId, it.resourceName, it.platformType?.platformName ?: "") } ?: Triple("", "", "")

    override fun convertToDetailsModel(context: Context, dataString: String): CommonDeviceDetails? =
        DetailsModelHelper.getSOMCommonDeviceDetails(context, decode(dataString))

    override fun enableMenuAction(menu: Menu) = ActionHelper.enableWFASOMActionIn(menu)

    private fun isAdmin() = UserPermission.checkUserPermission(UserPermission.Permission.ADMIN, UserPermission.Module.SOM)

    /**
     * Yields DEVICE_APPROVE when precondition holds and null otherwise, so a false precondition
     * hides the action.
     */
    override fun getDetailsProminentAction(precondition: Boolean): ActionsInterface? = SOMSupportedActions.DEVICE_APPROVE.takeIf { precondition }

    override fun getProminentActionIconId(): Int = R.drawable.ic_patch_approve_action_icon

    override fun isProminentActionAllowed(): Boolean = isAdmin()

    /**
     * This is evaluated on every access, so the decline swipe follows the current admin permission
     * and is null for non-admins.
     */
    override val swipeAction: ActionsInterface? get() = SOMSupportedActions.DEVICE_DECLINE.takeIf { isAdmin() }

    override fun getSwipeActionIconAndText(): Pair<Int, Int> = R.drawable.ic_patch_decline_action_icon to R.string.som_action_device_decline
}

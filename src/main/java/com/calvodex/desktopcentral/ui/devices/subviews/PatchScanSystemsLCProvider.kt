/*
 * Shows the computers of the patch scan list from the PMP scan-systems API, each row keeping its
 * System record as JSON under the default extras key. PATCH_SCAN is both the prominent and the
 * swipe action, gated by write permission on the patch management module. The base routes that
 * action type straight to the patch scan handler without a confirmation dialog. No logged-on user
 * is decoded, so the details receive the base's empty user id.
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
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems.ScanSystemsDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems.System
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * The computers of the patch scan list; a patch scan is the row's action and the swipe's.
 */
class PatchScanSystemsLCProvider : ComputersListContentProvider() {

    override val listType get() = DevicesListType.PATCH_SCAN_COMPUTERS

    /**
     * Uses the same page parameters as the base, except that the size goes under pageLimit.
     */
    override fun pageParams(page: Int) = mapOf("page" to page.toString(), "pageLimit" to PAGE_SIZE.toString())

    override suspend fun fetchPage(context: Context, params: Map<String, String>, result: (List<ListItemDetails>?, Int, ErrorModel?) -> Unit) {
        PMPRepository.getScanSystems(params, emptyMap(), object : APIResponseParser<ScanSystemsDCAPIModel> {
            // A failure hands over null rows and 0, which the base turns into a load error.
            override fun onSuccess(response: ScanSystemsDCAPIModel) = result(response.items.map { row(it) }, response.totalRecords, null)
            override fun onFailure(errorModel: ErrorModel) = result(null, 0, errorModel)
        })
    }

    /**
     * The secondary text is the domain and the OS name, with an empty one left out.
     */
    private fun row(system: System) = computerRow(system.computerName, listOf(system.domainName, system.osName),
        system.platformType, system.liveStatus, system.resourceID, CustomSerializer.encodeToString(system))

    /**
     * A record that fails to parse gives null, so idNameAndPlatform returns three empty strings.
     */
    private fun decode(dataString: String) = runCatching { CustomSerializer.decodeFromString<System>(dataString) }.getOrNull()

    override fun idNameAndPlatform(dataString: String): Triple<String, String, String> =
        decode(dataString)?.let { Triple(it.resourceID, it.computerName, it.platformType?.platformName ?: "") } ?: Triple("", "", "")

    override fun convertToDetailsModel(context: Context, dataString: String): CommonDeviceDetails? =
        DetailsModelHelper.getPatchScanSystemsDeviceDetails(context, decode(dataString))


    private fun canScan() = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.PATCH_MGMT)

    /**
     * Without the precondition there is no prominent action.
     */
    override fun getDetailsProminentAction(precondition: Boolean): ActionsInterface? = PMPSupportedActions.PATCH_SCAN.takeIf { precondition }

    override fun getProminentActionIconId(): Int = R.drawable.ic_patch_scan_action_icon

    override fun isProminentActionAllowed(): Boolean = canScan()

    /**
     * Checked again on each read, so losing the permission hides the swipe.
     */
    override val swipeAction: ActionsInterface? get() = PMPSupportedActions.PATCH_SCAN.takeIf { canScan() }

    override fun getSwipeActionIconAndText(): Pair<Int, Int> = R.drawable.ic_patch_scan_action_icon to R.string.dc_mobileapp_patch_patch_scan
}

/*
 * Lists every computer with its patch health from the PMP all-systems API. Each ResourceData is
 * stored as JSON under this list's own extras key, which keeps it apart from the default key the
 * other lists use. Rows with missing patches show a deploy icon, the prominent action is
 * DEPLOY_PATCH and the swipe is PATCH_SCAN. Both actions are offered only with write permission on
 * the patch management module. Details, ids and the logged-on user all come from decoding the
 * stored record.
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
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.AllSystemsModelDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.ResourceData
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * Every computer with its patch health; deploying its missing patches is the row's action (the
 * devices screen opens it) and a patch scan the swipe's.
 */
class PatchAllSystemsLCProvider : ComputersListContentProvider("PATCH_DEVICE_LIST_EXTRA_BUNDLE_DATA") {

    override val listType get() = DevicesListType.PATCH_ALL_SYSTEMS

    /**
     * This API takes the page size under pageLimit instead of the base's pagelimit.
     */
    override fun pageParams(page: Int) = mapOf("page" to page.toString(), "pageLimit" to PAGE_SIZE.toString())

    override suspend fun fetchPage(context: Context, params: Map<String, String>, result: (List<ListItemDetails>?, Int, ErrorModel?) -> Unit) {
        PMPRepository.getAllSystems(params, emptyMap(), object : APIResponseParser<AllSystemsModelDCAPIModel> {
            // items become rows, and totalRecords drives the base's next-page check; a failure
            // passes null rows and 0.
            override fun onSuccess(response: AllSystemsModelDCAPIModel) = result(response.items.map { row(it) }, response.totalRecords, null)
            override fun onFailure(errorModel: ErrorModel) = result(null, 0, errorModel)
        })
    }

    /**
     * The secondary text is the single line the patch helper builds from the record.
     */
    private fun row(resource: ResourceData) = computerRow(resource.computerName, listOf(PatchCoreUtil.getSecondaryTextFromResponse(resource)),
        resource.platformType, resource.compLiveStatus, resource.resourceID, CustomSerializer.encodeToString(resource)).apply {
        // missingPatches is text, so "3" parses to 3 and shows the deploy icon. An empty or
        // non-numeric value counts as 0 and leaves the row without an action icon.
        actionIconId = R.drawable.ic_deploy_patch_action_icon.takeIf { resource.missingPatches.toIntOrNull() ?: 0 > 0 }
    }

    private fun decode(dataString: String) = runCatching { CustomSerializer.decodeFromString<ResourceData>(dataString) }.getOrNull()

    override fun idNameAndPlatform(dataString: String): Triple<String, String, String> =
        decode(dataString)?.let { Triple(it.resourceID, it.computerName, it.platformType?.platformName ?: "") } ?: Triple("", "", "")

    override fun convertToDetailsModel(context: Context, dataString: String): CommonDeviceDetails? =
        DetailsModelHelper.getPatchAllSystemsDeviceDetails(context, decode(dataString))

    override fun userId(dataString: String): String = decode(dataString)?.loggedOnUsers ?: ""

    /**
     * Read on every call, so both actions follow the current patch permission.
     */
    private fun canPatch() = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.PATCH_MGMT)

    override fun getDetailsProminentAction(precondition: Boolean): ActionsInterface? = PMPSupportedActions.DEPLOY_PATCH.takeIf { precondition }

    override fun getProminentActionIconId(): Int = R.drawable.ic_deploy_patch_action_icon

    override fun isProminentActionAllowed(): Boolean = canPatch()

    /**
     * Returns null without permission, which makes isSwipeActionAllowed false in the base.
     */
    override val swipeAction: ActionsInterface? get() = PMPSupportedActions.PATCH_SCAN.takeIf { canPatch() }

    override fun getSwipeActionIconAndText(): Pair<Int, Int> = R.drawable.ic_patch_scan_action_icon to R.string.dc_mobileapp_patch_patch_scan
}

/*
 * Lists the MDM devices through the same paging base as the computer lists, but with offset/limit
 * paging and its own search parameter shape. Its rows are built directly rather than through
 * computerRow. Each row keeps its DeviceDetailModel as JSON in its extras, and tapping the row
 * decodes that record and navigates to the mobile device details with its id, name, type and user
 * name. Because of that, no common details model is built. Multi-select, menu actions, the
 * prominent action and a swipe action are all turned off.
 */
package com.calvodex.desktopcentral.ui.devices.subviews

import android.content.Context
import android.view.Menu
import androidx.navigation.NavController
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.devices.devices.DevicesFragmentDirections
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceListModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.commonutils.UiUtils.navigateSafely
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult

/**
 * The managed mobile devices (MDM); a row opens the device in the MDM screens, and the list has
 * no actions of its own.
 */
class MobilesListContentProvider : ComputersListContentProvider() {

    override val listType get() = DevicesListType.MOBILE_DEVICES

    /**
     * Converts the base's 1-based page to an offset, so page 1 asks for offset 0 and page 3 for
     * offset 50, each with a limit of 25.
     */
    override fun pageParams(page: Int) = mapOf("offset" to ((page - 1) * PAGE_SIZE).toString(), "limit" to PAGE_SIZE.toString())

    /** The device API takes the searched text under the search column's own name. */
    override fun searchParams(search: SearchResult) = mapOf(search.key to search.query)

    override suspend fun fetchPage(context: Context, params: Map<String, String>, result: (List<ListItemDetails>?, Int, ErrorModel?) -> Unit) {
        MDMRepository.getDevicesList(params, apiResponseParser = object : APIResponseParser<DeviceListModel> {
            override fun onSuccess(response: DeviceListModel) {
                // A missing device list counts as an empty page, which ends paging in the base.
                val devices = response.devices.orEmpty()
                // The total is the metadata's record count, parsed from text. When the count is
                // missing or not a number, the page's own size is used instead, so 25 devices on
                // page 1 make page * 25 >= total true and no further page is requested.
                result(devices.map { row(it) }, response.metadata?.totalRecordCount?.toIntOrNull() ?: devices.size, null)
            }

            override fun onFailure(errorModel: ErrorModel) = result(null, 0, errorModel)
        })
    }

    /**
     * Unlike computerRow, this row drops only null parts, so an empty user name still adds a
     * separator. Every row gets the same icon and no live-status background.
     */
    private fun row(device: DeviceDetailModel) = ListItemDetails(
        primaryText = device.deviceName,
        secondaryText = listOfNotNull(device.user?.userName, device.model).joinToString(" | "),
        icon = R.drawable.nav_computer_unselected,
        listItemDetailId = device.deviceId.orEmpty(),
        extrasBundle = rowExtras(CustomSerializer.encodeToString(device))
    )

    private fun decode(dataString: String) = runCatching { CustomSerializer.decodeFromString<DeviceDetailModel>(dataString) }.getOrNull()

    override fun idNameAndPlatform(dataString: String): Triple<String, String, String> =
        decode(dataString)?.let { Triple(it.deviceId.orEmpty(), it.deviceName.orEmpty(), it.platformType.orEmpty()) } ?: Triple("", "", "")

    override fun convertToDetailsModel(context: Context, dataString: String): CommonDeviceDetails? = null

    override fun supportsMultiSelect(): Boolean = false

    override fun showMenuActions(): Boolean = true

    override fun enableMenuAction(menu: Menu) {}

    override fun getProminentActionIconId(): Int? = null

    override fun isProminentActionAllowed(): Boolean = false

    override fun getSwipeActionIconAndText(): Pair<Int, Int> = R.drawable.nav_computer_unselected to R.string.title_mobiles

    override fun openDetailsFragment(context: Context, itemDetails: ListItemDetails, navController: NavController) {
        // Rows without extras, or whose record does not decode, open nothing.
        val device = itemDetails.extrasBundle?.let { decode(getDataStringFrom(it)) } ?: return
        navController.navigateSafely(
            DevicesFragmentDirections.actionMobilesToMobDeviceDetails(device.deviceId, device.deviceName.orEmpty(), device.deviceType.orEmpty(), device.user?.userName.orEmpty())
        )
    }
}

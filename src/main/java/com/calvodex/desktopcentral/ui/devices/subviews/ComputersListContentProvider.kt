/*
 * Shared base for the device lists, which builds a PagingSource that turns a subclass's
 * callback-based fetchPage into suspending page loads. It also routes menu, row and swipe actions
 * to the dialog or handler of the action's module. Every row stores its server record as a JSON
 * string in its extras bundle under dataKey. The ids, names and platforms the actions need, the
 * details model and the user id are all decoded back from that string by subclass methods. A
 * subclass supplies listType, fetchPage and idNameAndPlatform, plus pageParams and searchParams
 * when its API differs.
 */
package com.calvodex.desktopcentral.ui.devices.subviews

import android.content.Context
import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.actions.ActionHelper
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.BaseListContentProvider
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.devices.devices.DevicesFragmentDirections
import com.calvodex.desktopcentral.ui.inventory.InvActionsHandler
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.som.actionutil.SOMSupportedActions
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.patchcore.actions.PatchActionHandler
import com.calvodex.uem.somcore.helper.SOMDeviceListHelper
import com.calvodex.uem.somcore.actions.SOMActionHelper
import com.calvodex.uem.toolscore.actions.ToolsActionHandler
import com.calvodex.uem.uisdk.commonutils.UiUtils.navigateSafely
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.CompletableDeferred

/**
 * What the computer lists share: pages of 25 rows, each row carrying its server record as JSON in
 * its extras under [dataKey], ids and platform from that record, the action menu of [listType]
 * and the details pager.
 */
abstract class ComputersListContentProvider(private val dataKey: String = DEVICE_DATA) : BaseListContentProvider {

    companion object {
        /**
         * This is the default extras key. A subclass that passes another key reads and writes only
         * that key, because rowExtras and getDataStringFrom both use dataKey.
         */
        const val DEVICE_DATA = "DEVICE_LIST_EXTRA_BUNDLE_DATA"
        /**
         * Both the requested page size and the end-of-list check in load use this value, so the
         * two stay in step.
         */
        const val PAGE_SIZE = 25
    }

    abstract val listType: DevicesListType

    /**
     * Asks the server for one page with [params] and hands [result] the rows and the list's
     * total, or the server's error.
     */
    protected abstract suspend fun fetchPage(context: Context, params: Map<String, String>, result: (List<ListItemDetails>?, Int, ErrorModel?) -> Unit)

    /** The page parameters of this list's API. */
    protected open fun pageParams(page: Int) = mapOf("page" to page.toString(), "pagelimit" to PAGE_SIZE.toString())

    /** The searched column and text, as the computers' list APIs take them. */
    protected open fun searchParams(search: SearchResult) = mapOf("searchcolumn" to search.key, "searchvalue" to search.query)

    /** Record id, name and platform of a row's record. */
    protected abstract fun idNameAndPlatform(dataString: String): Triple<String, String, String>

    protected fun rowExtras(dataString: String) = Bundle().apply { putString(dataKey, dataString) }

    /**
     * A computer's row: its platform's icon on its live status's background, [details] joined with
     * " | " (empty ones left out), and its record [dataString] in the extras.
     */
    protected fun computerRow(name: String, details: List<String>, platform: OSPlatformType?, liveStatus: LiveStatus?, id: String, dataString: String) =
        ListItemDetails(
            primaryText = name,
            secondaryText = details.filter { it.isNotEmpty() }.joinToString(" | "),
            icon = SOMDeviceListHelper.getSystemIconBasedOnPlatform(platform),
            iconBackground = SOMDeviceListHelper.getBackgroundImg(liveStatus),
            listItemDetailId = id,
            extrasBundle = rowExtras(dataString)
        )

    /**
     * The search and filter parameters are fixed when the source is built, so a new search or
     * filter needs a new source; only the page parameters change from one load to the next.
     */
    override fun getPagingDataSource(context: Context, search: SearchResult?, filters: List<SearchFilter>, devicesCount: (Int) -> Unit): PagingSource<Int, ListItemDetails> {
        val query = buildMap {
            // A search is sent only when both its column and its text are non-empty.
            search?.takeIf { it.key.isNotEmpty() && it.query.isNotEmpty() }?.let { putAll(searchParams(it)) }
            // Filters without a selected option are left out, and a selected one sends the second
            // value of its option under the filter's query key.
            filters.forEach { filter -> filter.selectedOption?.let { put(filter.queryParamKey, it.second) } }
        }
        return object : PagingSource<Int, ListItemDetails>() {
            /**
             * Returning null makes a refresh start again from page 1 rather than near the visible
             * rows.
             */
            override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? = null

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {
                // Pages are 1-based, and the first load has no key.
                val page = params.key ?: 1
                val answer = CompletableDeferred<Triple<List<ListItemDetails>?, Int, ErrorModel?>>()
                return try {
                    // fetchPage reports through a callback, so completing the deferred there and
                    // awaiting it below turns that callback into a suspending result. In query +
                    // pageParams(page), the page parameters win over any search or filter entry
                    // with the same key.
                    fetchPage(context, query + pageParams(page)) { rows, total, error -> answer.complete(Triple(rows, total, error)) }
                    val (rows, total, error) = answer.await()
                    // A null row list marks a failure, and the exception's message is the server's
                    // actual error text, if there is any.
                    if (rows == null) return LoadResult.Error(Exception(error?.serverError?.actualError))
                    devicesCount(total)
                    // Page 1 has no previous key. There is no next key when a page comes back
                    // empty or when the pages so far cover the total. With a total of 60, page 2
                    // ends at 50 and asks for page 3, while page 3 ends at 75 and stops.
                    LoadResult.Page(rows, if (page == 1) null else page - 1, if (rows.isEmpty() || page * PAGE_SIZE >= total) null else page + 1)
                } catch (e: Exception) {
                    LoadResult.Error(e)
                }
            }
        }
    }

    /**
     * Returns an empty string when the bundle has no entry under dataKey; the subclasses' decode
     * then yields null, and idNameAndPlatform returns empty values.
     */
    override fun getDataStringFrom(bundle: Bundle): String = bundle.getString(dataKey, "")

    override fun getResourceIdList(itemList: List<ListItemDetails>): List<String> =
        itemList.map { it.listItemDetailId }

    override fun getResourceIdAndPlatform(listItem: ListItemDetails): Pair<String, String> =
        idNameAndPlatform(listItem.extrasBundle?.let { getDataStringFrom(it) } ?: "").let { it.first to it.third }

    override fun getDetailsProminentAction(precondition: Boolean): ActionsInterface? = null

    override fun showMenuActions(): Boolean = true

    override fun enableMenuAction(menu: Menu) =
        ActionHelper.enableActionIn(menu, ActionHelper.userPermissionList, listType)

    override fun performMenuActions(activity: FragmentActivity, action: ActionsInterface, itemList: List<ListItemDetails>, handleActionResponse: ActionStatusListener) {
        // A multi-selection sends every row's id but only the first row's name and platform, and
        // an empty selection sends an empty name and platform.
        val rows = itemList.map { idNameAndPlatform(it.extrasBundle?.let { bundle -> getDataStringFrom(bundle) } ?: "") }
        performAction(activity, action, rows.map { it.first }, rows.firstOrNull()?.second ?: "", rows.firstOrNull()?.third ?: "", handleActionResponse)
    }

    /** Sends [action] for the computers [ids], through the confirmation of its own module. */
    fun performAction(activity: FragmentActivity, action: ActionsInterface, ids: List<String>, name: String, platform: String, listener: ActionStatusListener) {
        // RAP, SOM and inventory actions open their module's confirmation dialog, which is shown
        // with the action's name as its tag. A PMP action goes straight to the patch scan handler
        // with no dialog, and any other action type is ignored.
        val dialog = when (action) {
            is RAPSupportedActions -> ToolsActionHandler.getInstance(activity, activity.lifecycleScope).getDialogForAction(action, ids, name, platform, listener)
            is SOMSupportedActions -> SOMActionHelper.getDialogForAction(activity, action, ids, name, listener)
            is InventoryActionEnumTypes -> InvActionsHandler(activity).getDialogForInvScanAction(action, ids, name, listener)
            is PMPSupportedActions -> return PatchActionHandler.performPatchScan(activity.lifecycleScope, action, ids, listener)
            else -> return
        }
        dialog.show(activity.supportFragmentManager, action.actionName)
    }

    override fun performProminentAction(listItem: ListItemDetails, activity: FragmentActivity, handleActionResponse: ActionStatusListener) {
        // Asks for the prominent action with its precondition met, so with the base's null nothing
        // happens.
        getDetailsProminentAction(true)?.let { performRowAction(it, listItem, activity, handleActionResponse) }
    }

    override fun performSwipeActions(listItemData: ListItemDetails, activity: FragmentActivity, handleActionResponse: ActionStatusListener) {
        swipeAction?.let { performRowAction(it, listItemData, activity, handleActionResponse) }
    }

    /** The action a swipe to the left starts, or null when this list has none. */
    protected open val swipeAction: ActionsInterface? = null

    /**
     * Single-row actions take the same path as menu actions, using the row's decoded id, name and
     * platform.
     */
    private fun performRowAction(action: ActionsInterface, item: ListItemDetails, activity: FragmentActivity, listener: ActionStatusListener) {
        val (id, name, platform) = idNameAndPlatform(item.extrasBundle?.let { getDataStringFrom(it) } ?: "")
        performAction(activity, action, listOf(id), name, platform, listener)
    }

    /**
     * Reads the subclass's swipeAction each time, so a permission-gated getter is checked again on
     * every call.
     */
    override fun isSwipeActionAllowed(): Boolean = swipeAction != null

    override fun openDetailsFragment(context: Context, itemDetails: ListItemDetails, navController: NavController) {
        // A row without extras opens nothing.
        val data = itemDetails.extrasBundle?.let { getDataStringFrom(it) } ?: return
        // On a tablet the details open in the second pane, whose graph has only the global action.
        navController.navigateSafely(
            if (TabletUtils.isTablet(context.resources)) PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(listType, convertToDetailsModel(context, data), userId(data))
            else DevicesFragmentDirections.actionDevicesFragmentToDeviceDetailViewPagerFragment(listType, convertToDetailsModel(context, data), userId(data))
        )
    }

    /** The user signed on to the computer, handed to the details for the user's tools. */
    protected open fun userId(dataString: String): String = ""
}

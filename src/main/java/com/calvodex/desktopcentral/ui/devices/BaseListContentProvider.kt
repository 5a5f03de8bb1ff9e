package com.calvodex.desktopcentral.ui.devices

import android.content.Context
import android.os.Bundle
import android.view.Menu
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.paging.PagingSource
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult

/**
 * One implementation backs each DevicesListType entry. That instance is built once with the enum
 * constant, so any state it keeps is shared by every screen that shows that list.
 */
interface BaseListContentProvider {

    companion object {
        /**
         * Log tag shared by the list content providers.
         */
        @Suppress("PropertyName")
        const val TAG = "ListContentProvider"
    }

    /**
     * Defaults to true, so every provider allows multi-select unless it overrides this.
     */
    fun supportsMultiSelect(): Boolean {
        return true
    }

    /**
     * Returns list of filtered Data
     *
     * @param context
     * @param search contains Search string and Search fileds
     * @param filters contains list of filters
     * @param devicesCount receives the total device count
     * @return PagingSource of list items keyed by page
     */
    fun getPagingDataSource(context : Context, search : SearchResult?, filters: List<SearchFilter> = emptyList() , devicesCount : (Int) -> Unit): PagingSource<Int, ListItemDetails>


    /**
     * Passing the Resource Id's of selected items
     * @param itemList selected items
     * @return  list of resource ids
     */
    fun getResourceIdList(itemList: List<ListItemDetails>): List<String>


    /**
     * Return the resource Id and platform of the item
     * @param listItem target item
     * @return pair of resourceId and platform
     */
    fun getResourceIdAndPlatform(listItem: ListItemDetails): Pair<String, String>



    /**
     * Returns the ID and Name of the prominent action
     *
     * @return [ActionsInterface] interface which has id and name
     */
    fun getDetailsProminentAction(precondition: Boolean): ActionsInterface?


    /**
     * Returns the @DrawableRes Icon id of prominent action
     *
     * @return drawable resource id, or null
     */
    @DrawableRes
    fun getProminentActionIconId(): Int?


    /**
     * invoked when list page prominent action is clicked
     *
     * @param listItem ListItemData which action has to be performed
     * @param activity activity in which the action is performed
     * @param handleActionResponse receives Success , Error and ConfirmationRequired
     */
    fun performProminentAction(
        listItem: ListItemDetails,
        activity: FragmentActivity,
        handleActionResponse: ActionStatusListener
    )



    /**
     * Determines whether menu actions are shown
     */
    fun showMenuActions() : Boolean

    /**
     * setups/enable list of menu action in menu item
     *
     * @param menu
     */
    fun enableMenuAction(menu: Menu)


    /**
     * invoked when list page menu actions are clicked
     *
     * @param action ActionsInterface which contains menu Item
     * @param itemList list of item which action has to be performed
     * @param handleActionResponse receives Success , Error and ConfirmationRequired
     */
    fun performMenuActions(
        activity: FragmentActivity,
        action: ActionsInterface,
        itemList: List<ListItemDetails>,
        handleActionResponse: ActionStatusListener
    )

    /**
     * open device details fragment
     *
     * @param context
     * @param itemDetails
     * @param navController
     */
    fun openDetailsFragment(context: Context, itemDetails: ListItemDetails, navController: NavController)

    /**
     * Determines whether prominent action is allowed
     *
     * @return boolean value
     */
    fun isProminentActionAllowed() : Boolean


    /**
     * Determines whether the prominent action for swiping to left side is allowed
     */
    fun isSwipeActionAllowed() : Boolean


    /**
     * get Swipe Action Icon and Text based on the supported items in a list
     */
    fun getSwipeActionIconAndText() : Pair<Int, Int>


    /**
     * action which gets triggered when swiped
     */
    fun performSwipeActions(listItemData: ListItemDetails,activity: FragmentActivity , handleActionResponse: ActionStatusListener)

    /**
     * Returns the raw data string from the bundle arguments.
     * The key used for fetching the data is specific to each implementation.
     */
    fun getDataStringFrom(bundle: Bundle): String


    /**
     * Converts the raw data string into the CommonDeviceDetails required by the fragment.
     */
    fun convertToDetailsModel(context: Context, dataString: String): CommonDeviceDetails?


}

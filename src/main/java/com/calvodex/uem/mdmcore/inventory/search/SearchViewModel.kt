/*
 * Backs a device search screen where one text query in searchQuery drives four paged device
 * streams: general search, email, serial number and IMEI, each rebuilt through switchMap whenever
 * the query changes. The data source of each keyed stream calls back with the device models it
 * loads. Non-empty results become a section (header, items, optional View More row) appended to
 * searchList. Empty ones mark that key finished, and progress is posted false once all four keys
 * have come back empty. The class also holds filter option lists, selected filter positions and a
 * most-recent-first recent search list.
 */
package com.calvodex.uem.mdmcore.inventory.search

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.devices.DeviceListDetails
import com.calvodex.uem.mdmcore.inventory.devices.DeviceUtil
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.devices.list.MDMDevicesPagingDataSource
import com.calvodex.uem.module.mdm.MDMFWResHub.strings
import com.calvodex.uem.module.mdm.datamodels.mdm.MDMDeviceModel
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchSectionListItem

class SearchViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Selected positions in the platform, owned-by and device-type option lists; null means no
     * selection.
     */
    var platformSelectPos : Int?= null
    var ownedBySelectPos : Int?= null
    var deviceTypeSelectPos : Int?= null

    var recentSearchAdded = false

    /**
     * One flag per search key; true means that key has not yet reported an empty result for the
     * current round, and postProgressForEmptySearch clears and resets them.
     */
    private var serialProgress = true
    private var searchProgress = true
    private var emailProgress = true
    private var imeiProgress = true
    var searchQuery = MutableLiveData("")
    var progress = MutableLiveData(false)

    /**
     * Kept empty and copied in clearSearchQuery, so each clear posts a new list instance rather
     * than a shared one.
     */
    private val emptyList by lazy {
        ArrayList<SearchSectionListItem>()
    }

    /**
     * Built on first access from localized strings, so the Application must be usable by then.
     */
    val platformList: ArrayList<ListItemDetails>
            by lazy {
                getPlatformFilters(application)
            }

    val deviceTypeList: ArrayList<ListItemDetails>
            by lazy {
                getDeviceTypeFilters(application)
            }

    val ownedByList: ArrayList<ListItemDetails>
            by lazy {
                getOwnedByFilters(application)
            }

    var filters: MDMFilters = MDMFilters()

    /**
     * With an empty query, no filters returns null, which leaves this LiveData without a source so
     * it emits nothing new; set filters give a filter-only list. Any other query runs the general
     * search with the current filters.
     */
    val devices: LiveData<PagingData<DeviceListDetails>> =
        searchQuery.switchMap { query ->
            when(query) {
                "" -> {
                    if(filters.isEmpty()){
                        return@switchMap null
                    } else {
                        return@switchMap getFilterPagingList(filters)
                    }
                }
                else -> {
                    return@switchMap getPagingDeviceList(filters)
                }
            }
        }


    /**
     * Only a non-empty query starts an email search; filters is read when the query changes, not
     * when it was assigned.
     */
    val emailDevices: LiveData<PagingData<DeviceListDetails>> =
        searchQuery.switchMap { query ->
            when (query) {
                "" -> {
                    return@switchMap null
                }
                else -> {
                    return@switchMap getPagingDeviceList(filters, "email")
                }
            }

        }

    val serialNumberDevices: LiveData<PagingData<DeviceListDetails>> =
        searchQuery.switchMap { query ->
            when (query) {
                "" -> {
                    return@switchMap null
                }
                else -> {
                    return@switchMap getPagingDeviceList(filters, "serial_number")
                }
            }

        }

    val imeiDevices: LiveData<PagingData<DeviceListDetails>> =
        searchQuery.switchMap { query ->
            when (query) {
                "" -> {
                    return@switchMap null
                }
                else -> {
                    return@switchMap getPagingDeviceList(filters, "imei")
                }
            }
        }


    /**
     * Ordered most recent first by addRecentSearch(element).
     */
    val recentSearch = ArrayList<SearchSectionListItem>()

    /**
     * Collects sections from all keyed searches for one query; it is mutated in place and
     * re-posted to notify observers.
     */
    val searchList = MutableLiveData(ArrayList<SearchSectionListItem>())

    private fun getPlatformFilters(application: Application) = arrayListOf(

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_platform_android),
            secondaryText = ""
        ),

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_platform_ios),
            secondaryText = ""
        ),

        ListItemDetails(
            primaryText = application.getString(R.string.mdm_search_platform_windows),
            secondaryText = ""
        ),

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_platform_chrome),
            secondaryText = ""
        )

    )


    /**
     * Device-type and owned-by options carry "\n" as secondary text, while platform options use
     * "".
     */
    private fun getDeviceTypeFilters(application: Application) = arrayListOf(

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_device_type_smart_phone),
            secondaryText = "\n"
        ),

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_device_type_tablet),
            secondaryText = "\n"
        ),

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_device_type_laptop),
            secondaryText = "\n"
        ),

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_device_type_desktop),
            secondaryText = "\n"
        ),

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_device_type_tv),
            secondaryText = "\n"
        )

    )


    private fun getOwnedByFilters(application: Application) = arrayListOf(

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_owned_by_personal),
            secondaryText = "\n"
        ),

        ListItemDetails(
            primaryText = getLocalString(application, strings.mdm_search_owned_by_corporate),
            secondaryText = "\n"
        )

    )


    /**
     * Each data source created by the factory reads searchQuery.value at that moment and reports
     * loaded models to setGroupList or postProgressForEmptySearch. cachedIn keeps loaded pages in
     * viewModelScope.
     */
    private fun getPagingDeviceList(
        filters: MDMFilters,
        searchKey: String = "search"
    ): LiveData<PagingData<DeviceListDetails>> {
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false), null) {
            MDMDevicesPagingDataSource(
                getApplication<Application>().applicationContext, SearchFilterModel(
                    searchString = searchQuery.value,
                    filters = filters,
                    searchKey = searchKey
                ), null
            ) { deviceModels ->
                if (deviceModels.isNotEmpty()) {
                    setGroupList(searchKey, deviceModels)
                } else {
                    postProgressForEmptySearch(searchKey)
                }
            }
        }.liveData.cachedIn(viewModelScope)
    }

    /**
     * No search string and no callback, so filter-only results never touch searchList or progress.
     */
    private fun getFilterPagingList(filters: MDMFilters): LiveData<PagingData<DeviceListDetails>> {
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false), null) {
            MDMDevicesPagingDataSource(
                getApplication<Application>().applicationContext, SearchFilterModel(
                    searchString = null,
                    filters = filters
                ), null, null
            )
        }.liveData.cachedIn(viewModelScope)
    }


    // Stops the progress only once every search key has returned no results
    private fun postProgressForEmptySearch(searchKey: String) {
        // An unrecognised key changes no flag, but the all-empty check below still runs.
        when(searchKey) {
            "search" -> { searchProgress = false
            }
            "imei" -> { imeiProgress = false
            }
            "email" -> { emailProgress = false
            }
            "serial_number" -> { serialProgress = false
            }
        }
        // Example: "search" and "email" empty, "imei" and "serial_number" not yet back leaves two
        // flags true, so nothing is posted. Once all four are false, progress goes false and every
        // flag resets to true for the next query; a key that returns results leaves its flag true.
        if(!searchProgress && !serialProgress && !emailProgress && !imeiProgress) {
            progress.postValue(false)
            searchProgress = true
            serialProgress = true
            emailProgress = true
            imeiProgress = true
        }
    }

    /**
     * Clearing before the query changes keeps sections from the old query out of the new results;
     * a null argument becomes the text "null" through toString().
     */
    fun searchDevices(searchQuery: CharSequence?) {
        searchList.value?.clear()
        this.searchQuery.value = searchQuery.toString()
    }


    /**
     * An empty query makes the email, serial and IMEI streams return null and devices fall back to
     * the filter list or nothing.
     */
    fun clearSearchQuery() {
        searchQuery.value = ""
        searchList.postValue(ArrayList(emptyList))
    }

    /**
     * Appends in bulk with no duplicate check and no size limit.
     */
    fun addRecentSearch(list: ArrayList<SearchSectionListItem>) {
        recentSearch.addAll(list)
    }

    fun clearRecentSearches() {
        recentSearch.clear()
    }

    /**
     * Trimming runs before the insert, so the list can reach seven entries. Example: size 6 skips
     * removal, then the insert makes 7; size 7 drops the last, then the insert makes 7 again.
     */
    fun addRecentSearch(element: SearchSectionListItem) {
        recentSearchAdded = true
        if(recentSearch.size > 6) {
            recentSearch.removeAt(recentSearch.lastIndex)
        }
        removeElementRecentSearch(element.listItem?.primaryText)
        recentSearch.add(0, element)
    }

    /**
     * Null or empty text skips de-duplication. Only the first match is removed, and the break ends
     * the loop right after the removal, since continuing to iterate an ArrayList after removing
     * from it throws ConcurrentModificationException.
     */
    private fun removeElementRecentSearch(attrValue: String?) {
        if(!attrValue.isNullOrEmpty()) {
            for(element in recentSearch) {
                if(element.listItem?.primaryText == attrValue) {
                    recentSearch.remove(element)
                    break
                }
            }
        }
    }

    private fun setGroupList(searchKey: String, list: List<MDMDeviceModel>) {

        // Header text depends on the key; unknown keys fall back to the device-count header.
        val searchString = when (searchKey) {
            "search" -> getApplication<Application>().getString(com.calvodex.uem.module.mdm.R.string.mdmfw_group_device_count)
            "imei" -> getApplication<Application>().getString(com.calvodex.uem.module.mdm.R.string.mdm_search_imei)
            "email" -> getApplication<Application>().getString(R.string.mdm_search_view_email)
            "serial_number" -> getApplication<Application>().getString(com.calvodex.uem.module.mdm.R.string.mdm_search_serial_number)
            else -> getApplication<Application>().getString(com.calvodex.uem.module.mdm.R.string.mdmfw_group_device_count)
        }

        val entry = ArrayList<SearchSectionListItem>()

        entry.add(
            SearchSectionListItem(
                searchString
            )
        )
        // Gets the section items from DeviceUtil, passing 4 and the key.
        entry.addAll(DeviceUtil.populateSearchItems(list, 4, searchKey))

        // Example: 5 models give header, populated items and View More; 4 models give no View More
        // row.
        if (list.size > 4) {
            // The bundle carries the search key under VIEW_MORE_KEY, so the row identifies which
            // section it expands.
            entry.add(
                SearchSectionListItem(
                    null, "View More", null, bundleOf(
                        "VIEW_MORE_KEY" to searchKey
                    )
                )
            )
        }
        // Results arriving after the query was cleared are dropped. postValue can be called from a
        // background thread, and posting the same list object still notifies observers.
        if(!searchQuery.value.isNullOrEmpty()) {
            searchList.value?.addAll(entry)
            searchList.postValue(searchList.value)
        }

    }

}

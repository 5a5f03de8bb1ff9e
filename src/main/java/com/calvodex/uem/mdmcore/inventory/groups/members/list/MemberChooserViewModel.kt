/*
 * Supplies a paged list of candidate members for a group: users or devices, depending on the group
 * type fixed at construction. Every new searchQuery value, including the null written when filters
 * change, makes switchMap build a fresh Pager. That Pager's paging source captures the query and
 * the current mdmFilter, and its LiveData is cached in viewModelScope. The paging source reports
 * its total through the count callback, which posts to itemCount.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.groups.members.source.MemberDevicesPagingDataSource
import com.calvodex.uem.mdmcore.inventory.groups.members.source.MemberUsersPagingDataSource
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.dto.ListItemModel

internal class MemberChooserViewModel(private val groupType: MDMEnumTypes.GroupType) :
    ViewModel() {

    var searchQuery = MutableLiveData<String?>(null)

    fun clearSearchQuery() {
        searchQuery.value = null
    }

    /**
     * An empty filter set is stored as null. Clearing the query then emits null, which reloads the
     * list with the new filters, so set this on the main thread.
     */
    var mdmFilter: MDMFilters? = null
        set(value) {
            field = if (value?.isEmpty() == true) {
                null
            } else value
            clearSearchQuery()
        }

    val itemCount: MutableLiveData<Int> = MutableLiveData()

    val listItems = searchQuery.switchMap { query -> getMembersForGroup(query) }

    private fun getMembersForGroup(searchString: String?): LiveData<PagingData<ListItemModel>> {
        return getPagingData(
            count = { items -> itemCount.postValue(items) },
            searchString = searchString,
            filters = mdmFilter
        ).cachedIn(
            scope = viewModelScope
        )
    }

    private fun getPagingData(
        count: (Int) -> Unit,
        searchString: String?,
        filters: MDMFilters?
    ): LiveData<PagingData<ListItemModel>> {
        // With pageSize 25 and prefetchDistance 15, the next page is requested once scrolling
        // comes within 15 items of the last loaded one.
        return Pager(
            config = PagingConfig(
                pageSize = 25,
                prefetchDistance = 15
            ),
            pagingSourceFactory = {
                if (groupType == MDMEnumTypes.GroupType.USER_GROUP) {
                    MemberUsersPagingDataSource(
                        count = count,
                        searchString = searchString,
                        filters = filters
                    )
                } else {
                    MemberDevicesPagingDataSource(
                        count = count,
                        searchString = searchString,
                        filters = filters
                    )
                }
            }
        ).liveData
    }
}

/*
 * Exposes the users list as LiveData of PagingData rebuilt whenever searchQuery changes. Each
 * change builds a new Pager with the current search text and the user type from userFilter. The
 * total count reported by the data source lands in usersCount.
 */
package com.calvodex.uem.mdmcore.inventory.users.list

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
import com.calvodex.uem.mdmcore.inventory.devices.CallbackInt
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes

class UsersViewModel : ViewModel() {

    var userFilter: MDMFilters? = null
        set(value) {
            // Only a filter that names a user type is kept. Clearing the query afterwards sets
            // searchQuery again, so switchMap builds a new list with the new filter; the value is
            // set directly, so this must run on the main thread.
            field = if (value?.user != null) value else null
            clearSearchQuery()
        }

    var searchQuery = MutableLiveData<String?>(null)
    val usersCount = MutableLiveData<Int>()
    var refreshAdapter = MutableLiveData<Boolean>(false)
    /**
     * Each new query value replaces the previous paged list with a freshly built one.
     */
    val users = searchQuery.switchMap {
        getUsersList(it)
    }

    fun clearSearchQuery() {
        searchQuery.value = null
    }

    private fun getUsersList(searchString: String? = null): LiveData<PagingData<UserDetailModel>> {
        return getUsersPagingData(searchString, userFilter?.user, object : CallbackInt {
            override fun count(count: Int) {
                // postValue is used so the count can be delivered from whatever context the paging
                // load runs in.
                usersCount.postValue(count)
            }
        }).cachedIn(viewModelScope)
    }

    private fun getUsersPagingData(
        searchStr: String?,
        userType: MDMEnumTypes.UserType?,
        count: CallbackInt
    ): LiveData<PagingData<UserDetailModel>> {
         // Placeholders are off, so the adapter receives only loaded users; a new page is fetched
         // when the list comes within 5 items of the loaded end.
         val pager = Pager(
            PagingConfig(
                pageSize = 25,
                prefetchDistance = 5,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                UsersPagingDataSource(searchStr, userType, count)
            })

        return pager.liveData
    }
}

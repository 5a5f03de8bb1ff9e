/*
 * Fetches a device's location history once over the network, sorts it by located time and turns it
 * into UI rows a page at a time, up to eight rows per page. getCompleteLocation fetches the
 * response through MapsUtility and, once its coroutine ends, sorts the locations and loads the
 * first page; each later setListLocationHistory call appends the next page. Page bounds live in
 * shared counters that setPageDetails derives from currentPage, and setListWithRange advances
 * currentPage after each page. Two LiveData flags drive the spinners: progressFirstLoad until the
 * first page is in, and progressVisibleHistory while a later page loads.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.locationhistory

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.LocationFetchResponse
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapsUtil
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapsUtility
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.SortJSON
import com.calvodex.uem.module.mdm.datamodels.actions.GetLocationActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import org.json.JSONArray

class LocationHistoryViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Raw fetch result; only its locations are used, copied into locationsList before sorting.
     */
    private var locationCompleteDetails: GetLocationActionResponseModel? = null
    var progressVisibleHistory = MutableLiveData(false)
    var progressFirstLoad = MutableLiveData(true)
    var deviceId: String? = null
    /**
     * Cleared after a successful fetch, so later getCompleteLocation calls start no new request.
     */
    var requireNwCall = true
    var locationsList: List<Location>? = null
        private set
    private var startItem = 0
    private var lastItem = 0
    private var currentPage = 0
    private var totalItemCount = 0
    private var itemsPerPage = 0
    private var remainingItems = 0
    private var totalPages = 0
    /**
     * Grows page by page; rows are only added on the main thread in setListWithRange.
     */
    val listLocationHistory = arrayListOf<LocHistoryUIModel>()
    /**
     * Date of the last row added, kept across pages so a day that spans a page boundary does not
     * start a new date group.
     */
    private var prevDate = ""


    /**
     * Shows the first-load spinner only while no rows have been loaded.
     */
    fun checkFirstLoad() {
        progressFirstLoad.value = listLocationHistory.isEmpty()
    }
    private fun setSortedLocationsList() {

        locationCompleteDetails?.let {
            locationsList = it.locations
        }

        locationsList?.let {
            // Round-trips through JSON because SortJSON sorts a JSONArray by key; the result is
            // decoded back into Location objects.
            val jsonLocationsArray = JSONArray(Utilities.json.encodeToString(it))
            val sortJSON = SortJSON("located_time")
            val sortedJSON = sortJSON.sort(jsonLocationsArray)
            locationsList = Utilities.json.decodeFromString<List<Location>?>(sortedJSON.toString())
        }
    }

    private fun setPageDetails() {

        totalItemCount = locationsList!!.size
        // A list shorter than eight forms a single page of its own size.
        itemsPerPage = if (totalItemCount < 8) totalItemCount.coerceAtLeast(1) else 8
        // An empty list still gets itemsPerPage 1, so this modulo never divides by zero.
        remainingItems = totalItemCount % itemsPerPage
        // totalPages holds the index of the last page
        totalPages = totalItemCount / itemsPerPage
        // Example: 20 items give remainder 4 and last page index 2 (pages 0 to 2); 16 items give
        // remainder 0, so the last page index drops from 2 to 1.
        if (remainingItems <= 0) totalPages--

        startItem = currentPage * itemsPerPage
        // lastItem is exclusive and may pass the list end on the last page; setListWithRange skips
        // indices past the end.
        lastItem = startItem + itemsPerPage
    }
    fun setListLocationHistory() {
        // Only pages after the first show the inline spinner; the first page uses
        // progressFirstLoad instead.
        if (progressFirstLoad.value == false)
            progressVisibleHistory.postValue(true)
        if (currentPage == totalPages) totalItemCount = remainingItems

        if (currentPage <= totalPages) {
            locationsList?.let {
                setPageDetails()
                CoroutineScope(Dispatchers.IO).launch {

                    setListWithRange(lastItem, startItem)

                }.invokeOnCompletion {
                    // setListWithRange has already advanced currentPage, so 1 here means the first
                    // page just finished.
                    if (currentPage == 1)
                        progressFirstLoad.postValue(false)
                    progressVisibleHistory.postValue(false)
                }
            }
        } else {
            // Past the last page there is nothing to load, so only the spinner is hidden.
            progressVisibleHistory.postValue(false)
        }

    }

    private suspend fun setListWithRange(lastItem: Int, startItem: Int) {

        var i = if (startItem != 0) startItem else 1
        while (i < lastItem) {
            locationsList?.getOrNull(i)?.let { item ->

                val latitude: Double = MapsUtil.getLatitude(item.latitude)
                val longitude: Double = MapsUtil.getLongitude(item.longitude)
                val locatedTime: Long = MapsUtil.getLocatedTime(item.located_time)
                val date: String = MapsUtil.getDate(locatedTime)
                // True when this row falls on a different day from the row before it, so the UI
                // can start a new date group.
                val isDiffDate = prevDate != date
                val address = MapsUtility.getDeviceAddress(
                    getApplication<Application>().applicationContext, latitude, longitude
                )

                val histItem = LocHistoryUIModel(
                    i, address, MapsUtil.getTime(locatedTime), date, isDiffDate
                )

                // listLocationHistory is a plain ArrayList, so additions are switched to the main
                // thread.
                withContext(Dispatchers.Main) { listLocationHistory.add(histItem) }
                prevDate = date
            }
            i++
        }
        // Advancing here makes the next setListLocationHistory call load the following page.
        currentPage += 1
    }

    fun getCompleteLocation(snackBarInstanceView: View) {
        if (requireNwCall)
            CoroutineScope(Dispatchers.IO).launch {
                MapsUtility.getLocation(
                    getApplication<Application>().applicationContext,
                    deviceId.toString(),
                    object : LocationFetchResponse{
                        override fun onFetchSuccessListener(location: GetLocationActionResponseModel) {
                            locationCompleteDetails = location
                            requireNwCall = false
                        }

                        override fun onFetchFailureListener(errorModel: ErrorModel) {
                            progressVisibleHistory.postValue(false)
                            progressFirstLoad.postValue(false)
                        }

                    },
                    snackBarInstanceView
                )
            }.invokeOnCompletion {
                // Runs once the IO coroutine ends, whether the fetch succeeded or not; if no
                // response was stored, locationsList is unchanged and may still be null, in which
                // case no page is built.
                setSortedLocationsList()
                setListLocationHistory()
            }
    }
}

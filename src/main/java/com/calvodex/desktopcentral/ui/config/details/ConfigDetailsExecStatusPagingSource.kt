/*
 * Loads the execution status of one configuration as Paging 3 pages, one row per resource. Each
 * load builds a query map from the page number, search text and filters, then requests the list
 * through ConfigRepository. It then suspends on a CompletableDeferred that the response callbacks
 * complete. If no total is known after the list request, a separate count request is made. The
 * total decides the next page key and is reported through the count callback on the first page,
 * and the rows are mapped to ListItemDetails for display.
 */
package com.calvodex.desktopcentral.ui.config.details

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import com.calvodex.desktopcentral.ui.config.ConfigActionHelper
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.som.SOMFilterHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.ecview.CommonECViewModel
import com.calvodex.uem.module.config.datamodel.details.ConfigDetailExecStatusListModel
import com.calvodex.uem.module.config.filter.ConfigSearchManager
import com.calvodex.uem.module.config.repository.ConfigRepository
import com.calvodex.uem.somcore.helper.SOMDeviceListHelper
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.CompletableDeferred

/**
 * The count callback receives the total row count. A null searchQuery or filters adds nothing to
 * the query.
 */
class ConfigDetailsExecStatusPagingSource(
    private val appContext: Context,
    private val ecViewName: String,
    private val configId: String,
    private val searchQuery: String?,
    private val filters: DeviceFilters?,
    private val count: (Int) -> Unit
) : PagingSource<Int, ListItemDetails>() {
    /**
     * Always returns 0, which load treats as page 1, so every refresh restarts from the first
     * page.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {
        try {
            // A missing key or the refresh key 0 both mean the first page
            val pageNumber = params.key?.takeIf { it != 0 } ?: 1

            val queryMap = HashMap<String, String>().apply {
                put("_PN", pageNumber.toString())
                // The requested page length is fixed at 25, but the next-key arithmetic below uses
                // the itemsPerPage value the server returns.
                put("_PL", "25")

                searchQuery?.let {
                    val map = ConfigSearchManager.getSearchParamsForExecStatusResources(it)
                    putAll(map)
                }

                // Each filter field adds a key only when it is non-null. The domain and branch
                // office keys come from SOMFilterHandler for the DC API version.
                filters?.let {
                    it.domain?.let {
                        put(SOMFilterHandler.getFilterKeyForDomain(APIVersion.DC_API), it)
                    }
                    it.branchOffice?.let {
                        put(SOMFilterHandler.getFilterKeyForBranchOffice(APIVersion.DC_API), it)
                    }
                    it.configDetailExecStatus?.let {
                        put("status", it.apiKey)
                    }
                }
            }

            // Bridges the callback API to this suspend function: first holds the parsed rows on
            // success and second holds the error on failure.
            val deferred = CompletableDeferred<Pair<List<ConfigDetailExecStatusListModel>?, ErrorModel?>>()
            // A negative total means unknown, and in that case the next-key rule falls back to
            // isLastPage.
            var total = -1
            var pageLimit: Int = 0
            var isLastPage = false

            val parser = object : APIResponseParser<CommonECViewModel> {
                override fun onSuccess(response: CommonECViewModel) {
                    val res = ConfigDetailExecStatusListModel.parseECViewToModel(response)
                    total = response.navigation.total
                    pageLimit = response.navigation.itemsPerPage
                    // A page is last when it is empty or shorter than pageLimit. For example, 12
                    // rows with itemsPerPage 25 is last, but 25 rows is not.
                    isLastPage = response.tableModel.tableModelRows.isEmpty() || response.tableModel.tableModelRows.size < pageLimit
                    deferred.complete(Pair(res, null))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    deferred.complete(Pair(null, errorModel))
                }
            }

            //Make the API call
            ConfigRepository.getExecStatusSystemsList(
                ecViewName,
                configId,
                queryMap,
                apiResponseParser = parser
            )

            //Get the count from total
            if (total < 0) {
                // Removes ".ec" from the view name to get the resource type for the count request,
                // so "abc.ec" becomes "abc".
                val resourceTypeForDetailsView = ecViewName.replace(".ec", "")

                val otherParamsForCount: MutableMap<String, String> = hashMapOf(
                    "collectionID" to configId
                )

                val countResponseListener = object : ApiResponseListener {
                    override fun onSuccess(successResponse: SuccessResponse) {
                        // A reply that is not an integer after trimming leaves total at -1.
                        total = successResponse.actualMessage.trim().toIntOrNull() ?: -1
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        // A count failure is only logged, and the page result still follows the
                        // list response.
                        LogMaster.error(this@ConfigDetailsExecStatusPagingSource::class.java.simpleName, "Total count API error:  ${errorModel.serverError.actualError}")
                    }
                }

                //Count api call
                ConfigRepository.getTotalCountForECView(
                    resourceTypeForDetailsView,
                    otherParamsForCount,
                    apiResponseListener = countResponseListener
                )
            }

            //Block further execution till API call is complete
            val result = deferred.await()

            // An error from the list request ends this load before any next key or count is
            // computed.
            result.second?.let {
                // The communication-disabled status is passed on with its error code as the
                // message. Any other error carries the server's own message.
                if (it.httpError?.statusCode == Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED.errorCode.toInt()) {
                    return LoadResult.Error(Exception(Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED.errorCode))
                }
                return LoadResult.Error(Exception(it.serverError?.actualError))
            }

            // With pageLimit 25 and total 60, page 2 gives 50 < 60, so the next key is 3. Page 3
            // gives 75 < 60, which is false, so the key is null and paging stops. With an unknown
            // total, paging continues until a short or empty page.
            val nextKey = if ((total < 0 && !isLastPage) || pageLimit * pageNumber < total) {
                pageNumber + 1
            } else {
                null
            }

            // The count is reported only for the first page and only when positive, so later pages
            // and unknown totals never call it.
            if (pageNumber == 1 && total > 0) {
                count.invoke(total)
            }

            // A null row list yields an empty page. prevKey is null because pages only load
            // forward.
            return LoadResult.Page(
                data = result.first?.let { listOfSystems ->
                    listOfSystems.map {
                        ListItemDetails(
                            primaryText = it.resourceName,
                            secondaryText = it.domainName,
                            statusText = appContext.applicationContext.getLocalString(it.configStatus.displayValue),
                            statusTextColor = with(ConfigActionHelper) { it.configStatus.statusTextColor() },
                            icon = R.drawable.nav_computer_unselected,
                            listItemDetailId = it.resourceId,
                            statusIndicator = SOMDeviceListHelper.getBackgroundImg(it.resourceStatus)
                        )
                    }
                } ?: emptyList(),
                prevKey = null,
                nextKey = nextKey
            )

        } catch (e: Exception) {
            // Any exception thrown while building the query, calling the repository, awaiting or
            // mapping rows becomes a Paging error result instead of propagating.
            return LoadResult.Error(e)
        }
    }
}

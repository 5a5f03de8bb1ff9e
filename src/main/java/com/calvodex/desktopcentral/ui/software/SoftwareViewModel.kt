/*
 * Drives a paged software list for four views: device or global software, prohibited software,
 * licensed software and software metering. Every update method writes a new SoftwareListParams
 * into one state flow. flatMapLatest turns each value into a fresh Pager, and its factory picks a
 * PagingSource by view type. getSoftwareFilterFromFilters turns the current SearchFilter list back
 * into a SoftwareFilter, and updateFilter(deviceId, filter) builds that list from one, so the four
 * query keys must match in both. getFilter separately fetches the option lists for the filter UI
 * through repository callbacks.
 */
package com.calvodex.desktopcentral.ui.software

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn

import com.calvodex.desktopcentral.helper.filter.SoftwareFilter
import com.calvodex.desktopcentral.ui.software.source.LicensedSoftwarePagingSource
import com.calvodex.desktopcentral.ui.software.source.ProhibitedSoftwarePagingSource
import com.calvodex.desktopcentral.ui.software.source.SoftwareMeteringPagingSource
import com.calvodex.desktopcentral.ui.software.source.SoftwarePagingSourceWithDeviceId
import com.calvodex.desktopcentral.ui.software.source.SoftwarePagingSourceWithoutDeviceId
import com.calvodex.uem.framework.filters.FilterRepository
import com.calvodex.uem.framework.filters.model.ServerPropertiesFilterModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.inventory.datamodels.inventoryfilterparams.InventoryFilterParamsLegacyAPIModel
import com.calvodex.uem.module.inventory.helper.OSCompatability
import com.calvodex.uem.module.inventory.helper.SoftwareAccessType
import com.calvodex.uem.module.inventory.helper.SoftwareComplianceStatus
import com.calvodex.uem.module.inventory.helper.SoftwareLicenseType
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SoftwareViewModel(
    private val application: Application, internal val softwareListParams: SoftwareListParams
) : AndroidViewModel(application) {

    /**
     * Holds the current view type, search and filters. MutableStateFlow drops a value equal to the
     * current one, so repeating the same search or filter does not rebuild the pager.
     */
    private val _params = MutableStateFlow(softwareListParams)
    /**
     * getFilter compares its key with this string. A match loads domains from the server
     * properties, and any other key loads the legacy inventory category params.
     */
    private val domainFilter = "domainfilter"
    private val softwareCategory = "softwarecategory"

    val selectedSubView = MutableLiveData<String>()
    /**
     * flatMapLatest cancels the previous Pager flow when params change, and cachedIn keeps the
     * latest paging data in viewModelScope so a new collector does not reload it. For SoftwareList
     * the device id comes from the constructor's softwareListParams, not from the emitted params,
     * so it stays the same for the life of this ViewModel.
     */
    val softwarePagingData: Flow<PagingData<ListItemDetails>> = _params.flatMapLatest { params ->
        Pager(
            config = PagingConfig(pageSize = 20), pagingSourceFactory = {
                when (val viewType = params.viewType) {
                    is SoftwareViewType.SoftwareList -> getSoftwareList(
                        softwareListParams.deviceId, viewType.config, viewType.filters
                    )

                    is SoftwareViewType.ProhibitedSoftware -> getProhibitedSoftware(
                        viewType.config, viewType.filters
                    )

                    is SoftwareViewType.LicensedSoftware -> getManagedLicenses(
                        viewType.config, viewType.filters
                    )

                    is SoftwareViewType.SoftwareMetering -> getSoftwareMetering(
                        viewType.config, viewType.filters
                    )
                }
            }
        ).flow
    }.cachedIn(viewModelScope)

    /**
     * Replaces the whole params with the given view type, including whatever search config and
     * filters that view type carries. The device id is kept only for SoftwareList and is null for
     * the other three views.
     */
    fun updateParams(viewType: SoftwareViewType) {
        _params.value = SoftwareListParams(
            viewType, if (viewType is SoftwareViewType.SoftwareList) {
                viewType.deviceId
            } else {
                null
            }
        )
    }

    fun updateSearch(key: String?, query: String?) {
        // A missing key or query leaves the current search unchanged instead of clearing it.
        if (key == null || query == null) return
        val viewType = _params.value.viewType
        // Only the search config is swapped. The existing filters on the current view type carry
        // over into the new pager.
        val updatedViewType = when (viewType) {
            is SoftwareViewType.SoftwareList -> viewType.copy(config = SearchResult(key, query))

            is SoftwareViewType.ProhibitedSoftware -> viewType.copy(
                config = SearchResult(
                    key, query
                )
            )

            is SoftwareViewType.LicensedSoftware -> viewType.copy(
                config = SearchResult(
                    key, query
                )
            )

            is SoftwareViewType.SoftwareMetering -> viewType.copy(config = SearchResult(key, query))
        }
        _params.value = _params.value.copy(viewType = updatedViewType)
    }

    /**
     * Replaces the filter list on whichever view type is active and keeps its search config.
     */
    fun updateFilter(filters: List<SearchFilter>) {
        val viewType = _params.value.viewType

        val updatedViewType = when (viewType) {
            is SoftwareViewType.SoftwareList -> viewType.copy(filters = filters)
            is SoftwareViewType.ProhibitedSoftware -> viewType.copy(filters = filters)
            is SoftwareViewType.LicensedSoftware -> viewType.copy(filters = filters)
            is SoftwareViewType.SoftwareMetering -> viewType.copy(filters = filters)
        }

        _params.value = _params.value.copy(viewType = updatedViewType)
    }

    /**
     * Each non-null field of the SoftwareFilter adds one SearchFilter with an empty title and an
     * empty first element, and the enum id goes in the second element. For example, if only
     * accessType is set, the list has a single "accesstypefilter" entry, and if every field is
     * null, the list is empty.
     */
    fun updateFilter(deviceId: String?, filter: SoftwareFilter) {

        val filters = mutableListOf<SearchFilter>()

        // Software Type
        filter.softwareType?.let { type ->
            filters.add(
                SearchFilter(
                    queryParamKey = "licensetypefilter",
                    filterTitle = "",
                    selectedOption = Pair("", type.id)
                )
            )
        }

        // Access Type
        filter.accessType?.let { type ->
            filters.add(
                SearchFilter(
                    queryParamKey = "accesstypefilter", filterTitle = "", selectedOption = Pair("", type.id)
                )
            )
        }

        // Compliance Status
        filter.complianceStatus?.let { status ->
            filters.add(
                SearchFilter(
                    queryParamKey = "compliancestatusfilter",
                    filterTitle = "",
                    selectedOption = Pair("", status.id)
                )
            )
        }

        // OS Compatibility
        filter.osCompatibility?.let { compat ->
            filters.add(
                SearchFilter(
                    queryParamKey = "oscompatibilityfilter",
                    filterTitle = "",
                    selectedOption = Pair("", compat.id)
                )
            )
        }

        // Always switches to a SoftwareList view and clears the search (config = null), whatever
        // view was active before.
        _params.update {
            _params.value.copy(
                viewType = SoftwareViewType.SoftwareList(
                    deviceId = deviceId, config = null, filters = filters
                )
            )
        }

    }

    /**
     * Reverses updateFilter by reading the keys of the current filters. Unknown keys are ignored,
     * and if a key appears twice the later entry wins. An id that matches no enum entry leaves
     * that field null.
     */
    fun getSoftwareFilterFromFilters(): SoftwareFilter {

        var softwareType: SoftwareLicenseType? = null
        var accessType: SoftwareAccessType? = null
        var complianceStatus: SoftwareComplianceStatus? = null
        var osCompatibility: OSCompatability? = null

        (_params.value.viewType.filters ?: emptyList()).forEach { filter ->
            when (filter.queryParamKey) {
                "licensetypefilter" -> softwareType =
                    SoftwareLicenseType.getLicenseType(filter.selectedOption?.second ?: "")

                "accesstypefilter" -> accessType =
                    SoftwareAccessType.entries.firstOrNull { it.id == filter.selectedOption?.second }

                "compliancestatusfilter" -> complianceStatus =
                    SoftwareComplianceStatus.entries.firstOrNull { it.id == filter.selectedOption?.second }

                "oscompatibilityfilter" -> osCompatibility =
                    OSCompatability.entries.firstOrNull { it.id == filter.selectedOption?.second }
            }
        }

        return SoftwareFilter(
            softwareType = softwareType,
            accessType = accessType,
            complianceStatus = complianceStatus,
            osCompatibility = osCompatibility
        )
    }


    /**
     * onResult is called from inside the repository's parser callbacks, not when this method
     * returns. Each option string is paired with itself, so the label and the value are the same.
     */
    fun getFilter(key: String, onResult: (Result<List<Pair<String, String>>>) -> Unit) {
        if (key == domainFilter) {
            viewModelScope.launch {
                FilterRepository.getServerProperties(
                    apiResponseParser = object : APIResponseParser<ServerPropertiesFilterModel> {
                        override fun onSuccess(response: ServerPropertiesFilterModel) {
                            onResult(
                                Result.success(
                                    response.message_response?.serverProperties?.domains?.map {
                                        it to it
                                    } ?: emptyList()
                                )
                            )
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            // Both branches wrap the server error message in a plain Exception, so
                            // callers get only the message text.
                            onResult(Result.failure(Exception(errorModel.serverError.message)))
                        }

                    })
            }
        } else {
            viewModelScope.launch {
                InventoryRepository.getInvFilterParamsLegacyApi(
                    apiResponseParser = object : APIResponseParser<InventoryFilterParamsLegacyAPIModel> {
                        override fun onSuccess(response: InventoryFilterParamsLegacyAPIModel) {
                            // Unlike the domain branch, this path has no null fallback and maps
                            // the category params directly.
                            onResult(Result.success(response.message_response.filterparams.category_filter_params.params.map {
                                it to it
                            }))
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            onResult(Result.failure(Exception(errorModel.serverError.message)))
                        }

                    })
            }
        }
    }

    fun getSoftwareList(
        deviceId: String? = null,
        searchResult: SearchResult?,
        filters: List<SearchFilter>?
    ): PagingSource<Int, ListItemDetails> {
        // A non-null device id selects the per-device source, and null selects the source without
        // a device id. Null filters become an empty list in every factory method here.
        return if (deviceId != null) {
            SoftwarePagingSourceWithDeviceId(deviceId, searchResult, filters ?: emptyList())

        } else {
            SoftwarePagingSourceWithoutDeviceId(searchResult, filters ?: emptyList())
        }
    }

    fun getProhibitedSoftware(
        searchResult: SearchResult?, filters: List<SearchFilter>?
    ): PagingSource<Int, ListItemDetails> {
        return ProhibitedSoftwarePagingSource(searchResult, filters ?: emptyList())
    }

    fun getManagedLicenses(
        searchResult: SearchResult?, filters: List<SearchFilter>?
    ): PagingSource<Int, ListItemDetails> {
        // Only the licensed source gets the application context, taken from the Application held
        // by this ViewModel.
        return LicensedSoftwarePagingSource(
            application.applicationContext, searchResult, filters ?: emptyList()
        )

    }

    fun getSoftwareMetering(
        searchResult: SearchResult?, filters: List<SearchFilter>?
    ): PagingSource<Int, ListItemDetails> {
        return SoftwareMeteringPagingSource(searchResult, filters ?: emptyList())

    }


}

package com.calvodex.uem.mdmcore.inventory.actions.clearappdata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.mdmcore.inventory.actions.clearappdata.paging.ClearAppDataAppsPagingSource
import com.calvodex.uem.mdmcore.inventory.actions.clearappdata.paging.ClearAppDataSourceType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Holds the paged app list and the multi-select state for clearing app data.
 *
 * Uses a nested [flatMapLatest] cascade:
 * 1. [sourceTypeFlow] — DEVICE or GROUP
 * 2. [sourceIdFlow] — the target device or group ID
 * 3. [platformFlow] — iOS or Android
 * 4. [searchQuery] — the current search text
 *
 * A change to any of these tears down the current Pager and creates a new one.
 */
class ClearAppDataAppsViewModel : ViewModel() {

    companion object {
        private const val TAG = "ClearAppDataAppsViewModel"
        /**
         * Initial and later loads use the same size, so the first load fetches 20 items rather
         * than Paging's default of three pages.
         */
        private const val PAGE_SIZE = 20
        const val PLATFORM_IOS = "1"
        const val PLATFORM_ANDROID = "2"
    }

    // ── Flows ──

    /** DEVICE or GROUP. Triggers fetch in response to source type change. */
    private val sourceTypeFlow = MutableStateFlow<ClearAppDataSourceType?>(null)

    /** The actual device ID or group ID. Changes trigger a fresh API call. */
    internal val sourceIdFlow = MutableStateFlow("")

    /** iOS ("1") or Android ("2"). */
    internal val platformFlow = MutableStateFlow("")

    /** Search query passed to the paging source (null = no active search). */
    internal val searchQuery = MutableStateFlow<String?>(null)

    /**
     * Paging data flow — nested flatMapLatest so that changing the source type,
     * ID, platform or search query tears down the old Pager and starts fresh.
     * Emits empty paging data while the source type, ID or platform is unset.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingDataFlow: Flow<PagingData<AppSelectionModel>> = sourceTypeFlow
        .flatMapLatest { type ->
            if (type == null) {
                flowOf(PagingData.empty())
            } else {
                // Nest: select on sourceId changes too
                sourceIdFlow.flatMapLatest { sourceId ->
                    if (sourceId.isEmpty()) {
                        flowOf(PagingData.empty())
                    } else {
                        // Nest: platform changes re-create the pager
                        platformFlow.flatMapLatest { platform ->
                            if (platform.isEmpty()) {
                                flowOf(PagingData.empty())
                            } else {
                                // Inner: search changes re-create pager too
                                searchQuery.flatMapLatest { query ->
                                    LogMaster.debug(TAG, "Create source type=$type id=$sourceId platform=$platform query=$query")
                                    // A new Pager is built for each combination of type, id,
                                    // platform and query. The factory closes over these values, so
                                    // a refresh reloads with the same filter.
                                    Pager(
                                        config = PagingConfig(
                                            pageSize = PAGE_SIZE,
                                            enablePlaceholders = false,
                                            initialLoadSize = PAGE_SIZE
                                        ),
                                        pagingSourceFactory = {
                                            ClearAppDataAppsPagingSource(type, sourceId, platform, query)
                                        }
                                    ).flow
                                }
                            }
                        }
                    }
                }
            }
        }
        .cachedIn(viewModelScope)

    // ── Target ids ──

    private var _deviceIds: List<String> = emptyList()
    val deviceIds: List<String> get() = _deviceIds

    private var _groupIds: List<String> = emptyList()
    val groupIds: List<String> get() = _groupIds

    // ── Multi-select state ──

    /** App IDs currently selected. Cleared on [clearAllSelections]. */
    private val _selectedAppIds = mutableSetOf<String>()

    /**
     * Initializes the ViewModel with the target context.
     *
     * Sets the source type from whichever id list is non-empty (DEVICE takes
     * precedence if both are provided) — actual source id is the first device/group
     * so the Pager cascade can start.
     *
     * @param platform "1" for iOS, "2" for Android
     * @param groupIds Group IDs (fallback target if deviceIds empty)
     * @param deviceIds Device IDs (preferred target)
     */
    fun initialize(platform: String, groupIds: List<String> = emptyList(), deviceIds: List<String> = emptyList()) {
        // Platform is set before the source type and id. Each nested level is a StateFlow, so when
        // an outer level changes, the inner levels start from their latest values. Each assignment
        // below can still briefly emit empty paging data before the Pager appears.
        platformFlow.value = platform
        _groupIds = groupIds
        _deviceIds = deviceIds
        if (deviceIds.isNotEmpty()) {
            sourceTypeFlow.value = ClearAppDataSourceType.DEVICE
            // Only the first id drives the paged list. The full lists are kept in deviceIds and
            // groupIds.
            sourceIdFlow.value = deviceIds.first()
        } else if (groupIds.isNotEmpty()) {
            sourceTypeFlow.value = ClearAppDataSourceType.GROUP
            sourceIdFlow.value = groupIds.first()
        } else {
            // The source type and id keep their previous values, which are null and empty on a
            // first call, so the list stays empty.
            LogMaster.error(TAG, "No target ids provided")
        }
    }

    /**
     * Updates the search query. Re-creates the Pager with the new query so the
     * filter is applied. Empty/blank query is normalized to null.
     */
    fun setSearchQuery(query: String?) {
        // StateFlow ignores a value equal to the current one. Mapping "" and "  " both to null
        // therefore means a repeated blank search does not rebuild the Pager.
        searchQuery.value = if (query.isNullOrBlank()) null else query
    }

    fun clearSearch() {
        searchQuery.value = null
    }

    // ── Multi-select API ──

    /**
     * Toggles the selection state of an app. Adds if absent, removes if present.
     */
    fun toggleSelection(appId: String) {
        // Selection is a plain set, not a flow. Changes emit nothing, so callers must read
        // isSelected or getSelectedCount again. It is also independent of the Pager, so selections
        // survive search and source changes.
        if (_selectedAppIds.contains(appId)) {
            _selectedAppIds.remove(appId)
        } else {
            _selectedAppIds.add(appId)
        }
    }

    /** Whether the given app ID is currently selected. */
    fun isSelected(appId: String): Boolean = _selectedAppIds.contains(appId)

    /** Number of currently selected apps. */
    fun getSelectedCount(): Int = _selectedAppIds.size

    /** Snapshot of all currently selected app IDs. */
    fun getSelectedAppIds(): List<String> = _selectedAppIds.toList()

    /** Clears every selection. */
    fun clearAllSelections() {
        _selectedAppIds.clear()
    }

    /**
     * Bulk-adds the given app IDs to the selection set.
     */
    fun addSelections(appIds: List<String>) {
        // The set drops ids that are already selected.
        _selectedAppIds.addAll(appIds)
    }
}

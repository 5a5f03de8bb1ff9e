/*
 * Builds the dashboard screen's data by wrapping several callback-based repository requests as
 * suspending calls and merging their results into one `DashboardCombinedData`. Each private
 * `get…Async` helper starts its request in `viewModelScope` and suspends until that request's
 * callback resumes it with a (result, error) pair. `fetchAllDashboardDataBasedOnPermissions`
 * awaits the SOM summary first, then the patch, reboot, inventory and MDM summaries when the user
 * has read permission for each module, and posts the merged result to `dashboardCombinedData`.
 * `refreshDB()` is independent of that flow and reports only whether the database update request
 * succeeded.
 */
package com.calvodex.desktopcentral.ui.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.desktopcentral.ui.dashboard.model.DashboardModelHelper
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.datamodels.commondata.summary.dashboard.DashboardDataModel
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.InventorySummaryLegacyAPIModel
import com.calvodex.uem.framework.som.datamodel.dashboard.SOMSummaryLegacyModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.module.mdm.datamodels.summary.MobDevicePlatformSummaryModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.module.pmp.datamodel.dcapi.rebootpendingsystems.RebootPendingSystemsDCAPIModel
import com.calvodex.uem.module.pmp.repository.PMPRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds null until the first fetch completes. After that it holds either combined data with a
     * null error, or null data with the SOM error when nothing else could be loaded.
     */
    val dashboardCombinedData =
        MutableLiveData<Pair<DashboardCombinedData?, ErrorModel?>?>(null)

    /**
     * Set to (true, null) when the update request succeeds and to (false, error) when it fails. It
     * stays null until the first callback arrives.
     */
    val refreshDB =
        MutableLiveData<Pair<Boolean, ErrorModel?>?>(null)

    var rebootPendingDetails: Int? = null

    /**
     * `postValue` is used because the repository callback may run off the main thread. LiveData
     * then delivers the value to observers on the main thread.
     */
    fun refreshDB() {
        viewModelScope.launch {
            PMPRepository.updateDBLegacyAPI(apiResponse = object : ApiResponseListener {
                override fun onSuccess(successResponse: SuccessResponse) {
                    refreshDB.postValue(Pair(true, null))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    refreshDB.postValue(Pair(false, errorModel))
                }
            })
        }
    }

    /**
     * The request runs in its own child of `viewModelScope` rather than in the caller's job, so
     * cancelling the awaiting coroutine cancels only this continuation, not the request. The
     * `isActive` checks stop a cancelled or already-resumed continuation from being resumed again,
     * which would throw.
     */
    private suspend fun getSomSummaryAsync() =
        suspendCancellableCoroutine<Pair<SOMSummaryLegacyModel?, ErrorModel?>> { cont ->
            viewModelScope.launch {
                SOMRepository.getSOMSummary(
                    apiResponseParser = object : APIResponseParser<SOMSummaryLegacyModel> {
                        override fun onFailure(errorModel: ErrorModel) {
                            if (cont.isActive) {
                                cont.resume(Pair(null, errorModel))
                            }
                        }

                        override fun onSuccess(response: SOMSummaryLegacyModel) {
                            if (cont.isActive) {
                                cont.resume(Pair(response, null))
                            }
                        }
                    },
                    filter = ""
                )
            }
        }

    /**
     * Same suspend-and-resume pattern as the SOM helper: exactly one of the pair's two values is
     * non-null, depending on which callback fired.
     */
    private suspend fun getPatchDashboardAsync() =
        suspendCancellableCoroutine<Pair<DashboardDataModel?, ErrorModel?>> { cont ->
            viewModelScope.launch {
                PMPRepository.getDashboardSummary(apiResponseParser = object : APIResponseParser<DashboardDataModel> {
                    override fun onFailure(errorModel: ErrorModel) {
                        if (cont.isActive) {
                            cont.resume(Pair(null, errorModel))
                        }
                    }

                    override fun onSuccess(response: DashboardDataModel) {
                        if (cont.isActive) {
                            cont.resume(Pair(response, null))
                        }
                    }
                })
            }
        }

    /**
     * Resumes with the whole inventory model on success. The caller later reads only its
     * computer-by-OS summary for the OS merge, but also passes the full model on to the combined
     * data.
     */
    private suspend fun getInventorySummaryAsync() =
        suspendCancellableCoroutine<Pair<InventorySummaryLegacyAPIModel?, ErrorModel?>> { cont ->
            viewModelScope.launch {
                InventoryRepository.getInventorySummary(apiResponseParser = object :
                    APIResponseParser<InventorySummaryLegacyAPIModel> {
                    override fun onSuccess(response: InventorySummaryLegacyAPIModel) {
                        if (cont.isActive) {
                            cont.resume(Pair(response, null))
                        }
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        if (cont.isActive) {
                            cont.resume(Pair(null, errorModel))
                        }
                    }
                })
            }
        }

    /**
     * On success the MDM platform summary is passed, nullable, into the OS summary merge along
     * with the inventory OS data.
     */
    private suspend fun getMdmSummaryAsync() =
        suspendCancellableCoroutine<Pair<MobDevicePlatformSummaryModel?, ErrorModel?>> { cont ->
            viewModelScope.launch {
                MDMRepository.getDevicePlatformSummary(apiResponseParser = object :
                    APIResponseParser<MobDevicePlatformSummaryModel> {
                    override fun onSuccess(response: MobDevicePlatformSummaryModel) {
                        if (cont.isActive) {
                            cont.resume(Pair(response, null))
                        }
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        if (cont.isActive) {
                            cont.resume(Pair(null, errorModel))
                        }
                    }
                })
            }
        }

    /**
     * Only the reboot-pending record count is kept from the response, not the records themselves.
     */
    private suspend fun getRebootPendingAsync() =
        suspendCancellableCoroutine<Pair<Int?, ErrorModel?>> { cont ->
            viewModelScope.launch {
                val headers = hashMapOf("Accept" to "*/*")
                PMPRepository.getRebootPendingSystems(
                    headers = headers,
                    apiResponseParser = object : APIResponseParser<RebootPendingSystemsDCAPIModel> {

                        override fun onSuccess(response: RebootPendingSystemsDCAPIModel) {
                            if (cont.isActive) {
                                cont.resume(Pair(response.totalRecords, null))
                            }
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            if (cont.isActive) {
                                cont.resume(Pair(null, errorModel))
                            }
                        }
                    }
                )
            }
        }

    /**
     * Results from modules the user cannot read stay null. Only the SOM error is kept; errors from
     * the patch, reboot, inventory and MDM requests are dropped, and each of those values is
     * simply null on failure.
     */
    fun fetchAllDashboardDataBasedOnPermissions() {
        viewModelScope.launch {

            //somSummaryData
            val somDeferred = async { getSomSummaryAsync() }
            // Awaiting right away means no other request starts until the SOM summary has
            // returned.
            val (som, somError) = somDeferred.await()

            // Patch + Reboot data
            var patchDashboard: DashboardDataModel? = null
            var rebootPendingTotalRecords: Int? = null
            if (UserPermission.checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.PATCH_MGMT)) {
                val patchDeferred = async { getPatchDashboardAsync() }
                // Both requests are started before either is awaited, so they run at the same
                // time. The inventory and MDM requests below are each awaited as soon as they are
                // started, so those two run one after the other.
                val rebootPendingDeferred = async { getRebootPendingAsync() }

                patchDashboard = patchDeferred.await().first
                // Taking `.first` keeps only the count. A failure here leaves it null without
                // affecting the rest of the dashboard.
                rebootPendingTotalRecords = rebootPendingDeferred.await().first
            }

            //inventory summary data
            var inventorySummary: InventorySummaryLegacyAPIModel? = null
            if (UserPermission.checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.INVENTORY)) {
                val inventoryDeferred = async { getInventorySummaryAsync() }
                inventorySummary = inventoryDeferred.await().first
            }

            //MDM data
            var mdmSummary: MobDevicePlatformSummaryModel? = null
            if (UserPermission.checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.MDM_INVENTORY)) {
                val mdmDeferred = async { getMdmSummaryAsync() }
                mdmSummary = mdmDeferred.await().first
            }

            // Either input may be null, for example when the inventory or MDM permission is
            // missing or that request failed.
            val osSummaryMap = DashboardModelHelper.combineOSSummaryData(
                getApplication<Application>().applicationContext,
                inventorySummary?.message_response?.allsummary?.computer_by_os,
                mdmSummary
            )

            // The error branch is chosen only when the SOM request failed, there is no patch or
            // inventory data, and the OS map is non-null and empty. For example: SOM fails, the
            // user has no patch or inventory permission, and the map is empty, giving (null,
            // somError). If the map is null, `null == true` is false, so a data pair is posted
            // even when every field is null. MDM data and the reboot count are not part of this
            // test.
            val result =
                if (somError != null && patchDashboard == null && inventorySummary == null
                    && (osSummaryMap?.isEmpty() == true)
                ) Pair(null, somError)
                else Pair(
                    DashboardCombinedData(
                        som,
                        patchDashboard,
                        inventorySummary,
                        osSummaryMap,
                        rebootPendingTotalRecords
                    ), null
                )

            // If several values are posted before the main thread handles them, observers receive
            // only the latest one.
            dashboardCombinedData.postValue(result)

        }
    }

}

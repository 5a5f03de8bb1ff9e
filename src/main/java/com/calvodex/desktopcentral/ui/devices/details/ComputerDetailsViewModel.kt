/*
 * Loads the details of one computer for a device screen: an inventory overview, remote-tool
 * details, BitLocker security data and a BitLocker recovery key for a chosen drive. Every result
 * is posted to LiveData fields for observers to read. Each fetch launches in viewModelScope and
 * hands the repository a parser object whose success and failure callbacks post the outcome and
 * reset the matching progress flag. Security data runs two requests at once, turning their
 * callback parsers into suspend results, then posts them together as one Triple. Drive
 * radio-button state lives in the isSelected flags of the driveDataModel list, so
 * setDriveDataModel must supply that list before the selection helpers find anything.
 */
package com.calvodex.desktopcentral.ui.devices.details

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.devices.details.helper.DriveDataModel
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.inventory.datamodels.bitlocker.InvBitLockerDetailsDCAPIModel
import com.calvodex.uem.module.inventory.datamodels.bitlocker.InvBitLockerPrerequisiteDCAPIModel
import com.calvodex.uem.module.inventory.datamodels.bitlocker.InvBitLockerRecoveryKeyDCAPIModel
import com.calvodex.uem.module.inventory.datamodels.inventorysummary.InvComputerSummaryDCAPIModel
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import com.calvodex.uem.module.rap.datamodels.computer.RapComputerDetailsModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ComputerDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Stays null until updateDevicePlatformType sets it.
     */
    var selectedDeviceOSPlatformType: OSPlatformType? = null

    /**
     * Both getOverviewData and getSecurityData set and clear this same flag.
     */
    val progress = MutableLiveData(false)
    /**
     * Used only by the recovery-key request, so it can be shown apart from the main progress
     * indicator.
     */
    val secondaryViewProgress = MutableLiveData(false)
    val deviceDetails = MutableLiveData<CommonDeviceDetails?>(null)
    /**
     * Holds a response and a null error on success, or a null response and the error on failure;
     * it starts as null before any request.
     */
    val inventoryDetails = MutableLiveData<Pair<InvComputerSummaryDCAPIModel?, ErrorModel?>>(null)
    val remoteControlDetails = MutableLiveData<RapComputerDetailsModel?>(null)
    /**
     * Holds, in order, the BitLocker details, whether the prerequisite call succeeded, and the
     * error from the details call.
     */
    val bitlockerDetailsData = MutableLiveData<Triple<InvBitLockerDetailsDCAPIModel?,Boolean,ErrorModel?>>(null)
    /**
     * The list can only be replaced through setDriveDataModel, but its elements stay mutable and
     * carry the radio selection.
     */
    var driveDataModel: List<DriveDataModel> = ArrayList()
        private set
    /**
     * Holds the key and a null error on success; invalid input or a failure gives an empty string
     * paired with an ErrorModel.
     */
    val recoveryKeyForCurrentDrive = MutableLiveData<Pair<String?, ErrorModel?>>(null)
    /**
     * Defaults to ALL_COMPUTERS until a caller assigns another list type.
     */
    var selectedDeviceListType: DevicesListType = DevicesListType.ALL_COMPUTERS
    val fragmentShownTAG = MutableLiveData<Int?>(null)

    fun updateDevicePlatformType(platformID: String) {
        // Maps the raw platform ID string to an OSPlatformType through the enum's own lookup.
        selectedDeviceOSPlatformType = OSPlatformType.setOSPlatformTypeByID(platformID)
    }

    /**
     * Get Overview details
     **/
    fun getOverviewData(resourceId: String) {
        // The flag is set before the launch, so observers see loading at once; postValue lets this
        // run from any thread.
        progress.postValue(true)
        // The application context is passed to the parser instead of an Activity context.
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            // Both callbacks clear progress, so the indicator stops whether the request succeeds
            // or fails.
            val apiParser = object : CoreAPIResponseParser<InvComputerSummaryDCAPIModel>(context) {
                override fun onNewSuccessResponse(response: InvComputerSummaryDCAPIModel) {
                    inventoryDetails.postValue(Pair(response, null))
                    progress.postValue(false)
                }

                override fun onNewFailureResponse(errorModel: ErrorModel) {
                    inventoryDetails.postValue(Pair(null, errorModel))
                    progress.postValue(false)
                }
            }

            // The repository returns no value here; the outcome arrives only through the parser
            // callbacks above.
            InventoryRepository.getInvComputerSummary(
                resourceId = resourceId,
                apiResponseParser = apiParser
            )
        }
    }

    /**
     * Get Tools details
     **/
    fun getToolsDetails(resourceId: String) {
        val context = getApplication<Application>().applicationContext
        // This request uses no progress flag.
        viewModelScope.launch {
            val apiParser = object : CoreAPIResponseParser<RapComputerDetailsModel>(context) {
                override fun onNewSuccessResponse(response: RapComputerDetailsModel) {
                    LogMaster.info(
                        "getToolsDetails", "Successfully fetched Tools computer details"
                    )
                    remoteControlDetails.postValue(response)
                }

                // A failure is only logged, so remoteControlDetails keeps whatever value it held
                // before.
                override fun onNewFailureResponse(errorModel: ErrorModel) {
                    val httpError = errorModel.httpError
                    val errorCode = errorModel.serverError.errorCode
                    val apiErrorDescription = errorModel.serverError.apiErrorDescription
                    LogMaster.error(
                        "getToolsDetails",
                        "Failed to fetch Tools computer details: $httpError - $errorCode - $apiErrorDescription"
                    )
                }
            }

            RAPRepository.getComputerDetails(
                resourceId = resourceId,
                parser = apiParser
            )
        }
    }

    /**
     * Get bitlocker recovery key for the drive
     **/
    fun getBitlockerRecoveryKeyDetails(resourceId: String?, driveName: String?) {
        // If either argument is null or empty, no request is sent and secondaryViewProgress is
        // left untouched; observers get an empty key with a default ErrorModel.
        if (resourceId.isNullOrEmpty() || driveName.isNullOrEmpty()){
            recoveryKeyForCurrentDrive.postValue(Pair("", ErrorModel()))
            return
        }
        secondaryViewProgress.postValue(true)
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            val apiParser =
                object : CoreAPIResponseParser<InvBitLockerRecoveryKeyDCAPIModel>(context) {
                    override fun onNewSuccessResponse(response: InvBitLockerRecoveryKeyDCAPIModel) {
                        LogMaster.info("getBitlockerRecoveryKeyDetails", "Bitlocker recovery key success")
                        // The key is typed String?, so a success can still post a null key with a
                        // null error.
                        recoveryKeyForCurrentDrive.postValue(response.recoveryKey to null)
                        secondaryViewProgress.postValue(false)
                    }

                    override fun onNewFailureResponse(errorModel: ErrorModel) {
                        LogMaster.error("getBitlockerRecoveryKeyDetails", "Bitlocker recovery key failure: ${errorModel.httpError.statusCode} - ${errorModel.serverError.errorCode} - ${errorModel.serverError.apiErrorDescription}")
                        // On failure the key side is an empty string, so observers tell the two
                        // cases apart by whether the error is non-null.
                        recoveryKeyForCurrentDrive.postValue("" to errorModel)
                        secondaryViewProgress.postValue(false)
                    }
                }

            InventoryRepository.getInvBitLockerRecoveryKey(
                resourceId = resourceId,
                params = hashMapOf("driveName" to driveName),
                apiResponseParser = apiParser)
        }
    }

    /**
     * Get Security Info
     **/
    fun getSecurityData(resourceId: String, resourcePlatform: OSPlatformType) {
        progress.postValue(true)
        val context = getApplication<Application>().applicationContext
        // Only Windows resources start a request; any other platform gets an empty result with a
        // default ErrorModel, and progress is reset.
        if (resourcePlatform == OSPlatformType.WINDOWS) {
            viewModelScope.launch {
                // Both async children start at once, so the combined wait is the longer of the two
                // calls, not their sum.
                val bitlockerDataAsyncTask = async { getBitlockerDataAsync(context, resourceId) }
                val canUserAccessBitlockerAsyncTask =
                    async { canUserAccessBitlockerAsync(context, resourceId) }

                val (bitLockerDetails, bitLockerError) = bitlockerDataAsyncTask.await()
                // Availability is true only when the prerequisite call succeeded; its ErrorModel
                // is discarded.
                val (isBitlockerAvailable, _) = canUserAccessBitlockerAsyncTask.await()

                // For example, if the details call succeeds and the prerequisite call fails, this
                // posts Triple(details, false, null).
                bitlockerDetailsData.postValue(Triple(bitLockerDetails,isBitlockerAvailable,bitLockerError))
                progress.postValue(false)
            }
        } else {
            // Non-Windows platforms get no details, no BitLocker access and a default ErrorModel,
            // with progress cleared at once.
            bitlockerDetailsData.postValue(Triple(null, false, ErrorModel()))
            progress.postValue(false)
        }
    }

    /**
     * Get Bitlocker data
     **/
    private suspend fun getBitlockerDataAsync(
        context: Context,
        resourceId: String
    ): Pair<InvBitLockerDetailsDCAPIModel?, ErrorModel?> {
        // Suspends the caller until a parser callback resumes the continuation with a result pair.
        // The request runs in a coroutine launched separately in viewModelScope.
        return suspendCancellableCoroutine { continuation ->
            viewModelScope.launch {
                val apiParser =
                    object : CoreAPIResponseParser<InvBitLockerDetailsDCAPIModel>(context) {
                        override fun onNewSuccessResponse(response: InvBitLockerDetailsDCAPIModel) {
                            LogMaster.info("getBitlockerData", "Bitlocker success")
                            // The isActive check stops a resume after cancellation or after the
                            // continuation has already been resumed once.
                            if (continuation.isActive)
                                continuation.resume(response to null)
                        }

                        override fun onNewFailureResponse(errorModel: ErrorModel) {
                            val httpError = errorModel.httpError
                            val errorCode = errorModel.serverError.errorCode
                            val apiErrorDescription = errorModel.serverError.apiErrorDescription
                            LogMaster.error("getBitlockerData", "Bitlocker failure: $httpError - $errorCode - $apiErrorDescription")
                            if (continuation.isActive)
                                continuation.resume(null to errorModel)
                        }
                    }

                // Its result reaches the suspended caller only through the callbacks above.
                InventoryRepository.getInvBitLockerDetails(resourceId = resourceId, apiResponseParser = apiParser)
            }
        }
    }

    /**
     * Get Should the user see bitlocker info?
     **/
    private suspend fun canUserAccessBitlockerAsync(
        context: Context,
        resourceId: String
    ): Pair<Boolean, ErrorModel?> {
        // Follows the same suspend-and-resume pattern as getBitlockerDataAsync, but with the plain
        // APIResponseParser interface.
        return suspendCancellableCoroutine { continuation ->
            viewModelScope.launch {
                val apiParser =
                    object : APIResponseParser<InvBitLockerPrerequisiteDCAPIModel> {
                        override fun onSuccess(response: InvBitLockerPrerequisiteDCAPIModel) {
                            LogMaster.info("canUserAccessBitlocker", "Bitlocker prerequisite success")
                            if (continuation.isActive)
                                // Access depends only on the call succeeding; the prerequisite
                                // response content is never read.
                                continuation.resume(true to null)
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            val httpError = errorModel.httpError
                            val errorCode = errorModel.serverError.errorCode
                            val apiErrorDescription = errorModel.serverError.apiErrorDescription
                            LogMaster.error("canUserAccessBitlocker", "Bitlocker prerequisite failure: $httpError - $errorCode - $apiErrorDescription")
                            if (continuation.isActive)
                                // A failure both denies access and returns the error, though
                                // getSecurityData ignores that error.
                                continuation.resume(false to errorModel)
                        }
                    }

                InventoryRepository.getBitLockerPrerequisite(resourceId = resourceId, apiResponseParser = apiParser)
            }
        }
    }

    fun setDriveDataModel(drives: List<DriveDataModel>) {
        // Only the list reference is replaced; any isSelected flags already set on the new
        // elements are kept as they are.
        driveDataModel = drives
    }

    fun setCheckedRadioButton(driveName: String?) {
        // If the named drive is already selected, nothing changes. Otherwise the current selection
        // is cleared and the first case-insensitive match is marked. For example, with C:
        // selected, a call with "d:" clears C: and selects D:. A name that matches no drive leaves
        // no drive selected.
        if (!isRadioCheckedFor(driveName)) {
            clearChecked()
            driveDataModel.firstOrNull { it.driveName.equals(driveName, ignoreCase = true) }
                ?.isSelected = true
        }
    }

    private fun clearChecked() {
        // Clears only the first selected drive, which is enough because setCheckedRadioButton
        // keeps at most one drive selected.
        driveDataModel.firstOrNull { it.isSelected == true }?.let { it.isSelected = false }
    }

    private fun isRadioCheckedFor(driveName: String?): Boolean {
        // Returns false when no drive matches or when the match's isSelected is null.
        return driveDataModel.firstOrNull { it.driveName.equals(driveName, ignoreCase = true) }?.isSelected
            ?: false
    }
}

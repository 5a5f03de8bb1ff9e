/*
 * Loads enrollment templates through MDMRepository and keeps them as observable state for the
 * enrollment screens. getTemplatesList fetches the summary list on the IO dispatcher, publishes
 * entries holding only ID and name, then asks getEnrollmentTemplateByID for the first entry's full
 * details. When setFirstTemplateOnUI is true, that detail response becomes uiState, replaces list
 * entry 0 and drives the QR-page loader on and off. Loader flags are raised before each request
 * and cleared in the repository callbacks, while reset returns the indices, list and uiState to
 * their starting values.
 */
package com.calvodex.uem.mdmcore.enrollment

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateListModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class EnrollmentViewModel(application: Application) : AndroidViewModel(application) {

    val className = "EnrollmentViewModel"

    /**
     * Starts as a default model and is replaced whole by the detail fetch, updateTemplateState and
     * reset; observers only get the read-only uiState.
     */
    private val _uiState = MutableStateFlow(EnrollmentTemplateDetailsModel())
    val uiState: StateFlow<EnrollmentTemplateDetailsModel> = _uiState.asStateFlow()

    /**
     * reset puts both this and confirmedTemplateIndex back to 0.
     */
    var clickedTemplateIndex: MutableLiveData<Int> = MutableLiveData(0)
    var confirmedTemplateIndex: Int = 0
    /**
     * Holds ID-and-name entries from the list call; entry 0 is swapped for the full details when
     * those are fetched with setFirstTemplateOnUI.
     */
    var templatesList: MutableLiveData<List<EnrollmentTemplateDetailsModel>> = MutableLiveData()

    /**
     * Starts true so the list shows as loading before the first fetch completes.
     */
    var showTemplateListLoader:MutableLiveData<Boolean> = MutableLiveData(true)
    var showQRPageLoader: MutableState<Boolean> = mutableStateOf(true)
    var onTemplateClicked: ((EnrollmentTemplateDetailsModel, TemplateListAdapter, Int, Boolean) -> Unit)? = null
    var clickedTemplate: EnrollmentTemplateDetailsModel? = null

    // NFC Related
    var isLoadingNFC: MutableState<Boolean> = mutableStateOf(false)
    var isSuccessNFC: MutableState<Boolean> = mutableStateOf(false)
    var showEducationNFC: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Pass true when the first template's details should also become uiState; with false the
     * details are fetched but only logged.
     */
    fun getTemplatesList(setFirstTemplateOnUI: Boolean = false) {
        showTemplateListLoader.postValue(true)

        if (setFirstTemplateOnUI){
            showQRPageLoader.value = true
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                MDMRepository.getEnrollmentTemplates(emptyMap(), emptyMap(), object : APIResponseParser<EnrollmentTemplateListModel> {
                    override fun onFailure(errorModel: ErrorModel) {
                        showTemplateListLoader.postValue(false)

                        if (setFirstTemplateOnUI){
                            showQRPageLoader.value = false
                        }

                        LogMaster.error(className, "Error fetching template list: ${errorModel.serverError.actualError} | HTTP: ${errorModel.httpError.statusCode} | ${errorModel.httpError.responseErrorMessage}")
                        LogMaster.error("QR_Enrollment", "Template_List_Data_API_Call_Failure")
                    }

                    override fun onSuccess(response: EnrollmentTemplateListModel) {

                        // Every other field of each entry keeps its default, so these are not full
                        // template details.
                        val templateList = response.templateDetails.map {
                            EnrollmentTemplateDetailsModel(
                                templateID = it.templateID,
                                templateName = it.templateName
                            )
                        }

                        templatesList.postValue(templateList)

                        // Fetch the full details of the first template
                        if (templateList.isNotEmpty()) {
                            // The flag is passed on, so the first template reaches uiState only
                            // when the caller asked for it.
                            getEnrollmentTemplateByID(templateList[0].templateID, setFirstTemplateOnUI)
                        } else {
                            LogMaster.info(className, "No templates available from server")
                            // Cleared even when setFirstTemplateOnUI is false, since no detail
                            // request will follow to clear it.
                            showQRPageLoader.value = false
                        }

                        // getEnrollmentTemplateByID only launches a coroutine, so this runs before
                        // the details arrive; the list loader does not wait for them.
                        showTemplateListLoader.postValue(false)
                        LogMaster.info("QR_Enrollment", "Template_List_Data_API_Call_Success")

                    }

                })
            }

        }
    }

    /**
     * callback runs only on success and only when the response has a non-empty templateName.
     */
    fun getEnrollmentTemplateByID(templateId: String, setFirstTemplateOnUI: Boolean = false, callback: ((EnrollmentTemplateDetailsModel) -> Unit)? = null) {

        viewModelScope.launch {
            withContext(Dispatchers.IO) {

                if (setFirstTemplateOnUI) {
                    showQRPageLoader.value = true
                }

                MDMRepository.getEnrollmentTemplateByID(templateId,emptyMap(), emptyMap(), object : APIResponseParser<EnrollmentTemplateDetailsModel> {
                    override fun onFailure(errorModel: ErrorModel) {
                        LogMaster.error(className, "Error fetching template details: ${errorModel.serverError.actualError} | HTTP: ${errorModel.httpError.statusCode} | ${errorModel.httpError.responseErrorMessage}")

                        if (setFirstTemplateOnUI) {
                            showQRPageLoader.value = false
                        }
                        LogMaster.error("QR_Enrollment", "Template_Details_Data_API_Call_Failure")

                    }

                    override fun onSuccess(response: EnrollmentTemplateDetailsModel) {
                        LogMaster.info(className, "Template details fetched. Name: ${response.templateName}, hasQRData: ${response.template_details.advQRData.isNotEmpty()}")

                        // A response with an empty templateName is treated as no data, so uiState,
                        // the list and callback are left untouched, though the loader is still
                        // cleared below.
                        if (response.templateName.isNotEmpty()) {
                            // Update the detail state if it's the first/primary template
                            if (setFirstTemplateOnUI) {
                                _uiState.update { response }

                                // Replace the first list entry with the full details
                                templatesList.value?.let { list ->
                                    if (list.isNotEmpty()) {
                                        // A new list is posted so observers see a changed value;
                                        // for example [A(ID, name), B] becomes [A(full details),
                                        // B].
                                        val updatedList = list.toMutableList()
                                        updatedList[0] = response
                                        templatesList.postValue(updatedList)
                                    }

                                }
                            }
                            // Execute callback if provided
                            callback?.invoke(response)

                            if (setFirstTemplateOnUI) {
                                showQRPageLoader.value = false
                            }
                            LogMaster.info(
                                "QR_Enrollment",
                                "Template_Details_Data_API_Call_Success"
                            )

                        }

                        if (setFirstTemplateOnUI) {
                            showQRPageLoader.value = false
                        }

                    }
                })
            }
        }

    }


    /**
     * Replaces the whole state with the given template, for example one taken from templatesList.
     */
    fun updateTemplateState(template: EnrollmentTemplateDetailsModel){
        _uiState.update { template }
    }

    /**
     * Uses LiveData setters rather than postValue, so this must be called on the main thread.
     */
    fun reset() {
        this.confirmedTemplateIndex = 0
        this.clickedTemplateIndex.value = 0
        this.templatesList.value = emptyList()
        _uiState.update { EnrollmentTemplateDetailsModel() }
    }
}

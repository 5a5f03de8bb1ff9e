/*
 * Backs a screen that creates a new user or edits an existing one through MDMRepository, and
 * reports the outcome through a StateFlow of UiState. modifyUser reads its userId from the user
 * set with setUserDetailModel, so that call must come first; createUser needs no prior state. Each
 * action sets Loading, builds an AddUserRequestModel in a viewModelScope coroutine, and the
 * repository callback logs a tracking event and replaces Loading with Success or Error.
 */
package com.calvodex.uem.mdmcore.inventory.users.list.action

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.ui.state.UiState
import com.calvodex.uem.module.mdm.actions.AddUserRequestModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.module.mdm.repository.MDMRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserEditorViewModel : ViewModel() {

    private val _userDetailModel = MutableStateFlow<UserDetailModel?>(null)
    /**
     * Null means no action has run since creation or the last reset; otherwise it holds the latest
     * action's Loading, Success or Error.
     */
    private val _response = MutableStateFlow<UiState<String>?>(null)

    val userDetailModel = _userDetailModel.asStateFlow()
    val response = _response.asStateFlow()
    val refreshAdapter = MutableLiveData<Boolean?>(null)

    fun setUserDetailModel(userDetailModel: UserDetailModel?) {
        _userDetailModel.value = userDetailModel
    }

    fun createUser(name: String, email: String, phone: String, sendInvite: Boolean) {
        // Loading is set before the coroutine starts, so a collector sees it even before the
        // request is built.
        _response.update { UiState.Loading }
        viewModelScope.launch {

            val addUserRequestModel = AddUserRequestModel(
                emailID = email,
                userName = name,
                phoneNumber = phone,
                sendInvite = sendInvite
            )

            MDMRepository.createUser(addUserRequestModel, emptyMap(), emptyMap(), apiResponse = object :
                ApiResponseListener {
                override fun onSuccess(successResponse: SuccessResponse) {
                    TrackingService.addEvent(
                        "Users",
                        "Create_User_Action_Success"
                    )
                    _response.update { UiState.Success(successResponse.actualMessage) }
                }

                override fun onFailure(errorModel: ErrorModel) {
                    TrackingService.addEventWithMap(
                        "Users", "Create_User_Action_Failure",
                        hashMapOf("Error" to errorModel.serverError.actualError)
                    )
                    // The message shown on a failed create comes from httpError, while the tracked
                    // event logs serverError.actualError.
                    _response.update { UiState.Error(errorModel.httpError.responseErrorMessage) }
                }
            })
        }
    }

    fun modifyUser(name: String, email: String, phone: String) {
        _response.update { UiState.Loading }
        viewModelScope.launch {
            // The userId is read when the coroutine runs, so a reset or setUserDetailModel(null)
            // before then sends control to the else branch.
            val userId = userDetailModel.value?.userId
            if (userId != null) {
                // sendInvite is null here, unlike createUser, which passes the caller's flag.
                val addUserRequestModel = AddUserRequestModel(
                    emailID = email,
                    userName = name,
                    phoneNumber = phone,
                    sendInvite = null
                )

                MDMRepository.modifyUser(userId, addUserRequestModel, apiResponse = object :
                    ApiResponseListener {
                    override fun onSuccess(successResponse: SuccessResponse) {
                        TrackingService.addEvent(
                            "Users",
                            "Modify_User_Action_Success"
                        )
                        _response.update { UiState.Success(successResponse.actualMessage) }
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        TrackingService.addEventWithMap(
                            "Users", "Modify_User_Action_Failure",
                            hashMapOf("Error" to errorModel.serverError.actualError)
                        )
                        // Unlike createUser, a failed modify shows serverError.apiErrorDescription
                        // rather than the httpError message.
                        _response.update { UiState.Error(errorModel.serverError.apiErrorDescription) }
                    }
                })
            } else {
                // With no selected user, no request is sent, and a fixed Error replaces Loading so
                // the screen does not wait forever.
                _response.update { UiState.Error("Internal error occurred, please try again later.") }
            }
        }
    }

    /**
     * A StateFlow replays its current value to new collectors, so clearing both flows keeps a
     * reused ViewModel from showing the last Success or Error or the previous user again.
     */
    fun reset() {
        _response.value = null
        _userDetailModel.value = null
    }
}

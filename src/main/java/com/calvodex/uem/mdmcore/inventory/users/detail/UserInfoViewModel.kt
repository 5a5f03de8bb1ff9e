/*
 * Loads one user's detail record through MDMRepository and exposes the outcome as a read-only
 * StateFlow of UiState. getUserInfo starts a coroutine in viewModelScope, and the parser's
 * callbacks replace the state with Success holding the model or Error holding the HTTP error
 * message.
 */
package com.calvodex.uem.mdmcore.inventory.users.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.ui.state.UiState
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserInfoViewModel : ViewModel() {

    /**
     * Starts as Loading, so collectors see a pending state before any result arrives. Only the
     * callbacks in this class change it.
     */
    private var _dataState = MutableStateFlow<UiState<UserDetailModel>>(UiState.Loading)
    val dataState = _dataState.asStateFlow()

    fun getUserInfo(userId: String) {
        viewModelScope.launch {
            MDMRepository.getUserDetail(userId, apiResponseParser = object : APIResponseParser<UserDetailModel> {
                override fun onSuccess(response: UserDetailModel) {
                    _dataState.update { UiState.Success(response) }
                }

                override fun onFailure(errorModel: ErrorModel) {
                    _dataState.update { UiState.Error(errorModel.httpError.responseErrorMessage) }
                }

            })
        }
    }
}

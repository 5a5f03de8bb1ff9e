/*
 * Loads three views of one profile in one group (its version detail, its execution status in the
 * group and its association detail with the group) and publishes them together as a single state
 * value. getProfileData starts three child coroutines, and each one calls the repository with a
 * callback parser. Each callback completes its own CompletableDeferred with either a response or
 * an error. The parent coroutine then awaits all three and writes one Triple to the state flow,
 * which stays null until the first full load finishes.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.GroupProfileExecutionStatusModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileWithVersionDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfilesAssociatedWithGroupDetailModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileDetailViewModel : ViewModel() {

    /**
     * The Triple's order is version detail, execution status, then association detail. In each
     * Pair, the first slot holds the model on success and the second holds the error on failure.
     */
    private val _detailStateFlow = MutableStateFlow<Triple<Pair<ProfileWithVersionDetailModel?, ErrorModel?>, Pair<GroupProfileExecutionStatusModel?, ErrorModel?>, Pair<ProfilesAssociatedWithGroupDetailModel?, ErrorModel?>>?>(null)
    val detailStateFlow: StateFlow<Triple<Pair<ProfileWithVersionDetailModel?, ErrorModel?>, Pair<GroupProfileExecutionStatusModel?, ErrorModel?>, Pair<ProfilesAssociatedWithGroupDetailModel?, ErrorModel?>>?> = _detailStateFlow.asStateFlow()

    /**
     * A null profileId or version is sent as "". Each call starts its own independent load, so if
     * loads overlap, the one that finishes last overwrites the published Triple.
     */
    fun getProfileData(profile: ProfileObject, groupID: String) {
        viewModelScope.launch {
            // Turns the repository's callback into something the parent can await. Only the first
            // complete call on a CompletableDeferred sets its value.
            val deferredOne = CompletableDeferred<Pair<ProfileWithVersionDetailModel?, ErrorModel?>>()
            // Each request runs in its own child coroutine, so the three run concurrently rather
            // than one after another.
            launch {
                MDMRepository.getProfileWithVersionDetail(
                    profileID = profile.profileId ?: "",
                    versionID = profile.version ?: "",
                    params = mapOf(),
                    headers = mapOf(),
                    apiResponseParser = object : APIResponseParser<ProfileWithVersionDetailModel> {
                        override fun onSuccess(response: ProfileWithVersionDetailModel) {
                            deferredOne.complete(Pair(response, null))
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            // A failure completes the deferred instead of throwing, so the other
                            // two results are still published alongside this error.
                            deferredOne.complete(Pair(null, errorModel))
                        }
                    }
                )
            }

            val deferredTwo = CompletableDeferred<Pair<GroupProfileExecutionStatusModel?, ErrorModel?>>()
            launch {
                MDMRepository.getGroupProfileExecutionStatus(
                    profileID = profile.profileId ?: "",
                    groupID = groupID,
                    params = mapOf(),
                    headers = mapOf(),
                    apiResponseParser = object : APIResponseParser<GroupProfileExecutionStatusModel> {
                        override fun onSuccess(response: GroupProfileExecutionStatusModel) {
                            deferredTwo.complete(Pair(response, null))
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            deferredTwo.complete(Pair(null, errorModel))
                        }
                    }
                )
            }

            val deferredThree = CompletableDeferred<Pair<ProfilesAssociatedWithGroupDetailModel?, ErrorModel?>>()
            launch {
                MDMRepository.getProfileAssociatedWithGroupDetail(
                    groupID = groupID,
                    profileID = profile.profileId ?: "",
                    params = mapOf(),
                    headers = mapOf(),
                    apiResponseParser = object : APIResponseParser<ProfilesAssociatedWithGroupDetailModel> {
                        override fun onSuccess(response: ProfilesAssociatedWithGroupDetailModel) {
                            deferredThree.complete(Pair(response, null))
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            deferredThree.complete(Pair(null, errorModel))
                        }
                    }
                )
            }

            // Publish only once all three requests have answered
            _detailStateFlow.update {
                // The awaits run in sequence, but the requests are already running. Publishing
                // therefore waits only for the slowest one.
                Triple(deferredOne.await(), deferredTwo.await(), deferredThree.await())
            }
        }
    }

}

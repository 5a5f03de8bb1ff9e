/*
 * Holds the state the group editor screens share. createGroup and modifyGroup send requests
 * through MDMRepository. A shared parser turns each outcome into a (success, error) pair in
 * createGroupResponse or modifyGroupResponse. The refresh and toast holders carry a group name to
 * the screens, which reset them after use, and clearData returns the editor to an empty create
 * form.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.mdm.actions.CreateGroupRequestModel
import com.calvodex.uem.module.mdm.actions.ModifyGroupRequestModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupCustomizationResponseModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.dto.ListItemModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Activity-scoped state of the group editor: the group being modified (null while creating), the
 * chosen type and members, and the results of create and modify that the editor and the group
 * screens watch.
 */
class GroupEditorViewModel : ViewModel() {

    /**
     * This stays null while creating a group and holds the group while modifying one.
     */
    val groupInfo = MutableStateFlow<GroupDetailModel?>(null)
    var groupType: String? = null
    /**
     * The chosen members are a list of ListItemModel whose ids make up the create request.
     */
    val membersList = MutableLiveData<MutableList<ListItemModel>?>()

    /** (created, error) of the last create; null until one ends. */
    val createGroupResponse = MutableStateFlow<Pair<Boolean, ErrorModel?>?>(null)
    /** (modified, error) of the last modify; null until one ends. */
    val modifyGroupResponse = MutableLiveData<Pair<Boolean, ErrorModel?>?>()

    /** (true, name) after a group was created, for the groups list to reload and report it. */
    val refreshData = MutableStateFlow<Pair<Boolean, String>?>(null)
    /** (true, name) after a group was modified, for the list and detail screens to report it. */
    val showToastForGroupModify = MutableLiveData<Pair<Boolean, String>?>()

    fun createGroup(name: String, description: String, groupTypeId: String) {
        // Without chosen members an empty id list is sent.
        val memberIds = membersList.value?.map { it.id } ?: emptyList()
        viewModelScope.launch {
            MDMRepository.createGroup(
                CreateGroupRequestModel(name, description, groupTypeId, memberIds),
                apiResponseParser = resultParser { createGroupResponse.value = it }
            )
        }
    }

    fun modifyGroup(groupId: String, name: String, description: String) {
        viewModelScope.launch {
            MDMRepository.modifyGroup(
                ModifyGroupRequestModel(name, description), groupId,
                apiResponseParser = resultParser { modifyGroupResponse.postValue(it) }
            )
        }
    }

    /**
     * Success and failure both become a pair, and the response body itself is not used.
     */
    private fun resultParser(result: (Pair<Boolean, ErrorModel?>) -> Unit) =
        object : APIResponseParser<GroupCustomizationResponseModel> {
            override fun onSuccess(response: GroupCustomizationResponseModel) = result(Pair(true, null))
            override fun onFailure(errorModel: ErrorModel) = result(Pair(false, errorModel))
        }

    fun initRefresh(groupName: String) {
        // A StateFlow does not emit a value equal to its current one. So reporting the same name
        // twice needs resetRefresh in between.
        refreshData.value = Pair(true, groupName)
    }

    fun resetRefresh() {
        refreshData.value = null
    }

    fun showModifyGroupToast(groupName: String) {
        showToastForGroupModify.value = Pair(true, groupName)
    }

    /**
     * Clearing it keeps an observer that attaches later from reporting the same change again.
     */
    fun resetGroupToast() {
        showToastForGroupModify.value = null
    }

    /** Back to an empty create form: no group, type, members or results. */
    fun clearData() {
        // refreshData and showToastForGroupModify are not cleared here, so a pending list refresh
        // or toast survives the reset.
        groupInfo.value = null
        groupType = null
        membersList.value = null
        createGroupResponse.value = null
        modifyGroupResponse.value = null
    }
}

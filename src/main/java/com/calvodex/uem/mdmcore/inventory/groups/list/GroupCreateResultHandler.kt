/*
 * Reacts to the result of creating a group in GroupsFragment: on success it reloads the list
 * adapter, resets the editor view model's refresh state and shows a success snackbar that names
 * the new group.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.uisdk.snackbar.SnackBarType

class GroupCreateResultHandler(private val fragment: GroupsFragment) {

    fun handle(it: Pair<Boolean, String>?) {
        fragment.apply {
            // A null result and an unsuccessful one both leave the screen unchanged, so no failure
            // message is shown here.
            it?.let { result ->
                val (isSuccessful, groupName) = result

                if (isSuccessful == true) {
                    listAdapter.refresh()
                    groupEditorViewModel.resetRefresh()

                    showMessage(
                        SharedRes.getLocalString(
                            requireContext(),
                            MDMFWResHub.strings.mdmfw_group_action_create_group_success,
                            listOf(groupName)
                        ), SnackBarType.SUCCESS
                    )
                }
            }
        }
    }
}

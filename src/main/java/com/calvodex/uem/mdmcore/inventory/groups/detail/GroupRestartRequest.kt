/*
 * Requests a restart of this screen's group with the given reason; RestartResponseListener reports
 * the outcome as a snackbar.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import com.calvodex.uem.module.mdm.repository.MDMRepository

internal suspend fun GroupsDetailFragment.sendGroupRestart(reason: String) {
    MDMRepository.executeGroupRestart(
        listOf(groupId),
        reason,
        RestartResponseListener(this@sendGroupRestart)
    )
}

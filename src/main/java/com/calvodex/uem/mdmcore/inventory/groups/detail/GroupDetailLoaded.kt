/*
 * Ignores a null pair; otherwise stores the detail, shows actions, and enables swipe only with
 * group-management write permission and an editable group, a null isEditable counting as not
 * editable.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel

private fun GroupsDetailFragment.onGroupDetailLoaded(pair: Pair<ErrorModel?, GroupDetailModel>?) {
    if (pair != null) {
        currGroupDetail = pair.second
        showActions()
        if (MDMCoreBuilder.hasMDMGrpMgmtWritePermission() && currGroupDetail?.isEditable == true) {
            initializeSwipeView()
        }
    }
}

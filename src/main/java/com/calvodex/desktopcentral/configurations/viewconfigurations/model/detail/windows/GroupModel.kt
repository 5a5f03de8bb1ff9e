/*
 * Holds one group management entry as mutable, serializable fields: an action, the group's name
 * and description, a member type and name to add, a member type and name to remove, and an
 * overwrite flag, defaulting to DEFAULT enum values, empty strings and false.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.GroupMgmtAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.GroupMgmtMemberType
import java.io.Serializable

class GroupModel(
    var action: GroupMgmtAction = GroupMgmtAction.DEFAULT,
    var groupName: String = "",
    var description: String = "",
    var addMemberType: GroupMgmtMemberType = GroupMgmtMemberType.DEFAULT,
    var addMemberName: String = "",
    var removeMemberType: GroupMgmtMemberType = GroupMgmtMemberType.DEFAULT,
    var removeMemberName: String = "",
    var overwrite: Boolean = false
) : Serializable {
}

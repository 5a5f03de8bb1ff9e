/*
 * Each entry pairs a module with a permission. UserPermission.hasAnyPermission turns RDS_ADMIN,
 * for example, into a check for "Tool_RDS_Admin" among the stored admin roles.
 */
package com.calvodex.uem.laaf.core.permission

/**
 * The roles that the app's navigation items ask for.
 */
enum class AvailableRoles(override val module: UserPermission.Module, override val permission: UserPermission.Permission) : UserRole {
    PATCH_MGMT_READ(UserPermission.Module.PATCH_MGMT, UserPermission.Permission.READ),
    CONFIG_READ(UserPermission.Module.CONFIGURATIONS, UserPermission.Permission.READ),
    MDM_ENROLLMENT_WRITE(UserPermission.Module.MDM_ENROLLMENT, UserPermission.Permission.WRITE),
    INV_READ(UserPermission.Module.INVENTORY, UserPermission.Permission.READ),
    RDS_READ(UserPermission.Module.TOOL_RDS, UserPermission.Permission.READ),
    RDS_ADMIN(UserPermission.Module.TOOL_RDS, UserPermission.Permission.ADMIN)
}

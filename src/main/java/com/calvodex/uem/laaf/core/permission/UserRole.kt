/*
 * Module and permission pair, checked by UserPermission.hasAnyPermission.
 */
package com.calvodex.uem.laaf.core.permission

/**
 * One role a screen asks for: a permission on a module.
 */
interface UserRole {
    val module: UserPermission.Module
    val permission: UserPermission.Permission
}

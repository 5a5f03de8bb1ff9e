/*
 * Stores the role names in three ';'-joined strings, one each for read, write and admin, and
 * answers checks from a lazily built in-memory map. storePermissions writes the strings and drops
 * the map. The next check rebuilds it from Persistence, as does a check after clearCache.
 */
package com.calvodex.uem.laaf.core.permission

import com.calvodex.uem.laaf.core.storage.Persistence

/**
 * The signed-in user's roles, as the server names them: "<module>_Read", "<module>_Write" and
 * "<module>_Admin" (for example "PatchMgmt_Write"). Sign-in stores them; every screen and core
 * asks here before it offers a view or an action.
 */
object UserPermission {

    private const val READ_PERMISSIONS = "READ_PERMISSIONS"
    private const val WRITE_PERMISSIONS = "WRITE_PERMISSIONS"
    private const val ADMIN_PERMISSIONS = "ADMIN_PERMISSIONS"

    /**
     * suffix is the role-name ending, and key is the Persistence key that holds the roles of that
     * permission.
     */
    enum class Permission(internal val suffix: String, internal val key: String) {
        READ("Read", READ_PERMISSIONS),
        WRITE("Write", WRITE_PERMISSIONS),
        ADMIN("Admin", ADMIN_PERMISSIONS)
    }

    enum class Module(internal val roleName: String) {
        COMMON("Common"),
        INVENTORY("Inventory"),
        SOM("SOM"),
        PATCH_MGMT("PatchMgmt"),
        TOOLS("Tools"),
        TOOLS_COMMON("Tools_Common"),
        TOOLS_PM("Tools_PM"),
        TOOL_RDS("Tool_RDS"),
        CONFIGURATIONS("Configurations"),
        SW_DEPLOY("SWDeploy"),
        MDM_INVENTORY("MDM_Inventory"),
        MDM_ENROLLMENT("MDM_Enrollment"),
        MDM_GROUP_MGMT("MDM_GroupMgmt"),
        MDM_APP_MGMT("MDM_AppMgmt"),
        MDM_CONFIGURATIONS("MDM_Configurations"),
        MDM_DEPROVISION("MDM_Deprovision")
    }

    /**
     * Null means not loaded. Both storePermissions and clearCache set it back to null so the next
     * check reads what is stored.
     */
    private var cache: Map<Permission, Set<String>>? = null

    /**
     * Looks only in the set for the asked permission: (WRITE, SOM) is true only when "SOM_Write"
     * was stored among the write roles. Holding "SOM_Admin" does not make it true.
     */
    fun checkUserPermission(permission: Permission, module: Module): Boolean =
        roles()[permission].orEmpty().contains(module.roleName + "_" + permission.suffix)

    /** The same check by the server's names, such as ("SOM", "Write"), as the tools core asks it. */
    fun checkUserPermission(module: String, permission: String): Boolean =
        Permission.entries.firstOrNull { it.suffix == permission }?.let { roles()[it].orEmpty().contains(module + "_" + permission) } ?: false

    /** True when the user holds at least one of [roles]. */
    fun hasAnyPermission(roles: List<UserRole>): Boolean = roles.any { checkUserPermission(it.permission, it.module) }

    /**
     * Storing ["SOM_Read","Inventory_Read"] writes "SOM_Read;Inventory_Read". An empty collection
     * writes "".
     */
    internal fun storePermissions(read: Collection<String>, write: Collection<String>, admin: Collection<String>) {
        Persistence.put(READ_PERMISSIONS, read.joinToString(";"), false)
        Persistence.put(WRITE_PERMISSIONS, write.joinToString(";"), false)
        Persistence.put(ADMIN_PERMISSIONS, admin.joinToString(";"), false)
        cache = null
    }

    internal fun clearCache() {
        cache = null
    }

    /**
     * Empty pieces are dropped, so a stored "" becomes an empty set rather than a set holding "".
     */
    private fun roles(): Map<Permission, Set<String>> = cache ?: Permission.entries.associateWith { permission ->
        Persistence.get(permission.key, "", false).split(";").filter { it.isNotEmpty() }.toSet()
    }.also { cache = it }
}

/*
 * Describes one menu entry: four Int fields and a list of user roles.
 */
package com.calvodex.desktopcentral.core.userscope

import com.calvodex.uem.laaf.core.permission.UserRole

data class NavMenu(
    val id: Int,
    val title: Int,
    val icon: Int,
    val displayOrder: Int,
    val permissions: List<UserRole>
)

package com.calvodex.uem.somcore.sombuilder

/**
 * The signed-in user's SOM rights; both deny until the host hands in its checks.
 */
data class UserDetails(
    var hasWritePermission: () -> Boolean = { false },
    var hasAdminPermission: () -> Boolean = { false }
)

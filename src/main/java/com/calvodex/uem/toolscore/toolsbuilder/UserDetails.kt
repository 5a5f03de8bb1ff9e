package com.calvodex.uem.toolscore.toolsbuilder

/**
 * @param name User name.
 * @param email User email.
 * @param userId User identifier.
 * @param isSOMWriteUser Callback receiving a boolean value.
 * @param checkPermission Optional permission check taking two keys and returning a boolean value.
 */
data class UserDetails(
    var name: String = "",
    var email: String = "",
    var userId: String = "",
    var isSOMWriteUser: (Boolean) -> Unit = {},
    var checkPermission: ((String, String) -> Boolean)? = null,
)

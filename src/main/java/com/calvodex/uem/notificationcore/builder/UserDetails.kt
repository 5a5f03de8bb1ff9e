package com.calvodex.uem.notificationcore.builder

/**
 * The signed-in user, whose device token the server keeps.
 */
data class UserDetails(val getZUID: () -> String)

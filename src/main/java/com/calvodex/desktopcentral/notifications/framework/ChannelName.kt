/*
 * Identifies the marketing and product notification channels by string id.
 */
package com.calvodex.desktopcentral.notifications.framework

enum class ChannelName(val id:String) {
    MARKETING("1"),
    PRODUCT("2")
}

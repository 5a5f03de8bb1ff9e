package com.calvodex.uem.uisdk.dto

import android.os.Bundle

/**
 * One row of the common lists. listItemDetailId names the object listed (a device, an app, a
 * group); itemId names an action or a settings entry. isSelected and the action label fields are
 * mutable so adapters can change them in place before binding.
 */
data class ListItemDetails(
    val primaryText: String? = null,
    val secondaryText: String? = null,
    val icon: Int? = null,
    val iconBackground: Int? = null,
    val endIcon: Int? = null,
    val listItemDetailId: String = "",
    val itemId: Int = -1,
    val statusText: String? = null,
    val statusTextColor: Int? = null,
    val statusIndicator: Int? = null,
    val extrasBundle: Bundle? = null,
    var actionIconId: Int? = null,
    var actionText: CharSequence? = null,
    var actionIconContainerBg: Int? = null,
    val isTablet: Boolean = false,
    var isSelected: Boolean = false
)

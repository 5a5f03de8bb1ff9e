/*
 * Describes one selectable list row: its text, optional icon resources, default selection styling,
 * and an isChecked flag that can change after creation.
 */
package com.calvodex.uem.uisdk.dto

import com.calvodex.uem.uisdk.R

data class ListItemModel(
    val id: String,
    val primaryInfo: String,
    val secondaryInfo: String?,
    val iconBg: Int?,
    val icon: Int?,
    val iconBgWhenSelected: Int =  R.drawable.selection_indicator_bg,  //Drawable
    val selectedColor: Int = R.color.tablet_select_color,
    var isChecked: Boolean = false
)

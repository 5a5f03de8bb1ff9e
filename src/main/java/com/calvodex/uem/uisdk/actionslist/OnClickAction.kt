/*
 * Action sheet tap callback; grouped sheets pass an item id as position.
 */
package com.calvodex.uem.uisdk.actionslist

fun interface OnClickAction {
    fun onClicked(position: Int)
}

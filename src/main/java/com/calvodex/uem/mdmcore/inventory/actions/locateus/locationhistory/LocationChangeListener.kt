/*
 * Callback for a tapped location history row; the adapter passes the item's id.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.locationhistory

fun interface LocationChangeListener {
    fun onClicked(position: Int)
}

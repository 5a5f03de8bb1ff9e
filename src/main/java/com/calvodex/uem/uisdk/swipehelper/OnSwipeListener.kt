/*
 * Callback that is given the adapter position of the row the user swiped.
 */
package com.calvodex.uem.uisdk.swipehelper

interface OnSwipeListener {
    fun onSwiped(position: Int)
}

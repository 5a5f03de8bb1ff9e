/*
 * Single-method functional interface, so a lambda taking one Int can implement it.
 */
package com.calvodex.uem.mdmcore.inventory.devices

fun interface CallbackInt {
    fun count(count:Int)
}

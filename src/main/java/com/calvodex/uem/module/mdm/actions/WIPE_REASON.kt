/*
 * Pairs each wipe reason with the Int carried in its id property.
 */
package com.calvodex.uem.module.mdm.actions

enum class WIPE_REASON(val id: Int) {
    REPAIR(1),
    IN_STOCK(2),
    RETIRE(3),
}

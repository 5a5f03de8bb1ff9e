/*
 * Maps the two wipe kinds to the Int ids 1 and 2.
 */
package com.calvodex.uem.module.mdm.actions

enum class WIPE_TYPE(val id: Int) {
    CORPORATE_WIPE(1),
    COMPLETE_WIPE(2),
}

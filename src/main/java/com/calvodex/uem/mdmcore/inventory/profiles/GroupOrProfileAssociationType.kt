/*
 * MDMDataHandler sends apiValue in the tree request and, for ASSOCIATED, reads the applied
 * profiles rather than those yet to apply.
 */
package com.calvodex.uem.mdmcore.inventory.profiles

/**
 * Which part of a group or profile tree a list asks for: everything that can be associated, or
 * only what is associated already. [apiValue] is the tree request's filter_button_val.
 */
enum class GroupOrProfileAssociationType(val apiValue: String) {
    ALL("all"),
    ASSOCIATED("associated")
}

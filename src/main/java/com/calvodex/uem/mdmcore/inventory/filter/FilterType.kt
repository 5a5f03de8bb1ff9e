/*
 * Gives each filter context a fixed integer id, and fromId maps any unmatched id, such as 9 or -1,
 * to ADD_MEMBER_LIST.
 */
package com.calvodex.uem.mdmcore.inventory.filter

enum class FilterType(val id: Int) {
    GROUP_DETAIL(0),
    PROFILE(1),
    ADD_MEMBER_LIST(2),
    ASSOCIATED_PROFILE(3),
    AVAILABLE_PROFILE(4),
    ASSOCIATED_GROUP(5),
    AVAILABLE_GROUP(6),
    USER(7),
    APPS(8);

    companion object {
        fun fromId(id: Int): FilterType {
            return entries.find { it.id == id } ?: ADD_MEMBER_LIST
        }
    }
}

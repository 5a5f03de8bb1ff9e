/*
 * Models a two-level menu as a sealed type, so a when over Parent and Child needs no else branch.
 */
package com.calvodex.uem.uisdk.expandablerecyclerview

import androidx.navigation.NavDirections

/**
 * An entry of an expandable menu. A Parent with content expands to its Children; one without
 * opens navDirections. fireClickNav opens it in the tablet's detail pane.
 */
sealed class ExpandableItem {
    abstract val id: Int
    abstract val titleRes: Int
    abstract val navDirections: NavDirections?

    data class Parent(
        override val id: Int,
        override val titleRes: Int,
        val iconRes: Int,
        val content: List<Child> = emptyList(),
        val fireClickNav: Boolean = false,
        override val navDirections: NavDirections? = null
    ) : ExpandableItem()

    data class Child(
        override val titleRes: Int,
        override val navDirections: NavDirections? = null
    ) : ExpandableItem() {
        // A Child's id is its titleRes, so two children with the same title share an id.
        override val id: Int get() = titleRes
    }
}

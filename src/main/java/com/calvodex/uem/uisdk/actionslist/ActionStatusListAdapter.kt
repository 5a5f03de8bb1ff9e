/*
 * Keeps an actions sheet's rows together with a map from row position to ActionStatus. Subclasses
 * bind rows using statusAt and check progressing before acting on taps. Every status change
 * recomputes progressing from the whole map and redraws only the affected row.
 */
package com.calvodex.uem.uisdk.actionslist

import androidx.recyclerview.widget.RecyclerView

/**
 * What the actions sheets' adapters share: their rows and each row's action status. A row's status
 * shows while its action runs and after; taps are to be ignored while any action runs (progressing).
 */
abstract class ActionStatusListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only setList may replace it, so the statuses always match the current rows.
     */
    var list: List<T> = emptyList()
        private set

    /** True while an action started from this sheet has not finished. */
    protected var progressing = false

    /**
     * Keyed by adapter position, not by item, so the map is only meaningful for the list it was
     * built against.
     */
    private val statuses = mutableMapOf<Int, ActionStatus>()

    /**
     * Old statuses are cleared because their positions would otherwise mark rows of the new list.
     */
    fun setList(newList: List<T>) {
        list = newList
        statuses.clear()
        notifyDataSetChanged()
    }

    fun startProgress(position: Int) = setStatus(position, ActionStatus.LOADING)

    fun successResponse(position: Int) = setStatus(position, ActionStatus.SUCCESS)

    fun failureResponse(position: Int) = setStatus(position, ActionStatus.FAILED)

    fun stopProgress(position: Int) = clearStatus(position)

    /**
     * Works for any position; with rows 1 and 3 loading, clearing 1 leaves progressing true until
     * 3 is cleared as well.
     */
    fun clearStatus(position: Int) {
        statuses.remove(position)
        progressing = statuses.containsValue(ActionStatus.LOADING)
        // A position outside the list is still removed from the map but is not redrawn.
        if (position in list.indices) notifyItemChanged(position)
    }

    /** Whether the row at [position] runs an action, so can show a status. */
    protected open fun hasStatus(position: Int) = true

    protected fun statusAt(position: Int): ActionStatus? = statuses[position]

    private fun setStatus(position: Int, status: ActionStatus) {
        // Out-of-range positions and rows that can't show a status are ignored without error, and
        // progressing is left unchanged.
        if (position !in list.indices || !hasStatus(position)) return
        statuses[position] = status
        progressing = statuses.containsValue(ActionStatus.LOADING)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = list.size
}

/*
 * Switches between an empty view and a list by watching a RecyclerView adapter. The constructor
 * checks once, and each adapter notification checks again through checkIfEmpty. checkIfEmpty reads
 * the item count and sets the visibility of all three views.
 */
package com.calvodex.uem.uisdk.emptydataobserver

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows emptyLayout instead of recyclerView, and hides titleView, while the adapter holds no items.
 * Register it on the adapter already set on recyclerView; every change of the adapter's items
 * checks again.
 */
class EmptyDataObserver(
    private val emptyLayout: View?,
    private val recyclerView: RecyclerView?,
    private val titleView: View? = null,
    private val disableAdapterStateRestoration: Boolean = false
) : RecyclerView.AdapterDataObserver() {

    /**
     * Runs before the observer is registered, so the views already match the adapter set on
     * recyclerView. With no adapter, nothing changes.
     */
    init {
        checkIfEmpty()
    }

    /**
     * Sets the text of titleView, when it is a TextView.
     */
    fun text(text: String) {
        (titleView as? TextView)?.text = text
    }

    private fun checkIfEmpty() {
        // A null recyclerView or adapter leaves every view as it is.
        val adapter = recyclerView?.adapter ?: return
        // With restoration disabled, a saved scroll position is only applied once items exist.
        if (disableAdapterStateRestoration) {
            adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        // Only a count of zero is empty. With one item, the list and title are shown and
        // emptyLayout is hidden.
        val isEmpty = adapter.itemCount == 0
        emptyLayout?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        titleView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onChanged() = checkIfEmpty()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkIfEmpty()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkIfEmpty()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = checkIfEmpty()
}

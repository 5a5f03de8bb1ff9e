/*
 * Wraps a SpinnerAdapter that may be null so it can back a ListAdapter, such as the list in
 * CustomAlertDialog. Calls are forwarded to the wrapped adapter when it is present, with fixed
 * fallbacks when it is null.
 */
package com.calvodex.desktopcentral.Common.CustomViews

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter

class DropDownAdapter(private val mAdapter: SpinnerAdapter?) : ListAdapter, SpinnerAdapter {
    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    override fun getCount(): Int {
        // A null wrapped adapter reads as zero rows, which also makes isEmpty true.
        return mAdapter?.count ?: 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return mAdapter?.getDropDownView(position, convertView, parent)
    }

    override fun getItem(position: Int): Any? {
        return mAdapter?.getItem(position)
    }

    override fun getItemId(position: Int): Long {
        // Returns -1 when no adapter is wrapped.
        return mAdapter?.getItemId(position) ?: -1L
    }

    /**
     * Every row reports view type 0, matching a type count of 1, so any convert view may be reused
     * at any position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // Delegates to getDropDownView rather than getView, so list rows match the spinner's open
        // drop-down.
        return mAdapter?.getDropDownView(position, convertView, parent)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return mAdapter != null && mAdapter.hasStableIds()
    }

    override fun isEmpty(): Boolean {
        return count == 0
    }

    override fun isEnabled(position: Int): Boolean {
        return true
    }

    /**
     * Observers go straight to the wrapped adapter, so its data changes reach the list; with no
     * adapter they are dropped.
     */
    override fun registerDataSetObserver(observer: DataSetObserver) {
        mAdapter?.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        mAdapter?.unregisterDataSetObserver(observer)
    }
}

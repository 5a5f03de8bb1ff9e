/*
 * Shows DeviceGroup names in an autocomplete dropdown and filters them by case-insensitive
 * substring match. allGroups stays fixed and is what every query searches, while groups is the
 * visible subset read by getCount, getItem, getItemId and getView. The Filter finds matches in
 * allGroups, then publishResults rewrites groups and tells the view to refresh.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.calvodex.uem.mdmcore.inventory.devices.DeviceGroup
import com.calvodex.uem.uisdk.R
import java.util.ArrayList
import java.util.Locale

/** Adapter for Groups*/
class GroupAdapter(
    private val mContext: Context,
    @param:LayoutRes private val layoutResourceId: Int,
    groupsList: List<DeviceGroup>
) : ArrayAdapter<DeviceGroup>(mContext, layoutResourceId, groupsList) {

    /**
     * Visible rows, rewritten in place by publishResults, so a position is only valid until the
     * next filter pass.
     */
    private val groups: MutableList<DeviceGroup>
    /**
     * Unchanged after init, so a query can widen again after an earlier query narrowed the list.
     */
    private val allGroups: ArrayList<DeviceGroup>

    init {
        groups = ArrayList(groupsList)
        allGroups = ArrayList(groupsList)
    }

    override fun getCount(): Int {
        return groups.size
    }

    override fun getItem(position: Int): DeviceGroup {
        return groups[position]
    }

    override fun getItemId(position: Int): Long {
        return groups[position].id
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            // Requires mContext to be an Activity; any other Context fails this cast when a new
            // row is inflated.
            val inflater = (mContext as Activity).layoutInflater
            view = inflater.inflate(layoutResourceId, parent, false)
        }
        val mTextView = view!!.findViewById<TextView>(R.id.primary_text)
        mTextView.ellipsize = TextUtils.TruncateAt.MARQUEE
        mTextView.text = groups[position].name
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any): CharSequence {
                // Picking a suggestion writes the group's name into the text field.
                return (resultValue as DeviceGroup).name
            }

            /**
             * Both sides are lowered with Locale.ROOT, so the query "AD" matches "Sales Admins" in
             * any device language. A null query returns empty results with count 0.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                if (charSequence != null) {
                    val groupsSuggestions = ArrayList<DeviceGroup?>()
                    for (group in allGroups) {
                        if (group.name.lowercase(Locale.ROOT)
                                .contains(charSequence.toString().lowercase(Locale.ROOT))
                        ) {
                            groupsSuggestions.add(group)
                        }
                    }
                    filterResults.values = groupsSuggestions
                    filterResults.count = groupsSuggestions.size
                }
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                groups.clear()
                // Matches replace the visible list and a null query restores every group. A
                // non-null query with no matches leaves the list empty without a notify call.
                if (filterResults.count > 0) {
                    for (f in filterResults.values as List<*>) {
                        if (f is DeviceGroup) {
                            groups.add(f)
                        }
                    }
                    notifyDataSetChanged()
                } else if (charSequence == null) {
                    groups.addAll(allGroups)
                    notifyDataSetInvalidated()
                }

            }
        }
    }
}

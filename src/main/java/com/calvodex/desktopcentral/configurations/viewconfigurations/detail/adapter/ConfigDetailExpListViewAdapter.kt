/*
 * Shows a list of ConfigDetailsExpListViewModel entries in an ExpandableListView, with each entry
 * as one group. An entry flagged isHideAndExpandList gets a collapsible header with an arrow and
 * its childItems as rows. An entry flagged isAlwaysExpandableList gets a plain header and expands
 * itself while it is drawn. Any other entry is drawn as a single key/value row and has no
 * children. getChildrenCount, getChild and getGroup test the same two flags, so the counts the
 * list view asks for match what getGroupView and getChildView draw.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Utilities.convertDpToPx
import com.calvodex.desktopcentral.Common.Utilities.rotateImageView
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel

import java.util.ArrayList

import kotlin.math.roundToInt

@StabilityInferred(parameters = 0)
class ConfigDetailExpListViewAdapter(
    private val context: Context,
    private val detailViewListItems: ArrayList<ConfigDetailsExpListViewModel>
) : BaseExpandableListAdapter() {
    /**
     * Built once from the context and used by both view methods to inflate a new row on every
     * call.
     */
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    /**
     * For a flagged group this returns the childPosition element of childItems, and throws if
     * childItems is null. For a plain entry it returns detailViewItem whatever childPosition is,
     * but getChildrenCount reports 0 for such entries.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {

        return if (detailViewListItems[groupPosition].isHideAndExpandList || detailViewListItems[groupPosition].isAlwaysExpandableList) {
            detailViewListItems[groupPosition].childItems!![childPosition]
        } else {
            detailViewListItems[groupPosition].detailViewItem!!
        }
    }

    /**
     * Ids are unique only within one group, since child 0 of every group gets id 0, which matches
     * hasStableIds returning false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * convertView is ignored and a new row is inflated each time. childItems is read without
     * checking the flags, which works because only flagged groups report any children.
     */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {

        val listItem = inflater.inflate(R.layout.config_detail_exp_list_item, null)

        val mainContainer = listItem.findViewById<LinearLayout>(R.id.config_expandable_list_cont)
        val key = listItem.findViewById<TextView>(R.id.config_expandable_list_key)
        val value = listItem.findViewById<TextView>(R.id.config_expandable_list_value)
        val listDivider = listItem.findViewById<View>(R.id.list_divider)
        val detailViewItem =
            detailViewListItems[groupPosition].childItems!![childPosition]
        // A value-only row hides the value column and puts the value text in the key view, with
        // margins of 10dp left and right, 2dp top and 5dp bottom. A weightSum of 1 lets the key
        // span the whole row.
        if (detailViewItem.isValueOnly) {
            mainContainer.weightSum = 1.0f
            value.visibility = View.GONE
            var params = key.layoutParams as LinearLayout.LayoutParams
            params.setMargins(
                convertDpToPx(10f).roundToInt(),
                convertDpToPx(2f).roundToInt(),
                convertDpToPx(10f).roundToInt(),
                convertDpToPx(5f).roundToInt()
            )
            // Start and end margins are also set to 10dp, so the spacing is the same in layouts
            // that use the relative margins.
            params.marginStart = convertDpToPx(10f).roundToInt()
            params.marginEnd = convertDpToPx(10f).roundToInt()
            key.layoutParams = params
            key.setPadding(
                convertDpToPx(0f).roundToInt(),
                convertDpToPx(0f).roundToInt(),
                convertDpToPx(0f).roundToInt(),
                convertDpToPx(0f).roundToInt()
            )
            key.text = detailViewItem.value
            key.setTextColor(ContextCompat.getColor(context, R.color.black))
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f)
        } else {
            // A weightSum of 2 splits the row between the key and value columns.
            mainContainer.weightSum = 2.0f
            value.visibility = View.VISIBLE
            key.text = detailViewItem.key
            // A null, empty, "--" or "-" value is shown as "-", so a value of "--" appears as "-".
            if(!detailViewItem.value.isNullOrEmpty() && detailViewItem.value != "--" && detailViewItem.value != "-") value.text =
                detailViewItem.value
            else value.text = "-"
        }
        // Only the last child of a group shows the divider, which closes off the group.
        if (isLastChild) {
            listDivider.visibility = View.VISIBLE
        } else {
            listDivider.visibility = View.GONE
        }

        return listItem
    }

    /**
     * Flagged groups report the size of childItems and throw if it is null. Plain entries report
     * 0, so the list view never tries to expand them.
     */
    override fun getChildrenCount(groupPosition: Int): Int {

        return if (detailViewListItems[groupPosition].isHideAndExpandList || detailViewListItems[groupPosition].isAlwaysExpandableList) {
            detailViewListItems[groupPosition].childItems!!.size
        } else {
            0
        }
    }

    /**
     * Returns the title string for flagged groups and the item object otherwise, and follows the
     * same branch as getChild.
     */
    override fun getGroup(groupPosition: Int): Any {

        return if (detailViewListItems[groupPosition].isHideAndExpandList || detailViewListItems[groupPosition].isAlwaysExpandableList) {
            detailViewListItems[groupPosition].groupTitle!!
        } else {
            detailViewListItems[groupPosition].detailViewItem!!
        }
    }

    override fun getGroupCount(): Int {
        return detailViewListItems.size
    }

    /**
     * The group id is simply the position, so ids change when the list changes.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {

        // Each branch inflates a new view, so changes made in one state never need undoing in
        // another.
        if (detailViewListItems[groupPosition].isHideAndExpandList) {

            val listItem = inflater.inflate(R.layout.config_detail_exp_group_item, null)

            val configDetailHeading =
                listItem.findViewById<TextView>(R.id.config_expandable_group_header)

            val groupIndicator =
                listItem.findViewById<ImageView>(R.id.group_indicator)
            val listDivider =
                listItem.findViewById<View>(R.id.list_divider)
            val listHeaderBorderTop = listItem.findViewById<View>(R.id.list_header_border)

            // A null or empty title is shown as "--".
            configDetailHeading.text =
                if (detailViewListItems[groupPosition].groupTitle.isNullOrEmpty()) "--" else detailViewListItems[groupPosition].groupTitle

            // An expanded header gets the header colour and a top border, and its arrow is rotated
            // 180 degrees. Its divider becomes a 1.7dp black line across the full width. A
            // collapsed header gets a white background and no top border, and keeps the arrow and
            // divider as inflated.
            if (isExpanded) {
                configDetailHeading.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.config_header_and_button_bgColor
                    )
                )


                groupIndicator.setImageBitmap(
                    rotateImageView(
                        context,
                        180.toFloat(),
                        R.drawable.clickable_arrow
                    )
                )

                listHeaderBorderTop.visibility = View.VISIBLE

                val params = listDivider.layoutParams as RelativeLayout.LayoutParams
                params.height = convertDpToPx(1.7F).toInt()
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT
                listDivider.layoutParams = params
                listDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
            } else {
                configDetailHeading.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )

                listHeaderBorderTop.visibility = View.GONE
            }

            // The divider shows in both states, and only its size and colour depend on isExpanded.
            listDivider.visibility = View.VISIBLE

            return listItem
        } else if (detailViewListItems[groupPosition].isAlwaysExpandableList) {
            // This header gets 10dp side padding and no arrow, divider or top border. The
            // expandGroup call below casts parent and assumes the adapter is attached to an
            // ExpandableListView.
            val listItem = inflater.inflate(R.layout.config_detail_exp_group_item, null)

            val configDetailHeading =
                listItem.findViewById<TextView>(R.id.config_expandable_group_header)

            val groupIndicator =
                listItem.findViewById<ImageView>(R.id.group_indicator)
            val listDivider =
                listItem.findViewById<View>(R.id.list_divider)
            val listHeaderBorderTop = listItem.findViewById<View>(R.id.list_header_border)
            configDetailHeading.setPadding(
                convertDpToPx(10f).roundToInt(),
                convertDpToPx(5f).roundToInt(),
                convertDpToPx(10f).roundToInt(),
                convertDpToPx(3f).roundToInt()
            )
            configDetailHeading.text = if(detailViewListItems[groupPosition].groupTitle.isNullOrEmpty()) "--" else detailViewListItems[groupPosition].groupTitle

            groupIndicator.visibility = View.GONE

            listDivider.visibility = View.GONE
            listHeaderBorderTop.visibility = View.GONE

            // This group is always shown expanded
            (parent as ExpandableListView).expandGroup(groupPosition)
            return listItem
        } else {
            // Plain entries use the custom_detail_view row, the same layout
            // ConfigDetailSummaryAdapter binds, with detailViewItem as the group itself.
            val listItem = inflater.inflate(R.layout.custom_detail_view, null)
            val value = listItem.findViewById<TextView>(R.id.Value)
            val key = listItem.findViewById<TextView>(R.id.Key)
            val heading = listItem.findViewById<TextView>(R.id.heading)
            val listDivider = listItem.findViewById<View>(R.id.list_divider)
            val tableHeaderBottomBorder = listItem.findViewById<View>(R.id.table_header_border)

            val detailViewItem = detailViewListItems[groupPosition].detailViewItem!!

            // A null key is shown as "-".
            var keyValue = detailViewItem.key

            if (keyValue == null) {
                keyValue = "-"
            }

            // A title row puts the key in the heading view on a background colour, and hides the
            // divider and the table border. The key and value text views are left without text.
            if (detailViewItem.isTitle) {

                heading.setBackgroundResource(R.color.background_color)
                heading.text = keyValue
                heading.setPadding(
                    convertDpToPx(10f).roundToInt(),
                    0,
                    0,
                    convertDpToPx(5f).roundToInt()
                )

                listDivider.visibility = View.GONE
                tableHeaderBottomBorder.visibility = View.GONE

            } else {

                // A table header row bolds the key and value in the header text colour and shows
                // the bottom border. It also thickens the divider to a 1.7dp black line, matching
                // an expanded collapsible header.
                if (detailViewItem.isTableHeader) {

                    listItem.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.config_header_and_button_bgColor
                        )
                    )

                    key.setTextColor(ContextCompat.getColor(context, R.color.group_header_text_color))
                    key.setTypeface(key.typeface, Typeface.BOLD)

                    value.setTextColor(ContextCompat.getColor(context, R.color.group_header_text_color))
                    value.setTypeface(value.typeface, Typeface.BOLD)
                    tableHeaderBottomBorder.visibility = View.VISIBLE

                    val params = listDivider.layoutParams as RelativeLayout.LayoutParams
                    params.height = convertDpToPx(1.7F).toInt()
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT
                    listDivider.layoutParams = params
                    listDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
                }

                // This uses the same placeholder rule as child rows, so null, empty, "--" and "-"
                // all display "-".
                if(!detailViewItem.value.isNullOrEmpty() && detailViewItem.value != "--" && detailViewItem.value != "-") value.text =
                    detailViewItem.value
                else value.text ="-"

                key.text = keyValue

                listDivider.visibility = View.VISIBLE
            }

            return listItem
        }

    }

    /**
     * False because group and child ids are positions, not tied to the items.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Child rows are display-only and cannot be selected.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

}

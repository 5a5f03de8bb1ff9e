/*
 * Builds the rows of a chart legend list: each row shows an entry's Y value as a whole number on a
 * colored badge, with a title beside it. Tapping a row reports its position through the callback.
 * Data, mColor and title are read by the same index, so mColor and title need at least as many
 * items as Data.
 */
package com.zoho.chatbotclient.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zoho.charts.model.data.Entry
import com.zoho.chatbotclient.R

class ChatbotGraphLegendListViewAdapter(context: Context, Data: java.util.ArrayList<Entry>, mColor: List<*>, titleForLegend: ArrayList<String>, summaryLegendCallBack: (Int?) -> Unit) : BaseAdapter() {
    internal var context: Context
    internal var Data: ArrayList<Entry>
    private val mColor: List<*>
    private val summaryLegendCallBack: (Int?) -> Unit

    internal var title:ArrayList<String>

    internal var inflater: LayoutInflater

    init {
        this.context = context
        this.Data = Data
        this.mColor = mColor
        this.summaryLegendCallBack = summaryLegendCallBack
        this.title = titleForLegend
        // The inflater is fetched once here and reused for every row built in getView.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    @SuppressLint("WrongViewCast")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row and Holder are built on every call and convertView is ignored, so nothing from
        // an earlier row carries over.
        var holder = Holder()
        var rowView = inflater.inflate(R.layout.voice_asst_legend_list_view, null)
        // The legend_value background must be a GradientDrawable and mColor[position] must be an
        // Int, or the casts below throw ClassCastException.
        holder.legendValue = rowView.findViewById(R.id.legend_value)
        holder.legendTitle = rowView.findViewById(R.id.legend_title)

        (holder.legendValue!!.getBackground() as GradientDrawable).setColor(mColor[position] as Int)
        // toInt truncates Y, so 4.9 is shown as 4; the zero test below uses the same truncated
        // value, so 0.7 also counts as zero.
        holder.legendValue!!.setText(Data[position].getY().toInt().toString())
        holder.legendTitle!!.setText(title[position])

        // Rows with a zero count, warranty or unidentified entries are not selectable
        if (Data[position].getY().toInt() == 0 || title[position].contains("Warranty") || title[position].contains("Unidentified")) {
            rowView.isEnabled= false
        }
        // Disabled rows keep this listener, but the framework does not deliver touch clicks to
        // disabled views.
        rowView.setOnClickListener { v ->
            summaryLegendCallBack.invoke(position)
        }

        return rowView

    }

    /**
     * The row count follows Data, not title or mColor.
     */
    override fun getCount(): Int {
        return Data.size
    }

    override fun getItem(position: Int): Any {
        // Returns the title string, not the Entry, for the row.
        return title[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class Holder {
        var legendTitle: TextView? = null
        var legendValue: TextView? = null
    }
}

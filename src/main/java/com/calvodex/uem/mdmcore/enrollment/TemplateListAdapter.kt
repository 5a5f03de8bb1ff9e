package com.calvodex.uem.mdmcore.enrollment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel

/**
 * highlightedIndex is the row shown as highlighted on first bind. onTemplateClicked receives this
 * adapter so the caller can push details back via setTemplateDetails.
 */
class TemplateListAdapter(val activity: Activity,
                          val onTemplateClicked: ((model: EnrollmentTemplateDetailsModel,
                                                   adapter: TemplateListAdapter ,
                                                   position: Int,
                                                   isExpanded: Boolean) -> Unit)?,
                          var highlightedIndex: Int
) : RecyclerView.Adapter<TemplateListViewHolder>() {

    /**
     * Adapter data; the adapter is notified whenever the list is replaced.
     */
    var templatesList: MutableList<EnrollmentTemplateDetailsModel> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val selectedPositions = mutableSetOf<Int>()

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateListViewHolder {
        return TemplateListViewHolder.from(parent)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(holder: TemplateListViewHolder, position: Int) {
        val model = templatesList[position]
        holder.bind(model,
            position == highlightedIndex,
            model.template_details.qrData.isNotEmpty()
        )

        // Check if the current item is the highlighted one
        if (position == highlightedIndex && templatesList[0].template_details.qrData.isEmpty()) {
            onTemplateClicked?.invoke(model, this, position, false)//trigger search of an item only if the first item doesn't contain qr data.
        }

        // The listener captures position and model from this bind. They stay current only because
        // every change below rebinds the row. The radio button takes its own taps, so it has the
        // row's listener too.
        val onChoose = View.OnClickListener {
            selectedPositions.add(position)
            updateHighlightedIndex(position)
            onTemplateClicked?.invoke(model, this, position, false)
        }
        holder.itemLayout.setOnClickListener(onChoose)
        holder.templateNameRadioBtn.setOnClickListener(onChoose)
    }

    /**
     * Return the size of the templates list (invoked by the layout manager)
     */
    override fun getItemCount() = templatesList.size

    // Method to collapse the previously expanded item
    private fun collapsePreviousItem(newItemPosition: Int) {
        // Tapping the already highlighted row leaves it alone. Any other tap refreshes the old row
        // so it loses its highlight.
        if (highlightedIndex != newItemPosition) {
            selectedPositions.remove(highlightedIndex)
            notifyItemChanged(highlightedIndex)
        }
    }

    /**
     * This may be called off the main thread. The list write happens on the calling thread, and
     * only the notify is posted to the UI thread.
     */
    fun setTemplateDetails(position : Int, detailsModel : EnrollmentTemplateDetailsModel) {
        templatesList[position] = detailsModel
        activity.runOnUiThread {
            notifyItemChanged(position)
        }
    }

    private fun updateHighlightedIndex(index: Int) {
        // This must run before highlightedIndex changes, because collapsePreviousItem reads the
        // old index.
        collapsePreviousItem(index)
        highlightedIndex = index
        activity.runOnUiThread {
            notifyItemChanged(highlightedIndex)
        }
    }
}

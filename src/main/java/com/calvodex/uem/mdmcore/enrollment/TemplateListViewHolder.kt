/*
 * Holds the views of one template row in a RecyclerView list and fills them from an
 * EnrollmentTemplateDetailsModel. The from factory inflates template_list_item for a parent, and
 * the property initialisers look up each child view once per holder. bind then sets the row's
 * text, and it sets the check state, shimmer placeholder and description according to whether the
 * row is highlighted and whether details have loaded.
 */
package com.calvodex.uem.mdmcore.enrollment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel

class TemplateListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun from(parent: ViewGroup): TemplateListViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing false for attachToRoot gives the view the parent's layout params without
            // adding it, because RecyclerView adds item views itself.
            val view = layoutInflater.inflate(R.layout.template_list_item, parent, false)
            return TemplateListViewHolder(view)
        }
    }

    /**
     * Each lookup runs once when the holder is built; a missing id or a view of another type makes
     * the cast fail at construction.
     */
    var templateHeader = itemView.findViewById(R.id.templateHeader) as MaterialCardView
    var templateCard = itemView.findViewById(R.id.templateCard) as MaterialCardView
    var templateNameRadioBtn = itemView.findViewById(R.id.listItemTxt) as RadioButton
    val templateDescription = itemView.findViewById(R.id.listItemDesc) as TextView
    val itemLayout = itemView.findViewById(R.id.listItemLayout) as ConstraintLayout
    val shimmerLayout: ShimmerFrameLayout = itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)

    /**
     * A highlighted row with loaded details shows the spannable gist and hides the shimmer. A
     * highlighted row still loading clears the text and leaves the shimmer view visible. Any other
     * row hides both and unchecks the radio button.
     */
    fun bind(template: EnrollmentTemplateDetailsModel, shouldHighlight: Boolean, isDetailsLoaded: Boolean) {
        val context = itemView.context
        templateNameRadioBtn.text = template.templateName
        if (shouldHighlight) {
            shimmerLayout.visibility = View.VISIBLE
            templateNameRadioBtn.isChecked = true
            templateHeader.strokeWidth = 0
            if (isDetailsLoaded){
                templateDescription.text = EnrollmentUtil.getTemplateGistAsSpannable(template, context!!)
                shimmerLayout.stopShimmer()
                shimmerLayout.visibility = View.GONE
                templateDescription.visibility = View.VISIBLE
            } else {
                templateDescription.text = ""
            }
        } else {
            templateDescription.visibility = View.GONE
            shimmerLayout.visibility = View.GONE
            templateNameRadioBtn.isChecked = false
            templateCard.strokeWidth = 0
        }
        // This runs on every path, so the shimmer animation is stopped whichever branch was taken.
        shimmerLayout.stopShimmer()
    }

}

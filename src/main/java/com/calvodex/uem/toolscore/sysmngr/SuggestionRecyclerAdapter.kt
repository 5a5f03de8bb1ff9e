/*
 * Lists command suggestions, each row showing a command and an info icon. swapData replaces the
 * list, a row tap passes its command to onSuggestionClicked, and an icon tap shows the
 * description.
 */
package com.calvodex.uem.toolscore.sysmngr

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.module.rap.helper.sysMngr.CMDSuggestion
import com.calvodex.uem.toolscore.R

class SuggestionRecyclerAdapter : RecyclerView.Adapter<SuggestionRecyclerAdapter.SuggestionViewHolder>() {

  /**
   * Each view holder captures this when it is created, so it must be set before rows are first
   * laid out; later changes reach only new holders.
   */
  var onSuggestionClicked: ((String)-> Unit)? = null
  private var data: List<CMDSuggestion> = arrayListOf()

  fun swapData(data: List<CMDSuggestion>) {
    this.data = data
    // Keeps the given list reference and rebinds every row, since no item-level change is
    // reported.
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
    return SuggestionViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.cmd_suggestion_cell, parent, false),
      onSuggestionClicked
    )
  }

  override fun getItemCount(): Int {
    return data.size
  }

  override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
    holder.bind(data[position])
  }

  class SuggestionViewHolder(private val currentItemView : View, private val onSuggestionClicked: ((String)-> Unit)?) : RecyclerView.ViewHolder(currentItemView) {
    fun bind(item: CMDSuggestion) {
      with(itemView) {
        val cmdText = currentItemView.findViewById<TextView>(R.id.cmd)
        val cmdDescIcon = currentItemView.findViewById<ImageView>(R.id.cmdDescIcon)
        cmdText.text = item.cmd
        cmdDescIcon.setOnClickListener {
          // tooltipText exists only from API 26; on older versions the long click runs with no
          // tooltip set.
          if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            it.tooltipText = item.desc
          }
          it.performLongClick()
        }
        // Inside with(itemView), this listener is set on the whole row, not on the icon.
        setOnClickListener {
          onSuggestionClicked?.invoke(item.cmd)
        }
      }
    }
  }
}

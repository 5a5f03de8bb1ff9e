/*
 * Shows paged apps as rows with name, identifier and a platform icon, plus a radio icon for
 * selection. Selection state lives in the view model rather than in the items: each row reads it
 * when bound and changes it when tapped. After any change, onSelectionChanged is called so the
 * host can refresh. The bulk select and clear methods update the view model first, then redraw
 * every row.
 */
package com.calvodex.uem.mdmcore.inventory.actions.clearappdata

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.ItemClearAppDataBinding

class ClearAppDataAppsPagingAdapter(
    private val viewModel: ClearAppDataAppsViewModel,
    private val onSelectionChanged: () -> Unit
) : PagingDataAdapter<AppSelectionModel, ClearAppDataAppsPagingAdapter.ViewHolder>(AppDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemClearAppDataBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding, viewModel, onSelectionChanged)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // getItem returns null for placeholders that have not loaded, and those rows are left
        // unbound.
        item?.let { holder.bind(it) }
    }

    fun selectAllVisible() {
        // The snapshot holds only the pages loaded so far, so apps not yet fetched are not
        // selected.
        val currentItems = snapshot().items
        val ids = currentItems.map { it.appId }
        viewModel.addSelections(ids)
        // Rows read selection from the view model, so every row must be rebound to redraw its
        // radio icon.
        notifyItemRangeChanged(0, itemCount)
        onSelectionChanged()
    }

    fun deselectAll() {
        viewModel.clearAllSelections()
        notifyItemRangeChanged(0, itemCount)
        onSelectionChanged()
    }

    private class AppDiffCallback : DiffUtil.ItemCallback<AppSelectionModel>() {
        override fun areItemsTheSame(oldItem: AppSelectionModel, newItem: AppSelectionModel): Boolean {
            return oldItem.appId == newItem.appId
        }

        override fun areContentsTheSame(oldItem: AppSelectionModel, newItem: AppSelectionModel): Boolean {
            return oldItem == newItem
        }
    }

    class ViewHolder(
        private val binding: ItemClearAppDataBinding,
        private val viewModel: ClearAppDataAppsViewModel,
        private val onSelectionChanged: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(app: AppSelectionModel) {
            binding.appName.text = app.appName
            binding.packageName.text = app.identifier

            // Platform icon
            val iconRes = when (app.platformType.lowercase()) {
                "android", "2" -> R.drawable.ic_android
                "ios", "1" -> R.drawable.ic_apple
                else -> R.drawable.ic_android
            }
            binding.platformIcon.setImageResource(iconRes)
            binding.platformIcon.imageTintList = ColorStateList.valueOf(
                binding.root.context.getColor(com.calvodex.uem.uisdk.R.color.dark_grey)
            )

            updateSelectionIcon(app.appId)

            // The row and the icon share one handler, reassigned on every bind so a recycled
            // holder acts on its current app.
            binding.root.setOnClickListener {
                viewModel.toggleSelection(app.appId)
                updateSelectionIcon(app.appId)
                onSelectionChanged()
            }
            binding.selectionIcon.setOnClickListener {
                viewModel.toggleSelection(app.appId)
                updateSelectionIcon(app.appId)
                onSelectionChanged()
            }
        }

        private fun updateSelectionIcon(appId: String) {
            val isSelected = viewModel.isSelected(appId)
            binding.selectionIcon.setImageResource(
                if (isSelected) R.drawable.radio_button_selected
                else R.drawable.radio_button_unselected
            )
        }
    }
}

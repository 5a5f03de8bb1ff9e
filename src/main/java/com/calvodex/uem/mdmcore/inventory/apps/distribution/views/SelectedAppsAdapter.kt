/*
 * Shows a list of chosen apps as rows, each marked as selected, with an icon picked from the app's
 * platform type. The backing list may be null, and the adapter then counts zero items. updateApps
 * replaces the whole list and redraws every row.
 */
package com.calvodex.uem.mdmcore.inventory.apps.distribution.views

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.apps.AppItem
import com.calvodex.uem.mdmcore.inventory.profiles.adapter.viewholder.AssociateItemViewHolder
import com.calvodex.uem.uisdk.dto.ListItemDetails

import java.util.Locale

/**
 * selectedApps can be null; getItemCount returns 0 and onBindViewHolder binds nothing in that
 * case.
 */
class SelectedAppsAdapter(private var selectedApps: List<AppItem>?) :
    RecyclerView.Adapter<AssociateItemViewHolder>() {

    companion object {
        private const val PLATFORM_ANDROID = "android"
        private const val PLATFORM_IOS = "ios"
        private const val PLATFORM_ANDROID_NUMERIC = "2"
        private const val PLATFORM_IOS_NUMERIC = "1"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociateItemViewHolder {
        return AssociateItemViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: AssociateItemViewHolder, position: Int) {
        // getOrNull makes an out-of-range position bind nothing, so the holder keeps whatever it
        // showed before.
        selectedApps?.getOrNull(position)?.let { app ->
            val iconRes = when (app.platformType.lowercase(Locale.ROOT)) {
                PLATFORM_ANDROID, PLATFORM_ANDROID_NUMERIC -> R.drawable.ic_android_app_icon
                PLATFORM_IOS, PLATFORM_IOS_NUMERIC -> R.drawable.ic_apple
                else -> R.drawable.ic_default
            }

            // Every row is bound with isSelected set to true, whatever the app.
            holder.bind(
                ListItemDetails(
                    primaryText = app.displayName,
                    secondaryText = app.secondaryDisplayText,
                    listItemDetailId = app.appId,
                    icon = iconRes,
                    iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                    isSelected = true
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return selectedApps?.size ?: 0
    }

    fun updateApps(newApps: List<AppItem>) {
        this.selectedApps = newApps
        // No diff of the old and new lists is computed, so all rows are rebound.
        notifyDataSetChanged()
    }
}

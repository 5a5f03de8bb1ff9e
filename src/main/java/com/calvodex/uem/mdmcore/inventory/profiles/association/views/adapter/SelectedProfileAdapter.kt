/*
 * Shows the profiles currently selected for association from a mutable set that the adapter holds
 * by reference, and marks every row selected. Each bind takes the profile at the set's iteration
 * index and builds the same name, subtitle, icon and upgrade details as the paged selection list.
 * A click first reports the profile through onItemClick, then removes it from the held set and
 * animates the row out. A null set gives an empty list, and updateProfiles swaps in a new set
 * reference.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.association.views.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.mdmcore.inventory.profiles.adapter.viewholder.AssociateItemViewHolder
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * Selected Profile Adapter is used to show the profiles selected for association.
 * Clicking a profile removes it from the selection.
 */
class SelectedProfileAdapter(
    private var selectedProfiles: MutableSet<ProfileObject>?,
    private val onItemClick: (ProfileObject) -> Unit
) : RecyclerView.Adapter<AssociateItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociateItemViewHolder {
        return AssociateItemViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: AssociateItemViewHolder, position: Int) {
        // elementAt walks the set from its start in iteration order, so binding row n steps
        // through n elements.
        selectedProfiles?.let { profiles ->
            profiles.elementAt(position)?.let { profile ->
                val (upgradeDrawable, upgradeText) = profile.isupgrade?.let { isUpgrade ->
                    if (isUpgrade) {
                        // Only isupgrade == true produces the upgrade label and background; false
                        // and null leave both action fields null.
                        R.drawable.common_background to
                                UiUtils.getSpannableTitle(
                                    getLocalString(
                                        holder.itemView.context,
                                        MDMFWResHub.strings.mdm_profiles_upgrade
                                    ),
                                    holder.itemView.context,
                                    com.calvodex.uem.mdmcore.R.color.colorPrimary
                                )
                    } else {
                        null to null
                    }
                } ?: (null to null)

                val subTitleStringBuilder = StringBuilder()
                // The subtitle reads "- | Version: x" for TELECOM_EXP and "<platformName> |
                // Version: x" otherwise, with "-" when the version is null.
                if (profile.profileTypeEnum == MDMEnumTypes.ProfileType.TELECOM_EXP) {
                    subTitleStringBuilder.append("- | ")
                } else {
                    subTitleStringBuilder.append("${profile.platformTypeEnum?.platformName} | ")
                }
                subTitleStringBuilder.append("Version: ${profile.version ?: "-"}")

                val viewDetails = ListItemDetails(
                    primaryText = profile.name ?: "-",
                    secondaryText = subTitleStringBuilder.toString(),
                    iconBackground = R.drawable.common_background,
                    icon = MDMCoreUtil.getProfileIcon(profile.profileTypeEnum),
                    listItemDetailId = profile.profileId ?: "",
                    isSelected = true,
                    actionText = upgradeText,
                    actionIconContainerBg = upgradeDrawable
                )

                holder.bind(viewDetails)
                holder.itemView.setOnClickListener {
                    // The callback runs while the profile is still in selectedProfiles.
                    onItemClick(profile)
                    // This removes the profile from the same set object that was passed in, so a
                    // caller holding that set sees the removal too.
                    selectedProfiles?.remove(profile)
                    // The bound position goes stale once earlier items are removed
                    val currentPosition = holder.bindingAdapterPosition
                    // bindingAdapterPosition is NO_POSITION when the holder is no longer tied to
                    // an adapter position, and then no removal is announced.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        notifyItemRemoved(currentPosition)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null set counts as zero rows.
        return selectedProfiles?.size ?: 0
    }

    /**
     * Replaces the shown profiles with the given set and refreshes the list.
     */
    fun updateProfiles(newProfiles: MutableSet<ProfileObject>) {
        // The reference is stored without copying, so later changes the caller makes to this set
        // appear after the next refresh.
        selectedProfiles = newProfiles
        notifyDataSetChanged()
    }
}

/*
 * Binds paged ProfileObject rows into AssociateItemViewHolder items and keeps its own set of
 * selected profiles across page loads. Each bind builds a ListItemDetails from the profile: its
 * name, a platform-and-version subtitle, a type icon, an upgrade label when isupgrade is true, and
 * a selected flag read from the set. A row click toggles the profile in the set, redraws that row
 * and then calls onItemClick. updateProfiles lets the caller replace the whole selection. Set
 * membership relies on ProfileObject equality, while DiffUtil matches rows by profileId.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.association.views.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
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
 * Profile Association Adapter is used to show the paginated list of profiles to select for association.
 */
class ProfileAssociationAdapter(private val onItemClick: (ProfileObject) -> Unit) :
    PagingDataAdapter<ProfileObject, AssociateItemViewHolder>(ItemComparator) {

    /**
     * This selectedItems is used to hold the selected items. This is needed when the List is
     * paginated and the selections has to maintained.
     */
    private val selectedItems: MutableSet<ProfileObject> = LinkedHashSet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociateItemViewHolder {
        return AssociateItemViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: AssociateItemViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet, and nothing is bound for
        // such a row.
        getItem(position)?.let { profile ->
            val (upgradeDrawable, upgradeText) = profile.isupgrade?.let { isUpgrade ->
                if (isUpgrade) {
                    // Only isupgrade == true yields a background and a localized label tinted with
                    // colorPrimary; false and null both give a pair of nulls for the two action
                    // fields.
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
            // Subtitle example: platformName "Android" with version 3 gives "Android | Version:
            // 3", and TELECOM_EXP with a null version gives "- | Version: -". A null
            // platformTypeEnum prints "null | " through the string template.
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
                isSelected = selectedItems.contains(profile),
                actionText = upgradeText,
                actionIconContainerBg = upgradeDrawable
            )

            holder.bind(viewDetails)
            holder.itemView.setOnClickListener {
                if (selectedItems.contains(profile))
                    selectedItems.remove(profile)
                else selectedItems.add(profile)
                // This redraws the row at the position captured when the holder was bound, so its
                // isSelected reflects the toggle; the callback runs after the set has already
                // changed.
                notifyItemChanged(position)
                onItemClick(profile)
            }
        }
    }

    /**
     * Replaces the selected items with the given profiles, so that the selections are preserved
     * while the paginated list is scrolled.
     */
    fun updateProfiles(profiles: MutableSet<ProfileObject>) {
        // addAll copies the elements into this adapter's own LinkedHashSet, so later changes to
        // the passed set do not reach it.
        selectedItems.clear()
        selectedItems.addAll(profiles)
        // The whole list is refreshed because any visible row's selected state may have changed.
        notifyDataSetChanged()
    }

    /**
     * return the [DiffUtil.ItemCallback] for [ProfileObject] list.
     * This is used internally by PagingDataAdapter to find the difference between two list.
     */
    private object ItemComparator : DiffUtil.ItemCallback<ProfileObject>() {
        override fun areItemsTheSame(
            oldItem: ProfileObject,
            newItem: ProfileObject
        ): Boolean {
            // Rows count as the same item when their profileId values match, and two null ids also
            // match.
            return oldItem.profileId == newItem.profileId
        }

        override fun areContentsTheSame(
            oldItem: ProfileObject,
            newItem: ProfileObject
        ): Boolean {
            // When ProfileObject.equals returns false, the row is rebound with the new object.
            return oldItem == newItem
        }

    }
}

/*
 * Builds the navigation actions that leave the patch config screen. The companion functions are
 * the only entry points. Each one wraps its values in a private NavDirections whose actionId names
 * the target action. Each arguments read packs those values into a new Bundle under fixed keys,
 * which must match the argument names the target destinations read. Custom types go in as
 * Parcelable when their declared class implements it, otherwise as Serializable, otherwise the
 * getter throws. The config-details action carries no arguments at all.
 */
package com.calvodex.uem.patchcore.config

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.uem.module.pmp.helper.filters.APDStatus
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.filter.PatchFilterProvider
import com.calvodex.uem.patchcore.filter.PatchFilters
import java.io.Serializable

class ConfigFragmentDirections private constructor() {
    /**
     * As a data class, two instances with equal filter values compare equal, so callers can match
     * directions by value.
     */
    private data class ActionPatchConfigToFilterFragment(
        val patchFilterOption: PatchFilterProvider,
        val patchFilter: PatchFilters,
    ) : NavDirections {
        /**
         * Lives at the companion's level of the navigation graph: callers get only the
         * NavDirections interface, never this type.
         */
        override val actionId = R.id.action_patchConfig_to_filterFragment

        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                // The check runs on the declared class, not the instance, so the branch is fixed
                // per type. Parcelable is tested first, so a type implementing both interfaces
                // goes in as Parcelable. Enums reach the Serializable branch, since every Java
                // enum is Serializable.
                if (Parcelable::class.java.isAssignableFrom(PatchFilterProvider::class.java)) {
                    result.putParcelable("patchFilterOption", this.patchFilterOption as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PatchFilterProvider::class.java)) {
                    result.putSerializable("patchFilterOption", this.patchFilterOption as Serializable)
                } else {
                    // This throws on each read of arguments, not when the direction is built, so a
                    // bad type shows up only when navigation actually happens.
                    throw UnsupportedOperationException(PatchFilterProvider::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(PatchFilters::class.java)) {
                    result.putParcelable("patchFilter", this.patchFilter as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PatchFilters::class.java)) {
                    result.putSerializable("patchFilter", this.patchFilter as Serializable)
                } else {
                    throw UnsupportedOperationException(PatchFilters::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Takes the same two values under the same keys as the filter action and differs only in
     * actionId, so both targets can read one argument layout.
     */
    private data class ActionPatchConfigToTabletFilterFragment(
        val patchFilterOption: PatchFilterProvider,
        val patchFilter: PatchFilters,
    ) : NavDirections {
        override val actionId = R.id.action_patchConfig_to_tabletFilterFragment

        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PatchFilterProvider::class.java)) {
                    result.putParcelable("patchFilterOption", this.patchFilterOption as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PatchFilterProvider::class.java)) {
                    result.putSerializable("patchFilterOption", this.patchFilterOption as Serializable)
                } else {
                    throw UnsupportedOperationException(PatchFilterProvider::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(PatchFilters::class.java)) {
                    result.putParcelable("patchFilter", this.patchFilter as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PatchFilters::class.java)) {
                    result.putSerializable("patchFilter", this.patchFilter as Serializable)
                } else {
                    throw UnsupportedOperationException(PatchFilters::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * The groupName key is always written, even when groupName is null; the target then receives
     * the key holding null rather than having no key.
     */
    private data class ActionPatchConfigToTestAndApproveDetail(
        val collectionID: String,
        val groupName: String? = null,
    ) : NavDirections {
        override val actionId = R.id.action_patchConfig_to_testAndApproveDetail

        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                result.putString("collectionID", this.collectionID)
                result.putString("groupName", this.groupName)
                return result
            }
    }

    /**
     * The two task strings go in directly, and the task status goes through the same
     * Parcelable-then-Serializable choice as the filter types.
     */
    private data class ActionPatchConfigToApdDetails(
        val taskId: String,
        val taskName: String,
        val taskStatus: APDStatus,
    ) : NavDirections {
        override val actionId = R.id.action_patchConfig_to_apdDetails

        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                result.putString("taskId", this.taskId)
                result.putString("taskName", this.taskName)
                if (Parcelable::class.java.isAssignableFrom(APDStatus::class.java)) {
                    result.putParcelable("taskStatus", this.taskStatus as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(APDStatus::class.java)) {
                    result.putSerializable("taskStatus", this.taskStatus as Serializable)
                } else {
                    throw UnsupportedOperationException(APDStatus::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Returns a fixed action with an empty argument set, so there is no private wrapper for
         * this route.
         */
        fun actionPatchConfigToConfigDetails(): NavDirections =
            ActionOnlyNavDirections(R.id.action_patchConfig_to_configDetails)

        /**
         * The values are stored as references and are only packed when arguments is read, so
         * changes made to them before navigation are what gets sent.
         */
        fun actionPatchConfigToFilterFragment(patchFilterOption: PatchFilterProvider,
                patchFilter: PatchFilters): NavDirections =
                ActionPatchConfigToFilterFragment(patchFilterOption, patchFilter)

        fun actionPatchConfigToTabletFilterFragment(patchFilterOption: PatchFilterProvider,
                patchFilter: PatchFilters): NavDirections =
                ActionPatchConfigToTabletFilterFragment(patchFilterOption, patchFilter)

        /**
         * Leaving out groupName gives null, which the target sees as a present key with a null
         * value.
         */
        fun actionPatchConfigToTestAndApproveDetail(collectionID: String,
                groupName: String? = null): NavDirections =
                ActionPatchConfigToTestAndApproveDetail(collectionID, groupName)

        /**
         * Needs all three values, with no defaults, because every one of them is written under its
         * own key.
         */
        fun actionPatchConfigToApdDetails(
            taskId: String,
            taskName: String,
            taskStatus: APDStatus
        ): NavDirections = ActionPatchConfigToApdDetails(taskId, taskName, taskStatus)

    }
}

/*
 * Builds NavDirections for the screens reachable from the users list. Two private data classes
 * hold the arguments for this screen's own actions, and companion factories create them. The other
 * factories pass their arguments to the MdmUsersNavGraphDirections function of the same name. Each
 * direction pairs a fixed action id with a Bundle built from its properties, which a NavController
 * can navigate with.
 */
package com.calvodex.uem.mdmcore.inventory.users.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmUsersNavGraphDirections
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import java.io.Serializable

/**
 * The private constructor blocks instances. Callers use only the companion's factory functions.
 */
class UsersFragmentDirections private constructor() {
  /**
   * This is a data class, so two directions with equal groupId, filterId and filter compare equal
   * and share a hash code.
   */
  private data class ActionNavigationUsersToFilterFragment(
    public val groupId: Int,
    public val filterId: Int,
    public val filter: MDMFilters,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_users_to_filter_fragment

    /**
     * A getter rather than a stored value, so every read of arguments builds a new Bundle from the
     * current properties.
     */
    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putInt("groupId", this.groupId)
        result.putInt("filterId", this.filterId)
        // The check looks at the declared class, not the instance, so every call takes the same
        // branch. Parcelable wins if MDMFilters implements both interfaces, and Serializable is
        // tried only otherwise.
        if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
          result.putSerializable("filter", this.filter as Serializable)
        } else {
          // Reached only when MDMFilters implements neither interface. Reading arguments then
          // throws instead of leaving out the filter.
          throw UnsupportedOperationException(MDMFilters::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * userId defaults to the empty string, so the Bundle always holds a userId key, even when the
   * factory is called with no argument.
   */
  private data class ActionNavigationUsersToUserEditorFragment(
    public val userId: String = "",
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_users_to_user_editor_fragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // The key string is what the destination looks up to read this value back.
        result.putString("userId", this.userId)
        return result
      }
  }

  /**
   * Factories return the NavDirections interface, so callers never see the private data classes.
   */
  public companion object {
    public fun actionNavigationUsersToFilterFragment(
      groupId: Int,
      filterId: Int,
      filter: MDMFilters,
    ): NavDirections = ActionNavigationUsersToFilterFragment(groupId, filterId, filter)

    /**
     * Calling this with no argument opens the user editor with an empty userId.
     */
    public fun actionNavigationUsersToUserEditorFragment(userId: String = ""): NavDirections =
        ActionNavigationUsersToUserEditorFragment(userId)

    /**
     * Here and below, each factory applies its own parameter defaults and then forwards the
     * values, in the same order, to MdmUsersNavGraphDirections.
     */
    public fun openMdmDeviceDetails(
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
      deviceId: String? = null,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmDeviceDetails(deviceName, deviceType,
        deviceUserName, deviceId)

    public fun openMdmDeviceOverviewDetails(
      deviceId: String,
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmDeviceOverviewDetails(deviceId, deviceName,
        deviceType, deviceUserName)

    public fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
        MdmUsersNavGraphDirections.openMdmRecentActivities(deviceId, deviceName)

    public fun openMdmGroupDetails(
      groupId: String,
      groupTypeId: String,
      groupName: String,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

    /**
     * businessStoreId becomes null and requiresVppSelection becomes false when the caller omits
     * them.
     */
    public fun openMdmAppDistribution(
      targetIdsCsv: String,
      targetName: String,
      isDeviceTarget: Boolean,
      businessStoreId: String? = null,
      requiresVppSelection: Boolean = false,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmAppDistribution(targetIdsCsv, targetName,
        isDeviceTarget, businessStoreId, requiresVppSelection)

    public fun openMdmGroupEditor(): NavDirections = MdmUsersNavGraphDirections.openMdmGroupEditor()

    /**
     * groupId defaults to the empty string when only groupTypeId is given.
     */
    public fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmUsersNavGraphDirections.openMdmAddMembers(groupTypeId, groupId)

    public fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmUsersNavGraphDirections.openMdmMembersList(groupTypeId, groupId)

    public fun openMdmProfileAssociation(
      groupOrDeviceName: String,
      groupId: String,
      sourcePoint: Int,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmProfileAssociation(groupOrDeviceName,
        groupId, sourcePoint)

    /**
     * Both arguments are optional and nullable, so this can be called with no arguments at all.
     */
    public fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null):
        NavDirections = MdmUsersNavGraphDirections.openMdmGroupAssociation(deviceName, deviceId)

    public fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
        MdmUsersNavGraphDirections.openMdmGroupFilter(filter)

    /**
     * Takes the same three values as actionNavigationUsersToFilterFragment but uses the
     * graph-level action, not this fragment's own action id.
     */
    public fun openMdmFilterFragment(
      groupId: Int,
      filterId: Int,
      filter: MDMFilters,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmFilterFragment(groupId, filterId, filter)

    public fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
        MdmUsersNavGraphDirections.openMdmProfileDetails(profile, groupOrDeviceID)

    /**
     * Same argument and default as actionNavigationUsersToUserEditorFragment, but routed through
     * the graph-level action.
     */
    public fun openMdmUserEditor(userId: String = ""): NavDirections =
        MdmUsersNavGraphDirections.openMdmUserEditor(userId)

    /**
     * This factory and the next take the same eight arguments, with appType, appCategory and
     * appVersion defaulting to empty strings. They differ only in which graph-level action they
     * forward to.
     */
    public fun actionGroupDetailViewPagerFragmentToAppDetailsFragment(
      sourceType: String,
      sourceId: String,
      appId: String,
      appName: String,
      platformType: String,
      appType: String = "",
      appCategory: String = "",
      appVersion: String = "",
    ): NavDirections =
        MdmUsersNavGraphDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType,
        sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    public fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
      sourceType: String,
      sourceId: String,
      appId: String,
      appName: String,
      platformType: String,
      appType: String = "",
      appCategory: String = "",
      appVersion: String = "",
    ): NavDirections =
        MdmUsersNavGraphDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType,
        sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    /**
     * Takes no arguments, like openMdmGroupEditor, and simply forwards the call.
     */
    public fun openMdmClearAppDataPage(): NavDirections =
        MdmUsersNavGraphDirections.openMdmClearAppDataPage()
  }
}

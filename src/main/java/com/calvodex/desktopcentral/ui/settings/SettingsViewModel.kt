/*
 * Supplies the settings screen with its menu entries and the signed-in user's picture through
 * LiveData. The entry list is built once, when the view model is created, and DataVault's cloud
 * and demo-server flags at that moment decide which entries appear. The user picture is not loaded
 * until updateUserIcon is called. That call picks a cloud or on-premises source and posts the
 * result, or null on on-premises failure, to userIcon for the screen to observe.
 */
package com.calvodex.desktopcentral.ui.settings

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.constants.AppConstants
import com.calvodex.uem.framework.repository.userinfo.UserInfoRepository
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.grouplistwithimage.GroupListItemWithImage
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The list is computed during construction, so a later change of connection type or demo state
     * is not reflected unless a new list is set.
     */
    val settingsList = MutableLiveData(settingsListItems())

    var userIcon: MutableLiveData<Bitmap?> = MutableLiveData()

    /**
     * Call again to refresh: each call starts a new fetch, and userIcon keeps whichever result is
     * posted last.
     */
    fun updateUserIcon() {
        if (DataVault.isCloudConnection()) {
            updateUserIconCloud()
        } else {
            updateUserIconOP()
        }
    }

    private fun updateUserIconOP() {
        viewModelScope.launch {
            // The first lambda receives the fetched picture. The second handles failure by posting
            // null, so observers see no picture rather than the previous one.
            UserInfoRepository.fetchUserImage({
                userIcon.postValue(it)
            }, {
                userIcon.postValue(null)
            })
        }
    }

    private fun updateUserIconCloud() {
        val context = getApplication<Application>().applicationContext

        // The application context is passed rather than an activity's, and the value the callback
        // delivers is posted unchanged.
        DataVault.getIAMUserImage(context, viewModelScope) {
            userIcon.postValue(it)
        }
    }

    /**
     * On an on-premises, non-demo server the list has eight entries: the header and seven rows. A
     * demo server drops server settings and privacy, leaving six, and a cloud, non-demo connection
     * leaves seven.
     */
    private fun settingsListItems(): List<GroupListItemWithImage> {
        val context = getApplication<Application>().applicationContext
        val resources = getApplication<Application>().resources

        val settingList = mutableListOf<GroupListItemWithImage>()

        // The first entry takes only a title string, unlike the others, which carry a
        // ListItemDetails.
        settingList.add(GroupListItemWithImage(context.getString(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_general_settings)))

        // Server settings are listed only when the connection is neither cloud nor a demo server.
        // For example, cloud=false and demo=false adds the row, while either flag being true skips
        // it.
        if (!(DataVault.isCloudConnection() || DataVault.isDemoServer())) {
            settingList.add(
                GroupListItemWithImage(
                    itemDetails = ListItemDetails(
                        primaryText = context.getString(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_server_settings),
                        icon = com.calvodex.uem.uisdk.R.drawable.settings_server_info,
                        itemId = AppConstants.Settings.SERVER_SETTINGS,
                        iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                        endIcon = com.calvodex.uem.uisdk.R.drawable.arrow_forward,
                        isTablet = false,
                    )
                )
            )
        }

        settingList.add(
            GroupListItemWithImage(
                itemDetails = ListItemDetails(
                    primaryText = context.getString(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_personalization),
                    icon = com.calvodex.uem.uisdk.R.drawable.settings_personalization,
                    itemId = AppConstants.Settings.THEME,
                    iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                )
            )
        )

        settingList.add(
            GroupListItemWithImage(
                itemDetails = ListItemDetails(
                    primaryText = context.getString(R.string.title_tutorials),
                    icon = R.drawable.ic_quick_tour,
                    itemId = AppConstants.Settings.TUTORIALS,
                    iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                )
            )
        )

        // Privacy and security is hidden only for the demo server, so a cloud connection still
        // gets it.
        if (!DataVault.isDemoServer()) {
            settingList.add(
                GroupListItemWithImage(
                    itemDetails = ListItemDetails(
                        primaryText = context.getString(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_privacy_security),
                        icon = com.calvodex.uem.uisdk.R.drawable.settings_privacy_security,
                        itemId = AppConstants.Settings.PRIVACY_AND_SECURITY,
                        iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                        endIcon = com.calvodex.uem.uisdk.R.drawable.arrow_forward,
                        isTablet = false,
                    )
                )
            )
        }

        settingList.add(
            GroupListItemWithImage(
                itemDetails = ListItemDetails(
                    primaryText = context.getString(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_contact_support),
                    icon = com.calvodex.uem.uisdk.R.drawable.settings_contact_support,
                    itemId = AppConstants.Settings.CONTACT_SUPPORT,
                    iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                    endIcon = com.calvodex.uem.uisdk.R.drawable.arrow_forward,
                    isTablet = false,
                )
            )
        )

        // Server settings, privacy and contact support fix isTablet to false, but this row takes
        // the device's real tablet state from the resources read above.
        settingList.add(
            GroupListItemWithImage(
                itemDetails = ListItemDetails(
                    primaryText = context.getString(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_about_us),
                    icon = com.calvodex.uem.uisdk.R.drawable.settings_about_us,
                    itemId = AppConstants.Settings.ABOUT_US,
                    iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                    endIcon = com.calvodex.uem.uisdk.R.drawable.arrow_forward,
                    isTablet = TabletUtils.isTablet(resources)
                )
            )
        )

        // Sign out is added last and has no end arrow, as personalization and tutorials also lack
        // one.
        settingList.add(
            GroupListItemWithImage(
                itemDetails = ListItemDetails(
                    primaryText = context.getString(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_sign_out),
                    icon = com.calvodex.uem.uisdk.R.drawable.settings_app_logout,
                    itemId = AppConstants.Settings.LOGOUT,
                    iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                )
            )
        )

        return settingList
    }
}

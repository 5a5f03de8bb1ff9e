/*
 * Turns one configuration's detail JSON into the expandable rows of its detail screen by choosing
 * a parser from the configuration's category. The companion factory is the only entry point. A
 * caller passes the category, the raw JSON and the ConfigDetailModel it already built, and gets
 * back a model whose detailViewListItems holds the rows. Categories that exist on Windows, Mac and
 * Linux share one common parser. Categories found on only one platform go to a parser of their
 * own. The list defaults to empty, so a model built with no arguments is a valid result with no
 * rows.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail

import android.content.res.Resources
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants.*
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common.CustomScriptConfigModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common.FontsConfigModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common.MessageBoxConfigModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common.PatchConfigModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac.*
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows.*
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.model.SDConfigModel
import org.json.JSONObject
import java.io.Serializable

/**
 * The rows that show the details of one configuration of a collection, built by the model of its
 * category.
 */
class ConfigSpecificDetailModel(var detailViewListItems: ArrayList<ConfigDetailsExpListViewModel> = ArrayList()) : Serializable {

    /**
     * Every branch yields a ConfigSpecificDetailModel. A new category needs its own case here and
     * a parser that returns that type. Until it has one, the category falls to the else branch and
     * the screen shows an empty list.
     */
    companion object {
        /** Hands the configuration's JSON to the parser of its category; a category without one gives no rows. */
        @JvmStatic
        fun getConfigSpecificDetailModel(res: Resources, category: ConfigurationCategoryConstants, configJSON: JSONObject, configDetailModel: ConfigDetailModel): ConfigSpecificDetailModel =
            when (category) {
                // Most categories map to a parser that takes only the resources and the
                // configuration JSON.
                ALERTS -> AlertConfigModel.parseConfigDetailsJSON(res, configJSON)
                CERTIFICATE_DISTRIBUTION -> CertificateDistConfigModel.parseConfigDetailsJSON(res, configJSON)
                COMMON_FOLDER_REDIRECTION -> ComFolderRedirectionConfigModel.parseConfigDetailsJSON(res, configJSON)
                // The three script categories share one parser. That parser also receives the
                // collection type taken from configDetailModel, which the single-platform parsers
                // never see.
                CUSTOMSCRIPT, MAC_CUSTOMSCRIPT, LINUX_CUSTOMSCRIPT -> CustomScriptConfigModel.parseConfigDetailsJSON(res, configJSON, configDetailModel.collectionType)
                DRIVE_MAP -> DriveMapConfigModel.parseConfigDetailsJSON(res, configJSON)
                ENVIRONMENT_VARIABLE -> EnvVariableConfigModel.parseConfigDetailsJSON(res, configJSON)
                FILE_BACKUP -> FolderBackupConfigModel.parseConfigDetailsJSON(res, configJSON)
                FOLDER_REDIRECTION -> FolderRedirectionConfigModel.parseConfigDetailsJSON(res, configJSON)
                // FONT and MAC_FONT share the common fonts parser, and unlike scripts and message
                // boxes it gets no collection type.
                FONT, MAC_FONT -> FontsConfigModel.parseConfigDetailsJSON(res, configJSON)
                GENERAL -> GeneralConfigModel.parseConfigDetailsJSON(res, configJSON)
                GROUP_MGMT -> GroupMgmtConfigModel.parseConfigDetailsJSON(res, configJSON)
                IP_PRINTER -> IpPrinterConfigModel.parseConfigDetailsJSON(res, configJSON)
                // Patch install and uninstall on every platform, and the installer cases below,
                // receive the whole ConfigDetailModel rather than only its collection type.
                PATCH_INSTALL, PATCH_UNINSTALL, MAC_PATCH_INSTALL, LINUX_PATCH_INSTALL -> PatchConfigModel.parseConfigDetailsJSON(res, configJSON, configDetailModel)
                // Installer categories are parsed by the software deployment model, which lives
                // outside this package but returns the same row model.
                WINDOWS_INSTALLER, MAC_INSTALLER, LINUX_INSTALLER -> SDConfigModel.parseConfigDetailsJSON(res, configJSON, configDetailModel)
                APPLICATION_LAUNCHER -> AppLauncherConfigModel.parseConfigDetailsJSON(res, configJSON)
                LEGAL_NOTICE -> LegalNoticeConfigModel.parseConfigDetailsJSON(res, configJSON)
                // Message boxes follow the script pattern: one parser for all three platforms,
                // with the collection type passed in.
                MESSAGE_BOX, MAC_MESSAGE_BOX, LINUX_MESSAGE_BOX -> MessageBoxConfigModel.parseConfigDetailsJSON(res, configJSON, configDetailModel.collectionType)
                OUTLOOK_PROFILE -> OutlookProfileConfigModel.parseConfigDetailsJSON(res, configJSON)
                PATH -> PathConfigModel.parseConfigDetailsJSON(res, configJSON)
                PERMISSION_MGMT -> PermissionMgmtConfigModel.parseConfigDetailsJSON(res, configJSON)
                CUSTOM_REGISTRY -> RegistryConfigModel.parseConfigDetailsJSON(res, configJSON)
                SECURE_USB -> SecureUSBConfigModel.parseConfigDetailsJSON(res, configJSON)
                // If the security policy parser yields null, an empty model is returned instead,
                // so the factory's result is never null.
                SECURITY_POLICIES -> SecurityPolicyConfigModel.parseConfigDetailsJSON(res, configJSON) ?: ConfigSpecificDetailModel()
                SERVICE -> ServiceConfigModel.parseConfigDetailsJSON(res, configJSON)
                SHARED_PRINTER -> SharedNetworkPrinterConfigModel.parseConfigDetailsJSON(res, configJSON)
                SHORTCUT -> ShortcutConfigModel.parseConfigDetailsJSON(res, configJSON)
                USER_MGMT -> UserMgmtConfigModel.parseConfigDetailsJSON(res, configJSON)
                WIRELESS -> WifiConfigModel.parseConfigDetailsJSON(res, configJSON)
                // The Mac-only categories below each use their own parser from the mac package.
                MAC_ENERGYSAVER -> EnergySaverConfigModel.parseConfigDetailsJSON(res, configJSON)
                MAC_GATEKEEPER -> GateKeeperConfigModel.parseConfigDetailsJSON(res, configJSON)
                MAC_LOGINITEMS -> LoginItemsConfigModel.parseConfigDetailsJSON(res, configJSON)
                MAC_LOGINWINDOW -> LoginWindowConfigModel.parseConfigDetailsJSON(res, configJSON)
                MAC_NETWORKSHARES -> NetworkSharesConfigModel.parseConfigDetailsJSON(res, configJSON)
                MAC_SYSTEMPREFERENCE_RESTRICTIONS -> SystemPreferenceConfigModel.parseConfigDetailsJSON(res, configJSON)
                MAC_WEBCLIPS -> WebShortcutsConfigModel.parseConfigDetailsJSON(res, configJSON)
                else -> ConfigSpecificDetailModel()
            }
    }
}

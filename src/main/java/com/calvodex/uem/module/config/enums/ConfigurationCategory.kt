/*
 * Defines every configuration category the module knows, across Windows, Mac and Linux, each
 * carrying a numeric-string id, a code, an English title, a localized display resource, a platform
 * and the user/computer scopes it applies to. The companion object resolves categories from an
 * incoming code or id, falling back to DEFAULT when nothing matches. It also builds derived views
 * of the table: filter options, per-platform lists, a patch/installer membership test and a fixed
 * list of detailed categories. Each of these helpers reads the entries in declaration order, so
 * reordering the constants changes the order of every list built from them.
 */
package com.calvodex.uem.module.config.enums

import com.calvodex.uem.framework.filters.FilterOption
import com.calvodex.uem.module.config.ConfigFWResHub
import com.calvodex.uem.module.config.enums.ConfigurationType.COMPUTER
import com.calvodex.uem.module.config.enums.ConfigurationType.USER
import dev.icerock.moko.resources.StringResource

/**
 * Every constructor parameter is declared as a var property. configCategories holds the scopes
 * (USER, COMPUTER or DEFAULT) each entry applies to, and configPlatform decides which per-platform
 * list an entry lands in.
 */
enum class ConfigurationCategory(var configId:String,
                                 var configCode:String,
                                 var configTitle:String,
                                 var configCategoryDisplayValue: StringResource,
                                 var configPlatform:ConfigurationPlatform,
                                 var configCategories:Array<ConfigurationType>) {

    /**
     * COLLECTION is a pseudo-category, with id "AllColln" and an empty code. setConfigTypeWithId
     * returns it for every non-single configuration. Because it is declared before DEFAULT and
     * also has an empty code, a lookup by an empty code returns COLLECTION rather than DEFAULT.
     */
    COLLECTION           ("AllColln" ,""                           ,"Collection"                    ,ConfigFWResHub.strings.configfw_configType_collection                   ,ConfigurationPlatform.DEFAULT ,arrayOf(ConfigurationType.DEFAULT)),
    /**
     * Windows entries use ids in the 100s. A scope array such as arrayOf(USER) versus
     * arrayOf(USER, COMPUTER) records whether the category applies to user configurations,
     * computer configurations or both.
     */
    ALERTS               ("125"      ,"ALERTS"                     ,"Alerts"                        ,ConfigFWResHub.strings.configfw_configType_alerts                       ,ConfigurationPlatform.WINDOWS ,arrayOf(USER)),
    BROWSER              ("100"      ,"BROWSER_SETTINGS"           ,"Browser"                       ,ConfigFWResHub.strings.configfw_configType_browser                      ,ConfigurationPlatform.WINDOWS ,arrayOf(USER)),
    CERTIFICATE_DISTRIBUTION ("135" ,"INSTALL_CERTIFICATE"        ,"Certificate Distribution"      ,ConfigFWResHub.strings.configfw_configType_certificate_distribution     ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    COMMON_FOLDER_REDIRECTION("107" ,"COMMON_FOLDER_REDIRECTION","Common Folder Redirection"    ,ConfigFWResHub.strings.configfw_configType_common_folder_redirection     ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    CUSTOMSCRIPT         ("121"      ,"CUSTOM_SCRIPT"              ,"Custom Script"                 ,ConfigFWResHub.strings.configfw_configType_custom_script                ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    DISPLAY              ("102"      ,"DISPLAY"                    ,"Display"                       ,ConfigFWResHub.strings.configfw_configType_display                      ,ConfigurationPlatform.WINDOWS ,arrayOf(USER)),
    /**
     * APPEARANCE_AND_PERSONALIZATION reuses DISPLAY's title and display resource but is
     * computer-scoped. It gets no filter option of its own; its id is folded into DISPLAY's filter
     * value, and it is left out of the Windows list.
     */
    APPEARANCE_AND_PERSONALIZATION("132",   "APPEARANCE_AND_PERSONALIZATION", "Display"            ,ConfigFWResHub.strings.configfw_configType_display                      ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    DRIVE_MAP            ("103"      ,"DRIVE_MAP"                  ,"Drive Mapping"                 ,ConfigFWResHub.strings.configfw_configType_drive_mapping                ,ConfigurationPlatform.WINDOWS ,arrayOf(USER)),
    ENVIRONMENT_VARIABLE ("105"      ,"ENVIRONMENT_VARIABLE"       ,"Environment Variable"          ,ConfigFWResHub.strings.configfw_configType_environment_variable         ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    FILE_FOLDER          ("130"      ,"FILE_FOLDER"                ,"File Folder Operation"         ,ConfigFWResHub.strings.configfw_configType_file_folder_operation        ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    FIREWALL             ("122"      ,"FIREWALL"                   ,"Firewall"                      ,ConfigFWResHub.strings.configfw_configType_firewall                     ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    FILE_BACKUP          ("136"      ,"FILE_BACKUP"                ,"Folder Backup"                 ,ConfigFWResHub.strings.configfw_configType_file_backup                  ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    FOLDER_REDIRECTION   ("106"      ,"FOLDER_REDIRECTION"         ,"Folder Redirection"            ,ConfigFWResHub.strings.configfw_configType_folder_redirection           ,ConfigurationPlatform.WINDOWS ,arrayOf(USER)),
    FONT                 ("137"      ,"FONT"                       ,"Fonts"                         ,ConfigFWResHub.strings.configfw_configType_font                         ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    GENERAL              ("112"      ,"GENERAL"                    ,"General"                       ,ConfigFWResHub.strings.configfw_configType_general                      ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    GROUP_MGMT           ("127"      ,"GROUP_MGMT"                 ,"Group Management"              ,ConfigFWResHub.strings.configfw_configType_group_mgmt                   ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    IP_PRINTER           ("120"      ,"IP_PRINTER"                 ,"IP Printer"                    ,ConfigFWResHub.strings.configfw_configType_ip_printer                   ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    /**
     * SERVICEPACK_INSTALL is excluded from both getSupportedFilterList and getWindowsConfigList.
     * It is still resolvable by id or code.
     */
    SERVICEPACK_INSTALL  ("152"      ,"SERVICEPACK_INSTALL"        ,"Install Service Pack"          ,ConfigFWResHub.strings.configfw_configType_servicepack_install          ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    PATCH_INSTALL        ("151"      ,"PATCH_INSTALL"              ,"Install Windows Patch"         ,ConfigFWResHub.strings.configfw_configType_patch_install                ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    /**
     * PATCH_UNINSTALL is excluded from getWindowsConfigList but still appears as a filter option.
     * isPatchOrSDConfig also counts it.
     */
    PATCH_UNINSTALL      ("153"      ,"PATCH_UNINSTALL"            ,"Uninstall Windows Patch"       ,ConfigFWResHub.strings.configfw_configType_patch_uninstall              ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    WINDOWS_INSTALLER    ("124"      ,"WINDOWS_INSTALLER"          ,"Install/Uninstall Windows Software" ,ConfigFWResHub.strings.configfw_configType_windows_installer     ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    APPLICATION_LAUNCHER ("109"      ,"APPLICATION_LAUNCHER"       ,"Launch Application"            ,ConfigFWResHub.strings.configfw_configType_application_launcher         ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    LEGAL_NOTICE         ("113"      ,"LEGAL_NOTICE"               ,"Legal Notice"                  ,ConfigFWResHub.strings.configfw_configType_legal_notice                 ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    MS_OFFICE            ("101"      ,"MS_OFFICE"                  ,"MS Office"                     ,ConfigFWResHub.strings.configfw_configType_ms_office                    ,ConfigurationPlatform.WINDOWS ,arrayOf(USER)),
    OUTLOOK              ("108"      ,"OUTLOOK"                    ,"MS Outlook"                    ,ConfigFWResHub.strings.configfw_configType_outlook                      ,ConfigurationPlatform.WINDOWS ,arrayOf(USER)),
    MESSAGE_BOX          ("117"      ,"MESSAGE_BOX"                ,"Message Box"                   ,ConfigFWResHub.strings.configfw_configType_message_box                  ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    OUTLOOK_PROFILE      ("134"      ,"OUTLOOK_PROFILE"            ,"Outlook Exchange Profile"      ,ConfigFWResHub.strings.configfw_configType_outlook_profile              ,ConfigurationPlatform.WINDOWS ,arrayOf(USER)),
    PATH                 ("104"      ,"PATH"                       ,"Path"                          ,ConfigFWResHub.strings.configfw_configType_path                         ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    PERMISSION_MGMT      ("131"      ,"PERMISSION_MGMT"            ,"Permission Management"         ,ConfigFWResHub.strings.configfw_configType_permission_mgmt              ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    POWER_MGMT           ("129"      ,"POWER_MGMT"                 ,"Power Management"              ,ConfigFWResHub.strings.configfw_configType_power_mgmt                   ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    CUSTOM_REGISTRY      ("110"      ,"CUSTOM_REGISTRY"            ,"Registry"                      ,ConfigFWResHub.strings.configfw_configType_registry                     ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    SCHEDULER            ("128"      ,"SCHEDULER"                  ,"Scheduler"                     ,ConfigFWResHub.strings.configfw_configType_scheduler                    ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    SECURE_USB           ("171"      ,"SECURE_USB"                 ,"Secure USB"                    ,ConfigFWResHub.strings.configfw_configType_secure_usb                   ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    SECURITY_POLICIES    ("111"      ,"SECURITY_POLICIES"          ,"Security Policies"             ,ConfigFWResHub.strings.configfw_configType_security_policies            ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    SERVICE              ("123"      ,"SERVICE"                    ,"Services"                      ,ConfigFWResHub.strings.configfw_configType_service                      ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    SHARED_PRINTER       ("119"      ,"SHARED_PRINTER"             ,"Shared Network Printer"        ,ConfigFWResHub.strings.configfw_configType_shared_printer               ,ConfigurationPlatform.WINDOWS ,arrayOf(USER)),
    SHORTCUT             ("114"      ,"SHORTCUT"                   ,"Shortcut"                      ,ConfigFWResHub.strings.configfw_configType_shortcut                     ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),
    USER_MGMT            ("126"      ,"USER_MGMT"                  ,"User Management"               ,ConfigFWResHub.strings.configfw_configType_user_mgmt                    ,ConfigurationPlatform.WINDOWS ,arrayOf(COMPUTER)),
    WIRELESS             ("133"      ,"WIRELESS"                   ,"WiFi"                          ,ConfigFWResHub.strings.configfw_configType_wireless                     ,ConfigurationPlatform.WINDOWS ,arrayOf(USER,COMPUTER)),

    /**
     * Mac entries use ids in the 400s. MAC_CUSTOMSCRIPT, MAC_FONT and MAC_MESSAGE_BOX share titles
     * and display resources with their Windows counterparts, which is why the filter list appends
     * a platform suffix to them.
     */
    MAC_CUSTOMSCRIPT     ("415"      ,"CUSTOMSCRIPT_OSX"           ,"Custom Script"                 ,ConfigFWResHub.strings.configfw_configType_custom_script                ,ConfigurationPlatform.MAC     ,arrayOf(USER,COMPUTER)),
    MAC_ENERGYSAVER      ("410"      ,"ENERGYSAVER_OSX"            ,"Energy Saver"                  ,ConfigFWResHub.strings.configfw_configType_mac_energy_saver             ,ConfigurationPlatform.MAC     ,arrayOf(COMPUTER)),
    MAC_FONT             ("411"      ,"FONTS_OSX"                  ,"Fonts"                         ,ConfigFWResHub.strings.configfw_configType_font                         ,ConfigurationPlatform.MAC     ,arrayOf(USER,COMPUTER)),
    MAC_GATEKEEPER       ("405"      ,"GATEKEEPER_OSX"             ,"Gatekeeper"                    ,ConfigFWResHub.strings.configfw_configType_mac_gatekeeper               ,ConfigurationPlatform.MAC     ,arrayOf(COMPUTER)),
    MAC_PATCH_INSTALL    ("401"      ,"MAC_PATCH_INSTALL"          ,"Install Mac Patch"             ,ConfigFWResHub.strings.configfw_configType_mac_patch_install            ,ConfigurationPlatform.MAC     ,arrayOf(COMPUTER)),
    MAC_INSTALLER        ("451"      ,"MAC_INSTALLER"              ,"Install/Uninstall Mac Software",ConfigFWResHub.strings.configfw_configType_mac_installer             ,ConfigurationPlatform.MAC     ,arrayOf(COMPUTER)),
    MAC_LOGINITEMS       ("408"      ,"LOGINITEMS_OSX"             ,"Login Items"                   ,ConfigFWResHub.strings.configfw_configType_mac_login_items              ,ConfigurationPlatform.MAC     ,arrayOf(USER,COMPUTER)),
    MAC_LOGINWINDOW      ("406"      ,"LOGINWINDOW_OSX"            ,"Login Window"                  ,ConfigFWResHub.strings.configfw_configType_mac_login_window             ,ConfigurationPlatform.MAC     ,arrayOf(COMPUTER)),
    MAC_MESSAGE_BOX      ("414"      ,"MESSAGEBOX_OSX"             ,"Message Box"                   ,ConfigFWResHub.strings.configfw_configType_message_box                  ,ConfigurationPlatform.MAC     ,arrayOf(USER,COMPUTER)),
    MAC_NETWORKSHARES    ("409"      ,"NETWORKSHARES_OSX"          ,"Network Shares"                ,ConfigFWResHub.strings.configfw_configType_mac_network_shares           ,ConfigurationPlatform.MAC     ,arrayOf(USER,COMPUTER)),
    MAC_SYSTEMPREFERENCE_RESTRICTIONS    ("407","SYSTEMPREFERENCE_RESTRICTIONS_OSX","System Preferences",ConfigFWResHub.strings.configfw_configType_mac_system_preferences,ConfigurationPlatform.MAC,arrayOf(USER,COMPUTER)),
    MAC_WEBCLIPS         ("413"      ,"WEBCLIPS_OSX"               ,"Web Shortcuts"                 ,ConfigFWResHub.strings.configfw_configType_mac_web_clips                ,ConfigurationPlatform.MAC     ,arrayOf(USER)),

    /**
     * Linux entries use ids in the 800s. Every one of them is computer-scoped only.
     */
    LINUX_CUSTOMSCRIPT   ("815"      ,"CUSTOMSCRIPT_LINUX"         ,"Custom Script"                 ,ConfigFWResHub.strings.configfw_configType_custom_script                ,ConfigurationPlatform.LINUX   ,arrayOf(COMPUTER)),
    LINUX_PATCH_INSTALL  ("800"      ,"LINUX_PATCH_INSTALL"        ,"Install Linux Patch"           ,ConfigFWResHub.strings.configfw_configType_linux_patch_install          ,ConfigurationPlatform.LINUX   ,arrayOf(COMPUTER)),
    LINUX_INSTALLER       ("803","LINUX_INSTALLER"   , "Install/Uninstall Linux Software"                  ,ConfigFWResHub.strings.configfw_configType_linux_installer , ConfigurationPlatform.LINUX , arrayOf(COMPUTER)),
    LINUX_MESSAGE_BOX    ("814"      ,"MESSAGEBOX_LINUX"           ,"Message Box"                  ,ConfigFWResHub.strings.configfw_configType_message_box                  ,ConfigurationPlatform.LINUX   ,arrayOf(COMPUTER)),

    /**
     * DEFAULT is the fallback both lookups return when nothing matches. It is the only entry with
     * an empty id, and it is skipped by the filter list.
     */
    DEFAULT              (""         ,""                           ,"-"                             ,ConfigFWResHub.strings.configfw_unknown_hyphen                          ,ConfigurationPlatform.DEFAULT ,arrayOf(ConfigurationType.DEFAULT))
    ;
    companion object{
        /**
         * filterAPIKey is a constant string key for this filter, paired with filterTitle, the
         * localized heading resource for the category filter.
         */
        const val filterAPIKey = "category"
        val filterTitle = ConfigFWResHub.strings.configfw_configTitle
        /**
         * Resolves a category by configCode. find returns the first entry in declaration order
         * whose code equals the argument, and DEFAULT if none does. For example, "FIREWALL" gives
         * FIREWALL and "XYZ" gives DEFAULT. The match is exact and case-sensitive, so "firewall"
         * also gives DEFAULT.
         */
        fun setConfigTypeWithCode(code:String): ConfigurationCategory {
            val type = ConfigurationCategory.entries.find {
                it.configCode == code
            } ?: ConfigurationCategory.DEFAULT
            return type
        }
        /**
         * Resolves a category by configId, but only when isSingleConfig is true. Otherwise the id
         * is ignored and COLLECTION is returned. For example, ("122", true) gives FIREWALL,
         * ("122", false) gives COLLECTION, and ("999", true) stays at DEFAULT. The loop does not
         * stop early, so with duplicate ids the last match would win; the table's ids are
         * currently distinct.
         */
        fun setConfigTypeWithId(id:String,isSingleConfig:Boolean):ConfigurationCategory {
            var resultType = ConfigurationCategory.DEFAULT
            if(!isSingleConfig){
                resultType = ConfigurationCategory.COLLECTION
            } else {
                ConfigurationCategory.entries.forEach {
                    if(it.configId == id){
                        resultType = it
                    }
                }
            }
            return resultType
        }

        /**
         * Builds a new list of FilterOption(title, value) in declaration order on every call, so
         * callers may change the returned list freely. Only DEFAULT,
         * APPEARANCE_AND_PERSONALIZATION and SERVICEPACK_INSTALL are skipped, so COLLECTION is
         * included as "Collection" with value "AllColln".
         */
        fun getSupportedFilterList(): MutableList<FilterOption> {
            val list = mutableListOf<FilterOption>()
            for (type in ConfigurationCategory.entries) {
                if (type != DEFAULT) {
                    if (type != APPEARANCE_AND_PERSONALIZATION && type != SERVICEPACK_INSTALL) {
                        var configID = type.configId
                        // The Display filter also matches the computer-side appearance category
                        if(type == DISPLAY) {
                            // The filter value joins both ids with a colon, giving "102:132".
                            // Selecting Display therefore covers both the user-side and the
                            // computer-side display categories.
                            configID = "${DISPLAY.configId}:${APPEARANCE_AND_PERSONALIZATION.configId}"
                        }
                        // Several entries share a title across platforms. Appending the platform
                        // keeps the options distinguishable, giving for example "Custom Script
                        // (windows)", "Custom Script (mac)" and "Custom Script (linux)". DISPLAY
                        // keeps its plain title.
                        var title = type.configTitle
                        if(type == FONT)
                            title += " (windows)"
                        if(type == MAC_FONT)
                            title += " (mac)"
                        if(type == CUSTOMSCRIPT)
                            title += " (windows)"
                        if(type == MAC_CUSTOMSCRIPT)
                            title += " (mac)"
                        if(type == LINUX_CUSTOMSCRIPT)
                            title += " (linux)"
                        if(type == MESSAGE_BOX)
                            title += " (windows)"
                        if(type == MAC_MESSAGE_BOX)
                            title += " (mac)"
                        if(type == LINUX_MESSAGE_BOX)
                            title += " (linux)"
                        // The option value is configId for every entry except DISPLAY, which uses
                        // the combined id string built above.
                        list.add(FilterOption(title, configID))
                    }
                }
            }
            return list
        }
        /**
         * Collects Windows-platform entries in declaration order, leaving out
         * APPEARANCE_AND_PERSONALIZATION, SERVICEPACK_INSTALL and PATCH_UNINSTALL. Of the 39
         * Windows entries this returns 36, and PATCH_INSTALL stays in. A new Windows entry appears
         * here automatically unless it is added to the exclusions.
         */
        fun getWindowsConfigList(): List<ConfigurationCategory> {
            val windowsConfigs = ArrayList<ConfigurationCategory>()
            for(config in entries) {
                if(config.configPlatform == ConfigurationPlatform.WINDOWS &&
                    config != DEFAULT &&
                    config != APPEARANCE_AND_PERSONALIZATION &&
                    config != SERVICEPACK_INSTALL &&
                    config != PATCH_UNINSTALL)
                    windowsConfigs.add(config)
            }
            return windowsConfigs
        }
        /**
         * Returns all 12 Mac-platform entries in declaration order, with no exclusions.
         */
        fun getMacConfigList(): List<ConfigurationCategory> {
            val macConfigs = ArrayList<ConfigurationCategory>()
            for(config in entries) {
                if(config.configPlatform == ConfigurationPlatform.MAC)
                    macConfigs.add(config)
            }
            return macConfigs
        }
        /**
         * Returns the 4 Linux-platform entries in declaration order.
         */
        fun getLinuxConfigList(): List<ConfigurationCategory> {
            val linuxConfigs = ArrayList<ConfigurationCategory>()
            for(config in entries) {
                if(config.configPlatform == ConfigurationPlatform.LINUX)
                    linuxConfigs.add(config)
            }
            return linuxConfigs
        }

        /**
         * Tests membership in a fixed set of 7 categories: the three software installers and the
         * four patch categories. It returns true for WINDOWS_INSTALLER, MAC_INSTALLER,
         * LINUX_INSTALLER, PATCH_INSTALL, PATCH_UNINSTALL, MAC_PATCH_INSTALL and
         * LINUX_PATCH_INSTALL, and false otherwise, for example for FIREWALL or
         * SERVICEPACK_INSTALL. The list is rebuilt on each call.
         */
        fun isPatchOrSDConfig(category:ConfigurationCategory):Boolean {
            val patchConfigsAndSD = arrayListOf(WINDOWS_INSTALLER,
                MAC_INSTALLER,LINUX_INSTALLER,PATCH_INSTALL,PATCH_UNINSTALL,MAC_PATCH_INSTALL,LINUX_PATCH_INSTALL)
            return category in patchConfigsAndSD
        }

        /**
         * Returns a hand-picked list of 27 categories in the order added here, not in declaration
         * order: 17 Windows, 8 Mac and 2 Linux. Unlike the platform lists, it is not derived from
         * the table, so a new constant is only included if it is added here explicitly.
         */
        fun getDetailedConfigList(): List<ConfigurationCategory> {
            val detailedConfigs = ArrayList<ConfigurationCategory>()
            detailedConfigs.add(ALERTS)
            detailedConfigs.add(COMMON_FOLDER_REDIRECTION)
            detailedConfigs.add(CUSTOMSCRIPT)
            detailedConfigs.add(ENVIRONMENT_VARIABLE)
            detailedConfigs.add(FOLDER_REDIRECTION)
            detailedConfigs.add(FONT)
            detailedConfigs.add(GENERAL)
            detailedConfigs.add(APPLICATION_LAUNCHER)
            detailedConfigs.add(LEGAL_NOTICE)
            detailedConfigs.add(MS_OFFICE)
            detailedConfigs.add(OUTLOOK)
            detailedConfigs.add(MESSAGE_BOX)
            detailedConfigs.add(OUTLOOK_PROFILE)
            detailedConfigs.add(PATH)
            detailedConfigs.add(SECURE_USB)
            detailedConfigs.add(SECURITY_POLICIES)
            detailedConfigs.add(SHARED_PRINTER)

            // The Mac part adds 8 of the 12 Mac entries. It leaves out MAC_PATCH_INSTALL,
            // MAC_INSTALLER, MAC_NETWORKSHARES and MAC_WEBCLIPS.
            detailedConfigs.add(MAC_CUSTOMSCRIPT)
            detailedConfigs.add(MAC_ENERGYSAVER)
            detailedConfigs.add(MAC_FONT)
            detailedConfigs.add(MAC_GATEKEEPER)
            detailedConfigs.add(MAC_LOGINITEMS)
            detailedConfigs.add(MAC_LOGINWINDOW)
            detailedConfigs.add(MAC_MESSAGE_BOX)
            detailedConfigs.add(MAC_SYSTEMPREFERENCE_RESTRICTIONS)

            // The Linux part adds only the custom script and message box categories, not the patch
            // or installer ones.
            detailedConfigs.add(LINUX_CUSTOMSCRIPT)
            detailedConfigs.add(LINUX_MESSAGE_BOX)
            // A new ArrayList is built on every call, so callers do not share state through the
            // returned list.
            return detailedConfigs
        }
    }
}

/*
 * Translates between the three identities of a configuration category: the numeric id on a list
 * row, the code in a detail response, and the title shown to the user. Two static lookups scan
 * values() in declaration order and take the first match, falling back to DEFAULT when nothing
 * matches. A predicate and a list factory group categories for the screens that use them. No state
 * exists beyond each constant's three final strings, which are set once in the constructor.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The kinds of configuration, each with the numeric id the list sends, the code the detail sends
 * and the title shown. COLLECTION stands for a collection of several configurations.
 */
public enum ConfigurationCategoryConstants {
    COLLECTION("AllColln", "", "Collection"),
    ALERTS("125", "ALERTS", "Alerts"),
    CERTIFICATE_DISTRIBUTION("135", "INSTALL_CERTIFICATE", "Certificate Distribution"),
    COMMON_FOLDER_REDIRECTION("107", "COMMON_FOLDER_REDIRECTION", "Common Folder Redirection"),
    CUSTOMSCRIPT("121", "CUSTOM_SCRIPT", "Custom Script"),
    DISPLAY("102", "DISPLAY", "Display"),
    DRIVE_MAP("103", "DRIVE_MAP", "Drive Mapping"),
    ENVIRONMENT_VARIABLE("105", "ENVIRONMENT_VARIABLE", "Environment Variable"),
    FILE_FOLDER("130", "FILE_FOLDER", "File Folder Operation"),
    FIREWALL("122", "FIREWALL", "Firewall"),
    FILE_BACKUP("136", "FILE_BACKUP", "Folder Backup"),
    FOLDER_REDIRECTION("106", "FOLDER_REDIRECTION", "Folder Redirection"),
    FONT("137", "FONT", "Fonts"),
    GENERAL("112", "GENERAL", "General"),
    GROUP_MGMT("127", "GROUP_MGMT", "Group Management"),
    IP_PRINTER("120", "IP_PRINTER", "IP Printer"),
    SERVICEPACK_INSTALL("152", "SERVICEPACK_INSTALL", "Install Service Pack"),
    PATCH_INSTALL("151", "PATCH_INSTALL", "Install Windows Patch"),
    PATCH_UNINSTALL("153", "PATCH_UNINSTALL", "Uninstall Windows Patch"),
    WINDOWS_INSTALLER("124", "WINDOWS_INSTALLER", "Install/Uninstall Windows Software"),
    APPLICATION_LAUNCHER("109", "APPLICATION_LAUNCHER", "Launch Application"),
    LEGAL_NOTICE("113", "LEGAL_NOTICE", "Legal Notice"),
    MESSAGE_BOX("117", "MESSAGE_BOX", "Message Box"),
    OUTLOOK_PROFILE("134", "OUTLOOK_PROFILE", "Outlook Exchange Profile"),
    PATH("104", "PATH", "Path"),
    PERMISSION_MGMT("131", "PERMISSION_MGMT", "Permission Management"),
    POWER_MGMT("129", "POWER_MGMT", "Power Management"),
    CUSTOM_REGISTRY("110", "CUSTOM_REGISTRY", "Registry"),
    SCHEDULER("128", "SCHEDULER", "Scheduler"),
    SECURE_USB("171", "SECURE_USB", "Secure USB"),
    SECURITY_POLICIES("111", "SECURITY_POLICIES", "Security Policies"),
    SERVICE("123", "SERVICE", "Services"),
    SHARED_PRINTER("119", "SHARED_PRINTER", "Shared Network Printer"),
    SHORTCUT("114", "SHORTCUT", "Shortcut"),
    USER_MGMT("126", "USER_MGMT", "User Management"),
    WIRELESS("133", "WIRELESS", "WiFi"),
    /**
     * Titles repeat across platforms ("Custom Script", "Message Box" and "Fonts" each appear more
     * than once), so a title cannot be mapped back to a single category; only the id or the code
     * can.
     */
    MAC_CUSTOMSCRIPT("415", "CUSTOMSCRIPT_OSX", "Custom Script"),
    MAC_ENERGYSAVER("410", "ENERGYSAVER_OSX", "Energy Saver"),
    MAC_FONT("411", "FONTS_OSX", "Fonts"),
    MAC_GATEKEEPER("405", "GATEKEEPER_OSX", "Gatekeeper"),
    MAC_PATCH_INSTALL("401", "MAC_PATCH_INSTALL", "Install Mac Patch"),
    MAC_INSTALLER("451", "MAC_INSTALLER", "Install/Uninstall Mac Software"),
    MAC_LOGINITEMS("408", "LOGINITEMS_OSX", "Login Items"),
    MAC_LOGINWINDOW("406", "LOGINWINDOW_OSX", "Login Window"),
    MAC_MESSAGE_BOX("414", "MESSAGEBOX_OSX", "Message Box"),
    MAC_NETWORKSHARES("409", "NETWORKSHARES_OSX", "Network Shares"),
    MAC_SYSTEMPREFERENCE_RESTRICTIONS("407", "SYSTEMPREFERENCE_RESTRICTIONS_OSX", "System Preferences"),
    MAC_WEBCLIPS("413", "WEBCLIPS_OSX", "Web Shortcuts"),
    LINUX_CUSTOMSCRIPT("815", "CUSTOMSCRIPT_LINUX", "Custom Script"),
    LINUX_PATCH_INSTALL("800", "LINUX_PATCH_INSTALL", "Install Linux Patch"),
    LINUX_INSTALLER("803", "LINUX_INSTALLER", "Install/Uninstall Linux Software"),
    LINUX_MESSAGE_BOX("814", "MESSAGEBOX_LINUX", "Message Box"),
    /**
     * Both lookups skip DEFAULT while matching, so it is returned only as their fallback.
     */
    DEFAULT("", "", "-");

    /**
     * These are public final fields that callers read directly; there are no getters, and the
     * values cannot change after construction.
     */
    public final String configId, configCode, configTitle;

    ConfigurationCategoryConstants(String configId, String configCode, String configTitle) {
        this.configId = configId;
        this.configCode = configCode;
        this.configTitle = configTitle;
    }

    /** The category of a detail's "configName"; an empty or unknown code is DEFAULT. */
    public static ConfigurationCategoryConstants setConfigurationTypeWithCode(String code) {
        // The first code match in declaration order wins, so a new constant must use a code no
        // other constant has, or the later one would never be returned. For example, "FONTS_OSX"
        // gives MAC_FONT. A null code matches nothing, because String.equals(null) is false, and
        // so yields DEFAULT.
        for (ConfigurationCategoryConstants category : values()) {
            // COLLECTION is excluded here, so a detail code can never resolve to a collection;
            // only the id lookup produces one.
            if (category != COLLECTION && category != DEFAULT && category.configCode.equals(code)) {
                return category;
            }
        }
        return DEFAULT;
    }

    /** A list row that is not a single configuration is a COLLECTION whatever its id. */
    public static ConfigurationCategoryConstants setConfigurationTypeWithId(String id, boolean isSingleConfig) {
        // When the row is not a single configuration, the id is never read, so even a null id
        // returns COLLECTION.
        if (!isSingleConfig) {
            return COLLECTION;
        }
        for (ConfigurationCategoryConstants category : values()) {
            // COLLECTION is not skipped here, so an id of "AllColln" with isSingleConfig true
            // still returns COLLECTION. For example, "411" gives MAC_FONT, while an unknown or
            // null id falls through to DEFAULT.
            if (category != DEFAULT && category.configId.equals(id)) {
                return category;
            }
        }
        return DEFAULT;
    }

    /** Patch and software deployment configurations report their status in their own views. */
    public static boolean isPatchOrSDConfig(ConfigurationCategoryConstants category) {
        // A new list is built on every call, and contains compares by equals. A null category
        // therefore returns false, and DEFAULT and COLLECTION are never treated as patch or
        // software deployment.
        return Arrays.asList(SERVICEPACK_INSTALL, PATCH_INSTALL, PATCH_UNINSTALL, MAC_PATCH_INSTALL, LINUX_PATCH_INSTALL,
                WINDOWS_INSTALLER, MAC_INSTALLER, LINUX_INSTALLER).contains(category);
    }

    /** The categories whose own details the detail screen shows (ConfigSpecificDetailModel reads each of them). */
    public static ArrayList<ConfigurationCategoryConstants> getDetailedConfigList() {
        // Each call returns a fresh mutable ArrayList, so a caller can remove or add entries
        // without affecting other callers. COLLECTION and DEFAULT are absent, as are DISPLAY,
        // FILE_FOLDER, FIREWALL, SERVICEPACK_INSTALL, POWER_MGMT and SCHEDULER. A category missing
        // from this list gets no config-specific details.
        return new ArrayList<>(Arrays.asList(
                ALERTS, CERTIFICATE_DISTRIBUTION, COMMON_FOLDER_REDIRECTION, CUSTOMSCRIPT, DRIVE_MAP, ENVIRONMENT_VARIABLE,
                FILE_BACKUP, FOLDER_REDIRECTION, FONT, GENERAL, GROUP_MGMT, IP_PRINTER, PATCH_INSTALL, PATCH_UNINSTALL,
                WINDOWS_INSTALLER, APPLICATION_LAUNCHER, LEGAL_NOTICE, MESSAGE_BOX, OUTLOOK_PROFILE, PATH, PERMISSION_MGMT,
                CUSTOM_REGISTRY, SECURE_USB, SECURITY_POLICIES, SERVICE, SHARED_PRINTER, SHORTCUT, USER_MGMT, WIRELESS,
                MAC_CUSTOMSCRIPT, MAC_ENERGYSAVER, MAC_FONT, MAC_GATEKEEPER, MAC_PATCH_INSTALL, MAC_INSTALLER, MAC_LOGINITEMS,
                MAC_LOGINWINDOW, MAC_MESSAGE_BOX, MAC_NETWORKSHARES, MAC_SYSTEMPREFERENCE_RESTRICTIONS, MAC_WEBCLIPS,
                LINUX_CUSTOMSCRIPT, LINUX_PATCH_INSTALL, LINUX_INSTALLER, LINUX_MESSAGE_BOX));
    }
}

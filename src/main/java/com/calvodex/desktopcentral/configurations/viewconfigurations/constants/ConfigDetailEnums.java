/*
 * Maps raw values from a configuration's detail to display constants, one nested enum per kind of
 * field, and no setter returns null. Most setters go through byName, which compares normalized
 * text with constant names. Others match a numeric or string code, an exact key or a boolean. A
 * few consult a flag or YesOrNoOption before the name lookup. getExecFrequency stands apart and
 * builds its sentence directly from string resources.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.constants;

import android.content.res.Resources;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The values that the detail of one configuration carries, one enum per field. A setter turns the
 * server's value into its constant and falls back to DEFAULT for a value it does not know. An int
 * value is a string resource id; a String value is shown as it stands.
 */
public class ConfigDetailEnums {

    /** Server values match a constant's name ignoring case, underscores and spaces: "removeAll" is REMOVE_ALL. */
    private static String normalize(String code) {
        // Lower-casing with Locale.ROOT keeps matching independent of the device language; under a
        // Turkish default locale, "DISABLE" would lower-case with a dotless i and miss. "Remove
        // All", "remove_all" and "REMOVE_ALL" all become "removeall". null becomes an empty string
        // and so matches no constant name.
        return code == null ? "" : code.replace("_", "").replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Scans the constants in declaration order and returns the first whose normalized name equals
     * the normalized code. Equality is on the whole string, so "remove" gives REMOVE and never
     * REMOVE_ALL, and "info" gives the fallback. DEFAULT is itself a constant, so the code
     * "default" returns it by name.
     */
    private static <E extends Enum<E>> E byName(Class<E> type, String code, E fallback) {
        String key = normalize(code);
        for (E constant : type.getEnumConstants()) {
            if (normalize(constant.name()).equals(key)) {
                return constant;
            }
        }
        return fallback;
    }

    /**
     * How often a message box or script runs: 1 once, 2 at every logon (user configurations) or
     * startup (computer configurations), 3 a number of times, 4 until the expiry time. Any other
     * type shows "--".
     */
    public static String getExecFrequency(int execType, Resources resources, Enums.ConfigurationType configType, int execCount, String expiryTime) {
        // Cases 1 to 4 read string resources, and cases 3 and 4 fill the resource's placeholder:
        // type 3 with execCount 5 formats the count resource with 5. The default branch returns
        // "--" without touching resources.
        switch (execType) {
            case 1:
                return resources.getString(R.string.dc_mobileapp_config_exec_once_value);
            case 2:
                // Only ConfigurationType.USER picks the logon text; any other type, including
                // null, picks the startup text.
                return resources.getString(configType == Enums.ConfigurationType.USER ? R.string.dc_mobileapp_config_exec_everyLogon_value : R.string.dc_mobileapp_config_exec_everyStartup_value);
            case 3:
                return resources.getString(R.string.dc_mobileapp_config_exec_count_value, execCount);
            case 4:
                return resources.getString(R.string.dc_mobileapp_config_exec_untilExpiry_value, expiryTime);
            default:
                return "--";
        }
    }

    public enum YesOrNoOption {
        /**
         * DEFAULT points at the placeholder resource that every enum here falls back to.
         */
        YES(R.string.dc_mobileapp_config_yes_value), NO(R.string.dc_mobileapp_config_no_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        YesOrNoOption(int value) { this.value = value; }

        public static YesOrNoOption setYesOrNoOption(boolean option) {
            return option ? YES : NO;
        }

        /** "true", "yes" or "1" is YES; "false", "no" or "0" is NO. */
        public static YesOrNoOption setYesOrNoOptionWithCode(String code) {
            // Normalizing first makes "TRUE", "Yes" and " 1 " match, because case is folded and
            // spaces are removed. "y", "on" or null give DEFAULT.
            String key = normalize(code);
            if (key.equals("true") || key.equals("yes") || key.equals("1")) return YES;
            if (key.equals("false") || key.equals("no") || key.equals("0")) return NO;
            return DEFAULT;
        }
    }

    public enum AddRemoveOperation {
        ADD(R.string.dc_mobileapp_config_add_value), REMOVE(R.string.dc_mobileapp_config_remove_value), REMOVE_ALL(R.string.dc_mobileapp_config_removeAll_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        AddRemoveOperation(int value) { this.value = value; }

        public static AddRemoveOperation setOperation(String code) {
            // Accepts "removeAll", "remove_all" or "Remove All" for REMOVE_ALL. A plain "remove"
            // stays REMOVE because the whole string is compared.
            return byName(AddRemoveOperation.class, code, DEFAULT);
        }
    }

    public enum MsgBoxOperation {
        CREATE(R.string.dc_mobileapp_config_msgBox_create_value), DELETE(R.string.dc_mobileapp_config_msgBox_delete_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        MsgBoxOperation(int value) { this.value = value; }

        /** User configurations show the box at logon, computer ones at startup; both use the same operations. */
        public static MsgBoxOperation setOperation(String code, Enums.ConfigurationType configType) {
            // Matched by name, so "Create" gives CREATE and "remove" gives DEFAULT.
            return byName(MsgBoxOperation.class, code, DEFAULT);
        }
    }

    public enum MsgBoxType {
        INFORMATION(R.string.dc_mobileapp_config_msgBox_information_value), WARNING(R.string.dc_mobileapp_config_msgBox_warning_value), ERROR(R.string.dc_mobileapp_config_msgBox_error_value), QUESTION(R.string.dc_mobileapp_config_msgBox_question_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        MsgBoxType(int value) { this.value = value; }

        public static MsgBoxType setMsgBoxType(String code) {
            // Full names only: "Warning" gives WARNING, while a short form such as "warn" gives
            // DEFAULT.
            return byName(MsgBoxType.class, code, DEFAULT);
        }
    }

    public enum CustomScriptType {
        REPOSITORY(R.string.dc_mobileapp_config_customScript_repository_value), CMDLINE(R.string.dc_mobileapp_config_customScript_cmdLine_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        CustomScriptType(int value) { this.value = value; }

        public static CustomScriptType setCustomScriptType(String code) {
            // Spaces and underscores are dropped, so "cmd_line" and "Cmd Line" both give CMDLINE.
            return byName(CustomScriptType.class, code, DEFAULT);
        }
    }

    public enum FolderRedirectionAction {
        REDIRECT(R.string.dc_mobileapp_config_folderRedirection_redirect_value), RESET_ACTION(R.string.dc_mobileapp_config_folderRedirection_reset_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        FolderRedirectionAction(int value) { this.value = value; }

        /** "reset" is RESET_ACTION. */
        public static FolderRedirectionAction setFolderRedirectionAction(String code) {
            // RESET_ACTION normalizes to "resetaction", so byName would miss a bare "reset"; that
            // case is checked first. "reset_action" still reaches the constant through byName.
            return normalize(code).equals("reset") ? RESET_ACTION : byName(FolderRedirectionAction.class, code, DEFAULT);
        }
    }

    public enum FolderBackupIncOption {
        /**
         * Uses the same yes and no resources as YesOrNoOption, so inclusion shows as a yes or a
         * no.
         */
        INCLUDE(R.string.dc_mobileapp_config_yes_value), DO_NOT_INCLUDE(R.string.dc_mobileapp_config_no_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        FolderBackupIncOption(int value) { this.value = value; }

        public static FolderBackupIncOption setIncludeOption(boolean include) {
            return include ? INCLUDE : DO_NOT_INCLUDE;
        }
    }

    public enum GateKeeperAppDownloadOption {
        MAC_APP_STORE(R.string.dc_mobileapp_config_gateKeeper_appStore_value), MAC_APP_STORE_AND_DEVELOPER(R.string.dc_mobileapp_config_gateKeeper_appStoreAndDeveloper_value), ANYWHERE(R.string.dc_mobileapp_config_gateKeeper_anywhere_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        GateKeeperAppDownloadOption(int value) { this.value = value; }

        public static GateKeeperAppDownloadOption setAppDownloadOption(String code) {
            // Whole-name equality keeps "mac_app_store" apart from "mac_app_store_and_developer",
            // although one normalized key is a prefix of the other.
            return byName(GateKeeperAppDownloadOption.class, code, DEFAULT);
        }
    }

    public enum AppFileType {
        NETWORK_SHARE(R.string.dc_mobileapp_config_networkShare_value), HTTP(R.string.dc_mobileapp_config_http_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        AppFileType(int value) { this.value = value; }

        public static AppFileType setAppFileType(String code) {
            // camelCase works as well as upper case: "networkShare" gives NETWORK_SHARE and "HTTP"
            // gives HTTP.
            return byName(AppFileType.class, code, DEFAULT);
        }
    }

    public enum GeneralSettingsOption {
        ENABLE(R.string.dc_mobileapp_config_enable_value), DISABLE(R.string.dc_mobileapp_config_disable_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        GeneralSettingsOption(int value) { this.value = value; }

        /** "true" or "enable" is ENABLE, "false" or "disable" is DISABLE. */
        public static GeneralSettingsOption setGeneralSettingsOption(String code) {
            // The yes/no check runs first, so "1" and "yes" give ENABLE and "0" and "no" give
            // DISABLE. Only what it leaves as DEFAULT goes on to the name lookup, where "Enable"
            // and "DISABLE" match.
            switch (YesOrNoOption.setYesOrNoOptionWithCode(code)) {
                case YES: return ENABLE;
                case NO: return DISABLE;
                default: return byName(GeneralSettingsOption.class, code, DEFAULT);
            }
        }
    }

    public enum GroupMgmtAction {
        /**
         * ADD, MODIFY and DELETE reuse the shared add, modify and delete resources, so they show
         * the same text as those actions in the other enums here.
         */
        ADD(R.string.dc_mobileapp_config_add_value), MODIFY(R.string.dc_mobileapp_config_modify_value), DELETE(R.string.dc_mobileapp_config_delete_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        GroupMgmtAction(int value) { this.value = value; }

        public static GroupMgmtAction setGroupMgmtAction(String code) {
            return byName(GroupMgmtAction.class, code, DEFAULT);
        }
    }

    public enum GroupMgmtMemberType {
        USER(R.string.dc_mobileapp_config_user_value), GROUP(R.string.dc_mobileapp_config_group_value), COMPUTER(R.string.dc_mobileapp_config_computer_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        GroupMgmtMemberType(int value) { this.value = value; }

        public static GroupMgmtMemberType setGroupMgmtMemberType(String code) {
            // "computer" gives COMPUTER; plural or other forms such as "users" give DEFAULT.
            return byName(GroupMgmtMemberType.class, code, DEFAULT);
        }
    }

    public enum IpPrinterAction {
        ADD(R.string.dc_mobileapp_config_add_value), MODIFY(R.string.dc_mobileapp_config_modify_value), DELETE(R.string.dc_mobileapp_config_delete_value), DELETE_ALL_EXISTING_PRINTER(R.string.dc_mobileapp_config_ipPrinter_deleteAll_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        IpPrinterAction(int value) { this.value = value; }

        /** The delete-all flag wins over the action. */
        public static IpPrinterAction setIpPrinterAction(String code, boolean deleteAllExisting) {
            // With the flag set the code is never read, so ("add", true) and (null, true) both
            // give DELETE_ALL_EXISTING_PRINTER. With the flag clear, a code such as
            // "delete_all_existing_printer" still reaches that constant by name.
            return deleteAllExisting ? DELETE_ALL_EXISTING_PRINTER : byName(IpPrinterAction.class, code, DEFAULT);
        }
    }

    public enum IpPrinterDriverType {
        ADD_NEW_DRIVER(R.string.dc_mobileapp_config_ipPrinter_newDriver_value), PRE_INSTALLED_DRIVER(R.string.dc_mobileapp_config_ipPrinter_preInstalledDriver_value), SHARED_NETWORK_PRINTER(R.string.dc_mobileapp_config_ipPrinter_sharedPrinterDriver_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        IpPrinterDriverType(int value) { this.value = value; }

        public static IpPrinterDriverType setDriverType(String code) {
            // "preInstalledDriver" and "PRE_INSTALLED_DRIVER" both give PRE_INSTALLED_DRIVER;
            // "preinstalled" alone gives DEFAULT.
            return byName(IpPrinterDriverType.class, code, DEFAULT);
        }
    }

    public enum SharedNetworkPrinterAction {
        ADD(R.string.dc_mobileapp_config_add_value), DELETE(R.string.dc_mobileapp_config_delete_value), DELETE_ALL(R.string.dc_mobileapp_config_sharedPrinter_deleteAll_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        SharedNetworkPrinterAction(int value) { this.value = value; }

        /** The delete-all flag wins over the action. */
        public static SharedNetworkPrinterAction setSharedNetworkPrinterAction(String code, boolean deleteAllExisting) {
            // As with IpPrinterAction, the flag decides first; ("deleteAll", false) also gives
            // DELETE_ALL through the name lookup.
            return deleteAllExisting ? DELETE_ALL : byName(SharedNetworkPrinterAction.class, code, DEFAULT);
        }
    }

    public enum LoginWindowPromptType {
        NAME_AND_PASSWORD(R.string.dc_mobileapp_config_loginWindow_nameAndPassword_value), LIST_OF_AVAILABLE_USERS(R.string.dc_mobileapp_config_loginWindow_usersList_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        LoginWindowPromptType(int value) { this.value = value; }

        public static LoginWindowPromptType setPromptType(boolean showUserName) {
            // true gives the name-and-password prompt and false gives the list of users; no input
            // leads to DEFAULT.
            return showUserName ? NAME_AND_PASSWORD : LIST_OF_AVAILABLE_USERS;
        }
    }

    public enum OutlookProfileAction {
        ADD(R.string.dc_mobileapp_config_add_value), DELETE(R.string.dc_mobileapp_config_delete_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        OutlookProfileAction(int value) { this.value = value; }

        public static OutlookProfileAction setOutlookProfileAction(String code) {
            // "add" or "delete" in any case; "modify" gives DEFAULT, since this enum has no such
            // constant.
            return byName(OutlookProfileAction.class, code, DEFAULT);
        }
    }

    /** Proxy authentication: 1 basic, 2 NTLM. */
    public enum OutlookProfileAuthType {
        BASIC(1, R.string.dc_mobileapp_config_outlookProfile_basicAuth_value), NTLM(2, R.string.dc_mobileapp_config_outlookProfile_ntlmAuth_value), DEFAULT(0, R.string.dc_mobileapp_config_hyphen_value);
        public final int code, value;
        OutlookProfileAuthType(int code, int value) { this.code = code; this.value = value; }

        public static OutlookProfileAuthType setAuthType(int code) {
            // DEFAULT carries code 0, so 0 is found by the loop itself. Any other unknown code,
            // such as 3, reaches the final return, so both paths give DEFAULT.
            for (OutlookProfileAuthType type : values()) if (type.code == code) return type;
            return DEFAULT;
        }
    }

    /** Logon network security: 1 password (NTLM), 2 Kerberos, 3 negotiate, 4 anonymous. */
    public enum OutlookProfileLogonAuthType {
        PASSWORD(1, R.string.dc_mobileapp_config_outlookProfile_passwordAuth_value), KERBEROS(2, R.string.dc_mobileapp_config_outlookProfile_kerberosAuth_value), NEGOTIATE(3, R.string.dc_mobileapp_config_outlookProfile_negotiateAuth_value), ANONYMOUS(4, R.string.dc_mobileapp_config_outlookProfile_anonymousAuth_value), DEFAULT(0, R.string.dc_mobileapp_config_hyphen_value);
        public final int code, value;
        OutlookProfileLogonAuthType(int code, int value) { this.code = code; this.value = value; }

        public static OutlookProfileLogonAuthType setLogonAuthType(int code) {
            // Codes 1 to 4 match a constant. 0 matches DEFAULT inside the loop, and anything else,
            // such as 5, falls through to it.
            for (OutlookProfileLogonAuthType type : values()) if (type.code == code) return type;
            return DEFAULT;
        }
    }

    public enum OutlookProfileConnectionType {
        /**
         * Holds the shown text itself, not a string resource id as most enums here do.
         */
        HTTP("HTTP"), HTTPS("HTTPS"), DEFAULT("--");
        public final String value;
        OutlookProfileConnectionType(String value) { this.value = value; }

        public static OutlookProfileConnectionType setConnectionType(boolean isSSLOnly) {
            // The flag alone decides: true is HTTPS and false is HTTP, and DEFAULT is never
            // returned.
            return isSSLOnly ? HTTPS : HTTP;
        }
    }

    public enum PermissionMgmtType {
        FILE(R.string.dc_mobileapp_config_perMgmt_file_value), FOLDER(R.string.dc_mobileapp_config_perMgmt_folder_value), REGISTRY(R.string.dc_mobileapp_config_perMgmt_registry_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        PermissionMgmtType(int value) { this.value = value; }

        public static PermissionMgmtType setPermissionMgmtType(String code) {
            // "file", "folder" or "registry" in any case; the result is the type that
            // setInheritanceOption pairs with a numeric code.
            return byName(PermissionMgmtType.class, code, DEFAULT);
        }
    }

    public enum PermissionMgmtAction {
        APPEND(R.string.dc_mobileapp_config_perMgmt_append_value), OVERWRITE(R.string.dc_mobileapp_config_perMgmt_overwrite_value), REMOVE(R.string.dc_mobileapp_config_remove_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        PermissionMgmtAction(int value) { this.value = value; }

        public static PermissionMgmtAction setPermissionMgmtAction(String code) {
            // "append", "Overwrite" or "REMOVE" match; "delete" gives DEFAULT, since the removal
            // constant is REMOVE.
            return byName(PermissionMgmtAction.class, code, DEFAULT);
        }
    }

    /** Where permissions are inherited; folders and registry keys number their options separately. */
    public enum PermissionMgmtInheritanceOption {
        FOLDER_ONLY(PermissionMgmtType.FOLDER, 1, "This folder only"),
        FOLDER_SUBFOLDERS_FILES(PermissionMgmtType.FOLDER, 2, "This folder, subfolders and files"),
        FOLDER_SUBFOLDERS(PermissionMgmtType.FOLDER, 3, "This folder and subfolders"),
        FOLDER_FILES(PermissionMgmtType.FOLDER, 4, "This folder and files"),
        SUBFOLDERS_FILES_ONLY(PermissionMgmtType.FOLDER, 5, "Subfolders and files only"),
        KEY_ONLY(PermissionMgmtType.REGISTRY, 1, "This key only"),
        KEY_SUBKEYS(PermissionMgmtType.REGISTRY, 2, "This key and subkeys"),
        SUBKEYS_ONLY(PermissionMgmtType.REGISTRY, 3, "Subkeys only"),
        DEFAULT(PermissionMgmtType.DEFAULT, -1, "--");
        public final PermissionMgmtType type;
        public final int code;
        public final String value;
        PermissionMgmtInheritanceOption(PermissionMgmtType type, int code, String value) { this.type = type; this.code = code; this.value = value; }

        public static PermissionMgmtInheritanceOption setInheritanceOption(PermissionMgmtType type, int code) {
            // Both type and code must match, because folders and registry keys reuse codes 1 to 3:
            // (FOLDER, 2) gives FOLDER_SUBFOLDERS_FILES while (REGISTRY, 2) gives KEY_SUBKEYS.
            // (FILE, 1) and (REGISTRY, 4) have no entry and give DEFAULT.
            for (PermissionMgmtInheritanceOption option : values()) if (option.type == type && option.code == code) return option;
            return DEFAULT;
        }
    }

    /** A registry hive by name, or by its number (the low bits of the Windows HKEY handle). */
    public enum RegistryHeaderKeyType {
        HKEY_CLASSES_ROOT(0), HKEY_CURRENT_USER(1), HKEY_LOCAL_MACHINE(2), HKEY_USERS(3), HKEY_CURRENT_CONFIG(5), DEFAULT(-1);
        public final int code;
        public final String value;
        /**
         * name() is already set when the constructor body runs, so each hive shows its own name;
         * only DEFAULT, with its negative code, shows "--".
         */
        RegistryHeaderKeyType(int code) { this.code = code; this.value = code < 0 ? "--" : name(); }

        public static RegistryHeaderKeyType setRegistryHKeyType(String code) {
            // Matches full hive names in any case or layout, such as "hkey_local_machine" or
            // "HKeyLocalMachine"; an abbreviation such as "HKLM" gives DEFAULT.
            return byName(RegistryHeaderKeyType.class, code, DEFAULT);
        }

        public static RegistryHeaderKeyType setRegistryHKeyTypeWithCode(int code) {
            // Code 4 has no constant, so it gives DEFAULT, as does any number outside the listed
            // codes.
            for (RegistryHeaderKeyType type : values()) if (type.code == code) return type;
            return DEFAULT;
        }
    }

    public enum RegistryType {
        /**
         * Has no display field; a caller gets only the constant, and name() is the only text it
         * carries.
         */
        IMPORT, MANUAL, DEFAULT;

        public static RegistryType setRegistryType(String code) {
            return byName(RegistryType.class, code, DEFAULT);
        }
    }

    public enum RegistryImportFileType {
        HTTP, NETWORK_SHARE, DEFAULT;

        public static RegistryImportFileType setRegistryImportFileType(String code) {
            // "networkShare" or "network_share" gives NETWORK_SHARE; "Http" gives HTTP.
            return byName(RegistryImportFileType.class, code, DEFAULT);
        }
    }

    public enum RegistryManualAction {
        WRITE_VALUE(R.string.dc_mobileapp_config_registry_writeValue_value), DELETE_VALUE(R.string.dc_mobileapp_config_registry_deleteValue_value), CREATE_KEY(R.string.dc_mobileapp_config_registry_createKey_value), DELETE_KEY(R.string.dc_mobileapp_config_registry_deleteKey_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        RegistryManualAction(int value) { this.value = value; }

        public static RegistryManualAction setRegistryManualAction(String code) {
            // "writeValue" gives WRITE_VALUE and "delete_key" gives DELETE_KEY, while "write"
            // alone gives DEFAULT.
            return byName(RegistryManualAction.class, code, DEFAULT);
        }
    }

    public enum RegistryValueDataType {
        REG_SZ, REG_EXPAND_SZ, REG_MULTI_SZ, REG_DWORD, REG_QWORD, REG_BINARY, DEFAULT;
        public final String value;
        /**
         * Every constant except DEFAULT starts with "REG", so each type shows its own name, such
         * as "REG_DWORD", and DEFAULT shows "--".
         */
        RegistryValueDataType() { this.value = name().startsWith("REG") ? name() : "--"; }

        public static RegistryValueDataType setRegistryValueDataType(String code) {
            // The REG prefix is part of the name, so "reg_dword" and "REGDWORD" match, while
            // "dword" gives DEFAULT.
            return byName(RegistryValueDataType.class, code, DEFAULT);
        }
    }

    public enum SecureUSBStatus {
        ALLOW(R.string.dc_mobileapp_config_secureUSB_allow_value), BLOCK(R.string.dc_mobileapp_config_secureUSB_block_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        SecureUSBStatus(int value) { this.value = value; }

        public static SecureUSBStatus setSecureUSBStatus(String code) {
            // "Allow" or "BLOCK" in any case; "deny" gives DEFAULT.
            return byName(SecureUSBStatus.class, code, DEFAULT);
        }
    }

    /** The groups the security policy detail shows, with their headings. */
    public enum SecurityPolicyCategory {
        /**
         * Has no lookup of its own; each SecurityPolicy constant names its category directly.
         */
        DESKTOP("Desktop"), INTERNET_EXPLORER("Internet Explorer"), NETWORK("Network"), SYSTEM("System"),
        ACTIVE_DESKTOP("Active Desktop"), EXPLORER("Explorer"), MMCSNAP("MMC Snap-ins"), START_MENU_TASKBAR("Start Menu and Taskbar"),
        TASK_SCHEDULER("Task Scheduler"), WINDOWS_INSTALLER("Windows Installer"), CONTROL_PANEL("Control Panel"), COMPUTER("Computer"), DEFAULT("--");
        public final String value;
        SecurityPolicyCategory(String value) { this.value = value; }
    }

    /** One policy by its key in the configuration's details, with its name and group. */
    public enum SecurityPolicy {
        HIDE_DESKTOP_ICONS("hideDesktopIcons", "Hide all icons on desktop", SecurityPolicyCategory.DESKTOP),
        REMOVE_RECYCLE_BIN("removeRecycleBin", "Remove Recycle Bin icon from desktop", SecurityPolicyCategory.DESKTOP),
        DISABLE_IE_PROXY_CHANGE("disableProxyChange", "Prevent changing proxy settings", SecurityPolicyCategory.INTERNET_EXPLORER),
        DISABLE_IE_HOME_PAGE_CHANGE("disableHomePageChange", "Prevent changing home page settings", SecurityPolicyCategory.INTERNET_EXPLORER),
        HIDE_NETWORK_PLACES("hideNetworkPlaces", "Hide Network Locations", SecurityPolicyCategory.NETWORK),
        PROHIBIT_NETWORK_PROPERTIES("prohibitNetworkProperties", "Prohibit access to properties of LAN connections", SecurityPolicyCategory.NETWORK),
        DISABLE_REGISTRY_TOOLS("disableRegistryTools", "Prevent access to registry editing tools", SecurityPolicyCategory.SYSTEM),
        DISABLE_TASK_MANAGER("disableTaskManager", "Remove Task Manager", SecurityPolicyCategory.SYSTEM),
        DISABLE_ACTIVE_DESKTOP("disableActiveDesktop", "Disable Active Desktop", SecurityPolicyCategory.ACTIVE_DESKTOP),
        PROHIBIT_WALLPAPER_CHANGE("prohibitWallpaperChange", "Prevent changing wallpaper", SecurityPolicyCategory.ACTIVE_DESKTOP),
        HIDE_DRIVES("hideDrives", "Hide drives in My Computer", SecurityPolicyCategory.EXPLORER),
        REMOVE_FOLDER_OPTIONS("removeFolderOptions", "Remove Folder Options from the Tools menu", SecurityPolicyCategory.EXPLORER),
        RESTRICT_SNAP_INS("restrictSnapIns", "Restrict users to the explicitly permitted snap-ins", SecurityPolicyCategory.MMCSNAP),
        RESTRICT_AUTHOR_MODE("restrictAuthorMode", "Restrict the user from entering author mode", SecurityPolicyCategory.MMCSNAP),
        REMOVE_RUN_MENU("removeRunMenu", "Remove Run menu from Start Menu", SecurityPolicyCategory.START_MENU_TASKBAR),
        LOCK_TASKBAR("lockTaskbar", "Lock the Taskbar", SecurityPolicyCategory.START_MENU_TASKBAR),
        PROHIBIT_TASK_CREATION("prohibitTaskCreation", "Prohibit new task creation", SecurityPolicyCategory.TASK_SCHEDULER),
        PROHIBIT_TASK_DELETION("prohibitTaskDeletion", "Prohibit task deletion", SecurityPolicyCategory.TASK_SCHEDULER),
        DISABLE_WINDOWS_INSTALLER("disableWindowsInstaller", "Turn off Windows Installer", SecurityPolicyCategory.WINDOWS_INSTALLER),
        PROHIBIT_ROLLBACK("prohibitRollback", "Prohibit rollback", SecurityPolicyCategory.WINDOWS_INSTALLER),
        PROHIBIT_CONTROL_PANEL("prohibitControlPanel", "Prohibit access to Control Panel", SecurityPolicyCategory.CONTROL_PANEL),
        HIDE_DISPLAY_SETTINGS("hideDisplaySettings", "Hide Display settings", SecurityPolicyCategory.CONTROL_PANEL),
        DISABLE_AUTOPLAY("disableAutoplay", "Turn off Autoplay", SecurityPolicyCategory.COMPUTER),
        DISABLE_USB_STORAGE("disableUsbStorage", "Deny write access to removable drives", SecurityPolicyCategory.COMPUTER),
        DEFAULT("", "--", SecurityPolicyCategory.DEFAULT);
        public final String key, value;
        public final SecurityPolicyCategory category;
        SecurityPolicy(String key, String value, SecurityPolicyCategory category) { this.key = key; this.value = value; this.category = category; }

        public static SecurityPolicy setSecurityPolicy(String key) {
            // Unlike byName, this compares the key exactly and with case: "hideDesktopIcons"
            // matches, while "HideDesktopIcons" gives DEFAULT. DEFAULT is skipped in the scan, and
            // a null key matches nothing, since equals(null) is false.
            for (SecurityPolicy policy : values()) if (policy != DEFAULT && policy.key.equals(key)) return policy;
            return DEFAULT;
        }
    }

    public enum SecurityPolicyValue {
        ENABLE(R.string.dc_mobileapp_config_enable_value), DISABLE(R.string.dc_mobileapp_config_disable_value), NOT_CONFIGURED(R.string.dc_mobileapp_config_notConfigured_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        SecurityPolicyValue(int value) { this.value = value; }

        /** "true", "1" or "enable" is ENABLE; "false", "0" or "disable" is DISABLE. */
        public static SecurityPolicyValue setSecurityPolicyValue(String code) {
            // Goes through YesOrNoOption first, so "yes" and "no" also count. The name lookup then
            // takes "not_configured", "notConfigured" or "Not Configured" as NOT_CONFIGURED.
            switch (YesOrNoOption.setYesOrNoOptionWithCode(code)) {
                case YES: return ENABLE;
                case NO: return DISABLE;
                default: return byName(SecurityPolicyValue.class, code, DEFAULT);
            }
        }
    }

    public enum ServiceAction {
        START(R.string.dc_mobileapp_config_service_start_value), STOP(R.string.dc_mobileapp_config_service_stop_value), RESTART(R.string.dc_mobileapp_config_service_restart_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        ServiceAction(int value) { this.value = value; }

        public static ServiceAction setServiceAction(String code) {
            // "restart" gives RESTART in any case; "reload" gives DEFAULT.
            return byName(ServiceAction.class, code, DEFAULT);
        }
    }

    public enum ServiceStartUpType {
        AUTOMATIC(R.string.dc_mobileapp_config_service_automatic_value), MANUAL(R.string.dc_mobileapp_config_service_manual_value), DISABLED(R.string.dc_mobileapp_config_service_disabled_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        ServiceStartUpType(int value) { this.value = value; }

        public static ServiceStartUpType setServiceStartUpType(String code) {
            // The constant is DISABLED, so "disabled" matches but "disable" gives DEFAULT;
            // "Automatic" and "MANUAL" match in any case.
            return byName(ServiceStartUpType.class, code, DEFAULT);
        }
    }

    public enum ShortcutAction {
        CREATE_GENERAL_SHORTCUT(R.string.dc_mobileapp_config_shortcut_createGeneral_value), CREATE_INTERNET_SHORTCUT(R.string.dc_mobileapp_config_shortcut_createInternet_value), DELETE_SHORTCUT(R.string.dc_mobileapp_config_shortcut_delete_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        ShortcutAction(int value) { this.value = value; }

        /** "create" with type "general" or "internet", or "delete". */
        public static ShortcutAction setShortcutAction(String operation, String type) {
            String op = normalize(operation);
            // Only the operation is normalized up front. For "delete" the type is never read.
            if (op.equals("delete")) return DELETE_SHORTCUT;
            // The type is spliced into a constant name for byName, so ("create", "internet")
            // builds "create_internet_shortcut" and gives CREATE_INTERNET_SHORTCUT. A null type
            // becomes the text "null" in the concatenation and gives DEFAULT.
            if (op.equals("create")) return byName(ShortcutAction.class, "create_" + type + "_shortcut", DEFAULT);
            return DEFAULT;
        }
    }

    public enum ShortcutLocationOption {
        DESKTOP(R.string.dc_mobileapp_config_shortcut_desktop_value), START_MENU(R.string.dc_mobileapp_config_shortcut_startMenu_value), PROGRAMS(R.string.dc_mobileapp_config_shortcut_programs_value), STARTUP(R.string.dc_mobileapp_config_shortcut_startup_value), CUSTOM_LOCATION(R.string.dc_mobileapp_config_shortcut_custom_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        ShortcutLocationOption(int value) { this.value = value; }

        public static ShortcutLocationOption setShortcutLocationOption(String code) {
            // "startMenu" gives START_MENU; "custom" gives DEFAULT, since the constant is
            // CUSTOM_LOCATION.
            return byName(ShortcutLocationOption.class, code, DEFAULT);
        }
    }

    public enum ShortcutRunWindowOption {
        NORMAL(R.string.dc_mobileapp_config_shortcut_normalWindow_value), MINIMIZED(R.string.dc_mobileapp_config_shortcut_minimized_value), MAXIMIZED(R.string.dc_mobileapp_config_shortcut_maximized_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        ShortcutRunWindowOption(int value) { this.value = value; }

        public static ShortcutRunWindowOption setRunWindowOption(String code) {
            // "normal", "Minimized" or "MAXIMIZED" match; "normal_window" gives DEFAULT.
            return byName(ShortcutRunWindowOption.class, code, DEFAULT);
        }
    }

    public enum SystemPreferenceCategory {
        PERSONAL, NETWORK, ACCOUNT, HARDWARE, SYSTEM, APP;

        private ArrayList<String> apiKeys() {
            ArrayList<String> keys = new ArrayList<>();
            // Builds a new list on each call by scanning every property in declaration order, so a
            // caller may change the list without affecting later calls. For example, NETWORK gives
            // ["network", "bluetooth", "sharing"]. DEFAULT has a null category and is never
            // included.
            for (SystemPreferenceProperty property : SystemPreferenceProperty.values()) if (property.category == this) keys.add(property.apiKey);
            return keys;
        }

        /**
         * Each of the six public getters returns its category's list from the private apiKeys.
         */
        public static ArrayList<String> getPersonalCategoryApiKeys() { return PERSONAL.apiKeys(); }
        public static ArrayList<String> getNetworkCategoryApiKeys() { return NETWORK.apiKeys(); }
        public static ArrayList<String> getAccountCategoryApiKeys() { return ACCOUNT.apiKeys(); }
        public static ArrayList<String> getHardwareCategoryApiKeys() { return HARDWARE.apiKeys(); }
        public static ArrayList<String> getSystemCategoryApiKeys() { return SYSTEM.apiKeys(); }
        public static ArrayList<String> getAppCategoryApiKeys() { return APP.apiKeys(); }
    }

    /** A preference pane that a system preference configuration restricts, by its key. */
    public enum SystemPreferenceProperty {
        GENERAL("general", "General", SystemPreferenceCategory.PERSONAL),
        DESKTOP_SCREEN_SAVER("desktopScreenSaver", "Desktop & Screen Saver", SystemPreferenceCategory.PERSONAL),
        DOCK("dock", "Dock", SystemPreferenceCategory.PERSONAL),
        LANGUAGE_REGION("languageRegion", "Language & Region", SystemPreferenceCategory.PERSONAL),
        SECURITY_PRIVACY("securityPrivacy", "Security & Privacy", SystemPreferenceCategory.PERSONAL),
        NETWORK("network", "Network", SystemPreferenceCategory.NETWORK),
        BLUETOOTH("bluetooth", "Bluetooth", SystemPreferenceCategory.NETWORK),
        SHARING("sharing", "Sharing", SystemPreferenceCategory.NETWORK),
        INTERNET_ACCOUNTS("internetAccounts", "Internet Accounts", SystemPreferenceCategory.ACCOUNT),
        USERS_GROUPS("usersGroups", "Users & Groups", SystemPreferenceCategory.ACCOUNT),
        PARENTAL_CONTROLS("parentalControls", "Parental Controls", SystemPreferenceCategory.ACCOUNT),
        DISPLAYS("displays", "Displays", SystemPreferenceCategory.HARDWARE),
        ENERGY_SAVER("energySaver", "Energy Saver", SystemPreferenceCategory.HARDWARE),
        KEYBOARD("keyboard", "Keyboard", SystemPreferenceCategory.HARDWARE),
        MOUSE("mouse", "Mouse", SystemPreferenceCategory.HARDWARE),
        PRINTERS_SCANNERS("printersScanners", "Printers & Scanners", SystemPreferenceCategory.HARDWARE),
        SOUND("sound", "Sound", SystemPreferenceCategory.HARDWARE),
        DATE_TIME("dateTime", "Date & Time", SystemPreferenceCategory.SYSTEM),
        STARTUP_DISK("startupDisk", "Startup Disk", SystemPreferenceCategory.SYSTEM),
        TIME_MACHINE("timeMachine", "Time Machine", SystemPreferenceCategory.SYSTEM),
        ACCESSIBILITY("accessibility", "Accessibility", SystemPreferenceCategory.SYSTEM),
        APP_STORE("appStore", "App Store", SystemPreferenceCategory.APP),
        SOFTWARE_UPDATE("softwareUpdate", "Software Update", SystemPreferenceCategory.APP),
        DEFAULT("", "--", null);
        public final String apiKey, value;
        public final SystemPreferenceCategory category;
        SystemPreferenceProperty(String apiKey, String value, SystemPreferenceCategory category) { this.apiKey = apiKey; this.value = value; this.category = category; }

        public static SystemPreferenceProperty setProperty(String key) {
            // Exact, case-sensitive match on apiKey, skipping DEFAULT; an unknown or null key
            // gives DEFAULT.
            for (SystemPreferenceProperty property : values()) if (property != DEFAULT && property.apiKey.equals(key)) return property;
            return DEFAULT;
        }
    }

    public enum SDOperation {
        INSTALL(R.string.dc_mobileapp_config_sd_install_value), UNINSTALL(R.string.dc_mobileapp_config_sd_uninstall_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        SDOperation(int value) { this.value = value; }

        public static SDOperation setOperation(String code) {
            // "install" or "Uninstall"; whole-name matching keeps "install" from picking
            // UNINSTALL.
            return byName(SDOperation.class, code, DEFAULT);
        }
    }

    public enum SDUserType {
        SYSTEM_USER, RUN_AS_USER, DEFAULT;

        public static SDUserType setUserType(String code) {
            // "run_as_user" or "runAsUser" gives RUN_AS_USER; like the registry enums, this one
            // has no display field.
            return byName(SDUserType.class, code, DEFAULT);
        }
    }

    public enum SDCopyOption {
        COPY_TO_CLIENT(R.string.dc_mobileapp_config_sd_copyToClient_value), RUN_FROM_SHARE(R.string.dc_mobileapp_config_sd_runFromShare_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        SDCopyOption(int value) { this.value = value; }

        public static SDCopyOption setCopyOption(String code) {
            // "copyToClient" gives COPY_TO_CLIENT and "run_from_share" gives RUN_FROM_SHARE.
            return byName(SDCopyOption.class, code, DEFAULT);
        }
    }

    /** Patch.SEVERITYID: 0 unrated, 1 low, 2 moderate, 3 important, 4 critical. */
    public enum PatchSeverityType {
        UNRATED("0", "Unrated"), LOW("1", "Low"), MODERATE("2", "Moderate"), IMPORTANT("3", "Important"), CRITICAL("4", "Critical"), DEFAULT("", "-");
        public final String code, value;
        PatchSeverityType(String code, String value) { this.code = code; this.value = value; }

        public static PatchSeverityType setSeverityType(String code) {
            // The code is compared exactly, not normalized: "3" gives IMPORTANT, but "03" or " 3"
            // give DEFAULT. DEFAULT is left out of the scan.
            for (PatchSeverityType type : values()) if (type != DEFAULT && type.code.equals(code)) return type;
            return DEFAULT;
        }
    }

    /** ConfigStatusDefn.LABEL of a patch, matched to the shown text. */
    public enum PatchApprovalStatus {
        APPROVED("Approved"), NOT_APPROVED("Not Approved"), DECLINED("Declined"), DEFAULT("-");
        public final String value;
        PatchApprovalStatus(String value) { this.value = value; }

        public static PatchApprovalStatus setApprovalStatus(String label) {
            // The shown text is matched first, with both sides normalized, so "Not Approved", "not
            // approved" and "NotApproved" give NOT_APPROVED. Anything that fails goes on to the
            // name lookup, which ends in DEFAULT.
            for (PatchApprovalStatus status : values()) if (status != DEFAULT && normalize(status.value).equals(normalize(label))) return status;
            return byName(PatchApprovalStatus.class, label, DEFAULT);
        }
    }

    /** Patch.NOREBOOT: 0 a reboot is required, 1 it is not, 2 it may be. */
    public enum PatchRebootStatus {
        REQUIRED("0", "Required"), NOT_REQUIRED("1", "Not Required"), MAY_BE_REQUIRED("2", "May be required"), DEFAULT("", "-");
        public final String code, value;
        PatchRebootStatus(String code, String value) { this.code = code; this.value = value; }

        public static PatchRebootStatus setRebootStatus(String code) {
            // "1" gives NOT_REQUIRED and "2" gives MAY_BE_REQUIRED; as with severity, the match is
            // exact and DEFAULT is skipped.
            for (PatchRebootStatus status : values()) if (status != DEFAULT && status.code.equals(code)) return status;
            return DEFAULT;
        }
    }

    /** The kind of a target row: 1 domain, 2 remote office, 3 custom group, 4 computer, 5 user, 6 organisational unit. */
    public enum TargetType {
        DOMAIN(1, R.string.dc_mobileapp_config_target_domain), REMOTE_OFFICE(2, R.string.dc_mobileapp_config_target_remoteOffice), CUSTOM_GROUP(3, R.string.dc_mobileapp_config_target_customGroup),
        COMPUTER(4, R.string.dc_mobileapp_config_target_computer), USER(5, R.string.dc_mobileapp_config_target_user), OU(6, R.string.dc_mobileapp_config_target_ou), DEFAULT(-1, R.string.dc_mobileapp_config_hyphen_value);
        /**
         * targetType holds the string resource id of the label, and code is the number that
         * setTargetType matches.
         */
        public final int code, targetType;
        TargetType(int code, int targetType) { this.code = code; this.targetType = targetType; }

        public static TargetType setTargetType(int code) {
            // 4 gives COMPUTER. 7, 0 and -1 give DEFAULT: -1 is found in the loop and the others
            // reach the final return.
            for (TargetType type : values()) if (type.code == code) return type;
            return DEFAULT;
        }
    }

    public enum UserMgmtAction {
        ADD_USER(R.string.dc_mobileapp_config_userMgmt_addUser_value), MODIFY_USER(R.string.dc_mobileapp_config_userMgmt_modifyUser_value), REMOVE_USER(R.string.dc_mobileapp_config_userMgmt_removeUser_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        UserMgmtAction(int value) { this.value = value; }

        public static UserMgmtAction setUserMgmtAction(String code) {
            // Full action names only: "addUser" gives ADD_USER, while a plain "add" gives DEFAULT.
            return byName(UserMgmtAction.class, code, DEFAULT);
        }
    }

    public enum WifiEnableOrDisable {
        ENABLE(R.string.dc_mobileapp_config_enable_value), DISABLE(R.string.dc_mobileapp_config_disable_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        WifiEnableOrDisable(int value) { this.value = value; }

        public static WifiEnableOrDisable setEnableOrDisable(String code) {
            // Name lookup only, without the yes/no step of GeneralSettingsOption: "enable" gives
            // ENABLE, but "true" or "1" give DEFAULT.
            return byName(WifiEnableOrDisable.class, code, DEFAULT);
        }
    }

    public enum WifiOperation {
        NEW(R.string.dc_mobileapp_config_wifi_new_value), MODIFY(R.string.dc_mobileapp_config_modify_value), DELETE(R.string.dc_mobileapp_config_delete_value), DELETE_ALL(R.string.dc_mobileapp_config_wifi_deleteAll_value), IMPORT(R.string.dc_mobileapp_config_wifi_import_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        WifiOperation(int value) { this.value = value; }

        public static WifiOperation setWifiOperation(String code) {
            // "deleteAll" gives DELETE_ALL and "new" gives NEW; "delete" stays DELETE because
            // whole names are compared.
            return byName(WifiOperation.class, code, DEFAULT);
        }
    }

    public enum DriveMapOperation {
        ADD(R.string.dc_mobileapp_config_add_value), DELETE(R.string.dc_mobileapp_config_delete_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        DriveMapOperation(int value) { this.value = value; }

        public static DriveMapOperation setOperation(String code) {
            // "Add" or "DELETE" in any case; "remove" gives DEFAULT.
            return byName(DriveMapOperation.class, code, DEFAULT);
        }
    }

    public enum DriveMapDisconnectDriveOption {
        NONE(R.string.dc_mobileapp_config_driveMap_disconnectNone_value), ALL(R.string.dc_mobileapp_config_driveMap_disconnectAll_value), DEFAULT(R.string.dc_mobileapp_config_hyphen_value);
        public final int value;
        DriveMapDisconnectDriveOption(int value) { this.value = value; }

        public static DriveMapDisconnectDriveOption setOption(String code) {
            // "none" gives NONE and "all" gives ALL; other values give DEFAULT.
            return byName(DriveMapDisconnectDriveOption.class, code, DEFAULT);
        }
    }
}

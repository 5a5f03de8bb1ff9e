/*
 * Lookup tables for the old screens, kept as nested enums that pair server codes with display
 * text, resource ids and colour names. The static lookups scan values() and fall back to a
 * DEFAULT, UNKNOWN or similar constant rather than null, so only setComputerSelectionType's result
 * needs a null check. The instance methods read no fields, so any Enums instance gives the same
 * answers; each maps a raw code to text or a colour name, and null or an unknown code ends as "--"
 * or "grey". Several tables carry the same codes as a Filters entry, so a code changed in one
 * should be checked against the other.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.android.volley.Request;
import com.calvodex.desktopcentral.Common.Framework.ApiEndPoints;
import com.calvodex.desktopcentral.Common.FilterModel;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The old screens' shared value sets. The nested enums are used statically; the instance methods
 * map raw server codes to display text and to the colour names that DetailViewListItem takes
 * ("red", "green", "yellow", "grey", "dark_blue").
 */
public class Enums {

    /**
     * Each filter carries its FilterModel. In the value-list form displayValues[0] is the
     * placeholder and displayValues[i] is sent as apiValues[i - 1]; in the URL form the values are
     * loaded from filterUrl and the chosen title itself is sent.
     */
    public enum Filters {
        /**
         * These three are built with an endpoint instead of value arrays, and FilterPageAdapter
         * loads their values from it. DOMAIN, BRANCH_OFFICE and CUSTOM_GROUPS each take a
         * different list from the same SERVER_PROPERTIES reply, chosen by apiParameter.
         */
        DOMAIN(new FilterModel(R.string.dc_mobileapp_common_domain, "domainfilter", ApiEndPoints.SERVER_PROPERTIES)),
        BRANCH_OFFICE(new FilterModel(R.string.dc_mobileapp_som_remote_office, "branchofficefilter", ApiEndPoints.SERVER_PROPERTIES)),
        CUSTOM_GROUPS(new FilterModel(R.string.dc_mobileapp_filter_custom_groups, "customgroupfilter", ApiEndPoints.SERVER_PROPERTIES)),
        OS(new FilterModel(R.string.dc_mobileapp_common_OS, "osfilter", ApiEndPoints.FILTER_PARAMS)),
        /**
         * In the value-list form, picking "Mac" at spinner position 2 sends apiValues[1], "Mac".
         * The display array must stay one longer than the api array, here 4 against 3, or
         * positions and codes fall out of step.
         */
        PLATFORM(new FilterModel(R.string.dc_mobileapp_platform, "platformfilter",
                new String[]{"Platform", "Windows", "Mac", "Linux"}, new String[]{"Windows", "Mac", "Linux"})),
        LIVE_STATUS(new FilterModel(R.string.dc_mobileapp_common_live_status, "livestatusfilter",
                new String[]{"Live Status", "Live", "Down"}, new String[]{"1", "2"})),
        /**
         * LIVE_STATUS and this constant share the apiParameter "livestatusfilter" and differ only
         * by the extra Unknown code "3"; REMOTE_SHUTDOWN_LIVE_STATUS sends the same codes under
         * another parameter.
         */
        LIVE_STATUS_WITH_UNKNOWN(new FilterModel(R.string.dc_mobileapp_common_live_status, "livestatusfilter",
                new String[]{"Live Status", "Live", "Down", "Unknown"}, new String[]{"1", "2", "3"})),
        REMOTE_SHUTDOWN_LIVE_STATUS(new FilterModel(R.string.dc_mobileapp_common_live_status, "computerlivestatusfilter",
                new String[]{"Live Status", "Live", "Down", "Unknown"}, new String[]{"1", "2", "3"})),
        /**
         * The codes are not in display order: "Success" at position 1 sends "2", and "Not Done" at
         * position 3 sends "-1".
         */
        INVENTORY_SCAN_STATUS(new FilterModel(R.string.dc_common_SCAN_STATUS, "scanstatusfilter",
                new String[]{"Scan Status", "Success", "Failed", "Not Done", "In Progress"}, new String[]{"2", "0", "-1", "1"})),
        AGENT_INSTALL_STATUS(new FilterModel(R.string.dc_mobileapp_common_agent_install_status, "installstatusfilter",
                new String[]{"Agent Status", "Yet To Install", "Installed", "Uninstalled", "Uninstallation Failed", "Installation Failed"},
                new String[]{"21", "22", "23", "24", "29"})),
        /**
         * "4 - 7 days" at position 2 sends "7", and "> 30 days" at position 5 sends "31".
         */
        AGENT_LAST_CONTACT(new FilterModel(R.string.dc_mobileapp_common_last_contact, "agentlastcontactfilter",
                new String[]{"Last Contact", "3 days", "4 - 7 days", "8 - 15 days", "16 - 30 days", "> 30 days"},
                new String[]{"3", "7", "15", "30", "31"})),
        PATCH_STATUS(new FilterModel(R.string.dc_mobileapp_patch_status, "patchstatusfilter",
                new String[]{"Patch Status", "Installed", "Missing"}, new String[]{"201", "202"})),
        /**
         * "Highly Vulnerable" sends "3" and "Healthy" sends "1", so the codes fall as the display
         * moves down the list.
         */
        PATCH_HEALTH(new FilterModel(R.string.dc_mobileapp_dashboard_system_health, "healthfilter",
                new String[]{"Health", "Highly Vulnerable", "Vulnerable", "Healthy", "Not Available"}, new String[]{"3", "2", "1", "0"})),
        PATCH_SCAN_STATUS(new FilterModel(R.string.dc_common_SCAN_STATUS, "scanstatusfilter",
                new String[]{"Scan Status", "Success", "Failed", "Yet To Scan"}, new String[]{"2", "0", "-1"})),
        PATCH_SEVERITY(new FilterModel(R.string.dc_mobileapp_patch_severity, "severityfilter",
                new String[]{"Severity", "Critical", "Important", "Moderate", "Low", "Unrated"}, new String[]{"4", "3", "2", "1", "0"})),
        PATCH_APPROVAL_2_OPTIONS(new FilterModel(R.string.dc_mobileapp_patch_approval_status, "approvalstatusfilter",
                new String[]{"Approval Status", "Approved", "Not Approved"}, new String[]{"211", "212"})),
        SOFTWARE_COMPLIANCE(new FilterModel(R.string.dc_inv_common_COMPLIANCE_STATUS, "compliancestatusfilter",
                new String[]{"Compliance Status", "Over licensed", "In Compliance", "Not Available", "Expired", "Under licensed"},
                new String[]{"1", "2", "-1", "3", "0"})),
        SOFTWARE_LICENSE_TYPE(new FilterModel(R.string.dc_mobileapp_inv_license_type, "licensetypefilter",
                new String[]{"License Type", "Commercial", "Non Commercial", "Unidentified"}, new String[]{"1", "2", "0"})),
        SOFTWARE_ACCESS_TYPE(new FilterModel(R.string.dc_inv_common_ACCESS_TYPE, "accesstypefilter",
                new String[]{"Access Type", "Allowed", "Prohibited", "Not Assigned"}, new String[]{"1", "2", "0"})),
        SOFTWARE_CATEGORY(new FilterModel(R.string.dc_mobileapp_inv_software_category, "categoryfilter", ApiEndPoints.FILTER_PARAMS)),
        /**
         * The MDM filters send bare field names such as "platform" as apiParameter, not the
         * "...filter" names used above.
         */
        MDM_PLATFORM(new FilterModel(R.string.dc_mobileapp_platform, "platform",
                new String[]{"Platform", "iOS", "Android", "Windows"}, new String[]{"1", "2", "3"})),
        MDM_GROUP(new FilterModel(R.string.dc_mobileapp_mdm_group, "group_id", new String[]{}, new String[]{})),
        MDM_DEVICETYPE(new FilterModel(R.string.dc_mobileapp_mdm_device_type, "device_type",
                new String[]{"Device Type", "Smartphone", "Tablet", "Laptop", "Desktop", "TV"}, new String[]{"1", "2", "3", "4", "5"})),
        MDM_OWNEDBY(new FilterModel(R.string.dc_mobileapp_mdm_owned_by, "owned_by",
                new String[]{"Owned By", "Corporate", "Personal"}, new String[]{"1", "2"})),
        /**
         * The values here are words, not codes: "Created by me" sends "myview".
         */
        CONFIG_VIEW_TYPE(new FilterModel(R.string.dc_mobileapp_config_view_type, "configurationViewByUser",
                new String[]{"View", "Created by me", "Created by all"}, new String[]{"myview", "globalview"})),
        /**
         * "Ready To Execute" at position 2 sends "Deployed", the key whose ConfigurationStatus
         * constant shows that same title.
         */
        CONFIG_STATUS(new FilterModel(R.string.dc_mobileapp_common_status, "configurationStatus",
                new String[]{"Status", "Draft", "Ready To Execute", "In Progress", "Executed", "Suspended", "Expired", "Retry In Progress"},
                new String[]{"Draft", "Deployed", "InProgress", "Executed", "Suspended", "Expired", "RetryInProgress"})),
        CONFIG_PLATFORM(new FilterModel(R.string.dc_mobileapp_platform, "platFormID",
                new String[]{"Platform", "Windows", "Mac", "Linux"}, new String[]{"1", "2", "3"})),
        CONFIG_TYPE(new FilterModel(R.string.dc_mobileapp_config_type, "configurationType",
                new String[]{"Type", "User", "Computer"}, new String[]{"2", "1"})),
        /**
         * "Collection" at position 1 sends "AllColln", and the rest are paired purely by position:
         * 26 display items after the placeholder against 26 codes. An item added to one array
         * needs its partner at the same index in the other.
         */
        CONFIG_CATEGORY(new FilterModel(R.string.dc_mobileapp_config_category, "configurationCategory",
                new String[]{"Configuration", "Collection", "Alerts", "Browser", "Custom Script", "Display", "Drive Mapping", "Environment Variable",
                        "File Folder Operation", "Firewall", "Folder Redirection", "General", "IP Printer", "Launch Application", "MS Office",
                        "Message Box", "Path", "Power Management", "Registry", "Scheduler", "Secure USB", "Security Policies", "Services",
                        "Shared Network Printer", "Shortcut", "User Management", "WiFi"},
                new String[]{"AllColln", "125", "100", "121", "102", "103", "105", "130", "122", "106", "112", "120", "109", "101", "117", "104",
                        "129", "110", "128", "171", "111", "123", "119", "114", "126", "133"})),
        /**
         * Listed in the same order and with the same codes as ConfigurationGraphStatus, so
         * "Succeeded" at position 2 sends "6", that constant's apiKey.
         */
        CONFIG_DETAIL_EXEC_STATUS(new FilterModel(R.string.dc_mobileapp_common_status, "status",
                new String[]{"Status", "Yet To Apply", "Succeeded", "In Progress", "Failed", "Not Applicable", "Retry In Progress", "In Progress (Failed)"},
                new String[]{"12", "6", "3", "7", "8", "16", "10"})),
        CONFIG_DETAIL_EXEC_STATUS_DOMAIN(new FilterModel(R.string.dc_mobileapp_common_domain, "domain", new String[]{}, new String[]{})),
        CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE(new FilterModel(R.string.dc_mobileapp_som_remote_office, "branchOffice", new String[]{}, new String[]{})),
        VIEW_CONFIG_TYPE(new FilterModel(R.string.dc_mobileapp_config_type, "configtypefilter",
                new String[]{"Type", "Deploy Patches", "Automate Patch Deployment"}, new String[]{"1", "2"})),
        /**
         * Codes "1" to "5" are the statusIds of the first five ConfigurationStatus constants,
         * whose titles match this list.
         */
        VIEW_CONFIG_STATUS(new FilterModel(R.string.dc_mobileapp_common_status, "configstatusfilter",
                new String[]{"Status", "Draft", "Deployed", "In Progress", "Executed", "Suspended"}, new String[]{"1", "2", "3", "4", "5"}));

        /**
         * One model per constant, shared by every screen that uses the filter.
         */
        public final FilterModel filterModel;

        Filters(FilterModel filterModel) {
            this.filterModel = filterModel;
        }
    }

    /**
     * resId is the label shown in the spinner, and value is the fixed English text that goes with
     * the choice.
     */
    public enum FeedBackType {
        /**
         * DEFAULT carries an empty value; its label is the placeholder, and it is also
         * getFeedbackType's fallback.
         */
        DEFAULT(R.string.dc_mobileapp_contactus_feedback_type_select, ""),
        LIKES(R.string.dc_mobileapp_contactus_feedback_type_likes, "Likes"),
        DISLIKES_OR_ISSUES(R.string.dc_mobileapp_contactus_feedback_type_issues, "Dislikes/Issues"),
        IDEAS(R.string.dc_mobileapp_contactus_feedback_type_ideas, "Ideas");

        @StringRes
        public final int resId;
        public final String value;

        FeedBackType(@StringRes int resId, String value) {
            this.resId = resId;
            this.value = value;
        }

        /**
         * The spinner's items in declaration order; DEFAULT's text is the placeholder at index 0.
         */
        public static String[] getAllFeedBackTypes(Context context) {
            FeedBackType[] types = values();
            String[] names = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                names[i] = context.getString(types[i].resId);
            }
            return names;
        }

        /**
         * Matches against the localised label, so name must be text taken from getAllFeedBackTypes
         * in the same locale; anything else yields DEFAULT.
         */
        public static FeedBackType getFeedbackType(Context context, String name) {
            for (FeedBackType type : values()) {
                if (context.getString(type.resId).equals(name)) {
                    return type;
                }
            }
            return DEFAULT;
        }

        /**
         * Returns the fixed English value whatever the display language; for example,
         * DISLIKES_OR_ISSUES gives "Dislikes/Issues".
         */
        public static String getFeedbackValue(Context context, FeedBackType type) {
            return type.value;
        }
    }

    public enum ToolsAction {
        SHUTDOWN(R.string.dc_mobileapp_remoteshutdown_shutdown),
        RESTART(R.string.dc_mobileapp_remoteshutdown_restart),
        HIBERNATE(R.string.dc_mobileapp_remoteshutdown_hibernate),
        STANDBY(R.string.dc_mobileapp_remoteshutdown_standby),
        LOCK(R.string.dc_mobileapp_remoteshutdown_lock);

        @StringRes
        public final int resId;

        ToolsAction(@StringRes int resId) {
            this.resId = resId;
        }

        /**
         * The action whose label equals the given menu title; SHUTDOWN when none does.
         */
        public static ToolsAction getActionType(String title, Context context) {
            // Matching uses the localised label text, so a title produced under another locale
            // will not match.
            for (ToolsAction action : values()) {
                if (context.getString(action.resId).equals(title)) {
                    return action;
                }
            }
            return SHUTDOWN;
        }
    }

    /**
     * resId is the preference key that remembers whether the rating prompt may still be shown for
     * the feature.
     */
    public enum InAppRatingActions {
        ZIA(R.string.dc_mobileapp_inapp_rating_zia),
        LIKE_FEEDBACK(R.string.dc_mobileapp_inapp_rating_like_feedback),
        CMD_PROMPT(R.string.dc_mobileapp_inapp_rating_cmd_prompt),
        REMOTE_SHUTDOWN(R.string.dc_mobileapp_inapp_rating_remote_shutdown),
        REMOTE_RESTART(R.string.dc_mobileapp_inapp_rating_remote_restart),
        PATCH_DEPLOY(R.string.dc_mobileapp_inapp_rating_patch_deploy),
        MDM_RESET_PASSCODE(R.string.dc_mobileapp_inapp_rating_mdm_reset_passcode),
        MDM_CLEAR_PASSCODE(R.string.dc_mobileapp_inapp_rating_mdm_clear_passcode),
        MDM_RESTART_DEVICE(R.string.dc_mobileapp_inapp_rating_mdm_restart_device),
        MDM_REMOTE_LOCK(R.string.dc_mobileapp_inapp_rating_mdm_remote_lock),
        MDM_PAUSE_KIOSK(R.string.dc_mobileapp_inapp_rating_mdm_pause_kiosk),
        MDM_RESUME_KIOSK(R.string.dc_mobileapp_inapp_rating_mdm_resume_kiosk),
        MDM_LOCATE_DEVICE(R.string.dc_mobileapp_inapp_rating_mdm_locate_device);

        @StringRes
        public final int resId;

        InAppRatingActions(@StringRes int resId) {
            this.resId = resId;
        }
    }

    /**
     * Each constant carries one of Volley's Request.Method ints, which getRequestMethod hands out
     * wherever a request needs its method.
     */
    public enum RequestMethod {
        GET(Request.Method.GET),
        POST(Request.Method.POST),
        PUT(Request.Method.PUT),
        DELETE(Request.Method.DELETE);

        private final int method;

        RequestMethod(int method) {
            this.method = method;
        }

        /**
         * The Volley method constant.
         */
        public int getRequestMethod() {
            return method;
        }
    }

    /**
     * value is the text shown in the detail view's status cell.
     */
    public enum RdsConnectionStatus {
        /**
         * STARTED shows "Connected", and it is the only status for which setRdsImage offers
         * anything but CONNECT.
         */
        YETTOSTART("Yet to start"),
        STARTED("Connected"),
        ENDED("Ended");

        public final String value;

        RdsConnectionStatus(String value) {
            this.value = value;
        }
    }

    public enum RdsImage {
        CONNECT(R.drawable.rds_connect),
        DISCONNECT(R.drawable.rds_disconnect),
        VIEWDESKTOP(R.drawable.rds_view_desktop);

        @DrawableRes
        public final int imageValue;

        RdsImage(@DrawableRes int imageValue) {
            this.imageValue = imageValue;
        }
    }

    /**
     * A started session opened by the signed-in user can be viewed; one opened by anyone else can
     * only be disconnected. Any other status offers a new connection.
     */
    public static RdsImage setRdsImage(Context context, RdsConnectionStatus status, String loginId) {
        if (status == RdsConnectionStatus.STARTED) {
            // The signed-in user's id is read from the app's shared preferences on every call and
            // compared exactly, case included, with loginId.
            String userId = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                    .getString(context.getString(R.string.user_id), "");
            return userId.equals(loginId) ? RdsImage.VIEWDESKTOP : RdsImage.DISCONNECT;
        }
        return RdsImage.CONNECT;
    }

    public enum InstallPatchesType {
        PATCHACTIVITY(1),
        SYSTEMSACTIVITY(2);

        public final int id;

        InstallPatchesType(int id) {
            this.id = id;
        }
    }

    public enum PatchComputerSelectionType {
        ALL_MISSING_COMPUTERS,
        SELECT_COMPUTERS;

        /**
         * 0 picks all missing computers, 1 picks chosen computers, anything else null.
         */
        public static PatchComputerSelectionType setComputerSelectionType(int type) {
            switch (type) {
                case 0:
                    return ALL_MISSING_COMPUTERS;
                case 1:
                    return SELECT_COMPUTERS;
                default:
                    // Unlike the other lookups here, this one returns null rather than a default,
                    // so callers must check the result.
                    return null;
            }
        }
    }

    /**
     * displayValue is the text shown for the platform, displayImg its icon in the configuration
     * list (0 for DEFAULT, which leaves the icon empty).
     */
    public enum ConfigurationPlatform {
        /**
         * id is the same code that the CONFIG_PLATFORM filter sends, but setConfigurationPlatform
         * looks up by value, not by id.
         */
        WINDOWS("1", "Windows", R.drawable.windows),
        MAC("2", "Mac", R.drawable.ic_apple),
        LINUX("3", "Linux", R.drawable.linux_list_icon),
        DEFAULT("", "-", 0);

        public final String id;
        public final String value;
        public final String displayValue;
        @DrawableRes
        public final int displayImg;

        ConfigurationPlatform(String id, String value, @DrawableRes int displayImg) {
            this.id = id;
            this.value = value;
            this.displayValue = value;
            this.displayImg = displayImg;
        }
    }

    /**
     * Matches the platform name, ignoring case: "windows" or "WINDOWS" gives WINDOWS, while an id
     * such as "1", or null, gives DEFAULT.
     */
    public static ConfigurationPlatform setConfigurationPlatform(String platform) {
        for (ConfigurationPlatform configurationPlatform : ConfigurationPlatform.values()) {
            if (configurationPlatform.value.equalsIgnoreCase(platform)) {
                return configurationPlatform;
            }
        }
        return ConfigurationPlatform.DEFAULT;
    }

    public enum ConfigurationType {
        /**
         * USER is "2" and COMPUTER is "1", the same codes the CONFIG_TYPE filter sends.
         */
        USER("2", "User"),
        COMPUTER("1", "Computer"),
        DEFAULT("", "-");

        public final String id;
        public final String value;

        ConfigurationType(String id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    /**
     * Like setConfigurationPlatform, this matches the name case-insensitively; ids and null give
     * DEFAULT.
     */
    public static ConfigurationType setConfigurationType(String type) {
        for (ConfigurationType configurationType : ConfigurationType.values()) {
            if (configurationType.value.equalsIgnoreCase(type)) {
                return configurationType;
            }
        }
        return ConfigurationType.DEFAULT;
    }

    /**
     * Each constant holds the server id, the key name that setConfigStatusByKey matches, and the
     * title shown. Several keys share a title: YET_TO_DEPLOY and INCOMPLETE both show "Draft".
     */
    public enum ConfigurationStatus {
        YET_TO_DEPLOY("1", "Yet To Deploy", "Draft"),
        DEPLOYED("2", "Deployed", "Ready To Execute"),
        IN_PROGRESS("3", "In Progress", "In Progress"),
        COMPLETED("4", "Completed", "Executed"),
        SUSPENDED("5", "Suspended", "Suspended"),
        SUCCEEDED("6", "Succeeded", "Succeeded"),
        FAILED("7", "Failed", "Failed"),
        NOT_APPLICABLE("8", "Not Applicable", "Not Applicable"),
        INCOMPLETE("9", "Incomplete", "Draft"),
        INPROGRESS_WITH_FAILURES("10", "In Progress With Failures", "In Progress (Failed)"),
        COMPLETED_WITH_FAILURES("11", "Completed With Failures", "Executed (Failed)"),
        YET_TO_APPLY("12", "Yet to apply", "Yet To Apply"),
        RETRY_IN_PROGRESS("16", "Retry In Progress", "Retry In Progress"),
        EXPIRED("75", "Expired", "Expired"),
        DEFAULT("", "", "-");

        public final String statusId;
        public final String statusKeyName;
        public final String title;
        /** The text the lists and the detail page show; the same as title. */
        public final String displayValue;

        ConfigurationStatus(String statusId, String statusKeyName, String title) {
            this.statusId = statusId;
            this.statusKeyName = statusKeyName;
            this.title = title;
            this.displayValue = title;
        }

        /**
         * The colour name of the status text, as ListViewAdapter.getColor reads it: green when
         * done, red on failure or expiry, yellow while running, grey otherwise.
         */
        public String getColour() {
            // DEFAULT alone is dark_blue; YET_TO_DEPLOY, SUSPENDED, NOT_APPLICABLE, INCOMPLETE and
            // YET_TO_APPLY fall to grey.
            switch (this) {
                case DEPLOYED:
                case COMPLETED:
                case SUCCEEDED:
                    return "green";
                case FAILED:
                case EXPIRED:
                case INPROGRESS_WITH_FAILURES:
                case COMPLETED_WITH_FAILURES:
                    return "red";
                case IN_PROGRESS:
                case RETRY_IN_PROGRESS:
                    return "yellow";
                case DEFAULT:
                    return "dark_blue";
                default:
                    return "grey";
            }
        }

        /** The icon beside the status text, chosen by the same groups as getColour. */
        @DrawableRes
        public int getStatusImageId() {
            // This goes through getColour, so moving a status to another colour group changes its
            // icon too. Within the grey and dark_blue group, SUSPENDED alone has its own icon.
            switch (getColour()) {
                case "green":
                    return R.drawable.ic_action_success;
                case "red":
                    return R.drawable.ic_action_failed;
                case "yellow":
                    return R.drawable.recent_actions_status_indicator_initiated;
                default:
                    return this == SUSPENDED ? R.drawable.config_action_suspend : R.drawable.old_status_dot;
            }
        }
    }

    /**
     * Matches statusKeyName, ignoring case: "completed" gives COMPLETED, while a title such as
     * "Executed", or null, gives DEFAULT.
     */
    public static ConfigurationStatus setConfigStatusByKey(String key) {
        for (ConfigurationStatus status : ConfigurationStatus.values()) {
            if (status.statusKeyName.equalsIgnoreCase(key)) {
                return status;
            }
        }
        return ConfigurationStatus.DEFAULT;
    }

    /**
     * An exact match on the id string: "4" gives COMPLETED and "75" gives EXPIRED, while ids not
     * in the table, such as "13", and null give DEFAULT.
     */
    public static ConfigurationStatus setConfigurationStatusById(String id) {
        for (ConfigurationStatus status : ConfigurationStatus.values()) {
            if (status.statusId.equals(id)) {
                return status;
            }
        }
        return ConfigurationStatus.DEFAULT;
    }

    /**
     * The statuses from which a configuration can be suspended.
     */
    public static List<ConfigurationStatus> getApplicableStatusForSuspend() {
        // A new list on each call, so a caller may change it without affecting other callers.
        // YET_TO_DEPLOY, SUSPENDED and EXPIRED are among the statuses left out.
        return new ArrayList<>(Arrays.asList(ConfigurationStatus.IN_PROGRESS, ConfigurationStatus.INPROGRESS_WITH_FAILURES,
                ConfigurationStatus.DEPLOYED, ConfigurationStatus.RETRY_IN_PROGRESS, ConfigurationStatus.COMPLETED,
                ConfigurationStatus.COMPLETED_WITH_FAILURES));
    }

    /**
     * The slices of a configuration's execution graph; title is the text the graph and the
     * CONFIG_DETAIL_EXEC_STATUS filter share.
     */
    public enum ConfigurationGraphStatus {
        YET_TO_APPLY("12", "Yet To Apply"),
        SUCCEEDED("6", "Succeeded"),
        IN_PROGRESS("3", "In Progress"),
        FAILED("7", "Failed"),
        NOT_APPLICABLE("8", "Not Applicable"),
        RETRY_IN_PROGRESS("16", "Retry In Progress"),
        IN_PROGRESS_FAILED("10", "In Progress (Failed)"),
        DEFAULT("", "Unknown");

        public final String apiKey;
        public final String title;

        ConfigurationGraphStatus(String apiKey, String title) {
            this.apiKey = apiKey;
            this.title = title;
        }
    }

    /**
     * Looks up by title, ignoring case, not by apiKey. An unmatched title, null included, gives
     * DEFAULT, whose title is "Unknown".
     */
    public static ConfigurationGraphStatus setConfigurationGraphStatus(String title) {
        for (ConfigurationGraphStatus status : ConfigurationGraphStatus.values()) {
            if (status.title.equalsIgnoreCase(title)) {
                return status;
            }
        }
        return ConfigurationGraphStatus.DEFAULT;
    }

    public enum ComputerLiveStatus {
        /**
         * colour is the name read by detail rows and colourid the resource for direct use; both
         * give the same colour for each constant.
         */
        LIVE("Live", "green", R.color.green),
        DOWN("Down", "red", R.color.red),
        UNKNOWN("Unknown", "grey", R.color.grey);

        public final String value;
        public final String colour;
        @ColorRes
        public final int colourid;

        ComputerLiveStatus(String value, String colour, @ColorRes int colourid) {
            this.value = value;
            this.colour = colour;
            this.colourid = colourid;
        }
    }

    /**
     * Server codes: 1 live, 2 down, anything else unknown.
     */
    public static ComputerLiveStatus setComputerStatus(String status) {
        // null is turned into "" so that the switch cannot throw. Any code other than "1" and "2",
        // such as the filter's "3", comes out UNKNOWN.
        switch (status == null ? "" : status) {
            case "1":
                return ComputerLiveStatus.LIVE;
            case "2":
                return ComputerLiveStatus.DOWN;
            default:
                return ComputerLiveStatus.UNKNOWN;
        }
    }

    public enum ScanStatus {
        /**
         * The colours match what ScanStatusColorConvertor gives for the corresponding codes: green
         * for success, red for failed, yellow for in progress, grey for not done.
         */
        SUCCESS("Success", "green"),
        FAILED("Failed", "red"),
        INPROGRESS("In Progress", "yellow"),
        NOTDONE("Not Done", "grey");

        public final String value;
        public final String detailViewColor;

        ScanStatus(String value, String detailViewColor) {
            this.value = value;
            this.detailViewColor = detailViewColor;
        }
    }

    /**
     * Agent installation states; mValue is the server's code.
     */
    public enum enumDsStatus {
        /**
         * The codes and titles are the same as the AGENT_INSTALL_STATUS filter's, in the same
         * order.
         */
        YetToInstall("21", "Yet To Install", "yellow"),
        Installed("22", "Installed", "green"),
        UnInstalled("23", "Uninstalled", "grey"),
        UnInstallationfailure("24", "Uninstallation Failed", "red"),
        Installationfailure("29", "Installation Failed", "red");

        public final String mValue;
        public final String title;
        public final String colour;

        enumDsStatus(String mValue, String title, String colour) {
            this.mValue = mValue;
            this.title = title;
            this.colour = colour;
        }
    }

    public enum ShutdownOperations {
        /**
         * id is the server's operation code, and the five operations follow ToolsAction's order. A
         * code of 0 maps to none, whose title is "--".
         */
        none(0, "--"),
        shutdown(1, "Shutdown"),
        restart(2, "Restart"),
        hibernate(3, "Hibernate"),
        standby(4, "Standby"),
        lock(5, "Lock");

        public final int id;
        public final String title;

        ShutdownOperations(int id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * The operation with the given server code, or none.
         */
        public ShutdownOperations getValue(int id) {
            // Being an instance method, it is called on any constant, and that constant does not
            // affect the result; an unknown code such as 9 gives none.
            for (ShutdownOperations operation : values()) {
                if (operation.id == id) {
                    return operation;
                }
            }
            return none;
        }
    }

    public enum ShutDownStatus {
        /**
         * NOT_INITIATED shares the "--" text with ShutdownOperations.none.
         */
        NOT_INITIATED(-1, "--"),
        IN_PROGRESS(0, "In Progress"),
        SUCCESS(1, "Success"),
        FAILED(2, "Failed");

        public final int id;
        public final String value;

        ShutDownStatus(int id, String value) {
            this.id = id;
            this.value = value;
        }

        /**
         * An unknown code such as 5 gives NOT_INITIATED, the same result as -1.
         */
        public static ShutDownStatus setShutDownStatus(int id) {
            for (ShutDownStatus status : values()) {
                if (status.id == id) {
                    return status;
                }
            }
            return NOT_INITIATED;
        }
    }

    public enum Severity {
        /**
         * title matches PATCH_SEVERITY's display values, and CRITICAL to UNRATED correspond to its
         * codes "4" down to "0".
         */
        CRITICAL("Critical", R.color.red, "red"),
        /**
         * colorId uses the orange resource while colour uses the name "yellow", so for IMPORTANT
         * the two fields differ.
         */
        IMPORTANT("Important", R.color.orange, "yellow"),
        MODERATE("Moderate", R.color.yellow, "yellow"),
        LOW("Low", R.color.green, "green"),
        UNRATED("Unrated", R.color.grey, "grey");

        public final String title;
        @ColorRes
        public final int colorId;
        /** The colour name of the severity in a detail row, as DetailViewAdapter.setColour reads it. */
        public final String colour;

        Severity(String title, @ColorRes int colorId, String colour) {
            this.title = title;
            this.colorId = colorId;
            this.colour = colour;
        }
    }

    /**
     * The store packages of the product family. searchString is the part of a server's product
     * name that the package serves; null matches any server.
     */
    public enum ProductWithBundleId {
        /**
         * bundleId must equal the installed package name exactly for
         * getProductBundleInfoWithBundleId to find it.
         */
        DC("com.calvodex.desktopcentral", "UEM Console", null),
        DCMSP("com.calvodex.desktopcentralmsp", "UEM Console MSP", "MSP"),
        PMP("com.calvodex.patchconsole", "Patch Console", "Patch"),
        RAP("com.calvodex.remoteaccessconsole", "Remote Access Console", "Remote Access");

        public final String bundleId;
        public final String productName;
        public final String searchString;

        ProductWithBundleId(String bundleId, String productName, String searchString) {
            this.bundleId = bundleId;
            this.productName = productName;
            this.searchString = searchString;
        }

        /**
         * Unknown packages count as the main product.
         */
        public static ProductWithBundleId getProductBundleInfoWithBundleId(String bundleId) {
            // The comparison is case-sensitive, and null also gives DC.
            for (ProductWithBundleId product : values()) {
                if (product.bundleId.equals(bundleId)) {
                    return product;
                }
            }
            return DC;
        }

        /**
         * The package whose search string the server's product name contains.
         */
        public static ProductWithBundleId getProductBundleInfoWithProductName(String productName) {
            // Constants are tried in declaration order, and DC is skipped because its search
            // string is null, so it comes back only as the fallback. contains is case-sensitive,
            // and a name holding both "MSP" and "Patch" gives DCMSP because it comes first.
            for (ProductWithBundleId product : values()) {
                if (product.searchString != null && productName != null && productName.contains(product.searchString)) {
                    return product;
                }
            }
            return DC;
        }
    }

    /**
     * The only lookup here that returns null; both callers turn that null into a default, "--" for
     * text and "grey" for colour.
     */
    private enumDsStatus dsStatusFor(String code) {
        for (enumDsStatus status : enumDsStatus.values()) {
            if (status.mValue.equals(code)) {
                return status;
            }
        }
        return null;
    }

    /**
     * For example, "22" gives "Installed", while "25" or null gives "--".
     */
    public String Dsstatus(String code) {
        enumDsStatus status = dsStatusFor(code);
        return status == null ? "--" : status.title;
    }

    /**
     * Gives the same result as Dsstatus under a second name.
     */
    public String getDsStatus(String code) {
        return Dsstatus(code);
    }

    /**
     * For example, "29" gives "red" and null gives "grey".
     */
    public String dsStatusColor(String code) {
        enumDsStatus status = dsStatusFor(code);
        return status == null ? "grey" : status.colour;
    }

    /**
     * A remote office's distribution server flag: "true" or "1" is enabled.
     */
    public String enablestatus(String enabled) {
        // Case is ignored only for "true": "TRUE" and "1" mean enabled, while "yes" or null gives
        // "Disabled".
        return "true".equalsIgnoreCase(enabled) || "1".equals(enabled) ? "Enabled" : "Disabled";
    }

    /**
     * Uses the same test as enablestatus, so the text and the colour always agree.
     */
    public String enableStatusColor(String enabled) {
        return "true".equalsIgnoreCase(enabled) || "1".equals(enabled) ? "green" : "grey";
    }

    /**
     * Compliance codes: 0 under licensed, 1 over licensed, 2 in compliance, 3 expired.
     */
    public String CompliantStatusColor(String code) {
        // null is turned into "" so the switch cannot throw; "-1", SOFTWARE_COMPLIANCE's Not
        // Available code, falls to grey.
        switch (code == null ? "" : code) {
            case "0":
            case "3":
                return "red";
            case "1":
                return "yellow";
            case "2":
                return "green";
            default:
                return "grey";
        }
    }

    /**
     * Access codes: 1 allowed, 2 prohibited, 0 not assigned.
     */
    public String AccessTypeColor(String code) {
        // The same codes as the SOFTWARE_ACCESS_TYPE filter; "0" and any unknown code, null
        // included, are grey.
        switch (code == null ? "" : code) {
            case "1":
                return "green";
            case "2":
                return "red";
            default:
                return "grey";
        }
    }

    /**
     * Scan codes: 2 success, 1 in progress, 0 failed, -1 not done.
     */
    public String ScanStatusColorConvertor(String code) {
        // The same codes as the INVENTORY_SCAN_STATUS filter; "-1" (not done) is grey like any
        // unknown code, null included.
        switch (code == null ? "" : code) {
            case "2":
                return "green";
            case "1":
                return "yellow";
            case "0":
                return "red";
            default:
                return "grey";
        }
    }
}

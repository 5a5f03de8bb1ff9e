/*
 * Turns the "details" array of a user-management configuration JSON into rows for an expandable
 * detail list. parseConfigDetailsJSON builds one UserMgmtConfigModel for each array entry and
 * copies only the keys that matter for that entry's action. It then hands the list to
 * getDetailViewListItems, which makes a single title parent followed by one group per user. Add
 * and modify entries carry account, password-flag, membership, script, profile and home-folder
 * data, while remove entries carry only the profile deletion flag. getHomeFolderPath formats the
 * home folder text during parsing, so the view step only has to pick the label.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.UserMgmtAction;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one parsed entry. Fields keep their initial empty or false values whenever the action or
 * the JSON does not supply them, so the view builder can test for emptiness instead of null.
 */
public class UserMgmtConfigModel implements Serializable {

    private UserMgmtAction action = UserMgmtAction.DEFAULT;
    private String userName = "";
    private String fullName = "";
    private String userDescription = "";
    private boolean overwriteUser = false;
    /**
     * Password and account flags are kept as raw strings. The view builder shows "1" as True,
     * skips "3" and empty, and shows any other value as False.
     */
    private String userMustChangePassword = "";
    private String userCantChangePassword = "";
    private String pwdNeverExpires = "";
    private String isAccountDisabled = "";
    private String isAccountLocked = "";
    private Boolean deleteUserProfile = false;
    private String addMember = "";
    private String removeMember = "";
    private String logonScript = "";
    private String profilePath = "";
    private String homeFolder = "";
    private String homeFolderPath = "";

    /**
     * Builds the list for the expandable view. An empty input yields an empty list with no title
     * row; otherwise the title row comes first and each model adds one group headed by its user
     * name. Rows are added in a fixed order, so moving the blocks below changes the on-screen
     * order.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<UserMgmtConfigModel> detailedConfigModels) {

        ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();

        String value = "";

        if (!detailedConfigModels.isEmpty()) {

            //Adding parent item
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(
                    new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_userMgmt_title), "", true)));

            for (UserMgmtConfigModel detailedConfigModel : detailedConfigModels) {

                ArrayList<DetailViewListItem> childDetailViewListItems = new ArrayList<>();

                // The action row is always the first row of a group, and its text comes from the
                // string resource the action enum carries.
                childDetailViewListItems.add(new DetailViewListItem(resources.getString(detailedConfigModel.action.value), resources.getString(R.string.dc_mobileapp_config_action_key), "", false));

                // Full name and description rows are added even when the strings are empty, but
                // the overwrite row appears only when the flag is true.
                if ((detailedConfigModel.action == UserMgmtAction.ADD_USER)
                        || (detailedConfigModel.action == UserMgmtAction.MODIFY_USER)) {

                    childDetailViewListItems.add(new DetailViewListItem(detailedConfigModel.fullName, resources.getString(R.string.dc_mobileapp_config_userMgmt_fullName_key), "", false));

                    childDetailViewListItems.add(new DetailViewListItem(detailedConfigModel.userDescription, resources.getString(R.string.dc_mobileapp_config_userMgmt_desc_key), "", false));

                    if (detailedConfigModel.overwriteUser) {

                        childDetailViewListItems.add(new DetailViewListItem("true", resources.getString(R.string.dc_mobileapp_config_userMgmt_overWrite_key), "", false));
                    }
                }

                if ((detailedConfigModel.action == UserMgmtAction.ADD_USER)
                        || (detailedConfigModel.action == UserMgmtAction.MODIFY_USER)) {

                    // Each flag follows the same rule: "1" gives a True row, "0" gives a False
                    // row, and "3" or an empty string adds nothing.
                    if ((!detailedConfigModel.userMustChangePassword.equals("3")) && (!detailedConfigModel.userMustChangePassword.isEmpty())) {

                        value = (detailedConfigModel.userMustChangePassword.equals("1")) ? "True" : "False";

                        childDetailViewListItems.add(new DetailViewListItem(value, resources.getString(R.string.dc_mobileapp_config_userMgmt_mustChangePass_key), "", false));
                    }

                    if ((!detailedConfigModel.userCantChangePassword.equals("3")) && (!detailedConfigModel.userCantChangePassword.isEmpty())) {

                        value = (detailedConfigModel.userCantChangePassword.equals("1")) ? "True" : "False";

                        childDetailViewListItems.add(new DetailViewListItem(value, resources.getString(R.string.dc_mobileapp_config_userMgmt_cantChangePass_key), "", false));
                    }

                    if ((!detailedConfigModel.pwdNeverExpires.equals("3")) && (!detailedConfigModel.pwdNeverExpires.isEmpty())) {

                        value = (detailedConfigModel.pwdNeverExpires.equals("1")) ? "True" : "False";

                        childDetailViewListItems.add(new DetailViewListItem(value, resources.getString(R.string.dc_mobileapp_config_userMgmt_passNeverExpires_key), "", false));
                    }

                    if ((!detailedConfigModel.isAccountDisabled.equals("3")) && (!detailedConfigModel.isAccountDisabled.isEmpty())) {

                        value = (detailedConfigModel.isAccountDisabled.equals("1")) ? "True" : "False";

                        childDetailViewListItems.add(new DetailViewListItem(value, resources.getString(R.string.dc_mobileapp_config_userMgmt_accDisabled_key), "", false));
                    }

                    if ((!detailedConfigModel.isAccountLocked.equals("3")) && (!detailedConfigModel.isAccountLocked.isEmpty())) {

                        value = (detailedConfigModel.isAccountLocked.equals("1")) ? "True" : "False";

                        childDetailViewListItems.add(new DetailViewListItem(value, resources.getString(R.string.dc_mobileapp_config_userMgmt_accLocked_key), "", false));
                    }
                }

                // A remove entry gets a row here only when deleteUserProfile is true; a false flag
                // adds nothing beyond the action row.
                if (detailedConfigModel.action == UserMgmtAction.REMOVE_USER) {

                    if(detailedConfigModel.deleteUserProfile) {

                        value = "True";

                        childDetailViewListItems.add(new DetailViewListItem(value, resources.getString(R.string.dc_mobileapp_config_userMgmt_deleteUserSettings_key), "", false));
                    }

                }

                // Membership, script and profile rows are added for every add or modify entry,
                // after the password flags, so blank values still appear as rows.
                if ((detailedConfigModel.action == UserMgmtAction.ADD_USER)
                        || (detailedConfigModel.action == UserMgmtAction.MODIFY_USER)) {

                    childDetailViewListItems.add(new DetailViewListItem(detailedConfigModel.addMember, resources.getString(R.string.dc_mobileapp_config_userMgmt_addMem_key), "", false));

                    childDetailViewListItems.add(new DetailViewListItem(detailedConfigModel.removeMember, resources.getString(R.string.dc_mobileapp_config_userMgmt_remMem_key), "", false));

                    childDetailViewListItems.add(new DetailViewListItem(detailedConfigModel.logonScript, resources.getString(R.string.dc_mobileapp_config_userMgmt_logonScript_key), "", false));

                    childDetailViewListItems.add(new DetailViewListItem(detailedConfigModel.profilePath, resources.getString(R.string.dc_mobileapp_config_userMgmt_profPath_key), "", false));

                    // homeFolder chooses the label. "1" labels homeFolderPath as a local path, "2"
                    // as a connect mapping, and any other value adds no home folder row.
                    if (!detailedConfigModel.homeFolder.isEmpty()) {


                        if (detailedConfigModel.homeFolder.equals("1")) {
                            childDetailViewListItems.add(new DetailViewListItem(detailedConfigModel.homeFolderPath, resources.getString(R.string.dc_mobileapp_config_userMgmt_localPath_key), "", false));
                        } else if (detailedConfigModel.homeFolder.equals("2")) {
                            childDetailViewListItems.add(new DetailViewListItem(detailedConfigModel.homeFolderPath, resources.getString(R.string.dc_mobileapp_common_connect), "", false));
                        }
                    }
                }

                //Add child items
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(true, false, detailedConfigModel.userName, childDetailViewListItems));
            }
        }

        return configDetailsExpListViewModels;
    }

    /**
     * Formats the home folder text from the raw entry. For homeFolder "1" it returns localPath
     * unchanged. For "2" it quotes connectMap and appends the quoted target if one is present, so
     * connectMap H and connectMapTo share give "H" To "share" with the quotation marks. Missing or
     * empty keys leave the result empty, or with only the quoted map when the target is absent.
     */
    private static String getHomeFolderPath(JSONObject jsonObject) {

        String homeFolderPath = "";

        if (jsonObject.has("homeFolder")) {

            String homeFolder = jsonObject.optString("homeFolder", "-");

            if (homeFolder.equals("1")) {

                // has() alone would accept an empty string, so the extra isEmpty check keeps the
                // result empty.
                if ((jsonObject.has("localPath")) && (!jsonObject.optString("localPath").isEmpty())) {

                    homeFolderPath = jsonObject.optString("localPath", "-");
                }

            } else if (homeFolder.equals("2")) {

                if ((jsonObject.has("connectMap")) && (!jsonObject.optString("connectMap").isEmpty())) {

                    String connectMap = jsonObject.optString("connectMap", "-");
                    homeFolderPath = "\"" + connectMap + "\"";

                    if ((jsonObject.has("connectMapTo")) && (!jsonObject.optString("connectMapTo").isEmpty())) {

                        String connectMapTo = jsonObject.optString("connectMapTo", "-");
                        homeFolderPath = homeFolderPath + " To " + "\"" + connectMapTo + "\"";
                    }
                }
            }
        }

        return homeFolderPath;
    }

    /**
     * Reads the "details" array and returns a ConfigSpecificDetailModel for the detail screen. A
     * missing array or a non-object element throws, and the exception is caught and logged.
     * Parsing stops at the first failing element, and the entries parsed before it are still
     * shown.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON (Resources resources, JSONObject jsonObject) {

        ArrayList <UserMgmtConfigModel> detailedConfigModels = new ArrayList<>();

        try {

            JSONArray jsonArray = jsonObject.getJSONArray("details");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectTmp = jsonArray.getJSONObject(i);

                UserMgmtConfigModel detailedConfigModel = new UserMgmtConfigModel();

                // The action decides which keys are read below, so it must be set before the
                // branches; an absent action is passed on as "-".
                detailedConfigModel.action = UserMgmtAction.setUserMgmtAction(jsonObjectTmp.optString("action", "-"));
                detailedConfigModel.userName = jsonObjectTmp.optString("userName", "-");

                if ((detailedConfigModel.action == UserMgmtAction.ADD_USER)
                        || (detailedConfigModel.action == UserMgmtAction.MODIFY_USER)) {

                    // optString without a default returns an empty string for a missing key, which
                    // matches the field defaults.
                    detailedConfigModel.fullName = jsonObjectTmp.optString("fullName");
                    detailedConfigModel.userDescription = jsonObjectTmp.optString("userDescription");

                    if (jsonObjectTmp.has("overwriteUser")) {
                        detailedConfigModel.overwriteUser = jsonObjectTmp.optBoolean("overwriteUser", false);
                    }

                    // Flag keys are read only when present, so an absent key stays empty and is
                    // later skipped in the view.
                    if (jsonObjectTmp.has("userMustChangePassword")) {
                        detailedConfigModel.userMustChangePassword = jsonObjectTmp.optString("userMustChangePassword");
                    }

                    if (jsonObjectTmp.has("userCantChangePassword")) {
                        detailedConfigModel.userCantChangePassword = jsonObjectTmp.optString("userCantChangePassword");
                    }

                    if (jsonObjectTmp.has("pwdNeverExpires")) {
                        detailedConfigModel.pwdNeverExpires = jsonObjectTmp.optString("pwdNeverExpires");
                    }

                    if (jsonObjectTmp.has("isAccountDisabled")) {
                        detailedConfigModel.isAccountDisabled = jsonObjectTmp.optString("isAccountDisabled");
                    }

                    // The locked flag is read from the key "isAccountLock".
                    if (jsonObjectTmp.has("isAccountLock")) {
                        detailedConfigModel.isAccountLocked = jsonObjectTmp.optString("isAccountLock");
                    }

                    detailedConfigModel.addMember = jsonObjectTmp.optString("addMember");

                    if (jsonObjectTmp.has("removeMember")) {
                        detailedConfigModel.removeMember = jsonObjectTmp.optString("removeMember");
                    }

                    detailedConfigModel.logonScript = jsonObjectTmp.optString("logonScript");

                    detailedConfigModel.profilePath = jsonObjectTmp.optString("profilePath");

                    detailedConfigModel.homeFolder = jsonObjectTmp.optString("homeFolder");

                    // The text is stored ready-made because getDetailViewListItems receives only
                    // the models, not the JSON.
                    detailedConfigModel.homeFolderPath = getHomeFolderPath(jsonObjectTmp);
                }

                // Only the profile deletion flag is read for removals. The other fields keep their
                // defaults and are never displayed for this action.
                if (detailedConfigModel.action == UserMgmtAction.REMOVE_USER) {

                    if (jsonObjectTmp.has("deleteUserProfile")) {

                        detailedConfigModel.deleteUserProfile = jsonObjectTmp.optBoolean("deleteUserProfile", false);
                    }
                }

                detailedConfigModels.add(detailedConfigModel);
            }

        } catch (Exception e) {
            // The exception is only logged at debug level and is not rethrown, so the caller
            // always gets a model.
            Log.d("Error-UserMgmtModel", e.toString());
        }

        // The view list is built even after an error, from whatever models were collected up to
        // that point.
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, detailedConfigModels));
    }
}

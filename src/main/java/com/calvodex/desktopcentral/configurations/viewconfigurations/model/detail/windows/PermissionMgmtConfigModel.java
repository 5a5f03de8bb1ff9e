/*
 * Turns the "details" array of a Windows permission-management configuration into display rows for
 * an expandable detail list. parseConfigDetailsJSON reads each JSON record into a model and builds
 * a one-line permission summary with getPermissions. It then passes the whole list to
 * getDetailViewListItems, which emits the rows wrapped in a ConfigSpecificDetailModel. The same
 * type and action tests decide both which JSON fields are read and which rows are shown, so any
 * change to one side needs the matching change on the other.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionMgmtConfigModel implements Serializable {

    /**
     * The type decides which of path, key, regHiveType and inheritanceOption are filled in and
     * displayed, and action further limits inheritanceOption.
     */
    private ConfigDetailEnums.PermissionMgmtType type;
    /**
     * Holds the JSON "principal" value.
     */
    private String principle;
    private ConfigDetailEnums.PermissionMgmtAction action;
    private String path;
    private String key;
    private ConfigDetailEnums.RegistryHeaderKeyType regHiveType;
    private ConfigDetailEnums.PermissionMgmtInheritanceOption inheritanceOption;
    private String permissions;

    /**
     * Starts every field at DEFAULT or an empty string, so any field that the parser skips for a
     * given type still holds a non-null value.
     */
    public PermissionMgmtConfigModel() {
        type = ConfigDetailEnums.PermissionMgmtType.DEFAULT;
        principle = "";
        action = ConfigDetailEnums.PermissionMgmtAction.DEFAULT;
        path = "";
        key = "";
        regHiveType = ConfigDetailEnums.RegistryHeaderKeyType.DEFAULT;
        inheritanceOption = ConfigDetailEnums.PermissionMgmtInheritanceOption.DEFAULT;
        permissions = "";
    }

    /**
     * Emits one title row when the list is non-empty, then the rows for each record, with a blank
     * row flagged true between records but not after the last. An empty list yields an empty
     * result with no title.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<PermissionMgmtConfigModel> list){
        ArrayList<ConfigDetailsExpListViewModel> detailViewList = new ArrayList<ConfigDetailsExpListViewModel>();
        if (!list.isEmpty()) {
            detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_perMgmt_title), "", true)));
            for (int i=0; i<list.size(); i++) {
                PermissionMgmtConfigModel _this = list.get(i);
                // The enum values for type and action are passed to Resources.getString, so they
                // must be valid string resource ids.
                detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(_this.type.value), resources.getString(R.string.dc_mobileapp_config_perMgmt_type_key), "", false)));
                detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(_this.principle, resources.getString(R.string.dc_mobileapp_config_perMgmt_principle_key), "", false)));
                detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(_this.action.value), resources.getString(R.string.dc_mobileapp_config_action_key), "", false)));
                // These type checks mirror the ones in parseConfigDetailsJSON, so only fields that
                // were actually read are shown. For example, a REGISTRY record with action APPEND
                // shows type, principal, action, key, hive, inheritance and permissions.
                if (_this.type == ConfigDetailEnums.PermissionMgmtType.FILE || _this.type == ConfigDetailEnums.PermissionMgmtType.FOLDER) {
                    detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(_this.path, resources.getString(R.string.dc_mobileapp_config_perMgmt_fileName_key), "", false)));
                }
                if (_this.type == ConfigDetailEnums.PermissionMgmtType.REGISTRY) {
                    detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(_this.key, resources.getString(R.string.dc_mobileapp_config_perMgmt_reg_key), "", false)));
                    detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(_this.regHiveType.value, resources.getString(R.string.dc_mobileapp_config_perMgmt_regHive_key), "", false)));
                }
                if (_this.type == ConfigDetailEnums.PermissionMgmtType.FOLDER || _this.type == ConfigDetailEnums.PermissionMgmtType.REGISTRY) {
                    // Inheritance is shown only for FOLDER or REGISTRY records whose action is
                    // APPEND or OVERWRITE.
                    if (_this.action == ConfigDetailEnums.PermissionMgmtAction.APPEND || _this.action == ConfigDetailEnums.PermissionMgmtAction.OVERWRITE) {
                        detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(_this.inheritanceOption.value, resources.getString(R.string.dc_mobileapp_config_perMgmt_inhOption_key), "", false)));
                    }
                }
                detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(_this.permissions, resources.getString(R.string.dc_mobileapp_config_perMgmt_permission_key), "", false)));
                // Comparing against the last index keeps a trailing separator off the final
                // record.
                if(i!=(list.size()-1)){
                    detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }
        return detailViewList;
    }

    /**
     * Returns the first full-control, modify or read-and-execute flag that is set, checked in that
     * order and allow before deny. Otherwise it joins up to one list-folder, one write and one
     * read phrase, or returns "--" when none of these is set.
     */
    private static String getPermissions(JSONObject details){
        if (details.optBoolean("fullcontrolAllow", false)){
            return "Allow Full Control";
        } else if (details.optBoolean("fullcontrolDeny", false)){
            return "Deny Full Control";
        } else if (details.optBoolean("modifyAllow", false)) {
            return "Allow Modify";
        } else if (details.optBoolean("modifyDeny", false)) {
            return "Deny Modify";
        } else if (details.optBoolean("executeAllow", false)) {
            return "Allow Read and Execute";
        } else if (details.optBoolean("executeDeny", false)) {
            return "Deny Read and Execute";
        } else {
            // Builds a space-separated phrase from three independent pairs, in each of which allow
            // wins over deny. For example, writeAllow and readDeny give "Allow Write Deny Read".
            String message = "";
            if (details.optBoolean("listFolderContentsAllow", false)){
                message+="Allow List Folder Contents";
            } else if (details.optBoolean("listFolderContentsDeny", false)) {
                message +="Deny List Folder Contents";
            }
            if (!message.isEmpty()){
                // A space is added after any non-empty message even when nothing follows. Setting
                // only listFolderContentsAllow leaves two trailing spaces here, which the trim on
                // the final return removes.
                message+=" ";
            }
            if (details.optBoolean("writeAllow", false)){
                message+="Allow Write";
            } else if (details.optBoolean("writeDeny", false)){
                message+="Deny Write";
            }
            if (!message.isEmpty()){
                message+=" ";
            }
            if (details.optBoolean("readAllow", false)){
                message +="Allow Read";
            } else if (details.optBoolean("readDeny", false)){
                message+="Deny Read";
            }
            if (message.isEmpty()){
                return "--";
            }
            return message.trim();
        }
    }

    /**
     * Any exception, such as a missing "details" array or an entry that is not an object, is
     * logged and ends parsing. Records completed before the failure are still rendered, and the
     * record in progress is dropped because it is added only after all of its fields are read.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject configDetailJSON) {
        ArrayList<PermissionMgmtConfigModel> arrayList = new ArrayList<PermissionMgmtConfigModel>();
        try {
            JSONArray details = configDetailJSON.getJSONArray("details");

            for(int i=0; i<details.length(); i++){
                JSONObject eachRecord = details.getJSONObject(i);
                PermissionMgmtConfigModel _this = new PermissionMgmtConfigModel();
                // Missing "type" or "action" keys are passed to the enum lookups as "-", and
                // missing principal, path and key values display as "-".
                _this.type = ConfigDetailEnums.PermissionMgmtType.setPermissionMgmtType(eachRecord.optString("type", "-"));
                _this.action = ConfigDetailEnums.PermissionMgmtAction.setPermissionMgmtAction(eachRecord.optString("action", "-"));
                _this.principle = eachRecord.optString("principal", "-");
                if (_this.type == ConfigDetailEnums.PermissionMgmtType.FILE || _this.type == ConfigDetailEnums.PermissionMgmtType.FOLDER){
                    _this.path = eachRecord.optString("path", "-");
                }
                if (_this.type == ConfigDetailEnums.PermissionMgmtType.REGISTRY){
                    _this.key = eachRecord.optString("key", "-");
                    // The hive is read as an integer code, with -1 when it is absent.
                    _this.regHiveType = ConfigDetailEnums.RegistryHeaderKeyType.setRegistryHKeyTypeWithCode(eachRecord.optInt("hive", -1));
                }
                if (_this.type == ConfigDetailEnums.PermissionMgmtType.FOLDER || _this.type == ConfigDetailEnums.PermissionMgmtType.REGISTRY){
                    if (_this.action == ConfigDetailEnums.PermissionMgmtAction.APPEND || _this.action == ConfigDetailEnums.PermissionMgmtAction.OVERWRITE){
                        // Folders and registry entries keep their inheritance setting under
                        // different JSON keys, "inheritance" and "registryInheritance", so the key
                        // is chosen by type.
                        if (_this.type == ConfigDetailEnums.PermissionMgmtType.FOLDER){
                            _this.inheritanceOption = ConfigDetailEnums.PermissionMgmtInheritanceOption.setInheritanceOption(_this.type, eachRecord.optInt("inheritance", -1));
                        } else {
                            _this.inheritanceOption = ConfigDetailEnums.PermissionMgmtInheritanceOption.setInheritanceOption(_this.type, eachRecord.optInt("registryInheritance", -1));
                        }
                    }
                }
                // Runs for every record whatever its type, so each record always ends with a
                // permissions row.
                _this.permissions = getPermissions(eachRecord);
                arrayList.add(_this);
            }
        } catch (Exception e) {
            Log.d("Err-PerMgmtConfigModel", e.toString());
        }
        return (new ConfigSpecificDetailModel(getDetailViewListItems(resources, arrayList)));
    }
}

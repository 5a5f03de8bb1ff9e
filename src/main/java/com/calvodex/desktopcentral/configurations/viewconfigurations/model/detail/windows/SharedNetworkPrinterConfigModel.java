/*
 * Turns the "details" array of a Windows shared-network-printer configuration into display rows
 * for an expandable detail list. parseConfigDetailsJSON derives each record's action from the
 * "action" string together with the delete-all-existing-printers flag. It reads the path, default
 * printer and credential fields only as that action requires. getDetailViewListItems shows one
 * title row, then each record's rows, with a separator row between records.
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

public class SharedNetworkPrinterConfigModel implements Serializable {

    private ConfigDetailEnums.SharedNetworkPrinterAction action;
    private String defaultPrinter;
    private String sharedPrinterPath;
    /**
     * Gates both parsing and display of credentialName, and is read only for ADD records.
     */
    private boolean useCredential;
    private String credentialName;
    /**
     * Used only as an input when deriving the action, and never shown as a row of its own.
     */
    private boolean isDeleteAllSharedPrinter;

    public SharedNetworkPrinterConfigModel(){
        action = ConfigDetailEnums.SharedNetworkPrinterAction.DEFAULT;
        defaultPrinter = "";
        sharedPrinterPath = "";
        useCredential = false;
        credentialName = "";
        isDeleteAllSharedPrinter = false;
    }

    /**
     * Every record shows its action. DELETE and ADD also show the printer path, and ADD further
     * shows the default printer, plus the credential name when useCredential is set. For example,
     * an ADD record with credentials yields four rows.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<SharedNetworkPrinterConfigModel> list){
        ArrayList<ConfigDetailsExpListViewModel> detailViewList = new ArrayList<ConfigDetailsExpListViewModel>();
        if (!list.isEmpty()) {
            detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_sharedPrinter_title), "", true)));
            for (int i=0; i<list.size(); i++){
                SharedNetworkPrinterConfigModel _this = list.get(i);
                detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(_this.action.value), resources.getString(R.string.dc_mobileapp_config_action_key), "", false)));
                if (_this.action == ConfigDetailEnums.SharedNetworkPrinterAction.DELETE || _this.action == ConfigDetailEnums.SharedNetworkPrinterAction.ADD){
                    detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(_this.sharedPrinterPath, resources.getString(R.string.dc_mobileapp_config_sharedPrinter_path_key), "", false)));
                    if (_this.action == ConfigDetailEnums.SharedNetworkPrinterAction.ADD){
                        detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(_this.defaultPrinter, resources.getString(R.string.dc_mobileapp_config_sharedPrinter_defaultPrinter_key), "", false)));
                        if (_this.useCredential){
                            detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(_this.credentialName, resources.getString(R.string.dc_mobileapp_config_sharedPrinter_credentials_key), "", false)));
                        }
                    }
                }
                // Adds a blank row flagged true after every record except the last, so no
                // separator trails the list.
                if (i!=(list.size()-1)){
                    detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }
        return detailViewList;
    }

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject configDetailJSON) {
        ArrayList<SharedNetworkPrinterConfigModel> arrayList = new ArrayList<SharedNetworkPrinterConfigModel>();
        try {
            JSONArray details = configDetailJSON.getJSONArray("details");

            for(int i=0; i<details.length(); i++){
                JSONObject eachRecord = details.getJSONObject(i);
                SharedNetworkPrinterConfigModel _this = new SharedNetworkPrinterConfigModel();
                _this.isDeleteAllSharedPrinter = eachRecord.optBoolean("deleteAllExistingNetworkSharedPrinter", false);
                // The delete-all flag must be read before the action because it is passed into the
                // action lookup.
                _this.action = ConfigDetailEnums.SharedNetworkPrinterAction.setSharedNetworkPrinterAction(eachRecord.optString("action", "-"), _this.isDeleteAllSharedPrinter);
                // The path is read for every action but is displayed only for DELETE and ADD.
                _this.sharedPrinterPath = eachRecord.optString("sharedPrinterPath", "-");
                if (_this.action == ConfigDetailEnums.SharedNetworkPrinterAction.ADD) {
                    _this.defaultPrinter = eachRecord.optString("defaultPrinter", "-");
                    _this.useCredential = eachRecord.optBoolean("useCredential", false);
                    // When useCredential is true but "credentialDetails" is absent, credentialName
                    // stays at its empty default and the credential row is shown blank.
                    if (_this.useCredential && eachRecord.has("credentialDetails")) {
                        // Throws if "credentialDetails" is not an object. In that case the current
                        // record is dropped, because it is added only after this point, and
                        // parsing ends in the catch.
                        JSONObject credentialDetails = eachRecord.getJSONObject("credentialDetails");
                        _this.credentialName = credentialDetails.optString("credentialName", "-");
                    }
                }
                arrayList.add(_this);
            }
        } catch (Exception e) {
            Log.d("Err-SharedPrinterModel", e.toString());
        }
        // Records parsed before any exception are still rendered. If the "details" array itself is
        // missing, the list is empty and no rows are produced.
        return (new ConfigSpecificDetailModel(getDetailViewListItems(resources, arrayList)));
    }
}

/*
 * Turns the "details" array of a general settings configuration's JSON into labelled rows for an
 * expandable detail list. parseConfigDetailsJSON reads one model per element, mapping
 * displayLastUserName to an enum and copying the owner, company and time server strings.
 * getDetailViewListItems then emits a title row, four value rows per model and blank separator
 * rows between models.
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

public class GeneralConfigModel implements Serializable {

    /**
     * Its value field is a string resource id, resolved with res.getString when rows are built.
     */
    private ConfigDetailEnums.GeneralSettingsOption generalSettingsOption;
    private String registeredOwner, registeredCompany, timeServer;

    public GeneralConfigModel(){
        generalSettingsOption = ConfigDetailEnums.GeneralSettingsOption.DEFAULT;
        registeredOwner =  registeredCompany =  timeServer = "";
    }

    /**
     * Gives 1 + 4n + (n - 1) rows for n models, e.g. 3 models give 15 rows. An empty list gives
     * none, not even the title.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<GeneralConfigModel> generalConfigList) {

        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if (!generalConfigList.isEmpty()) {
            DetailViewListItem detailViewListItem = new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_general_title), "", true);
            detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
            for (int i = 0; i < generalConfigList.size(); i++) {
                GeneralConfigModel generalConfigModel = generalConfigList.get(i);

                // Only this option is translated through resources; the other three values are
                // shown exactly as parsed.
                detailViewListItem = new DetailViewListItem(res.getString(generalConfigModel.generalSettingsOption.value), res.getString(R.string.dc_mobileapp_config_general_dispLastUserName_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                detailViewListItem = new DetailViewListItem(generalConfigModel.registeredOwner, res.getString(R.string.dc_mobileapp_config_general_registeredOwner_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                detailViewListItem = new DetailViewListItem(generalConfigModel.registeredCompany, res.getString(R.string.dc_mobileapp_config_general_registeredCompany_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                detailViewListItem = new DetailViewListItem(generalConfigModel.timeServer, res.getString(R.string.dc_mobileapp_config_general_timeServer_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                // Separator rows sit only between models.
                if (i != generalConfigList.size() - 1) {
                    detailViewListItem = new DetailViewListItem("", "", "", true);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
                }
            }
        }
        return detailViewListItems;
    }

    /**
     * If "details" is missing or an element is not an object, the catch stops the loop and only
     * the models added before the failure are rendered.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject detailObj) {
        ArrayList<GeneralConfigModel> generalConfigList = new ArrayList<>();
        try {
            JSONArray configDetailArray = detailObj.getJSONArray("details");
            for (int i = 0; i < configDetailArray.length(); i++) {
                JSONObject eachObj = configDetailArray.getJSONObject(i);
                GeneralConfigModel generalConfigModel = new GeneralConfigModel();

                // The raw string, or "-" when the key is absent, goes to setGeneralSettingsOption
                // to pick the enum constant.
                generalConfigModel.generalSettingsOption = ConfigDetailEnums.GeneralSettingsOption.setGeneralSettingsOption(eachObj.optString("displayLastUserName", "-"));
                // Missing text fields display as "-".
                generalConfigModel.registeredOwner = eachObj.optString("registeredOwner", "-");
                generalConfigModel.registeredCompany = eachObj.optString("registeredCompany", "-");
                generalConfigModel.timeServer = eachObj.optString("timeServer", "-");
                generalConfigList.add(generalConfigModel);
            }
        } catch (Exception c) {
            Log.d("Error-GenConfigModel", c.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, generalConfigList));
    }

}

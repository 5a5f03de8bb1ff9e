/*
 * Renders environment variable settings from a JSON response as a name and value table.
 * parseConfigDetailsJSON reads the name and value of each element in the "details" array into an
 * EnvVariableConfigModel. It passes the list to getDetailViewListItems, which adds a title row, a
 * header row and one row per variable. Exceptions are logged, and variables read before them still
 * appear.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnvVariableConfigModel implements Serializable {

    private String variableName = "";
    private String value = "";

    /**
     * Each variable is a single row, so no dividers are added. An empty list produces no rows, not
     * even the title.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources,ArrayList<EnvVariableConfigModel> envVariableConfigModels) {
        ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();
        if (!envVariableConfigModels.isEmpty()) {
            // Adding top category list
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_envVariable_title), "",true)));
            // Adding header
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(R.string.dc_mobileapp_config_envVariable_varValue_key), resources.getString(R.string.dc_mobileapp_config_envVariable_varName_key), "",false,true)));
            // Adding each variable to child list
            for (EnvVariableConfigModel envVariableConfigModel : envVariableConfigModels) {
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(envVariableConfigModel.value, envVariableConfigModel.variableName,"",false)));
            }
        }
        return configDetailsExpListViewModels;
    }

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailResponseJSON) {
        ArrayList<EnvVariableConfigModel> envVariableConfigModels = new ArrayList<>();
        try {
            // Getting JSONArray
            JSONArray detailJSONArray = detailResponseJSON.getJSONArray("details");

            // Looping each configuration
            for (int i = 0; i < detailJSONArray.length(); i++) {
                JSONObject configJSON = detailJSONArray.getJSONObject(i);

                EnvVariableConfigModel envVariableConfigModel = new EnvVariableConfigModel();

                // Variable name and value
                envVariableConfigModel.variableName = configJSON.optString("variableName", "-");
                envVariableConfigModel.value = configJSON.optString("value", "-");

                // Adding
                envVariableConfigModels.add(envVariableConfigModel);
            }

        } catch (Exception e) {
            Log.d("Error-EnvVariableModel",e.toString());
        }

        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, envVariableConfigModels));
    }
}

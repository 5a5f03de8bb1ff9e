/*
 * Turns common folder redirection settings from a JSON response into display rows.
 * parseConfigDetailsJSON copies five folder path strings from each element of the "details" array
 * into a ComFolderRedirectionConfigModel. getDetailViewListItems then lays them out as a title row
 * followed by five labelled rows per model, with dividers between models. Parsing stops at the
 * first exception, which is logged, and the models read up to that point are still rendered.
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

public class ComFolderRedirectionConfigModel implements Serializable {

    /**
     * Each field holds the text shown for one common folder. Parsing replaces the empty initial
     * values with the JSON string, or with "-" when the key is absent.
     */
    private String commonStartMenu = "";
    private String commonProgramsGroup = "";
    private String commonStartupGroup = "";
    private String commonDesktop = "";
    private String commonApplicationData = "";

    /**
     * The row count for n models is 1 + 5n + (n - 1), so two models give 1 + 10 + 1 = 12. An empty
     * list returns an empty list without the title row.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources,ArrayList<ComFolderRedirectionConfigModel> comFolderRedirectionConfigModels) {
        ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();
        if (!comFolderRedirectionConfigModels.isEmpty()) {
            // Adding top category list
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_title),"", true)));
            // An index loop is used here rather than for-each so the last model can be recognized
            // and left without a trailing divider.
            for (int i = 0; i < comFolderRedirectionConfigModels.size(); i++) {
                ComFolderRedirectionConfigModel cfr = comFolderRedirectionConfigModels.get(i);

                //1. Common Start Menu
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(cfr.commonStartMenu,resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comStartMenu_key),"",false)));

                //2. Common Program Group
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(cfr.commonProgramsGroup,resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comProgramsGroup_key),"", false)));

                //3. Common Startup Group
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(cfr.commonStartupGroup,resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comStartupGroup_key),"",false)));

                //4. Common Desktop
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(cfr.commonDesktop, resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comDesktop_key),"",false)));

                //5. Common Application Data
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(cfr.commonApplicationData,resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comApplicationData_key),"",false)));

                // Adding empty item for divider
                if (i!=comFolderRedirectionConfigModels.size()-1) {
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }
        return configDetailsExpListViewModels;
    }


    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailResponseJSON) {
        ArrayList<ComFolderRedirectionConfigModel> comFolderRedirectionConfigModels = new ArrayList<>();
        // A missing "details" array throws JSONException here. The list stays empty, so the caller
        // gets a model with no rows.
        try {
            // Getting JSONArray
            JSONArray detailJSONArray = detailResponseJSON.getJSONArray("details");

            // Looping each configuration
            for (int i = 0; i < detailJSONArray.length(); i++) {
                JSONObject configJSON = detailJSONArray.getJSONObject(i);

                ComFolderRedirectionConfigModel comFolderRedirectionConfigModel = new ComFolderRedirectionConfigModel();

                //1. Common Start Menu
                comFolderRedirectionConfigModel.commonStartMenu = configJSON.optString("commonStartMenu", "-");

                //2. Common Program Group
                comFolderRedirectionConfigModel.commonProgramsGroup = configJSON.optString("commonProgramsGroup", "-");

                //3. Common Startup Group
                comFolderRedirectionConfigModel.commonStartupGroup = configJSON.optString("commonStartupGroup", "-");

                //4. Common Desktop
                comFolderRedirectionConfigModel.commonDesktop = configJSON.optString("commonDesktop", "-");

                //5. Common Application Data
                comFolderRedirectionConfigModel.commonApplicationData = configJSON.optString("commonApplicationData", "-");

                comFolderRedirectionConfigModels.add(comFolderRedirectionConfigModel);

            }
        } catch (Exception e) {
            Log.d("Error-ComFolderModel",e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, comFolderRedirectionConfigModels));
    }
}

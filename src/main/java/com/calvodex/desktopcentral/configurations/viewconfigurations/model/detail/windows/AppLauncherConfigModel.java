/*
 * Reads app launcher entries from the "details" array of a JSON response and renders them as a
 * two-column table of argument and application rows. parseConfigDetailsJSON fills one
 * AppLauncherConfigModel per entry, resolving the application name by file type. It passes the
 * list to getDetailViewListItems, which adds a title row, a header row and one row per entry.
 * Errors are logged, and entries read before the failure still appear.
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

public class AppLauncherConfigModel implements Serializable {

    private ConfigDetailEnums.AppFileType applicationFileType = ConfigDetailEnums.AppFileType.DEFAULT;
    private String applicationName = "";
    private String arguments = "";


    /**
     * The header row puts the argument label first and the application label second, the same
     * order each entry's row uses. An empty list yields no rows at all, not even the title.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources,ArrayList<AppLauncherConfigModel> appLauncherConfigModels) {
        ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();
        if (!appLauncherConfigModels.isEmpty()) {
            // Adding top category list
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_appLauncher_title), "",true)));
            // Adding header
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(R.string.dc_mobileapp_config_appLauncher_arg_key), resources.getString(R.string.dc_mobileapp_config_appLauncher_app_key), "",false,true)));
            // Adding each app to child list
            for (AppLauncherConfigModel appLauncherConfigModel : appLauncherConfigModels) {
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(appLauncherConfigModel.arguments, appLauncherConfigModel.applicationName, "",false)));
            }
        }
        return configDetailsExpListViewModels;
    }

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailResponseJSON) {
        ArrayList<AppLauncherConfigModel> appLauncherConfigModels = new ArrayList<>();
        try {
            // Getting JSONArray
            JSONArray detailJSONArray = detailResponseJSON.getJSONArray("details");

            // Looping each configuration
            for (int i = 0; i < detailJSONArray.length(); i++) {
                JSONObject configJSON = detailJSONArray.getJSONObject(i);

                AppLauncherConfigModel appLauncherConfigModel = new AppLauncherConfigModel();

                //1. File Type
                appLauncherConfigModel.applicationFileType = ConfigDetailEnums.AppFileType.setAppFileType(configJSON.optString("applicationFileType", "-"));

                //2. Arguments
                appLauncherConfigModel.arguments = configJSON.optString("arguments", "-");

                //3. Application Name
                if (appLauncherConfigModel.applicationFileType == ConfigDetailEnums.AppFileType.NETWORK_SHARE) {
                    appLauncherConfigModel.applicationName = configJSON.optString("applicationName", "-");
                } else if (appLauncherConfigModel.applicationFileType == ConfigDetailEnums.AppFileType.HTTP && configJSON.has("application")) {
                    // If "application" exists but is not an object, getJSONObject throws, and the
                    // catch below drops this entry and all later ones.
                    appLauncherConfigModel.applicationName = configJSON.getJSONObject("application").optString("fileName", "-");
                } else {
                    appLauncherConfigModel.applicationName = "--";
                }

                // Adding
                appLauncherConfigModels.add(appLauncherConfigModel);
            }

        } catch (Exception e) {
            Log.d("Error-AppLauncherModel",e.toString());
        }

        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, appLauncherConfigModels));

    }

}

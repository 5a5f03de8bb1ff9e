/*
 * Turns a JSON response of alert settings into the flat row list that a ConfigSpecificDetailModel
 * wraps. parseConfigDetailsJSON reads each object of the "details" array into an AlertConfigModel,
 * then hands the whole list to getDetailViewListItems. That method emits one title row followed by
 * each configuration's rows. The models share no state and live only for the call. Parsing errors
 * are logged, and whatever was read before the failure is still rendered.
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

public class AlertConfigModel implements Serializable {

    /**
     * These initial values matter only for instances that parseConfigDetailsJSON has not filled.
     * There every field is reassigned from the JSON with its own fallback, so purgeFileType, for
     * example, falls back to "-" rather than "".
     */
    private int warnPwdExpireDays = 0;
    private int warnOnDriveSpace = 0;
    private boolean purgeOnTemp = true;
    private int purgeFileSize = 0;
    private String purgeFileType = "";
    private boolean promptUser = false;

    /**
     * Builds rows in display order: the title row, then three rows per configuration, three more
     * only when purgeOnTemp is true, and a divider between configurations. Example: two
     * configurations, the first purging and the second not, give 1 + 6 + 1 + 3 = 11 rows. An empty
     * input yields an empty list with no title row.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources,ArrayList<AlertConfigModel> alertConfigModels) {
        ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();
        if (!alertConfigModels.isEmpty()) {
            // Adding top category list
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_alert_title), "",true)));
            // Adding each configuration to child list
            for (int i = 0; i < alertConfigModels.size(); i++) {
                AlertConfigModel alertConfigModel = alertConfigModels.get(i);

                //1. Warn Password Expire Days
                String warnPwdExpireDays = alertConfigModel.warnPwdExpireDays + " " + resources.getString(R.string.dc_mobileapp_config_alert_warnPwdExpireDays_displayValue);
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(warnPwdExpireDays, resources.getString(R.string.dc_mobileapp_config_alert_warnPwdExpireDays_displayKey), "",false)));

                //2. Warn On Drive Space
                String warnOnDriveSpace = alertConfigModel.warnOnDriveSpace + " " + resources.getString(R.string.dc_mobileapp_config_alert_warnOnDriveSpace_displayValue);
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(warnOnDriveSpace, resources.getString(R.string.dc_mobileapp_config_alert_warnOnDriveSpace_displayKey), "",false)));

                //3. Purge On Temp
                String purgeOnTemp = alertConfigModel.purgeOnTemp ? resources.getString(R.string.dc_mobileapp_config_alert_purgeOnTemp_true) : resources.getString(R.string.dc_mobileapp_config_never_value);
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(purgeOnTemp, resources.getString(R.string.dc_mobileapp_config_alert_purgeOnTemp_displayKey), "",false)));

                // When purging is off, the size, type and prompt rows are skipped, since they only
                // describe purging.
                if (alertConfigModel.purgeOnTemp) {
                    //4. Purge File Size
                    String purgeFileSize = alertConfigModel.purgeFileSize + " MB";
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(purgeFileSize, resources.getString(R.string.dc_mobileapp_config_alert_purgeFileSize_displayKey), "",false)));

                    //5. Purge File Type
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(alertConfigModel.purgeFileType, resources.getString(R.string.dc_mobileapp_config_alert_purgeFileType_displayKey), "",false)));

                    //6. Prompt User
                    String promptUser = alertConfigModel.promptUser ? resources.getString(R.string.dc_mobileapp_config_alert_promptUser_true) : resources.getString(R.string.dc_mobileapp_config_never_value);
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(promptUser, resources.getString(R.string.dc_mobileapp_config_alert_promptUser_displayKey), "",false)));
                }

                // Adding empty item for divider
                if (i!=alertConfigModels.size()-1) {
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }


            }
        }
        return configDetailsExpListViewModels;
    }

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailResponseJSON) {
        ArrayList<AlertConfigModel> alertConfigModels = new ArrayList<>();
        // Any exception, including a missing "details" array or a non-object element, ends the
        // loop. Models added before it are kept and rendered.
        try {
            // Getting JSONArray
            JSONArray detailJSONArray = detailResponseJSON.getJSONArray("details");

            // Looping each configuration
            for (int i = 0; i < detailJSONArray.length(); i++) {
                JSONObject configJSON = detailJSONArray.getJSONObject(i);

                AlertConfigModel alertConfigModel = new AlertConfigModel();

                //1. Warn Password Expire Days
                alertConfigModel.warnPwdExpireDays = configJSON.optInt("warnPwdExpireDays", 0);

                //2. Warn On Drive Space
                alertConfigModel.warnOnDriveSpace = configJSON.optInt("warnOnDriveSpace", 0);

                //3. Purge On Temp
                alertConfigModel.purgeOnTemp = configJSON.optBoolean("purgeOnTemp", true);

                //4. Purge File Size
                alertConfigModel.purgeFileSize = configJSON.optInt("purgeFileSize", 0);

                //5. Purge File Type
                alertConfigModel.purgeFileType = configJSON.optString("purgeFileType", "-");

                //6. Prompt User
                alertConfigModel.promptUser = configJSON.optBoolean("promptUser", false);

                alertConfigModels.add(alertConfigModel);
            }
        } catch (Exception e) {
            Log.d("Error-AlertConfigModel", e.toString());
        }

        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, alertConfigModels));
    }
}

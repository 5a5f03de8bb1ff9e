/*
 * Builds the Gatekeeper detail screen from a JSON response. parseConfigDetailsJSON reads the
 * allowed app-download source and the control-click flag from each "details" entry.
 * getDetailViewListItems turns each model into a download-option row, plus a control-click row for
 * some options, with separators between models.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac;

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

public class GateKeeperConfigModel implements Serializable {

    /**
     * The download option decides whether the control-click row is shown.
     */
    private ConfigDetailEnums.GateKeeperAppDownloadOption appsDownloadOption;
	private ConfigDetailEnums.YesOrNoOption enableControlClick;

	public GateKeeperConfigModel() {
        appsDownloadOption = ConfigDetailEnums.GateKeeperAppDownloadOption.DEFAULT;
		enableControlClick = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	}

	private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<GateKeeperConfigModel> gateKeeperConfigModels) {
		ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();

		// An empty model list returns no rows at all, not even the heading.
		if (!gateKeeperConfigModels.isEmpty()) {
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_gateKeeper_title), "", true)));
			for (int i = 0; i < gateKeeperConfigModels.size(); i++) {
				GateKeeperConfigModel model = gateKeeperConfigModels.get(i);
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.appsDownloadOption.value), resources.getString(R.string.dc_mobileapp_config_gateKeeper_appsDownloadOption_key), "", false)));
				
				// The control-click row appears only for the two app-store options; for any other
				// option the flag is parsed but never shown.
				if (model.appsDownloadOption == ConfigDetailEnums.GateKeeperAppDownloadOption.MAC_APP_STORE || model.appsDownloadOption == ConfigDetailEnums.GateKeeperAppDownloadOption.MAC_APP_STORE_AND_DEVELOPER) {
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.enableControlClick.value), resources.getString(R.string.dc_mobileapp_config_gateKeeper_enableControlClick_key), "", false)));
				}
				
				// For two models the rows are: heading, model 0, separator, model 1, with no
				// trailing separator.
				if (i != gateKeeperConfigModels.size() -1) {
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
			}
		}

		return configDetailsExpListViewModels;
	}

	public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject respObj) {
		ConfigSpecificDetailModel configSpecificDetailModel;
		ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels;
		ArrayList<GateKeeperConfigModel> gateKeeperConfigModels = new ArrayList<>();

		try {
			JSONArray detailsJsonArr = respObj.getJSONArray("details");
			int detailsJsonArrLen = detailsJsonArr.length();

			for (int i = 0; i < detailsJsonArrLen; i++) {
				JSONObject detailsJsonObj = detailsJsonArr.getJSONObject(i);
				GateKeeperConfigModel gateKeeperConfigModel = new GateKeeperConfigModel();

				// A missing key is passed on as "-", so the enum lookup decides how an absent
				// option is shown.
				gateKeeperConfigModel.appsDownloadOption = ConfigDetailEnums.GateKeeperAppDownloadOption.setAppDownloadOption(detailsJsonObj.optString("appsDownloadOption", "-"));
				gateKeeperConfigModel.enableControlClick = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(detailsJsonObj.optBoolean("enableControlClick", false));

				gateKeeperConfigModels.add(gateKeeperConfigModel);
			}
		}
		catch (Exception e) {
			Log.d("Error-GateKeeperModel", e.toString());
		}

        configDetailsExpListViewModels = getDetailViewListItems(resources, gateKeeperConfigModels);
        configSpecificDetailModel = new ConfigSpecificDetailModel(configDetailsExpListViewModels);
		return configSpecificDetailModel;
	}
	
}

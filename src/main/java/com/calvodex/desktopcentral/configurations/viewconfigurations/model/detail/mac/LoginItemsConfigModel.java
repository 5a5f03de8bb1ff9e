/*
 * Builds the login-items detail screen from a JSON response. parseConfigDetailsJSON reads an
 * add/remove operation and a path from each "details" entry. getDetailViewListItems renders them
 * as a table: a heading, a column-label row, then one row per item with no separators.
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

public class LoginItemsConfigModel implements Serializable {
	
	/**
	 * Converted from the "operationType" string; an absent key is passed on as "-".
	 */
	private ConfigDetailEnums.AddRemoveOperation operation;
	private String loginItemPath;
	
	public LoginItemsConfigModel() {
		operation = ConfigDetailEnums.AddRemoveOperation.DEFAULT;
		loginItemPath = "";
	}

	private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<LoginItemsConfigModel> loginItemsConfigModels) {
		ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();

		if (!loginItemsConfigModels.isEmpty()) {
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_loginItems_Title), "", true)));
			// Column-label row, built with the same argument order as the item rows below: the
			// path label goes where each item's path goes, and the operation label where its
			// operation goes. It is the only row that passes the extra fifth argument.
			configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(R.string.dc_mobileapp_config_loginItems_path_key), resources.getString(R.string.dc_mobileapp_config_operation_key), "", false, true)));

			for (LoginItemsConfigModel model : loginItemsConfigModels) {
				// One row per model in input order; duplicate paths are kept as separate rows.
				configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.loginItemPath, resources.getString(model.operation.value), "", false)));
			}
		}

		return configDetailsExpListViewModels;
	}

	public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject respObj) {
		ConfigSpecificDetailModel configSpecificDetailModel;
		ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels;
		ArrayList<LoginItemsConfigModel> loginItemsConfigModels = new ArrayList<>();

		try {
			JSONArray detailsJsonArr = respObj.getJSONArray("details");
			int detailsJsonArrLen = detailsJsonArr.length();

			for (int i = 0; i < detailsJsonArrLen; i++) {
				JSONObject detailsJsonObj = detailsJsonArr.getJSONObject(i);
				LoginItemsConfigModel loginItemsConfigModel = new LoginItemsConfigModel();

				loginItemsConfigModel.operation = ConfigDetailEnums.AddRemoveOperation.setOperation(detailsJsonObj.optString("operationType", "-"));
				loginItemsConfigModel.loginItemPath = detailsJsonObj.optString("loginItemPath", "-");

				loginItemsConfigModels.add(loginItemsConfigModel);
			}
		}
		catch (Exception e) {
			Log.d("Error-LoginItemModel", e.toString());
		}

        configDetailsExpListViewModels = getDetailViewListItems(resources, loginItemsConfigModels);
        configSpecificDetailModel = new ConfigSpecificDetailModel(configDetailsExpListViewModels);
		return configSpecificDetailModel;
	}
	
}

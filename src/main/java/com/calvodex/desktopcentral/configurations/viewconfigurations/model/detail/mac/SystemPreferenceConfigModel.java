/*
 * Converts a "details" JSON array of system preference restrictions into expandable display rows.
 * parseConfigDetailsJSON builds one SystemPreferenceConfigModel per element. Each model is either
 * marked revoke-all or has its true-valued, recognised keys sorted into six category lists using
 * key lists from ConfigDetailEnums. getDetailViewListItems then emits one title row and, per
 * model, either a single revoke-all row or six category groups, with blank heading rows between
 * models. The result is wrapped in a ConfigSpecificDetailModel.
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemPreferenceConfigModel implements Serializable {
	
	/**
	 * These key lists decide the category a JSON key is shown under. A key found in several lists
	 * appears in each matching category, and a recognised key found in none is dropped.
	 */
	private ArrayList<String> personalCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getPersonalCategoryApiKeys();
	private ArrayList<String> networkCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getNetworkCategoryApiKeys();
	private ArrayList<String> accountCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getAccountCategoryApiKeys();
	private ArrayList<String> hardwareCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getHardwareCategoryApiKeys();
	private ArrayList<String> systemCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getSystemCategoryApiKeys();
	private ArrayList<String> appCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getAppCategoryApiKeys();
	
	/**
	 * When true, the six name lists stay empty and are not read for display.
	 */
	private Boolean revokeAll = false;
	private ArrayList<String> personalProps = new ArrayList<>();
	private ArrayList<String> networkProps = new ArrayList<>();
	private ArrayList<String> accountProps = new ArrayList<>();
	private ArrayList<String> hardwareProps = new ArrayList<>();
	private ArrayList<String> systemProps = new ArrayList<>();
	private ArrayList<String> appProps = new ArrayList<>();
	
	
	/**
	 * The title row is added once for the whole list rather than per model. Each category group
	 * holds a single child row with the joined names: ["A", "B"] becomes "A, B", and an empty list
	 * becomes "--". An empty model list yields an empty result with no title.
	 */
	private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<SystemPreferenceConfigModel> configDetailModels) {
		
		ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();
		
		if(!configDetailModels.isEmpty()) {
			
			detailViewListItems.add(new ConfigDetailsExpListViewModel(
					new DetailViewListItem(
							"",
							resources.getString(R.string.dc_mobileapp_config_sysPref_title),
							"",
							true
					)));
			
			for (int i=0; i<(configDetailModels.size()); i++) {
				
				SystemPreferenceConfigModel model = configDetailModels.get(i);
				
				if (model.revokeAll) {
					
					// The revoke-all row reuses the YES option's string resource as its value,
					// since this row is added only when the flag is set.
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							new DetailViewListItem(
									resources.getString(ConfigDetailEnums.YesOrNoOption.YES.value),
									resources.getString(R.string.dc_mobileapp_config_sysPref_revokeAll_key),
									"",
									false
							)));
				}
				
				else {
					
					String personalProps = model.personalProps.isEmpty() ? "--" : String.join(", ", model.personalProps);
					String networkProps = model.networkProps.isEmpty() ? "--" : String.join(", ", model.networkProps);
					String accountProps = model.accountProps.isEmpty() ? "--" : String.join(", ", model.accountProps);
					String hardwareProps = model.hardwareProps.isEmpty() ? "--" : String.join(", ", model.hardwareProps);
					String systemProps = model.systemProps.isEmpty() ? "--" : String.join(", ", model.systemProps);
					String appProps = model.appProps.isEmpty() ? "--" : String.join(", ", model.appProps);
					
					ArrayList<DetailViewListItem> personal = new ArrayList<>();
					personal.add(new DetailViewListItem(true, personalProps));
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							false,
							true,
							resources.getString(R.string.dc_mobileapp_config_sysPref_personal_key),
							personal
					));
					
					ArrayList<DetailViewListItem> network = new ArrayList<>();
					network.add(new DetailViewListItem(true, networkProps));
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							false,
							true,
							resources.getString(R.string.dc_mobileapp_config_sysPref_network_key),
							network
					));
					
					ArrayList<DetailViewListItem> account = new ArrayList<>();
					account.add(new DetailViewListItem(true, accountProps));
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							false,
							true,
							resources.getString(R.string.dc_mobileapp_config_sysPref_account_key),
							account
					));
					
					ArrayList<DetailViewListItem> hardware = new ArrayList<>();
					hardware.add(new DetailViewListItem(true, hardwareProps));
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							false,
							true,
							resources.getString(R.string.dc_mobileapp_config_sysPref_hardware_key),
							hardware
					));
					
					ArrayList<DetailViewListItem> system = new ArrayList<>();
					system.add(new DetailViewListItem(true, systemProps));
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							false,
							true,
							resources.getString(R.string.dc_mobileapp_config_sysPref_system_key),
							system
					));
					
					ArrayList<DetailViewListItem> app = new ArrayList<>();
					app.add(new DetailViewListItem(true, appProps));
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							false,
							true,
							resources.getString(R.string.dc_mobileapp_config_sysPref_app_key),
							app
					));
				}
				// empty header row separates consecutive entries
				if ( i != (configDetailModels.size()-1)) {
					
					// With three models this adds two separators, after the first and second; a
					// single model gets none.
					detailViewListItems.add( new ConfigDetailsExpListViewModel(
							new DetailViewListItem( "", "", "", true )
					));
				}
			}
		}
		return detailViewListItems;
	}
	
	/**
	 * Any exception, including a missing "details" array, is caught and logged. Only the models
	 * completed before the failure are rendered.
	 */
	public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject jsonDetailData) {
		
		ArrayList<SystemPreferenceConfigModel> detailModels = new ArrayList<>();
		
		try {
			JSONArray detailInfoArray = jsonDetailData.getJSONArray("details");
			for (int i=0; i< detailInfoArray.length(); i++) {
				
				JSONObject detailInfo = detailInfoArray.getJSONObject(i);
				SystemPreferenceConfigModel detailModel = new SystemPreferenceConfigModel();
				
				// A missing "revokeAll" defaults to false, so the element's keys are then scanned.
				detailModel.revokeAll = detailInfo.optBoolean("revokeAll", false);
				
				if(!detailModel.revokeAll) {
					
					// Every key of the element is examined, including "revokeAll" itself, which is
					// false here and so fails the optBoolean test.
					Iterator<String> keys = detailInfo.keys();
					
					while( keys.hasNext() ) {
						
						String key = keys.next();
						ConfigDetailEnums.SystemPreferenceProperty prop = ConfigDetailEnums.SystemPreferenceProperty.setProperty(key);
						
						// A key counts only if its value reads as true and setProperty recognised
						// it. The stored text is prop.value, not the raw key, and names are stored
						// in the order keys() yields them.
						if( detailInfo.optBoolean(key, false) && (prop != ConfigDetailEnums.SystemPreferenceProperty.DEFAULT )) {
							
							if (detailModel.personalCategoryApiKeys.contains(key)) {
								detailModel.personalProps.add(prop.value);
							}
							
							if (detailModel.networkCategoryApiKeys.contains(key)) {
								detailModel.networkProps.add(prop.value);
							}
							
							if (detailModel.accountCategoryApiKeys.contains(key)) {
								detailModel.accountProps.add(prop.value);
							}
							
							if (detailModel.hardwareCategoryApiKeys.contains(key)) {
								detailModel.hardwareProps.add(prop.value);
							}
							
							if (detailModel.systemCategoryApiKeys.contains(key)) {
								detailModel.systemProps.add(prop.value);
							}
							
							if (detailModel.appCategoryApiKeys.contains(key)) {
								detailModel.appProps.add(prop.value);
							}
						}
					}
				}
				
				detailModels.add(detailModel);
			}
		} catch (Exception e) {
			// Logged at debug level only; the caller cannot tell that parsing stopped early.
			Log.d("Error-SysPrefConfModel", e.toString());
		}
		
		return new ConfigSpecificDetailModel( getDetailViewListItems(resources, detailModels) );
	}
	
}

/*
 * Turns a "details" JSON array of login window settings into flat display rows for a configuration
 * detail screen. parseConfigDetailsJSON reads each array element into a LoginWindowConfigModel,
 * mapping JSON booleans to enum options and keeping two integer times. It then hands the whole
 * model list to getDetailViewListItems. That method emits, per model, a Login Window section and a
 * Login Options section, and adds some rows only when a value is set. The finished list is wrapped
 * in a ConfigSpecificDetailModel, which is what callers receive.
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

/**
 * One parsed settings entry, filled field by field in parseConfigDetailsJSON and read directly
 * through its private fields by getDetailViewListItems.
 */
public class LoginWindowConfigModel implements Serializable {
	
	/**
	 * An empty message suppresses the message row; optString yields an empty string when
	 * "bannerText" is absent, so a missing banner behaves like a blank one.
	 */
	private String loginWindowMsg = "";
	/**
	 * parseConfigDetailsJSON reassigns every enum field before a model is added to the list, so
	 * these DEFAULT starting values do not reach the rendered rows through that path.
	 */
	private ConfigDetailEnums.YesOrNoOption showButtons = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.LoginWindowPromptType promptLoginType = ConfigDetailEnums.LoginWindowPromptType.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption showLocalUsers = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption showMobileAccounts = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption showNetworkUsers = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption showAdminUsers = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption showOthers = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption showPasswordHint = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption disableAutoLogin = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption enableConsoleLogin = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption enableExternalAccounts = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption allowGuest = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	private ConfigDetailEnums.YesOrNoOption enableFastUserSwitch = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	/**
	 * A value of 0 for either time means the matching row is left out.
	 */
	private int userLogoutTime = 0;
	private int windowIdleTime = 0;
	private ConfigDetailEnums.YesOrNoOption askForPassword = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	
	
	/**
	 * Builds rows in a fixed order per model; several models' sections simply follow one another
	 * with no separator. A model yields 11 rows at least (no message, prompt type not a user list,
	 * both times zero) and 19 at most. Each enum's value is passed to getString, so it must be a
	 * valid string resource id.
	 */
	private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<LoginWindowConfigModel> configDetailModels) {
		
		ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();
		
		// An empty input returns an empty list, which is what happens when "details" is missing or
		// its first element fails to parse.
		if(!configDetailModels.isEmpty()) {
			
			for (LoginWindowConfigModel model: configDetailModels) {
				
				// Login Window
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								"",
								resources.getString(R.string.dc_mobileapp_config_loginWindow_title),
								"",
								true
						)));
	
				if (!model.loginWindowMsg.isEmpty()) {
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							new DetailViewListItem(
									model.loginWindowMsg,
									resources.getString(R.string.dc_mobileapp_config_loginWindow_msg_key),
									"",
									false
							)));
				}
	
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								resources.getString(model.showButtons.value),
								resources.getString(R.string.dc_mobileapp_config_loginWindow_dispButtons_key),
								"",
								false
						)));
	
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								resources.getString(model.promptLoginType.value),
								resources.getString(R.string.dc_mobileapp_config_loginWindow_promptLogin_key),
								"",
								false
						)));
	
				// The five user-list visibility rows appear only when the prompt type lists
				// available users; for any other prompt type they are omitted even though their
				// fields were parsed.
				if (model.promptLoginType == ConfigDetailEnums.LoginWindowPromptType.LIST_OF_AVAILABLE_USERS) {
	
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							new DetailViewListItem(
									resources.getString(model.showLocalUsers.value),
									resources.getString(R.string.dc_mobileapp_config_loginWindow_showLocalUsers_key),
									"",
									false
							)));
	
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							new DetailViewListItem(
									resources.getString(model.showMobileAccounts.value),
									resources.getString(R.string.dc_mobileapp_config_loginWindow_showMobileAcc_key),
									"",
									false
							)));
	
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							new DetailViewListItem(
									resources.getString(model.showNetworkUsers.value),
									resources.getString(R.string.dc_mobileapp_config_loginWindow_showNetUsers_key),
									"",
									false
							)));
	
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							new DetailViewListItem(
									resources.getString(model.showAdminUsers.value),
									resources.getString(R.string.dc_mobileapp_config_loginWindow_showAdmin_key),
									"",
									false
							)));
	
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							new DetailViewListItem(
									resources.getString(model.showOthers.value),
									resources.getString(R.string.dc_mobileapp_config_loginWindow_showOtherOpt_key),
									"",
									false
							)));
	
				}
	
	
				// Login Options
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								"",
								resources.getString(R.string.dc_mobileapp_config_loginOptions_title),
								"",
								true
						)));
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								resources.getString(model.showPasswordHint.value),
								resources.getString(R.string.dc_mobileapp_config_loginOptions_showPasswordHint_key),
								"",
								false
						)));
	
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								resources.getString(model.disableAutoLogin.value),
								resources.getString(R.string.dc_mobileapp_config_loginOptions_disableAutoLogin_key),
								"",
								false
						)));
	
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								resources.getString(model.enableConsoleLogin.value),
								resources.getString(R.string.dc_mobileapp_config_loginOptions_enableConsoleLogin_key),
								"",
								false
						)));
	
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								resources.getString(model.enableExternalAccounts.value),
								resources.getString(R.string.dc_mobileapp_config_loginOptions_enableExtAcc_key),
								"",
								false
						)));
	
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								resources.getString(model.allowGuest.value),
								resources.getString(R.string.dc_mobileapp_config_loginOptions_allowGuestUser_key),
								"",
								false
						)));
	
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								resources.getString(model.enableFastUserSwitch.value),
								resources.getString(R.string.dc_mobileapp_config_loginOptions_enableFastUserSwitch_key),
								"",
								false
						)));
	
				if (model.userLogoutTime != 0) {
					// Example: a userLogoutTime of 30 gives the value "30", a space, then the
					// minutes string.
					String logoutTime = model.userLogoutTime + " " + resources.getString(R.string.dc_mobileapp_config_minutes);
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							new DetailViewListItem(
									logoutTime,
									resources.getString(R.string.dc_mobileapp_config_loginOptions_userLogoutTime_key),
									"",
									false
							)));
				}
	
				if (model.windowIdleTime != 0) {
					// idle time is shown in minutes
					String idleTime = (model.windowIdleTime / 60) + " " + resources.getString(R.string.dc_mobileapp_config_minutes);
					detailViewListItems.add(new ConfigDetailsExpListViewModel(
							new DetailViewListItem(
									idleTime,
									resources.getString(R.string.dc_mobileapp_config_loginOptions_windowIdleTime_key),
									"",
									false
							)));
				}
	
				// The ask-for-password row always closes each model's block, after the optional
				// time rows.
				detailViewListItems.add(new ConfigDetailsExpListViewModel(
						new DetailViewListItem(
								resources.getString(model.askForPassword.value),
								resources.getString(R.string.dc_mobileapp_config_loginOptions_promptPassword_key),
								"",
								false
						)));
			}
		}
		return detailViewListItems;
	}
	
	
	/**
	 * getJSONArray throws when "details" is missing or not an array. That exception, or one from
	 * any element, is caught and logged, and the models gathered before it are still rendered. So
	 * a failure at element 3 of 5 yields rows for the first two only. A result object is always
	 * returned, possibly with an empty row list.
	 */
	public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject jsonDetailData) {
		
		ArrayList<LoginWindowConfigModel> detailModels = new ArrayList<>();
		try {
			
			JSONArray detailInfoArray = jsonDetailData.getJSONArray("details");
			for (int i=0; i< detailInfoArray.length(); i++) {
				
				JSONObject detailInfo = detailInfoArray.getJSONObject(i);
				// The model is added only after all its fields are read, so an element that throws
				// midway contributes nothing.
				LoginWindowConfigModel detailModel = new LoginWindowConfigModel();
				
				detailModel.loginWindowMsg = detailInfo.optString("bannerText");
				// Missing keys fall back to false, so an absent setting reaches setYesOrNoOption
				// as false.
				detailModel.showButtons = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("showButtons", false));
				// The prompt type comes from the "showUserName" flag, and at render time it
				// decides whether the five user-list rows appear.
				detailModel.promptLoginType = ConfigDetailEnums.LoginWindowPromptType.setPromptType( detailInfo.optBoolean("showUserName", false));
				detailModel.showLocalUsers = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("showLocalUsers", false));
				detailModel.showMobileAccounts = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("showMobileAccounts", false));
				detailModel.showNetworkUsers = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("showNetworkUsers", false));
				detailModel.showAdminUsers = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("showAdminUsers", false));
				detailModel.showOthers = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("showOthers", false));
				detailModel.showPasswordHint = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("showPasswordHint", false));
				detailModel.disableAutoLogin = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("disableAutoLogin", false));
				detailModel.enableConsoleLogin = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("enableConsoleLogin", false));
				detailModel.enableExternalAccounts = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("enableExternalAccounts", false));
				detailModel.allowGuest = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("allowGuest", false));
				detailModel.enableFastUserSwitch = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("enableFastUserSwitch", false));
				// Absent times default to 0, which getDetailViewListItems treats as unset and
				// skips.
				detailModel.userLogoutTime = detailInfo.optInt("userLogoutTime", 0);
				detailModel.windowIdleTime = detailInfo.optInt("windowIdleTime", 0);
				detailModel.askForPassword = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption( detailInfo.optBoolean("askForPassword", false));
				
				detailModels.add(detailModel);
				
			}
		} catch (Exception e) {
			// Logged at debug level only; the caller gets no signal that parsing stopped early.
			Log.d("Error-LoginWindowModel", e.toString());
		}
		return  new ConfigSpecificDetailModel( getDetailViewListItems(resources, detailModels) );
	}

}

/*
 * Builds the energy-saver detail screen from a JSON response. parseConfigDetailsJSON reads sleep
 * timers and on/off flags for battery and AC power from each "details" entry.
 * getDetailViewListItems then turns each model into five group rows, each holding one battery
 * child and one power-adapter child. getTimerValue formats the timer numbers into display text.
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

public class EnergySaverConfigModel implements Serializable {

	/**
	 * Timer values are minutes as received; 0 means the timer is off and is shown as "never".
	 */
	private int systemSleepTimerBattery;
	private int displaySleepTimerBattery;
	private ConfigDetailEnums.YesOrNoOption diskSleepBattery;
	private ConfigDetailEnums.YesOrNoOption automaticStartupBattery;
	private int systemSleepTimerACPower;
	private int displaySleepTimerACPower;
	private ConfigDetailEnums.YesOrNoOption diskSleepACPower;
	private ConfigDetailEnums.YesOrNoOption wakeOnLanACPower;
	private ConfigDetailEnums.YesOrNoOption automaticStartupACPower;

	public EnergySaverConfigModel() {
		systemSleepTimerBattery = 0;
		displaySleepTimerBattery = 0;
		diskSleepBattery = ConfigDetailEnums.YesOrNoOption.DEFAULT;
		automaticStartupBattery = ConfigDetailEnums.YesOrNoOption.DEFAULT;
		systemSleepTimerACPower = 0;
		displaySleepTimerACPower = 0;
		diskSleepACPower = ConfigDetailEnums.YesOrNoOption.DEFAULT;
		wakeOnLanACPower = ConfigDetailEnums.YesOrNoOption.DEFAULT;
		automaticStartupACPower = ConfigDetailEnums.YesOrNoOption.DEFAULT;
	}

	/**
	 * Output is one heading row, then exactly five group rows for each model, with no separator
	 * rows between models.
	 */
	private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<EnergySaverConfigModel> energySaverConfigModels) {
		ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();

		if (!energySaverConfigModels.isEmpty()) {
			configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_energySaver_title), "", true)));

			for (EnergySaverConfigModel model : energySaverConfigModels) {
				// A new child list is created for each group, because each group row keeps the
				// list it is given; reusing one list would mix children across groups.
				ArrayList<DetailViewListItem> detailViewListItems;

				detailViewListItems = new ArrayList<>();
				detailViewListItems.add(new DetailViewListItem(getTimerValue(resources, model.systemSleepTimerBattery), resources.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
				detailViewListItems.add(new DetailViewListItem(getTimerValue(resources, model.systemSleepTimerACPower), resources.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
				// The two boolean arguments are the same for all five group rows, so every group
				// is built with the same settings and only its label and children differ.
				configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(false, true, resources.getString(R.string.dc_mobileapp_config_energySaver_compSleep_key), detailViewListItems));

				detailViewListItems = new ArrayList<>();
				detailViewListItems.add(new DetailViewListItem(getTimerValue(resources, model.displaySleepTimerBattery), resources.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
				detailViewListItems.add(new DetailViewListItem(getTimerValue(resources, model.displaySleepTimerACPower), resources.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
				configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(false, true, resources.getString(R.string.dc_mobileapp_config_energySaver_dispSleep_key), detailViewListItems));

				detailViewListItems = new ArrayList<>();
				detailViewListItems.add(new DetailViewListItem(resources.getString(model.diskSleepBattery.value), resources.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
				detailViewListItems.add(new DetailViewListItem(resources.getString(model.diskSleepACPower.value), resources.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
				configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(false, true, resources.getString(R.string.dc_mobileapp_config_energySaver_hardDiskSleep_key), detailViewListItems));

				detailViewListItems = new ArrayList<>();
                // Wake-on-LAN has no battery field in the parsed data, so the battery cell is
                // always a literal "-".
                detailViewListItems.add(new DetailViewListItem("-", resources.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
				detailViewListItems.add(new DetailViewListItem(resources.getString(model.wakeOnLanACPower.value), resources.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
				configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(false, true, resources.getString(R.string.dc_mobileapp_config_energySaver_wakeForNetAccess_key), detailViewListItems));

				detailViewListItems = new ArrayList<>();
				detailViewListItems.add(new DetailViewListItem(resources.getString(model.automaticStartupBattery.value), resources.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
				detailViewListItems.add(new DetailViewListItem(resources.getString(model.automaticStartupACPower.value), resources.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
				configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(false, true, resources.getString(R.string.dc_mobileapp_config_energySaver_startUpAuto_key), detailViewListItems));
			}
		}

		return configDetailsExpListViewModels;
	}

	/**
	 * Picks the unit text from the value: 0 gives the "never" string, 1 gives "1 " plus the
	 * singular minute string, and 15 gives "15 " plus the plural string. Negative values also take
	 * the plural branch.
	 */
	private static String getTimerValue(Resources resources, int timer) {
		String timerValueStr;

		if (timer == 0) {
			timerValueStr = resources.getString(R.string.dc_mobileapp_config_never_value);
		}
		else if (timer == 1) {
            timerValueStr = timer + " " + resources.getString(R.string.dc_mobileapp_config_minute);
		}
		else {
            timerValueStr = timer + " " + resources.getString(R.string.dc_mobileapp_config_minutes);
		}

		return timerValueStr;
	}

	public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject respObj) {
		ConfigSpecificDetailModel configSpecificDetailModel;
		ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels;
		ArrayList<EnergySaverConfigModel> energySaverConfigModels = new ArrayList<>();

		try {
			JSONArray detailsJsonArr = respObj.getJSONArray("details");
			int detailsJsonArrLen = detailsJsonArr.length();

			for (int i = 0; i < detailsJsonArrLen; i++) {
				JSONObject detailsJsonObj = detailsJsonArr.getJSONObject(i);
				EnergySaverConfigModel energySaverConfigModel = new EnergySaverConfigModel();

				// optInt defaults to 0 for a missing key, so a missing timer shows as "never" and
				// not as an error.
				energySaverConfigModel.systemSleepTimerBattery = detailsJsonObj.optInt("systemSleepTimerBattery", 0);
				energySaverConfigModel.systemSleepTimerACPower = detailsJsonObj.optInt("systemSleepTimerACPower", 0);

				energySaverConfigModel.displaySleepTimerBattery = detailsJsonObj.optInt("displaySleepTimerBattery", 0);
				energySaverConfigModel.displaySleepTimerACPower = detailsJsonObj.optInt("displaySleepTimerACPower", 0);

				// A missing flag is read as false before conversion, so absent keys show the same
				// as a recorded "no".
				energySaverConfigModel.diskSleepBattery = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(detailsJsonObj.optBoolean("diskSleepBattery", false));
				energySaverConfigModel.diskSleepACPower = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(detailsJsonObj.optBoolean("diskSleepACPower", false));

				energySaverConfigModel.wakeOnLanACPower = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(detailsJsonObj.optBoolean("wakeOnLanACPower", false));

				energySaverConfigModel.automaticStartupBattery = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(detailsJsonObj.optBoolean("automaticStartupBattery", false));
				energySaverConfigModel.automaticStartupACPower = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(detailsJsonObj.optBoolean("automaticStartupACPower", false));

				energySaverConfigModels.add(energySaverConfigModel);
			}
				
		}
		catch (Exception e) {
			Log.d("Error-EnergySaverModel", e.toString());
		}

        configDetailsExpListViewModels = getDetailViewListItems(resources, energySaverConfigModels);
        configSpecificDetailModel = new ConfigSpecificDetailModel(configDetailsExpListViewModels);
		return configSpecificDetailModel;
	}
	
}

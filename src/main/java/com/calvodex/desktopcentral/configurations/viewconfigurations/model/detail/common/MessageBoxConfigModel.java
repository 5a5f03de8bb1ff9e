/*
 * Turns a server JSON response into display rows for message-box configurations.
 * parseConfigDetailsJSON reads each entry of the "details" array into a MessageBoxConfigModel. It
 * then passes the list to getDetailViewListItems, which flattens the models into one ordered list
 * of rows, and wraps that list in a ConfigSpecificDetailModel. The operation type decides which
 * fields are parsed and which rows are shown, so both methods branch on it in the same way.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageBoxConfigModel implements Serializable {

    private ConfigDetailEnums.MsgBoxOperation operationType;
	private ConfigDetailEnums.MsgBoxType msgBoxType;
	private String msgBoxTitle;
	private String msgBoxContent;
	/**
	 * Holds either the timeout number as text or a display string from resources; it is never kept
	 * as an int.
	 */
	private String msgBoxTimeout;
	private String msgBoxFrequency;
	
	public MessageBoxConfigModel() {
        operationType = ConfigDetailEnums.MsgBoxOperation.DEFAULT;
	    msgBoxType = ConfigDetailEnums.MsgBoxType.DEFAULT;
	    msgBoxTitle = "";
	    msgBoxContent = "";
	    // These defaults stay in place for any operation other than CREATE or DELETE, because the
	    // parser only fills the other fields for those two operations.
	    msgBoxTimeout = "No Timeout";
	    msgBoxFrequency = "";
	}
	
	private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<MessageBoxConfigModel> msgBoxConfigModels) {
		
		ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();

		if (!msgBoxConfigModels.isEmpty()) {
			// The heading row appears once, and only when at least one model exists, so an empty
			// input gives an empty list.
			configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_msgBox_title), "", true)));
			for (int i=0; i<msgBoxConfigModels.size(); i++) {
				MessageBoxConfigModel model = msgBoxConfigModels.get(i);
				// Every model gets an operation row, whatever its type, so an entry with an
				// unrecognised operation still shows that one row.
				configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.operationType.value), resources.getString(R.string.dc_mobileapp_config_opType_key), "", false)));
				
				// Type, title, content and timeout rows are shown only for CREATE and DELETE,
				// matching the fields the parser fills for those operations.
				if (model.operationType == ConfigDetailEnums.MsgBoxOperation.CREATE || model.operationType == ConfigDetailEnums.MsgBoxOperation.DELETE) {
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.msgBoxType.value), resources.getString(R.string.dc_mobileapp_config_msgBox_msgType_key), "", false)));
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.msgBoxTitle, resources.getString(R.string.dc_mobileapp_config_windowTitle_key), "", false)));
					configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.msgBoxContent, resources.getString(R.string.dc_mobileapp_config_msgBox_msgContent_key), "", false)));
					configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.msgBoxTimeout, resources.getString(R.string.dc_mobileapp_config_msgBox_timeOut_key), "", false)));

					// Frequency is parsed for DELETE too, but only CREATE displays it.
					if (model.operationType == ConfigDetailEnums.MsgBoxOperation.CREATE) {
                        configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.msgBoxFrequency, resources.getString(R.string.dc_mobileapp_config_freq_key), "", false)));
                    }
				}
				
				// A blank separator goes only between models: three models give the heading, rows
				// for model 0, a separator, rows for model 1, a separator, then rows for model 2.
				if (i != msgBoxConfigModels.size() -1) {
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
			}						
		}

		return configDetailsExpListViewModels;
	}	
		
	public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject respObj, Enums.ConfigurationType configType) {
		ConfigSpecificDetailModel configSpecificDetailModel;
		ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels;
		ArrayList<MessageBoxConfigModel> msgBoxConfigModels = new ArrayList<>();

		try {
			JSONArray detailsJsonArr = respObj.getJSONArray("details");
			int detailsJsonArrLen = detailsJsonArr.length();
			for (int i = 0; i < detailsJsonArrLen; i++) {
				JSONObject detailsJsonObj = detailsJsonArr.getJSONObject(i);
				MessageBoxConfigModel msgBoxConfigModel = new MessageBoxConfigModel();

				// The operation is resolved first because it decides whether the remaining fields
				// are read at all.
				msgBoxConfigModel.operationType = ConfigDetailEnums.MsgBoxOperation.setOperation(detailsJsonObj.optString("msgOperation", "-"), configType);
				
				if (msgBoxConfigModel.operationType == ConfigDetailEnums.MsgBoxOperation.CREATE || msgBoxConfigModel.operationType == ConfigDetailEnums.MsgBoxOperation.DELETE) {
					msgBoxConfigModel.msgBoxType = ConfigDetailEnums.MsgBoxType.setMsgBoxType(detailsJsonObj.optString("msgStyle", "-"));
					msgBoxConfigModel.msgBoxTitle = detailsJsonObj.optString("msgTitle", "-");
					msgBoxConfigModel.msgBoxContent = detailsJsonObj.optString("msgContent", "-");
					int timeOut = detailsJsonObj.optInt("msgTimeout", 0);
                    // A timeout of 0, or a missing one, shows the "display forever" resource text,
                    // while 30 shows as "30".
                    msgBoxConfigModel.msgBoxTimeout = (timeOut == 0) ? resources.getString(R.string.dc_mobileapp_config_msgBox_dispMsgForever_value) : String.valueOf(timeOut);
					msgBoxConfigModel.msgBoxFrequency = ConfigDetailEnums.getExecFrequency(detailsJsonObj.optInt("msgExecType", -1), resources, configType, detailsJsonObj.optInt("msgExecCount", 0), detailsJsonObj.optString("msgExecExpTime", "-"));
				}

				msgBoxConfigModels.add(msgBoxConfigModel);
			}
		}
		catch (Exception e) {
			Log.d("Error-MsgBoxConfigModel", e.toString());
		}

        // Runs even after an exception, so the caller always gets a model, possibly with an empty
        // row list.
        configDetailsExpListViewModels = getDetailViewListItems(resources, msgBoxConfigModels);
        configSpecificDetailModel = new ConfigSpecificDetailModel(configDetailsExpListViewModels);
		return configSpecificDetailModel;
	}

}

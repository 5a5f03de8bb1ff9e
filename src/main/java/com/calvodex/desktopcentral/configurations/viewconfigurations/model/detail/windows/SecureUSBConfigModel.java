/*
 * Turns the "details" array of a Windows secure-USB configuration into display rows that list each
 * device with its status. parseConfigDetailsJSON treats every key of every record object as a
 * device name and reads that device's "action" into a status. getDetailViewListItems then lays the
 * devices out under a title row and a column-header row.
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecureUSBConfigModel implements Serializable {

    /**
     * Holds a key taken from a record object, not a value read from it.
     */
    private String device;
    private ConfigDetailEnums.SecureUSBStatus status;

    public SecureUSBConfigModel(){
        device = "";
        status = ConfigDetailEnums.SecureUSBStatus.DEFAULT;
    }

    /**
     * For a non-empty list it emits a title row, then a header row that pairs the status label
     * with the devices label, then one status and device row per entry. An empty list yields no
     * rows.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<SecureUSBConfigModel> securedUSBList){
        ArrayList<ConfigDetailsExpListViewModel> detailViewList = new ArrayList<ConfigDetailsExpListViewModel>();
        if (!securedUSBList.isEmpty()) {
            detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_secureUSB_title), "", true)));
            detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(R.string.dc_mobileapp_common_status), resources.getString(R.string.dc_mobileapp_config_secureUSB_devices_key), "", false, true)));
            for (SecureUSBConfigModel _this : securedUSBList) {
                detailViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(_this.status.value), _this.device, "", false)));
            }
        }
        return detailViewList;
    }

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject configDetailJSON) {
        ArrayList<SecureUSBConfigModel> arrayList = new ArrayList<SecureUSBConfigModel>();
        try {
            JSONArray details = configDetailJSON.getJSONArray("details");

            int detailsLength = details.length();
            for (int i=0; i<detailsLength; i++){
                JSONObject eachRecord = details.getJSONObject(i);
                // Each record can hold several devices. For example, a record with keys "a" and
                // "b" produces two models, each whose status comes from its own nested object.
                Iterator<String> keys = eachRecord.keys();
                while (keys.hasNext()){
                    SecureUSBConfigModel _this = new SecureUSBConfigModel();
                    _this.device = keys.next();
                    if (eachRecord.has(_this.device)){
                        // getJSONObject throws when a device's value is not an object. The catch
                        // below then stops all further parsing, while devices already added are
                        // still rendered.
                        _this.status = ConfigDetailEnums.SecureUSBStatus.setSecureUSBStatus(eachRecord.getJSONObject(_this.device).optString("action", "-"));
                    } else {
                        _this.status = ConfigDetailEnums.SecureUSBStatus.DEFAULT;
                    }
                    arrayList.add(_this);
                }
            }
        } catch (Exception e) {
            // Logs the failure at debug level only, so a malformed payload shows up as a partial
            // or empty list rather than as an error.
            Log.d("Error-SecureUSBModel", e.toString());
        }
        return (new ConfigSpecificDetailModel(getDetailViewListItems(resources, arrayList)));
    }
}

/*
 * Converts certificate distribution settings from a JSON response into display rows.
 * parseConfigDetailsJSON copies five string fields from each element of the "details" array into a
 * CertificateDistConfigModel. getDetailViewListItems then emits a title row and, per model, an
 * action row plus name, serial number and store rows, with dividers between models. The action
 * text is derived from the raw operation and action codes when rows are built, not during parsing.
 * Parsing failures are logged, and only the models read before them are shown.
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

public class CertificateDistConfigModel implements Serializable {

    /**
     * operation and action hold the raw codes from the JSON. They are combined into a localized
     * label only when rows are built.
     */
    private String operation = "";
    private String action = "";
    private String certificateName = "";
    private String certificateSerialNumber = "";
    private String certificateStoreLoc = "";

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources,ArrayList<CertificateDistConfigModel> certificateDistConfigModels) {
        ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModels = new ArrayList<>();
        if (!certificateDistConfigModels.isEmpty()) {
            // Adding top category list
            configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_certificate_title), "", true)));

            // Adding each certificate to child list
            for (int i = 0; i < certificateDistConfigModels.size(); i++) {
                CertificateDistConfigModel certificateDistConfigModel = certificateDistConfigModels.get(i);

                //1. Operation
                String action = "-";
                // operation is matched case-insensitively, so "Install" or "INSTALL" also selects
                // the install label. For installs the action code is ignored.
                if (certificateDistConfigModel.operation.toLowerCase().equals("install")) {
                    action = resources.getString(R.string.dc_mobileapp_config_certificate_install_value);
                } else if (certificateDistConfigModel.operation.toLowerCase().equals("delete")) {
                    // Unlike operation, the action code must match exactly, including case.
                    if (certificateDistConfigModel.action.equals("delSpecificCertificate")) {
                        action = resources.getString(R.string.dc_mobileapp_config_certificate_delSpecificCertificate_value);
                    } else if (certificateDistConfigModel.action.equals("delExpiredCertificate")) {
                        action = resources.getString(R.string.dc_mobileapp_config_certificate_delExpiredCertificate_value);
                    }
                }
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(action,  resources.getString(R.string.dc_mobileapp_config_action_key), "",false)));

                //2. Certificate Name
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(certificateDistConfigModel.certificateName, resources.getString(R.string.dc_mobileapp_config_certificate_CN_key), "",false)));

                //3. Serial Number
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(certificateDistConfigModel.certificateSerialNumber,resources.getString(R.string.dc_mobileapp_config_certificate_serialNo_key),"", false)));

                //4. Certificate Store Location
                configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(certificateDistConfigModel.certificateStoreLoc, resources.getString(R.string.dc_mobileapp_config_certificate_store_key),"",false)));

                // Adding empty item for divider
                if (i!=certificateDistConfigModels.size()-1) {
                    configDetailsExpListViewModels.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }
        return configDetailsExpListViewModels;
    }

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailResponseJSON) {
        ArrayList<CertificateDistConfigModel> certificateDistConfigModels = new ArrayList<>();
        try {
            // Getting JSONArray
            JSONArray detailJSONArray = detailResponseJSON.getJSONArray("details");

            // Looping each configuration
            for (int i = 0; i < detailJSONArray.length(); i++) {
                // A non-object element throws here. The catch keeps earlier models and drops this
                // one and all later ones.
                JSONObject configJSON = detailJSONArray.getJSONObject(i);

                CertificateDistConfigModel certificateDistConfigModel = new CertificateDistConfigModel();

                //1. Operation and Action
                certificateDistConfigModel.operation = configJSON.optString("operation", "-");
                certificateDistConfigModel.action = configJSON.optString("action", "-");

                //2. Certificate Name
                certificateDistConfigModel.certificateName = configJSON.optString("name", "-");

                //3. Serial Number
                certificateDistConfigModel.certificateSerialNumber = configJSON.optString("serialNumber", "-");

                //4. Certificate Store Location
                certificateDistConfigModel.certificateStoreLoc = configJSON.optString("store", "-");

                certificateDistConfigModels.add(certificateDistConfigModel);
            }
        } catch (Exception e) {
            Log.d("Error-CertDistModel",e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, certificateDistConfigModels));
    }
}

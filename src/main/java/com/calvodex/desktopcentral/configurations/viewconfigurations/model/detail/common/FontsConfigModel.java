/*
 * Parses font add and remove entries from a configuration's "details" array and turns them into
 * display rows. parseConfigDetailsJSON builds one FontsConfigModel per entry.
 * getDetailViewListItems lays them out as a title row, a column-heading row and one row per font,
 * and the result is wrapped in a ConfigSpecificDetailModel.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common;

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

public class FontsConfigModel implements Serializable {

    private ConfigDetailEnums.AddRemoveOperation operation = ConfigDetailEnums.AddRemoveOperation.DEFAULT;
    private String fontName = "";

    /**
     * Empty input gives no rows at all, not even the title. Each font row carries the font name
     * together with the localized operation label.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<FontsConfigModel> configSpecificDetails) {
        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if (!configSpecificDetails.isEmpty()) {
            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_font_title), "", true)));

            // The heading row pairs the font-name and operation labels, and it is the only row
            // built with the extra true argument.
            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(R.string.dc_mobileapp_config_font_fontName_key), resources.getString(R.string.dc_mobileapp_config_operation_key), "", false, true)));

            for (FontsConfigModel eachConfigSpecificDetails : configSpecificDetails) {
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(eachConfigSpecificDetails.fontName, resources.getString(eachConfigSpecificDetails.operation.value), "", false)));
            }
        }

        return detailViewListItems;
    }

    /**
     * A failure stops parsing, but entries finished before it are still shown; a missing "details"
     * array gives an empty list.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject jsonConfigSpecificDetails) {
        ArrayList<FontsConfigModel> configSpecificDetails = new ArrayList<>();
        JSONArray jsonConfigs;


        try {
            jsonConfigs = jsonConfigSpecificDetails.getJSONArray("details");

            for (int i = 0; i < jsonConfigs.length(); i++) {
                JSONObject jsonEachConfigSpecificDetail = jsonConfigs.getJSONObject(i);
                FontsConfigModel eachConfigSpecificDetail = new FontsConfigModel();


                eachConfigSpecificDetail.operation = ConfigDetailEnums.AddRemoveOperation.setOperation(jsonEachConfigSpecificDetail.optString("action", "-"));


                // The action decides where the name comes from. An added font takes fileName from
                // fontFile, showing "--" if fontFile is absent and "-" if fileName is. A removed
                // font takes fontName, and any other action shows "--".
                if (eachConfigSpecificDetail.operation == ConfigDetailEnums.AddRemoveOperation.ADD) {
                    if (jsonEachConfigSpecificDetail.has("fontFile")) {
                        eachConfigSpecificDetail.fontName = jsonEachConfigSpecificDetail.getJSONObject("fontFile").optString("fileName", "-");
                    } else {
                        eachConfigSpecificDetail.fontName = "--";
                    }
                } else if (eachConfigSpecificDetail.operation == ConfigDetailEnums.AddRemoveOperation.REMOVE) {
                    eachConfigSpecificDetail.fontName = jsonEachConfigSpecificDetail.optString("fontName", "-");
                } else {
                    eachConfigSpecificDetail.fontName = "--";
                }

                configSpecificDetails.add(eachConfigSpecificDetail);
            }
        } catch (Exception e) {
            Log.d("Error-FontsConfigModel", e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, configSpecificDetails));
    }
}

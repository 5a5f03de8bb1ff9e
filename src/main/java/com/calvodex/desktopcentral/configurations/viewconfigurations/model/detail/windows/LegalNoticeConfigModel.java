/*
 * Turns the "details" array of a legal notice configuration's JSON into labelled rows for an
 * expandable detail list. parseConfigDetailsJSON keeps each element's action string and reads the
 * title and message only for a "create" action. getDetailViewListItems shows a single yes row for
 * a "remove" action and otherwise the title and message rows, with a title row first and
 * separators between notices.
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

public class LegalNoticeConfigModel implements Serializable {

    /**
     * action is kept as the raw JSON string and compared after toLowerCase, both when parsing and
     * when rendering.
     */
    private String action, title, message;

    public LegalNoticeConfigModel(){
        title = message= "";
        action="";
    }

    /**
     * Rows for n notices: one title row, then one or two rows per notice, plus n - 1 separators;
     * an empty list yields no rows.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<LegalNoticeConfigModel> legalNoticeList) {

        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if (!legalNoticeList.isEmpty()) {
            DetailViewListItem detailViewListItem = new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_legalNotice_title), "", true);
            detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
            for (int i = 0; i < legalNoticeList.size(); i++) {
                LegalNoticeConfigModel legalNoticeConfigModel = legalNoticeList.get(i);

                // Any action other than "remove" takes the else branch, including "-" for a
                // missing action. Title and message are filled only for "create", so other actions
                // show two rows holding the constructor's empty strings.
                if(legalNoticeConfigModel.action.toLowerCase().equals("remove")){
                    detailViewListItem = new DetailViewListItem(res.getString(R.string.dc_mobileapp_config_yesOption_value), res.getString(R.string.dc_mobileapp_config_legalNotice_removeNotice_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
                }
                else {
                    detailViewListItem = new DetailViewListItem(legalNoticeConfigModel.title, res.getString(R.string.dc_mobileapp_config_windowTitle_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(legalNoticeConfigModel.message, res.getString(R.string.dc_mobileapp_config_legalNotice_message_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
                }

                // Separator rows sit only between notices.
                if (i != legalNoticeList.size() - 1) {
                    detailViewListItem = new DetailViewListItem("", "", "", true);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
                }
            }
        }
        return detailViewListItems;
    }

    /**
     * A missing "details" array or a non-object element throws. The exception is logged, and
     * notices parsed before it are still rendered.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject detailObj) {
        ArrayList<LegalNoticeConfigModel> legalNoticeList = new ArrayList<>();
        try {
            JSONArray configDetailArray = detailObj.getJSONArray("details");
            for (int i = 0; i < configDetailArray.length(); i++) {
                JSONObject eachObj = configDetailArray.getJSONObject(i);
                LegalNoticeConfigModel legalNoticeConfigModel = new LegalNoticeConfigModel();

                legalNoticeConfigModel.action = eachObj.optString("action", "-");

                // Only "create", in any letter case, loads the title and message, and each
                // defaults to "-" when absent.
                if(legalNoticeConfigModel.action.toLowerCase().equals("create")) {
                    legalNoticeConfigModel.title = eachObj.optString("title", "-");
                    legalNoticeConfigModel.message = eachObj.optString("message", "-");
                }

                legalNoticeList.add(legalNoticeConfigModel);
            }
        } catch (Exception c) {
            Log.d("Error-LegalNoticeModel", c.toString());
        }

        return new ConfigSpecificDetailModel(getDetailViewListItems(res, legalNoticeList));
    }
}

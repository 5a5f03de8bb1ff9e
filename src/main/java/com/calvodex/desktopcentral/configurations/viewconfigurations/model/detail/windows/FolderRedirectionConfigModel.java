/*
 * Turns the "details" array of a folder redirection configuration's JSON into labelled rows for an
 * expandable detail list. parseConfigDetailsJSON creates one model per element and reads its
 * action. Only for actions other than RESET_ACTION and DEFAULT does it also read the eleven
 * redirected folder paths. getDetailViewListItems then emits a title row, an action row per model,
 * the folder rows under the same condition, and separator rows between models. Parser and renderer
 * test the action the same way; if they differed, rows would show paths that were never read.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class FolderRedirectionConfigModel implements Serializable {

    /**
     * Decides whether folder paths are read and shown; its value field is a string resource id
     * resolved when rows are built.
     */
    private ConfigDetailEnums.FolderRedirectionAction action;
    /**
     * Empty until parsing, and they stay empty for reset or default actions because those paths
     * are never read.
     */
    private String startMenu, programGroup, startupGroup, desktop, ieBookmarks, myPictures, ieCookies, ieHistory, recentDocuments, tempInternetFiles, sendTo;

    public FolderRedirectionConfigModel()
    {
        action = ConfigDetailEnums.FolderRedirectionAction.DEFAULT;
        startMenu = programGroup = startupGroup= desktop = ieBookmarks = myPictures = ieCookies = ieHistory = recentDocuments = tempInternetFiles = sendTo = "";
    }

    /**
     * A model yields 12 rows (the action plus eleven folders) for most actions, but only 1 for
     * RESET_ACTION or DEFAULT. Example: a redirect model followed by a reset model gives 1 title +
     * 12 + 1 separator + 1 = 15 rows. An empty input gives no rows at all.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<FolderRedirectionConfigModel> folderRedirectionList) {

        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if (!folderRedirectionList.isEmpty()) {
            DetailViewListItem detailViewListItem = new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_folderRedirection_title), "", true);
            detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
            for (int i = 0; i < folderRedirectionList.size(); i++) {
                FolderRedirectionConfigModel folderRedirectionConfigModel = folderRedirectionList.get(i);

                detailViewListItem = new DetailViewListItem(res.getString(folderRedirectionConfigModel.action.value), res.getString(R.string.dc_mobileapp_config_action_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                // Must match the condition in parseConfigDetailsJSON; otherwise the eleven rows
                // below would show the constructor's empty strings.
                if(( folderRedirectionConfigModel.action != ConfigDetailEnums.FolderRedirectionAction.RESET_ACTION ) && (folderRedirectionConfigModel.action != ConfigDetailEnums.FolderRedirectionAction.DEFAULT )) {
                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.startMenu, res.getString(R.string.dc_mobileapp_config_folderRedirection_startMenu_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.programGroup, res.getString(R.string.dc_mobileapp_config_folderRedirection_programGroup_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.startupGroup, res.getString(R.string.dc_mobileapp_config_folderRedirection_startupGroup_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.desktop, res.getString(R.string.dc_mobileapp_config_folderRedirection_desktop_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.ieBookmarks, res.getString(R.string.dc_mobileapp_config_folderRedirection_ieBookmarks_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.myPictures, res.getString(R.string.dc_mobileapp_config_folderRedirection_myPictures_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.ieCookies, res.getString(R.string.dc_mobileapp_config_folderRedirection_ieCookies_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    // ieHistory is labelled with the shared common history string rather than a
                    // folder-redirection key.
                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.ieHistory, res.getString(R.string.dc_mobileapp_common_history), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.recentDocuments, res.getString(R.string.dc_mobileapp_config_folderRedirection_recentDocuments_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.tempInternetFiles, res.getString(R.string.dc_mobileapp_config_folderRedirection_tempInternetFiles_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                    detailViewListItem = new DetailViewListItem(folderRedirectionConfigModel.sendTo, res.getString(R.string.dc_mobileapp_config_folderRedirection_sendTo_key), "", false);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
                }

                // No separator after the final model.
                if (i != folderRedirectionList.size() - 1) {
                    detailViewListItem = new DetailViewListItem("", "", "", true);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
                }
            }
        }
        return detailViewListItems;
    }

    /**
     * A missing "details" array or a non-object element throws. The catch logs it, and models
     * gathered before the failure are still rendered.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject detailObj) {
        ArrayList<FolderRedirectionConfigModel> folderRedirectionList = new ArrayList<>();
        try {
            JSONArray configDetailArray = detailObj.getJSONArray("details");
            for (int i = 0; i < configDetailArray.length(); i++) {
                JSONObject eachObj = configDetailArray.getJSONObject(i);
                FolderRedirectionConfigModel folderRedirectionConfigModel = new FolderRedirectionConfigModel();

                // A missing action is passed as "-" to setFolderRedirectionAction, whose result
                // drives everything below.
                folderRedirectionConfigModel.action = ConfigDetailEnums.FolderRedirectionAction.setFolderRedirectionAction(eachObj.optString("action", "-"));

                // Each absent path defaults to "-", which tells a missing key apart from a path
                // sent as an empty string.
                if(( folderRedirectionConfigModel.action != ConfigDetailEnums.FolderRedirectionAction.RESET_ACTION ) && (folderRedirectionConfigModel.action != ConfigDetailEnums.FolderRedirectionAction.DEFAULT )) {
                    folderRedirectionConfigModel.startMenu = eachObj.optString("startMenu", "-");
                    folderRedirectionConfigModel.programGroup = eachObj.optString("programGroup", "-");
                    folderRedirectionConfigModel.startupGroup = eachObj.optString("startupGroup", "-");
                    folderRedirectionConfigModel.desktop = eachObj.optString("desktop", "-");
                    folderRedirectionConfigModel.ieBookmarks = eachObj.optString("ieBookmarks", "-");
                    folderRedirectionConfigModel.myPictures = eachObj.optString("myPictures", "-");
                    folderRedirectionConfigModel.ieCookies = eachObj.optString("ieCookies", "-");
                    folderRedirectionConfigModel.ieHistory = eachObj.optString("ieHistory", "-");
                    folderRedirectionConfigModel.recentDocuments = eachObj.optString("recentDocuments", "-");
                    folderRedirectionConfigModel.tempInternetFiles = eachObj.optString("tempInternetFiles", "-");
                    folderRedirectionConfigModel.sendTo = eachObj.optString("sendTo", "-");
                }
                folderRedirectionList.add(folderRedirectionConfigModel);
            }
        } catch (Exception c) {
            // Only a debug log; the exception is not rethrown and the partial list is returned.
            Log.d("Error-FolderRedModel", c.toString());
        }

        return new ConfigSpecificDetailModel(getDetailViewListItems(res, folderRedirectionList));
    }
}

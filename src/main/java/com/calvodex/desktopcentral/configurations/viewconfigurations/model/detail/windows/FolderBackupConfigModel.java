/*
 * Turns the "details" array of a folder backup configuration's JSON into labelled rows for an
 * expandable detail list. parseConfigDetailsJSON builds one FolderBackupConfigModel per array
 * element and turns missing or nested values into display strings. It then hands the list to
 * getDetailViewListItems, which flattens the models into a title row, seven value rows per model
 * and blank separator rows between models. The fields are private, so they are filled and read
 * only inside this class, and the caller receives the rows wrapped in a ConfigSpecificDetailModel.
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

public class FolderBackupConfigModel implements Serializable {

    /**
     * Each enum's value field is used as a string resource id and resolved with res.getString when
     * rows are built.
     */
    private ConfigDetailEnums.FolderBackupIncOption includeSubFolder,includeHiddenFile;
    /**
     * Shown as-is. The parser replaces these with "-" or "--" when data is absent, except
     * excludeFilesAndFolders, which stays empty for an empty JSON array.
     */
    private String sourceFolder = "", destinationFolder = "", credentialDetails = "", maxFileSize = "", excludeFilesAndFolders = "";

    public FolderBackupConfigModel()
    {
        includeHiddenFile = includeSubFolder = ConfigDetailEnums.FolderBackupIncOption.DEFAULT;
    }
    /**
     * Rows come out in a fixed order: one title row, then for each model the source, destination,
     * credential, hidden-file option, sub-folder option, max file size and exclusions. An empty
     * input yields an empty list with no title row. Example: two models give 1 + 7 + 1 separator +
     * 7 = 16 rows.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<FolderBackupConfigModel> folderBackupList) {

        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if (!folderBackupList.isEmpty()) {
            DetailViewListItem detailViewListItem = new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_folderBackup_title), "", true);

            detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

            for (int i = 0; i < folderBackupList.size(); i++) {
                FolderBackupConfigModel folderBackupConfigModel = folderBackupList.get(i);

                // The model's string is the first argument and a localized label the second; value
                // rows pass false as the flag, while the title and separator rows pass true.
                detailViewListItem = new DetailViewListItem(folderBackupConfigModel.sourceFolder, res.getString(R.string.dc_mobileapp_config_folderBackup_source_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                detailViewListItem = new DetailViewListItem(folderBackupConfigModel.destinationFolder, res.getString(R.string.dc_mobileapp_config_folderBackup_dest_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                detailViewListItem = new DetailViewListItem(folderBackupConfigModel.credentialDetails, res.getString(R.string.dc_mobileapp_config_folderBackup_cred_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                detailViewListItem = new DetailViewListItem(res.getString(folderBackupConfigModel.includeHiddenFile.value), res.getString(R.string.dc_mobileapp_config_folderBackup_incHiddenFile_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                detailViewListItem = new DetailViewListItem(res.getString(folderBackupConfigModel.includeSubFolder.value), res.getString(R.string.dc_mobileapp_config_folderBackup_incSubFolders_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                detailViewListItem = new DetailViewListItem(folderBackupConfigModel.maxFileSize, res.getString(R.string.dc_mobileapp_config_folderBackup_maxFileSize_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                detailViewListItem = new DetailViewListItem(folderBackupConfigModel.excludeFilesAndFolders, res.getString(R.string.dc_mobileapp_config_folderBackup_excFiles_key), "", false);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));

                // Separators go only between models, so no blank row follows the last one.
                if (i != folderBackupList.size() - 1) {
                    detailViewListItem = new DetailViewListItem("", "", "", true);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(detailViewListItem));
                }
            }
        }
        return detailViewListItems;
    }

    /**
     * Any exception stops the loop, for example a missing "details" key or a nested value that is
     * not an object or array. Models added before the failure are kept and still rendered, and the
     * failing element is dropped.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject detailObj) {
        ArrayList<FolderBackupConfigModel> folderBackupList = new ArrayList<>();
        try {
            JSONArray configDetailArray = detailObj.getJSONArray("details");
            for (int i = 0; i < configDetailArray.length(); i++) {
                JSONObject eachObj = configDetailArray.getJSONObject(i);
                FolderBackupConfigModel folderBackupConfigModel = new FolderBackupConfigModel();

                folderBackupConfigModel.sourceFolder = eachObj.optString("sourceFolder", "-");
                folderBackupConfigModel.destinationFolder = eachObj.optString("destinationFolder", "-");

                // A missing credentialDetails object shows "--", while an object without
                // credentialName shows "-".
                if (eachObj.has("credentialDetails")) {
                    JSONObject credObj = eachObj.getJSONObject("credentialDetails");
                    folderBackupConfigModel.credentialDetails = credObj.optString("credentialName", "-");
                } else {
                    folderBackupConfigModel.credentialDetails = "--";
                }

                folderBackupConfigModel.includeHiddenFile = ConfigDetailEnums.FolderBackupIncOption.setIncludeOption(eachObj.optBoolean("includeHiddenFile",false));
                folderBackupConfigModel.includeSubFolder = ConfigDetailEnums.FolderBackupIncOption.setIncludeOption(eachObj.optBoolean("includeSubFolder",false));

                // Value and unit are joined, e.g. {"value":"500","unit":"mb"} gives "500 MB". Unit
                // matching is exact, so any other unit, including "MB", leaves just the number. An
                // empty value falls back to "--".
                if (eachObj.has("maxFileSize")) {
                    JSONObject maxFileSizeObj = eachObj.getJSONObject("maxFileSize");
                    String mfsValue = maxFileSizeObj.optString("value", "");
                    String mfsUnit = maxFileSizeObj.optString("unit", "");
                    String mfsUnitView = "";

                    if(!mfsValue.isEmpty()) {
                        mfsUnitView += mfsUnit.equals("mb") ? " MB" : "";
                        mfsUnitView += mfsUnit.equals("gb") ? " GB" : "";
                        folderBackupConfigModel.maxFileSize = mfsValue + mfsUnitView;
                    }
                    else{
                        folderBackupConfigModel.maxFileSize = "--";
                    }

                } else {
                    folderBackupConfigModel.maxFileSize = "--";
                }

                // ", " is appended after each non-empty entry that is not last, e.g. ["a","","b"]
                // gives "a, b". An empty array appends nothing, leaving the field empty rather
                // than "--".
                if (eachObj.has("excludeFilesAndFolders")) {
                    JSONArray excArray = eachObj.getJSONArray("excludeFilesAndFolders");
                    for (int j = 0; j < excArray.length(); j++) {
                        String eachExc = excArray.optString(j);
                        if( j != ( excArray.length()-1 ) && !eachExc.isEmpty() ) {
                            folderBackupConfigModel.excludeFilesAndFolders += eachExc + ", ";
                        }
                        else{
                            folderBackupConfigModel.excludeFilesAndFolders += eachExc;
                        }
                    }
                } else {
                    folderBackupConfigModel.excludeFilesAndFolders = "--";
                }

                folderBackupList.add(folderBackupConfigModel);
            }
        } catch (Exception c) {
            // Only logged at debug level; the caller gets no signal that parsing stopped early.
            Log.d("Error-FolderBackupModel", c.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, folderBackupList));
    }
}

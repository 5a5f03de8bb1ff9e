/*
 * Turns a table-shaped JSON response into a list of configuration summaries. parseJSON maps each
 * positional row to a ConfigListModel by finding column positions from the header names, and the
 * getters then give display text, using "-" for anything missing or empty. Rows parsed before an
 * exception stay in the returned list.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigListModel implements Serializable {

    public Enums.ConfigurationStatus collectionStatus;
    public Enums.ConfigurationPlatform collectionPlatform;
    public Boolean isSingleConfig;
    private String collectionId;
    private String collectionName;
    private ConfigurationCategoryConstants collectionType;

    /**
     * Each row is a positional array whose meaning comes from the parallel columnNames array, so
     * every field is read through indexOf on the header list. A column missing from the header
     * gives index -1, which optString treats as out of range and answers with the fallback.
     */
    public static ArrayList<ConfigListModel> parseJSON(JSONObject jsonObject) {
        JSONObject tableModel;
        JSONArray tableModelRows, columnNames;
        ArrayList<String> columnNamesList;
        ArrayList<ConfigListModel> configList = new ArrayList<ConfigListModel>();

        try {
            tableModel = jsonObject.getJSONObject("TableModel");
            tableModelRows = tableModel.getJSONArray("tableModelRows");
            columnNames = tableModel.getJSONArray("columnNames");
            columnNamesList = new ArrayList<String>();
            for (int j = 0; j < columnNames.length(); j++) {
                columnNamesList.add(columnNames.optString(j, "-"));
            }

            for (int i = 0; i < tableModelRows.length(); i++) {
                JSONArray rowValue = tableModelRows.getJSONArray(i);

                ConfigListModel eachConfigListModel = new ConfigListModel();


                // Example: with columnNames ["Collection.COLLECTION_ID",
                // "Collection.COLLECTION_NAME"] and row ["101", "Wallpaper"], the id is "101" and
                // the name is "Wallpaper", while isSingleConfig falls back to true because its
                // column is absent.
                eachConfigListModel.collectionId = rowValue.optString(columnNamesList.indexOf("Collection.COLLECTION_ID"), "-");
                eachConfigListModel.collectionName = rowValue.optString(columnNamesList.indexOf("Collection.COLLECTION_NAME"), "-");
                // The comparison ignores case, so "TRUE" or "true" give true and any other text
                // gives false; a missing column counts as true.
                eachConfigListModel.isSingleConfig = rowValue.optString(columnNamesList.indexOf("Collection.IS_SINGLE_CONFIG"), "true").toLowerCase().equals("true".toLowerCase());
                // isSingleConfig must be assigned before this line, because the type lookup takes
                // it as an argument.
                eachConfigListModel.collectionType = ConfigurationCategoryConstants.setConfigurationTypeWithId(rowValue.optString(columnNamesList.indexOf("CONFIG_ID"), "-"), eachConfigListModel.isSingleConfig);
                eachConfigListModel.collectionStatus = Enums.setConfigurationStatusById(rowValue.optString(columnNamesList.indexOf("ConfigStatusDefn.STATUS_ID"), "-"));
                eachConfigListModel.collectionPlatform = Enums.setConfigurationPlatform(rowValue.optString(columnNamesList.indexOf("OSPlatformType.OS_PLATFORM_NAME"), "-"));

                configList.add(eachConfigListModel);
            }

        } catch (Exception e) {
            // Any failure ends parsing, and the list keeps the models for rows finished so far. A
            // missing TableModel or a missing array inside it returns an empty list.
            Log.d("Error-ViewConfigModel", e.toString());
        }

        return configList;
    }

    public String getCollectionId() {
        // A null or empty id shows as "-".
        return collectionId != null && !collectionId.equals("") ? collectionId : "-";
    }

    public String getCollectionName() {
        return collectionName != null && !collectionName.equals("") ? collectionName : "-";
    }

    public String getCollectionTypeDisplayValue() {
        // Falls back to "-" when the type is DEFAULT or its title is null or empty.
        return this.collectionType.configTitle != null && this.collectionType != ConfigurationCategoryConstants.DEFAULT && !this.collectionType.configTitle.isEmpty() ? this.collectionType.configTitle : "-";
    }
}

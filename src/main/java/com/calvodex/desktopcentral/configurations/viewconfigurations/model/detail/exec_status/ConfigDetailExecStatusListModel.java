/*
 * Parses a configuration's execution status table into one object per computer or user. Cells are
 * located by column name rather than by position, so the parser follows whatever column order the
 * response uses. Each object keeps the resource id, the live status, the name, the domain and the
 * configuration status, with the two statuses converted through Enums.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer or user of a configuration's execution status list: its live status, name, domain
 * and the status of the configuration on it.
 */
public class ConfigDetailExecStatusListModel implements Serializable {

    public String resourceId = "";
    public Enums.ComputerLiveStatus resourceStatus;
    public String resourceName = "-";
    public String domainName = "-";
    public Enums.ConfigurationStatus collectionStatus;

    /**
     * Reads the view's TableModel, finding each cell by its column name; a missing column gives
     * the field's fallback. A failing row ends the list with the rows read before it.
     */
    public static ArrayList<ConfigDetailExecStatusListModel> parseJSON(JSONObject jsonObject) {
        ArrayList<ConfigDetailExecStatusListModel> list = new ArrayList<>();
        try {
            JSONObject tableModel = jsonObject.getJSONObject("TableModel");
            JSONArray rows = tableModel.getJSONArray("tableModelRows");
            JSONArray columnNames = tableModel.getJSONArray("columnNames");
            ArrayList<String> columns = new ArrayList<>();
            // Column names are copied into a list so that indexOf can locate each needed cell in
            // every row.
            for (int j = 0; j < columnNames.length(); j++) {
                columns.add(columnNames.optString(j, "-"));
            }
            for (int i = 0; i < rows.length(); i++) {
                // A row that is not a JSON array throws here and ends the loop.
                JSONArray row = rows.getJSONArray(i);
                ConfigDetailExecStatusListModel model = new ConfigDetailExecStatusListModel();
                // indexOf gives -1 for a missing column, and optString at -1 finds nothing and
                // returns the fallback. For example, a response without "resource.resource_id"
                // leaves resourceId as "".
                model.resourceId = row.optString(columns.indexOf("resource.resource_id"), "");
                // A missing status column passes "" to Enums.setComputerStatus.
                model.resourceStatus = Enums.setComputerStatus(row.optString(columns.indexOf("mcls.STATUS"), ""));
                model.resourceName = row.optString(columns.indexOf("resource.name"), "-");
                model.domainName = row.optString(columns.indexOf("resource.domain_netbios_name"), "-");
                // A missing status column passes "-" to Enums.setConfigurationStatusById.
                model.collectionStatus = Enums.setConfigurationStatusById(row.optString(columns.indexOf("csd.status_id"), "-"));
                list.add(model);
            }
        } catch (Exception e) {
            // A missing TableModel, row list or column list also ends up here, giving an empty
            // list.
            Log.d("Err-ConfigExecStatus", e.toString());
        }
        return list;
    }
}

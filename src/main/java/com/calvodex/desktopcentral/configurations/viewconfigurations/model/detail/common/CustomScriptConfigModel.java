/*
 * Parses the custom script entries of a configuration and turns them into display rows.
 * parseConfigDetailsJSON reads each element of the "details" array into a CustomScriptConfigModel,
 * keeping only the fields that match its execution type. It then passes the list to
 * getDetailViewListItems, which emits a title row followed by labelled rows for each script. The
 * rows are wrapped in a ConfigSpecificDetailModel.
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

public class CustomScriptConfigModel implements Serializable {

    private ConfigDetailEnums.CustomScriptType operationType = ConfigDetailEnums.CustomScriptType.DEFAULT;
    /**
     * These defaults show when a field is not filled: arguments and dependency files show "--".
     * Script name and command stay empty unless the execution type reads them.
     */
    private String scriptName = "", scriptArguments = "--", cmdLine = "", exitCode = "", dependencyFiles = "--", execFrequency = "";
    private ConfigDetailEnums.YesOrNoOption enableLogging = ConfigDetailEnums.YesOrNoOption.DEFAULT;
    private String credentialName = "";


    /**
     * An empty input list yields an empty result with no title row. For each script, the rows are
     * the operation type, then the name and arguments for a repository script or the command for a
     * command-line one, then exit codes, dependency files and frequency. A logging row follows
     * only for run-once scripts, and a run-as row only when a credential name is set.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<CustomScriptConfigModel> configSpecificDetails) {
        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if (!configSpecificDetails.isEmpty()) {

            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_customScript_title), "", true)));

            for (int i = 0; i < configSpecificDetails.size(); i++) {
                CustomScriptConfigModel eachConfigSpecificDetails = configSpecificDetails.get(i);

                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(eachConfigSpecificDetails.operationType.value), resources.getString(R.string.dc_mobileapp_config_opType_key), "", false)));
                if (eachConfigSpecificDetails.operationType == ConfigDetailEnums.CustomScriptType.REPOSITORY) {
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(eachConfigSpecificDetails.scriptName, resources.getString(R.string.dc_mobileapp_config_customScript_scriptName_key), "", false)));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(eachConfigSpecificDetails.scriptArguments, resources.getString(R.string.dc_mobileapp_config_customScript_scriptArg_key), "", false)));
                }
                if (eachConfigSpecificDetails.operationType == ConfigDetailEnums.CustomScriptType.CMDLINE) {
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(eachConfigSpecificDetails.cmdLine, resources.getString(R.string.dc_mobileapp_config_customScript_cmdName_key), "", false)));
                }
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(eachConfigSpecificDetails.exitCode, resources.getString(R.string.dc_mobileapp_config_customScript_exitCode_key), "", false)));
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(eachConfigSpecificDetails.dependencyFiles, resources.getString(R.string.dc_mobileapp_config_customScript_depFiles_key), "", false)));

                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(eachConfigSpecificDetails.execFrequency, resources.getString(R.string.dc_mobileapp_config_freq_key), "", false)));
                // The logging row is added only when the frequency text equals the localized
                // run-once string.
                if (eachConfigSpecificDetails.execFrequency.equals(resources.getString(R.string.dc_mobileapp_config_exec_once_value))) {
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(eachConfigSpecificDetails.enableLogging.value), resources.getString(R.string.dc_mobileapp_config_customScript_enableLog_key), "", false)));
                }

                if (!eachConfigSpecificDetails.credentialName.isEmpty()) {
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(eachConfigSpecificDetails.credentialName, resources.getString(R.string.dc_mobileapp_config_customScript_runAs_key), "", false)));
                }

                // Separator between consecutive scripts
                if (i != configSpecificDetails.size() - 1) {
                    // Example: two scripts give the title row, the rows of script one, one
                    // separator, then the rows of script two; no separator follows the last
                    // script.
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }

        return detailViewListItems;
    }

    /**
     * configurationType is used only as an argument to getExecFrequency. A failure stops parsing:
     * scripts finished before it still produce rows, and the failing one is dropped. A missing
     * "details" array gives an empty row list.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject jsonConfigSpecificDetails, Enums.ConfigurationType configurationType) {
        ArrayList<CustomScriptConfigModel> configSpecificDetails = new ArrayList<>();
        JSONArray jsonConfigs;


        try {
            jsonConfigs = jsonConfigSpecificDetails.getJSONArray("details");

            for (int i = 0; i < jsonConfigs.length(); i++) {
                JSONObject jsonEachConfigSpecificDetail = jsonConfigs.getJSONObject(i);
                CustomScriptConfigModel eachConfigSpecificDetail = new CustomScriptConfigModel();

                // The execution type decides whether name and arguments or the command are read
                // below; any other type keeps the defaults.
                eachConfigSpecificDetail.operationType = ConfigDetailEnums.CustomScriptType.setCustomScriptType(jsonEachConfigSpecificDetail.optString("executionType", "-"));

                if (eachConfigSpecificDetail.operationType == ConfigDetailEnums.CustomScriptType.REPOSITORY) {
                    eachConfigSpecificDetail.scriptName = jsonEachConfigSpecificDetail.optString("name", "-");
                    eachConfigSpecificDetail.scriptArguments = jsonEachConfigSpecificDetail.optString("arguments", "-");
                }
                if (eachConfigSpecificDetail.operationType == ConfigDetailEnums.CustomScriptType.CMDLINE) {
                    eachConfigSpecificDetail.cmdLine = jsonEachConfigSpecificDetail.optString("command", "-");
                }

                eachConfigSpecificDetail.exitCode = jsonEachConfigSpecificDetail.optString("exitCodes", "-");

                // Example: fileNames "a.bat", "" and "b.ps1" give "a.bat, b.ps1", because a
                // separator follows only a non-empty name that is not last. An empty array gives
                // an empty string in place of "--".
                if (jsonEachConfigSpecificDetail.has("dependencyFiles")){
                    JSONArray jsonDepFiles = jsonEachConfigSpecificDetail.getJSONArray("dependencyFiles");
                    StringBuilder fileName = new StringBuilder();

                    for (int j = 0; j < jsonDepFiles.length(); j++) {
                        String file = jsonDepFiles.getJSONObject(j).optString("fileName", "");
                        fileName.append(file);
                        if ((j != jsonDepFiles.length() - 1) && !file.isEmpty()) {
                            fileName.append(", ");
                        }
                    }
                    eachConfigSpecificDetail.dependencyFiles = fileName.toString();
                }

                // Missing keys fall back to -1 for the frequency, 0 for the count and "-" for the
                // expiry time before conversion to display text.
                eachConfigSpecificDetail.execFrequency = ConfigDetailEnums.getExecFrequency(jsonEachConfigSpecificDetail.optInt("execFrequency", -1), resources, configurationType, jsonEachConfigSpecificDetail.optInt("execCount", 0), jsonEachConfigSpecificDetail.optString("execExpTime", "-"));

                eachConfigSpecificDetail.enableLogging = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(jsonEachConfigSpecificDetail.optBoolean("enableLogging", false));
                // A credential counts only when credentialDetails exists and its credentialID is
                // not "-1". A missing credentialID defaults to "-1" and so counts as no
                // credential, which leaves credentialName empty and the run-as row out.
                if (jsonEachConfigSpecificDetail.has("credentialDetails") && !(jsonEachConfigSpecificDetail.getJSONObject("credentialDetails").optString("credentialID", "-1").equals("-1"))) {
                    eachConfigSpecificDetail.credentialName = jsonEachConfigSpecificDetail.getJSONObject("credentialDetails").optString("credentialName", "");
                }
                configSpecificDetails.add(eachConfigSpecificDetail);
            }
        } catch (
                Exception e) {
            Log.d("Error-CustomScriptModel", e.toString());
        }
        // Reached even after an exception, so partial results are still displayed.
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, configSpecificDetails));
    }
}

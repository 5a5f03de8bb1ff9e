/*
 * Builds the full detail view of one configuration collection from a JSON object. parseJSON fills
 * the general fields, target scope, schedule and category list. For single configurations, it also
 * hands each supported category's JSON to ConfigSpecificDetailModel to get its detail rows.
 * setDeploymentPolicyName is called later with a separately obtained policy object and patches the
 * matching row in an already built general-details list. The getters turn the categories and
 * schedule times into display text.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigDetailModel implements Serializable {

    /**
     * This row label is matched, ignoring case, by setDeploymentPolicyName.
     */
    public static final String DEPLOYMENT_POLICY_KEY = "Deployment Policy";
    public String collectionId, collectionName, collectionDescription, createdUser, modifiedUser, createdTime, modifiedTime, isNotificationEnabled, isRetryEnabled, totalRetryCount, deploymentPolicyId, deploymentPolicyName;
    public Enums.ConfigurationStatus collectionStatus;
    public Enums.ConfigurationPlatform collectionPlatform;
    public Enums.ConfigurationType collectionType;
    public ArrayList<ConfigurationCategoryConstants> collectionCategory = new ArrayList<>();
    public ArrayList<TargetScopeModel> targetScopeList = new ArrayList<>();
    public ArrayList<ConfigSpecificDetailModel> configSpecificDetails = new ArrayList<>();
    public boolean isSingleConfig;
    /**
     * These are set only when the matching flag is on; otherwise they stay null, and the getters
     * check the flag before reading them.
     */
    private String expiryTime, installAfterTime;
    private boolean isExpiryEnabled, isInstallAfterEnabled;

    /**
     * Fields are filled in order, and any exception skips the rest. A missing targetData,
     * schedulerSettings or configDetails object leaves the later fields at their defaults, and the
     * partly filled model is still returned.
     */
    public static ConfigDetailModel parseJSON(Resources resources, JSONObject jsonCollectionDetailList, boolean isSingleConfig) {
        ConfigDetailModel configDetailModel = new ConfigDetailModel();
        JSONObject scheduleSettings;
        try {
            configDetailModel.collectionId = jsonCollectionDetailList.optString("collectionId", "-");
            configDetailModel.collectionName = jsonCollectionDetailList.optString("label", "-");
            configDetailModel.collectionDescription = jsonCollectionDetailList.optString("description", "-");
            configDetailModel.collectionStatus = Enums.setConfigStatusByKey(jsonCollectionDetailList.optString("statusLocalized", "-"));
            configDetailModel.collectionPlatform = Enums.setConfigurationPlatform(jsonCollectionDetailList.optString("platform", "-"));
            configDetailModel.collectionType = Enums.setConfigurationType(jsonCollectionDetailList.optString("configType", "-"));
            configDetailModel.createdTime = jsonCollectionDetailList.optString("createdTime", "-");
            configDetailModel.createdUser = jsonCollectionDetailList.optString("createdUserName", "-");
            configDetailModel.modifiedTime = jsonCollectionDetailList.optString("modifiedTime", "-");
            configDetailModel.modifiedUser = jsonCollectionDetailList.optString("modifiedUserName", "-");
            // The flags are stored as "Yes" or "No" text and the retry count as a string; absent
            // keys give "No" and "0".
            configDetailModel.isNotificationEnabled = jsonCollectionDetailList.optBoolean("enableNotification", false) ? "Yes" : "No";
            configDetailModel.isRetryEnabled = jsonCollectionDetailList.optBoolean("enableRetry", false) ? "Yes" : "No";
            configDetailModel.totalRetryCount = String.valueOf(jsonCollectionDetailList.optInt("noOfRetries", 0));
            configDetailModel.targetScopeList = TargetScopeModel.parseJSON(jsonCollectionDetailList.getJSONObject("targetData"));
            configDetailModel.deploymentPolicyId = jsonCollectionDetailList.optString("deploymentPolicyId", "-");

            scheduleSettings = jsonCollectionDetailList.getJSONObject("schedulerSettings");
            configDetailModel.isInstallAfterEnabled = scheduleSettings.optBoolean("enableInstallAfter");
            configDetailModel.isExpiryEnabled = scheduleSettings.optBoolean("enableExpiry");

            if (configDetailModel.isInstallAfterEnabled)
                configDetailModel.installAfterTime = scheduleSettings.optString("installAfterDateTime", "-");

            if (configDetailModel.isExpiryEnabled)
                configDetailModel.expiryTime = scheduleSettings.optString("expiryDateTime", "-");

            // This must be set before the loop below, which reads it. If an earlier getJSONObject
            // throws, it stays false and no config-specific details are built.
            configDetailModel.isSingleConfig = isSingleConfig;

            JSONArray jsonCollectionConfigArr = jsonCollectionDetailList.getJSONArray("configDetails");

            for (int i = 0; i < jsonCollectionConfigArr.length(); i++) {
                JSONObject jsonConfigObj = jsonCollectionConfigArr.getJSONObject(i);
                ConfigurationCategoryConstants configurationCategoryConstants = ConfigurationCategoryConstants.setConfigurationTypeWithCode(jsonConfigObj.optString("configName", "-"));

                // Every entry records its category whatever it resolved to;
                // getCollectionCategoryDisplayValue later drops DEFAULT.
                configDetailModel.collectionCategory.add(configurationCategoryConstants);
                // Config-specific details are only shown for single configurations of supported categories
                if (configDetailModel.isSingleConfig && ConfigurationCategoryConstants.getDetailedConfigList().contains(configurationCategoryConstants)) {
                    // The model under construction is passed along, so the fields set above are
                    // already filled when the category parser receives it.
                    configDetailModel.configSpecificDetails.add(ConfigSpecificDetailModel.getConfigSpecificDetailModel(resources, configurationCategoryConstants, jsonConfigObj, configDetailModel));
                }
            }

        } catch (Exception e) {
            Log.d("Err-ConfigDetailParser", e.toString());
        }
        return configDetailModel;
    }

    /**
     * Every item whose row key equals "Deployment Policy", ignoring case, gets the template name
     * as its value; items with a null detailViewItem are skipped. A policy object without
     * templateName gives "-".
     */
    public static void setDeploymentPolicyName(ConfigDetailModel configDetailModel, JSONObject deploymentPolicyObj, ArrayList<ConfigDetailsExpListViewModel> configGeneralDetails) {
        configDetailModel.deploymentPolicyName = deploymentPolicyObj.optString("templateName", "-");
        for (ConfigDetailsExpListViewModel eachConfigDetailItem : configGeneralDetails) {
            if (eachConfigDetailItem.detailViewItem != null && eachConfigDetailItem.detailViewItem.key.toLowerCase().equals(DEPLOYMENT_POLICY_KEY.toLowerCase())) {
                eachConfigDetailItem.detailViewItem.value = configDetailModel.deploymentPolicyName;
            }
        }
    }

    /**
     * Example: categories [A, DEFAULT, B] give "A title\nB title\n", with every kept title
     * followed by a newline, including the last. An empty category list gives an empty string.
     */
    public String getCollectionCategoryDisplayValue() {
        StringBuilder value = new StringBuilder();
        for (ConfigurationCategoryConstants eachConfigCategory : this.collectionCategory) {
            if (eachConfigCategory != ConfigurationCategoryConstants.DEFAULT) {
                value.append(eachConfigCategory.configTitle).append("\n");
            }
        }

        return value.toString();
    }

    public String getExpiryTimeValue() {
        // Because && short-circuits, expiryTime, which is null when expiry is off, is not read in
        // that case. An enabled but empty value also gives "Not configured", while the "-"
        // fallback is shown as is.
        return isExpiryEnabled && !expiryTime.equals("") ? expiryTime : "Not configured";
    }

    public String getInstallAfterTimeValue() {
        // Same rule as getExpiryTimeValue, applied to the install-after time.
        return isInstallAfterEnabled && !installAfterTime.equals("") ? installAfterTime : "Not configured";
    }
}

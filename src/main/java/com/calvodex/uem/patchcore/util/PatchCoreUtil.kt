/*
 * Holds shared state and helpers for the patch screens. It parses remote-config JSON strings into
 * feature flags, builds one-line status texts for four response types, and turns Filter
 * definitions into SearchFilter objects. It also reduces a JSON error body to a localised message.
 * The flags live in this singleton and read as false or null until their setters run, so setters
 * must be called before readers such as shouldUseNewDeclinePatchFlow. Error parsing asks
 * ErrorParser which keys hold the code and description, then maps the code through
 * PMPCoreSnackBarData.
 */
package com.calvodex.uem.patchcore.util

import android.content.Context
import com.calvodex.uem.framework.filters.Filter
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.helper.build.BuildComparator
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.ResourceData
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.module.pmp.datamodel.legacyapi.devicesbasedonpatch.AllPatchDetail
import com.calvodex.uem.module.pmp.datamodel.legacyapi.systemreport.SystemReport
import com.calvodex.uem.module.pmp.helper.filters.Severity
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import dev.icerock.moko.resources.StringResource
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject

object PatchCoreUtil {

    const val CONFIG_KEY_MAC_POLICIES = "MAC_POLICIES"
    const val CONFIG_KEY_TEST_GROUP_ACTION_CLOUD = "TEST_GROUP_ACTION_CLOUD"

    /**
     * Publicly writable flags. Inside this object they are written only by
     * setPatchMacPoliciesEnabled and setTestGroupActionEnabled.
     */
    var macPoliciesBuild: String? = null
    var isPatchMacPoliciesEnabled: Boolean = false
    var canTestGroupActionBeUsedInCloud: Boolean = false

    // New Patch Decline Flow Configuration
    private var newDeclinePatchThresholdBuild: String? = null
    /**
     * Written only by setNewDeclinePatchThresholdBuild and read only by
     * shouldUseNewDeclinePatchFlow.
     */
    private var isNewPatchDeclineEnabled: Boolean = false

    /**
     * Keeps the first maxLength characters and then appends "...", so the result can be up to
     * maxLength + 3 long. For example, a 40-character string becomes 36 characters plus "..." for
     * 39 in total, while a string of exactly 36 is returned unchanged.
     */
    fun String.truncateWithDots(maxLength: Int = 36): String = if (this.length > maxLength) {
        this.take(maxLength) + "..."
    } else this

    /**
     * The when is used as an expression, so it must cover every Severity value, and adding a new
     * severity will not compile until it gets an icon here.
     */
    fun getIconBasedOnSeverityStatus(severity: Severity) = when (severity) {
        Severity.UNRATED -> R.drawable.ic_patch_unrated
        Severity.LOW -> R.drawable.ic_patch_low
        Severity.MODERATE -> R.drawable.ic_patch_moderate
        Severity.IMPORTANT -> R.drawable.ic_patch_important
        Severity.CRITICAL -> R.drawable.ic_patch_critical
    }

    /**
     * Removes every occurrence of key anywhere in the string, not only a prefix, and the match is
     * case-sensitive.
     */
    fun String.stripKeys(key: String) = replace(key, "")

    fun getSecondaryTextFromResponse(applicablePatches: ApplicablePatches): String {
        val missingSystems = Utilities.toCheckedInt(applicablePatches.missingSystems)
        val failedSystems = Utilities.toCheckedInt(applicablePatches.failedSystems)
        val installedSystems = Utilities.toCheckedInt(applicablePatches.installedSystems)
        val patchApprovalStatus = applicablePatches.patchApprovalStatus
        // The full three-part text needs all three counts above zero. For example, missing 2,
        // failed 0 and installed 5 gives "Missing: 2 | Failed: 0", which drops the installed
        // count. When missing is 0, only "Installed: N" is shown, even if failed is above zero.
        var secondaryText = if (missingSystems > 0 && failedSystems > 0 && installedSystems > 0) {
            "Installed: $installedSystems | Missing: $missingSystems | Failed: $failedSystems"

        } else if (missingSystems > 0) {
            "Missing: $missingSystems | Failed: $failedSystems"
        } else {
            "Installed: $installedSystems"
        }

        // The approval status is appended only when manual approval equals true and the response
        // carries a status.
        if (patchApprovalStatus != null && PatchActionHelper.manualPatchApproval == true) {
            secondaryText += " | ${patchApprovalStatus.status}"
        }
        return secondaryText
    }

    fun getSecondaryTextFromResponse(allPatchDetail: AllPatchDetail): String {
        return "${allPatchDetail.domain_netbios_name} | ${allPatchDetail.patchStatus.status}"
    }

    fun getSecondaryTextFromResponse(resourceData: ResourceData): String {
        var secondaryText = ""
        val deviceStatus = resourceData.health
        // Because secondaryText starts empty, the result is just "users | health".
        secondaryText += "${resourceData.loggedOnUsers} | $deviceStatus"
        return secondaryText
    }

    fun getSecondaryTextFromResponse(patchData: SystemReport): String {
        return "${patchData.patchStatus.status} | ${patchData.patchApprovalStatus.status}"
    }

    fun Filter.fromStaticFilter(
        context: Context,
        selectedOption: Pair<String, String>? = null,
        presetFilterKey: String? = null
    ): SearchFilter {
        // Each filter value's displayRes is cast to StringResource before localising, so any other
        // resource type throws here. The preset selection is kept only when this filter's key
        // equals presetFilterKey.
        return SearchFilter(
            queryParamKey = filterApiParamKey,
            filterTitle = context.getLocalString(filterTitle),
            filterOptions = filterValues.map { context.getLocalString(it.displayRes as StringResource) to it.apiValue },
            selectedOption = if (filterApiParamKey == presetFilterKey) selectedOption else null
        )
    }

    fun Filter.fromStaticFilter(
        context: Context, isDynamic: Boolean,
        selectedOption: Pair<String, String>? = null,
        presetFilterKey: String? = null
    ): SearchFilter {
        // Dynamic filters get no option list, so SearchFilter's default applies.
        return if (isDynamic) {
            SearchFilter(
                queryParamKey = filterApiParamKey,
                filterTitle = context.getLocalString(filterTitle),
                selectedOption = if (filterApiParamKey == presetFilterKey) selectedOption else null
            )
        } else {
            // Passing no isDynamic argument resolves to the static overload above.
            fromStaticFilter(context, selectedOption, presetFilterKey)
        }
    }

    /**
     * Returns a localised message for a JSON error body, or null when the string is not JSON or
     * reading a key throws. A mapped code message can be replaced by a valid server description.
     */
    fun String.checkIfErrorObjectIsAvailable(context: Context): String? {
        return try {
            val jsonObject = JSONObject(this)
            val errorCode = ErrorParser.getCorrectErrorValueToParse(
                ErrorParser.TypeValueToCheck.CODE,
                jsonObject.toKotlinxJsonObjectSafely()
            )?.let {
                // A code key that is found but holds no value falls back to "Unknown Error", which
                // then maps through the snack-bar table like any other code.
                val errorValue = jsonObject.optString(it,"Unknown Error")
                val errorObject = PMPCoreSnackBarData.checkIfErrorExistsInSnackBarData(errorValue)
                val errorMessage = context.getString(errorObject.snackBarMessage)
                if (errorObject.snackBarMessage == PMPCoreSnackBarData.UNKNOWN_ERROR.snackBarMessage){
                    // Unmapped codes are logged with the full body so they can be added to the
                    // table.
                    LogMaster.debug("NewErrorToBeAddedInSnackBarData",jsonObject.toString())
                }
                errorMessage
            }

            // A null errorCode, meaning no code key was found, also passes this check, so the
            // description is still tried and null is returned only if there is none.
            if (errorCode != context.getString(PMPCoreSnackBarData.UNKNOWN_ERROR.snackBarMessage)) {
                ErrorParser.getCorrectErrorValueToParse(
                    ErrorParser.TypeValueToCheck.DESCRIPTION,
                    jsonObject.toKotlinxJsonObjectSafely()
                )?.let { errorDescription ->
                    if (ErrorParser.isValidErrorDescription(jsonObject.getString(errorDescription))) {
                        // This return inside the inline let exits the whole function. For example,
                        // a description of "Server busy" yields "Server busy. Kindly retry
                        // later!".
                        return jsonObject.getString(errorDescription) + ". Kindly retry later!"
                    }
                }
            }
            errorCode
        }catch (e : Exception){
            null
        }
    }

    /**
     * Round-trips through the JSON text. Any parse failure gives an empty object, so ErrorParser
     * finds no keys instead of throwing.
     */
    fun JSONObject.toKotlinxJsonObjectSafely(): JsonObject {
        return try {
            Json.Default.parseToJsonElement(this.toString()).jsonObject
        } catch (_: Exception) {
            JsonObject(mapOf())
        }
    }

    /**
     * Sets the new decline patch configuration from remote config.
     * @param buildJson JSON string containing threshold build and enabled status
     * Expected format: {"build": "123456", "isNewPatchDeclineEnabled": true}
     *
     * Note: This function never throws exceptions. If parsing fails,
     * the flow will use the default (old) flow.
     */
    fun setNewDeclinePatchThresholdBuild(buildJson: String?) {
        try {
            if (buildJson != null) {
                val obj = JSONObject(buildJson)
                isNewPatchDeclineEnabled = obj.optBoolean("isNewPatchDeclineEnabled", false)
                // An empty or missing build is stored as null, which makes
                // shouldUseNewDeclinePatchFlow return false.
                newDeclinePatchThresholdBuild = obj.optString("build", "").takeIf { it.isNotEmpty() }
                LogMaster.debug("DeclinePatchFlow", "Parsed from RemoteConfig - isNewPatchDeclineEnabled: $isNewPatchDeclineEnabled, thresholdBuild: $newDeclinePatchThresholdBuild")
            } else {
                // Explicitly set defaults when value is null
                isNewPatchDeclineEnabled = false
                newDeclinePatchThresholdBuild = null
                LogMaster.debug("DeclinePatchFlow", "RemoteConfig value is null, using defaults")
            }
        } catch (e: Exception) {
            LogMaster.error("DeclinePatchFlow", "Failed to parse RemoteConfig: ${e.message}")
            // Default to old flow if parsing fails
            isNewPatchDeclineEnabled = false
            newDeclinePatchThresholdBuild = null
        }
    }

    /**
     * Determines if the new decline patch flow should be used.
     * Uses BuildComparator to check if current build number >= threshold build number.
     *
     * Logic: If current build >= threshold build, use new flow
     *        If current build < threshold build, use old flow
     *
     * @return true if current server build number >= threshold build (new flow), false otherwise (old flow)
     */
    fun shouldUseNewDeclinePatchFlow(): Boolean {
        val thresholdBuild = newDeclinePatchThresholdBuild
        // Without app data this is empty, which leads to the old flow below.
        val currentBuild = AppDataRetriever.getAppData()?.serverBuildNumber.orEmpty() // uses server build number only for New Decline Patch.

        LogMaster.debug("DeclinePatchFlow", "shouldUseNewDeclinePatchFlow() - isNewPatchDeclineEnabled: $isNewPatchDeclineEnabled, thresholdBuild: $thresholdBuild, currentBuild: $currentBuild")

        // If not enabled, always use old flow
        if (!isNewPatchDeclineEnabled) {
            LogMaster.debug("DeclinePatchFlow", "Result: false (isNewPatchDeclineEnabled is false)")
            return false
        }

        // If threshold not set, use old flow
        if (thresholdBuild == null) {
            LogMaster.debug("DeclinePatchFlow", "Result: false (threshold build not set)")
            return false
        }

        // If current build is not available or empty, use old flow
        if (currentBuild.isEmpty() || thresholdBuild.isEmpty()) {
            LogMaster.debug("DeclinePatchFlow", "Result: false (empty build)")
            return false
        }

        // Use BuildComparator: if current build >= threshold build, use new flow
        val result = BuildComparator.isTargetBuildSmallerOrSameAsCurrentBuild(
            targetBuildNumber = thresholdBuild.toLong(),
            currentBuildNumber = currentBuild.toLong()
        )

        LogMaster.debug("DeclinePatchFlow", "Result: $result (currentBuild >= thresholdBuild: $currentBuild >= $thresholdBuild)")

        return result
    }


    fun setPatchMacPoliciesEnabled(config: String){
        try {
            val obj = JSONObject(config)
            isPatchMacPoliciesEnabled = obj.optBoolean("isPatchMacPoliciesEnabled", false)
            // The null fallback leaves macPoliciesBuild null when the key is absent.
            macPoliciesBuild = obj.optString("macPoliciesEnabledBuild", null)
        }catch (e: Exception){
            LogMaster.error("PatchCoreUtil","setPatchMacPoliciesEnabledException: ${e.message}")
        }
    }

    fun setTestGroupActionEnabled(config: String){
        try {
            val obj = JSONObject(config)
            // A missing key gives false, but invalid JSON leaves the previous value, and the log
            // line reuses the mac-policies label.
            canTestGroupActionBeUsedInCloud = obj.optBoolean("canTestGroupActionBeUsedInCloud", false)
        }catch (e: Exception){
            LogMaster.error("PatchCoreUtil","setPatchMacPoliciesEnabledException: ${e.message}")
        }
    }
}

/*
 * Turns the "details" array of a security-policy configuration JSON into the entries of an
 * expandable detail list. parseConfigDetailsJSON walks every key of every object in that array and
 * resolves each key to a SecurityPolicy and each value to a SecurityPolicyValue. It files each
 * pair into one of twelve per-category lists held on a fresh SecurityPolicyConfigModel.
 * getDetailViewListItems then reads those lists back in a fixed category order and turns each
 * non-empty one into a group of rows beneath a single title entry. The container is created and
 * consumed inside one parse call, so its lists are never shared between calls.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.SecurityPolicy
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.SecurityPolicyCategory
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.SecurityPolicyValue
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Holds parsed policies grouped by category; only the companion methods read or write its private
 * lists, so an instance serves purely as per-parse scratch storage between the filing loop and the
 * list builder.
 */
class SecurityPolicyConfigModel : Serializable {
    /**
     * One list per category handled below; each keeps policies in the order they were parsed, and
     * add never checks for duplicates, so a key repeated in several detail objects produces
     * several rows.
     */
    private val desktopCategoryList = arrayListOf<SecurityPolicyModel>()
    private val internetExpCategoryList = arrayListOf<SecurityPolicyModel>()
    private val networkCategoryList = arrayListOf<SecurityPolicyModel>()
    private val systemCategoryList = arrayListOf<SecurityPolicyModel>()
    private val activeDesktopCategoryList = arrayListOf<SecurityPolicyModel>()
    private val explorerCategoryList = arrayListOf<SecurityPolicyModel>()
    private val mmcSnapCategoryList = arrayListOf<SecurityPolicyModel>()
    private val startMenuTaskBarCategoryList = arrayListOf<SecurityPolicyModel>()
    private val taskSchedulerCategoryList = arrayListOf<SecurityPolicyModel>()
    private val windowsInstallerCategoryList = arrayListOf<SecurityPolicyModel>()
    private val controlPanelCategoryList = arrayListOf<SecurityPolicyModel>()
    private val computerCategoryList = arrayListOf<SecurityPolicyModel>()

    companion object {

        // Sorts every policy into its category; on a parse error whatever was collected so far is still shown.
        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject
        ): ConfigSpecificDetailModel? {
            // A new container for this call only, so results from repeated parses never mix.
            val securityPolicyConfigData = SecurityPolicyConfigModel()
            try {
                // getJSONArray throws JSONException when "details" is absent or not an array; the
                // catch below then leaves every list empty, and the result holds only the title
                // entry.
                val configDetailsJSONArray = configDetailsJSON.getJSONArray("details")
                // Each element must be an object of policy-key/value pairs; with three elements
                // where element 1 is not an object, getJSONObject throws at i = 1, so element 0's
                // policies stay and elements 1 and 2 are skipped.
                for (i in 0 until configDetailsJSONArray.length()) {
                    val detailsJSON = configDetailsJSONArray.getJSONObject(i)
                    val keys = detailsJSON.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // The resolved policy's category decides which list below receives it, and
                        // its value later becomes the row's second field.
                        val securityPolicy = SecurityPolicy.setSecurityPolicy(key)
                        // The raw value text, with "-" as optString's fallback, is resolved to a
                        // SecurityPolicyValue whose value is later passed to Resources.getString
                        // as a string resource id.
                        val policyValue = SecurityPolicyValue.setSecurityPolicyValue(
                            detailsJSON.optString(
                                key,
                                "-"
                            )
                        )
                        // These checks are not chained with else, but a policy carries exactly one
                        // category, so at most one list receives each pair.
                        if (securityPolicy.category == SecurityPolicyCategory.DESKTOP) {
                            securityPolicyConfigData.desktopCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.INTERNET_EXPLORER) {
                            securityPolicyConfigData.internetExpCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.NETWORK) {
                            securityPolicyConfigData.networkCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.SYSTEM) {
                            securityPolicyConfigData.systemCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.ACTIVE_DESKTOP) {
                            securityPolicyConfigData.activeDesktopCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.EXPLORER) {
                            securityPolicyConfigData.explorerCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.MMCSNAP) {
                            securityPolicyConfigData.mmcSnapCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.START_MENU_TASKBAR) {
                            securityPolicyConfigData.startMenuTaskBarCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.TASK_SCHEDULER) {
                            securityPolicyConfigData.taskSchedulerCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.WINDOWS_INSTALLER) {
                            securityPolicyConfigData.windowsInstallerCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        if (securityPolicy.category == SecurityPolicyCategory.CONTROL_PANEL) {
                            securityPolicyConfigData.controlPanelCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                        // Last check; a policy whose category matches none of these twelve checks
                        // lands in no list and never reaches the screen, so a new category needs a
                        // check here, a list field and a block in getDetailViewListItems.
                        if (securityPolicy.category == SecurityPolicyCategory.COMPUTER) {
                            securityPolicyConfigData.computerCategoryList.add(
                                SecurityPolicyModel(
                                    securityPolicy,
                                    policyValue
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any Exception from the loop, including one thrown by the two resolver calls, is
                // only logged under this tag; nothing is rethrown, so the method always goes on to
                // build output.
                Log.d(
                    "Err-SecurityPolicyModel",
                    e.toString()
                )
            }
            // Runs outside the try, so a Resources.NotFoundException from an unknown string
            // resource id while building rows propagates to the caller instead of being logged.
            val configDetailList = getDetailViewListItems(res, securityPolicyConfigData)
            // Returns a non-null model on every path that finishes despite the nullable return
            // type; callers get at least the title entry.
            return ConfigSpecificDetailModel(configDetailList)
        }

        // Builds the flat list the detail screen shows: one title entry, then one group per
        // non-empty category in the fixed order of the blocks below, regardless of key order in
        // the JSON. Example: one DESKTOP policy and two NETWORK policies yield three entries, the
        // title, a DESKTOP group with one row, then a NETWORK group with two rows.
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            securityPolicyConfigData: SecurityPolicyConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {

            val configDetails = arrayListOf<ConfigDetailsExpListViewModel>()
            // The title comes first and is the only entry built with the single-item constructor
            // and a true final flag; it is added even when every category list is empty.
            configDetails.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_secPolicy_title),
                        "",
                        true
                    )
                )
            )

            // Empty categories are skipped, so no group without rows is ever added.
            if (securityPolicyConfigData.desktopCategoryList.isNotEmpty()) {
                val desktopList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.desktopCategoryList.forEach {
                    // First argument is the localized value text looked up from the value's
                    // resource id, second is the policy's own value, the same slot the title entry
                    // uses for its title text; the third is empty for every policy row.
                    desktopList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                // Group built with the multi-argument constructor: the category's value names the
                // group and desktopList supplies its rows in parse order.
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.DESKTOP.value,
                        desktopList
                    )
                )
            }

            // Same pattern as the desktop block; only the source list and the category naming the
            // group change.
            if (securityPolicyConfigData.internetExpCategoryList.isNotEmpty()) {
                val ieList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.internetExpCategoryList.forEach {
                    ieList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.INTERNET_EXPLORER.value,
                        ieList
                    )
                )
            }

            // Rows keep the order in which network policies were met during parsing.
            if (securityPolicyConfigData.networkCategoryList.isNotEmpty()) {
                val netList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.networkCategoryList.forEach {
                    netList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.NETWORK.value,
                        netList
                    )
                )
            }

            // Each block creates its own row list, so no rows leak from one group into another.
            if (securityPolicyConfigData.systemCategoryList.isNotEmpty()) {
                val sysList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.systemCategoryList.forEach {
                    sysList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.SYSTEM.value,
                        sysList
                    )
                )
            }

            if (securityPolicyConfigData.activeDesktopCategoryList.isNotEmpty()) {
                val adList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.activeDesktopCategoryList.forEach {
                    adList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.ACTIVE_DESKTOP.value,
                        adList
                    )
                )
            }

            if (securityPolicyConfigData.explorerCategoryList.isNotEmpty()) {
                val explorerList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.explorerCategoryList.forEach {
                    explorerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.EXPLORER.value,
                        explorerList
                    )
                )
            }

            // The group name comes from SecurityPolicyCategory.MMCSNAP.value, the same category
            // that filed these policies during parsing.
            if (securityPolicyConfigData.mmcSnapCategoryList.isNotEmpty()) {
                val mmcSnapList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.mmcSnapCategoryList.forEach {
                    mmcSnapList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.MMCSNAP.value,
                        mmcSnapList
                    )
                )
            }

            // Each group is appended right after the previous non-empty one, so its position in
            // the final list shifts when earlier categories are empty.
            if (securityPolicyConfigData.startMenuTaskBarCategoryList.isNotEmpty()) {
                val startMenuList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.startMenuTaskBarCategoryList.forEach {
                    startMenuList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.START_MENU_TASKBAR.value,
                        startMenuList
                    )
                )
            }

            if (securityPolicyConfigData.taskSchedulerCategoryList.isNotEmpty()) {
                // As with every block, the whole group is omitted when no policy of this category
                // was parsed.
                val taskSchedullerList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.taskSchedulerCategoryList.forEach {
                    taskSchedullerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.TASK_SCHEDULER.value,
                        taskSchedullerList
                    )
                )
            }


            // Groups appear in block order, so moving a block here reorders the screen; the order
            // of keys in the JSON has no effect on group order.
            if (securityPolicyConfigData.windowsInstallerCategoryList.isNotEmpty()) {
                val installerList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.windowsInstallerCategoryList.forEach {
                    installerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.WINDOWS_INSTALLER.value,
                        installerList
                    )
                )
            }

            // Any getString failure inside this or another block aborts the whole build, since no
            // block catches exceptions.
            if (securityPolicyConfigData.controlPanelCategoryList.isNotEmpty()) {
                val controlPanelList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.controlPanelCategoryList.forEach {
                    controlPanelList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.CONTROL_PANEL.value,
                        controlPanelList
                    )
                )
            }

            // Last group; COMPUTER policies always appear after every other category.
            if (securityPolicyConfigData.computerCategoryList.isNotEmpty()) {
                val computerList = arrayListOf<DetailViewListItem>()
                securityPolicyConfigData.computerCategoryList.forEach {
                    computerList.add(
                        DetailViewListItem(
                            res.getString(it.securityPolicyValue.value),
                            it.securityPolicy.value,
                            "",
                            false
                        )
                    )
                }
                configDetails.add(
                    ConfigDetailsExpListViewModel(
                        false,
                        true,
                        SecurityPolicyCategory.COMPUTER.value,
                        computerList
                    )
                )
            }

            // The returned list holds between one entry, the title alone, and thirteen, the title
            // plus one group for each of the twelve categories.
            return configDetails
        }
    }
}

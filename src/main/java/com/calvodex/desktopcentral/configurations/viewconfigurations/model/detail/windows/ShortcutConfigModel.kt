/*
 * Parses a JSON "details" array of shortcut entries into ShortcutModel objects and renders them as
 * rows for an expandable detail list. parseConfigDetailsJSON reads each entry, resolves the action
 * from "operation" and "type", and resolves the location to either a custom path or a resource
 * string. Only the two create actions read the extended target, argument and icon fields.
 * getDetailViewListItems then emits a title row and one group per shortcut. Each group's rows
 * depend on the action and on which optional fields are non-empty, non-default or enabled.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class ShortcutConfigModel : Serializable {

    /**
     * Only parseConfigDetailsJSON fills this list, in JSON array order; each element becomes one
     * group.
     */
    private val shortcutDataList = arrayListOf<ShortcutModel>()

    companion object {
        // The rows depend on the action. Any other action gives only action and location. An
        // internet shortcut adds target, plus icon and overwrite when set, for up to 5 rows. A
        // general shortcut can also add arguments, start folder, comment, run window and
        // run-as-admin, for up to 10 rows. With no shortcuts the result is empty, with no title
        // row.
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            shortcutConfigData: ShortcutConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val configDetailsExpandableListData = arrayListOf<ConfigDetailsExpListViewModel>()

            if (shortcutConfigData.shortcutDataList.isNotEmpty()) {
                configDetailsExpandableListData.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_shortcut_title),
                            "",
                            true
                        )
                    )
                )

                // Every shortcut gets the action row and the location row whatever its action. The
                // location is already resolved text, either a custom path or a localized option
                // name.
                shortcutConfigData.shortcutDataList.forEach { shortcut ->

                    val listItems = arrayListOf<DetailViewListItem>()

                    /*Shortcut Action*/
                    listItems.add(
                        DetailViewListItem(
                            res.getString(shortcut.action.value),
                            res.getString(R.string.dc_mobileapp_config_action_key),
                            "",
                            false
                        )
                    )

                    /*Shortcut Location*/
                    listItems.add(
                        DetailViewListItem(
                            shortcut.location,
                            res.getString(R.string.dc_mobileapp_common_location),
                            "",
                            false
                        )
                    )

                    // The target row and all rows after it appear only for the two create actions.
                    if (shortcut.action == ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT ||
                        shortcut.action == ConfigDetailEnums.ShortcutAction.CREATE_INTERNET_SHORTCUT
                    ) {

                        /*Shortcut Target Program*/
                        listItems.add(
                            DetailViewListItem(
                                shortcut.target,
                                res.getString(R.string.dc_mobileapp_config_shortcut_target_key),
                                "",
                                false
                            )
                        )

                        // Arguments, start folder and comment are shown only for general
                        // shortcuts, and only when non-empty. Since parsing trims them, a value of
                        // "  " becomes "" and its row is skipped.
                        if (shortcut.action == ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT) {
                            /*Shortcut TargetArgs*/
                            if (shortcut.targetArgs.isNotEmpty()) {
                                listItems.add(
                                    DetailViewListItem(
                                        shortcut.targetArgs,
                                        res.getString(R.string.dc_mobileapp_config_shortcut_arg_key),
                                        "",
                                        false
                                    )
                                )
                            }

                            /*Shortcut startInFolder*/
                            if (shortcut.startInFolder.isNotEmpty()) {
                                listItems.add(
                                    DetailViewListItem(
                                        shortcut.startInFolder,
                                        res.getString(R.string.dc_mobileapp_config_shortcut_startFolder_key),
                                        "",
                                        false
                                    )
                                )
                            }

                            /*Shortcut Comment*/
                            if (shortcut.comment.isNotEmpty()) {
                                listItems.add(
                                    DetailViewListItem(
                                        shortcut.comment,
                                        res.getString(R.string.dc_mobileapp_config_shortcut_comment_key),
                                        "",
                                        false
                                    )
                                )
                            }
                        }

                        /*Shortcut Icon*/
                        if (shortcut.iconName.isNotEmpty()) {
                            // iconName is "" when the JSON has no "iconFile", so no row appears.
                            // If "iconFile" exists without "fileName", the value is "--" and the
                            // row is shown with that text.
                            listItems.add(
                                DetailViewListItem(
                                    shortcut.iconName,
                                    res.getString(R.string.dc_mobileapp_config_shortcut_icon_key),
                                    "",
                                    false
                                )
                            )
                        }


                        /*Shortcut RunWindow*/
                        if (shortcut.action == ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT) {
                            // A DEFAULT run window is left out, so the row shows only an
                            // explicitly chosen option, and only for general shortcuts.
                            if (shortcut.runWindow != ConfigDetailEnums.ShortcutRunWindowOption.DEFAULT) {
                                listItems.add(
                                    DetailViewListItem(
                                        res.getString(shortcut.runWindow.value),
                                        res.getString(R.string.dc_mobileapp_config_shortcut_runWindow_key),
                                        "",
                                        false
                                    )
                                )
                            }
                        }

                        /*Shortcut OverWrite*/
                        if (shortcut.overWrite) {
                            // The value is the literal "Enabled" rather than a string resource.
                            // The row applies to both create actions and is omitted when overwrite
                            // is false.
                            listItems.add(
                                DetailViewListItem(
                                    "Enabled",
                                    res.getString(R.string.dc_mobileapp_config_shortcut_overWrite_key),
                                    "",
                                    false
                                )
                            )
                        }

                        /*Shortcut Run As Admin*/
                        if (shortcut.action == ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT) {
                            // Run-as-admin is shown only for general shortcuts, even though
                            // parsing reads it for internet shortcuts too.
                            if (shortcut.runasAdmin) {
                                listItems.add(
                                    DetailViewListItem(
                                        "Enabled",
                                        res.getString(R.string.dc_mobileapp_config_shortcut_runAsAdmin_key),
                                        "",
                                        false
                                    )
                                )
                            }
                        }

                    }

                    // The group is titled with the shortcut name, or "-" when "shortcutName" is
                    // missing.
                    configDetailsExpandableListData.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            shortcut.name,
                            listItems
                        )
                    )

                }
            }

            // The list holds either nothing or one title row followed by exactly one group per
            // stored shortcut.
            return configDetailsExpandableListData
        }

        // Marked @JvmStatic so Java callers can call it on the class without going through
        // Companion.
        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject
        ): ConfigSpecificDetailModel {
            val shortcutConfigData = ShortcutConfigModel()

            // One try block covers the whole loop, so any throw ends parsing and keeps the
            // shortcuts added before it.
            try {
                // getJSONArray throws if "details" is missing or is not an array; this is logged,
                // and an empty row list is returned.
                val shortcutDetailsJSONArray = configDetailsJSON.getJSONArray("details")

                for (i in 0 until shortcutDetailsJSONArray.length()) {
                    // getJSONObject throws if the element is not an object, which stops processing
                    // at this index.
                    val shortcutDetailJSON = shortcutDetailsJSONArray.getJSONObject(i)

                    /*Action to be Performed on the Shortcut*/
                    val shortcutAction = ConfigDetailEnums.ShortcutAction.setShortcutAction(
                        shortcutDetailJSON.optString("operation", "-"),
                        shortcutDetailJSON.optString("type", "-")
                    )

                    /*Name of the shortcut to be created/edited*/
                    val shortcutName = shortcutDetailJSON.optString("shortcutName", "-")

                    /*Shortcut Location option*/
                    var shortcutCreationLoc = ConfigDetailEnums.ShortcutLocationOption
                        .setShortcutLocationOption(
                            shortcutDetailJSON.optString("shortcutLocation", "-")
                        )

                    // Only CUSTOM_LOCATION reads "customLocationPath", shown as "--" if absent.
                    // Any other option shows the localized string for its value.
                    val shortcutLocation = if (shortcutCreationLoc == ConfigDetailEnums.ShortcutLocationOption.CUSTOM_LOCATION) {
                        val shortcutCustomLocation = shortcutDetailJSON.optString("customLocationPath", "--")
                        shortcutCustomLocation
                    } else {
                        // This res.getString runs inside the try block, so a failing resource
                        // lookup ends parsing like a JSON error.
                        res.getString(shortcutCreationLoc.value)
                    }

                    // The create actions read extended fields. Any other action stores only
                    // action, name and location.
                    if (shortcutAction == ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT ||
                            shortcutAction == ConfigDetailEnums.ShortcutAction.CREATE_INTERNET_SHORTCUT) {

                        /*Shortcut TargetProgram*/

                        val target = when(shortcutAction){
                            // General shortcuts take their target from "targetApp" and internet
                            // shortcuts from "targetUrl", each falling back to "--".
                            ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT -> shortcutDetailJSON.optString("targetApp", "--")
                            ConfigDetailEnums.ShortcutAction.CREATE_INTERNET_SHORTCUT -> shortcutDetailJSON.optString("targetUrl", "--")
                            else -> "--"
                        }

                        /*Target arguments for the shortcut*/
                        val targetArgs = shortcutDetailJSON.optString("targetArgs", "").trim()

                        /*start in Folder for the Shortcut*/
                        val startFolder = shortcutDetailJSON.optString("startInFolder", "").trim()

                        /*description of the Shortcut*/
                        val description = shortcutDetailJSON.optString("comments", "").trim()

                        /*Name of the icon*/
                        val iconName = if (shortcutDetailJSON.has("iconFile")) {
                            // When "iconFile" exists but is not an object, getJSONObject throws
                            // and parsing ends, keeping earlier shortcuts.
                            val iconFileJSON = shortcutDetailJSON.getJSONObject("iconFile")
                            iconFileJSON.optString("fileName", "--")
                        } else {
                            ""
                        }

                        /*Run Window for a shortcut*/
                        val runWindow = ConfigDetailEnums.ShortcutRunWindowOption.setRunWindowOption(
                            shortcutDetailJSON.optString("runWindow", "")
                        )

                        /*Replace if the shortcut already exists with the same name*/
                        val overWrite = shortcutDetailJSON.optBoolean("overwrite", false)

                        /*Run As Admin for a shortcut*/
                        val runasAdmin = shortcutDetailJSON.optBoolean("runasAdmin", false)

                        // The arguments are positional, so their order must match ShortcutModel's
                        // parameter order. Swapping two String arguments would still compile but
                        // show values under the wrong labels.
                        shortcutConfigData.shortcutDataList.add(
                            ShortcutModel(
                                shortcutAction,
                                shortcutName,
                                shortcutLocation,
                                target,
                                targetArgs,
                                startFolder,
                                description,
                                iconName,
                                runWindow,
                                overWrite,
                                runasAdmin
                            )
                        )

                    } else {

                        // The remaining fields are left to ShortcutModel's defaults. Rendering
                        // reads only action, location and name for these actions.
                        shortcutConfigData.shortcutDataList.add(
                            ShortcutModel(
                                shortcutAction,
                                shortcutName,
                                shortcutLocation,
                            )
                        )

                    }

                }

            } catch (e: Exception) {
                // Errors are only logged at debug level, and the caller still gets a model built
                // from whatever was parsed.
                Log.d("Err-ShortcutConfigModel", e.toString())
            }

            // Row building runs outside the try block, so an exception from res.getString there
            // reaches the caller.
            val detailViewListItems = getDetailViewListItems(res, shortcutConfigData)
            return ConfigSpecificDetailModel(detailViewListItems)
        }
    }
}

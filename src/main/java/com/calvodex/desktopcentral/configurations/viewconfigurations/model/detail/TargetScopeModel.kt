/*
 * Turns a configuration's target JSON into one TargetScopeModel per target component, splitting
 * each component's rows into main targets, excluded items and included items. The static parseJSON
 * walks allTargets, then each component's singleTargetComponent rows. For each row it builds a
 * display string from the row's values and files a Target into one of the three lists. The models
 * are Serializable so they can be passed around whole.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import com.zoho.assist.util.Log

import java.io.Serializable

import org.json.JSONObject

class TargetScopeModel : Serializable {
    /**
     * Rows flagged neither as main target nor as exclude land here, so this is the fallback list.
     */
    var includeItems: ArrayList<Target> = ArrayList<Target>()
    var excludeItems: ArrayList<Target> = ArrayList<Target>()
    var mainTarget: ArrayList<Target> = ArrayList<Target>()

    companion object {
        // Parsing stops at the first missing required key or wrongly typed value. Components
        // finished before that are returned, and the one in progress is dropped because it is only
        // added after all its rows. If allTargets itself is absent, the result is an empty list.
        @JvmStatic
        fun parseJSON(targetDataJSON: JSONObject): ArrayList<TargetScopeModel> {
            val targetModelList = ArrayList<TargetScopeModel>()
            try {

                val targetCompArray = targetDataJSON.getJSONArray("allTargets")

                for (targetCompIndex in 0..<targetCompArray.length()) {
                    val targetModel = TargetScopeModel()
                    val targetRow = targetCompArray.getJSONObject(targetCompIndex)
                        .getJSONArray("singleTargetComponent")

                    for (targetRowIndex in 0..<targetRow.length()) {
                        val singleRow =
                            targetRow.getJSONObject(targetRowIndex)
                                .getJSONObject("singleTargetRow")
                        val rowPros = singleRow.getJSONObject("rowProperties")

                        // An absent targetType is passed to setTargetType as -1, and any row whose
                        // type comes back as DEFAULT is skipped further down.
                        val targetType =
                            ConfigDetailEnums.TargetType.setTargetType(rowPros.optInt("targetType", -1))

                        val targetTextBuilder = StringBuilder()
                        val rowValues = singleRow.getJSONArray("rowValues")
                        for (rowValuesIndex in 0..<rowValues.length()) {

                            // Computers and users show the entered value, other targets their display text
                            if (targetType == ConfigDetailEnums.TargetType.COMPUTER || targetType == ConfigDetailEnums.TargetType.USER) {
                                targetTextBuilder.append(
                                    rowValues.getJSONObject(rowValuesIndex)
                                        .optString("enteredValue", "-")
                                )
                            } else {
                                targetTextBuilder.append(
                                    rowValues.getJSONObject(rowValuesIndex)
                                        .optString("targetDisplayText", "-")
                                )
                            }

                            // The separator goes between values but not after the last one, so
                            // values A and B give "A, B". A value missing its key shows as "-",
                            // which still makes the builder non-empty.
                            if (targetTextBuilder.isNotEmpty() && rowValuesIndex != rowValues.length() - 1) {
                                targetTextBuilder.append(", ")
                            }
                        }
                        val isMainTarget = rowPros.optBoolean("isMainTarget", false)
                        val isExclude = rowPros.optBoolean("isExclude", false)


                        // isMainTarget is checked before isExclude, so a row flagged as both is
                        // treated only as a main target.
                        if (targetType != ConfigDetailEnums.TargetType.DEFAULT) {
                            if (isMainTarget) {
                                targetModel.mainTarget.add(
                                    Target(
                                        targetType,
                                        targetTextBuilder.toString()
                                    )
                                )
                            } else if (isExclude) {
                                targetModel.excludeItems.add(
                                    Target(
                                        targetType,
                                        targetTextBuilder.toString()
                                    )
                                )
                            } else {
                                targetModel.includeItems.add(
                                    Target(
                                        targetType,
                                        targetTextBuilder.toString()
                                    )
                                )
                            }
                        }

                    }

                    targetModelList.add(targetModel)
                }
            } catch (e: Exception) {
                Log.d("Err-TargetScopeModel", e.toString())
            }
            return targetModelList
        }
    }
}

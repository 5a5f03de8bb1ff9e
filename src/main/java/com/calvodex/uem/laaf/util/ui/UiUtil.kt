/*
 * Holds a UI helper that pulls a readable error description out of a server's JSON error body, for
 * errorMessage.
 */
package com.calvodex.uem.laaf.util.ui

import android.content.Context

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * UI helpers of the sign-in module.
 */
object UiUtil {

    /**
     * The readable description of a server's error response, or null when [errorMsg] holds none.
     */
    fun checkIfErrorObjectIsAvailable(errorMsg: String, context: Context): String? = try {
        // A body that is not a JSON object throws, and the catch turns that into null.
        val json = Utilities.json.parseToJsonElement(errorMsg).jsonObject
        // ErrorParser chooses which key holds the description. A non-primitive value or an invalid
        // description gives null.
        ErrorParser.getCorrectErrorValueToParse(ErrorParser.TypeValueToCheck.DESCRIPTION, json)
            ?.let { (json[it] as? JsonPrimitive)?.content }
            ?.takeIf { ErrorParser.isValidErrorDescription(it) }
    } catch (exception: Exception) {
        null
    }
}

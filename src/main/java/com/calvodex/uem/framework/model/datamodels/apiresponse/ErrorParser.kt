package com.calvodex.uem.framework.model.datamodels.apiresponse

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Reads the error a server put in a response. The legacy and MDM APIs name the fields
 * error_code / error_description, the DC API errorCode / errorMsg.
 */
object ErrorParser {

    enum class TypeValueToCheck(val keys: List<String>) {
        CODE(listOf("error_code", "errorCode", "ErrorCode")),
        DESCRIPTION(listOf("error_description", "errorDescription", "errorMsg", "localized_error_description"))
    }

    /**
     * The key of [jsonObject] that holds the error's code or description, or null when it has none.
     */
    fun getCorrectErrorValueToParse(typeValueToCheck: TypeValueToCheck, jsonObject: JsonObject): String? =
        typeValueToCheck.keys.firstOrNull { jsonObject.containsKey(it) }

    /**
     * A description is shown to the user only when it is readable text, not an empty value or a
     * resource key such as "dc.mdm.error.key".
     */
    fun isValidErrorDescription(errorDescription: String?): Boolean {
        val text = errorDescription?.trim().orEmpty()
        return text.isNotEmpty() && !text.equals("null", true) && (text.contains(' ') || !text.contains('.'))
    }

    /**
     * Resolves a response text to the error whose code it names (UNKNOWN_ERROR otherwise) and
     * stores the text and the server's description on that error.
     */
    fun parseError(errorText: String): Enums.Error {
        val jsonObject = try {
            Utilities.json.parseToJsonElement(errorText).jsonObject
        } catch (e: Exception) {
            null
        }
        val code = jsonObject?.let { valueOf(it, TypeValueToCheck.CODE) }
        val error = Enums.Error.entries.firstOrNull { it.errorCode == code } ?: Enums.Error.UNKNOWN_ERROR
        error.actualError = errorText
        error.apiErrorDescription = jsonObject?.let { valueOf(it, TypeValueToCheck.DESCRIPTION) }.orEmpty()
        return error
    }

    /**
     * The error model for a response that did not pass its model's validation.
     */
    fun validateResponseForError(jsonObject: JsonObject): ErrorModel {
        val code = valueOf(jsonObject, TypeValueToCheck.CODE)?.toIntOrNull() ?: 0
        return ErrorModel(parseError(jsonObject.toString()), HttpError(code, jsonObject.toString()))
    }

    fun getDefaultErrorForFailedValidation(): Pair<Boolean, ErrorModel?> =
        Pair(false, ErrorModel(parseError("Invalid response from server"), HttpError(0, "Invalid response from server")))

    internal fun toErrorHandler(errorModel: ErrorModel): ErrorHandler = ErrorHandler(
        errorCode = errorModel.httpError.statusCode,
        errorDescription = errorModel.serverError.apiErrorDescription,
        actualError = errorModel.serverError.actualError
    )

    private fun valueOf(jsonObject: JsonObject, type: TypeValueToCheck): String? =
        getCorrectErrorValueToParse(type, jsonObject)?.let { (jsonObject[it] as? JsonPrimitive)?.content }
}

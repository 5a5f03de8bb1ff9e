package com.calvodex.uem.framework.model.datamodels.apiresponse

/**
 * Represents detailed information about an API error.
 *
 * This data class is used to structure and store information about errors that occur
 * during API interactions. It provides a standard way to represent error details,
 * including codes, descriptions, and additional specific error information.
 *
 * @property errorCode The primary error code associated with the API failure.
 * @property errorDescription A brief description of the error.
 * @property actualError A more detailed or underlying representation of the error, if available.
 * @property additionalStatusCode An additional numerical status code providing more context about the error.
 * @property additionalStatusCodeString An additional string representation of the status code or further error details.
 * @property additionalErrorMessage A supplementary message that might provide more specific information about the error.
 */
data class ErrorHandler(
    val errorCode: Int = 0,
    val errorDescription: String = "",
    var actualError: String = "Unknown Error",
    var additionalStatusCode: Int = 0,
    var additionalStatusCodeString: String = "",
    val additionalErrorMessage: String = ""
)

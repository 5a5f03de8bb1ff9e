/*
 * Groups the HTTP methods of requests and the error kinds ErrorModel carries. Error entries hold
 * mutable text fields that the whole process shares.
 */
package com.calvodex.uem.framework.helper

/**
 * The framework's shared enums: the HTTP methods of the requests and the error kinds that
 * ErrorModel carries.
 */
object Enums {

    /**
     * method is the verb text sent with the request.
     */
    enum class RequestMethod(val method: String) {
        GET("GET"),
        POST("POST"),
        PUT("PUT"),
        DELETE("DELETE")
    }

    /**
     * Each constant is one shared instance: ErrorParser writes the server's text onto the constant
     * it resolves to, so the last parse wins for every holder of that constant.
     */
    enum class Error(val errorCode: String, var message: String) {
        UNKNOWN_ERROR("UNKNOWN_ERROR", "Internal error occurred, Please try again in a moment!"),
        UNAUTHORISED_ACCESS_ERROR("401", "User is not authorized"),
        SGS_MOBILE_APP_COMMUNICATION_DISABLED("403", "Communication with the mobile app is disabled in the Secure Gateway Server"),
        REMOTE_SESSION_IN_USE("4003", "The computer's remote session is held by another viewer");

        /**
         * These fields are shared per constant, just like message, so a reader sees whatever the
         * last writer set.
         */
        var actualError: String = "Unknown Error"
        var apiErrorDescription: String = ""
    }
}

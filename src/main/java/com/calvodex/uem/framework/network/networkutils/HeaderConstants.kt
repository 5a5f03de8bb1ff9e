/*
 * The names that APIServiceModelHandler.send uses for its default request headers.
 */
package com.calvodex.uem.framework.network.networkutils

/**
 * Names of the HTTP headers that the API models set.
 */
object HeaderConstants {
    object primitiveHeaders {
        const val accept = "Accept"
        const val contentType = "Content-Type"
    }
}

/*
 * Each version prefix ends with "/", so an Api path joins onto it directly.
 */
package com.calvodex.uem.framework.network.apimodels

import com.calvodex.uem.framework.network.Api

/**
 * The API version prefixes that go between the server URL and an API path, and the APIs that
 * more than one module uses.
 */
object CommonAPIModels {
    val patchSummaryAPIModel = Api("patch/summary")

    object APIVersionModel {
        fun appendLegacyAPIVersionWithServerURL(serverUrl: String, useAPIVersion1point4: Boolean = true) =
            serverUrl + if (useAPIVersion1point4) "/api/1.4/" else "/api/1.3/"

        fun appendDCAPIVersionWithServerURL(serverUrl: String) = "$serverUrl/dcapi/"

        fun appendMdmVersionWithServerURL(serverUrl: String) = "$serverUrl/api/"

        fun appendMdmV1VersionWithServerURL(serverUrl: String) = "$serverUrl/api/v1/"
    }
}

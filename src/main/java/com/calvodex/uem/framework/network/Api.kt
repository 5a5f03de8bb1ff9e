/*
 * endpoint holds the path unchanged, to be joined onto a version prefix; the method defaults to
 * GET and headers to none.
 */
package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.helper.Enums

/**
 * One server API: its path (relative to the API version prefix), HTTP method and extra headers.
 */
class Api(
    path: String,
    val httpMethod: Enums.RequestMethod = Enums.RequestMethod.GET,
    val headers: Map<String, String>? = null
) {
    val endpoint: String = path
}

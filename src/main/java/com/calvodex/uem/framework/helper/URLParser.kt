package com.calvodex.uem.framework.helper

import java.net.URI
import java.net.URLDecoder

/**
 * Reads the parts of a URL.
 */
object URLParser {

    /**
     * The decoded value of a query parameter, or null when the URL has none of that name.
     */
    fun getQueryParam(url: String, name: String): String? =
        (runCatching { URI(url).rawQuery }.getOrNull() ?: url.substringAfter('?', ""))
            .split('&').map { it.split('=', limit = 2) }
            .firstOrNull { it[0] == name }?.getOrNull(1)
            ?.let { URLDecoder.decode(it, "UTF-8") }

    /**
     * The scheme, host and port of a URL, as "https://host:port"; null when it has none.
     */
    fun getBaseUrl(url: String): String? = runCatching { URI(url) }.getOrNull()
        ?.takeIf { it.scheme != null && it.rawAuthority != null }?.let { it.scheme + "://" + it.rawAuthority }
}

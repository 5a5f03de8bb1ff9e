/*
 * Builds the JSON of one console request from fixed fields and the caller's values, making a fresh
 * object on each getJSON call. E.g. BREAK with id 7 gives requestId 7, isNormal false and
 * requestCode 2. A null platform leaves that key out.
 */
package com.calvodex.uem.toolscore.sysmngr.datamodel

import com.calvodex.uem.framework.filters.OSPlatformType
import org.json.JSONObject

/**
 * One console request as the WebSocket sends it: the fixed message fields, the request's id and
 * code, the computer's platform and the request's own parameters ("command", "userName", ...).
 */
class CmdCommandRequestData(
    private val requestId: Int,
    private val requestCode: RequestCode,
    private val requestParams: HashMap<String, String>?,
    private val platform: OSPlatformType?
) {
    /**
     * Fixed for every request; sent as messageVersion and toolId.
     */
    private val messageVersion = 1.0
    private val toolId = 4

    fun getJSON(): JSONObject {
        val json = JSONObject()
        json.put("messageVersion", messageVersion)
        json.put("toolId", toolId)
        json.put("requestId", requestId)
        json.put("isNormal", requestCode.isNormal())
        json.put("requestCode", requestCode.code)
        platform?.let { json.put("platform", it.platformName) }
        // Parameters come last, so one named like a fixed field replaces it.
        requestParams?.forEach { (key, value) -> json.put(key, value) }
        return json
    }
}

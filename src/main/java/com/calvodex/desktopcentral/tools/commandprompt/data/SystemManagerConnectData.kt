/*
 * Reads the "rcp" object of a JSON value into nullable string properties and defines three port
 * status codes, the first being the default for portStatus.
 */
package com.calvodex.desktopcentral.tools.commandprompt.data

import org.json.JSONObject

class SystemManagerConnectData(json: JSONObject?){
    /**
     * A null json or a missing "rcp" object leaves root null, so every property below is then
     * null, even those given defaults.
     */
    private val root = json?.optJSONObject("rcp")
    val server = root?.optString("server")
    val port = root?.optString("port")
    val wsProtocol = root?.optString("ws_protocol")
    val sessionId = root?.optString("session_id")
    val clientId = root?.optString("client_id")
    /**
     * Missing "port_status" is read as fine, so only an explicit blocked or inUse value signals a
     * problem.
     */
    val portStatus = root?.optString("port_status", fine)
    val userPromptSetting = root?.optString("userPromptSetting", "-")
    val userPromptTimeout = root?.optString("userPromptTimeout", "-")

    companion object{
        @JvmStatic
        val fine: String ="GW_PORT_FINE"
        @JvmStatic
        val blocked: String ="GW_PORT_BLOCKED"
        @JvmStatic
        val inUse: String = "GW_PORT_IN_USE"
    }
}

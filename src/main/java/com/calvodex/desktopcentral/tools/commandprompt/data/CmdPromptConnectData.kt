package com.calvodex.desktopcentral.tools.commandprompt.data

import org.json.JSONObject

// Connection details read from the "rcp" object of the response
// Check the class variables
class CmdPromptConnectData(json: JSONObject?)
{
    /**
     * If json is null or has no "rcp" object, every field below is null.
     */
    private val root: JSONObject? = json?.optJSONObject("rcp")

    /**
     * With "rcp" present, a missing key reads as an empty string, not null.
     */
    val server:             String? = root?.optString("server")
    val port:               String? = root?.optString("port")
    val wsProtocol:         String? = root?.optString("ws_protocol")
    val sessionId:          String? = root?.optString("session_id")
    val clientId:           String? = root?.optString("client_id")

    // It contains the code telling port is blocked or not. Valid codes: fine, blocked, inUse
    val portStatus:         String? = root?.optString("port_status", "GW_PORT_FINE")

    // It contains setting for seeking user permission on the target computer
    val userPromptSetting:  String? = root?.optString("userPromptSetting", "-")

    // It contains user prompt timeout if user permission has to be taken in target computer
    val userPromptTimeout:  String? = root?.optString("userPromptTimeout", "-")

    // It is the ticket returned with the connection details
    val ticket:             String? = root?.optString("ticket", "")

    /**
     * Values that portStatus is compared with. When "port_status" is missing it reads as fine.
     */
    companion object
    {
        @JvmStatic
        val fine = "GW_PORT_FINE"
        @JvmStatic
        val blocked = "GW_PORT_BLOCKED"
        @JvmStatic
        val inUse = "GW_PORT_IN_USE"
    }
}

package com.calvodex.desktopcentral.tools.commandprompt.data

import org.json.JSONObject

// This class represents a command prompt request
// Check the class variables for different request params
class CmdCommandRequestData(private val requestId: Int,
                            private val requestCode: RequestCode,
                            private val requestParams: HashMap<String, String>?)
{
    /**
     * Sent unchanged with every request.
     */
    private val messageVersion = 1.0
    private val toolId = 4

    // Function to return json object with required request params
    fun getJSON(): JSONObject
    {
        val json = JSONObject()

        json.put("messageVersion", messageVersion)
        json.put("toolId", toolId)
        json.put("requestId", requestId)
        json.put("isNormal", requestCode.isNormal())
        json.put("requestCode", requestCode.code)

        // Params are written after the fixed fields, so a param with the same key, such as
        // "requestId", replaces that field.
        if(requestParams != null)
        {
            for ((key, value) in requestParams)
            {
                json.put(key, value)
            }
        }

        return json
    }
}

package com.calvodex.desktopcentral.Common.Data.LogIn

import java.io.Serializable

import org.json.JSONObject

class ServerDiscoverData(json : JSONObject) : Serializable {
    var loginData : LoginData? = null
    var serverData : ServerData? = null
    init {
        // A missing "discover", "login_data" or "server_data" throws and is caught, leaving both
        // fields null.
        try {
            val message_response = json.optJSONObject("discover")
            val login_data = message_response.optJSONObject("login_data")
            val server_data = message_response.optJSONObject("server_data")

            loginData = LoginData(login_data)
            serverData = ServerData(server_data)
        } catch (exception : Exception) {
            exception.printStackTrace()
        }
    }
}

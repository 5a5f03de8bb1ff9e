/*
 * Launches a remote-access streaming session for a cloud computer, using the session key from
 * parsed connect data and the user's name and email read from the app's private shared
 * preferences.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud

import android.content.Context
import android.util.Log
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRdsConnectData
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs

class CloudRemoteControl {

    companion object {
        @JvmStatic
        fun startRemoteSupport(context: Context, data: CloudRdsConnectData) {
            try {

                val sharedPreferences = context.getSharedPreferences(
                    context.getString(R.string.shared_preference_name),
                    Context.MODE_PRIVATE
                )
                // Absent name or email keys yield empty strings, so a missing profile does not
                // block the launch.
                val userName = sharedPreferences.getString(context.getString(R.string.user_name), "")
                val userEmail = sharedPreferences.getString(context.getString(R.string.email), "")

                // With an empty session key nothing is launched and the call returns silently.
                if (data.sessionKey.isNotEmpty() ){
                    val streamScreen = StreamScreenArgs(
                        sessionId = data.sessionKey, connectionMode = ConnectionMode.REMOTE_ACCESS,
                        userEmail = userEmail,userName = userName
                    )
                    streamScreen.launch(context)
                }
            } catch (e: Exception) {
                // Any exception from the preference lookup or the launch is only logged, so
                // callers get no failure signal.
                Log.d("RDS_CONNECT_CLOUD", "$e")
            }
        }
    }
}

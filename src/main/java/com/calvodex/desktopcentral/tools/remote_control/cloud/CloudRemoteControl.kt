/*
 * Starts a remote-access streaming session for a cloud remote-control connection. The user name
 * and email saved in the app's private shared preferences are combined with the connection's
 * session key into stream screen arguments, which launch the session. An empty session key
 * launches nothing, and any exception is only logged, never passed to the caller.
 */
package com.calvodex.desktopcentral.Tools.remote_control.cloud

import android.content.Context
import android.util.Log

import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Tools.remote_control.cloud.model.RemoteControlConnect
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs

class CloudRemoteControl {

    companion object {
        @JvmStatic
        fun startRemoteSupport(context: Context, data: RemoteControlConnect) {
            try {
                val sharedPreferences = context.getSharedPreferences(
                        context.getString(R.string.shared_preference_name),
                        Context.MODE_PRIVATE
                )
                // Missing preference entries fall back to empty strings, so the session still
                // starts without a saved user name or email.
                val userName = sharedPreferences.getString(context.getString(R.string.user_name), "")
                val email = sharedPreferences.getString(context.getString(R.string.email), "")
                if (data.sessionKey.isNotEmpty()) {
                    val remoteScreenDetails = StreamScreenArgs(
                            userName,
                            email,
                            data.sessionKey,
                            ConnectionMode.REMOTE_ACCESS
                    )
                    remoteScreenDetails.launch(context)
                }
            } catch (e: Exception) {
                Log.d("RDS_CONNECT_CLOUD", e.toString())
            }
        }
    }
}

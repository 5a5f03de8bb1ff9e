// Stand-in for the maker's remote-control SDK viewer arguments (com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs):
// the session to open, in the three argument sets the app's callers use; launch() opens the viewer.
package com.zoho.assist.ui.streaming.streaming.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zoho.asissttechnician.ConnectionMode

class StreamScreenArgs(
    hostName: String?,
    email: String?,
    portalId: String?,
    private val mode: ConnectionMode,
    private val sessionToken: String? = null,
    serverType: String? = null,
    technicianEmail: String? = null,
    src: String? = null,
    private val baseUrl: String? = null
) {
    constructor(userName: String?, userEmail: String?, sessionId: String?, connectionMode: ConnectionMode) :
        this(userName, userEmail, null, connectionMode, sessionToken = sessionId)

    constructor(
        name: String?,
        email: String?,
        connectionMode: ConnectionMode,
        sessionTokenOrKey: String?,
        agentIdOrSessionId: String?,
        clientSource: String?,
        connectionUrl: String?
    ) : this(name, email, null, connectionMode, sessionToken = sessionTokenOrKey, src = clientSource, baseUrl = connectionUrl)

    fun launch(context: Context) {
        val intent = Intent(context, StreamActivity::class.java)
            .putExtra(EXTRA_URL, baseUrl ?: "")
            .putExtra("sessionToken", sessionToken)
            .putExtra("mode", mode.name)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        const val EXTRA_URL = "baseUrl"
    }
}

/*
 * Refetches the signed-in user's meta through LoginFlow in the caller's scope. The success
 * callback is empty, and a failure only logs its status code.
 */
package com.calvodex.uem.laaf.core.meta.usermeta

import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.login.LoginFlow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Refreshes the signed-in user's name and roles from the user meta, so that a role the
 * administrator changed takes effect at the next start.
 */
object UserMetaHandler {

    fun getUserMeta(scope: CoroutineScope) {
        // The email is read before the launch. Without an app context it is "", and the fetch
        // still runs.
        val email = UEMMobileFW.appContext?.let { DataVault.getUserEmail(it) }.orEmpty()
        scope.launch {
            LoginFlow.fetchUserMeta(email, {}, { errorModel ->
                LogMaster.error("UserMetaHandler", "User meta not fetched: " + errorModel.httpError.statusCode)
            })
        }
    }
}

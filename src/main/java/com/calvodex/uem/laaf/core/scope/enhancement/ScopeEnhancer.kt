/*
 * Re-initialises the sign-in SDK with the app's full cloud scope when the scope or push project
 * differs from the last one recorded. The recorded grant is the generated scope text plus "|" and
 * the project id, stored in Persistence. A match skips the work unless forced. On-premise
 * connections skip everything and record nothing.
 */
package com.calvodex.uem.laaf.core.scope.enhancement

import android.content.Context

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.laaf.core.scope.ScopeManager
import com.calvodex.uem.laaf.core.storage.Persistence
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.util.LaaFUtil
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK

/**
 * Keeps a signed-in cloud account's scope up to the app's: when the app asks for more than the
 * account was granted (an update added scopes or the push project changed), the sign-in SDK is
 * set up again with the full scope, so that the next token carries it.
 */
object ScopeEnhancer {

    private const val GRANTED_SCOPE = "GRANTED_SCOPE"

    fun enhanceScope(context: Context, firebaseCred: FirebaseCred, isForced: Boolean) {
        if (!DataVault.isCloudConnection) return
        val requiredScope = ScopeManager.generateScope(LaaFUtil.requiredScope.getScope(true), true)
        // Any change in the scope text or the project id makes a new grant, so either one triggers
        // the re-init.
        val grant = requiredScope + "|" + firebaseCred.projectId
        if (!isForced && Persistence.get(GRANTED_SCOPE, "", false) == grant) return
        IAMOAuth2SDK.getInstance(context).init(requiredScope)
        // The grant is recorded after init, so later unforced calls with the same inputs return
        // early.
        Persistence.put(GRANTED_SCOPE, grant, false)
        LogMaster.info("ScopeEnhancer", "Scope enhanced")
    }
}

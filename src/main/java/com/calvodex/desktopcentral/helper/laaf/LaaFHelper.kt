/*
 * Builds the scope-to-operation maps a product requests at sign-in, and supplies the listener that
 * drives logout. getScopeMap combines getDCScopeMap and getMDMScopeMap, either as separate product
 * entries or merged into one. logoutListener returns an object whose callbacks first unregister
 * the push token before logout may proceed. On success they wipe local state and restart the app
 * at onboarding.
 */
package com.calvodex.desktopcentral.helper.laaf

import android.content.Context
import android.content.Intent
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.core.userscope.NavMenuProvider
import com.calvodex.desktopcentral.ui.onboarding.OnBoardActivity
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.laaf.core.scope.ScopeManager
import com.calvodex.uem.laaf.core.session.LogoutListener
import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts
import com.calvodex.uem.notificationcore.utils.NotificationCoreFCMUtils

object LaaFHelper {

    /**
     * isCloud is not read here, so every call yields the same seven scopes, with DELETE granted
     * only for SOM, PATCH_MGMT and CONFIGURATIONS.
     */
    fun getDCScopeMap(isCloud: Boolean): Map<ScopeManager.Scope, List<ScopeManager.OperationType>> {
        val scopeMap = mutableMapOf<ScopeManager.Scope, List<ScopeManager.OperationType>>()
        scopeMap[ScopeManager.Scope.COMMON] = listOf(ScopeManager.OperationType.CREATE,ScopeManager.OperationType.READ,ScopeManager.OperationType.UPDATE)
        scopeMap[ScopeManager.Scope.SOM] = listOf(ScopeManager.OperationType.CREATE, ScopeManager.OperationType.READ, ScopeManager.OperationType.UPDATE, ScopeManager.OperationType.DELETE)
        scopeMap[ScopeManager.Scope.TOOLS] = listOf(ScopeManager.OperationType.CREATE,ScopeManager.OperationType.READ,ScopeManager.OperationType.UPDATE)
        scopeMap[ScopeManager.Scope.REMOTE_CONTROL] = listOf(ScopeManager.OperationType.CREATE,ScopeManager.OperationType.READ,ScopeManager.OperationType.UPDATE)
        scopeMap[ScopeManager.Scope.PATCH_MGMT] = listOf(ScopeManager.OperationType.CREATE,ScopeManager.OperationType.READ,ScopeManager.OperationType.UPDATE, ScopeManager.OperationType.DELETE)
        scopeMap[ScopeManager.Scope.INVENTORY] = listOf(ScopeManager.OperationType.CREATE,ScopeManager.OperationType.READ,ScopeManager.OperationType.UPDATE)
        scopeMap[ScopeManager.Scope.CONFIGURATIONS] = listOf(ScopeManager.OperationType.CREATE,ScopeManager.OperationType.READ,ScopeManager.OperationType.UPDATE, ScopeManager.OperationType.DELETE)
        return scopeMap
    }

    fun getMDMScopeMap(isCloud: Boolean): Map<ScopeManager.Scope, List<ScopeManager.OperationType>> {
        return buildMap {
            this[ScopeManager.Scope.MDM_DEVICE_MGMT] = listOf(ScopeManager.OperationType.READ, ScopeManager.OperationType.CREATE, ScopeManager.OperationType.DELETE)
            // Only MDM_INVENTORY depends on deployment: cloud requests READ and WRITE, on-premise
            // READ and CREATE; the other three scopes are identical either way.
            this[ScopeManager.Scope.MDM_INVENTORY] = if (isCloud) listOf(ScopeManager.OperationType.READ, ScopeManager.OperationType.WRITE) else listOf(ScopeManager.OperationType.READ, ScopeManager.OperationType.CREATE)
            this[ScopeManager.Scope.MDM_USER] = listOf(ScopeManager.OperationType.READ, ScopeManager.OperationType.CREATE, ScopeManager.OperationType.DELETE)
            this[ScopeManager.Scope.MDM_ADMIN] = listOf(ScopeManager.OperationType.READ)
        }
    }

    fun getScopeMap(product: SupportedProducts, isCloud: Boolean): HashMap<SupportedProducts, Map<ScopeManager.Scope, List<ScopeManager.OperationType>>> {
        val products = HashMap<SupportedProducts, Map<ScopeManager.Scope, List<ScopeManager.OperationType>>>()
        products[product] = getDCScopeMap(isCloud)
        // Cloud keeps MDM scopes under their own product; on-premise merges them into the given product
        if (isCloud) products[SupportedProducts.MDM] = getMDMScopeMap(true)
        else products[product] = (getDCScopeMap(false) + getMDMScopeMap(false))
        // The two scope sets share no keys, so the on-premise result has one entry with 11 scopes,
        // while cloud has two entries with 7 and 4 scopes; if product is itself MDM on cloud, the
        // MDM put replaces the 7 general scopes with the 4 MDM ones.
        return products
    }

    fun logoutListener(context: Context): LogoutListener {
        return object : LogoutListener {
            /**
             * proceedForLogout(true) runs only inside the unregister callback, so logout continues
             * only after token invalidation reports back.
             */
            override fun logoutInitiated(proceedForLogout: (Boolean) -> Unit) {
                LogMaster.info("LaaFHelper", "Logout Initiated")
                NotificationCoreFCMUtils.invalidateAndUnregisterDeviceToken(context) {
                    proceedForLogout(true)
                }
            }

            /**
             * A failure is only logged, and no local data is cleared.
             */
            override fun logoutFailed(reason: String?) {
                LogMaster.debug("App_Session", "Logout_Failed${reason}")
            }

            override fun logoutSuccess() {
                AppLocker.clearAppLockData()
                // The listed keys survive the wipe so those flags are not shown again after
                // re-login; everything else stored is cleared.
                LocalPersistenceService.getInstance()
                    .clearDataRetainingImpFlags(arrayListOf("SECURITY_DISCLAIMER_ALERT_SHOWN",
                        "TutorialsShown", "WhatsNewLastSeenVersion", "WhatsNewDeferred"
                    ))
                NavMenuProvider.clearNavList()
                LogMaster.debug("App_Session", "Logout_Success")
                val intent = Intent(context, OnBoardActivity::class.java)
                // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK with it
                // removes the existing task so Back cannot return to signed-in screens.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
            }
        }
    }
}

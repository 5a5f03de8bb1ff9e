/*
 * Supplies Firebase project, app and API key values from the product entry chosen by the current
 * cloud-or-not connection flag.
 */
package com.calvodex.desktopcentral.helper.scope.enhancement

import com.calvodex.desktopcentral.ui.notification.NotificationFCMEnums
import com.calvodex.uem.laaf.core.scope.enhancement.FirebaseCred
import com.calvodex.uem.laaf.core.vault.DataVault

class FirebaseInfo : FirebaseCred {

    /**
     * Computed on each read, so a later change of the flag changes the result.
     */
    override val projectId: String
        get() = NotificationFCMEnums.getCurrentProductEnum(
            DataVault.isCloudConnection
        ).projectId

    override val appId: String
        get() = NotificationFCMEnums.getCurrentProductEnum(DataVault.isCloudConnection
        ).appId

    override val aPIKey: String
        get() = NotificationFCMEnums.getCurrentProductEnum(DataVault.isCloudConnection).apiKey
}

/*
 * Builds the comma-separated OAuth scope string the app requests. The nested objects supply the
 * service, module and operation parts, and the companion method joins them as
 * service+module+operation. Which scopes are added depends on the build flavour that
 * BuildConfigConstants reports.
 */
package com.calvodex.desktopcentral.Common.Framework

import android.content.Context
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants

class OAuthScopeUtils {
    /**
     * Service prefix chosen per build; MDM_SERVICE is used only for the MDM scopes, whatever the
     * build.
     */
    object ServiceName {
        const val DC_SERVICE = "DesktopCentralCloud"
        const val PMP_SERVICE = "PatchManagerPlusCloud"
        const val RAP_SERVICE = "RemoteAccessPlusCloud"
        const val MDM_SERVICE = "MDMOnDemand"
    }

    /**
     * Module parts carry their own surrounding dots, so plain concatenation gives
     * "Service.Module.OPERATION".
     */
    object ModuleName {
        const val SOM = ".SOM."
        const val PATCHMGMT = ".PatchMgmt."
        const val SWDEPLOYMENT = ".SWDeployment."
        const val REMOTECONTROL = ".RemoteControl."
        const val INVENTORY = ".Inventory."
        const val CUSTOMER = ".Customer."
        const val COMMON = ".Common."
        const val ADMIN = ".Admin."
        const val RESTAPI = ".restapi."
        const val CONFIGURATIONS = ".Configurations."
        const val TOOLS = ".Tools."
        const val MDM_INVENTORY = ".MDMInventory."
        const val MDM_USER = ".MDMUser."
        const val MDM_DEVICE_MGMT = ".MDMDeviceMgmt."
    }

    object OperationType {
        const val ALL = "ALL"
        const val WRITE = "WRITE"
        const val READ = "READ"
        const val CREATE = "CREATE"
        const val UPDATE = "UPDATE"
        const val DELETE = "DELETE"
    }

    companion object {
        /**
         * Gives every build the same twelve base scopes, then adds more by build. A DC or DC MSP
         * build gets 20 entries, PMP gets 14 and RAP gets 12, for example
         * "DesktopCentralCloud.restapi.READ". The DC checks run first, so a context that also
         * passes the PMP check still uses DC_SERVICE.
         */
        fun getApiScope(context: Context): String {
            val serviceName: String =
                if (BuildConfigConstants.isDC(context) || BuildConfigConstants.isDCMSP(context)) {
                    ServiceName.DC_SERVICE
                } else if (BuildConfigConstants.isPMP(context)) {
                    ServiceName.PMP_SERVICE
                } else if (BuildConfigConstants.isRAP(context)) {
                    ServiceName.RAP_SERVICE
                } else {
                    ""
                }
            // Each added block starts with a comma, so the result never has a leading or trailing
            // separator.
            var apiScope = serviceName + ModuleName.RESTAPI + OperationType.READ + "," +
                    serviceName + ModuleName.RESTAPI + OperationType.CREATE + "," +
                    serviceName + ModuleName.RESTAPI + OperationType.UPDATE
            apiScope += "," + serviceName + ModuleName.COMMON + OperationType.READ + "," +
                    serviceName + ModuleName.COMMON + OperationType.CREATE + "," +
                    serviceName + ModuleName.COMMON + OperationType.UPDATE + "," +
                    serviceName + ModuleName.SOM + OperationType.READ + "," +
                    serviceName + ModuleName.SOM + OperationType.UPDATE + "," +
                    serviceName + ModuleName.TOOLS + OperationType.READ + "," +
                    serviceName + ModuleName.TOOLS + OperationType.UPDATE + "," +
                    serviceName + ModuleName.REMOTECONTROL + OperationType.READ + "," +
                    serviceName + ModuleName.REMOTECONTROL + OperationType.UPDATE
            // Patch management scopes are added for DC, DC MSP and PMP builds, not for RAP.
            if (BuildConfigConstants.isDC(context) || BuildConfigConstants.isPMP(context) || BuildConfigConstants.isDCMSP(context)) {
                apiScope += "," + serviceName + ModuleName.PATCHMGMT + OperationType.READ + "," +
                        serviceName + ModuleName.PATCHMGMT + OperationType.UPDATE
            }
            // Inventory scopes are added for DC and DC MSP builds only.
            if (BuildConfigConstants.isDC(context) || BuildConfigConstants.isDCMSP(context)) {
                apiScope += "," + serviceName + ModuleName.INVENTORY + OperationType.READ + "," +
                        serviceName + ModuleName.INVENTORY + OperationType.UPDATE
            }
            // The MDM scopes use MDM_SERVICE instead of serviceName, and MDMUser takes ALL rather
            // than separate operations.
            if (BuildConfigConstants.isDC(context) || BuildConfigConstants.isDCMSP(context)) {
                apiScope += "," + ServiceName.MDM_SERVICE + ModuleName.MDM_INVENTORY + OperationType.READ +
                        "," + ServiceName.MDM_SERVICE + ModuleName.MDM_INVENTORY + OperationType.WRITE +
                        "," + ServiceName.MDM_SERVICE + ModuleName.MDM_USER + OperationType.ALL +
                        "," + ServiceName.MDM_SERVICE + ModuleName.MDM_DEVICE_MGMT + OperationType.READ
            }
            return apiScope
        }
    }
}

/*
 * Decides whether the configurations feature applies to the connected server, and shows a warning
 * snackbar about the server build. All members are stateless companion functions that read
 * connection, edition and build details through the Context they are given.
 */
package com.calvodex.desktopcentral.configurations

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants

@StabilityInferred(parameters = 0)
class ConfigurationsUtility {
    companion object {

        // Configurations are available on-premise only: always for DC, for MSP from build 10121211 onwards
        @JvmStatic
        fun checkForConfigModule(context: Context): Boolean {
           // Since && binds tighter than ||, this means not cloud and (MSP at build 10121211 or
           // later, or DC); an on-premise DC at build 100000 passes, but an MSP at that build
           // fails.
           return !Utilities.isCloudConnection(context) && (
                    BuildConfigConstants.isDCMSP(context)
                            && Utilities.isBuildGreaterThanOrEqualTo(context, 10121211)
                            || BuildConfigConstants.isDC(context))
        }

        @JvmStatic
        fun showConfigBuildVersionWarn(baseDrawerActivity: BaseDrawerActivity) {
            // One builder gets the activity first, then the error to show.
            with(ErrorMessageBuilder()) {
                setDisplaySnackBarActivity(baseDrawerActivity)
                snackBarBuilder(ErrorObject.CONFIG_BUILD_VERSION_WARN)
            }
        }

        // Minimum server build supporting configurations
        @JvmStatic
        fun isValidBuildForConfiguration(context: Context): Boolean {
            return Utilities.isBuildGreaterThanOrEqualTo(context, 100598)
        }
    }

}

package com.calvodex.desktopcentral.softwaredeployment

import android.content.Context

class SoftwareDeploymentUtility {
    companion object {
        /**
         * Access to the Software Deployment module is currently disabled.
         * @param context Context
         * @return always false
         */
        @JvmStatic
        fun checkForSwDeployModule(context: Context): Boolean {
            // The context is ignored, so every caller gating on this sees the module as
            // unavailable.
            return false
        }
    }
}

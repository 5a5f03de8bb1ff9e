/*
 * Holds one stateless check on the given Resources. Calling it with the current Resources after a
 * configuration change gives an answer for the new screen size.
 */
package com.calvodex.uem.uisdk.tablet

import android.content.res.Resources

object TabletUtils {
    /**
     * A screen whose smallest side is 600dp or more counts as a tablet, the same bound as the
     * sw600dp resource qualifier, so the split-view layouts and this check always agree.
     */
    fun isTablet(resources: Resources): Boolean =
        resources.configuration.smallestScreenWidthDp >= 600
}

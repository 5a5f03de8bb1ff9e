/*
 * Maps each distribution choice to whether installation happens silently.
 */
package com.calvodex.uem.module.mdm.actions

enum class DistributionType(val silentInstall: Boolean) {
    DISTRIBUTE_TO_APP_CATALOG(false),
    INSTALL_AUTOMATICALLY(true),
}

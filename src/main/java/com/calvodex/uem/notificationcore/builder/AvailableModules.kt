/*
 * Keys that pair each module with its ModuleDetails in AllModuleDetails.
 */
package com.calvodex.uem.notificationcore.builder

/**
 * The app's modules whose notifications open one of its screens.
 */
enum class AvailableModules {
    CONFIG_MODULE,
    PATCH_MODULE,
    VIEW_CONFIG_MODULE,
    MANAGED_LICENSE_MODULE,
    PROHIBITED_SOFTWARE_MODULE,
    SOFTWARE_MODULE
}

package com.calvodex.uem.notificationcore.builder

/**
 * A module's notifications are offered only while [moduleNecessaryPermissionCheck] holds;
 * [navigation] opens the module's screen.
 */
data class ModuleDetails(
    val moduleNecessaryPermissionCheck: () -> Boolean,
    val navigation: () -> Unit
)

/**
 * Every module the app hands to the notification core, with its details.
 */
data class AllModuleDetails(val moduleList: List<Pair<AvailableModules, ModuleDetails>>)

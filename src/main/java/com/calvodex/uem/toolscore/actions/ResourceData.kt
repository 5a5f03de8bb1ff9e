/*
 * Immutable value; the enums offer only COMPUTER and WINDOWS as kind and OS type.
 */
package com.calvodex.uem.toolscore.actions

/**
 * The resource an action ran on, as its events report it.
 */
data class ResourceData(
    val resourceId: String,
    val resourceName: String,
    val resourcePlatform: String,
    val resourceType: ResourceType,
    val osType: ResourceOSTypes
)

enum class ResourceType { COMPUTER }

enum class ResourceOSTypes { WINDOWS }

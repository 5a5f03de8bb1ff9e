/*
 * Enum of four constants naming filter categories, with no fields or behavior.
 */
package com.calvodex.uem.module.mdm.helper

enum class MDMFilterType {
    PLATFORM,
    DEVICE_TYPE,
    OWNED_BY,
    GROUP
}

/*
 * Compares build numbers as longs. A text build that does not parse gives null, not false.
 */
package com.calvodex.uem.framework.helper.build

/**
 * Compares server build numbers; a build that is not a number gives null.
 */
object BuildComparator {
    fun isTargetBuildGreaterOrSameAsCurrentBuild(targetBuildNumber: String, currentBuildNumber: String): Boolean? {
        // The current build is parsed first, so a bad current build gives null even when the
        // target is valid.
        val current = currentBuildNumber.toLongOrNull() ?: return null
        return isTargetBuildGreaterOrSameAsCurrentBuild(targetBuildNumber, current)
    }

    /**
     * Target "120" against 110 gives true, against 130 gives false, and "1.2" gives null.
     */
    fun isTargetBuildGreaterOrSameAsCurrentBuild(targetBuildNumber: String, currentBuildNumber: Long): Boolean? =
        targetBuildNumber.toLongOrNull()?.let { it >= currentBuildNumber }

    fun isTargetBuildSmallerOrSameAsCurrentBuild(targetBuildNumber: Long, currentBuildNumber: Long): Boolean =
        targetBuildNumber <= currentBuildNumber
}
